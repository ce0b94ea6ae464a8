/*
 * Routes in-game purchases requested from Lua to one of three carrier billing SDKs, chosen by the
 * SIM operator, and reports the outcome back to Lua. whichOperators is the shared static that pay,
 * onResume and onPause branch on. It starts as UNICOM and initSDK overwrites it with the result of
 * getMNC. pay records the tier, and the matching carrier method posts work to the main looper that
 * picks a pay code and starts that SDK. Each SDK callback goes through payOK or resurgenceFailed,
 * which queue Lua calls onto the GL thread through callLuaFunc or callLuaFuncResurgence.
 */
package org.cocos2dx.lua.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.lylib.OBilling;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.ResourcesUtil;

public class PlatformSDK {
    final static String TAG = "PlatformSDK";
    /**
     * Carrier ids returned by getMNC and stored in whichOperators; getMNC returns 0 when the SIM
     * matches none of them.
     */
    public final static int CMCC = 1;
    public final static int UNICOM = 2;
    public final static int CHINANET = 3;

    /**
     * gold is set by pay to the tier's in-game currency amount, e.g. 40 for price 5 and 500 for
     * price 30, and to 0 for non-currency tiers.
     */
    private static int gold;
    private static int source;

    /**
     * Handler bound to the main looper. The three carrier methods post their SDK calls here, so
     * SDK UI starts on the main thread whatever thread pay runs on.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    // 约定的支付参数
    private static String mOrderId = "";

    /**
     * Prefix of the order id built in pay, which appends a carrier suffix and a UUID, e.g.
     * "unipay_mobile_" followed by the UUID for CMCC.
     */
    public static String MPLATFORM = "unipay";
    /**
     * Stays UNICOM until initSDK runs. It can become 0 when no known SIM is found, which sends pay
     * to its failure dialog and makes onResume and onPause do nothing.
     */
    public static int whichOperators = PlatformSDK.UNICOM;

    /**
     * Detects the carrier once. For CMCC it loads the native library megjb and swallows any
     * Throwable, so a missing library does not stop startup.
     */
    public static void initSDK(Context ctx) {
        whichOperators = getMNC(ctx);
        if (whichOperators == PlatformSDK.CMCC) {
            try {
                System.loadLibrary("megjb");
            } catch (Throwable e) {
            }
        } else if (whichOperators == PlatformSDK.UNICOM) {
            Log.i(TAG, " Utils  init");
        }
    }

    /**
     * Only logs the detected carrier; no state changes here.
     */
    public static void initSDKForActivity(Context ctx) {
        Log.i(TAG, " initSDKForActivity");

        if (whichOperators == PlatformSDK.CMCC) {
            Log.i(TAG, " CMCC ");
        }
        if (whichOperators == PlatformSDK.CHINANET) {
            Log.i(TAG, " CHINANET ");
        }
    }

    /**
     * Product label and billed tier set by pay. priceParams can differ from the incoming price,
     * e.g. price 14 stores 12, price 15 stores 25 and prices 40 and 41 store 1.
     */
    static private String iapId = "";
    static private int priceParams = 0;

    /**
     * price is a tier key, not an amount, and only 1, 5, 6, 10, 14, 15, 20, 21, 30, 31, 40 and 41
     * are matched. An unmatched value keeps the previous iapId, priceParams and gold, and the
     * carrier method then bills with an empty pay code. luaFunction receives the status and
     * luaFunction2 the purchase payload. An empty id means a currency top-up or a revive rather
     * than an item.
     */
    public static void pay(Context ctx, int price, int luaFunction, int luaFunction2, String id) {
        System.out.println("开始支付" + price + "----" + luaFunction);
        // 设置三个全局变量:
        // 支付参数引脚
        // 传进来的价格参数
        // 金币
        if (price == 1) {
            iapId = "每日惊喜";
            priceParams = 1;
            gold = 0;
        } else if (price == 5) {
            iapId = "40元宝";
            priceParams = 5;
            gold = 40;
        } else if (price == 6) {
            iapId = "30体力";
            priceParams = 6;
            gold = 0;
        } else if (price == 10) {
            iapId = "100元宝";
            priceParams = 10;
            gold = 100;
        } else if (price == 14) {
            iapId = "诚意小福袋";
            priceParams = 12;
            gold = 0;
        } else if (price == 15) {
            iapId = "超值大福袋";
            priceParams = 25;
            gold = 0;
        } else if (price == 20) {
            iapId = "VIP特权";
            priceParams = 20;
            gold = 0;
        } else if (price == 21) {
            iapId = "体力王";
            priceParams = 20;
            gold = 0;
        } else if (price == 30) {
            iapId = "500元宝";
            priceParams = 30;
            gold = 500;
        } else if (price == 31) {
            iapId = "一键完成";
            priceParams = 30;
            gold = 0;
        } else if (price == 40) {
            iapId = "首次复活";
            priceParams = 1;
            gold = 0;
        } else if (price == 41) {
            iapId = "原地复活";
            priceParams = 1;
            gold = 0;
        }

        String pName = "";

        // Dispatch on the carrier found at init. Any other value, such as 0, gets only the failure
        // dialog and no Lua callback.
        if (whichOperators == PlatformSDK.CMCC) {
            pName = MPLATFORM + "_mobile";
            mobilePay(ctx, price, luaFunction, luaFunction2, id);
        } else if (whichOperators == PlatformSDK.UNICOM) {
            pName = MPLATFORM + "_unipay";
            unipayPay(ctx, price, luaFunction, luaFunction2, id);
        } else if (whichOperators == PlatformSDK.CHINANET) {
            pName = MPLATFORM + "_telecom";
            egamePay(ctx, price, luaFunction, luaFunction2, id);
        } else {
            showPayResultOffLine(ctx, "支付失败,请检查手机卡后重试");
        }

        // The order id is built after dispatch, while the carrier methods have only posted their
        // work. Both Lua callback helpers reset it to empty when a result comes back.
        mOrderId = pName + "_" + UUID.randomUUID().toString();

    }

    /**
     * CHINANET path. It uses the TOOLn aliases, but the tier-to-code mapping matches the other two
     * methods, e.g. price 10 gives TOOL3 and price 40 gives TOOL1.
     */
    private static void egamePay(final Context ctx, final int price,
                                 final int luaFunction, final int luaFunction2, final String id) {

        Log.d(TAG, "egamePay  PAY");

        // 初始化界面在主线程
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String code = "";
                if (price == 1) {
                    code = LEASE_PAYCODE9_EG;
                } else if (price == 5) {
                    code = LEASE_PAYCODE2_EG;
                } else if (price == 6) {
                    code = LEASE_PAYCODE12_EG;
                } else if (price == 10) {
                    code = LEASE_PAYCODE3_EG;
                } else if (price == 14) {
                    code = LEASE_PAYCODE11_EG;
                } else if (price == 15) {
                    code = LEASE_PAYCODE10_EG;
                } else if (price == 20) {
                    code = LEASE_PAYCODE5_EG;
                } else if (price == 21) {
                    code = LEASE_PAYCODE8_EG;
                } else if (price == 30) {
                    code = LEASE_PAYCODE4_EG;
                } else if (price == 31) {
                    code = LEASE_PAYCODE7_EG;
                } else if (price == 40) {
                    code = LEASE_PAYCODE1_EG;
                } else if (price == 41) {
                    code = LEASE_PAYCODE6_EG;
                }

                HashMap<String, String> payParams = new HashMap<String, String>();
                payParams.put("toolsAlias", code);

                payParams.put("priority", "sms"); // 只启用短信付费

                // ctx must be an Activity, and payOK and resurgenceFailed further require a
                // Cocos2dxActivity.
                Activity act = (Activity) ctx;
                EgamePayListener payListener = new EgamePayListener() {

                    @Override
                    public void paySuccess(Map<String, String> params) {
                        System.out.println("电信支付成功--" + params);
                        payOK(ctx, price, luaFunction, luaFunction2, id);
                    }

                    @Override
                    public void payFailed(Map<String, String> params, int errorCode) {
                        System.out.println("电信支付失败--" + params + "-----" + errorCode);
                        // Failure and cancel are handled the same way. Only the revive tiers 40
                        // and 41 get a failed callback.
                        resurgenceFailed(ctx, price, luaFunction);
                    }

                    @Override
                    public void payCancel(Map<String, String> params) {
                        System.out.println("电信支付退出--" + params);
                        resurgenceFailed(ctx, price, luaFunction);
                    }
                };

                // OBilling.startBilling runs immediately before the carrier SDK call, the same
                // order used in mobilePay.
                OBilling.startBilling(act);
                EgamePay.pay(act, payParams, payListener);

            }
        });
    }

    /**
     * CMCC path using the numeric pay codes, e.g. price 1 gives 009, price 30 gives 004 and price
     * 41 gives 006.
     */
    private static void mobilePay(final Context ctx, final int price,
                                  final int luaFunction, final int luaFunction2, final String id) {

        Log.d(TAG, "mobilePay  PAY");

        // 初始化界面在主线程
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String code = "";
                if (price == 1) {
                    code = LEASE_PAYCODE9;
                } else if (price == 5) {
                    code = LEASE_PAYCODE2;
                } else if (price == 6) {
                    code = LEASE_PAYCODE12;
                } else if (price == 10) {
                    code = LEASE_PAYCODE3;
                } else if (price == 14) {
                    code = LEASE_PAYCODE11;
                } else if (price == 15) {
                    code = LEASE_PAYCODE10;
                } else if (price == 20) {
                    code = LEASE_PAYCODE5;
                } else if (price == 21) {
                    code = LEASE_PAYCODE8;
                } else if (price == 30) {
                    code = LEASE_PAYCODE4;
                } else if (price == 31) {
                    code = LEASE_PAYCODE7;
                } else if (price == 40) {
                    code = LEASE_PAYCODE1;
                } else if (price == 41) {
                    code = LEASE_PAYCODE6;
                }
                GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
                    public void onResult(int resultCode, String billingIndex, Object obj) {
                        switch (resultCode) {
                            // Result 1 counts as success unless obj's text is "10", which goes to
                            // the failure path. Result 2 and every other code also fail.
                            case 1: {
                                if ("10".equals(obj.toString())) {
                                    resurgenceFailed(ctx, price, luaFunction);
                                } else {
                                    payOK(ctx, price, luaFunction, luaFunction2, id);
                                }

                                break;
                            }
                            case 2: {
                                resurgenceFailed(ctx, price, luaFunction);
                                break;
                            }
                            default: {
                                resurgenceFailed(ctx, price, luaFunction);
                                break;
                            }
                        }
                    }
                };
                OBilling.startBilling(ctx);
                GameInterface.doBilling(ctx, true, true, code, null, payCallback);
            }
        });

    }

    /**
     * UNICOM path. It shares the numeric codes and mapping with mobilePay, but unlike mobilePay
     * and egamePay it shows a dialog for every non-success outcome.
     */
    private static void unipayPay(final Context ctx, final int price,
                                  final int luaFunction, final int luaFunction2, final String id) {
        Log.d(TAG, "unipayPay  PAY price = " + price);
        // 初始化界面在主线程
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String code = "";
                if (price == 1) {
                    code = LEASE_PAYCODE9;
                } else if (price == 5) {
                    code = LEASE_PAYCODE2;
                } else if (price == 6) {
                    code = LEASE_PAYCODE12;
                } else if (price == 10) {
                    code = LEASE_PAYCODE3;
                } else if (price == 14) {
                    code = LEASE_PAYCODE11;
                } else if (price == 15) {
                    code = LEASE_PAYCODE10;
                } else if (price == 20) {
                    code = LEASE_PAYCODE5;
                } else if (price == 21) {
                    code = LEASE_PAYCODE8;
                } else if (price == 30) {
                    code = LEASE_PAYCODE4;
                } else if (price == 31) {
                    code = LEASE_PAYCODE7;
                } else if (price == 40) {
                    code = LEASE_PAYCODE1;
                } else if (price == 41) {
                    code = LEASE_PAYCODE6;
                }
                Utils.getInstances().pay(ctx, code, new Utils.UnipayPayResultListener() {

                    @Override
                    public void PayResult(String payCode, int resultCode, int extraCode, String message) {
                        Log.d(TAG, "unipayPay  PayResult = " + resultCode + "arg2=" + extraCode);
                        // 1 means success, 2 failure with the SDK message, 3 cancel, and anything
                        // else an unknown result. Each non-success case both shows a dialog and
                        // calls resurgenceFailed.
                        switch (resultCode) {
                            case 1:
                                System.out.println("电信支付成功--" + message);
                                payOK(ctx, price, luaFunction, luaFunction2, id);
                                break;
                            case 2:
                                showPayResultOffLine(ctx, "支付失败" + message);
                                resurgenceFailed(ctx, price, luaFunction);
                                break;
                            case 3:
                                showPayResultOffLine(ctx, "支付取消");
                                resurgenceFailed(ctx, price, luaFunction);
                                break;
                            default:
                                showPayResultOffLine(ctx, "支付结果未知" + message);
                                resurgenceFailed(ctx, price, luaFunction);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Queues both Lua calls in one Runnable on the GL thread. luaFunctionGz gets the payload (an
     * item id or "5-" plus the tier) first, then luaFunc gets "success", so the payload callback
     * always runs before the status callback.
     */
    public static void callLuaFunc(final Cocos2dxActivity mActivity, final int luaFunc, final String result, final int luaFunctionGz) {

        // Clears the pending order id on the caller's thread, before the queued Lua calls run.
        mOrderId = "";

        mActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionGz, result);
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "success");
            }
        });
    }

    /**
     * Single-callback variant used for the revive tiers. result is "success" or "failed".
     */
    public static void callLuaFuncResurgence(final Cocos2dxActivity mActivity, final int luaFunc, final String result) {

        mOrderId = "";

        mActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, result);
            }
        });
    }

    /**
     * Posts to a new main-looper Handler so it can be called from SDK callback threads. The dialog
     * is not cancelable, so only the ok button closes it.
     */
    protected static void showPayResultOffLine(final Context mContext, final String result) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(result);
                builder.setTitle("支付结果");
                // The icon is looked up by the resource name "icon" through ResourcesUtil.
                builder.setIcon(ResourcesUtil.getDrawableByName(mContext, "icon"));

                // Add the buttons
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);

                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    //显示退出游戏提示dialog
    public static void exit(final Context ctx) {
        // Builds and shows the dialog on the calling thread, so it expects a thread with a Looper,
        // normally the UI thread. Titles and labels come from string resources looked up by name.
        // Confirming dismisses the dialog and then ends the process with System.exit(0).
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ResourcesUtil.getStringByName(ctx, "app_name"));
        builder.setMessage(ResourcesUtil.getStringByName(ctx, "exit_game"));
        builder.setPositiveButton(ResourcesUtil.getStringByName(ctx, "exit_ok"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                });
        builder.setNegativeButton(ResourcesUtil.getStringByName(ctx, "exit_cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public static void onStart(Context ctx) {
    }

    /**
     * Lifecycle events are forwarded only for UNICOM; the CMCC and CHINANET branches are empty.
     */
    public static void onResume(Context ctx) {
        if (whichOperators == PlatformSDK.CMCC) {

        } else if (whichOperators == PlatformSDK.CHINANET) {

        } else if (whichOperators == PlatformSDK.UNICOM) {
            Utils.getInstances().onResume(ctx);
        }
    }

    public static void onPause(Context ctx) {
        if (whichOperators == PlatformSDK.CMCC) {

        } else if (whichOperators == PlatformSDK.CHINANET) {

        } else if (whichOperators == PlatformSDK.UNICOM) {
            Utils.getInstances().onPause(ctx);
        }

    }

    public static void onStop(Context ctx) {
    }

    public static void onRestart(Context ctx) {
    }

    public static void onDestroy(Context ctx) {
    }

    /**
     * Returns a carrier id rather than a raw MNC. getSimOperator gives the SIM's MCC+MNC string,
     * which is matched against fixed lists. A null or unmatched string, including an empty one
     * when no SIM is present, gives 0.
     */
    public static int getMNC(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        int mnc = 0; // 0 - 未识别的运营商或没有SIM卡

        if (operator != null) {
            if (operator.equals("46000") ||
                    operator.equals("46002") ||
                    operator.equals("46007")) { // 中国移动的卡
                mnc = PlatformSDK.CMCC;
            } else if (operator.equals("46001") // 中国联通的卡
                    ) {
                mnc = PlatformSDK.UNICOM;

            } else if (operator.equals("46003") ||// 中国电信的卡
                    operator.equals("46011")) {
                mnc = PlatformSDK.CHINANET;
            }
        }
        return mnc;
    }

    /**
     * Chooses the success callback. A non-empty id is an item purchase, and a null id also takes
     * this branch: luaFunction2 gets the id. An empty id with price 40 or 41 is a revive, where
     * only luaFunction gets "success". Otherwise it is a currency top-up, and luaFunction2 gets
     * "5-" plus the tier, e.g. price 30 gives "5-30". ctx must be a Cocos2dxActivity.
     */
    private static void payOK(Context ctx, int price, int luaFunction, int luaFunction2, String id) {
        if (!"".equals(id)) {
            // 购买道具
            callLuaFunc((Cocos2dxActivity) ctx, luaFunction, id, luaFunction2);

        } else {
            // 复活

            if (price == 40 || price == 41) {
                callLuaFuncResurgence((Cocos2dxActivity) ctx, luaFunction, "success");

            } else {
                // 充钱
                callLuaFunc((Cocos2dxActivity) ctx, luaFunction, "5-" + price, luaFunction2);
            }
        }
    }

    /**
     * Only the revive tiers 40 and 41 report failure to Lua. Failures on other tiers produce no
     * Lua callback at all, so Lua code must not wait for one.
     */
    private static void resurgenceFailed(Context ctx, int price, int luaFunction) {

        // 复活支付失败
        if (price == 40 || price == 41) {
            callLuaFuncResurgence((Cocos2dxActivity) ctx, luaFunction, "failed");
        }
    }

    /**
     * Numeric pay codes shared by the CMCC and UNICOM paths. Each TOOLn alias below is the
     * CHINANET counterpart of the code with the same number and is used only by egamePay.
     */
    private static final String LEASE_PAYCODE1 = "001";
    private static final String LEASE_PAYCODE2 = "002";
    private static final String LEASE_PAYCODE3 = "003";
    private static final String LEASE_PAYCODE4 = "004";
    private static final String LEASE_PAYCODE5 = "005";
    private static final String LEASE_PAYCODE6 = "006";
    private static final String LEASE_PAYCODE7 = "007";
    private static final String LEASE_PAYCODE8 = "008";
    private static final String LEASE_PAYCODE9 = "009";
    private static final String LEASE_PAYCODE10 = "010";
    private static final String LEASE_PAYCODE11 = "011";
    private static final String LEASE_PAYCODE12 = "012";
    // 电信专用支付代码
    private static final String LEASE_PAYCODE1_EG = "TOOL1"; // 001
    private static final String LEASE_PAYCODE2_EG = "TOOL2";// 002
    private static final String LEASE_PAYCODE3_EG = "TOOL3";// 003
    private static final String LEASE_PAYCODE4_EG = "TOOL4"; // 004
    private static final String LEASE_PAYCODE5_EG = "TOOL5";// 005
    private static final String LEASE_PAYCODE6_EG = "TOOL6";// 006
    private static final String LEASE_PAYCODE7_EG = "TOOL7";// 007
    private static final String LEASE_PAYCODE8_EG = "TOOL8";// 008
    private static final String LEASE_PAYCODE9_EG = "TOOL9"; // 009
    private static final String LEASE_PAYCODE10_EG = "TOOL10";// 010
    private static final String LEASE_PAYCODE11_EG = "TOOL11";// 011
    private static final String LEASE_PAYCODE12_EG = "TOOL12";// 012


}
