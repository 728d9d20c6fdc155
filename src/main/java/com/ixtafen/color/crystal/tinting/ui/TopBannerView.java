/*
 * Renders one image-group banner: a fixed-size layout is inflated once on init, and initData fills
 * its background colour, title and image from a TbImageGroupObj. The title is taken from a JSON
 * object of language codes to names, keyed by the device locale's language, and falls back to the
 * group's plain name.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.utils.TopBannerUtil;
import com.tjbaobao.framework.ui.base.BaseLinearLayout;
import com.tjbaobao.framework.utils.ImageDownloader;

import org.json.JSONException;
import org.json.JSONObject;

public class TopBannerView extends BaseLinearLayout {

    private ImageDownloader imageDownloader = ImageDownloader.getInstance();
    RelativeLayout relativeLayout;
    public TopBannerView(Context context) {
        super(context);
    }

    public TopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        setGravity(Gravity.CENTER);

        // Inflating with a null root drops the layout root's own size attributes, so the width and
        // height from TopBannerUtil set on the next lines are the ones used.
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.app_top_banner_layout,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TopBannerUtil.getWidth(),TopBannerUtil.getHeight());
        relativeLayout.setLayoutParams(layoutParams);
        addView(relativeLayout);
    }

    public void initData(TbImageGroupObj imageGroupObj){
        // The cast requires the inflated layout's background to be a GradientDrawable.
        // Color.parseColor throws IllegalArgumentException on a malformed bgColor, and this
        // happens outside the try below, so initData stops there.
        GradientDrawable gd = (GradientDrawable) relativeLayout.getBackground();
        gd.setColor(Color.parseColor(imageGroupObj.bgColor));
        TextView textView = relativeLayout.findViewById(R.id.tv_title);
        ImageView imageView = relativeLayout.findViewById(R.id.iv_image);
        // Example: with nameLanguage {"en":"Animals"}, an English device shows "Animals"; a French
        // device looks up "fr", finds nothing, and shows getName().
        String language = getResources().getConfiguration().locale.getLanguage();
        try {
            JSONObject langJo = new JSONObject(imageGroupObj.nameLanguage);

            if(langJo.has(language)){
                textView.setText(langJo.getString(language));
            }else{
                textView.setText(imageGroupObj.getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            textView.setText(imageGroupObj.getName());
        }catch (Exception e){
            textView.setText(imageGroupObj.getName());
        }

        // The image is loaded through the shared ImageDownloader instance, after the title has
        // been set.
        imageDownloader.load(imageGroupObj.img,imageView);
    }
}
