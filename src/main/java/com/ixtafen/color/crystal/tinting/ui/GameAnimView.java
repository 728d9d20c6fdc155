/*
 * View that hosts a GameAnimUtil and lets it draw on this view's canvas. onInitView creates the
 * util and registers this view as its listener, and each onUpdate callback posts a redraw, so the
 * util sets the pace of frames. init, setColorBg, parameter and destroy pass straight to the util.
 * While isStop is set, onDraw skips the util, though updates still schedule redraws.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.utils.GameAnimUtil;
import com.tjbaobao.framework.ui.base.BaseUI;

public class GameAnimView extends BaseUI implements GameAnimUtil.onGameAnimListener{
    private boolean isStop = false;
    private GameAnimUtil gameAnimUtil;

    public GameAnimView(Context context) {
        super(context);
    }

    public GameAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isStop) {
            // gameAnimUtil is null until onInitView has run.
            if (gameAnimUtil != null) {
                gameAnimUtil.onDraw(canvas);
            }
        }
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isStop() {
        return isStop;
    }


    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.onInitView(context, attrs, defStyleAttr);
        this.gameAnimUtil = new GameAnimUtil();
        gameAnimUtil.setOnGameAnimListener(this);
    }

    @Override
    public void onUpdate() {
        // postInvalidate is used rather than invalidate, so onUpdate may be called off the UI
        // thread.
        postInvalidate();
    }

    public void parameter(float tranX, float tranY, float scale) {
        // These forwarding methods use gameAnimUtil without a null check, so they need onInitView
        // to have run first.
        this.gameAnimUtil.parameter(tranX, tranY, scale);
    }

    public void destroy() {
        this.gameAnimUtil.destroy();
    }

    public void init(GameConfigInfo gameConfigInfo){
        this.gameAnimUtil.init(gameConfigInfo);
    }

    public void setColorBg(int color){
        this.gameAnimUtil.setColorBg(color);
    }
}
