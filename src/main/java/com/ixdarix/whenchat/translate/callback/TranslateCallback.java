package com.ixdarix.whenchat.translate.callback;

import com.ixdarix.whenchat.translate.entity.TranslateResult;

import javax.websocket.CloseReason;
import javax.websocket.Session;

/**
 * 翻译回调接口声明
 */

public interface TranslateCallback {
    /**
     * 返回翻译结果
     * @param result 结果对象（封装参考实体）
     */
    void onTranslateResult(TranslateResult result);

    /**
     * 异常回调
     * @param e 异常信息
     */
    void onSessionError(Throwable e);

    /**
     * 连接关闭回调
     * @param reason 必须的关闭回调参数
     */
    void onSessionClose(CloseReason reason);

    /**
     * 连接打开回调
     * @param session 必须的session对象
     */
    void onSessionOpen(Session session);

    /**
     * 收到二进制数据回调
     * @param data 数据
     */
    void onAudioData(byte[] data);
}
