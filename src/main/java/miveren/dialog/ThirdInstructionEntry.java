package miveren.dialog;

import java.util.HashMap;

/**
 * Fixed title and content for the third level instructions entry. The constructor
 * ignores its dialog argument.
 */
public class ThirdInstructionEntry extends HashMap<String, String> {
    {
        put("title", "三、等级有什么用？");
        put("content", "等级越高可选择的提现档位越多，达到钻石等级可开通专享提现权益。");
    }

    public ThirdInstructionEntry(LevelInstructionDialog dialog) {
    }
}
