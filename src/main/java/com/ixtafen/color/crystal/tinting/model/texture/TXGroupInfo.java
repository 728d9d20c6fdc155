/*
 * Groups item entries under one code in an ordered list that addItem appends to and clear empties,
 * keeping the code itself.
 */
package com.ixtafen.color.crystal.tinting.model.texture;

import java.util.ArrayList;
import java.util.List;

public class TXGroupInfo {
    public String code;
    public List<TXItemInfo> items = new ArrayList<>();

    public void addItem(TXItemInfo itemInfo){
        items.add(itemInfo);
    }

    public void clear(){
        items.clear();
    }
}
