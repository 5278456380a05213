/*
 * Plain data holder for one ad entry, parsed from the response JSON. AdResponse.AdList holds a
 * list of them, and NativeAdItem and SplashAdItem each wrap one and read it through the getters.
 * Gson fills fields by their names, so renaming a field changes which JSON key it reads.
 */
package com.fenlara.ad.self_support.b;

/**
 * 单个广告对象信息~
 *
 */
public class AdInfo {
    private int duration;
    /**
     * adId and adType are sent with the click report in NativeClickListener.
     */
    private String adId;
    private int priority;
    private int adType;
    private boolean clickable;
    private String description;
    private int width;
    private int height;
    private int position;
    /**
     * The click listeners compare this with the JumpTargets constants to choose how jumpUrl is
     * opened.
     */
    private String jumpType;
    private String title;
    private String iconUrl;
    /**
     * SplashAdItem passes this to its splash view at construction.
     */
    private String imageUrl;
    /**
     * A null or empty value makes a click open nothing, though click callbacks still fire.
     */
    private String jumpUrl;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
