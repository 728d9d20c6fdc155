/*
 * Switches between two drawable resources by selection state and paints a numbered badge over the
 * image. Setting either drawable id or the selected flag goes through updateImage, which loads the
 * matching resource. The badge setters only store their value and invalidate. onDraw then paints
 * the badge after the normal image drawing, so it sits on top.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Tool button: shows the "on" image while selected and the "off" image otherwise, with an optional
 * round badge in the top right corner holding a number (e.g. the hints left).
 */
public class ImageTipView extends AppCompatImageView {
    /**
     * Drawable resource ids. 0 means not set, and in that case the current image is left as it is.
     */
    private int imageOffId = 0;
    private int imageOnId = 0;
    private boolean isShowTip = true;
    private int tipNum = 0;
    private final Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageTipView(Context context) {
        this(context, null);
    }

    public ImageTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintBg.setColor(Color.parseColor("#24c874"));
        paintText.setColor(Color.WHITE);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setShowTip(boolean showTip) {
        isShowTip = showTip;
        invalidate();
    }

    public void setImageOffId(@DrawableRes int imageOffId) {
        this.imageOffId = imageOffId;
        updateImage();
    }

    public void setImageOnId(@DrawableRes int imageOnId) {
        this.imageOnId = imageOnId;
        updateImage();
    }

    public void setTipNum(int tipNum) {
        this.tipNum = tipNum;
        invalidate();
    }

    public void setTipBg(@ColorInt int color) {
        paintBg.setColor(color);
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateImage();
    }

    private void updateImage() {
        int id = isSelected() ? imageOnId : imageOffId;
        if (id != 0) {
            setImageResource(id);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before layout or while the badge is off. A tip count of 0 still shows
        // "0".
        if (!isShowTip || width == 0 || height == 0) {
            return;
        }
        // The badge radius is a fifth of the shorter side, and the circle touches the top and
        // right edges: a 100x80 view gives radius 16, centred at (84, 16).
        float radius = Math.min(width, height) * 0.2f;
        float cx = width - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, paintBg);
        // Counts above 99 become the three-character "99+", which uses the smaller text size (0.8
        // of the radius instead of 1.1).
        String text = tipNum > 99 ? "99+" : String.valueOf(tipNum);
        paintText.setTextSize(radius * (text.length() > 2 ? 0.8f : 1.1f));
        Paint.FontMetrics fm = paintText.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centres the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, paintText);
    }
}
