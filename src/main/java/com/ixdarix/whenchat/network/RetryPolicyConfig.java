/*
 * Holds the three settings that each request turns into a Volley DefaultRetryPolicy. On each
 * retry, the timeout grows by itself times the multiplier. For example, 10000 ms with 2 retries
 * and a multiplier of 1 gives attempts of 10000, 20000 and 40000 ms.
 */
package com.ixdarix.whenchat.network;

public class RetryPolicyConfig {
    /**
     * 默认超时时间
     */
    public static final int DEFAULT_TIMEOUT_MS = 10 * 1000;
    /**
     * 重连次数
     * 无需重连
     */
    public static final int DEFAULT_MAX_RETRIES = 0;
    /**
     * “退避乘数”
     * 它用于确定在每次重试尝试中将超时的时间推到多远
     * 这实际上定义了自适应减速的指数。
     * 只有一次重试，该值将被忽略。
     */
    public static final float DEFAULT_BACKOFF_MULTIPLIER = 1f;
    public int timeoutMs;
    public int maxRetries;
    public float backoffMultiplier;

    public RetryPolicyConfig(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
