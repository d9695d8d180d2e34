package com.jalbero.tasks.dialog;

public class CertificationDialog {
}
