/*
 * Lists image groups as theme cards. Each card gets a background color parsed from the group, its
 * cover image loaded from a URL, and a localized title. The title comes from a JSON object of
 * language codes in nameLanguage. If that object has no entry for the current language, English is
 * used, and if it has no English entry either, the group's name is shown with underscores turned
 * into spaces. The holder records the layout's card background once at init, so an unreadable
 * color string can fall back to it.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.utils.LangUtils;
import com.ixtafen.color.crystal.tinting.utils.TopBannerUtil;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.ImageDownloader;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeMoreAdapter extends BaseRecyclerAdapter<ThemeMoreAdapter.Holder, TbImageGroupObj> {
    private ImageDownloader imageDownloader = ImageDownloader.getInstance();


    public ThemeMoreAdapter(List<TbImageGroupObj> infoList, int itemLayoutRes) {
        super(infoList, itemLayoutRes);
        // Default image size is a square half the screen width, for example 540 by 540 on a
        // 1080-pixel screen.
        imageDownloader.setDefaultImgSize(DeviceUtil.getScreenWidth() / 2, DeviceUtil.getScreenWidth() / 2);
        genuineAdvantage();
    }
    // Exits the process when running under a different package name
    private static void genuineAdvantage() {
        String pkgName = BaseApplication.getContext().getPackageName();
        if (pkgName != null&&!pkgName.equals("com.colors.by.number.no.diamond")) {
            System.exit(-1);
        }
    }
    public void stopLoad() {
        imageDownloader.stop();
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull TbImageGroupObj info, int position) {
        int bgColor;
        try {
            // Any parse failure restores the layout's original card background.
            bgColor = Color.parseColor(info.bgColor);
            holder.cardView.setCardBackgroundColor(bgColor);
        } catch (Exception e) {
            holder.cardView.setCardBackgroundColor(holder.defaultBgColor);
        }
        imageDownloader.load(info.img, holder.ivImage);
        // Language key: selectFirstLanguage returning 1 maps to zh, 0 maps to zh_TW, and any other
        // value uses the system locale's language code, such as en or fr. It can be called twice,
        // once for each branch test.
        Locale sysLocale = BaseApplication.getContext().getResources().getConfiguration().locale;
        String language;
        if (1==LangUtils.selectFirstLanguage(BaseApplication.getContext())) {
            language="zh";
        } else if (LangUtils.selectFirstLanguage(BaseApplication.getContext())==0){
            language="zh_TW";
        } else {
            language= sysLocale.getLanguage();
        }
        try {
            // A null or malformed nameLanguage lands in the catch blocks, which also show the
            // name. For example, with language fr and only an en entry, the English title is
            // shown. With neither key, a name like spring_garden shows as spring garden.
            JSONObject jsonObject=new JSONObject(info.nameLanguage);
            if (jsonObject.has(language)){
                holder.tvText.setText(jsonObject.getString(language));
            } else {
                if (jsonObject.has("en")){
                    language="en";
                    holder.tvText.setText(jsonObject.getString(language));
                } else {
                    holder.tvText.setText(info.getName().replace("_", " "));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tvText.setText(info.getName().replace("_", " "));
        }catch (Exception e){
            holder.tvText.setText(info.getName().replace("_", " "));
        }
    }

    @Override
    public Holder onGetHolder(View view, int i) {
        return new Holder(view);
    }

    public class Holder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.tvText)
        TextView tvText;
        /**
         * The card color from the layout, read once in onInitView before any bind changes it.
         */
        ColorStateList defaultBgColor;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View convertView) {
            ButterKnife.bind(this, convertView);
            defaultBgColor = cardView.getCardBackgroundColor();

            // Title text is 90% of the banner title size, in pixels.
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TopBannerUtil.getTitleSize() * 0.9f);

            // Row height is 9/16 of two thirds of the screen width: 1080 px gives 720, then 405.
            // The params are changed in place, and this is skipped when the item view has no
            // layout params yet.
            int widthHeight = (int) (DeviceUtil.getScreenWidth() / 1.5f);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (widthHeight * 9) / 16;
            }
        }
    }
}
