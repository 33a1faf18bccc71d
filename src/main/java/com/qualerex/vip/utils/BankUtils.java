package com.qualerex.vip.utils;

/**
 * Bank card number check (length, digits, Luhn check digit).
 */
public class BankUtils {

    /** "true" for a valid number, otherwise the message to show. */
    public static String luhmCheck(String cardNo) {
        if (cardNo == null || cardNo.length() < 16 || cardNo.length() > 19) {
            return "银行卡号长度必须在16到19位之间";
        }
        if (!cardNo.matches("\\d+")) {
            return "银行卡号必须全为数字";
        }
        int sum = 0;
        for (int i = cardNo.length() - 1, pos = 0; i >= 0; i--, pos++) {
            int d = cardNo.charAt(i) - '0';
            if (pos % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0 ? "true" : "银行卡号校验失败，请检查卡号";
    }
}
