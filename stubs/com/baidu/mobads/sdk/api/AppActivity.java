// Plain stand-in for the Baidu content SDK's AppActivity settings (its detail page look).
package com.baidu.mobads.sdk.api;

public class AppActivity {
    private static ActionBarColorTheme actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_WHITE_THEME;
    private static boolean showActionBarTitle;

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        actionBarColorTheme = theme;
    }

    public static void setIsShowActionBarTitle(boolean show) {
        showActionBarTitle = show;
    }
}
