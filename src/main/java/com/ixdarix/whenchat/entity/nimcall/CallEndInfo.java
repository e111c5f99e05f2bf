/*
 * Plain Serializable holder of end-of-call values, with no behavior. The six strings on the first
 * line start empty and enabled starts false, while the later string fields start null.
 */
package com.ixdarix.whenchat.entity.nimcall;

import java.io.Serializable;

/**
 * Serializable end-of-call info holder; changing its fields alters the serialized form of stored or passed
 * instances.
 */
public class CallEndInfo implements Serializable {

    public String callId = "", nickname = "", iconImage = "", url = "", imageUrl = "", callRole = "";
    public boolean enabled = false;
    public String reportReason = "";
    public String thumbUrl;
    public String iconUrl;
    public String summary;
    public String label;
    public int peerId;

    public float weight;
    public int rank;
    public float amount;

    public int userId;
    public int callDuration;
    public int sortOrder;

}
