/*
 * Mutable holder for six share-related strings, each with a plain getter and setter and no
 * validation or copying. Every field stays null until its setter is called, so a caller must fill
 * in whatever its consumer later reads.
 */
package com.fenlara.commentui.share.model;

public class ShareInfo {

    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private String iconUrl;
    private String channel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
