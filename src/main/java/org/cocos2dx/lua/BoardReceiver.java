/*
 * Posts a reminder notification when a broadcast arrives at exactly 12:00:00 or 18:00:00 local
 * time, and does nothing at any other moment. onReceive picks the message text by time.
 * showVitalityReminder then builds a notification that opens AppActivity, looking up the icon and
 * app name by resource name through ResourcesUtil.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Date;

public class BoardReceiver extends BroadcastReceiver {
	String TAG = "BoardReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG,"enter onReceive");
		Date date = new Date(); 
		int  hour = date.getHours();
		int  min = date.getMinutes();
		int  sec = date.getSeconds();
		System.out.println("hour, min, sec = " + hour + ", " + min + ", " + sec);
		// All three fields must match, so a broadcast delivered even a second late finds no match.
		// For example, 12:00:01 gives sec 1 and falls through both branches.
		if (hour == 12 && min == 0 && sec == 0) {
			showVitalityReminder(context, intent, "大哥哥，我是吕雯！我想提醒你一下12：00~14:00登陆游戏即可在“邮箱”中领取60体力，记得来拿喔~");
		} else if(hour == 18 && min == 0 && sec == 0) {
			showVitalityReminder(context, intent, "我是小乔，别来无恙？18:00~20:00登陆游戏即可在“邮箱”中领取60体力，我在那等你。");
		}
        Log.d(TAG,"leave onReceive");
	}
	
	
	public void showVitalityReminder(Context context, Intent intent, String message) {
		Log.d(TAG,"enter showVitalityReminder");
        Intent m_intent = new Intent(context, AppActivity.class);
        NotificationManager m_NotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent m_PendingIntent = PendingIntent.getActivity(context, 0, m_intent, 0);
        Notification m_Notification = new Notification();  
        // getIdentifier returns 0 when no drawable is named "icon", which leaves the notification
        // without a valid icon.
        m_Notification.icon = ResourcesUtil.getDrawableByName(context, "icon");
        m_Notification.tickerText = message;
        m_Notification.defaults =  Notification.DEFAULT_SOUND; // 铃声提醒 
        // Sets what the removed setLatestEventInfo set; the message is both ticker and body text.
        m_Notification.extras.putCharSequence(Notification.EXTRA_TITLE, context.getString(ResourcesUtil.getStringByName(context, "app_name")));
        m_Notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
        m_Notification.contentIntent = m_PendingIntent;
        // Because the id is fixed at 0, the 18:00 reminder replaces a 12:00 one still showing
        // instead of stacking beside it.
        m_NotificationManager.notify(0, m_Notification);
        Log.d(TAG,"leave showVitalityReminder");
	}	
}
