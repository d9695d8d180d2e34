package com.jalbero.tasks.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;

import miveren.fragment.OpenBankClickListener;
import miveren.fragment.OpenH5ClickListener;

/**
 * The task page's entries to the piggy bank and the H5 tasks.
 */
public class LYTaskFragmentNew extends LYBaseFragment {

    /** The context the bank page opens in. */
    public static Context bankUrlOf(LYTaskFragmentNew fragment) {
        return fragment.mContext;
    }

    /** The context the H5 task page opens in. */
    public static Context h5UrlOf(LYTaskFragmentNew fragment) {
        return fragment.mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_fragment_task_new, container, false);
        view.findViewById(R.id.btn_bank).setOnClickListener(new OpenBankClickListener(this));
        View h5Button = view.findViewById(R.id.btn_h5);
        h5Button.setOnClickListener(new OpenH5ClickListener(this));
        h5Button.setVisibility(LYGameTaskManager.getInstance().hasH5Task() ? View.VISIBLE : View.GONE);
        return view;
    }
}
