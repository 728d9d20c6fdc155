/*
 * Color palette config: an ordered list of Color entries, each holding an id, color strings and
 * background options.
 */
package com.ixtafen.color.crystal.tinting.model;

import java.util.ArrayList;
import java.util.List;

public class ColorConfigInfo {
    private List<Color> colorList = new ArrayList<>();
    public int version = 1;

    public void add(Color color){
        colorList.add(color);
    }

    public List<Color> values(){
        return colorList;
    }

    /**
     * The inner classes are non-static, so each instance needs an enclosing ColorConfigInfo.
     */
    public class Color {
        public List<Background> backgrounds = new ArrayList<>();
        public int bgSize;
        public int colorSize;
        public String[] colors;
        public int id;
    }

    public class Background {
        public String color;
        public String foot;
        public String head;
        public int type;
    }
}
