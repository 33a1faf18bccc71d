// Stand-in for the Alipay SDK: a billing stand-in that never pays; every payment answers "user cancelled".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The last order string handed to pay(), for a reader to see what the app asked to be paid. */
    public static volatile String lastPayInfo;

    public PayTask(Activity activity) {
    }

    /** Blocking in the real SDK; here it answers at once with Alipay's user-cancel result (6001). */
    public String pay(String orderInfo) {
        lastPayInfo = orderInfo;
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "stand-in (no payment)";
    }
}
