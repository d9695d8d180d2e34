package miveren.dialog;

import java.util.HashMap;

/**
 * Fixed title and content for the second level instructions entry. The constructor
 * ignores its dialog argument.
 */
public class SecondInstructionEntry extends HashMap<String, String> {
    {
        put("title", "二、如何提升等级？");
        put("content", "每日观看视频、完成任务都可积累活跃度，活跃度越高等级提升越快。");
    }

    public SecondInstructionEntry(LevelInstructionDialog dialog) {
    }
}
