// Plain stand-in for the Baidu content SDK's CpuLpFontSize (detail page font size).
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    SMALL, REGULAR, LARGE
}
