/*
 * Checks that each start reads the SIM operator code and sets PlatformSDK.whichOperators to the
 * matching carrier constant, or to 0 when there is no SIM.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.cocos2dx.lua.platform.PlatformSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startPicksTheCarriersBillingFromTheSim() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        String[] sims = {"46000", "46001", "46003", null};
        int[] carriers = {PlatformSDK.CMCC, PlatformSDK.UNICOM, PlatformSDK.CHINANET, 0};
        // whichOperators is static, so each start must overwrite the previous value, including
        // resetting it to 0 after a Telecom SIM.
        for (int i = 0; i < sims.length; i++) {
            shadowOf(telephony).setSimOperator(sims[i]);
            Robolectric.buildActivity(AppActivity.class).setup();
            assertEquals("SIM " + sims[i], carriers[i], PlatformSDK.whichOperators);
        }
    }
}
