/*
 * Splits a bitmap into regions of transparent pixels that are bounded by non-transparent ones, and
 * answers which region a given pixel belongs to. createIndexArrayFast marks the walls in srcArray
 * and walks the rows top to bottom. At each transparent pixel not yet labelled, it calls scanArea
 * to flood fill that region into dstBool and indexArray under a fresh id, then crops the region's
 * bounding box into an AreaBlock kept in indexMap. getAreaFast must run afterwards: it maps a
 * pixel to its id, redraws that mask into a bitmap and returns circle data placed on the box.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.ixtafen.color.crystal.tinting.model.CircleInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class AreaHelper {


    /**
     * Size of the bitmap last indexed; scanArea uses these values as its bounds.
     */
    private int width;
    private int height;
    /**
     * Indexed [x][y]; true marks a non-transparent pixel, which acts as a wall for the flood fill.
     */
    private boolean[][] srcArray;
    /**
     * Scratch mask of the area filled by the latest scanArea call, indexed [x][y].
     */
    private boolean[][] dstBool;
    private Stack<SeedPoint> stackSeed;
    /**
     * Maps each area id, counted from 1, to its cropped mask and offset.
     */
    private Map<Short,AreaBlock> indexMap;
    /**
     * Area id of every pixel, indexed [x][y]; 0 means the pixel is opaque or not yet labelled.
     */
    private short[][] indexArray;
    private Paint mPaint;


    public void createIndexArrayFast(Bitmap bm){
        width= bm.getWidth();
        height= bm.getHeight();
        // The arrays are allocated only while null, so they keep the size of the first bitmap
        // indexed.
        if(srcArray==null) {
            srcArray=new boolean[width][height];
        }
        if (indexMap==null){
            indexMap=new HashMap<>();
        }
        if (indexArray==null){
            indexArray=new short[width][height];
        }
        else {
            // Labels left from an earlier bitmap are reset to 0, so every pixel counts as
            // unlabelled again.
            for (int x=0;x<width;x++){
                for (int y=0;y<height;y++){
                    indexArray[x][y]=0;
                }
            }
        }
        for (int x=0;x<width;x++){
            for (int y=0;y<height;y++){
                // Only a pixel exactly equal to Color.TRANSPARENT is fillable; every other value
                // is a wall.
                boolean isdraw=(bm.getPixel(x,y)==Color.TRANSPARENT)?false:true;
                srcArray[x][y]=isdraw;
            }
        }
        // Ids start at 1 because 0 in indexArray means unlabelled; they are held in a short.
        short currId=1;
        // The scan is row-major, so the first pixel found in any area lies in its top row, and the
        // box search can start at row y.
        for (int y=0;y<height;y++){
            for (int x=0;x<width;x++){
                if (indexArray[x][y]==0){
                    if (srcArray[x][y]==false){
                        scanArea(x,y,currId);
                        // bounding box of the area just scanned
                        int lineMinX=width-1;
                        int lineMaxX=0;
                        int lineMinY=height-1;
                        int lineMaxY=height-1;
                        // firstFlag fixes lineMinY to the first row, which is always y. hasFlag
                        // starts true so that row is never taken as empty.
                        boolean firstFlag=true;
                        boolean hasFlag=true;
                        for (int ty=y;ty<height;ty++){
                            boolean hStart=false;
                            // Columns up to width-2 are scanned here; a run that covers the last
                            // column, or is still open at the end, is closed after the loop.
                            for (int tx=0;tx<width-1;tx++){
                                if (dstBool[tx][ty]==true){
                                    hasFlag=true;
                                    if (hStart==false){
                                        hStart=true;
                                        if (tx<lineMinX){
                                            lineMinX=tx;
                                        }
                                    }
                                }
                                else {
                                    // A run closes at tx-1 when a non-area pixel follows it. For
                                    // example, in row F T T F the run opens at 1 and closes at
                                    // tx=3, so lineMaxX becomes 2.
                                    if (hStart==true){
                                        hStart=false;
                                        if (tx-1>lineMaxX){
                                            lineMaxX=tx-1;
                                        }
                                    }
                                }
                            }
                            if (firstFlag==true){
                                lineMinY=ty;
                                firstFlag=false;
                            }
                            if (dstBool[width-1][ty]){
                                if (width-1>lineMaxX){
                                    lineMaxX=width-1;
                                }
                                hasFlag=true;
                            }
                            else{
                                if (hStart==true){
                                    if (width-2>lineMaxX){
                                        lineMaxX=width-2;
                                    }
                                }
                            }
                            // A filled area is connected, so its rows are contiguous, and the
                            // first row without area pixels ends the search. lineMaxY then holds
                            // that empty row, or height-1 if the loop runs to the bottom.
                            if (hasFlag==false){
                                lineMaxY=ty;
                                break;
                            }
                            hasFlag=false;
                        }
                        // Bounds are inclusive, so columns 3..7 give w=5. h also counts the row
                        // where the search stopped.
                        int w=lineMaxX-lineMinX+1;
                        int h=lineMaxY-lineMinY+1;
                        boolean[][] maskBool=new boolean[w][h];
                        for (int tx=lineMinX;tx<=lineMaxX;tx++) {
                            // Each column is copied from lineMinY, so maskBool[0][0] is image
                            // pixel (lineMinX, lineMinY).
                            System.arraycopy(dstBool[tx], lineMinY, maskBool[tx - lineMinX], 0, h);
                        }
                        AreaBlock block=new AreaBlock(maskBool,lineMinX,lineMinY);
                        indexMap.put(currId,block);
                        currId++;
                    }
                }
            }
        }
        Log.i("AreaHelper", "size: "+(short) (currId-1));
    }

    public CircleInfo getAreaFast(int x,int y) {
        if(mPaint==null){
            mPaint=new Paint();
            mPaint.setColor(Color.BLACK);
        }
        // x and y must lie inside the bitmap last indexed; an opaque pixel has id 0 and yields
        // null.
        short currId=indexArray[x][y];
        if (currId==0){
            return null;
        }
        AreaBlock block=indexMap.get(currId);
        boolean[][] maskBool=block.getMask();
        // redraw the area mask into a bitmap line by line
        Bitmap bitmap=Bitmap.createBitmap(maskBool.length,maskBool[0].length, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        boolean hStart=false;
        int startX=0;
        for (int ty=0;ty<maskBool[0].length;ty++){
            for (int tx=0;tx<maskBool.length;tx++){
                if (maskBool[tx][ty]){
                    if (hStart==false){
                        hStart=true;
                        startX=tx;
                    }
                }
                else{
                    if (hStart){
                        hStart=false;
                        // A run closes at the first unset pixel and is drawn from startX to tx,
                        // between rows ty and ty+1.
                        canvas.drawLine(startX,ty,tx,ty+1,mPaint);
                    }
                }
            }
            if (hStart){
                hStart=false;
                // A run still open at the end of the row reaches the last mask column and is drawn
                // out to the mask width.
                int endX=maskBool[maskBool.length-1][ty]?maskBool.length:maskBool.length-1;
                canvas.drawLine(startX,ty,endX,ty+1,mPaint);
            }
            else{
                if (maskBool[maskBool.length-1][ty]){
                    canvas.drawPoint(maskBool.length-1,ty,mPaint);
                }
            }
        }
        CircleInfo info=new CircleInfo();
        // The radius is half the mask width, and the same r offsets both coordinates. For example,
        // width 9 gives r=4 and a centre at (left+4, top+4), whatever the mask height.
        info.setR(bitmap.getWidth()/2);
        info.setX(block.getLeft()+info.r);
        info.setY(block.getTop()+info.r);
        // The color is read back from the centre of the bitmap just drawn; pixels left undrawn
        // stay transparent.
        info.setColor(bitmap.getPixel(bitmap.getWidth()/2,bitmap.getHeight()/2));
        return info;
    }

    // scanline flood fill of the area around (x,y), marking its pixels with id
    public void scanArea(int x,int y,short id) {
        // dstBool is wiped on every call, so it holds only the area being filled, while indexArray
        // keeps ids across calls.
        if (dstBool==null){
            dstBool=new boolean[width][height];
        }
        else {
            for (int tx=0;tx<width;tx++){
                for (int ty=0;ty<height;ty++){
                    dstBool[tx][ty]=false;
                }
            }
        }
        if(stackSeed==null){
            stackSeed=new Stack<SeedPoint>();
        }
        else {
            stackSeed.clear();
        }
        int start,end,xx,yy;

        // A seed that is already filled is skipped when popped, so duplicate seeds on the stack do
        // no harm.
        stackSeed.push(new SeedPoint(x,y));
        while(!stackSeed.isEmpty()) {
            SeedPoint seed=stackSeed.pop();
            if(dstBool[seed.x][seed.y])
                continue;

            xx=seed.x-1;
            yy=seed.y;
            // The walk stops at the first wall, or runs off the edge and ends through the caught
            // index exception. For example, walking left from x=2 with no wall reaches -1, giving
            // start=0.
            try {
                while(!srcArray[xx][yy])
                    xx--;
            }
            catch (Exception ee) {
            }
            start=xx+1;
            xx=seed.x+1;
            yy=seed.y;
            try {
                while(!srcArray[xx][yy])
                    xx++;
            }
            catch (Exception ee) {}
            end=xx-1;
            for(int i=start;i<=end;i++) {
                dstBool[i][seed.y]=true;
                indexArray[i][seed.y]=id;
            }
            //填充下一行 (y+1)
            if(seed.y<height-1) {
                // In the next row, each fillable, unfilled pixel inside start..end-1 that has a
                // wall to its right is pushed, one seed per run. The check after the loop pushes
                // end for a run that continues past the span.
                for(int i=start;i<end;) {
                    i++;
                    if(!srcArray[i-1][seed.y+1]&!dstBool[i-1][seed.y+1]
                            &srcArray[i][seed.y+1])
                        stackSeed.push(new SeedPoint(i-1,seed.y+1));
                }
                if(!srcArray[end][seed.y+1]&!dstBool[end][seed.y+1])
                    stackSeed.push(new SeedPoint(end,seed.y+1));
            }
            //填充上一行 (y-1)
            if(seed.y>0) {
                // The same seeding is done for the row above, so the fill spreads both ways from
                // any seed.
                for(int i=start;i<end;) {
                    i++;
                    if(!srcArray[i-1][seed.y-1]&!dstBool[i-1][seed.y-1]
                            &srcArray[i][seed.y-1])
                        stackSeed.push(new SeedPoint(i-1,seed.y-1));
                }
                if(!srcArray[end][seed.y-1]&!dstBool[end][seed.y-1])
                    stackSeed.push(new SeedPoint(end,seed.y-1));
            }
        }
    }

    private class SeedPoint{
        public int x,y;
        public SeedPoint(int vx,int vy) {
            x=vx;
            y=vy;
        }
    }

    /**
     * One area's bounding-box mask, indexed [x][y], whose top-left corner sits at (left, top) in
     * image pixels.
     */
    private class AreaBlock{

        private boolean[][] mask;

        private int left;

        private int top;

        public AreaBlock(boolean[][] mask, int left, int top) {
            this.mask = mask;
            this.left = left;
            this.top = top;
        }

        public boolean[][] getMask() {
            return mask;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }
    }


}
