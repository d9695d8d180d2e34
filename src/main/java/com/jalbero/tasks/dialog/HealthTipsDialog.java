package com.jalbero.tasks.dialog;

public class HealthTipsDialog {
}
