/*
 * Drives AppActivity.pay as the Lua side would, after choosing a carrier through the SIM operator
 * code, then reads what reached the Lua bridge stub's call list or the latest dialog. The billing
 * stubs answer unpaid or cancelled unless a test sets them paid. Their flags and the bridge's list
 * are static, so they outlive each test: @Before empties the list and @After resets the flags.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Arbitrary handles for the two Lua callbacks; they only need to differ so each "handle=value"
     * entry shows which callback got it.
     */
    private static final int ON_RESULT = 1;
    private static final int ON_GOODS = 2;

    @Before
    public void clearLua() {
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    @After
    public void unpaid() {
        GameInterface.setPaid(false);
        EgamePay.setPaid(false);
    }

    /**
     * The SIM code must be set before the activity is built, because starting the activity is what
     * picks the carrier.
     */
    private static void payWithSim(String sim, int price, String id) {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator(sim);
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.pay(price, ON_RESULT, ON_GOODS, id);
        // Drains the main looper so callbacks and dialogs posted during payment have run before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void itemPaidThroughChinaMobileReachesLua() {
        GameInterface.setPaid(true);
        payWithSim("46000", 5, "item7");
        // The goods callback gets the item id first, then the result callback gets "success".
        assertEquals(Arrays.asList(ON_GOODS + "=item7", ON_RESULT + "=success"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void unpaidReviveTellsLuaItFailed() {
        // With the China Mobile stub unpaid (code 2), only the result callback fires, with
        // "failed", and no goods are sent.
        payWithSim("46000", 40, "");
        assertEquals(Collections.singletonList(ON_RESULT + "=failed"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void goldPaidThroughChinaTelecomReachesLua() {
        EgamePay.setPaid(true);
        payWithSim("46003", 10, "");
        // With no item id, a price of 10 sends the goods string the code builds for that price.
        assertEquals(Arrays.asList(ON_GOODS + "=5-10", ON_RESULT + "=success"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void cancelledUnicomPurchaseShowsTheDialogAndSendsNothing() {
        payWithSim("46001", 5, "item7");
        // The Unicom stub always answers cancelled, which shows a dialog and calls no Lua
        // callback.
        assertEquals("支付取消", dialogMessage());
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }

    @Test
    public void noSimCallsNoBillingAndShowsTheDialog() {
        payWithSim(null, 5, "item7");
        assertEquals("支付失败,请检查手机卡后重试", dialogMessage());
        // The OBilling stub logs on every start, so an empty log proves no billing began without a
        // carrier.
        assertTrue(ShadowLog.getLogsForTag("OBilling").isEmpty());
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }
}
