/*
 * One menu entry's id, title and icon drawable; MenuAdapter shows the icon and the title and hands
 * the id to its click listener.
 */
package com.xtreampro.xtreamproiptv.models;

import android.graphics.drawable.Drawable;

public final class MenuItem {

    private int id;
    private String title;
    private Drawable icon;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Drawable getIcon() { return icon; }

    public void setIcon(Drawable icon) { this.icon = icon; }
}
