/*
 * Loads an SVG from assets or the file system, renders it once, passes the bitmap to
 * TintingUtil.getCircularList, and groups the returned circles by color into a cached GameResInfo.
 * Each util call also moves to the next texture id and records the draw type. reDrawNum reads both
 * of these to paint a circle white, colored or textured. The returned bitmap is blank, sized from
 * the cached info at 600 px wide. After the first successful parse the cached info is reused and
 * the path argument is ignored.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.ixtafen.color.crystal.tinting.database.dao.TbTextureDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbTextureObj;
import com.ixtafen.color.crystal.tinting.model.CircleInfo;
import com.ixtafen.color.crystal.tinting.model.GameResCircleInfo;
import com.ixtafen.color.crystal.tinting.model.GameResInfo;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResExportUtil {

    /**
     * Set on the first successful parse and never cleared, so one instance describes one SVG.
     */
    private GameResInfo gameResInfo;
    /**
     * Cycles through the texture list. Because it starts at 0 and is incremented before use, the
     * first call picks index 1 when there are several textures.
     */
    private int randomPosition=0;
    private int randomId=1;
    private int type;
    private Paint paintText=new Paint();
    private Paint paintCircleStroke=new Paint();
    private Paint paintCircleFill=new Paint();
    private Matrix matrixShow;

    private Bitmap drawCircle(GameResInfo gameResInfo){
        int width=(int)gameResInfo.width;
        int height=(int)gameResInfo.height;
        Bitmap bgBitmap=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas bgCanvas=new Canvas(bgBitmap);
        // The requested size keeps the aspect ratio at 600 px wide, with integer division:
        // 1200x900 gives 600x450.
        Bitmap saveBitmap=ImageUtil.matrixBitmap(bgBitmap,600,bgBitmap.getHeight()*600/bgBitmap.getWidth());
        // The source is recycled only when a different bitmap came back, so the returned bitmap is
        // never recycled.
        if(!bgBitmap.equals(saveBitmap)){
            ImageUtil.recycled(bgBitmap);
        }
        return saveBitmap;
    }

    /**
     * Gives each distinct color a group id in order of first appearance, so ids run from 0 with no
     * gaps. Colors red, blue, red get 0, 1, 0.
     */
    private void initCanvas(List<CircleInfo> circleInfoList) {
        //圆形合并
        List<Integer> colorIntegerList=new ArrayList<>();
        //需要染的颜色id Map;
        Map<Integer,Integer> needColorMap = new HashMap<>();
        int colorId=0;
        for (CircleInfo circleInfo : circleInfoList) {
            int color = circleInfo.getColor();
            int groupId;
            if(!colorIntegerList.contains(color)){
                needColorMap.put(color,colorId);
                colorIntegerList.add(color);
                groupId=colorId;
                colorId++;
            }else {
                groupId=needColorMap.get(color);
            }
            circleInfo.groupId=groupId;
        }
    }

    private void reDrawNum(GameResCircleInfo circleInfo,Canvas canvas){
        float cx=circleInfo.x;
        float cy=circleInfo.y;
        float r=circleInfo.r;
        paintCircleFill.setAntiAlias(true);
        // The white disc is drawn first so that textured and transparent-type circles sit on
        // white.
        paintCircleFill.setColor(0xffffffff);
        canvas.drawCircle(cx,cy, r, paintCircleFill);
        // type: 0 transparent, 1 solid color, 2 texture
        if(type!=0){
            if(type==1){
                paintCircleFill.setColor(circleInfo.color);
                canvas.drawCircle(cx,cy, r, paintCircleFill);
            }else if(type==2){
                Bitmap bitmap = GameResTextureUtil.getBitmap(randomId, circleInfo.color);
                if(matrixShow==null){
                    matrixShow=new Matrix();
                }
                if(ImageUtil.isOk(bitmap)){
                    // Fits the texture inside the circle's 2r square, keeping its aspect, anchored
                    // at the square's top-left corner. With r = 20 and an 80x40 texture the scale
                    // is 0.5, so it is drawn at 40x20.
                    float scaleW=2*r/bitmap.getWidth();
                    float scaleH=2*r/bitmap.getHeight();
                    float scale=Math.min(scaleW,scaleH);
                    matrixShow.setTranslate(cx-r,cy-r);
                    matrixShow.postScale(scale,scale,cx-r,cy-r);
                    canvas.drawBitmap(bitmap,matrixShow,null);
                }
            }
        }

        // Textured circles get no outline. The other types get a 1.5 px black stroke.
        if(type!=2){
            paintCircleStroke.setAntiAlias(true);
            paintCircleStroke.setStyle(Paint.Style.STROKE);
            paintCircleStroke.setStrokeWidth(1.5f);
            paintCircleStroke.setColor(0xff000000);
            canvas.drawCircle(cx,cy, r, paintCircleStroke);
        }
    }

    public GameResInfo getGameResInfo(){
        return gameResInfo;
    }

    private class PathDrawCanvas extends Canvas{
        PathDrawCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawPath(@NonNull Path path, @NonNull Paint paint) {
            // Forces every path the SVG renderer draws to a hard-edged 2 px stroke, changing the
            // caller's Paint in place.
            paint.setAntiAlias(false);
            paint.setStrokeWidth(2f);
            super.drawPath(path, paint);
        }
    }

    public Bitmap util(Context context,String svgPath,int type){
        this.type=type;
        List<TbTextureObj> objList = TbTextureDAO.getTextures();
        // The modulo wraps the index. An empty texture list makes it throw ArithmeticException.
        randomPosition++;
        randomPosition%=objList.size();
        randomId=objList.get(randomPosition).id;
        if(gameResInfo==null){
            // Tries the assets first, then treats the same string as a file path.
            InputStream inputStream = Tools.getAssetsInputSteam(svgPath);
            if(inputStream==null){
                try {
                    inputStream=new FileInputStream(new File(svgPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            SVG svgInfo = null;
            try {
                svgInfo = SVG.getFromInputStream(inputStream);
            } catch (SVGParseException e) {
                e.printStackTrace();
            }finally {
                if(inputStream!=null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (svgInfo == null) {
                return null;
            }
            svgInfo.setDocumentPreserveAspectRatio(PreserveAspectRatio.UNSCALED);
            RectF rectF = svgInfo.getDocumentViewBox();
            if (rectF != null) {
                gameResInfo = new GameResInfo();
                // Renders at the viewBox size, unscaled, in RGB_565.
                Bitmap resultBitmap=Bitmap.createBitmap((int)(rectF.width()*1),(int)(rectF.height()*1), Bitmap.Config.RGB_565);
                Canvas canvas = new PathDrawCanvas(resultBitmap);
                canvas.scale(1,1);
                svgInfo.renderToCanvas(canvas);
                //获取圆形本地图
                List<CircleInfo> list = TintingUtil.getCircularList(resultBitmap);
                initCanvas(list);
                gameResInfo.code=Base64.encodeToString(svgPath.getBytes(),Base64.NO_WRAP);
                // The category is the first folder after the "root_res/" prefix, so
                // "root_res/animal/cat.svg" gives "animal". If no folder is left, the category is
                // not set.
                String str="root_res/";
                String svgPath2 = svgPath.replace(str,"");
                if(svgPath2.contains("/")){
                    String category = svgPath2.substring(0, svgPath2.indexOf("/"));
                    gameResInfo.category=category;
                }

                int maxGroupId=0;
                for (CircleInfo circleInfo : list) {
                    if (circleInfo.groupId > maxGroupId) {
                        maxGroupId = circleInfo.groupId;
                    }
                }
                // Group ids have no gaps, so the count is the largest id plus one. An empty circle
                // list still gives 1.
                gameResInfo.colorGroupSize=maxGroupId+1;
                gameResInfo.bgType=2;

            }
        }
        if (gameResInfo == null) {
            return null;
        }
        return drawCircle(gameResInfo);
    }

    /**
     * Caps r at 80, then returns 0.9r when r is below 25 and 0.8r otherwise, since the *2/2
     * cancels. So r = 20 gives 18 and r = 100 gives 64.
     */
    private float getTextSize(float r) {
        if(r>80){
            r=80f;
        }
        if(r<25){
            return 0.9f*r*2/2;
        }else {
            return 0.8f*r*2/2;
        }
    }

}
