/*
 * Places up to four reward balls in fixed screen slots over an activity and keeps their countdown
 * or claim state current. show clears the given container, inflates a fresh FloatBallLayout and
 * builds the ball list from the task entry keyed 9 in LYGameTaskManager. Later refreshes keep that
 * list and only update each ball's text and claimable state from RewardDialog's remaining time.
 * refreshIfVisible may be called from any thread and moves the work to the main thread, setVisible
 * pauses or resumes the layout's balls, and rewardCallback drops a claimed ball. Once its activity
 * is destroyed, the manager unregisters itself from LYGameTaskManager.
 */
package com.jalbero.tasks.floatball;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.view.FloatBallLayout;

import java.util.ArrayList;
import java.util.List;

import miveren.dialog.RewardDialog;
import miveren.model.TaskReward;

public class FloatBallManager 
{
	public String tag = "FloatBallManager";
	
	public Activity activity;
	/**
	 * While false, refreshIfVisible does nothing and updates do not resume the balls.
	 */
	public boolean visible = true;
	
	public FloatBallLayout floatBallLayout;
	
	/**
	 * Number of slots to use, counted back from the last of the four; show(ViewGroup, int) caps it
	 * at 4.
	 */
	public int ballLimit = 4;
	
	/**
	 * Null until the first update after a layout is inflated; once built it is reused, so
	 * refreshes never add balls back.
	 */
	public List<TaskReward> floatBallInfos;
	
	/**
	 * Takes a claimed ball away once fewer claims remain than balls are shown.
	 */
	public RewardDialog.RewardListener rewardCallback = new RewardDialog.RewardListener()
	{
		@Override
		public void onRewardReady(TaskReward reward)
		{
			// List.remove matches the reward with equals on TaskReward; the layout then receives
			// the shortened list.
			floatBallInfos.remove(reward);
			floatBallLayout.setFloatBallInfos(floatBallInfos);
		}
	};
	
	/**
	 * The layout's click listener: lets a ball's click reach this manager.
	 */
	public static class BallClickHandler implements FloatBallLayout.OnFloatBallClickListener
	{
		public final FloatBallManager floatBallManager;
		
		public BallClickHandler(FloatBallManager floatBallManager)
		{
			this.floatBallManager = floatBallManager;
		}
	}
	
	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public FloatBallManager(Activity activity)
	{
		this.activity = activity;
	}
	
    /**
     * 初始化浮球
     * 
     * @param viewGroup
     */
	public final void initFloatBallView(ViewGroup viewGroup)
	{
		LYLog.d(tag, "initFloatBallView");
		
		floatBallLayout = (FloatBallLayout) LayoutInflater.from(activity).inflate(R.layout.ly_layout_float_ball_layout, null);
        viewGroup.addView(floatBallLayout);
        
        floatBallLayout.setOnFloatBallClickListener(new BallClickHandler(this));
        // Reset so that the next updateFloatBallData builds a new list for this new layout instead
        // of keeping the old one's balls.
        floatBallInfos = null;
	}
	
	public void refreshIfVisible()
	{
		if(visible)
		{
			// Off the main thread the call is posted to the main looper, and visible is checked
			// again when it runs.
			if(Looper.myLooper() != Looper.getMainLooper())
			{
				// server answers' parsers refresh from the request's thread; the balls are built on the main one
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						refreshIfVisible();
					}
				});
				return;
			}
			updateFloatBallData();
		}
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		
		if(this.visible)
		{
			// Acts only when a layout exists and is showing; a hidden or missing layout is left
			// alone.
			if(floatBallLayout != null && floatBallLayout.getVisibility() == View.VISIBLE)
			{
				floatBallLayout.resumeBalls();
			}
		}
		else
		{
			if(floatBallLayout != null && floatBallLayout.getVisibility() == View.VISIBLE)
			{
				floatBallLayout.pauseBalls();
			}
		}
	}
	
	/**
	 * 显示悬浮球
	 * 
	 * @param viewGroup
	 */
	public void show(ViewGroup viewGroup)
	{
		// Removing the old views first keeps repeated shows from stacking layouts in the
		// container.
		viewGroup.removeAllViews();
		
		initFloatBallView(viewGroup);
		
		updateFloatBallData();
	}
	
	/**
	 * 显示悬浮球
	 * 
	 * @param viewGroup
	 * @param ballLimit
	 */
	public void show(ViewGroup viewGroup, int ballLimit)
	{
		// For example, 6 becomes 4; smaller values are kept as given.
		this.ballLimit = Math.min(ballLimit, 4);
		
		viewGroup.removeAllViews();
		
		initFloatBallView(viewGroup);
		
		updateFloatBallData();
	}
	
	/**
	 * 刷新悬浮球数据
	 */
	public final void updateFloatBallData()
	{
		boolean isDestroyed = false;
		if(activity == null)
		{
			isDestroyed = true;
		}
		else
		{
			// isDestroyed exists from API 17; older versions fall back to isFinishing.
			isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : activity.isFinishing();
		}
		if(isDestroyed)
		{
			// Unregisters this manager so it is not refreshed again for a dead activity.
			LYGameTaskManager.getInstance().setFloatBallManager(null);
			return;
		}
		
		LYLog.d(tag, "updateFloatBallData");
        
		// If there is no entry for key 9, or max is not above count, the layout is hidden.
		LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(9);
		
		if (taskInfo != null && taskInfo.max > taskInfo.count) 
		{
			LYLog.d(tag, taskInfo.task_name + "_" + taskInfo.max + "_" + taskInfo.count);
			
			int remaincount = taskInfo.max - taskInfo.count;
			// The list is built only once per layout. Later calls keep the slots and only refresh
			// text and claimable state.
			if(remaincount > 0 && floatBallInfos == null)
			{
				floatBallInfos = new ArrayList<>();
				
				// The loop starts at slot 4 - ballLimit, so this shift makes the number of balls
				// built min(remaincount, ballLimit). For example, with ballLimit 2 and remaincount
				// 1, the count becomes 1 + 2 = 3, so only slot 2 (index 3) is built. With
				// ballLimit 4 and remaincount 2, slots 0 and 1 are built. With ballLimit 2 and
				// remaincount 5, length 4 gives slots 2 and 3.
				remaincount = remaincount < 4 ? remaincount + (4 - ballLimit) : remaincount;
				
				int length = Math.min(remaincount, 4);
				for(int i = (4 - ballLimit); i < length; i++)
				{
					TaskReward floatBallInfo = new TaskReward();
					floatBallInfo.index = i + 1;
					floatBallInfo.claimable = false;
					floatBallInfo.coin = taskInfo.reward;
					floatBallInfo.text = String.valueOf(floatBallInfo.index);
					
					// Each slot i has a fixed position, tilt and icon, and right-hand slots are
					// measured from the device width. The ball's index, i + 1, is the key later
					// passed to RewardDialog.getRemainingTime.
					if(i == 0)
					{
						floatBallInfo.offsetX = LYDeviceUtils.dip2px(activity, 50.0F);
						floatBallInfo.offsetY = LYDeviceUtils.dip2px(activity, 10.0F);
						floatBallInfo.angle = 15;
						floatBallInfo.iconRes = R.drawable.ic_float_gold;
					}
					else if(i == 1)
					{
						floatBallInfo.offsetX = LYDeviceUtils.getDeviceWidth(activity) - LYDeviceUtils.dip2px(activity, 65.0F);
						floatBallInfo.offsetY = LYDeviceUtils.dip2px(activity, 15.0F);
						floatBallInfo.angle = -18;
						floatBallInfo.iconRes = R.drawable.ic_float_hongbao_small;
					}
					else if(i == 2)
					{
						floatBallInfo.offsetX = LYDeviceUtils.dip2px(activity, 16.0F);
						floatBallInfo.offsetY = LYDeviceUtils.dip2px(activity, 90.0F);
						floatBallInfo.angle = 12;
						floatBallInfo.iconRes = R.drawable.ic_float_hongbao_small;
					}
					else if(i == 3)
					{
						floatBallInfo.offsetX = LYDeviceUtils.getDeviceWidth(activity) - LYDeviceUtils.dip2px(activity, 75.0F);
						floatBallInfo.offsetY = LYDeviceUtils.dip2px(activity, 95.0F);
						floatBallInfo.angle = -15;
						floatBallInfo.iconRes = R.drawable.ic_float_gold;
					}
					
					floatBallInfos.add(floatBallInfo);
				}
				
				floatBallLayout.setFloatBallInfos(floatBallInfos);
			}
			
			// If rewardCallback has removed every ball, the list is empty and the layout is hidden
			// below.
			if(floatBallInfos != null && floatBallInfos.size() > 0)
			{
				for(int i = 0; i < floatBallInfos.size(); i++)
				{
					TaskReward floatBallInfo = floatBallInfos.get(i);
					
					// show the countdown until the ball can be claimed again
					long remaintime = RewardDialog.getRemainingTime(activity, floatBallInfo.index);
					// A positive remaining time means the ball at that index cannot be claimed yet
					// and shows a countdown.
					if(remaintime > 0L)
					{
						floatBallInfo.text = LYDateUtils.parseCountDown(remaintime);
						floatBallInfo.claimable = false;
					}
					else
					{
						floatBallInfo.text = "领金币";
						floatBallInfo.claimable = true;
					}
					
					// Each ball is pushed to the layout on its own after its text and state
					// change.
					floatBallLayout.updateFloatBall(floatBallInfo);
				}
				
				floatBallLayout.setVisibility(View.VISIBLE);
				
				// The layout is made visible either way, but the balls resume only while the
				// manager is visible.
				if(visible)
				{
					floatBallLayout.resumeBalls();
				}
			}
			else
			{
				LYLog.d(tag, "task is all done");
				floatBallLayout.setVisibility(View.INVISIBLE);
			}
        } 
		else 
        {
            LYLog.d(tag, "task is not config");
            floatBallLayout.setVisibility(View.INVISIBLE);
        }
	}
}
