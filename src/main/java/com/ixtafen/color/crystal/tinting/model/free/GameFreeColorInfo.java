package com.ixtafen.color.crystal.tinting.model.free;

public class GameFreeColorInfo {
    /**
     * No equals override, so two instances with the same color are still different objects.
     */
    public int color;
    public boolean isSelect;
}
