/*
 * Splits the raw payment result on ';' and keeps the text inside the braces of the resultStatus
 * and result fields. A null input leaves both fields null.
 */
package com.qualerex.vip.core.utils;

/**
 * Parses the pay SDK result "resultStatus={..};memo={..};result={..}" (memo is not kept).
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because that name also starts with "result"; in the
            // other order its value would be stored as result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    /** The text between "key={" and the last "}". */
    private static String value(String part, String key) {
        String prefix = key + "={";
        // For "result={ok}" the value starts just after "result={" and ends at the last '}',
        // giving "ok"; using the last brace keeps braces nested inside the value.
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
