package com.jalbero.game.game;

import android.os.Message;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbero.buttons.TipsGroup;
import com.jalbero.game.Star;
import com.jalbero.game.setting.DeviceUtil;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.handler.DialogEnum;
import com.jalbero.tasks.handler.GameInfo;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.HashMap;

/**
 * Actor that keeps the level, score and target, draws them over the top and bottom bars, and moves
 * the level on when a board is started.
 */
public class PopStarScore extends Actor {
	
	private long score = 0;
	private long bestScore = 0;
	private long target = 0; 
	private int level=0;
	/**
	 * Score shown on screen, which act() moves towards score each frame.
	 */
	private long scoreTemp = 0;
	private int surplus=0;	//剩余的星星数
	private int awardScore=0;//剩余星星所能加的奖励分数
	private int findStarSum =0; //	周围相同的总数
	private GlyphLayout glyphLevel = new GlyphLayout();
	private float duration = 0;
	private BitmapFont white_font = Star.asstes.white_font;
	private Texture mbgTop = Star.asstes.bg_nav_top;
	private Texture mbgBottom = Star.asstes.bg_menu_bottom;
	private String temp;
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = this.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The top bar is drawn at the screen height for 600 and the bottom bar at 0, both full
        // width and 40 high.
        batch.draw(mbgTop, 0, DeviceUtil.getActorY(600), GameAttribute.width, 40);
        batch.draw(mbgBottom, 0, 0, GameAttribute.width, 40);
        
		
		// The scale and colour are set again on every draw because the prompt actors below change
		// the same shared font.
		white_font.getData().setScale(.4f);
		white_font.setColor(Color.WHITE);
		glyphLevel.setText(white_font, "关卡: "+level);
		white_font.draw(batch, glyphLevel, GameAttribute.width/2 , DeviceUtil.getActorY(600) + 20 + glyphLevel.height/2);
		
		glyphLevel.setText(white_font, "目标: "+target);
		white_font.draw(batch, glyphLevel,GameAttribute.width/2-glyphLevel.width/2 , GameAttribute.height - DeviceUtil.getActorY(95 - glyphLevel.height));
		
		white_font.getData().setScale(.8f);
		white_font.setColor(Color.valueOf("FFF812"));
		glyphLevel.setText(white_font, String.valueOf(scoreTemp));
		white_font.draw(batch, glyphLevel,GameAttribute.width/2-glyphLevel.width/2 , GameAttribute.height - DeviceUtil.getActorY(80 - glyphLevel.height));
		
		
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		 // Counts the displayed score up towards the real one: while more than 60 points behind it
		 // gains 40 per frame, then 1 per frame, then it snaps to score. From 100 towards 200 it
		 // shows 140, 180, then 181 and so on up to 200.
		 if(scoreTemp+60 < score){
			 scoreTemp += 40;
		 }else if(scoreTemp < score){
			 scoreTemp += 1;
		 }else{
			 scoreTemp = score;
		 }
	}
	
	
	
	//加载缓存数据
	public void loadSaveData(){
		
		HashMap<String, String> mMap = LYGameTaskManager.getInstance().getGameDataHashMap();
		
		// A missing saved level counts as 1 and a missing score as 0, and GameAttribute.level is
		// kept equal to level.
		GameAttribute.level = Integer.parseInt((mMap.get(GameInfo.level)==null?"1":mMap.get(GameInfo.level)));
		level = GameAttribute.level;
		score=Long.parseLong((mMap.get(GameInfo.score)==null?"0":mMap.get(GameInfo.score)));
		// In both branches scoreTemp ends up equal to score, so a restored score shows at once
		// without counting up.
		if(score==0){
			scoreTemp = 0; 
		}else{
			scoreTemp = score;
		}
		if(level == 1){
			target = 1000;
		}else{
			// Level 1 has a fixed target of 1000. Level 2 gives 40+3900-1440=2500 and level 3
			// gives 90+5850-1440=4500.
			target  = level*10*level + level*1950-1440;
		}
		
		
	}
	
	//更新分数
	public void updateScore(int sum){
		findStarSum = sum;
		// A group of n stars adds 5·n², computed in int: 4 stars give 80 and 10 give 500.
		score += sum * sum * 5;
		
	}
	
	
	//开始
	public void start(TipsGroup tips){ 
		// Reaching the target raises the level, saves the level, the score and an incremented
		// custompass count, and then works out the next target.
		if(score >= target){	
			Star.player.playSound(Star.asstes.sound_readygo);
			level++;
			GameAttribute.levelup();
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The manager's own map is reused when there is one, so its other saved entries are
			// submitted with it.
			if(LYGameTaskManager.getInstance().getGameDataHashMap()!=null){
				hashMap = LYGameTaskManager.getInstance().getGameDataHashMap();
			}
			hashMap.put(GameInfo.level, String.valueOf(level));
			hashMap.put(GameInfo.score, String.valueOf(score));
			int custom = Integer.parseInt((hashMap.get(GameInfo.custompass)==null?"0":hashMap.get(GameInfo.custompass)))+1;
			hashMap.put(GameInfo.custompass,String.valueOf(custom));
			LYGameTaskManager.getInstance().submitGameData(Star.context, hashMap);
			
			if(level == 1){
				target = 1000;
			}else{
				target  = level*10*level + level*1950-1440;
			}
			
			//自定义关卡任务
			
			LYTaskInfo task=LYGameTaskManager.getInstance().getTaskInfoMaps().get(32);
			// The dialog message is only sent when task 32 exists, its count is below max, and the
			// menu handler is set.
			if(task!=null){
				if(task.max>task.count){
					if(PopStar.popMenu.mHandler!=null){
						Message msg=PopStar.popMenu.mHandler.obtainMessage();
						msg.obj=DialogEnum.CUSTOMSPASS;
						PopStar.popMenu.mHandler.sendMessage(msg);
					}
				}
			}
			
		}
		// A new board is made whether or not the level advanced.
		PopStar.starWorld.birthGridStar();
			
		
	}

	
	//是否过关
	public boolean isNext(){
		if(score >= target){
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * Draws the level at y 230, moving left 15 pixels per digit to keep the text roughly centred.
	 */
	class LevelPrompt extends Actor{
		@Override
		public void draw(Batch batch, float parentAlpha) {
			white_font.getData().setScale(.9f);
			temp = ""+level;
			white_font.draw(batch, "关卡"+level, getX()+185-temp.length()*15, 230);
			
		}
		
	}
	/**
	 * Like LevelPrompt, but for the target at y 190 and a smaller scale.
	 */
	class TargetPrompt extends Actor{

		@Override
		public void draw(Batch batch, float parentAlpha) {
			white_font.getData().setScale(.8f);
			temp = ""+target;
			white_font.draw(batch, "目标分数"+target, getX()+150 - temp.length()*15, 190);
			
		}
		
	}

}
