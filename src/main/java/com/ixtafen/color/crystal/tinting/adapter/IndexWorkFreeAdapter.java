/*
 * Adapter for a row of work images, each of which can be shown dimmed with an icon over it. The
 * constructor sets the downloader's default size to half the screen width. Each holder runs a
 * package-name check on construction and sizes its frame in onInitView. Binding sets alpha and
 * icon visibility from isNone and loads the image.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.IndexWorkFreeInfo;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.HexConvertTools;
import com.tjbaobao.framework.utils.ImageDownloader;
import com.tjbaobao.framework.utils.Tools;

import java.util.List;

public class IndexWorkFreeAdapter extends BaseRecyclerAdapter<IndexWorkFreeAdapter.Holder, IndexWorkFreeInfo>{
    private ImageDownloader imageDownloader = ImageDownloader.getInstance();

    public IndexWorkFreeAdapter( List<IndexWorkFreeInfo> data, int itemLayoutRes) {
        super(data, itemLayoutRes);
        // A 1080 px screen gives a 540 x 540 default image size.
        imageDownloader.setDefaultImgSize(DeviceUtil.getScreenWidth()/2, DeviceUtil.getScreenWidth()/2);
    }

    public void removeUrl(String url){
        imageDownloader.remove(url);
    }

    public void stop(){
        imageDownloader.stop();
    }

    @Override
    public Holder onGetHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull IndexWorkFreeInfo data, int position) {
        // Items flagged isNone show the icon over a picture at 10% alpha. Others hide the icon and
        // reset alpha to 1, which a reused holder needs after showing a dimmed item.
        if(data.isNone){
            holder.ivIcon.setVisibility(View.VISIBLE);
            imageDownloader.load(data.imagePath, holder.ivImage);
            holder.ivImage.setAlpha(0.1f);
        }else{
            holder.ivIcon.setVisibility(View.INVISIBLE);
            holder.ivImage.setAlpha(1f);
            imageDownloader.load(data.imagePath, holder.ivImage);
        }
    }
    /**
     * 正版校验
     */
    private static void genuineAdvantage() {
        // The package name is hex-encoded and compared case-insensitively with this fixed string.
        // A mismatch ends the process with exit code -1, and a null package name skips the check.
        String str = "636f6d2e636f6c6f72732e62792e6e756d6265722e6e6f2e6469616d6f6e64";
        String packageName = BaseApplication.getContext().getPackageName();
        //判断包名是否相等
        if (packageName != null) {
            String toHex = HexConvertTools.stringToHex(packageName);
            if (!toHex.equalsIgnoreCase(str)) {
                System.exit(-1);
            }
        }
    }

    public class Holder extends BaseRecyclerView.BaseViewHolder{

        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.cardView)
        View cardView;
        @BindView(R.id.constraintLayout)
        View constraintLayout;
        @BindView(R.id.flIndex)
        View flIndex;


        public Holder(View itemView) {
            super(itemView);
            // The check runs each time a holder is constructed.
            genuineAdvantage();
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);

            // The frame is 40% of the screen width plus 4 dp per side length. With 1080 px and a
            // 12 px margin, 432 + 12 = 444 px.
            int size = (int) (DeviceUtil.getScreenWidth()/2.5f);
            // The cast needs flIndex's parent to be a ConstraintLayout. The params object is
            // changed in place and not set again on the view.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flIndex.getLayoutParams();
            params.width = size + Tools.dpToPx(4);
            params.height = size + Tools.dpToPx(4);
        }
    }


}
