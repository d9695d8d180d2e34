/*
 * Holds the title and content of the third withdrawal tip as a two-entry map; the constructor
 * ignores its argument.
 */
package miveren.dialog;

import java.util.HashMap;

public class WithdrawTipThird extends HashMap<String, String> {
    {
        put("title", "三、和普通提现次数冲突吗？");
        put("content", "不冲突，专享权益提现不占用普通提现次数。");
    }

    public WithdrawTipThird(WithdrawInstructionsDialog dialog) {
    }
}
