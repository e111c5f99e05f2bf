/*
 * Stand-in for the A/B test SDK's value listener (com.experiment.sdk.api.OnFetchValueListener),
 * which is not available:
 * receives the value of getValueAsync.
 */
package com.experiment.sdk.api;

/**
 * Receives one experiment value.
 */
public interface OnFetchValueListener {

    void onFetchValue(String value);
}
