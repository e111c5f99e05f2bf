/*
 * Process-wide holder of server-fetched lists. Each fetch method builds a protobuf request stamped
 * with the current AppConfig.loginState, posts its bytes through ConfiguredByteRequest on the
 * RequestManager queue, and leaves handling to a listener pair that receives this manager. For
 * evaluations, the success listener copies items and options into the public lists through
 * setEvaluationList and setEvaluationOptions, then notifies the caller's callback, while the error
 * path reports null. Fetches are asynchronous, so the lists keep their previous contents until a
 * response arrives.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;

import java.util.ArrayList;
import java.util.List;

import proto.ConsumeChatProto;
import app.profile.EvaluateProto;
import proto.guide.GuideTextProto;

/**
 * 从服务器获取数据管理适配器（获取评价列表等）
 *
 */
public class ServerDataManager {
    /*使用Holder方式实现单例模式，安全且无性能压力*/
    public static ServerDataManager getInstance() {
        // The nested holder class is initialised on first access, so the instance is created
        // lazily. Class initialisation guarantees a single object even when several threads call
        // this at once.
        return ServerDataManager.SingletonHolder.instance;
    }

    /**
     * The argument is untyped. For the evaluation list it is an EvaluateProto.EvaluateResponse on
     * success, or null on network or parse failure.
     */
    public interface ResponseCallback {
        /**
         * 响应结果下发
         *
         * @param response 服务器返回结果
         */
        void onResult(Object response);
    }

    private static class SingletonHolder {
        public static final ServerDataManager instance = new ServerDataManager();
    }

    public List<ConsumeChatProto.ConsumeChatItem> consumeChatIcons = new ArrayList<>();
    public List<ConsumeChatProto.ConsumeChatItem> consumeChatTexts = new ArrayList<>();
    /**
     * These two lists are static, so they are shared without going through getInstance, unlike the
     * instance lists around them.
     */
    public static List<String> recentStrings = new ArrayList<>();
    public static List<String> pendingStrings = new ArrayList<>();

    public List<EvaluateProto.EvaluateItem> evaluationList = new ArrayList<>();//评价列表
    public List<EvaluateProto.EvaluateItem> evaluationOptions = new ArrayList<>();//评价选项列表

    public List<String> tagList = new ArrayList<>();

    public List<ConsumeChatProto.ConsumeChatItem> guideTexts = new ArrayList<>();

    /**
     * 获取可选评价项目列表
     *
     * @param context  上下文
     * @param callback 处理结果下发的回调句柄
     */
    public void fetchEvaluationList(final Context context, final ResponseCallback callback) {

        EvaluateProto.EvaluateRequest.Builder requestBuilder = EvaluateProto.EvaluateRequest.newBuilder();
        // The request carries the login state read at call time; a later change does not affect a
        // request already queued.
        requestBuilder.setLoginState(AppConfig.loginState);

        final EvaluateProto.EvaluateRequest postData = requestBuilder.build();

        // Both listeners keep this manager and the callback. Success updates the cache before
        // calling back, and failure calls back with null; both tolerate a null callback.
        Response.Listener<byte[]> responseListener = new EvaluationListResponseListener(this, callback);

        Response.ErrorListener errorListener = new EvaluationListErrorListener(this, callback);

        ConfiguredByteRequest request = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("EvaluationListQuery"),
                responseListener,
                errorListener, null);
        // The body is the serialized protobuf. Nothing is sent until the request joins the shared
        // queue, and results arrive later on the listeners.
        request.setBody(postData.toByteArray());
        // Add a request to RequestQueue.
        RequestManager.getInstance(context).addRequest(request);
    }

    /**
     * 设置缓存中的可提交评价列表
     *
     * @param evaluateList 待缓存的评价列表
     */
    public void setEvaluationList(List<EvaluateProto.EvaluateItem> evaluateList) {

        // Replaces the whole cache only for non-empty input. With 3 cached items, an incoming
        // empty list leaves the 3 in place, while an incoming list of 2 leaves exactly those 2.
        if (evaluateList != null && evaluateList.size() > 0) {
            evaluationList.clear();
            evaluationList.addAll(evaluateList);
        }
    }

    /**
     * 设置缓存中的评价列表选择项目
     *
     * @param optionList 待缓存的评价列表选择项
     */
    public void setEvaluationOptions(List<EvaluateProto.EvaluateItem> optionList) {

        // Applies the same replace-only-if-non-empty rule as setEvaluationList, to the option
        // list.
        if (optionList != null && optionList.size() > 0) {
            evaluationOptions.clear();
            evaluationOptions.addAll(optionList);
        }
    }

    /**
     * 获取消费聊天列表界面中的按钮数据，图标、文字
     *
     * @param context 上下文
     */
    public void fetchConsumeChatCallIcons(final Context context) {

        ConsumeChatProto.ConsumeChatIconRequest.Builder requestBuilder = ConsumeChatProto.ConsumeChatIconRequest.newBuilder();
        requestBuilder.setLoginState(AppConfig.loginState);

        final ConsumeChatProto.ConsumeChatIconRequest postData = requestBuilder.build();

        // This fetch takes no callback. Results go only to the consume-chat listeners, and the
        // success listener also receives the context.
        ConfiguredByteRequest request = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("ConsumeChatCallIconAndShowTextBrowse"),
                new ConsumeChatIconsResponseListener(this, context),
                new ConsumeChatIconsErrorListener(this), null);
        request.setBody(postData.toByteArray());
        // Add a request to RequestQueue.
        RequestManager.getInstance(context).addRequest(request);
    }

    /**
     * 获取引导文本
     *
     * @param context 上下文
     */
    public void fetchGuideTexts(final Context context, int guideType) {

        GuideTextProto.GuideTextRequest.Builder requestBuilder = GuideTextProto.GuideTextRequest.newBuilder();
        // guideType is sent in the request and also given, with this manager, to the response
        // listener.
        requestBuilder.setLoginState(AppConfig.loginState).setGuideType(guideType);

        final GuideTextProto.GuideTextRequest postData = requestBuilder.build();

        ConfiguredByteRequest request = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("GuideTextBrowse"),
                new GuideTextsResponseListener(this, guideType),
                new GuideTextsErrorListener(this), null);
        request.setBody(postData.toByteArray());
        // Add a request to RequestQueue.
        RequestManager.getInstance(context).addRequest(request);
    }
}
