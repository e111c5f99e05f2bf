/*
 * Keeps the app-wide list of languages and the chosen from and to language codes, shared through
 * one lazily created instance. fetchLanguages first refills that state from the cached response
 * file and stored preferences, then posts a protobuf query. On a good reply,
 * LanguageResponseListener replaces the list, rewrites the cache and saves the codes, while
 * LanguageErrorListener only reports null. findLanguageByCode and getLanguageName read the list
 * for display, and getLocale maps the device language type to a locale tag.
 */
package com.lansalix;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import proto.LanguageProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * 言语类型仓库类
 */
public class LanguageRepository{
    /**
     * Used both as the cache file name under the app files directory and as the endpoint name
     * passed to BaseRequest.buildUrl.
     */
    public static final String CACHE_NAME="LanTypeBrowse";

    /**
     * 转过来得语言
     */
    private String fromLanguage;

    /**
     * 转过去的语言
     */
    private String toLanguage;

    /**
     * Filled in place by loadCachedLanguages and LanguageResponseListener. getLanguages returns
     * this same object, so callers see later updates.
     */
    List<LanguageProtos.LanguageItem> languages=new ArrayList();




    public List<LanguageProtos.LanguageItem> getLanguages() {
        return languages;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    /**
     * The holder idiom means INSTANCE is created only when getInstance first touches this class.
     */
    private static class InstanceHolder {
        public static final LanguageRepository INSTANCE=new LanguageRepository();
    }

    public static LanguageRepository getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public interface FetchCallback{
        void onResult(LanguageProtos.LanguageResponse response);
    }


    /**
     * Returns as soon as the request is queued. The callback runs later with the parsed reply, or
     * with null after a network error or a parse failure. Cached data is loaded first, so the list
     * is usable before any reply arrives.
     */
    public void fetchLanguages(Context context,FetchCallback callback){
        loadCachedLanguages(context);
        LanguageProtos.LanguageQuery.Builder builder=LanguageProtos.LanguageQuery.newBuilder();
        builder.setLoginState(AppConfig.loginState);
        LanguageProtos.LanguageQuery query=builder.build();
        // Posts to the CACHE_NAME endpoint, and both listeners hold this repository and the same
        // callback.
        ConfiguredByteRequest request=new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl(CACHE_NAME),new LanguageResponseListener(this,context,callback),new LanguageErrorListener(this,callback),null);
        // The body is the serialized query, which carries only the login state.
        request.setBody(query.toByteArray());
        RequestManager.getInstance(context).addRequest(request);
    }

    /**
     * 加载缓存文件信息
     * @param context 上下文
     */
    void loadCachedLanguages(Context context){
        // The codes are re-read from preferences on each fetch, so values saved from an earlier
        // good reply survive restarts.
        fromLanguage= PreferenceUtils.getString(context,PrefKeys.fromLanguageKey);
        toLanguage= PreferenceUtils.getString(context,PrefKeys.toLanguageKey);
        // If the cache file is absent or cannot be parsed, the exception is swallowed and the list
        // keeps its previous contents.
        try {
            byte[] typeData = FileUtils.readBytes(context.getFilesDir().getPath(), CACHE_NAME);
            LanguageProtos.LanguageResponse languageResponse = LanguageProtos.LanguageResponse.parseFrom(typeData);
            if (languageResponse != null) {
                List<LanguageProtos.LanguageItem> lis = languageResponse.getLanguageList();
                // An empty cached list is ignored rather than clearing the current one.
                if (lis != null && lis.size() > 0) {
                    languages.clear();
                    languages.addAll(languageResponse.getLanguageList());
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Linear scan that returns the first item whose code matches exactly. It returns null for an
     * empty code, an empty list or no match. For example, with codes [en, zh] and code "zh", the
     * loop stops at index 1.
     */
    public LanguageProtos.LanguageItem findLanguageByCode(String code){
        LanguageProtos.LanguageItem language;
        language=null;
        if(!StringUtils.isEmpty(code) && languages!=null && languages.size()>0){
            for (int i=0;i< languages.size();i++){
                if(code.equals(languages.get(i).getCode())){
                    language=languages.get(i);
                    break;
                }
            }
        }
        return language;
    }

    /**
     * Chooses a name by language type: 1 uses getNameZhCn, 2 uses getNameZhTw, 3 uses getNameEn,
     * and any other value uses getName. A null item gives the placeholder "----".
     */
    public String getLanguageName(LanguageProtos.LanguageItem languageItem,int languageType){
        String name="----";
        if(languageItem!=null){
            AppLogger.info(languageItem.getName()+"=="+languageItem.getNameZhCn()+"=="+languageItem.getNameZhTw()+"=="+languageItem.getNameEn());
            if(languageType==1){
                name=languageItem.getNameZhCn();
            }else if(languageType==2){
                name=languageItem.getNameZhTw();
            }else if(languageType==3){
                name=languageItem.getNameEn();
            }else{
                name=languageItem.getName();
            }
        }
        return name;
    }

    /**
     * Uses the same numbering as getLanguageName: 1 maps to zh-CN, 2 to zh-TW, and every other
     * type to en-US.
     */
    public String getLocale(Context context){
        String lang;
        int languageType= DeviceUtils.getLanguageType(context);
        switch (languageType){
            case 1:
                lang = "zh-CN";

                break;
            case 2:
                lang= "zh-TW";

                break;
            case 3:
                lang = "en-US";

                break;
            default:
                lang = "en-US";

                break;
        }
        return lang;
    }
}
