/*
 * Maps bracketed emoji codes in chat text to bundled PNG and GIF assets under "emoji/<set>/". The
 * default set's JSON asset is parsed into a static map keyed by every text variant and cached on
 * first use; that map drives matching with EMOJI_PATTERN in containsEmoji, the span builders and
 * the recent-emoji list. Recent emojis persist per user as one comma-separated file of codes in
 * the app's files directory: recordRecentEmojis loads it, moves newly typed codes to the front,
 * trims it and rewrites it. insertEmoji and buildEmojiSpans place static scaled PNG spans, while
 * buildEmojiSpansAsync places animated GIF spans that redraw their TextView.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarix.whenchat.activity.notice.gif.AnimatedGifDrawable;
import com.ixdarix.whenchat.activity.notice.gif.AnimatedImageSpan;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiEntry {

    private static final String DEFAULT_SET_NAME = "default";   // 默认表情集名称
    /**
     * Upper bound on entries kept in the recent file; recordRecentEmojis trims to it after
     * reordering.
     */
    private static final int MAX_RECENT_COUNT = 21;             // 最近使用最大表情数量
    private static final String RECENT_DIR_NAME = "recent";
    /**
     * Built once from the default set by getEmojiMap and then reused; because a failed parse still
     * yields a non-null map, an empty or partial result stays cached for the life of the process.
     */
    private static HashMap<String, EmojiEntry> emojiMapCache;

    /**
     * An opening bracket, one or more characters other than '[', then a closing bracket. For
     * "[a][b]" the class stops at the second '[', so the matcher finds "[a]" and "[b]" separately;
     * for "x[[ok]" it finds "[ok]".
     */
    private static final String EMOJI_PATTERN = "\\[[^\\[]+\\]";

    public String set;
    public String text = "";
    public String pngPath;
    public String gifPath;

    /**
     * Both paths are asset-relative and sit in the set's folder, e.g. set "default" with "01.png"
     * gives "emoji/default/01.png".
     */
    public EmojiEntry(String set, String text, String pngFileName, String gifFileName) {
        this.set = set;
        this.text = text;
        this.pngPath = "emoji/" + set + "/" + pngFileName;
        this.gifPath = "emoji/" + set + "/" + gifFileName;


    }

    /**
     * Identity is the code text alone, so entries made from different text variants of the same
     * image are not equal, and List.contains and remove in recordRecentEmojis match by text.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof EmojiEntry && text.equals(((EmojiEntry) o).text);
    }

    /**
     * 读取图片
     *
     * @param context 上下文
     * @param fileName 文件名
     */
    private static Bitmap loadAssetBitmap(Context context, String fileName) {
        // Returns null when opening or decoding fails, so callers must expect a null bitmap.
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);

        } catch (Throwable e) {
            // Any Throwable, including an OutOfMemoryError while decoding, lands here; a
            // collection is requested and null is returned.
            System.gc();
            System.runFinalization();
        } finally {
            try {
                is.close();
            } catch (Throwable e) {
            }
        }

        return bitmap;
    }

    public static HashMap<String, EmojiEntry> getEmojiMap(Context context) {
        // Only the first call parses; later calls return the same map instance, so every caller
        // shares it.
        if (null == emojiMapCache) {
            emojiMapCache = parseEmojiMap(context, DEFAULT_SET_NAME);
        }
        return emojiMapCache;
    }

    private static HashMap<String, EmojiEntry> parseEmojiMap(Context context, String emojiSet) {
        int i;
        HashMap<String, EmojiEntry> emojiMap = new HashMap<>();
        try {
            String str = readEmojiJson(context, emojiSet);
            JSONArray json = new JSONArray(str);
            // Each JSON element carries three text variants sharing one png and gif, and all three
            // become keys so a code in any variant resolves to the image. A repeated code
            // overwrites the earlier entry; a JSONException ends the loop and keeps the entries
            // added so far.
            for (i = 0; i < json.length(); i++) {
                JSONObject emoji = json.getJSONObject(i);
                emojiMap.put(emoji.getString("text1")
                        , new EmojiEntry(emojiSet, emoji.getString("text1")
                                , emoji.getString("png"), emoji.getString("gif")));
                emojiMap.put(emoji.getString("text2")
                        , new EmojiEntry(emojiSet, emoji.getString("text2")
                                , emoji.getString("png"), emoji.getString("gif")));
                emojiMap.put(emoji.getString("text3")
                        , new EmojiEntry(emojiSet, emoji.getString("text3")
                                , emoji.getString("png"), emoji.getString("gif")));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emojiMap;
    }

    /**
     * Parses the asset again on every call and returns a new list, one entry per JSON element in
     * file order.
     */
    public static ArrayList<EmojiEntry> getEmojiList(Context context) {
        return parseEmojiList(context, DEFAULT_SET_NAME);
    }


    private static ArrayList<EmojiEntry> parseEmojiList(Context context, String emojiSet) {
        ArrayList<EmojiEntry> emojiList = new ArrayList<>();
        try {
            String str = readEmojiJson(context, emojiSet);
            JSONArray json = new JSONArray(str);
            int lang = DeviceUtils.getLanguageType(context);
            for (int i = 0; i < json.length(); i++) {
                JSONObject emoji = json.getJSONObject(i);
                // Reads the single variant "text" + lang, e.g. lang 2 reads "text2"; a missing key
                // throws and the list ends at that element.
                emojiList.add(new EmojiEntry(emojiSet, emoji.getString("text" + lang)
                        , emoji.getString("png"), emoji.getString("gif")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emojiList;
    }

    private static String readEmojiJson(Context context, String emojiSet) {
        // Lines are joined with no separator, which JSON parsing tolerates because line breaks are
        // only whitespace. After an IOException the text read so far, possibly "", is returned and
        // the callers' JSONArray constructor then throws.
        String str = "";
        try {
            InputStream is = context.getAssets().open("emoji/" + emojiSet + ".json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                str += line;
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 加载最近使用的表情
     *
     * @param mContext 上下文
     */
    public static ArrayList<EmojiEntry> loadRecentEmojis(Context mContext, int userId) {
        FileReader fr = null;
        // The file is recent_emoji/<userId> under the app's files directory.
        File recentDir = new File(mContext.getFilesDir().getAbsolutePath()
                + File.separator + "recent_emoji" + File.separator);
        ArrayList<EmojiEntry> recentList = new ArrayList<>(); // 最近使用
        try {
            File recentFile = new File(recentDir, "" + userId);
            if (recentFile.exists()) {
                fr = new FileReader(recentFile);
                String str = "";
                int data;
                while ((data = fr.read()) != -1) {
                    str += (char) data;
                }
                HashMap<String, EmojiEntry> emojiMap = EmojiEntry.getEmojiMap(mContext);
                // Codes that are not keys in the current map are dropped.
                String[] emojis = str.split(",");
                EmojiEntry emoji;
                for (int i = 0; i < emojis.length; i++) {
                    emoji = emojiMap.get(emojis[i]);
                    if (null != emoji) recentList.add(emoji);
                }
            }
        } catch (Exception e) {
            // Any exception yields an empty list rather than a partial one.
            recentList.clear();
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return recentList;
    }

    /**
     * 记录最近使用表情
     *
     * @param mContext 上下文
     * @param content 输入内容
     */
    public static boolean recordRecentEmojis(Context mContext, String content) {
        // record turns true at the first known code; only then is the trimmed list written back,
        // otherwise storage is untouched.
        boolean record = false;
        if (null == mContext || StringUtils.isEmpty(content)) return record;

        HashMap<String, EmojiEntry> emojiMap = EmojiEntry.getEmojiMap(mContext);
        // The logged-in state value is used as the user id for both loading and saving the recent
        // file.
        List<EmojiEntry> recentList = EmojiEntry.loadRecentEmojis(mContext, AppConfig.loginState);

        // 匹配表情
        Pattern pattern = Pattern.compile(EMOJI_PATTERN);
        Matcher matcher = pattern.matcher(content);
        EmojiEntry emoji;
        // Each known code moves to the front in content order, so the last one typed ends first:
        // with recent [y, z] and content "[x][y]", the list becomes [x, y, z] and then [y, x, z].
        // Bracketed text that is not in the map is ignored.
        while (matcher.find()) {
            emoji = emojiMap.get(matcher.group());
            if (null != emoji) {
                record = true;
                if (recentList.contains(emoji)) recentList.remove(emoji);
                recentList.add(0, emoji);
            }
        }
        // 只保留最大数量
        if (recentList.size() > MAX_RECENT_COUNT)
            recentList = recentList.subList(0, MAX_RECENT_COUNT);
        // 若是最近使用表情有更新则记录并保存
        if (record) saveRecentEmojis(mContext, AppConfig.loginState, recentList);
        return record;
    }

    /**
     * 保存最近使用的表情
     *
     * @param mContext 上下文
     */
    private static void saveRecentEmojis(Context mContext, int userId, List<EmojiEntry> recentEmojis) {
        FileWriter fw = null;
        String content = "";
        try {
            File recentDir = new File(mContext.getFilesDir().getAbsolutePath()
                    + File.separator + "recent_emoji" + File.separator);
            // Creates the directory on first save; the file is then overwritten, never appended.
            recentDir.mkdirs();
            File recentFile = new File(recentDir, "" + userId);
            if (!recentFile.exists()) recentFile.createNewFile();
            fw = new FileWriter(recentFile, false);
            for (EmojiEntry emoji : recentEmojis) {
                content += emoji.text + ",";
            }
            // Drops the trailing comma, e.g. codes "[a]" and "[b]" build "[a],[b]," and write
            // "[a],[b]"; an empty list writes "".
            if (content.length() > 1)
                fw.write(content.substring(0, content.length() - 1));
            else
                fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 插入表情
     *
     * @param mContext  上下文
     * @param emoji     表情
     * @param mEditText 输入控件
     */
    public static void insertEmoji(Context mContext, EmojiEntry emoji, EditText mEditText, int maxLength) {
        try {
            // When maxLength is positive and the code would push the text past it, the code goes
            // in as plain text with no image; e.g. max 10 with 8 characters present and "[ab]"
            // gives 12 > 10.
            if (maxLength > 0 && (emoji.text.length() + mEditText.getText().length()) > maxLength) {
                mEditText.getEditableText().insert(mEditText.getSelectionStart(), emoji.text);
            } else {
                // The bitmap side is the field's text size in pixels plus 8, e.g. 40 px gives
                // 48×48.
                int textSize = (int) (mEditText.getTextSize() + 8);
                Bitmap bitmap = Bitmap.createScaledBitmap(loadAssetBitmap(mContext, emoji.pngPath)
                        , textSize, textSize, true);
                ImageSpan imageSpan = new ImageSpan(mContext, bitmap);

                SpannableString spannableString = new SpannableString(emoji.text);
                // The span covers the whole code, so the editable still holds the code text while
                // showing the image.
                spannableString.setSpan(imageSpan, 0,
                        emoji.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Inserts at the selection start; any exception in this method is logged and the
                // field is left unchanged.
                mEditText.getEditableText().insert(mEditText.getSelectionStart(), spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断字符串中是否含有表情
     *
     * @param mContext 上下文
     * @param content 输入内容
     * @return true:含有表情;false:不含表情
     */
    public static boolean containsEmoji(Context mContext, String content) {
        boolean contains = false;
        HashMap<String, EmojiEntry> emojiMap = EmojiEntry.getEmojiMap(mContext);

        // 匹配表情
        Pattern pattern = Pattern.compile(EMOJI_PATTERN);
        Matcher matcher = pattern.matcher(content);
        // Stops at the first code found in the map; bracketed text that is not an emoji does not
        // count.
        while (matcher.find()) {
            if (null != emojiMap.get(matcher.group())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 获取含表情文本
     *
     * @param mContext 上下文
     * @param content  输入内容
     * @param textSize 输入框文字尺寸
     */
    public static SpannableString buildEmojiSpans(Context mContext, String content, float textSize) {
        HashMap<String, EmojiEntry> emojiMap = EmojiEntry.getEmojiMap(mContext);
        SpannableString spannableString = new SpannableString(content);
        // 匹配表情
        Pattern pattern = Pattern.compile(EMOJI_PATTERN);
        Matcher matcher = pattern.matcher(content);
        EmojiEntry emoji;
        while (matcher.find()) {
            emoji = emojiMap.get(matcher.group());
            if (null != emoji) {
                try {
                    Bitmap bitmap = loadAssetBitmap(mContext, emoji.pngPath);
                    // A textSize of zero or less keeps the asset's own pixel size; otherwise the
                    // side is textSize + 8.
                    if (textSize > 0) {
                        int size = (int) (textSize + 8);
                        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    }
                    ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                    // Spans change only how each match is drawn; the characters of the string stay
                    // the same.
                    spannableString.setSpan(imageSpan, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    // A failed image skips only this code; later matches are still processed.
                    e.printStackTrace();
                }
            }
        }
        return spannableString;
    }

    /**
     * 生成异步gif图片
     *
     * @param context  上下文
     * @param content  含表情文本
     * @param textView 显示文本控件
     */
    public static SpannableString buildEmojiSpansAsync(Context context
            , final String content, TextView textView) {

        // Stays null when no known code with an openable GIF is found, so callers receive null
        // rather than a plain string and must handle it.
        SpannableString spannableString = null;
        HashMap<String, EmojiEntry> emojiMap = EmojiEntry.getEmojiMap(context);

        // 匹配表情，添加表情图片
        Pattern pattern = Pattern.compile(EMOJI_PATTERN);
        Matcher matcher = pattern.matcher(content);
        EmojiEntry emoji;
        while (matcher.find()) {
            emoji = emojiMap.get(matcher.group());
            if (null != emoji) {
                InputStream is;
                try {
                    is = context.getAssets().open(emoji.gifPath);
                    // The GIF side is the view's text size plus 10 dp converted to pixels.
                    int gifSize = (int) (textView.getTextSize() + DisplayUtils.dp2px(context, 10));
                    // Each GIF gets its own callback bound to the same TextView, so updates from
                    // the drawable trigger a redraw of that view.
                    TextViewImageCallback textViewImageCallback = new TextViewImageCallback(textView);
                    AnimatedGifDrawable gifDrawable = new AnimatedGifDrawable(is, gifSize, gifSize, textViewImageCallback);
                    if (null == spannableString)
                        spannableString = new SpannableString(content);
                    AnimatedImageSpan imageSpan = new AnimatedImageSpan(gifDrawable);
                    spannableString.setSpan(imageSpan, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return spannableString;
    }
}
