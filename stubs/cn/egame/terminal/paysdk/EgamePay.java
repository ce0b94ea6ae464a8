// Stand-in for China Telecom's billing SDK (not rebuilt): it answers cancelled unless a test sets it paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {

    private static boolean paid;

    /** For a test's own call only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payCancel(params);
        }
    }
}
