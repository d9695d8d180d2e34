package com.jalbero.tasks.luck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import miveren.lottery.LuckyItem;
import miveren.panel.PanelItemData;

/**
 * The lottery board: eight prize slots round a 3x3 grid, clockwise from the top left; children
 * added from a layout take the middle cell. start() moves the highlight from slot to slot;
 * spinTo(position) lets it run one more round, slowing down, and stop on that slot, then tells
 * the game listener.
 */
public class LuckyMonkeyPanelView extends FrameLayout {

    public interface GameListener {
        void onGameEnd();
    }

    /** Column and row of each ring slot. */
    public static final int[][] SLOTS = {{0, 0}, {1, 0}, {2, 0}, {2, 1}, {2, 2}, {1, 2}, {0, 2}, {0, 1}};

    public final LuckyMonkeyPanelItemView[] items = new LuckyMonkeyPanelItemView[SLOTS.length];
    public final Handler handler = new Handler(Looper.getMainLooper());
    public GameListener gameListener;
    public boolean running;
    public int current;
    /** Steps still to go once the chosen slot is known; -1 while it is not. */
    public int stepsLeft = -1;

    public final Runnable step = new Runnable() {
        @Override
        public void run() {
            items[current].setFocus(false);
            current = (current + 1) % items.length;
            items[current].setFocus(true);
            if (stepsLeft > 0) {
                stepsLeft--;
            }
            if (stepsLeft == 0) {
                running = false;
                stepsLeft = -1;
                if (gameListener != null) {
                    gameListener.onGameEnd();
                }
                return;
            }
            handler.postDelayed(this, stepsLeft > 0 && stepsLeft < 6 ? 80 + (6 - stepsLeft) * 60 : 80);
        }
    };

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < items.length; i++) {
            items[i] = new LuckyMonkeyPanelItemView(context);
            items[i].setFocus(false);
            addView(items[i]);
        }
    }

    public void setLuckItems(List<LuckyItem> luckItems) {
        for (int i = 0; i < Math.min(items.length, luckItems.size()); i++) {
            PanelItemData data = new PanelItemData();
            data.text = luckItems.get(i).title;
            data.imageResId = luckItems.get(i).imageRes;
            items[i].setResource(data);
        }
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        stepsLeft = -1;
        handler.post(step);
    }

    /**
     * Stops on the slot at position after one more full round.
     */
    public void spinTo(int position) {
        start();
        stepsLeft = items.length + ((position - current) % items.length + items.length) % items.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        int cell = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cell, cell);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cell = getMeasuredWidth() / 3;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i < SLOTS.length ? SLOTS[i][0] : 1;
            int row = i < SLOTS.length ? SLOTS[i][1] : 1;
            child.layout(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(step);
        running = false;
    }
}
