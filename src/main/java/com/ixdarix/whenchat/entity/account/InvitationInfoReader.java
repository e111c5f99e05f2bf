/*
 * Reads an invitation code from the InvitationInfo.xml asset with an XML pull parser.
 * loadInvitation steps through the parser events. The START_DOCUMENT event creates the result
 * object. Each InvitationCode element overwrites the stored code with its text, so the last such
 * element wins. Any failure, such as a missing asset or malformed XML, makes the method return
 * null instead of a partly filled object.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * 从 assets 中的 InvitationInfo.xml 读取邀请码。
 */
public class InvitationInfoReader {

    public String invitationCode = "";        // 邀请码
    public String isUse = "";                 // 是否使用

    public static InvitationInfoReader loadInvitation(Context context) {
        InvitationInfoReader invitationInfo = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The asset is decoded as UTF-8, whatever encoding the XML declaration names.
            parser.setInput(context.getResources().getAssets().open("InvitationInfo.xml"), "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // getEventType reports START_DOCUMENT first, so the object exists before
                        // any START_TAG branch uses it.
                        invitationInfo = new InvitationInfoReader();
                        break;
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if ("InvitationCode".equals(nodeName)) {
                            // nextText moves the parser to the matching end tag. If the element
                            // contains child tags it throws, and the catch turns that into a null
                            // result.
                            invitationInfo.invitationCode = parser.nextText();
                        } else if ("IsUse".equals(nodeName)) {

                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            invitationInfo = null;
        }
        return invitationInfo;
    }
}
