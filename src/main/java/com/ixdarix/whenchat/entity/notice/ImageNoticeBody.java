/*
 * Carries an image notice as paths to a full image and its thumbnail, stored as a protobuf
 * ImageBody. The type number comes from the caller, so one class can serve more than one body
 * type; NoticeBody.create passes 7. The width limits are read by
 * NoticeMessage.compressAndSaveImage when sizing the saved large and small images.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.AppLogger;

import proto.NoticeProtos;

public class ImageNoticeBody extends NoticeBody {
    /**
     * Widest thumbnail in pixels; a large image at or below this width is reused as its own
     * thumbnail.
     */
    public static final int THUMBNAIL_MAX_WIDTH = 520;
    /**
     * Widest saved large image in pixels; wider sources are downsampled and then scaled to this
     * width.
     */
    public static final int ORIGINAL_MAX_WIDTH = 1500;

    public String originalPath = "";
    public String thumbnailPath = "";
    /**
     * Not read or written by the parsing constructor or serialize, so it never travels in the
     * payload.
     */
    public int[] dimensions;

    /**
     * Shared by both public constructors so the type is set before any path is assigned.
     */
    private ImageNoticeBody(int bodyType) {
        this.type = bodyType;
    }

    public ImageNoticeBody(int bodyType, String originalPath, String thumbnailPath) {
        this(bodyType);
        this.originalPath = originalPath;
        this.thumbnailPath = thumbnailPath;
    }

    public ImageNoticeBody(int bodyType, ByteString payload) {
        this(bodyType);
        try {
            // A malformed payload leaves both paths empty.
            NoticeProtos.ImageBody message = NoticeProtos.ImageBody.parseFrom(payload);
            AppLogger.info(message.toString());
            this.originalPath = message.getOriginalPath();
            this.thumbnailPath = message.getThumbnailPath();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(DataSource dataSrouce) {
        NoticeProtos.ImageBody.Builder builder = NoticeProtos.ImageBody.newBuilder();
        builder.setOriginalPath(this.originalPath).setThumbnailPath(this.thumbnailPath);
        return builder.build().toByteString();
    }

    @Override
    public String getDisplayText(Context context) {
        return context.getString(R.string.wc_notice_image);
    }

    @Override
    public String getSummaryText(Context context) {
        return context.getString(R.string.wc_notice_image);
    }
}
