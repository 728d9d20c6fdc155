/*
 * Plain circle record with id, group, color, radius and position, convertible to and from
 * CircleInfo. Only these six fields are carried across in either direction.
 */
package com.ixtafen.color.crystal.tinting.model;

public class GameResCircleInfo {
    public int id;
    public int groupId = 0;
    public int color = 0;
    public float r = 0f;
    public float x = 0f;
    public float y = 0f;

    public GameResCircleInfo() {}

    /**
     * id is copied here along with the other fields.
     */
    public GameResCircleInfo(CircleInfo circleInfo) {
        this.id = circleInfo.id;
        this.groupId = circleInfo.groupId;
        this.color = circleInfo.color;
        this.r = circleInfo.r;
        this.x = circleInfo.x;
        this.y = circleInfo.y;
    }

    public CircleInfo toCircleInfo() {
        // All other CircleInfo fields keep whatever values its no-argument constructor gives them.
        CircleInfo circleInfo = new CircleInfo();
        circleInfo.groupId = groupId;
        circleInfo.color = color;
        circleInfo.x = x;
        circleInfo.y = y;
        circleInfo.r = r;
        circleInfo.id = id;
        return circleInfo;
    }
}
