// Plain stand-in for the GroMore mediation SDK's preload request: placeholder ads need no preloading.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

import java.util.List;

public class GMPreloadRequestInfo {
    public GMPreloadRequestInfo(GMAdSlotBase adSlot, List<String> primeRitList) {
    }
}
