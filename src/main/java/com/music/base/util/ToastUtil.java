/*
 * Turns request results, string resources and plain text into Android toasts built from custom
 * layouts. The result-based overloads take the server's resultMessage, fall back to the server's
 * default error tip when a failed request has no text, swap a local-notify marker for a configured
 * string and fill in a content name, then pass the final text to showToast(String). Each display
 * path gets its context from the SDK singleton and only logs a warning when the context or the
 * message is missing. The debug variants check the application logic's debug flag first.
 */
package com.music.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.music.ui.common.R;

import java.util.Vector;

/**
 * Toast Util
 * 
 */
public class ToastUtil
{
    /**
     * Log tag shared by every warning and debug line in this class.
     */
    private static final String TAG = "ToastUtil";
    
    /**
     * 显示Toast<br>
     * 
     * @param output
     *            请求结果
     * @param toastInfo
     *            Toast 信息 例如:点播 收藏 下载{应用ID、应用名称、页面ID}
     */
    public static void showToast(CommonOutput output, ToastInfo toastInfo)
    {
        // A null output only logs a warning and nothing is shown.
        if(output == null)
        {
            Logger.w(TAG, "showToast, output is null");
        }
        else
        {
            Logger.d(TAG, "showToast, resultCode = " + output.resultCode + ", actionName = " + output.actionName
                    + ", resultMessage = " + output.resultMessage);
            
            // Resolution starts from the server text. An empty message on a successful request
            // means there is nothing to report, so the method returns. A failed request with no
            // text gets the default error tip, so failures always say something.
            String toastMessage = output.resultMessage;
            if(StringUtil.isNullOrEmpty(toastMessage))
            {
                if(output.success)
                {
                    return;
                }
                
                toastMessage = ServerResourceManager.getInstance().getDefaultErrorTips();
            }
            
            // 检查toastMessage的来源是resoruce还是server
            if(toastMessage.indexOf("%localnotify%") > -1)
            {
                // When the "%localnotify%" marker is present, the whole message is replaced, not
                // only the marker, by the config string stored under toastInfo's local key name. A
                // null toastInfo looks up an empty key name.
                String localKeyName = "";
                if(null != toastInfo)
                {
                    localKeyName = toastInfo.getLocalKeyName();
                }
                toastMessage = ConfigMgr.getInstance().getString(localKeyName);
            }
            
            // The config lookup can leave the message empty, so the same success and failure
            // fallback runs again.
            if(StringUtil.isNullOrEmpty(toastMessage))
            {
                if(output.success)
                {
                    return;
                }
                
                toastMessage = ServerResourceManager.getInstance().getDefaultErrorTips();
            }
            
            // 如果有占位符则替换
            if(toastMessage.indexOf("%contentname%") > -1)
            {
                // String.replace swaps every occurrence. For example "Added %contentname%" with
                // content name "Song A" becomes "Added Song A". A null toastInfo removes the
                // placeholder instead.
                String toastcontentname = "";
                if(null != toastInfo)
                {
                    toastcontentname = toastInfo.getContentName();
                }
                toastMessage = toastMessage.replace("%contentname%", toastcontentname);
            }
            
            // A message made only of the placeholder is empty after the swap, which is why the
            // fallback check runs a third time.
            if(StringUtil.isNullOrEmpty(toastMessage))
            {
                if(output.success)
                {
                    return;
                }
                
                toastMessage = ServerResourceManager.getInstance().getDefaultErrorTips();
            }
            
            // The resolved text is always shown with the long duration.
            showToast(toastMessage);
        }
    }
    
    /**
     * 调试版本显示错误Toast<br>
     * 
     * @param output
     *            错误信息
     */
    public static void showToastForDebugVersion(CommonOutput output)
    {
        // The application logic is fetched from the logic center and cast. When isDebug() is false
        // this method shows nothing.
        ApplicationLogic appLogic =
                (ApplicationLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
        if(appLogic.isDebug())
        {
            // This routes through the single-argument overload, so a failed request with an empty
            // message shows nothing here and the default error tip is not used.
            showToast(output);
        }
    }
    
    /**
     * 调试版本显示错误Toast<br>
     * 
     * @param output
     *            错误信息
     */
    public static void showToastForDebugVersion(CommonOutput output, ToastInfo toastInfo)
    {
        ApplicationLogic appLogic =
        		(ApplicationLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
        if(appLogic.isDebug())
        {
            // This uses the full resolution chain, so the markers and the fallback tips apply.
            showToast(output, toastInfo);
        }
    }
    
    /**
     * 显示Toast<br>
     * 
     * @param output
     *            请求结果
     * @return true：显示了
     */
    public static boolean showToast(CommonOutput output)
    {
        // True means a non-empty resultMessage was passed on to showToast(String). It is true even
        // if that call then finds no context and shows nothing. No marker swap or fallback tip is
        // applied, so marker text would appear as is.
        boolean ret = false;
        
        if(output == null)
        {
            Logger.w(TAG, "showToast, output is null");
        }
        else
        {
            Logger.d(TAG, "showToast, resultCode = " + output.resultCode + ", actionName = " + output.actionName
                    + ", resultMessage = " + output.resultMessage);
            
            if(!StringUtil.isNullOrEmpty(output.resultMessage))
            {
                showToast(output.resultMessage);
                ret = true;
            }
        }
        
        return ret;
    }
    
    /**
     * 显示Toast<br>
     * 
     * @param strResId
     *            资源ID
     */
    public static void showToast(int strResId)
    {
        // Every overload reads the context from the SDK singleton at call time instead of holding
        // one.
        Context context = (Context)SDKInit.getInstance().getContext();
        if(context == null)
        {
            Logger.w(TAG, "showToast, context is null");
        }
        else
        {
            // An unknown resource ID makes Context.getString throw Resources.NotFoundException.
            String message = context.getString(strResId);
            showToast(message);
        }
    }
    
    /**
     * 显示Toast<br>
     * 
     * @param strResId
     *            资源ID
     * @param showTime
     *            显示时间（false长时间显示，true 短时间显示）
     */
    public static void showToast(int strResId, boolean showTime)
    {
        Context context = (Context)SDKInit.getInstance().getContext();
        if(context == null)
        {
            Logger.w(TAG, "showToast, context is null");
        }
        else
        {
            String message = context.getString(strResId);
            // Here true selects the short duration through showShortToast, and false selects the
            // long one through showToast(String).
            if(showTime)
            {
                showShortToast(message);
            }
            else
            {
                showToast(message);
            }
        }
    }
    
    /**
     * 显示 Short Toast<br>
     * 
     * @param message
     *            消息
     */
    public static void showShortToast(String message)
    {
        // Same layout, position and checks as showToast(String). Only the duration is
        // LENGTH_SHORT.
        if(StringUtil.isNullOrEmpty(message))
        {
            Logger.w(TAG, "showToast, message is null or empty");
        }
        else
        {
            Context context = (Context)SDKInit.getInstance().getContext();
            if(context == null)
            {
                Logger.w(TAG, "showToast, context is null");
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with no parent. The layout's R.id.text TextView carries the message.
                View toastRoot = inflater.inflate(R.layout.toast_default_layout, null);
                TextView tv = (TextView)toastRoot.findViewById(R.id.text);
                tv.setText(message);
                
                // The toast is built on the application context rather than the context returned
                // by the SDK singleton.
                Toast toast = new Toast(context.getApplicationContext());
                // The 68 dp gap from the design is turned into pixels by dip2px, so the offset
                // follows screen density.
                int yOffsetPx = ImageUtil.dip2px(context, 68f);/* 根据设计稿 单位dp 为68 计算 单位px */
                toast.setDuration(Toast.LENGTH_SHORT);
                // Centred horizontally and lifted yOffsetPx above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, yOffsetPx);
                toast.setView(toastRoot);
                toast.show();
            }
        }
    }
    
    /**
     * 显示Long Toast<br>
     * 
     * @param message
     *            消息
     */
    public static void showToast(String message)
    {
        // Every text-based path in this class ends here or in showShortToast. Empty text or a
        // missing context only logs a warning.
        if(StringUtil.isNullOrEmpty(message))
        {
            Logger.w(TAG, "showToast, message is null or empty");
        }
        else
        {
            Context context = (Context)SDKInit.getInstance().getContext();
            if(context == null)
            {
                Logger.w(TAG, "showToast, context is null");
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                View toastRoot = inflater.inflate(R.layout.toast_default_layout, null);
                TextView tv = (TextView)toastRoot.findViewById(R.id.text);
                tv.setText(message);
                
                Toast toast = new Toast(context.getApplicationContext());
                int yOffsetPx = ImageUtil.dip2px(context, 68f);/* 根据设计稿 单位dp 为68 计算 单位px */
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, yOffsetPx);
                toast.setView(toastRoot);
                toast.show();
            }
        }
    }
    

   
    /**
     * Uses a separate layout with an icon and a line of text. It is pinned 75 dp below the top
     * edge and shown for the long duration. tipImageRecourceID can be any drawable resource.
     */
    public static void showBlockToast(String message,int tipImageRecourceID)
    {
        if(StringUtil.isNullOrEmpty(message))
        {
            Logger.w(TAG, "showToast, message is null or empty");
        }
        else
        {
            Context context = (Context)SDKInit.getInstance().getContext();
            if(context == null)
            {
                Logger.w(TAG, "showToast, context is null");
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                View toastRoot = inflater.inflate(R.layout.toast_music_club_layout, null);
                
                //设置提示图标
                ImageView tipImage = (ImageView)toastRoot.findViewById(R.id.toast_success_image);
                // The given resource is applied to the layout's icon view as it is, with no check.
                tipImage.setImageResource(tipImageRecourceID);
                
                //设置提示的消息文字
                TextView tipTV = (TextView)toastRoot.findViewById(R.id.toast_content_tv);
                tipTV.setText(message);
                
                Toast toast = new Toast(context.getApplicationContext());
                // 75 dp from the design, turned into pixels the same way as the bottom offset of
                // the other toasts.
                int yOffsetPx = ImageUtil.dip2px(context, 75f);/* 根据设计稿 单位dp 为75 计算 单位px */
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, yOffsetPx);
                toast.setView(toastRoot);
                toast.show();
            }
        }
    }
    
    /**
     * 从 T000/xxxx/yyyy/zzzz 中 提取出 /xxxx/yyyy/zzzz<br>
     * 
     * @param url
     *            URL
     * @return  返回从 T000/xxxx/yyyy/zzzz 中 提取出 /xxxx/yyyy/zzzz
     */
    public static String getActionNameForDynamicTips(String url)
    {
        // Returns null for empty text, for a URL without "/", or when the split gives three
        // segments or fewer. If the split gives [T000, a, b, c], the result is "/a/b/c". Longer
        // paths keep only the last three segments, so [h, x, T000, a, b, c] also gives "/a/b/c".
        String result = null;
        
        if (!StringProcess.isNullText(url) && (url.indexOf("/") != -1))
        {
            Vector strs = StringProcess.split(url, "/");
            int length = strs.size();
            // The split needs at least four segments, so a URL like "a/b/c" gives null.
            if(length>3)
            {
                StringBuffer actionName = new StringBuffer();
                actionName.append("/");//增加第一个/
                actionName.append(strs.elementAt(length - 3));//增加xxxx
                actionName.append("/");//增加第二个/
                actionName.append(strs.elementAt(length - 2));//增加yyyy
                actionName.append("/");//增加第三个/
                actionName.append(strs.elementAt(length - 1));//增加zzzz
                result = actionName.toString();
            }
        }
        
        return result;
    }
    
    /**
     * Does nothing when there is no context or when either argument is empty. Otherwise it looks
     * up a server tip for the action and result code.
     */
    public static void showToast(String url, String resultCode)
    {
        Context context = (Context)SDKInit.getInstance().getContext();
        if (context == null)
        {
            Logger.w(TAG, "showToast, context is null");
        }
        else if ((!StringUtil.isNullOrEmpty(url)) && (!StringUtil.isNullOrEmpty(resultCode)))
        {
            // This can be null for short URLs, and the null action name is still passed on to the
            // lookup.
            String actionName = getActionNameForDynamicTips(url);
            String resultMessage = ServerResourceManager.getInstance().getDynamicTips(actionName, resultCode);
            // No tip for this action and code means no toast, with no fallback text.
            if (!StringUtil.isNullOrEmpty(resultMessage))
            {
                showToast(resultMessage);
            }
        }
    }
}
