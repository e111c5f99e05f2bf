package com.ixdarix.whenchat.entity.nimcall;

import java.io.Serializable;

/**
 * Serializable settings holder; changing its fields alters the serialized form of stored or passed
 * instances.
 */
public class CallEndInfo implements Serializable {

    public String title = "", subtitle = "", description = "", url = "", imageUrl = "", coverUrl = "";
    public boolean enabled = false;
    public String footer = "";
    public String thumbUrl;
    public String iconUrl;
    public String summary;
    public String label;
    public int level;

    public float weight;
    public int rank;
    public float ratio;

    public int score;
    public int count;
    public int sortOrder;

}
