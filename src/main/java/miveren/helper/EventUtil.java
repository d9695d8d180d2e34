package miveren.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a link given in intent form ("intent:...#Intent;...;end" or a plain scheme).
 */
public class EventUtil {

    public static void evaluateUri(Context context, String uri) {
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
