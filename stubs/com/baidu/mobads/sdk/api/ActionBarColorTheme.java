// Plain stand-in for the Baidu content SDK's ActionBarColorTheme (detail page action bar colours).
package com.baidu.mobads.sdk.api;

public enum ActionBarColorTheme {
    ACTION_BAR_WHITE_THEME, ACTION_BAR_GREEN_THEME
}
