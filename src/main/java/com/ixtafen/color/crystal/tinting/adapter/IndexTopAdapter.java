/*
 * Adapter for top banner cards built from image group records. The constructor takes the banner
 * width from TopBannerUtil and sizes image decoding to 90% of half that width. onInitView sizes
 * each holder's layout from itemWidth. Binding parses the record's hex color strings into
 * backgrounds, picks a localized title from a JSON name map, and starts the image load. After
 * stopLoad, the recycle listener stops reloading images.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.listener.OnImgRecycledListener;
import com.ixtafen.color.crystal.tinting.ui.BaseImageView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.LangUtils;
import com.ixtafen.color.crystal.tinting.utils.TopBannerUtil;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.ImageDownloader;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexTopAdapter extends BaseRecyclerAdapter<IndexTopAdapter.Holder, TbImageGroupObj>{

    private ImageDownloader imageDownloader = ImageDownloader.getInstance();
    /**
     * Width read by Holder.onInitView; setItemWidth only affects holders created after the call.
     */
    private  int itemWidth;

    public IndexTopAdapter( List<TbImageGroupObj> data) {
        super(data, R.layout.app_top_banner_layout);
        itemWidth = TopBannerUtil.getWidth();
        // The image takes half the banner, so a 1000 px banner gives (1000 / 2) * 0.9 = 450 px.
        int maxSize = (int)((itemWidth/2f) * 0.9f);
        imageDownloader.setDefaultImgSize(maxSize, maxSize);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void stopLoad(){
        imageDownloader.stop();
    }

    @Override
    public Holder onGetHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull TbImageGroupObj data, int position) {

        holder.itemView.setClickable(true);

        // The background must be a GradientDrawable, and bgColor must be a color string that
        // Color.parseColor accepts, or binding throws.
        GradientDrawable myGrad = (GradientDrawable)holder.rlIndex.getBackground();
        myGrad.setColor(Color.parseColor(data.bgColor));
        holder.cardView.setCardBackgroundColor(Color.parseColor(data.bgColor));
        Locale locale = BaseApplication.getContext().getResources().getConfiguration().locale;
        String lang;
        // If selectFirstLanguage returns 1 the key is "zh", if it returns 0 it is "zh_TW", and
        // otherwise it is the locale's language code, such as "fr".
        if(LangUtils.selectFirstLanguage(BaseApplication.getContext()) == 1){
            lang = "zh";
        }else if(LangUtils.selectFirstLanguage(BaseApplication.getContext()) == 0){
            lang = "zh_TW";
        }else{
            lang = locale.getLanguage();
        }

        try{
            // nameLanguage is a JSON object keyed by language. The lookup tries the chosen key,
            // then "en", then the record name with underscores turned into spaces, so "Sea_Life"
            // becomes "Sea Life".
            JSONObject obj = new JSONObject(data.nameLanguage);
            if(obj.has(lang)){
                holder.tvTitle.setText(obj.getString(lang));
            }else{
                if(obj.has("en")){
                    holder.tvTitle.setText(obj.getString("en"));
                }else {
                    holder.tvTitle.setText(data.getName().replace("_", " "));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            holder.tvTitle.setText(data.getName().replace("_", " "));
        }catch (Exception e){
            holder.tvTitle.setText(data.getName().replace("_", " "));
        }

        // The listener keeps this record's image URL so that a recycled bitmap is fetched again.
        holder.ivImage.setOnImgRecycledListener(new BannerImageRecycleReloader(data.img));
        imageDownloader.load(data.img, holder.ivImage);

        // The play button's background must also be a GradientDrawable, and btColor must parse as
        // a color.
        GradientDrawable playButtonBg = (GradientDrawable) holder.tvPlay.getBackground();
        playButtonBg.setColor(Color.parseColor(data.btColor));
    }


    /**
     * Holder whose onInitView binds its views and sizes them from the adapter's current itemWidth.
     */
    public class Holder extends BaseRecyclerView.BaseViewHolder{

        @BindView(R.id.native_ad_image)
        BaseImageView ivImage;
        @BindView(R.id.native_ad_title)
        TextView tvTitle;
        @BindView(R.id.native_ad_background)
        View rlIndex;
        @BindView(R.id.ll_index)
        LinearLayout llIndex;
        @BindView(R.id.native_ad_button)
        TextView tvPlay;
        @BindView(R.id.cardView)
        CardView cardView;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            FontManager.changeFont(view, AppConstantUtil.typeface);
            // The row and background span the full banner width, with height taken from
            // TopBannerUtil for that width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, TopBannerUtil.getHeight(itemWidth));
            llIndex.setLayoutParams(params);
            llIndex.setGravity(Gravity.LEFT);

            LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(itemWidth, TopBannerUtil.getHeight(itemWidth));
            rlIndex.setLayoutParams(rlParams);

            // The image gets half the width and the full banner height, which matches the
            // half-width decode size set in the constructor.
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(itemWidth / 2, TopBannerUtil.getHeight(itemWidth));
            ivImage.setLayoutParams(imgParams);

            // The size is given in pixels, since getTitleSize is passed with COMPLEX_UNIT_PX.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TopBannerUtil.getTitleSize());
        }
    }

    /**
     * Listener that refetches one banner URL when the image view reports its bitmap recycled.
     */
    private class BannerImageRecycleReloader implements OnImgRecycledListener {
        private String imageUrl;

        BannerImageRecycleReloader(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onRecycled(ImageView imageView) {
            // No reload is made after stopLoad has stopped the downloader.
            if(!imageDownloader.isStop()){
                imageDownloader.load(imageUrl, imageView);
            }
        }
    }
}
