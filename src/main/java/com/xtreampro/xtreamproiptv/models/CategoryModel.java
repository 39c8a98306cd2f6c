/*
 * A serializable holder of a category's name, id and stream type, so it can travel as an Intent
 * extra; the tests read "All", "-1" and "tv_archive" or "playlist" from the "model" extra.
 */
package com.xtreampro.xtreamproiptv.models;

import java.io.Serializable;

public final class CategoryModel implements Serializable {

    private String categoryName;
    private String categoryId;
    private String streamType;

    public String getCategoryName() { return categoryName; }

    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public String getCategoryId() { return categoryId; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public String getStreamType() { return streamType; }

    public void setStreamType(String streamType) { this.streamType = streamType; }
}
