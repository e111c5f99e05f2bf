/*
 * Fetches text configs from the AppWordConfigBrowse port and serves them from a static map keyed
 * by type. The response listener fills the map and saves the raw reply to a file. getWordConfig
 * reloads that file into the map whenever the map is empty, so configs survive a restart, and it
 * can fall back to a default entry.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import proto.AppWordConfigProtos.AppWordConfigBrowseRequest;
import proto.AppWordConfigProtos.AppWordConfigBrowseResponse;
import proto.AppWordConfigProtos.AppWordConfigItem;

/**
 * 文案配置请求
 */
public class WordConfigRequest extends BaseRequest {

    /**
     * Must match the file name the response listener writes, which is spelled out there as a
     * literal.
     */
    private static final String CACHE_FILE_NAME = "AppWordConfigs";

    public final String serviceCode = "11_120";
    /**
     * 登录状态
     */
    public int configType;

    /**
     * Shared with WordConfigResponseListener, which clears and refills it on success.
     */
    static SparseArray<AppWordConfig> cache = new SparseArray<>();

    public WordConfigRequest(int configType) {
        this.configType = configType;
    }

    @Override
    public String getUrl() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        return buildUrl("AppWordConfigBrowse");
    }

    @Override
    public byte[] getBody() {
        AppWordConfigBrowseRequest.Builder build = AppWordConfigBrowseRequest.newBuilder();
        build.setConfigType(configType);
		AppWordConfigBrowseRequest ba = build.build();
		return ba.toByteArray();
    }

    /**
     * 从缓存中获取文案配置
     *
     * @param context 上下文
     * @param type    文案类型
     * @return 文案配置
     */
    public static AppWordConfig getWordConfig(Context context, int type) {
        // Always returns an entry, and a default one when the type is absent.
        return getWordConfig(context, type, true);
    }

    /**
     * 从缓存中获取文案配置
     *
     * @param context        上下文
     * @param type           文案类型
     * @param needDefaultObj 是否需要默认对象
     * @return 文案配置
     */
    public static AppWordConfig getWordConfig(Context context, int type, boolean needDefaultObj) {
        // The file copy is read only when the map is null.
        // After a restart the map is empty: the copy saved by the response listener fills it.
        if (cache.size() == 0) {
            // Runs whenever the map is empty, e.g. on first use after a restart, so every call
            // re-reads the file while no configs are loaded.
            loadConfigs(context);
        }
        AppWordConfig wordConfig = null;
        if (cache != null) {
            wordConfig = cache.get(type);
        }
        // E.g. with type 3 absent, true gives a new default entry and false gives null; a found
        // entry is the shared cached object itself.
        return needDefaultObj && wordConfig == null ? new AppWordConfig() : wordConfig;
    }

    private static SparseArray<AppWordConfig> loadConfigs(Context context) {
        byte[] response = FileUtils.readBytes(context.getFilesDir().getAbsolutePath() + File.separator, CACHE_FILE_NAME);
        SparseArray<AppWordConfig> cache;
        try {
            // Parsing happens before clear, so a file that cannot be parsed leaves the map as it
            // was and the method returns null.
            AppWordConfigBrowseResponse wcs = AppWordConfigBrowseResponse.parseFrom(response);
            // The local variable shadows the static field, hence the class-qualified name.
            WordConfigRequest.cache.clear();
            for (AppWordConfigItem app : wcs.getConfigList()) {
                // If a type repeats, the later item wins.
                WordConfigRequest.cache.put(app.getType(), new AppWordConfig(app));
            }
            cache = WordConfigRequest.cache;
        } catch (Exception e1) {
            e1.printStackTrace();
            cache = null;
        }
        return cache;
    }

    public void fetchConfigs(Context context) {
        // The body comes from a new request typed with AppConfig.loginState; this instance only
        // goes to the listeners.
        WordConfigRequest request = new WordConfigRequest(AppConfig.loginState);

        RequestQueue queue = RequestManager.getInstance(context).getRequestQueue();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                request.getUrl(), new WordConfigResponseListener(this, context), new WordConfigErrorListener(this), null);
        byteRequest.setBody(request.getBody());
        queue.add(byteRequest);
    }
}
