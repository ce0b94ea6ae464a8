// Stand-in for China Mobile's billing SDK (not rebuilt): it answers unpaid (2, failed) unless a test sets it paid.
package cn.cmgame.billing.api;

import android.content.Context;
import android.util.Log;

public class GameInterface {

    private static boolean paid;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    /** For a test's own call only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void doBilling(Context ctx, boolean isRepeated, boolean useSms, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        int resultCode = paid ? 1 : 2;
        Log.i("GameInterface", "doBilling " + billingIndex + " -> " + resultCode);
        callback.onResult(resultCode, billingIndex, String.valueOf(resultCode));
    }
}
