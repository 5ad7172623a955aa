package com.norleno.gamebox.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * A section of the home page: itemType picks its layout, key the inner list style.
 */
public class SuggestEntity implements MultiItemEntity {
    private int itemType;
    private String label;
    private String key;
    private List<GameItemResult> entityList;

    public int getItemType() {
        return itemType;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public List<GameItemResult> getEntityList() {
        return entityList;
    }
}
