/*
 * Builds tinted texture bitmaps for circles, loading each source image once and recolouring it per
 * colour and size. getBitmap first checks for a finished result. On a miss it resolves the
 * texture's url and file path, loads the source bitmap or reuses the copy cached under its url,
 * optionally scales it, and tints it with RenderUtil. Source and tinted bitmaps share one static
 * cache bounded in bytes.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.database.dao.TbTextureDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbTextureObj;
import com.tjbaobao.framework.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

public class GameResTextureUtil {
    private final static int maxMemory = (int) Runtime.getRuntime().maxMemory();
    private final static int cacheSize = maxMemory / 7;

    /**
     * Budget is one seventh of the maximum heap, counted by each bitmap's byte size.
     */
    private final static LruCache<String, Bitmap> imageLruCache =new LruCache<String, Bitmap>(cacheSize){
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap.getByteCount();
            }
            return 0;
        }
    };
    private final static Map<Integer,String> mapUrl =new HashMap<>();
    private final static Map<Integer,String> mapPath =new HashMap<>();

    public static void removeAll(){
        try{
            imageLruCache.evictAll();
        }catch (Exception e){
            return;
        }
    }
    /**
     * Takes the texture id from the BG_TYPE setting.
     */
    public static Bitmap getBitmap( int color){
        return getBitmap(GameConfigUtil.BG_TYPE.getValue(),color,0,0);
    }
    public static Bitmap getBitmap( int textureId,int color){
       return getBitmap(textureId,color,0,0);
    }


    @Nullable
    public static synchronized Bitmap getBitmap(int textureId, int color, float w, float h){
        Bitmap result=null;
        Bitmap bitmap = imageLruCache.get(textureId + "_" + color+"_"+w+"_"+h);
        if(!ImageUtil.isOk(bitmap)){
            String url = null;
            if(mapUrl.containsKey(textureId)){
                url=mapUrl.get(textureId);
            }
            String path = null;
            if(mapPath.containsKey(textureId)){
                path=mapPath.get(textureId);
            }
            if(url==null||path==null){
                TbTextureObj texture = TbTextureDAO.getTexture(textureId);
                if(texture!=null){
                    url=texture.url;
                    path=texture.path;
                }
            }
            if(url==null||path==null){
                return null;
            }
            bitmap = imageLruCache.get(url);
            if(!ImageUtil.isOk(bitmap)){
                try {
                    bitmap = ImageUtil.getBitmap(path);
                    if(ImageUtil.isOk(bitmap)){
                        imageLruCache.put(url, bitmap);
                    }
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
            }
            // Scales only when both w and h are nonzero; the unscaled source stays cached under
            // its url.
            if(ImageUtil.isOk(bitmap)&&w!=0&&h!=0){
                try {
                    bitmap = ImageUtil.matrixBitmap(bitmap, w, h);
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                    bitmap = null;
                }
            }
            if(ImageUtil.isOk(bitmap)){
                result = RenderUtil.createImageNew(bitmap, color);
                if(ImageUtil.isOk(result)){
                    imageLruCache.put(textureId + "_" + color+"_"+w+"_"+h, result);
                }
            }
        }else{
            result=bitmap;
        }
        return result;
    }
}
