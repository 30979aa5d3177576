package com.nornetix.app.android.captain.core.model;

/**
 * Immutable help video row shown on the tutorial tab.
 */
public class Tutorial {
    private int id;
    private String title;
    private String description;
    private String url;

    public Tutorial(int id, String title, String description, String url) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
