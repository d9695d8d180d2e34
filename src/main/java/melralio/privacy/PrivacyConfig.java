/*
 * Overrides GMPrivacyConfig so isCanUsePhoneState reports true; every other setting keeps the
 * parent's behavior.
 */
package melralio.privacy;

import com.bytedance.msdk.api.v2.GMPrivacyConfig;

public class PrivacyConfig extends GMPrivacyConfig {
    @Override
    public boolean isCanUsePhoneState() {
        return true;
    }
}
