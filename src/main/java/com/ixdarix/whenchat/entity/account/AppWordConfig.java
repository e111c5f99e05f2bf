/*
 * One text configuration entry: title, description, image URL and link URL plus a numeric type.
 * The strings default to built-in text and configured URLs.
 */
package com.ixdarix.whenchat.entity.account;

import com.ixdarix.whenchat.config.AppConfig;

import proto.AppWordConfigProtos.AppWordConfigItem;

/**
 * 文案配置信息
 */
public class AppWordConfig {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    /**
     * 默认标题
     */
    public static final String DEFAULT_TITLE = "女生争抢男生的视频交友软件";
    /**
     * 默认描述
     */
    public static final String DEFAULT_DESCRIPTION = "5秒100%接通，一键聊天";
    /**
     * 默认图片地址
     */
    public static final String DEFAULT_ICON_URL = AppConfig.defaultIconUrl;
    /**
     * 默认链接地址
     */
    public static final String SITE_URL = AppConfig.siteUrl;

    /**
     * 标题
     */
    public String title = DEFAULT_TITLE;
    /**
     * 描述信息
     */
    public String description = DEFAULT_DESCRIPTION;
    /**
     * 图片地址
     */
    public String imageUrl = DEFAULT_ICON_URL;
    /**
     * 链接地址
     */
    public String linkUrl = SITE_URL;
    /**
     * 类型
     */
    public int type;

    /**
     * Defaults only; type stays 0, which matches none of TYPE_1 to TYPE_4.
     */
    public AppWordConfig() {
    }

    /**
     * Every field is copied from the item, so an empty value there replaces the default and does
     * not fall back to it.
     */
    public AppWordConfig(AppWordConfigItem app) {
        title = app.getTitle();
        description = app.getDescription();
        imageUrl = app.getImageUrl();
        linkUrl = app.getLinkUrl();
        type = app.getType();
    }
}
