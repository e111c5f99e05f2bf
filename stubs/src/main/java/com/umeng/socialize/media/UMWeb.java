/*
 * Stand-in for the Umeng social SDK's web page type (com.umeng.socialize.media.UMWeb), which is not
 * available.
 */
package com.umeng.socialize.media;

/**
 * A web page to share: its address, title, description and thumbnail.
 */
public class UMWeb {

    final String url;
    final String title;
    final String description;
    final UMImage thumb;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return url + " " + title;
    }
}
