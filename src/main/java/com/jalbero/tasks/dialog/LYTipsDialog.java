/*
 * Implements a two-button message dialog whose title, message, button labels and button styles are
 * set after construction, and reports which button was pressed through OnButtonClickListener.
 * customPanel binds the views and routes both buttons to onClick. onClick records the pressed view
 * and dismisses the dialog. The listener is called from onDismissed, after the base dismissal, and
 * the record is then cleared so a later dismissal without a click calls nothing.
 */
package com.jalbero.tasks.dialog;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.tasks.R;

import miveren.log.UiHelper;

/**
 * 消息提示框
 */
public class LYTipsDialog extends LYBaseDialog implements View.OnClickListener
{
	public OnButtonClickListener onButtonClickListener;
	
	public TextView tv_title;
	public TextView tv_message;
	
	public TextView btn_left;
	public TextView btn_right;
	
	/**
	 * The button last clicked, held only between onClick and onDismissed.
	 */
	public View view;

	public LYTipsDialog(Context context, OnButtonClickListener onButtonClickListener)
	{
		super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, -2, -2, Window.FEATURE_NO_TITLE, false, R.color.translucent);
		
		this.onButtonClickListener = onButtonClickListener;
		
		// Same window setup as the permission guide: on API 21 and later the content draws under a
		// transparent status bar, and root_layout gets no system-window padding.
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
	
	@Override
	public View customPanel()
	{
		LinearLayout panel = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_tips, null);
		
		tv_title = (TextView)panel.findViewById(R.id.tv_title);
		tv_message = (TextView)panel.findViewById(R.id.tv_message);
		
		btn_left = (TextView)panel.findViewById(R.id.btn_left);
		btn_right = (TextView)panel.findViewById(R.id.btn_right);
		
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		
		return panel;
	}
	
	@Override
	public void onClick(View v) 
	{
		view = v;
		
		dismiss();
	}
	
	@Override
	public void onDismissed()
	{
		super.onDismissed();
		
		if(view != null)
		{
			// Dispatches by view id; with a null listener a click only closes the dialog.
			if(R.id.btn_left == view.getId() && onButtonClickListener != null)
			{
				onButtonClickListener.onLeftButtonClick();
			}
			else if(R.id.btn_right == view.getId() && onButtonClickListener != null)
			{
				onButtonClickListener.onRightButtonClick();
			}
		}
		
		// Reset so that a dismissal not caused by a button does not repeat the previous button's
		// callback.
		view = null;
	}
	
	/**
	 * This and the other setters require customPanel to have bound the views first.
	 */
	public void setTitle(String title)
	{
		tv_title.setText(title);
	}
	
	public void setMessage(String message)
	{
		tv_message.setText(message);
	}
	
	public void setMessage(SpannableString message)
	{
		tv_message.setText(message);
	}
	
	/**
	 * TextView.setText takes the int as a string resource id, not as a number to display.
	 */
	public void setMessage(int message)
	{
		tv_message.setText(message);
	}
	
	public void setLeftButtonName(String name)
	{
		btn_left.setText(name);
	}
	
	public void setLeftButtonName(int name)
	{
		btn_left.setText(name);
	}
	
	/**
	 * textColor is a color value; drawable is a drawable resource id used as the background.
	 */
	public void setLeftButtonStyle(int textColor, int drawable)
	{
		btn_left.setTextColor(textColor);
		btn_left.setBackgroundResource(drawable);
	}
	
	public void setRightButtonName(String name)
	{
		btn_right.setText(name);
	}
	
	public void setRightButtonName(int name)
	{
		btn_right.setText(name);
	}
	
	public void setRightButtonStyle(int textColor, int drawable)
	{
		btn_right.setTextColor(textColor);
		btn_right.setBackgroundResource(drawable);
	}
	
	public interface OnButtonClickListener
	{
		public void onLeftButtonClick();
		public void onRightButtonClick();
	}
}
