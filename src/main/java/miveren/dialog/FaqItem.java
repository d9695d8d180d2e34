/*
 * A single FAQ entry kept as a string map. The constructor fills it with a "title" and a "content"
 * text and links it to the LevelInstructionDialog passed in.
 */
package miveren.dialog;

import java.util.HashMap;

public class FaqItem extends HashMap<String,String> {
    public final LevelInstructionDialog this$0;

    public FaqItem(LevelInstructionDialog dialog) {
        super();
        // Only these two keys are put here; the map starts with nothing else.
        this$0 = dialog ;
        this.put("title", "\u4e00\u3001\u7b49\u7ea7\u5206\u4e3a\u54ea\u4e9b\uff1f");
        this.put("content", "\u76ee\u524d\u5206\u4e3a\u56db\u4e2a\u7b49\u7ea7\uff1a\u9752\u94dc\u3001\u767d\u94f6\u3001\u9ec4\u91d1\u3001\u94bb\u77f3\uff0c\u7b49\u7ea7\u8d8a\u9ad8\u53ef\u83b7\u5f97\u7684\u5956\u52b1\u8d8a\u591a\u3002");
    }

}
