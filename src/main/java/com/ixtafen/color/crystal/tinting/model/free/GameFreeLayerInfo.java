/*
 * One layer of free-colouring circles with a visibility flag and the highest circle id stored so
 * far, which GameFreeConfigInfo.getCircleNewId uses to number new circles.
 */
package com.ixtafen.color.crystal.tinting.model.free;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameFreeLayerInfo implements Serializable {
    private static final long serialVersionUID = 231008818399000303L;
    public int id;
    public boolean isShow;
    /**
     * Only grows: add raises it, and removing circles through values() never lowers it.
     */
    public int maxCircleId = 0;

    private final List<GameFreeCircleInfo> circleInfoList = Collections.synchronizedList(new ArrayList<>());

    public GameFreeLayerInfo(int id, boolean isShow) {
        this.id = id;
        this.isShow = isShow;
    }

    public List<GameFreeCircleInfo> values() {
        return circleInfoList;
    }

    public void add(@NonNull GameFreeCircleInfo gameFreeCircleInfo) {
        // position is the index the circle takes at the end of the list, e.g. 0 for the first one
        // added; removals do not renumber the others.
        gameFreeCircleInfo.position = circleInfoList.size();
        circleInfoList.add(gameFreeCircleInfo);
        int circleId = gameFreeCircleInfo.getId();
        if (circleId > maxCircleId) {
            maxCircleId = circleId;
        }
    }

    public boolean containsId(int id) {
        for (GameFreeCircleInfo circleInfo : circleInfoList) {
            if (circleInfo.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public int getCircleNum() {
        return circleInfoList.size();
    }

}
