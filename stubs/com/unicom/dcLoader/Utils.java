// Stand-in for China Unicom's billing SDK (not rebuilt): every payment answers cancelled (3).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

    private static final Utils INSTANCE = new Utils();

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int resultCode, int extraCode, String message);
    }

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void pay(Context ctx, String payCode, UnipayPayResultListener listener) {
        listener.PayResult(payCode, 3, 0, "cancelled");
    }

    public void onResume(Context ctx) {
    }

    public void onPause(Context ctx) {
    }
}
