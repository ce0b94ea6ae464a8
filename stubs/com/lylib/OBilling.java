// Stand-in for the billing helper that starts before each payment (not rebuilt): it only logs.
package com.lylib;

import android.content.Context;
import android.util.Log;

public class OBilling {

    public static void startBilling(Context ctx) {
        Log.i("OBilling", "startBilling");
    }
}
