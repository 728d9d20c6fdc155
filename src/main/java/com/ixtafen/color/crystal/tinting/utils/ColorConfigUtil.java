/*
 * Picks a color palette and its backgrounds for a given group size from a config asset. The
 * constructor parses colors.config with Gson. init chooses the entry whose colorSize best fits
 * groupSize and stores it as bestColor, which getColors, getBackground and getBackgroundArray then
 * read, returning null until it is set. When randomness is off, colorPosition and bgPosition carry
 * the sequential choice from one call to the next.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Color;

import com.ixtafen.color.crystal.tinting.model.ColorConfigInfo;
import com.google.gson.Gson;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ColorConfigUtil {

    private ColorConfigInfo colorConfig;
    private ColorConfigInfo.Color bestColor;
    private String[] colors= null;
    private ColorConfigInfo.Background background= null;
    private boolean isRandom=true;
    /**
     * Text of bg_colors.json, cached statically and shared by all instances once read.
     */
    private static String backgroundArray;
    //位置
    private int colorPosition=0;
    private int bgPosition=0;
    private int groupSize;

    public ColorConfigUtil(int groupSize){
        this.groupSize=groupSize;
        // If the asset is missing, colorConfig stays null and init leaves bestColor as it was.
        InputStream is=Tools.getAssetsInputSteam("colors.config");
        if(is!=null){
            String js=FileUtil.Reader.readTextByInputSteam(is);
            colorConfig=new Gson().fromJson(js,ColorConfigInfo.class);
        }
    }


    public static String getBackgroundArrayNew() {
        if(backgroundArray!=null){
            return backgroundArray;
        }
        InputStream is=Tools.getAssetsInputSteam("bg_colors.json");
        if(is!=null) {
            // The text is cached only on success; a missing asset returns null and is tried again
            // on the next call.
            backgroundArray= FileUtil.Reader.readTextByInputSteam(is);
            return backgroundArray;
        }else {
            return null;
        }
    }

    private ColorConfigInfo.Color getBestColor(List<ColorConfigInfo.Color> colors, int colorSize){
        ColorConfigInfo.Color first=colors.get(0);
        List<ColorConfigInfo.Color> thisColors=new ArrayList<>();
        // colors must not be empty. The minimum starts from the first entry's difference, which
        // may be negative, and a later entry replaces it only with a smaller non-negative one.
        // Sizes 16, 14, 12 with groupSize 12 give 4, 2, 0 and select size 12; with sizes 10, 14
        // the first difference, -2, stands and size 10 wins.
        int differenceMin=first.colorSize-colorSize;
        //找到最合适的差值
        for(ColorConfigInfo.Color col:colors){
            int difference=col.colorSize-colorSize;
            if(difference>=0&&difference<differenceMin){
                differenceMin=difference;
            }
        }
        //找到所有符合此条件的颜色配置
        for(ColorConfigInfo.Color col:colors){
            int difference=col.colorSize-colorSize;
            if(difference==differenceMin){
                thisColors.add(col);
            }
        }
        int size=thisColors.size();
        // colorPosition must be below the number of matches, because it indexes thisColors before
        // any wrap.
        int ccSize=thisColors.get(colorPosition).bgSize;
        int cPosition=colorPosition;
        if(isRandom){
            cPosition=(int)(Math.random()*size);
        }else {
            // Once every background of the current entry has been handed out, the sequential pick
            // moves to the next match, wrapping modulo size, and restarts backgrounds at 0.
            if(bgPosition>=ccSize){
                bgPosition=0;
                cPosition++;
                colorPosition=cPosition%size;
                cPosition=colorPosition;
            }
        }
        Tools.printLog("position-Color="+cPosition);
        if(cPosition<size){
            return thisColors.get(cPosition);
        }else {
            return null;
        }
    }

    public ColorConfigInfo.Background getBackground(){
        if(bestColor!=null){
            int size=bestColor.bgSize;
            int bPosition=bgPosition;
            if(isRandom){
                bPosition=(int)(Math.random()*size);
            }
            // bgPosition advances even in random mode. In sequential mode an index past bgSize
            // returns null until init moves on.
            bgPosition++;
            if(bPosition>=0&&bPosition<size){
                return bestColor.backgrounds.get(bPosition);
            }
        }
        return null;
    }

    public String getBackgroundArray(){
        if(bestColor!=null){
            JSONArray jsonArray=new JSONArray();
            for(ColorConfigInfo.Background bg:bestColor.backgrounds){
                try {
                    // Colors that parseColor rejects are dropped, so the array can be shorter than
                    // the backgrounds list.
                    jsonArray.put(Color.parseColor(bg.color));
                }catch (Exception e){

                }

            }
            return jsonArray.toString();
        }
        return null;
    }

    public String[] getColors() {
        if(bestColor!=null){
            // The result always has groupSize slots, and slots beyond the entry's colors stay
            // null; groupSize 5 with 3 colors ends in two nulls.
            String[] newColors=new String[groupSize];
            int i=0;
            for(String str:bestColor.colors){
                if(i>=groupSize)
                    break;
                newColors[i]=str;
                i++;
            }
            return newColors;
        }
        return null;
    }

    public ColorConfigInfo.Color init(){
        // Must run before the getters; without a parsed config it returns the previous bestColor,
        // which is null at first.
        if(colorConfig!=null) {
            bestColor=getBestColor(colorConfig.values(), groupSize);
        }
        return bestColor;
    }

    public void setRandom(boolean random) {
        isRandom = random;
    }
}
