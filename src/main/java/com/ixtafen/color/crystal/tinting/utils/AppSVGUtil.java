/*
 * Loads an SVG with AndroidSVG from a file path, an asset or a stream, and renders it into ARGB
 * bitmaps. getBitmap() draws it at its viewBox size with its own styling. getBitmap(int, int) fits
 * it into a given size with a small margin and turns every circle and path into a white shape with
 * a black outline.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.tjbaobao.framework.utils.SVGUtil;
import com.tjbaobao.framework.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * SVG工具类
 */
public class AppSVGUtil extends SVGUtil {
    /**
     * Stays null when loading failed; both getBitmap methods check it.
     */
    private SVG svg;

    /**
     * Svg构造器
     *
     * @param filename 文件名
     * @return AppSVGUtil
     */
    public static AppSVGUtil build(@NonNull String filename) {
        // A filesystem path is tried first, then assets. On a parse or IO error, svg stays null
        // but an instance is still returned, and both getBitmap methods then yield null.
        AppSVGUtil svgUtil = new AppSVGUtil();
        try {
            File file = new File(filename);
            if (!file.exists()) {
                // Not on disk, so the name is taken as an asset path; when no stream comes back,
                // svg stays null without an exception.
                InputStream inputStream = Tools.getAssetsInputSteam(filename);
                if (inputStream != null) {
                    svgUtil.svg = SVG.getFromInputStream(inputStream);
                    inputStream.close();
                }
            } else {
                FileInputStream inputStream = new FileInputStream(file);
                svgUtil.svg = SVG.getFromInputStream(inputStream);
                inputStream.close();
            }
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return svgUtil;
    }

    /**
     * Svg构造器
     *
     * @param inputStream 输入流
     */
    public static AppSVGUtil build(@NonNull InputStream inputStream) {
        // After a successful parse the given stream is closed here, so the caller must not use it
        // afterwards.
        AppSVGUtil svgUtil = new AppSVGUtil();
        try {
            svgUtil.svg = SVG.getFromInputStream(inputStream);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return svgUtil;
    }

    /**
     * 获取到Bitmap
     *
     * @return 原比例
     */
    public Bitmap getBitmap() {
        if (svg != null) {
            // Bitmap size is the viewBox size truncated to int, so 100.7 x 50.2 gives 100 x 50; a
            // missing viewBox or a non-positive side gives null.
            RectF r = svg.getDocumentViewBox();
            if (r == null) {
                return null;
            }
            float width = r.width();
            float height = r.height();
            if (width > 0 && height > 0) {
                Bitmap newBM = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                Canvas bmCanvas = new Canvas(newBM);
                svg.renderToCanvas(bmCanvas);
                return newBM;
            }
        }
        return null;
    }

    public SVG getSvg() {
        return svg;
    }

    /**
     * 获取到bitmap
     *
     * @param newWidth  新宽度
     * @param newHeight 新高度
     * @return 调整比例
     */
    public Bitmap getBitmap(int newWidth, int newHeight) {
        // Like getBitmap(), gives null when the svg did not load.
        if (svg == null) {
            return null;
        }
        // The fit to the requested size is done by the canvas transform below, not by the
        // document's own aspect-ratio handling.
        svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.UNSCALED);
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // Every shape the renderer draws through drawCircle or drawPath is filled white, then
        // stroked black at 1.5 px, ignoring the SVG's own colors. The passed Paint is modified and
        // ends in stroke style.
        Canvas canvas = new Canvas(bitmap) {
            @Override
            public void drawCircle(float cx, float cy, float radius, @NonNull Paint paint) {
                paint.setColor(Color.WHITE);
                super.drawCircle(cx, cy, radius, paint);
                paint.setColor(0xFF000000);
                paint.setStrokeWidth(1.5f);
                paint.setStyle(Paint.Style.STROKE);
                super.drawCircle(cx, cy, radius, paint);
            }

            @Override
            public void drawPath(@NonNull Path path, @NonNull Paint paint) {
                paint.setColor(Color.WHITE);
                super.drawPath(path, paint);
                paint.setColor(0xFF000000);
                paint.setStrokeWidth(1.5f);
                paint.setStyle(Paint.Style.STROKE);
                super.drawPath(path, paint);
            }
        };
        RectF r = svg.getDocumentViewBox();
        if (r != null) {
            // Adding 5 to each viewBox side leaves a margin, and the translate centres the result.
            // For a 200x200 target and a 95x45 viewBox: scaleW 2, scaleH 4, scale 2, drawn 190x90
            // at offset (5, 55).
            float scaleW = newWidth / (r.width() + 5f);
            float scaleH = newHeight / (r.height() + 5f);
            float scale = Math.min(scaleW, scaleH);
            // Translating before scaling keeps the offsets in target pixels, while the SVG is
            // drawn in viewBox units.
            canvas.translate((newWidth - r.width() * scale) / 2, (newHeight - r.height() * scale) / 2);
            canvas.scale(scale, scale);
            svg.renderToCanvas(canvas);
            return bitmap;
        } else {
            return null;
        }
    }
}
