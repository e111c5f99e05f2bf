/*
 * Reads the channel code and name from the ChannelInfo.xml asset with a pull parser, parsing it
 * again on every call; getChannelCode turns a failed load into an empty code.
 */
package com.ixdarix.whenchat.entity;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * 渠道信息
 */
public class ChannelInfo {

    /**
     * 渠道编码
     */
    public String channelCode = "";
    /**
     * 渠道名称
     */
    public String channelName = "";

    public static ChannelInfo load(Context context) {
        ChannelInfo channelInfo = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(context.getResources().getAssets().open("ChannelInfo.xml"), "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The parser reports this event first, so the tag branches below always
                        // have an object to fill.
                        channelInfo = new ChannelInfo();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Tags are matched by name at any depth, and a repeated tag overwrites the
                        // earlier value; e.g. <ChannelCode>abc</ChannelCode> alone sets
                        // channelCode to "abc" and leaves channelName empty.
                        if ("ChannelCode".equals(name)) {
                            channelInfo.channelCode = parser.nextText();
                        } else if ("ChannelName".equals(name)) {
                            channelInfo.channelName = parser.nextText();
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A missing asset or malformed XML gives null, never a partly filled object.
            channelInfo = null;
        }
        return channelInfo;
    }

    public static String getChannelCode(Context context) {
        ChannelInfo info = load(context);
        return info == null ? "" : info.channelCode;
    }
}
