package com.ixdarix.whenchat.entity.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import proto.NoticeProtos;

/**
 * This class describe a notification entity object.
 */

public class NoticeMessage {

    /** The notice message id. */
    public String messageId;
    /** The notice message version. */
    public int messageVersion;
    /** The notice id. */
    public String noticeId;

    /** The notice category, see {@link NoticeKind}. */
    public int category;

    /** The notice child category. */
    public int subCategory;

    /** The body type, see {@link NoticeBody#create}. */
    public int bodyType;

    /** The sender id. */
    public String senderId;

    /** The receiver id. */
    public String receiverId;

    /** The create time. */
    public String createTime;

    /** Notice message body. */
    private ByteString serverPayload; // Server corresponding to the protobuf serialized data
    /**
     * Decoded form of serverPayload; null when NoticeBody.create does not know the body type.
     */
    public NoticeBody body;

    /**
     * Set to -1 for notices built by fromBytes; the other constructors leave it at 0.
     */
    public int sendStatus; // config the send status of local notice

    public static final int DEFAULT_SENDER_ID = 100000;

    /**
     * Built lazily and shared; SimpleDateFormat is not thread-safe, so concurrent parsing through
     * this field can corrupt results.
     */
    private static SimpleDateFormat timestampFormat;

    public static final String PERSON_ID_KEY = "PersonID";
    public static final String PERSON_NICK_NAME_KEY = "PersonNickName";
    public static final String PERSON_MEMO_NAME_KEY = "PersonMemoName";
    public static final String PERSON_ICON_IMAGE_KEY = "PersonIconImage";
    public static final String PERSON_KNOWER_TYPE_KEY = "PersonKnowerType";

    public static class NoticeKind {
        public static final int KIND_1000 = 1000;
        public static final int KIND_1001 = 1001;
        public static final int KIND_1002 = 1002;
        public static final int KIND_1003 = 1003;
    }

    public static class MediaFolder {
        public static final String AUDIO = "audio";
        public static final String IMAGE = "image";
    }

    public static class ImageSize {
        public static final int LARGE = 0;
        public static final int SMALL = 1;
    }

    public static class CallState {
        public static final int STATE_CANCEL = 1;
        public static final int STATE_DURATION = 2;
        public static final int STATE_REFUSE = 3;
        public static final int STATE_MISSED = 0;
    }

    /**
     * Parses a server Notice; returns null when the bytes are not a valid Notice, with the error
     * only printed.
     */
    public static NoticeMessage fromBytes(byte[] bytes) {
        NoticeMessage instance = null;
        try {
            NoticeProtos.Notice message = NoticeProtos.Notice.parseFrom(bytes);
            AppLogger.info("消息正文：" + message.toString());
            instance = new NoticeMessage();
            instance.noticeId = message.getNoticeId();
            instance.category = message.getCategory();
            instance.subCategory = message.getSubCategory();
            instance.bodyType = message.getBodyType();
            instance.senderId = message.getSenderId();
            instance.receiverId = message.getReceiverId();
            // Local notification initialization send status value
            instance.sendStatus = -1;
            // Server time is read as GMT+8 with milliseconds and re-rendered in the app's
            // DateUtils format; becomes null if it cannot be parsed.
            instance.createTime = formatTimestamp(message.getCreateTime());
            instance.serverPayload = message.getBody();
            // Body type must be set before this call, since it picks the NoticeBody subclass;
            // unknown types give a null body.
            instance.body = NoticeBody.create(instance.bodyType, instance.serverPayload);
            instance.messageId = message.getMessageId();
            instance.messageVersion = message.getMessageVersion();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Converts a GMT+8 "yyyy-MM-dd HH:mm:ss.SSS" string into the DateUtils format; returns null on
     * a parse failure.
     */
    public static String formatTimestamp(String timestampString) {
        String dateString = null;
        try {
            Date tempDate = getTimestampFormat().parse(timestampString);
            dateString = DateUtils.dateFormat.get().format(tempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    private static SimpleDateFormat getTimestampFormat() {
        if (timestampFormat == null) {
            timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            timestampFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        return timestampFormat;
    }

    private NoticeMessage() {
        super();
    }

    /**
     * Rebuilds a message from a stored detail; sortKey is used as the create time, and body must
     * be non-null or serialize throws.
     */
    public NoticeMessage(NoticeDetail noticeDetail) {
        super();
        if (noticeDetail == null) {
            throw new NullPointerException("noticeDetail cannot be null");
        }

        this.noticeId = noticeDetail.noticeId;
        this.category = noticeDetail.type;
        this.subCategory = noticeDetail.subType;
        this.createTime = noticeDetail.sortKey;
        this.bodyType = noticeDetail.bodyType;
        this.body = noticeDetail.body;
        serverPayload = body.serialize(NoticeBody.DataSource.SERVER);
    }

    public NoticeMessage(int category, int subCategory, NoticeBody noticeBodyObj) {
        super();
        if (noticeBodyObj == null) {
            throw new NullPointerException("noticeBodyObj cannot be null");
        }

        // Notice id is a UUID with dashes removed and uppercased, 32 hex characters.
        this.noticeId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        this.category = category;
        this.subCategory = subCategory;
        this.createTime = DateUtils.dateFormat.get().format(new Date());
        this.bodyType = noticeBodyObj.type;
        this.body = noticeBodyObj;
    }

    /** Serialized body for the server; falls back to the received payload when there is no body */
    public ByteString toByteString() {
        // Serializes the live body when present so local edits win over the payload received from
        // the server.
        return body != null ? body.serialize(NoticeBody.DataSource.SERVER) : serverPayload;
    }

    /**
     * Per-user root under the app files dir, ending with a separator, e.g. files/42/.
     */
    private static String getBaseDir(Context context, int userId) {
        return context.getFilesDir().getAbsolutePath() + File.separator  + userId
                + File.separator ;
    }

    public static String getSubDir(Context context, int userId, String prefix) {
        return getBaseDir(context, userId) + prefix + File.separator ;
    }

    /**
     * Layout is files/<userId>/<prefix>/<friendId>/; mkdirs failure is ignored and the path is
     * still returned.
     */
    private static String getOrCreateDir(Context context, int userId, String prefix, int friendId) {
        String friendDir = getSubDir(context, userId, prefix) + friendId + File.separator ;
        File dir = new File(friendDir);
        if (!dir.exists()){
            dir.mkdirs();
        }
        return friendDir;
    }

    public static String getAudioDir(Context context, int userId, int friendId) {
        return getOrCreateDir(context, userId, MediaFolder.AUDIO, friendId);
    }

    public static String getImageDir(Context context, int userId, int friendId) {
        return getOrCreateDir(context, userId, MediaFolder.IMAGE, friendId);
    }

    /**
     * Compress the image file and store it locally, and return the address of the large image compressed file and small image compressed file
     * @param originalFilePath Original image address
     * @param context Context
     * @param userId Current user ID
     * @param friendId Friend ID
     * @return return the address of the large image compressed file and small image compressed file, or null if failed
     */
    public static String[] compressAndSaveImage(String originalFilePath,
                                                Context context, int userId, int friendId) {
        Bitmap bitmap = null;
        try {
            String imageDir = getImageDir(context, userId, friendId);
            // File names use the current millisecond time, so two saves in the same millisecond to
            // the same friend overwrite each other.
            String originalFileName = System.currentTimeMillis() + ".jpg";
            String largeImageFilePath = imageDir + "L" + originalFileName;
            String smallImageFilePath = imageDir + "S" + originalFileName;

            // Decode only the bounds first to read the image width and height
            BitmapFactory.Options bmpfactoryOptions = new BitmapFactory.Options();
            bmpfactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originalFilePath, bmpfactoryOptions);

            // Downsample while decoding when the (rotated) width exceeds the large image width
            int originalImageWidth = bmpfactoryOptions.outWidth;
            // For 90 or 270 degrees the stored height becomes the displayed width, so it is the
            // value compared with the limit.
            int rotateAngle = ImageUtils.readExifRotation(originalFilePath);
            if (rotateAngle == 90 || rotateAngle == 270) {
                originalImageWidth = bmpfactoryOptions.outHeight;
            }
            if (originalImageWidth > ImageNoticeBody.ORIGINAL_MAX_WIDTH){
                // Integer ratio, so downsampling is coarse: a 4000-pixel width gives inDensity 2,
                // a 2000-pixel decode, and the exact resize below finishes the job.
                bmpfactoryOptions.inDensity=originalImageWidth / ImageNoticeBody.ORIGINAL_MAX_WIDTH;
                bmpfactoryOptions.inTargetDensity=1;
                bmpfactoryOptions.inScaled=true;
            }
            bmpfactoryOptions.inJustDecodeBounds = false;
            // May return null for an unreadable file; null is then returned to the caller.
            bitmap = BitmapFactory.decodeFile(originalFilePath, bmpfactoryOptions);
            if (bitmap == null) {
                return null;
            }
            // Turn the picture according to the direction of the angle
            if (rotateAngle != 0) {
                bitmap = ImageUtils.rotateBitmap(bitmap, rotateAngle);
            }

            // Scale down to the large image width if still wider
            if (bitmap.getWidth() > ImageNoticeBody.ORIGINAL_MAX_WIDTH) {
                // Keeps the aspect ratio: 2000x1500 becomes 1500x1125.
                bitmap = Bitmap.createScaledBitmap(bitmap, ImageNoticeBody.ORIGINAL_MAX_WIDTH,
                        ImageNoticeBody.ORIGINAL_MAX_WIDTH * bitmap.getHeight() / bitmap.getWidth(), true);
            }

            // Create a large image compression file
            FileOutputStream largeOut = new FileOutputStream(new File(largeImageFilePath));
            boolean flag;
            try {
                flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, largeOut);
            } finally {
                largeOut.close();
            }
            if (flag) {
                // If the picture is wider than the thumbnail width, scale it down and save it as the small image

                if (bitmap.getWidth() > ImageNoticeBody.THUMBNAIL_MAX_WIDTH) {
                    // Small image is derived from the already shrunk large bitmap, e.g. 1500x1125
                    // becomes 520x390.
                    bitmap = Bitmap.createScaledBitmap(bitmap, ImageNoticeBody.THUMBNAIL_MAX_WIDTH,
                            ImageNoticeBody.THUMBNAIL_MAX_WIDTH * bitmap.getHeight() / bitmap.getWidth(), true);
                    FileOutputStream smallOut = new FileOutputStream(new File(smallImageFilePath));
                    boolean smallFlag;
                    try {
                        smallFlag = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, smallOut);
                    } finally {
                        smallOut.close();
                    }
                    if (smallFlag){
                        return new String[] {largeImageFilePath, smallImageFilePath};
                    } else{
                        return null;
                    }
                } else{
                    // When the picture is already at most the thumbnail width, both entries point
                    // to the large file.
                    return new String[]{largeImageFilePath, largeImageFilePath};
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Only the last bitmap is recycled; intermediates replaced by rotate or scale are left
            // to the garbage collector.
            if (bitmap != null){
                bitmap.recycle();
            }
        }
    }

    /**
     * Compare two time
     * @return 1 if the first time is later or a time cannot be parsed; 0 if both are equal; -1 if the first time is earlier
     */
    public static int compareTimestamps(String aTimestamp, String bTimestamp) {
        // Defaults to 1, so any parse failure or null input reports the first time as later.
        int flag = 1;
        try {
            Date aDate = DateUtils.dateFormat.get().parse(aTimestamp);
            long aTime = aDate.getTime();
            Date bDate = DateUtils.dateFormat.get().parse(bTimestamp);
            long bTime = bDate.getTime();
            long ret = aTime - bTime;
            if (ret > 0) {
                flag = 1;
            } else if (ret == 0) {
                flag = 0;
            } else {
                flag = -1;
            }
        } catch (Exception e) {
        }
        return flag;
    }
}
