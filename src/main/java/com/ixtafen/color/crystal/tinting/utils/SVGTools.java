/*
 * Recovers a circle from an SVG path string by reading three points and finding the circle through
 * them. The first point is the absolute move-to point. The other two are the endpoints of the
 * first two relative "c" curve commands, each taken as an offset from the move-to point.
 * pathToCircle runs these steps in order and, after logging, returns null as soon as a point is
 * missing.
 */
package com.ixtafen.color.crystal.tinting.utils;

import com.ixtafen.color.crystal.tinting.model.Circle;
import com.tjbaobao.framework.entity.PointF;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGTools {
    private static PointF findPointA(String pathStr){
        // Both coordinates must begin with a nonzero digit, so values such as 0.5 or negative
        // numbers do not match and null is returned.
        Pattern p = Pattern.compile("M([1-9][0-9]*\\.*[0-9]*),([1-9][0-9]*\\.*[0-9]*)");
        Matcher m = p.matcher(pathStr);
        PointF pointFA=null;
        if (m.find()) {
            if(m.groupCount()==2){
                String sx=m.group(1);
                String sy=m.group(2);
                float x=Float.valueOf(sx);
                float y=Float.valueOf(sy);
                pointFA=new PointF(x,y);
                System.out.println("PointA:x="+x+",y="+y);
            }else {
                System.err.println("findPointA->groupCount!=2");
            }
        }
        return pointFA;
    }

    private static PointF findPointB(PointF pointFA,String pathStr){
        // Matches "c" followed by four control-point numbers separated by commas or minus signs,
        // then captures the fifth and sixth numbers, which are the curve's end offset.
        Pattern p1 = Pattern.compile("c-*\\d+\\.*\\d*[,-]\\d+\\.*\\d*[,-]\\d+\\.*\\d*[,-]\\d+\\.*\\d*,*(-*\\d+\\.*\\d*),*(-*\\d+\\.*\\d*)");
        Matcher m1 = p1.matcher(pathStr);
        PointF pointFB=null;
        if (m1.find()) {
            if(m1.groupCount()==2){
                String sx1=m1.group(1);
                String sy1=m1.group(2);
                // A number that fails to parse, or a null pointFA, lands in the catch and leaves
                // the result null.
                try {
                    float x1= pointFA.x+Float.valueOf(sx1);
                    float y1= pointFA.y+Float.valueOf(sy1);
                    pointFB=new PointF(x1,y1);
                    System.out.println("PointB:x="+x1+",y="+y1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                System.err.println("findPointA->groupCount!=2");
            }
        }
        return pointFB;
    }

    private static PointF findPointC(PointF pointFA,String pathStr){
        Pattern p1 = Pattern.compile("c-*\\d+\\.*\\d*[,-]\\d+\\.*\\d*[,-]\\d+\\.*\\d*[,-]\\d+\\.*\\d*,*(-*\\d+\\.*\\d*),*(-*\\d+\\.*\\d*)");
        Matcher m2 = p1.matcher(pathStr);
        // The second find moves on to the second "c" command. Its offset is added to point A, not
        // chained from point B.
        boolean c2Find= m2.find()&&m2.find();
        PointF pointFC=null;
        if (c2Find) {
            if(m2.groupCount()==2){
                String sx1=m2.group(1);
                String sy1=m2.group(2);
                try {
                    float x1= pointFA.x+Float.valueOf(sx1);
                    float y1= pointFA.y+Float.valueOf(sy1);
                    pointFC=new PointF(x1,y1);
                    System.out.println("PointC:x="+x1+",y="+y1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                System.err.println("findPointA->groupCount!=2");
            }
        }
        return pointFC;
    }


    /**
     * Intersects the perpendicular bisectors of AB and BC. For A(10,20), B(15,25), C(20,20): AB's
     * slope of 1 gives k1 = -1 and b1 = 35. BC's slope of -1 gives k2 = 1 and b2 = 5. The centre x
     * is (35-5)/2 = 15, y is 20, and the radius is 5.
     */
    public static Circle getCircleBy3Point(PointF pointFA,PointF pointFB,PointF pointFC) {
        float k1;
        float b1;
        float k2;
        float b2;
        float[] centerPointLine1 = new float[]{
                (pointFA.x + pointFB.x) / 2,
                (pointFA.y + pointFB.y) / 2};
        float CenterX;
        float centerY;
        // A horizontal AB has a vertical bisector, so the centre's x is AB's midpoint and y comes
        // from BC's bisector at that x. If BC is horizontal as well, the bisectors never meet and
        // null is returned.
        if((pointFA.y-pointFB.y)/(pointFA.x-pointFB.x)==0){
            k2=(pointFB.y-pointFC.y)/(pointFB.x-pointFC.x);
            if(k2==0){
                return null;
            }
            k1=-1/k2;
            centerPointLine1[1]=centerPointLine1[0]*k1-(pointFB.x+pointFC.x)/2*k1+(pointFB.y+pointFC.y)/2;
            CenterX=centerPointLine1[0];
            centerY= (float) centerPointLine1[1];
            float r = (float) Math.hypot(centerPointLine1[0] - pointFA.x, centerY - pointFA.y);
            return new Circle(CenterX,centerY,r);
        }
        // perpendicular bisector slopes
        k1=-1/((pointFA.y-pointFB.y)/(pointFA.x-pointFB.x));
        b1= (float) (centerPointLine1[1]-k1*centerPointLine1[0]);
        k2= (pointFB.y-pointFC.y)/(pointFB.x-pointFC.x);
        // A horizontal BC has a vertical bisector at BC's midpoint x, and y is taken from AB's
        // bisector at that x.
        if(k2==0){
            CenterX= (float)((pointFB.x+pointFC.x)/2);
            centerY = (float)(centerPointLine1[1]-k1*centerPointLine1[0] + k1*(pointFB.x+pointFC.x)/2);
            float r = (float) Math.hypot(CenterX - pointFA.x, centerY - pointFA.y);
            return new Circle(CenterX,centerY,r);
        }
        k2=-1/k2;
        b2= (float) ((pointFB.y+pointFC.y)/2 - k2*(pointFB.x+pointFC.x)/2);
        CenterX= (b1-b2)/(k2-k1);
        centerY=k1*CenterX+b1;
        float r = (float) Math.hypot(CenterX - pointFA.x, centerY - pointFA.y);
        return new Circle(CenterX,centerY,r);
    }

    /**
     * For "M10,20c0,0,0,0,5,5c0,0,0,0,10,0" the points are A(10,20), B(15,25) and C(20,20), giving
     * a circle centred at (15,20) with radius 5.
     */
    public static Circle pathToCircle(String pathStr) {
        PointF pointFA = findPointA(pathStr);
        if(pointFA==null){
            System.err.println("pointFA==null,,,,pathStr:"+pathStr);
            return null;
        };
        PointF pointFB = findPointB(pointFA, pathStr);
        if(pointFB==null){
            System.err.println("pointFB==null,,,,pathStr:"+pathStr);
            return null;
        };
        PointF pointFC = findPointC(pointFA, pathStr);
        if(pointFC==null){
            System.err.println("pointFC==null,,,,pathStr:"+pathStr);
            return null;
        };
        return getCircleBy3Point(pointFA, pointFB, pointFC);
    }

}
