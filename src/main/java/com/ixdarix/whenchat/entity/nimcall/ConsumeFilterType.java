/*
 * Parcelable filter type for consumption records, plus a shared static list of all known types.
 * fetchTypes sends a protobuf browse request through Volley, and ConsumeTypeListener later
 * rebuilds allTypes from the reply. Until that reply arrives the list keeps its earlier contents,
 * which is empty at first. A failed request changes nothing, because its error listener does
 * nothing.
 */
package com.ixdarix.whenchat.entity.nimcall;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Request;

import java.util.ArrayList;

import app.profile.ChatProtos;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;

public class ConsumeFilterType implements Parcelable {

    /**
     * Local constants for type ids; nothing in this class compares against them.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_VIDEO = 2;

    public static final Parcelable.Creator<ConsumeFilterType> CREATOR = new ConsumeFilterTypeCreator();

    /**
     * Shared, mutable and static: one list for the whole process, replaced in place by
     * ConsumeTypeListener and not guarded by any lock.
     */
    public static ArrayList<ConsumeFilterType> allTypes = new ArrayList<>();

    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * The write order (id, name, icon, tag, selected) must match the reads in the Parcel
     * constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.typeId);
        dest.writeString(this.typeName);
        dest.writeString(this.typeIcon);
        dest.writeString(this.typeTag);
        // A boolean is stored as one byte, 1 or 0, because the write uses writeByte.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public ConsumeFilterType() {

    }

    protected ConsumeFilterType(Parcel in) {

        this.typeId = in.readInt();
        this.typeName = in.readString();
        this.typeIcon = in.readString();
        this.typeTag = in.readString();
        // Any nonzero byte reads back as true, so both 1 and a stray value count as selected.
        this.selected = in.readByte() != 0;
    }

    private int typeId;
    private String typeName;
    private String typeIcon;
    private String typeTag;
    private boolean selected;

    public boolean isSelected() {

        return selected;
    }

    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    public int getTypeId() {

        return typeId;
    }

    public void setTypeId(int typeId) {

        this.typeId = typeId;
    }

    public String getTypeName() {

        return typeName;
    }

    public void setTypeName(String typeName) {

        this.typeName = typeName;
    }

    public String getTypeIcon() {

        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {

        this.typeIcon = typeIcon;
    }

    public String getTypeTag() {

        return typeTag;
    }

    public void setTypeTag(String typeTag) {

        this.typeTag = typeTag;
    }

    /**
     * Sends the current AppConfig.loginState as a POST to "ConsumeChatTypeBrowse" and returns at
     * once. The result arrives later in ConsumeTypeListener. On error nothing happens, so a caller
     * cannot tell failure from a reply that is still pending.
     */
    public static void fetchTypes(Context context) {
        ChatProtos.ConsumeTypeBrowseRequest.Builder consumeBrowseRequestBuilder = ChatProtos.ConsumeTypeBrowseRequest.newBuilder();
        consumeBrowseRequestBuilder.setLoginState(AppConfig.loginState);
        ChatProtos.ConsumeTypeBrowseRequest consumeBrowseRequest = consumeBrowseRequestBuilder.build();
        ConfiguredByteRequest consumeBrowseByteRequest = new ConfiguredByteRequest(Request.Method.POST
                , BaseRequest.buildUrl("ConsumeChatTypeBrowse")
                , new ConsumeTypeListener()
                , new NoOpErrorListener()
                , null);
        // The null passed above is replaced here by the serialized request, which becomes the POST
        // body.
        consumeBrowseByteRequest.setBody(consumeBrowseRequest.toByteArray());
        RequestManager.getInstance(context).addRequest(consumeBrowseByteRequest);
    }

}
