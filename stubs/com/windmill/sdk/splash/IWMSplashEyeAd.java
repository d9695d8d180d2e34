// Plain stand-in for the ToBid (WindMill) ad SDK's IWMSplashEyeAd (the stand-in has no splash eye).
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
