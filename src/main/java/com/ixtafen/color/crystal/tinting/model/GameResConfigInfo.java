/*
 * Resource index with an update flag, a version, extra entries, topics and recommendation strings;
 * addExtra and addTopic append in call order.
 */
package com.ixtafen.color.crystal.tinting.model;

import java.util.ArrayList;
import java.util.List;

public class GameResConfigInfo {

    public boolean isStopUpdate = false;
    public int version = 0;
    public List<ExtrasInfo> extras = new ArrayList<>();
    public List<TopicsInfo> topics = new ArrayList<>();
    public List<String> recommends = new ArrayList<>();

    public void addExtra(ExtrasInfo extrasInfo){
        this.extras.add(extrasInfo);
    }
    public void addTopic(TopicsInfo topicsInfo){
        this.topics.add(topicsInfo);
    }
}
