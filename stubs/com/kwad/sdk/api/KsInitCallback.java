// Plain stand-in for the Kuaishou ad SDK's KsInitCallback (no network, no real ads).
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
