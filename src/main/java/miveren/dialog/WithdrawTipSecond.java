/*
 * Holds the title and content of the second withdrawal tip as a two-entry map; the constructor
 * ignores its argument.
 */
package miveren.dialog;

import java.util.HashMap;

public class WithdrawTipSecond extends HashMap<String, String> {
    {
        put("title", "二、如何开通专享权益提现？");
        put("content", "玩家通过日常的广告行为可提升用户等级，达到钻石等级即可享受专享提现权益。");
    }

    public WithdrawTipSecond(WithdrawInstructionsDialog dialog) {
    }
}
