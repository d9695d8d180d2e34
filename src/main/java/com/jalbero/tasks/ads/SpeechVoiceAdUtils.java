package com.jalbero.tasks.ads;

public class SpeechVoiceAdUtils {
}
