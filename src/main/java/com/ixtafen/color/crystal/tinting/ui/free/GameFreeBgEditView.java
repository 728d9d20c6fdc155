/*
 * Inflates its child layout into itself and forwards add and delete clicks, plus user moves of the
 * alpha seek bar, to one OnBgEditViewListener. The isShow flag guards show and hide, so repeated
 * calls do nothing. show slides the panel up from one panel height below while fading it in; hide
 * removes it at once.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixtafen.color.crystal.tinting.R;

/**
 * Panel for the background picture of a free drawing: replace it, delete it, or change its
 * opacity (0..255). Hidden until show(); slides in like the other tool panels.
 */
public class GameFreeBgEditView extends LinearLayout {
    /**
     * Public so callers can check whether the panel is open. Only show and hide change it.
     */
    public boolean isShow = false;
    private OnBgEditViewListener onBgEditViewListener;

    public GameFreeBgEditView(Context context) {
        this(context, null);
    }

    public GameFreeBgEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameFreeBgEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The background is set to white only when the layout attributes set none.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // The children are added to this view itself, so findViewById below finds their ids.
        inflate(context, R.layout.game_free_bg_edit_layout, this);
        findViewById(R.id.ivBgAdd).setOnClickListener(v -> {
            // Clicks can arrive before a listener is set, so each callback checks for null first.
            if (onBgEditViewListener != null) {
                onBgEditViewListener.onAddClick();
            }
        });
        findViewById(R.id.ivBgDel).setOnClickListener(v -> {
            if (onBgEditViewListener != null) {
                onBgEditViewListener.onDelClick();
            }
        });
        SeekBar seekBar = findViewById(R.id.seekBarBgAlpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so setting the progress from code does not send a
                // change back.
                if (fromUser && onBgEditViewListener != null) {
                    onBgEditViewListener.onProgressChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts hidden until the first show.
        setVisibility(GONE);
    }

    public void setOnBgEditViewListener(OnBgEditViewListener onBgEditViewListener) {
        this.onBgEditViewListener = onBgEditViewListener;
    }

    public void show() {
        // Already shown: the animation is not restarted.
        if (!isShow) {
            isShow = true;
            setVisibility(VISIBLE);
            startAnimation(buildShowAnimation());
        }
    }

    public void hide() {
        if (isShow) {
            isShow = false;
            // Stops a show animation that is still running before the panel goes away. Hiding has
            // no animation of its own.
            clearAnimation();
            setVisibility(GONE);
        }
    }

    private Animation buildShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        // Starts one panel height lower and moves into place. The fade takes 300 ms and the slide
        // 350 ms.
        Animation translate = new TranslateAnimation(0, 0, getHeight(), 0);
        translate.setDuration(350);
        translate.setInterpolator(new DecelerateInterpolator());
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        return set;
    }

    public interface OnBgEditViewListener {
        void onAddClick();

        void onDelClick();

        void onProgressChange(int alpha);
    }
}
