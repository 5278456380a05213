/*
 * Mutable holder for one ad entry that the dialogs build from JSON. Fields start at Java defaults
 * (null, 0, false) until a setter runs. Inline-list parsing fills task code and uuid, while
 * server-fetch parsing fills image size and render type instead, so which fields are set depends
 * on where the ad came from.
 */
package com.fenlara.ad.info;

public class AdInfo {

    private String taskCode;
    private String uuId;
    private String codeId;

    /**
     * The dialogs' parsers never set priority, spaceType, title or clickable, so these keep their
     * defaults unless another caller sets them.
     */
    private int priority;
    private int spaceType;
    /**
     * A string per item, even though AdDisplayHelper reads the top-level showType as an int; an
     * absent value becomes an empty string.
     */
    private String showType;
    private int spaceId;
    /**
     * Read with optLong, so a missing or non-numeric id becomes 0.
     */
    private long adId;
    private String title;
    private String comeId;
    private boolean clickable;

    /**
     * Set only from server responses, and 0 when the response omits them.
     */
    private int imageSizeX, imageSizeY;
    private String renderType;

    public int getImageSizeX() {
        return imageSizeX;
    }

    public void setImageSizeX(int imageSizeX) {
        this.imageSizeX = imageSizeX;
    }

    public int getImageSizeY() {
        return imageSizeY;
    }

    public void setImageSizeY(int imageSizeY) {
        this.imageSizeY = imageSizeY;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComeId() {
        return comeId;
    }

    public void setComeId(String comeId) {
        this.comeId = comeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }
}
