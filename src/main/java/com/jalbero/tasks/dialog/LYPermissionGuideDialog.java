/*
 * Shows a one-time, full-screen explanation before a storage or phone-state permission is needed,
 * then returns control through an OnCallback. The static show method first decides whether the
 * guide is needed at all. If it is not, show calls the callback at once and returns null.
 * Otherwise it builds the dialog and fills its texts for the type. onShow then registers an
 * activity-resume listener and, for storage, starts the permission request. A tap or a reported
 * resume dismisses the guide, and onDismissed unregisters the listener and calls the callback.
 */
package com.jalbero.tasks.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.permissions.PermissionsUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnActivityActiveListener;
import com.jalbero.tasks.impl.OnCallback;

import miveren.log.UiHelper;

/**
 * 权限引导对话框
 */
public class LYPermissionGuideDialog extends LYBaseDialog implements View.OnClickListener 
{
	/**
	 * 存储权限
	 */
	public static final int type_write_storage = 1;
	/**
	 * 电话状态权限
	 */
	public static final int type_phone_state = 2;
	
	public TextView tv_content_1;
	public TextView tv_content_2;
	
	/**
	 * Set only through setPermissionType; onShow reads it to decide whether to request storage
	 * access.
	 */
	public int permissionType;
	
	/**
	 * Invoked from onDismissed when the guide's flow ends, or directly by show when no guide is
	 * needed.
	 */
	public OnCallback onCallback;
	
	public LYPermissionGuideDialog(Context context, OnCallback onCallback)
	{
		super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, -2, -2, -1, false, R.color.black_70);
		
		this.onCallback = onCallback;
		
		// On API 21 and later the window draws behind a transparent status bar; root_layout, if
		// present, is told not to fit system windows, so it gets no inset padding.
		if (Build.VERSION.SDK_INT >= 21) 
		{
			Window win = getWindow();
			UiHelper.setWindowFlags(win, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
			View rootView = findViewById(R.id.root_layout);
			if(rootView != null)
			{
				rootView.setFitsSystemWindows(false);
			}
		}
	}
	
	/**
	 * Relies on tv_content_1 and tv_content_2 having been bound by customPanel; show calls this
	 * right after construction and before displaying. Any type other than the two constants leaves
	 * the layout's own texts in place.
	 */
	private void setPermissionType(int type) 
	{
		this.permissionType = type;
		
		if (type == type_write_storage) 
		{
			tv_content_1.setText("存储权限使用说明");
			tv_content_2.setText("用于缓存软件运行产生的数据，可以达到减少流量消耗的目的");
		}
		else if (type == type_phone_state) 
		{
			tv_content_1.setText("设备权限使用说明");
			tv_content_2.setText("用于识别设备，进行帐号唯一甄别和安全保证等功能");
		}
	}
	
	/**
	 * Returns the shown dialog, or null when no guide is needed, in which case onCallback has
	 * already run; the caller's flow therefore continues either now or when the dialog is
	 * dismissed. The storage type needs context to be an Activity because of the casts here and in
	 * onShow.
	 */
	public static LYPermissionGuideDialog show(Context context, int type, OnCallback onCallback) 
	{
		if (type == type_write_storage) 
		{
			if (LYGameTaskManager.getInstance().getLySdkParams().grantWritePermission == false) 
			{
				onCallback.onCallBack();
				return null;
			}
			
			if(PermissionsUtils.checkStoragePermission((Activity)context))
			{
				onCallback.onCallBack();
				return null;
			}
		}
		else if (type == type_phone_state) 
		{
			// From Android 10 (Q) onward the phone-state guide is skipped outright.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 
			{
				onCallback.onCallBack();
				return null;
			}
			
			if(PermissionsUtils.checkPermissionsAllGrant(context, new String[]{Manifest.permission.READ_PHONE_STATE}))
			{
				onCallback.onCallBack();
				return null;
			}
		}
		else
		{
			onCallback.onCallBack();
			return null;
		}
		
		// the guide is shown only once per permission type
		boolean alreadyShown = LYConfigUtils.getBoolean(context, "grant_storage_permission" + type);
		// The key is the prefix plus the type; for example, type 2 reads
		// "grant_storage_permission2".
		if(alreadyShown)
		{
			onCallback.onCallBack();
			return null;
		}
		else 
		{
			// The flag is written before the dialog appears, so the guide is not offered again
			// even if it is dismissed at once.
			LYConfigUtils.setBoolean(context, "grant_storage_permission" + type, true);
		}
		
		LYPermissionGuideDialog dialog  = new LYPermissionGuideDialog(context, onCallback);
		dialog.setPermissionType(type);
		dialog.show();
		return dialog;
	}
	
	@Override
	public View customPanel() 
	{
		View customPanel = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_permission_guide, null);
		
		View contentLayout = customPanel.findViewById(R.id.content_layout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The content area is sized to the full device width and height, so a tap anywhere on it
		// dismisses the guide.
		lp.width = LYDeviceUtils.getDeviceWidth(mContext);
		lp.height = LYDeviceUtils.getDeviceHeight(mContext);
		contentLayout.setLayoutParams(lp);
		contentLayout.setOnClickListener(this);
		
		tv_content_1 = (TextView)customPanel.findViewById(R.id.tv_content_1);
		tv_content_2 = (TextView)customPanel.findViewById(R.id.tv_content_2);
		
		return customPanel;
	}

	@Override
	public void onClick(View v) 
	{
		dismiss();
	}
	
	@Override
	public void onDismissed()
	{
		super.onDismissed();
		
		// Clearing the listener stops a later resume from dismissing this finished dialog; the
		// callback then returns control to the caller.
		if(LYGameTaskManager.getInstance() != null)
		{
			LYGameTaskManager.getInstance().setOnActivityActiveListener(null);
		}
		
		onCallback.onCallBack();
	}
	
	@Override
	public void onShow() 
	{
		super.onShow();
		
		if(LYGameTaskManager.getInstance() != null)
		{
			// Registered before the storage request, so that when the task manager next reports
			// the activity resumed, the guide dismisses itself and the flow ends through
			// onDismissed.
			LYGameTaskManager.getInstance().setOnActivityActiveListener(new OnActivityActiveListener() {
				@Override
				public void onResume() 
				{
					LYPermissionGuideDialog.this.dismiss();
				}
				@Override
				public void onPause() 
				{
					
				}
			});
		}
		
		if (permissionType == type_write_storage) 
		{
			// Request code 0; only the storage type triggers a request here, while phone state is
			// only explained.
			PermissionsUtils.checkAndRequestStorage((Activity) mContext, 0);
		}
	}
}
