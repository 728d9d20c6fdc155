/*
 * Finds colored circles in a bitmap and flood-fills regions with a chosen color, stopping at black
 * pixels (RGB 0), at white and at transparent ones. getCircleByPoint measures one circle by
 * walking outward with getDistance. getCircularList scans the whole bitmap with it and suppresses
 * repeats with a checked mask and checkOk. tintingColor is the only instance method, and it keeps
 * its boundary mask in outStateArray from one call to the next.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.model.CircleInfo;

import java.util.ArrayList;
import java.util.List;

public class TintingUtil {
    /**
     * true marks pixels whose RGB is 0 and pixels already filled. Later calls must pass a bitmap
     * of the same size, because the array is indexed with the current bitmap's width and height.
     */
    public boolean[][] outStateArray = null;
    /**
     * Rejects a candidate whose center is within 10 pixels of a kept circle on both axes, a square
     * window rather than a radius. Example: centers (100,100) and (108,95) conflict; (100,100) and
     * (112,100) do not.
     */
    public static boolean checkOk(CircleInfo circleInfo,List<CircleInfo> circleInfoList){
        for (CircleInfo c: circleInfoList){
            float c1X=c.x;
            float c1Y=c.y;
            if(Math.abs(circleInfo.x-c1X)<10){
                if(Math.abs(circleInfo.y-c1Y)<10){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 通过bitmap 与 位置 得到圆圈信息（中心位置，半径；颜色）
     * @param x 坐标x
     * @param y 坐标y
     * @param bitmap bitmap
     * @return 圆圈信息
     */
    @Nullable
    public static CircleInfo getCircleByPoint(int x, int y, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (x < 0 || x >= bitmap.getWidth() || y < 0 || y >= bitmap.getHeight()) {
            return null;
        }
        int color = bitmap.getPixel(x, y);
        // A black start pixel (RGB 0, any alpha) or a fully transparent one is not inside a
        // circle.
        if (getRGB(color) == 0 || Color.alpha(color) == 0) {
            return null;
        }
        // The center comes from balancing two walks. getDistance counts the pixels read, including
        // the stopping one, so in a run from x=5 to 20 tapped at 10, left gives 7 (10 down to 4)
        // and right gives 12 (10 up to 21). x2 = 10 + 5/2 = 12.5, the run's midpoint, and the
        // vertical pass repeats this on column (int)x2.
        float xl = getDistance(x, y, -1, 0, bitmap);
        float xr = getDistance(x, y, 1, 0, bitmap);
        float centerX = xr - xl;
        float x2 = x + centerX / 2;

        float yt = getDistance((int) x2, y, 0, -1, bitmap);
        float yb = getDistance((int) x2, y, 0, 1, bitmap);
        float centerY = yb - yt;
        float y2 = y + centerY / 2;

        float left = getDistance((int) x2, (int) y2, -1, 0, bitmap);
        float right = getDistance((int) x2, (int) y2, 1, 0, bitmap);
        float top = getDistance((int) x2, (int) y2, 0, -1, bitmap);
        float bottom = getDistance((int) x2, (int) y2, 0, 1, bitmap);

        // The radius is the shortest of the four walks from the center, each counting the center
        // pixel and the boundary pixel; the 0.5 added to the center puts it in the middle of the
        // pixel.
        float r = min(left, right, top, bottom);

        return new CircleInfo(x2 + 0.5f, y2 + 0.5f, r, bitmap.getPixel((int) x2, (int) y2));
    }


    public static List<CircleInfo> getCircularList(Bitmap bitmap){
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();

        // The first pass marks transparent pixels as checked so that the second pass skips them.
        boolean[][] hasChecked = new boolean[w][h];
        List<CircleInfo> circles = new ArrayList<>();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                //外圈
                int color = bitmap.getPixel(x, y);
                if (Color.alpha(color) == 0) {
                    hasChecked[x][y] = true;
                    continue;
                }
                hasChecked[x][y] = false;
            }
        }

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                //外圈
                if (hasChecked[x][y]) {
                    continue;
                }
                hasChecked[x][y] = true;
                int color = bitmap.getPixel(x, y);
                if (Color.alpha(color) == 0 || getRGB(color) == 0 || color == Color.WHITE) {
                    continue;
                }
                CircleInfo circle = getCircleByPoint(x, y, bitmap);
                if (circle == null) {
                    continue;
                }
                // After a detection, a square from r+3 before to r+3 past the center on each axis
                // is marked checked, so the same circle is not found again from its other pixels;
                // the bounds test clips the square at the bitmap edges.
                for (int i = -3; i < circle.r * 2 + 3; i++) {
                    for (int j = -3; j < circle.r * 2 + 3; j++) {
                        int x1 = (int) (circle.x - circle.r + i);
                        int y1 = (int) (circle.y - circle.r + j);
                        if (x1 >= 0 && y1 >= 0 && x1 < w && y1 < h) {
                            hasChecked[x1][y1] = true;
                        }
                    }
                }
                // Circles with radius 5 or less, and circles too close to a kept one, are dropped,
                // but their area stays marked.
                if (circle.r > 5) {
                    if(checkOk(circle,circles)){
                        circles.add(circle);
                    }

                }

            }
        }
        return circles;
    }

    private static float getDistance(int startX, int startY, int stepX, int stepY, Bitmap bitmap) {
        int distance = 0;
        int x = startX;
        int y = startY;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Every pixel read is counted, including the start pixel and the first black, transparent
        // or white pixel. Leaving the bitmap also ends the walk: starting at the last column and
        // stepping right returns 1.
        while (x >= 0 && y >= 0 && x < width && y < height) {
            x += stepX;
            y += stepY;
            int color = bitmap.getPixel(x - stepX, y - stepY);
            distance++;
            if (getRGB(color) == 0 || Color.alpha(color) == 0 || color == Color.WHITE) {
                break;
            }
        }
        return distance;
    }

    private  static String getFangXiang(int stepX, int stepY) {
        // Joins a horizontal label and a vertical label; a zero step adds an empty string for its
        // part.
        return getFangeXiangR(stepX) + getFangeXiangT(stepY);
    }

    private static String getFangeXiangR(int stepX) {
        if (stepX > 0) {
            return "右";
        } else if (stepX < 0) {
            return "左";
        }
        return "";
    }

    private static String getFangeXiangT(int stepY) {
        if (stepY > 0) {
            return "上";
        } else if (stepY < 0) {
            return "下";
        }
        return "";
    }

    private static int getRGB(int color) {
        // Clearing alpha leaves 0 only when red, green and blue are all 0, so black of any opacity
        // counts as a boundary.
        return Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The first argument is required, so an empty varargs still gives a defined result.
     */
    private static float max(float a, float... b) {
        float max = a;
        for (float i : b) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    private static float min(float a, float... b) {
        float min = a;
        for (float i : b) {
            if (i < min) {
                min = i;
            }
        }
        return min;
    }




    /**
     * Mask of the RGB bits; a pixel ANDed with it is 0 only when its RGB is black.
     */
    private static final int OutColor = 0xffffff;

    /**
     * 染色算法
     * @param bitmap 染色bitmap
     * @param x down事件 x
     * @param y down事件y
     * @param color 染色颜色
     */
    public void tintingColor(Bitmap bitmap, int x, int y, int color) {
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        // Built only once per instance from the bitmap as it is at that moment, so colors painted
        // later never become boundaries.
        if(outStateArray == null) {
            outStateArray = new boolean[bitmapWidth][bitmapHeight];
            for (int i = 0; i < bitmapWidth; i++) {
                for (int j = 0; j < bitmapHeight; j++) {
                    outStateArray[i][j] = (bitmap.getPixel(i, j)& OutColor) == 0;
                }
            }
        }
        if(x<0 || y<0 || x>=bitmapWidth || y>=bitmapHeight){
            return;
        }
        // An explicit stack instead of recursion keeps large regions from overflowing the call
        // stack; neighbours are pushed unchecked and tested for bounds when popped.
        List<int[]> pending = new ArrayList<>();
        pending.add(new int[]{x, y});
        while (!pending.isEmpty()) {
            int[] p = pending.remove(pending.size() - 1);
            int px = p[0];
            int py = p[1];
            if(px<0 || py<0 || px>=bitmapWidth || py>=bitmapHeight){
                continue;
            }
            int curColor = bitmap.getPixel(px,py);
            // The fill does not compare pixels with the start color, so it spreads over any other
            // color until it meets exact transparent, opaque white or a masked pixel. Filled
            // pixels stay masked, so a second call on a region that is already tinted changes
            // nothing.
            if(curColor==Color.TRANSPARENT || curColor==Color.WHITE || outStateArray[px][py]) {
                continue;
            }
            bitmap.setPixel(px,py,color);
            // Marked before queuing neighbours so no pixel is filled twice.
            outStateArray[px][py] = true;
            pending.add(new int[]{px-1, py});
            pending.add(new int[]{px+1, py});
            pending.add(new int[]{px, py-1});
            pending.add(new int[]{px, py+1});
        }
    }


}
