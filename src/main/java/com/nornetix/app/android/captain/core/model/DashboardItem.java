package com.nornetix.app.android.captain.core.model;

/**
 * Dashboard tile: an icon drawable and its label.
 */
public class DashboardItem {
    private int image;
    private String name;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
