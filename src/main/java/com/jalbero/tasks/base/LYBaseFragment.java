package com.jalbero.tasks.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the task layer's fragments: keeps the host as mContext and mActivity from attach on.
 */
public class LYBaseFragment extends Fragment {
    public String TAG = getClass().getSimpleName();
    public Context mContext;
    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }
}
