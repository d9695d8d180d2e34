package com.jalbero.tasks.model;

public class LYCoinItem {
}
