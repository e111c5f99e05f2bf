/*
 * Stand-in for the in-app billing helper's result type (com.googlebilling.util.IabResult, a copy of
 * Google's in-app billing sample), which is not available.
 */
package com.googlebilling.util;

/**
 * The outcome of a billing operation: a response code (0 = success) and a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // The library describes the response code in words here; this prints the number.
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
