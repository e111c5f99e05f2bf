/*
 * Holds shared constants for the recharge flow: the intent extra key for the entrance, a request
 * code, and the PayType enum, which gives call payments code 1 and recharge payments code 2.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

/**
 * 充值支付相关常量
 */
public class RechargeConstants {
    /**
     * 入口字段键名.
     */
    public static final String ENTRANCE_EXTRA = "Entrance";
    /**
     * 请求码.
     */
    public static final int REQUEST_CODE = 0x101;
    /**
     * 支付种类枚举
     */
    public static enum PayType {
        /**
         * 通话
         */
        CALL(1),
        /**
         * 充值
         */
        RECHARGE(2);

        PayType(int code) {
            this.code = code;
        }

        private int code;

        public int getCode() {
            return code;
        }

        /**
         * Changes the code on the single shared enum constant, so the new value is seen everywhere
         * that PayType is used.
         */
        public void setCode(int code) {
            this.code = code;
        }
    }
}
