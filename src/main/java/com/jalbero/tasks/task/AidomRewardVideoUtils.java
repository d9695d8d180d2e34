package com.jalbero.tasks.task;

import android.app.Activity;

/**
 * The reward video of the level-up tasks (44 to 46): RewardVideoUtils under the name its callers use.
 */
public class AidomRewardVideoUtils extends RewardVideoUtils {

    public AidomRewardVideoUtils(Activity activity) {
        super(activity);
    }
}
