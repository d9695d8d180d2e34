package miveren.dialog;

import java.util.HashMap;

/**
 * Fixed title and content for the first withdrawal instructions entry. The constructor
 * ignores its dialog argument.
 */
public class WithdrawTipFirst extends HashMap<String, String> {
    {
        put("title", "一、什么是专享权益提现？");
        put("content", "专享权益提现是为高等级玩家额外开放的提现档位，每日可提现次数有限。");
    }

    public WithdrawTipFirst(WithdrawInstructionsDialog dialog) {
    }
}
