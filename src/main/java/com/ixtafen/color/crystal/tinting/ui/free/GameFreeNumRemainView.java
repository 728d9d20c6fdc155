/*
 * Shows how many of a fixed budget of 1000 uses remain, given the count already used, in the app
 * typeface. The number turns red once more than 800 are used and uses the app_black resource color
 * otherwise.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.ui.base.BaseLinearLayout;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.Tools;

import java.util.Locale;

public class GameFreeNumRemainView extends BaseLinearLayout {

    public static final int numRemainMax=1000;
    private static final int numRemainTipMax=800;

    private TextView tvNumRemain;

    public GameFreeNumRemainView(Context context) {
        super(context);
    }

    public GameFreeNumRemainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFreeNumRemainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.game_free_num_remain_layout,this);
        tvNumRemain=findViewById(R.id.tvNumRemain);
        FontManager.changeFont(tvNumRemain,AppConstantUtil.typeface);
    }

    /**
     * Example: 850 used shows 150 in red; 800 used shows 200 in app_black; 1200 used shows -200
     * and leaves the color as last set.
     */
    public void setNumRemain(int usedCount){
        if(usedCount<=numRemainMax){
            // Formatted with the device locale, so digits follow the user's number format.
            tvNumRemain.setText(String.format(Locale.getDefault(),"%d",numRemainMax-usedCount));
            if(usedCount>numRemainTipMax){
                tvNumRemain.setTextColor(Color.RED);
            }else{
                tvNumRemain.setTextColor(Tools.getResColor(R.color.app_black));
            }
        }else{
            tvNumRemain.setText(String.format(Locale.getDefault(),"%d",numRemainMax-usedCount));
        }
    }
}
