/*
 * Runs a 10x10 tap-to-clear board of PopStarStar actors inside a scene2d Group. A tap flood-fills
 * same-coloured neighbours, and a group of two or more is removed star by star with particles,
 * sound and score; gravity and left-shift animations then compact the board. The shared counter
 * actionSum tracks pending animation callbacks. The stages gridGravity, centrepedial and notClear
 * each act only when it is zero, and each move's callback re-enters the next stage, so the chain
 * advances when the last move ends. The grid is rebuilt from visible stars before every stage, and
 * act highlights the largest group after a spell of no taps.
 */
package com.jalbero.game.game;

import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.jalbero.buttons.TipsGroup;
import com.jalbero.game.Star;
import com.jalbero.game.setting.DeviceUtil;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.handler.DialogEnum;

import java.util.ArrayList;

public class PopStarWorld extends Group{
	private String TAG = getClass().getSimpleName();
	/**所有的方块，用数组写*/
	private PopStarStar[] stars = new PopStarStar[100];
	/**表格，用于定位方块**/
	private PopStarStar[][] grid = new PopStarStar[10][10];
	/**用于递归寻找相同颜色方块*/
	private PopStarStar[] findStars = new PopStarStar[100];
	/**表格，标记已查找过的位置**/
	private boolean[][] findPosition = new boolean[10][10];
	/**同色方块组：[数量, 在findStars中的起始下标]*/
	private int[][] starGroup = new int[100][2];
	/**方块是否已全部就位，可以给出提示*/
	private boolean starsAlive= false;
	/**多久给出提示留给玩家*/
	private float duration = 6.0f;
	/**递归寻找的同颜色方块总数，用于计算分数*/
	private int findStarSum = 0;
	/**正在移动的点的数量*/
	private int actionSum = 0;


	private PopStarStarTouchListener popStarStarTouchListener = new PopStarStarTouchListener();
	
	
	ParticleEffect e1360;
	ParticleEffect e2060;
	ParticleEffect e3120;
	ParticleEffect e4180;
	ParticleEffect e5240;
	ParticleEffect e6300;
	
	ParticleEffectPool e1360p;
	ParticleEffectPool e2060p;
	ParticleEffectPool e3120p;
	ParticleEffectPool e4180p;
	ParticleEffectPool e5240p;
	ParticleEffectPool e6300p;
	
	/**
	 * A SnapshotArray so that draw can remove finished effects while iterating over them.
	 */
	private SnapshotArray<PooledEffect> particleChildren = new SnapshotArray<ParticleEffectPool.PooledEffect>(true, 4, PooledEffect.class);
	/**
	 * Reused by every call to matchParticleEffectColor1, which clears it first, so callers must
	 * finish with the list before the next call.
	 */
	private ArrayList<PooledEffect> particleLists = new ArrayList<ParticleEffectPool.PooledEffect>();
	private TipsGroup tipsGroup = new TipsGroup();
	
	
	public PopStarWorld() {
		
		initStars();
		
		initParticleEffect();
        // Centres the 360-wide board when the screen is wider than 360, e.g. width 480 gives x =
        // 60; narrower screens pin it to x = 0.
        this.setBounds((GameAttribute.width / 2) > 180 ? (GameAttribute.width / 2 - 180) : 0 , DeviceUtil.getActorY(100), 360.0f, 361.0f);
	}
	
	/**初始化方块*/
	private void initStars() {
		PopStarStar popStarStar;
		for (int y = 0; y < 10; y++) 
		{
			for (int x = 0; x < 10; x++) 
			{
				(popStarStar = stars[(y * 10) + x] = new PopStarStar()).addListener(popStarStarTouchListener);
				addActor(popStarStar);
			}
		}
	}
	
	private void initParticleEffect(){
		e1360 = new ParticleEffect();
		e2060 = new ParticleEffect();
        e3120 = new ParticleEffect();
		e4180 = new ParticleEffect();
		e5240 = new ParticleEffect();
		e6300 = new ParticleEffect();

		// The pools copy their template when an effect is obtained, so loading the templates just
		// below still reaches every effect handed out.
		e1360p = new ParticleEffectPool(e1360, 8, 5);
		e2060p = new ParticleEffectPool(e2060, 8, 5);
		e3120p = new ParticleEffectPool(e3120, 8, 5);
		e4180p = new ParticleEffectPool(e4180, 8, 5);
		e5240p = new ParticleEffectPool(e5240, 8, 5);
		e6300p = new ParticleEffectPool(e6300, 8, 5);
			
		// The second argument is the directory the effect's images are read from; all six share
		// it.
		e1360.load(Gdx.files.internal("particle/new/1000"), Gdx.files.internal("particle/new/" + 6));
		e2060.load(Gdx.files.internal("particle/new/2060"), Gdx.files.internal("particle/new/" + 6));
		e3120.load(Gdx.files.internal("particle/new/3120"), Gdx.files.internal("particle/new/" + 6));
		e4180.load(Gdx.files.internal("particle/new/4180"), Gdx.files.internal("particle/new/" + 6));
		e5240.load(Gdx.files.internal("particle/new/5240"), Gdx.files.internal("particle/new/" + 6));
		e6300.load(Gdx.files.internal("particle/new/6300"), Gdx.files.internal("particle/new/" + 6));
	}
	/**创造方块*/
	public void birthGridStar() {
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				stars[i * 10 + j].rebirth(i, j);
			}
		}
		
		// Placement needs the grid, so it must be rebuilt after rebirth assigns each star its
		// cell.
		updateGrid();
		
		PopStarStar popStarStar;
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				(popStarStar = grid[j][i]).setPosition(popStarStar
						.getGridX() * 35.33f,
						800);
				popStarStar.addAction(Actions.sequence(Actions.moveTo(
						popStarStar.getGridX() * 35.33f,
						popStarStar.getGridY() * 35.33f, 0.3f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								if (--actionSum == 0) {
									starsAlive = true;
								}
							}
						})));
				// Counts the 100 drops; hints are enabled only when the last one lands.
				actionSum++;
			}
		}
	}
	/**
	 * 从被点中的star开始寻找相同颜色的star,并保存至findStars,然后依次消除
	 * 
	 * @param popStarStar
	 *            被点击的方块 PopStarStar
	 */
	private void clearSameColorStar(final PopStarStar popStarStar) {
		
		// Ignores taps while any animation is pending, so the grid and findStars are never changed
		// mid-chain.
		if(actionSum == 0){
			// Clears findPosition and any highlight before the new flood fill.
			clearTips();
			findStarSum = 0;
			findPosition[popStarStar.getGridX()][popStarStar.getGridY()] = true;
			findStars[findStarSum++] = popStarStar;
			findSameColorStar(popStarStar);
			
			// A lone star has no match and is left in place.
			if (findStarSum > 1) {
				// Orders removal column by column from the bottom, giving a steady left-to-right
				// pop sequence.
				sortFindStars();
				for (int i = 0; i<findStarSum; i++) {
					final PopStarStar starStar = findStars[i];
					final int number = i+1;
					starStar.showHert();
					// Removals are staggered by 0.1 s each, e.g. a group of 5 ends at 0.4 s;
					// number is the 1-based pop order passed to showScore.
					starStar.addAction(Actions.sequence(Actions.delay(i*0.1f), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							showParticleEffect1(starStar);
							starStar.setVisible(false);
							
							Star.player.playSound(Star.asstes.sound_pop);
							starStar.showScore(number);
							
							// The last removal callback brings actionSum to zero, so showPrompt
							// runs once per group, with findStarSum still holding the group size.
							if(--actionSum == 0){
								showPrompt();
							}
							
							
							// Only the final callback gets past gridGravity's zero check, which
							// then starts the compaction chain.
							gridGravity();
						}
					})));
					actionSum ++;
				}
				
				gridGravity();
				
				// The score is updated at tap time with the full group size, before the animations
				// finish.
				PopStar.starScore.updateScore(findStarSum);
				
				eliminateRedPacket();
				
				
				if (LYGameTaskManager.lushipin()) {
					// Delays the dialog message by findStarSum * 0.1 s so it follows the removal
					// sequence.
					addAction(Actions.sequence(Actions.delay(findStarSum * 0.1f),Actions.run(new Runnable() {
						@Override
						public void run() {
							final Message msg = PopStar.popMenu.mHandler.obtainMessage();
							msg.obj = DialogEnum.LUSHIPING;
							PopStar.popMenu.mHandler.sendMessage(msg);
						}
					})));
				}
				
			}
			
		}
		
	}
	
	public void showPrompt() {
		// Only groups of four or more show tips and feed continuousElimination.
		if (findStarSum > 3) {
			tipsGroup.setFindStarSum(findStarSum);
			addActor(tipsGroup);
			tipsGroup.showTips(this);
		}
		if (findStarSum >= 4) {
			GameAttribute.continuousElimination(findStarSum);
		}
	}
	
	/**方块的重力动画计算*/
	private void gridGravity() {
		if(actionSum == 0){
			updateGrid();
				// Scans each column bottom-up: a is the first empty row, and every star above it
				// moves down to row a + loop. E.g. rows 0–1 filled, 2–3 empty, star at 4: a = 2,
				// so that star goes to row 2.
				for (int x = 0; x < 10; x++) {
					int loop = 0;
					int a = -1;
					for (int y = 0; y < 10; y++) {
						if(a == -1){
							if(!Star.exist(grid[x][y])){
								a = y;
							}else {
								a = -1;
							}
						} else {
							final PopStarStar star = grid[x][y];
							if(Star.exist(star) ){
								star.setGridY(a + loop);
								
								// The move lasts 0.1 s per cell fallen, e.g. 0.2 s for two rows;
								// each callback re-tries centrepedial, which proceeds only after
								// the last move.
								star.addAction(Actions.sequence(Actions.moveTo(35.33f * star.getGridX(), 35.33f * star.getGridY(), (star.getY() - 35.33f * star.getGridY()) / 35.33f * 0.1f),Actions.run(new Runnable() {
									@Override
									public void run() {
										actionSum--;
										centrepedial();
									}
								})));
								actionSum ++;
								loop ++;
							}
						}
						
					}
				}
			// When nothing had to fall, actionSum is still zero and the column shift runs at once.
			centrepedial();
		}
		
	}

	/**出现空列时方块向左移动计算*/
	private void centrepedial() {
		if(actionSum == 0){
			updateGrid();
				int a = -1;
				int loop = 0;
				// Gravity has already packed each column down, so the bottom cell alone shows
				// whether a column is empty; non-empty columns after the first gap slide to column
				// a + loop.
				for (int x = 0; x < 10; x++) {
					if(a == -1){
						if(!Star.exist(grid[x][0])){
							a = x;
						}else {
							a = -1;
						}
					} else {
						if(Star.exist(grid[x][0])){
							for (int y = 0; y < 10; y++) {
								final PopStarStar star = grid[x][y];
								if(Star.exist(star)){
									star.setGridX(a + loop);
									// The slide lasts 0.1 s per column, and the last callback
									// moves on to notClear.
									star.addAction(Actions.sequence(Actions.moveTo(35.33f * star.getGridX(), 35.33f * star.getGridY(), (star.getX() - 35.33f * star.getGridX()) / 35.33f * 0.1f),Actions.run(new Runnable() {
										@Override
										public void run() {
											actionSum--;
											notClear(); 
										}
									})));
									actionSum ++;
								}
							}
							loop ++;
						}
					}
				}	
			notClear();
		}
		
	}
	/**没有方块可以清除时，判断是否全部消块完毕*/
	private void notClear() {
		if(actionSum == 0){
			updateGrid();
				// Checking only the right and upper neighbour of each star covers every adjacent
				// pair once; any equal pair means the level goes on.
				for (int x = 0; x < 10; x++) {
					for (int y = 0; y < 10; y++) {
						if(Star.exist(grid[x][y])){
							if(x < 9 && Star.exist(grid[x+1][y])){
								if(grid[x][y].getStarColor() == grid[x+1][y].getStarColor()){
									return;
								}
							}
							if(y < 9 && Star.exist(grid[x][y+1])){
								if(grid[x][y].getStarColor() == grid[x][y+1].getStarColor()){
									return;
								}
							}
						}
					}
				}
			// Turns off hints before finishing the level.
			starsAlive = false;
			next();
		}
	}
	
	public void next(){
		showSuccess();
	}
	public void clearAll(){
		for (int i = 0; i < 10; i++) {
			// Removes what is left column by column from the top; the delay uses the count already
			// scheduled, e.g. the third star pops at 0.16 s.
			for (int j = 9; j >= 0; j--) {
				if (Star.exist(grid[i][j])) {
					final PopStarStar starStar = grid[i][j];
					starStar.addAction(Actions.sequence(Actions.delay((actionSum)*0.08f), Actions.run(new Runnable() {
						@Override
						public void run() {
							showParticleEffect1(starStar);
							Star.player.playSound(Star.asstes.sound_pop);
							starStar.setVisible(false);
							
							// The last pop starts the score screen.
							if(--actionSum == 0){
								PopStar.starScore.start(tipsGroup);
							}
							
						}
					})));
					actionSum ++;
				}
			}
		}
		// On an empty board no callback would ever fire, so the score screen is scheduled as an
		// action for the next act instead.
		if (actionSum == 0) {
			addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					PopStar.starScore.start(tipsGroup);
				}
			}));
		}
	}
	private void showSuccess() {
		if(PopStar.starScore.isNext()){
			// When isNext holds, tips are shown with -1 and the remaining stars are cleared one
			// second later.
			tipsGroup.setFindStarSum(-1);
			tipsGroup.showTips(this);
			addActor(tipsGroup);
			tipsGroup.addAction(Actions.delay(1.0f,Actions.run(new Runnable() {
				@Override
				public void run() {
					clearAll();
				}
			})));
		}else{
			clearAll();
		}
	}

	/**递归查找相邻同色star*/
	private void findSameColorStar(PopStarStar popStarStar) {
		// A depth-first fill in four directions; each cell is marked before recursing, so no star
		// is appended twice. It relies on a current grid and a cleared findPosition, and appends
		// from findStarSum onward.
		if (popStarStar.getGridX() > 0 && !findPosition[popStarStar.getGridX() - 1][popStarStar.getGridY()]) {
			PopStarStar seekStarLeft = grid[popStarStar.getGridX() - 1][popStarStar.getGridY()];
			if (Star.exist(seekStarLeft) && seekStarLeft.getStarColor() == popStarStar.getStarColor()) {
				findPosition[popStarStar.getGridX() - 1][popStarStar.getGridY()] = true;
				findStars[findStarSum++] = seekStarLeft;
				findSameColorStar(seekStarLeft);
			}
		}
		if (popStarStar.getGridX() < 9 && !findPosition[popStarStar.getGridX() + 1][popStarStar.getGridY()]) {
			PopStarStar seekStarRight = grid[popStarStar.getGridX() + 1][popStarStar.getGridY()];
			if (Star.exist(seekStarRight) && seekStarRight.getStarColor() == popStarStar.getStarColor()) {
				findPosition[popStarStar.getGridX() + 1][popStarStar.getGridY()] = true;
				findStars[findStarSum++] = seekStarRight;
				findSameColorStar(seekStarRight);
			}
		}
		if (popStarStar.getGridY() > 0 && !findPosition[popStarStar.getGridX()][popStarStar.getGridY() - 1]) {
			PopStarStar seekStarDown = grid[popStarStar.getGridX()][popStarStar.getGridY() - 1];
			if (Star.exist(seekStarDown) && seekStarDown.getStarColor() == popStarStar.getStarColor()) {
				findPosition[popStarStar.getGridX()][popStarStar.getGridY() - 1] = true;
				findStars[findStarSum++] = seekStarDown;
				findSameColorStar(seekStarDown);
			}
		}
		if (popStarStar.getGridY() < 9 && !findPosition[popStarStar.getGridX()][popStarStar.getGridY() + 1]) {
			PopStarStar seekStarUp = grid[popStarStar.getGridX()][popStarStar.getGridY() + 1];
			if (Star.exist(seekStarUp) && seekStarUp.getStarColor() == popStarStar.getStarColor()) {
				findPosition[popStarStar.getGridX()][popStarStar.getGridY() + 1] = true;
				findStars[findStarSum++] = seekStarUp;
				findSameColorStar(seekStarUp);
			}
		}
	}

	/**对star排序*/
	private void sortFindStars() {
		// A bubble sort by actor x, then y, both ascending.
		int n = findStarSum;
		PopStarStar popStarStar;
		for (int i = 0 ; i < n - 1 ; i++) {
			for (int j = 0 ; j < n - 1 - i; j++) {
				if (findStars[j].getX() > findStars[j + 1].getX()) {
					popStarStar = findStars[j];
					findStars[j] = findStars[j + 1];
					findStars[j + 1] = popStarStar;
				}else if(findStars[j].getX() == findStars[j + 1].getX() && findStars[j].getY() > findStars[j + 1].getY()){
					popStarStar = findStars[j];
					findStars[j] = findStars[j + 1];
					findStars[j + 1] = popStarStar; 
				}
			}
		}
	}

	private void updateGrid() {
		int i;
		for (int i2 = 0; i2 < 10;i2++) {
			for (int i3 = 0; i3 < 10; i3++) {
				// Cleared first, so hidden stars leave empty cells rather than stale entries.
				grid[i2][i3] = null;
			}
		}
		for (i = 0; i < 100; i++) {
			PopStarStar popStarStar = stars[i];
			if (popStarStar.isVisible()) {
				grid[popStarStar.getGridX()][popStarStar.getGridY()] = popStarStar;
			}
		}
	
	}

	public void clearTips(){
		int x;
		int y;
		updateGrid();
		for (x = 0; x < 10; x++) {
			for (y = 0; y < 10; y++) {
				findPosition[x][y] = false;
				if (Star.exist(grid[x][y])) {
					// Resets each visible star, removing the highlight that act sets.
					grid[x][y].reset();
				}
			}
		}
		// Set to 6 so the next hint comes 2 s later, as act needs more than 8.
		duration = 6.0f;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		duration += delta;
		int i;
		// A hint appears only on a settled, live board; after a hint duration restarts at 0, so
		// the next one waits 8 s.
		if (starsAlive && duration > 8.0f && actionSum == 0) {
            updateGrid();
            int x;
            for (x = 0; x < 10; x++) {
                for (i = 0; i < 10; i++) {
                    findPosition[x][i] = false;
                }
            }
            findStarSum = 0;
            i = 0;
            int maxSum = 0;
            // Flood-fills from every unvisited star, so findStars holds all groups back to back.
            // starGroup keeps each multi-star group's size and start, e.g. a 3-group at 0, a
            // singleton at 3, then a 4-group gives entries [3,0] and [4,4].
            for (x = 0; x < 10; x++) {
                PopStarStar popStarStar;
                for (int y = 0; y < 10; y++) {
                    if (!findPosition[x][y] && Star.exist(grid[x][y])) {
                        int tempSum = findStarSum;
                        findPosition[x][y] = true;
                        PopStarStar[] popStarStarArr = findStars;
                        int i2 = findStarSum;
                        findStarSum = i2 + 1;
                        popStarStar = grid[x][y];
                        popStarStarArr[i2] = popStarStar;
                        findSameColorStar(popStarStar);
                        if (findStarSum - tempSum > 1) {
                            starGroup[i][0] = findStarSum - tempSum;
                            starGroup[i][1] = tempSum;
                            i++;
                        }
                    }
                }
            }
            int maxIndex = 0;
            for (int i2 = 0; i2 < i; i2++) {
                // The strict comparison keeps the first of several equally large groups.
                if (starGroup[i2][0] > maxSum) {
                    maxSum = starGroup[i2][0];
                    maxIndex = starGroup[i2][1];
                }
            }
            // With no group of two or more, maxSum stays 0 and nothing is highlighted.
            for (i = maxIndex; i < maxIndex+maxSum; i++) {
                PopStarStar popStarStar;
                popStarStar = findStars[i];
                popStarStar.reset();
                popStarStar.setAnimation();
            }
            duration = 0.0f;
        }
	}
	
	/**重置数据*/
	public void reset() {
		int x;
		int y;
		for (x = 0; x < 10; x++) {
			for (y = 0; y < 10; y++) {
				// Covers all 100 stars; rebirth is needed before the board is usable again.
				stars[x * 10 + y].setVisible(false);
			}
		}
		duration = 6.0f;
		findStarSum = 0;
		actionSum = 0;
	}

	private void showParticleEffect1(PopStarStar starStar){
		
		ArrayList<ParticleEffectPool.PooledEffect> pooledEffectList = matchParticleEffectColor1(starStar);
		for(ParticleEffectPool.PooledEffect pooledEffect : pooledEffectList){
			// Combines the board's offset with the star's centre x and a y from its row plus 20.
			pooledEffect.setPosition(starStar.getParent().getX() + starStar.getX(Align.center) + 3, starStar.getGridY() * 35.33f + 20
					+starStar. getParent().getY());
			particleChildren.add(pooledEffect);
			
		}
	}
	
	private ArrayList<PooledEffect> matchParticleEffectColor1(PopStarStar starStar) {
		particleLists.clear();
		// One effect comes from each of the six pools, so every removed star plays all six.
		particleLists.add(e1360p.obtain());
		particleLists.add(e2060p.obtain());			
		particleLists.add(e3120p.obtain());
		particleLists.add(e4180p.obtain());
		particleLists.add(e5240p.obtain());
		particleLists.add(e6300p.obtain());
		
		return particleLists;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(Star.asstes.bg, getX(), getY(), getWidth(), getHeight());
		super.draw(batch, parentAlpha);
		// begin/end snapshot the array, so removeValue inside the loop leaves the iteration
		// intact; effects advance by the frame delta here.
		PooledEffect[] effects = particleChildren.begin();
		for(int i = 0, n = particleChildren.size; i < n; i++){
			PooledEffect effect = effects[i];
			effect.draw(batch, Gdx.graphics.getDeltaTime());
			if(effect.isComplete()){
				particleChildren.removeValue(effect,true);
			}
		}
		particleChildren.end();
		
	}
	
	private class PopStarStarTouchListener extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// Returning false means this listener receives no further events for that touch.
			if(event.getListenerActor().isVisible() && actionSum == 0){
				clearSameColorStar((PopStarStar) (event.getListenerActor()));
			}
			return false;
		}

	}
	
	private void eliminateRedPacket(){
		boolean isActivity = true;

        long timestamp = LYGameTaskManager.getWebTime();

        if(GameAttribute.serviceTime == 0) {
            GameAttribute.serviceTime = timestamp;
        }

        // The dialog can fire at most once per level.
        if(GameAttribute.eliminateLevel == GameAttribute.level)
            isActivity = false;
        if(isActivity){
            // Time is in milliseconds; a gap of over 10 s restarts the streak. E.g. after a reset,
            // four more clears each within 10 s push cleatCount to 4, and that one can fire unless
            // under 120 s have passed since serviceTime.
            if(timestamp - GameAttribute.lastTime > 10000){//如果超过10秒则重置
                GameAttribute.lastTime = timestamp;
                GameAttribute.cleatCount = 0;
                isActivity = false;
            }else {
                GameAttribute.lastTime = timestamp;
                GameAttribute.cleatCount++;
                if(GameAttribute.cleatCount > 3){
                    GameAttribute.cleatCount = 0;
                    if(timestamp - GameAttribute.serviceTime < 120*1000)// 距上次不足两分钟则不弹出
                        isActivity = false;
                }else {
                    isActivity = false;
                }
            }
        }

        if(isActivity) {
            GameAttribute.eliminateLevel = GameAttribute.level;
            GameAttribute.serviceTime = timestamp;
            final Message msg = PopStar.popMenu.mHandler.obtainMessage();
            msg.obj = DialogEnum.ELIMINATE;
            PopStar.popMenu.mHandler.sendMessage(msg);

        }
	}


}
