/*
 * The constructor splits the raw string on ";" once and keeps the three parts, which the getters
 * then return. Nothing changes after construction.
 */
package com.ixdarix.whenchat.pay;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", read into
 * its three parts. "9000" is paid, "8000" waiting for confirmation, "6001" cancelled.
 */
public class AlipayPayResult {

    /**
     * All three fields start as "", so a null input or a missing key reads as "" and never as
     * null.
     */
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public AlipayPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            // A part is used only when it holds "={" and ends with "}"; other parts are skipped.
            // For example, "memo={};resultStatus={6001}" gives memo "" and resultStatus "6001".
            // Unknown keys are ignored, and a repeated key keeps its last value.
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open);
            String value = part.substring(open + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
