/*
 * One history entry for free colouring, tagged with one of the TYPE constants. It holds single
 * old, new and base circles, group, colour and texture values, a keyed map of circles and a plain
 * list of circles.
 */
package com.ixtafen.color.crystal.tinting.model.free;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameFreeHistoryInfo {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_DEL = 2;
    public static final int TYPE_ADD = 3;
    public static final int TYPE_ADD_LIST = 4;
    public static final int TYPE_DEL_LIST = 5;

    public int type;
    private Map<Integer, GameFreeCircleInfo> circleInfoMap = new HashMap<>();
    private List<GameFreeCircleInfo> gameFreeCircleInfoList = new ArrayList<>();
    public GameFreeCircleInfo gameFreeCircleInfoNew;
    public GameFreeCircleInfo gameFreeCircleInfoOld;
    public GameFreeCircleInfo gameFreeCircleInfoBase;
    public int groupIdBase;
    public int groupIdNew;
    public int colorNew;
    public int textureIdNew;

    /**
     * Keys each circle by layerId * 10000 + id; for example layer 2, id 37 gives 20037. Keys stay
     * distinct only while ids are below 10000, and a later circle with the same key replaces the
     * earlier one.
     */
    public void addGroupAll(List<GameFreeCircleInfo> list) {
        for (GameFreeCircleInfo circleInfo : list) {
            circleInfoMap.put(circleInfo.layerId * 10000 + circleInfo.getId(), circleInfo);
        }
    }

    public Map<Integer, GameFreeCircleInfo> getGroupValues() {
        return circleInfoMap;
    }

    @Nullable
    public GameFreeCircleInfo getGroupValue(@NonNull GameFreeCircleInfo circleInfo) {
        // Uses the same key formula as addGroupAll, so a lookup matches only if the circle's
        // layerId and id are unchanged since it was stored.
        int key = circleInfo.layerId * 10000 + circleInfo.getId();
        return circleInfoMap.containsKey(key) ? circleInfoMap.get(key) : null;
    }

    public void addAllList(List<GameFreeCircleInfo> list) {
        gameFreeCircleInfoList.addAll(list);
    }

    public List<GameFreeCircleInfo> allList() {
        return gameFreeCircleInfoList;
    }
}
