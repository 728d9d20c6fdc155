/*
 * Converts an SVG drawing of colored circles and ellipses into a level resource. Each g element
 * becomes a layer and each accepted shape becomes a circle with a color group. The result is
 * serialized with Gson, written as plain JSON under root_res/res_m and AES-encrypted under
 * root_res/res. utilRes drives the work and fills colorMap and colorList, which getCircleInfo then
 * reads, while checkCircleInfo checks each circle against those already kept in its layer. A
 * validation problem shows a toast, sets isError and makes utilRes return null; success returns
 * the encrypted file's path.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Color;

import com.ixtafen.color.crystal.tinting.model.GameResCircleInfo;
import com.ixtafen.color.crystal.tinting.model.GameResInfo;
import com.ixtafen.color.crystal.tinting.model.GameResLayerInfo;
import com.ixtafen.color.crystal.tinting.utils.security.AES128;
import com.ixtafen.color.crystal.tinting.utils.security.BytesUtils;
import com.ixtafen.color.crystal.tinting.utils.security.Hash;
import com.google.gson.Gson;
import com.tjbaobao.framework.utils.BaseHandler;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.Equation;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SvgToTJUtil {
    private BaseHandler handler = new BaseHandler();
    /**
     * Set to true by each validation failure; nothing in this class sets it back to false.
     */
    public boolean isError = false;
    private String fileName;
    /**
     * Maps a style class selector, with its leading character as in .st3, to the first fill color
     * declared for it; utilRes fills it before any shape is read.
     */
    private Map<String,String> colorMap = new HashMap<>();
    /**
     * Class selectors in first-seen order; a shape's group id is its class's index here.
     */
    private List<String> colorList = new ArrayList<>();

    private void showFullOverlapMessage(GameResCircleInfo bigCircle, GameResCircleInfo smallCircle) {
        Tools.showToast("发现完全重叠:" + fileName + ",x=" + bigCircle.x + ",y=" + bigCircle.y + "," + smallCircle.x + "," + smallCircle.y, 1);
    }

    private void showOcclusionMessage(GameResCircleInfo bigCircle, GameResCircleInfo smallCircle) {
        Tools.showToast("发现遮挡:" + fileName + ",x=" + bigCircle.x + ",y=" + bigCircle.y + "," + smallCircle.x + "," + smallCircle.y, 1);
    }

    private void showMissingColorClassMessage() {
        Tools.showToast(fileName + "读取class错误,有一个圆没有颜色信息", 1);
    }

    private void showColorParseErrorMessage() {
        Tools.showToast(fileName + "颜色转换出错，请检查是否有空的颜色", 1);
    }

    private static void showUnknownTagMessage(String tagName) {
        Tools.showToast("未知的标签"+ tagName, 1);
    }

    private void showNestedLayerMessage() {
        Tools.showToast(fileName + "发现嵌套的图层", 1);
    }

    private void showEmptyLayerMessage() {
        Tools.showToast(fileName + "发现空的图层，请检查图层是否正常", 1);
    }

    private void showNoLayerMessage() {
        Tools.showToast(fileName + "没有发现图层，请检查图层是否正常", 1);
    }


    /*
        初始化工具类
     */
    public SvgToTJUtil() {
    }

    /**
     * 转换处理
     * @param resPath
     * @return
     */
    public String utilRes(String resPath) {
        colorList.clear();
        colorMap.clear();

        try {
            File file1=new File(resPath);
            Document doc=Jsoup.parse(file1,"UTF-8");
            String viewBox=doc.select("svg").attr("viewBox");
            // find(3) resets the matcher and scans from character index 3 of the viewBox
            // string, taking the first run of 1 to 4 digits from there and skipping a fraction
            // after it; find() then takes the next run. Width or height stays 0 when nothing is found.
            Pattern p=Pattern.compile("(\\d{1,4})(\\.\\d+)?");
            Matcher matcher=p.matcher(viewBox);
            int width = 0;
            int height = 0;
            // For a viewBox of 0 0 800 600, scanning from index 3 finds 800 for width, and the
            // next find gives 600 for height.
            if(matcher.find(3)){
                width=Integer.valueOf(matcher.group(1));
            }
            if(matcher.find()){
                height=Integer.valueOf(matcher.group(1));
            }
            //颜色表
            Element colorElement=doc.select("style").first();
            String colorStr=colorElement==null?"":colorElement.toString();
            try {
                // Each match is one rule such as .st3{fill:#1A2B3C;}. Group 1 keeps the selector
                // with its leading character so it equals the key built in getCircleInfo, and
                // group 2 keeps the hex color. The trailing .+ needs at least one character before
                // the closing brace and does not cross line breaks.
                Pattern pColor=Pattern.compile("(.st\\d{1,3})\\{fill:(#[0-9a-fA-F]{6,8}).+\\}");
                Matcher matcherColor=pColor.matcher(colorStr);
                while(matcherColor.find()){
                    String name=matcherColor.group(1);
                    String value=matcherColor.group(2);
                    // A later rule for the same selector is ignored, so the first fill wins.
                    if(!colorMap.containsKey(name)){
                        colorMap.put(name,value);
                    }
                }
            } catch (Exception e) {
                Tools.printLog(e.getMessage());
            }
            //添加头文件
            fileName = file1.getName();

            GameResInfo gameRes = new GameResInfo();
            gameRes.bgType = 2;
            // The level code is the hex MD5 of the file name, so renaming the SVG changes it.
            gameRes.code = BytesUtils.toHexString(Hash.md5ToBytes(fileName));
            gameRes.width = width;
            gameRes.height = height;
            // Every svg in the name is replaced: cat_free_video.svg gives cat_free_video.png, and
            // both isFree and canVideo become true, since those flags are plain substring tests.
            gameRes.imagePath = fileName.replace("svg", "png");
            gameRes.isFree = fileName.contains("free");
            gameRes.canVideo = fileName.contains("video");

            //添加数据
            Elements elements = doc.select("g");
            //循环图层
            int layerId = 0;

            for (Element e : elements) {
                // select also matches the element itself, so a size above 1 means a nested g, and
                // the whole conversion is abandoned.
                if(e.select("g").size()>1){
                    RxJavaUtil.runOnUI(() -> showNestedLayerMessage());
                    isError = true;
                    return null;
                }
                GameResLayerInfo layer = new GameResLayerInfo();
                // Takes any descendant that has a cx attribute; only circle and ellipse tags go on
                // to be converted.
                Elements baseElements = e.getElementsByAttribute("cx");
                int circleId = 0;
                //基础元素
                for (Element tagE:baseElements) {
                    String tagName = tagE.tagName();
                    if(tagName.equals("circle")||tagName.equals("ellipse")){
                        if(tagName.equals("circle")){
                            // Circles are renamed to ellipse with rx and ry copied from r, so
                            // getCircleInfo reads them through its ellipse branch.
                            tagE.tagName("ellipse").attr("rx",tagE.attr("r")).attr("ry",tagE.attr("r"));
                        }
                        GameResCircleInfo circle = getCircleInfo(tagE);
                        if (circle != null&&checkCircleInfo(layer,circle)) {
                            // circleId only advances for accepted shapes, so the ids in a layer
                            // run without gaps from 0.
                            circle.id = circleId;
                            layer.add(circle);
                            circleId++;
                        }
                    }
                }
                //path标签
                Elements pathElements = e.select("path");
                for (Element pathE :pathElements){
                    // For a path, getCircleInfo passes the markup to SVGTools.pathToCircle and
                    // returns null, so no path is added to the layer.
                    GameResCircleInfo circle = getCircleInfo(pathE);
                    if (circle != null&&checkCircleInfo(layer,circle)) {
                        circle.id = circleId;
                        layer.add(circle);
                        circleId++;
                    }
                }
                // Emptiness is judged by the cx-bearing elements found, not by the accepted
                // circles. A layer holding only paths fails, while a layer whose shapes were all
                // rejected passes with circleNum 0.
                if (baseElements.size() <= 0) {
                    RxJavaUtil.runOnUI(() -> {
                        showEmptyLayerMessage();
                    });
                    isError = true;
                    return null;
                }
                layer.id = layerId;
                layer.circleNum = layer.values().size();
                gameRes.addLayer(layer);
                layerId++;
            }
            gameRes.layerNum = gameRes.values().size();
            if (gameRes.layerNum <= 0) {
                RxJavaUtil.runOnUI(() -> {
                    showNoLayerMessage();
                });
                isError = true;
                return null;
            }

            gameRes.isEncryption = true;
            gameRes.encryptionType = "aes128";

            //解析json
            String resDesPath = ConstantUtil.getMyAppPath() + "root_res/res/" + fileName.replace("svg", "tj");
            String resMDesPath = ConstantUtil.getMyAppPath() + "root_res/res_m/" + fileName.replace("svg", "tj");
            FileUtil.delFileIfExists(resDesPath);
            FileUtil.delFileIfExists(resMDesPath);

            Gson gson = new Gson();
            String json = gson.toJson(gameRes);

            AES128 aes128 = new AES128(50);
            try {
                FileUtil.delFileIfExists(resDesPath);
                FileUtil.delFileIfExists(resMDesPath);
                // res_m gets the plain JSON. res gets the AES128 ciphertext of the same JSON,
                // keyed by the UTF-8 bytes of AppConstantUtil.KEY, and only that path is returned.
                FileUtil.Writer.writeFile(json, resMDesPath, "UTF-8");
                String keyStr = AppConstantUtil.KEY;
                String encryptedStr = aes128.encrypt(json, keyStr.getBytes("UTF-8"));
                FileUtil.Writer.writeFile(encryptedStr,resDesPath);

                return resDesPath;

            } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException e1) {
                // A crypto failure is only printed and the method returns null, possibly after the
                // plain JSON has already been written.
                e1.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /* ────────────────────────────────────────────── private methods ────────────────────────────────────────────── */


    /*
        拿到圆圈信息
     */
    private GameResCircleInfo getCircleInfo(Element e) {
        // The class gives the color group and fill, and the tag decides which attributes supply
        // the center and radius. A missing class, an unparseable color or an unknown tag returns
        // null and sets isError; a path returns null without an error.
        String tag = e.tagName();
        String colorClass="."+e.className();
        // className is empty when there is no class attribute, which leaves just the dot.
        if(colorClass.equals(".")){
            handler.post(this::showMissingColorClassMessage);
            isError=true;
            return null;
        }
        String colorstr=colorMap.get(colorClass);
        int group;
        // The group is claimed before the color is checked, so a shape that then fails still takes
        // a group index. Example: classes .st2, .st0, .st2 get groups 0, 1, 0.
        if(colorList.contains(colorClass)){
            group=colorList.indexOf(colorClass);
        }else {
            colorList.add(colorClass);
            group=colorList.indexOf(colorClass);
        }

        GameResCircleInfo circle = new GameResCircleInfo();
        circle.groupId =group;
        try {
            // colorstr is null when the class has no entry in the style table; Color.parseColor
            // rejects it and the catch reports the error.
            circle.color = Color.parseColor(colorstr);
        } catch (Exception ex) {
            handler.post(this::showColorParseErrorMessage);
            isError=true;
            return null;
        }
        if(tag.equals("circle")){
            circle.x = Float.valueOf(e.attr("cx"));
            circle.y = Float.valueOf(e.attr("cy"));
            circle.r = Float.valueOf(e.attr("r"));
        }else if(tag.equals("ellipse")){
            circle.x = Float.valueOf(e.attr("cx"));
            circle.y = Float.valueOf(e.attr("cy"));
            // Only rx is used as the radius and ry is ignored.
            circle.r = Float.valueOf(e.attr("rx"));
        }else if(tag.equals("path")){
            SVGTools.pathToCircle(e.toString());
            return null;
        }else{
            handler.post(()->showUnknownTagMessage(tag));
            isError = true;
            return null;
        }
        return circle;
    }


    private boolean checkCircleInfo(GameResLayerInfo layer, GameResCircleInfo circle) {
        // Radius 4 or less is dropped silently, without setting isError. Only circles in the same
        // layer are compared.
        if(circle.r<=4){
            return false;
        }
        for (GameResCircleInfo c:layer.values()) {
            //两个中心点的距离
            float childDis = (float) Equation.getDistanceBy2Dot(c.x, c.y, circle.x, circle.y);
            float minR = Math.min(c.r, circle.r);
            float maxR = Math.max(c.r, circle.r);
            // This test means one circle lies inside the other, within a margin of 2 units. Inside
            // that, a center closer than the smaller radius is a full overlap; otherwise the new
            // circle is rejected only when it is the larger one. Example: kept r=20 at (0,0) and
            // new r=5 at (10,0): 10 < 17, 10 is not < 5 and 5 is not > 20, so the new circle is
            // accepted. A new r=5 at (3,0) gives 3 < 5, a full overlap.
            if(childDis<maxR-minR+2){
                if(childDis<minR){
                    RxJavaUtil.runOnUI(() -> showFullOverlapMessage(circle, c));
                    isError=true;
                    return false;
                }
                else if(circle.r>c.r){
                    RxJavaUtil.runOnUI(() -> showOcclusionMessage(circle, c));
                    isError=true;
                    return false;
                }
            }
        }
        return true;
    }

}
