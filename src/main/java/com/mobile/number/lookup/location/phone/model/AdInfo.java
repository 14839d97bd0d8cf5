/*
 * An immutable holder filled in its constructor; any field may be null, and an item with a null
 * category matches no category in CategoryAdapter.
 */
package com.mobile.number.lookup.location.phone.model;

/**
 * A promoted app: its name, image, store link and app-centre category.
 */
public class AdInfo {

    private String appName;
    private String imageUrl;
    private String appUrl;
    private String category;

    public AdInfo(String appName, String imageUrl, String appUrl, String category) {
        this.appName = appName;
        this.imageUrl = imageUrl;
        this.appUrl = appUrl;
        this.category = category;
    }

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getCategory() {
        return category;
    }
}
