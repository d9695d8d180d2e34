// Plain stand-in for the Kuaishou ad SDK's AdExposureFailedReason (a lost bid's details).
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
