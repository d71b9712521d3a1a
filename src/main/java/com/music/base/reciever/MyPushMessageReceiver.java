/*
 * Handles callbacks from the push SDK: bind and unbind results, pass-through messages,
 * notification events and tag operations. onBind stores the channel id and push type in ShareData
 * on success. Both onBind and onUnbind ask the push logic to start push again when the error code
 * is 30606. onMessage parses a JSON message, builds a custom-layout notification and posts it.
 * Tapping that notification fires a broadcast to PushNotificationClickReceiver carrying the parsed
 * fields. The other callbacks only log their arguments.
 */
package com.music.base.reciever;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.push.IPushLogic;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.MusicApplication;
import com.smart.softclient.music.baseline.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 * onBind用来处理startWork返回值；onMessage用来接收透传消息并显示通知；
 * onSetTags、onDelTags、onListTags是tag相关操作的回调；onNotificationClicked在通知被点击时回调；
 * onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    private static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();


    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param userId
     *            应用user id。errorCode非0时为null
     * @param channelId
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // Only userId goes through Logger.filter; appid, channelId and requestId are written to
        // the log as received.
        Logger.i(TAG, "onBind, bind push message receiver, errorCode: " + errorCode + ", appid: " + appid + ", userId: " + Logger.filter(userId) + ", channelId: "
                + channelId + ", requestId: " + requestId);
        if (errorCode == 0) {
            // 成功
            ShareData.getInstance().saveString("key_push_channel_id",
                    channelId);

            // The push type is saved as the string "1" next to the channel id, so readers of
            // ShareData must parse it back if they need a number.
            ShareData.getInstance().saveString("key_push_type",
                    String.valueOf(1));
        } else if (errorCode == 30606) {
            // On error code 30606 push is started again through the push logic. Any other non-zero
            // code is only logged, and nothing is saved.
            IPushLogic pushLogic = (IPushLogic) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.PushLogic);
            pushLogic.startPush();
        }
    }


    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customMessage
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
            String customMessage) {
        String messageString = "onMessage, got push message, message: "
                + message + ", customMessage: " + customMessage;
        Logger.i(TAG, messageString);

        // A null or empty message is ignored. The payload must contain string fields "title" and
        // "description"; if either is missing or the JSON is malformed, getString or the
        // constructor throws JSONException, the handler below logs it, and no notification is
        // posted.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("description");
                String type = "";
                String contentid = "";
                String customContent = "";
                // "custom_content" is optional. When present it is itself a JSON string that must
                // hold both "type" and "contentid"; if either is missing, the whole message is
                // dropped through the JSONException path.
                if (jsonObject.has("custom_content")) {
                    customContent = jsonObject.getString("custom_content");
                }
                
                if (!StringUtil.isNullOrEmpty(customContent)) {
                    JSONObject jsonObjectContent = new JSONObject(customContent);
                    type = jsonObjectContent.getString("type");
                    contentid = jsonObjectContent.getString("contentid");
                }
                Logger.d(TAG, "onMessage, parse push message, type: " + type + ", contentid: " + contentid);
                // The notification uses the current time as its timestamp. FLAG_AUTO_CANCEL
                // removes it once tapped, and the defaults add sound and vibration.
                Notification notification = new Notification(
                        R.drawable.push_logo, title, System.currentTimeMillis());
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE;
                // The custom layout shows the title, the description and the arrival time produced
                // by getDisplayTime.
                notification.contentView = new RemoteViews(
                        context.getPackageName(), R.layout.view_push_custom_layout);
                notification.contentView.setTextViewText(R.id.push_custom_title, title);
                notification.contentView.setTextViewText(R.id.push_custom_content, content);
                // The date passed in is the current moment, so the same-day branch of
                // getDisplayTime is normally taken, giving a short form such as "14:05".
                Date date = Calendar.getInstance().getTime();
                String displayTime = getDisplayTime(date);
                notification.contentView.setTextViewText(R.id.push_time, displayTime);
                
                PushMessageObject pushMsgObj = new PushMessageObject();
                pushMsgObj.setContentid(contentid);
                pushMsgObj.setDescription(content);
                pushMsgObj.setTitle(title);
                // A missing type is recorded as -1, the same value the click intent below carries
                // as receive_push_type.
                if (StringUtil.isNullOrEmpty(type)) {
                    pushMsgObj.setType(-1);
                    
                } else {
                    pushMsgObj.setType(Integer.parseInt(type));
                }
                
                // This is an explicit broadcast to PushNotificationClickReceiver. It carries type,
                // contentid, title and the whole PushMessageObject, so the click handler does not
                // need to parse the push payload again.
                Intent intent = new Intent(context, PushNotificationClickReceiver.class);
                if (StringUtil.isNullOrEmpty(type)) {
                    intent.putExtra("receive_push_type", -1);
                    
                } else {
                    intent.putExtra("receive_push_type",
                                    Integer.parseInt(type));
                }
                intent.putExtra("receive_push_contentid", contentid);
                intent.putExtra("receive_push_title", title);
                // Putting the object in an extra compiles only because PushMessageObject is
                // Parcelable or Serializable.
                intent.putExtra("receive_push_msg_obj", pushMsgObj);
                // The request code is the current time truncated to int, so each message normally
                // gets its own PendingIntent. If two messages share the code, FLAG_UPDATE_CURRENT
                // makes the newer extras replace the older ones.
                PendingIntent contentClickIntent = PendingIntent.getBroadcast(
                        context, (int) System.currentTimeMillis(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = contentClickIntent;
                // The system service is taken from the application instance rather than the
                // receiver's context.
                NotificationManager nm = (NotificationManager) MusicApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is Long.hashCode of the current millisecond time, which is the XOR of its
                // high and low 32 bits. Successive messages therefore usually appear as separate
                // notifications instead of replacing one another.
                int id = Long.valueOf(System.currentTimeMillis()).hashCode();
                Logger.d(TAG, "onMessage, start notify, notification id:" + id);
                nm.notify(id, notification);
            } catch (JSONException e) {
                Logger.e(TAG, "onMessage, exception occurs. ", e);
            }
        }
    }


    /**
     * Formats a moment as "HH:mm" when it falls on the same calendar day as now, per
     * TimeUtil.isSameDay. Otherwise it uses "yyyy-MM-dd HH:mm", so older times also show their
     * date. Formatters are created per call with the default locale.
     */
    private String getDisplayTime(Date date) {
        Calendar cal = Calendar.getInstance();
        Date currTime = cal.getTime();
        String displayTime;
        if (TimeUtil.isSameDay(date, currTime)) {
            DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
            displayTime = df.format(date);
            
        } else {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            displayTime = df.format(date);
        }
        return displayTime;
    }


    /**
     * 接收通知到达的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        // Only logs. Notifications that onMessage posts itself do not depend on this callback.
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Logger.i(TAG, notifyString);
    }


    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        // Only logs. Taps on notifications built in onMessage go through their own PendingIntent
        // to PushNotificationClickReceiver instead.
        String notifyString = "onNotificationClicked  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Logger.i(TAG, notifyString);
    }


    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // The tag callbacks only log their results; no tag state is kept.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.i(TAG, responseString);
    }


    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.i(TAG, responseString);
    }


    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags, errorCode: " + errorCode + " tags=" + tags + ", requestId: " + requestId;
        Logger.i(TAG, responseString);
    }


    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // A failed unbind is not retried. Only code 30606 triggers any action.
        String responseString = "onUnbind, errorCode: " + errorCode + ", requestId: " + requestId;
        Logger.i(TAG, responseString);

        // 错误码为30606时，重新启动推送
        if (errorCode == 30606) {
            // This matches onBind: on code 30606, push is started again even though the call being
            // answered was an unbind.
            IPushLogic pushLogic = (IPushLogic) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.PushLogic);
            pushLogic.startPush();
        }
    }

}
