/*
 * Shows the app's modal dialogs through static helpers, each building a new dialog per call and
 * returning nothing. Most overloads chain CustomAlertDialog.Builder with title, message, a
 * negative and a positive button and a GABean, then create and show it. Others inflate their own
 * layout into a plain Dialog and wire its buttons, or hand off to dedicated dialog classes through
 * listener setters. Several message texts come from ConfigMgr keys, with a string resource as the
 * fallback. Results reach callers only through the click listeners and the three callback
 * interfaces declared at the end.
 */
package com.music.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musicsdk.request.bean.FileContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.music.detail.more.GetPhotoPicMoreItems;
import com.music.base.widget.dialog.ChooseDownloadQualityDialog;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.music.base.widget.dialog.LoginPromptDialog;
import com.music.base.widget.dialog.OpenMusicClubDialog;
import com.music.base.widget.popup.PopupMenuDialog;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * DialogUtil class
 *
 */
public class DialogUtil
{
    
    /** alertdialog基础提示 **/
    public static void showAlertDialog(final Context context,
        final String msg, final GABean mGAbean)
    {
        // Passes a null callback, so pressing OK or cancelling only closes the dialog.
        showAlertDialog(context, msg, null, mGAbean);
    }
    
    /**
     * Single-button dialog built from dialog_alert_layout. Both OK and a cancel such as the back
     * key call doOk, so the caller gets the same result however the dialog closes.
     */
    public static void showAlertDialog(final Context context,
        final String msg, final AlertDialogCallback alertDlgCallback,
        final GABean mGAbean)
    {
        final Dialog dialog =
            new Dialog(context, R.style.dialog_alert_style);
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // before setContentView.
        View vDlgLayout =
            LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_layout, null);
        
        //描述
        TextView assureDesp = (TextView) vDlgLayout.findViewById(R.id.dialog_desp);
        assureDesp.setText(msg);
        
        //确定按钮
        Button assureBtn = (Button) vDlgLayout.findViewById(R.id.regist_alert_assure);
        // The GA listener gets its event data from GATool.setEventValue(mGAbean, "ok");
        // super.onClick runs before the callback and the dismiss.
        assureBtn.setOnClickListener(new OnDialogClickListenerWithGA(GATool.setEventValue(mGAbean, "ok"))
        {
            
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                if (alertDlgCallback != null)
                {
                    alertDlgCallback.doOk();
                }
                dialog.dismiss();
            }
            
        });
        
        // Android fires OnCancelListener only on cancel, not on dismiss, so the OK path above does
        // not call doOk a second time.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if (alertDlgCallback != null)
                {
                    alertDlgCallback.doOk();
                }
            }
            
        });
        
        // Only outside touches are blocked; the dialog stays cancelable by the back key, which
        // reaches the cancel listener above.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vDlgLayout);
        dialog.show();
    }
    
    /**
     * 带标题与取消方法的框
     *
     * @param mContext 上下文
     * @param title 标题
     * @param message 消息
     * @param okClick 回调
     */
    public static void showAlertDialog(Context mContext, String title, String message,
        DialogInterface.OnClickListener okClick, GABean mGAbean)
    {
        // Cancel gets no listener, so okClick is the only way this dialog reports a choice; both
        // labels are fixed string resources.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel, null)
            .setPositiveButton(R.string.gui_common_pagedialog_btn_ok, okClick)
            .setGABean(mGAbean)
            .create();
        mDlg.show();
    }
    
    /**
     * 带标题与取消方法的框
     *
     * @param mContext 上下文
     * @param title 标题
     * @param okBtnResId ok按钮资源id
     * @param message 消息
     * @param okClick 回调
     */
    public static void showAlertDialog(Context mContext, String title, String message,
        int okBtnResId, DialogInterface.OnClickListener okClick,
        GABean mGAbean)
    {
        // Same as the overload above, but the positive label comes from okBtnResId.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel, null)
            .setPositiveButton(okBtnResId, okClick)
            .setGABean(mGAbean)
            .create();
        mDlg.show();
    }
    
    /**
     * 带标题与取消方法的框
     *
     * @param mContext 上下文
     * @param title 标题
     * @param okBtnResId ok按钮资源id
     * @param message 消息
     * @param okClick 确认回调
     * @param cancelClick 取消回调
     */
    public static void showAlertDialog(Context mContext, String title, String message,
        int okBtnResId, DialogInterface.OnClickListener cancelClick,
        DialogInterface.OnClickListener okClick, GABean mGAbean)
    {
        // Cancel label is fixed and the OK label comes from okBtnResId; unlike the two overloads
        // above, cancelClick is also reported.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel,
                cancelClick)
            .setPositiveButton(okBtnResId, okClick)
            .setGABean(mGAbean)
            .create();
        mDlg.show();
    }
    
    /**
     * 带标题与取消方法的框
     * 
     * @param mContext 上下文
     * @param title 标题
     * @param message 消息
     * @param okClick 回调
     * @param cancelClick 回调
     */
    public static void showAlertDialog(Context mContext, String title, String message,
        DialogInterface.OnClickListener cancelClick,
        DialogInterface.OnClickListener okClick, GABean mGAbean)
    {
        // Both buttons keep their default labels and report through their own listeners.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel,
                cancelClick)
            .setPositiveButton(R.string.gui_common_pagedialog_btn_ok, okClick)
            .setGABean(mGAbean)
            .create();
        mDlg.show();
    }
    
    /**
     * 带标题与取消方法的框
     * 
     * @param mContext 上下文
     * @param title 标题
     * @param message 消息
     * @param cancelStr 回调取消名称
     * @param okStr 回调ok名称
     * @param okClick 回调确认
     * @param cancelClick 回调取消
     */
    public static void showAlertDialog(Context mContext, int title, int message,
        int cancelStr, int okStr, DialogInterface.OnClickListener cancelClick,
        DialogInterface.OnClickListener okClick, GABean mGAbean)
    {
        // Every text here is a string resource id; the builder resolves them.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancelStr, cancelClick)
            .setPositiveButton(okStr, okClick)
            .setGABean(mGAbean)
            .create();
        mDlg.show();
    }
    
    /**
     * 带标题与取消方法的框
     * 
     * @param mContext 上下文
     * @param title 标题
     * @param message 消息
     * @param cancelStr 回调取消名称
     * @param okStr 回调ok名称
     * @param okClick 回调确认
     * @param cancelClick 回调取消
     */
    public static void showAlertDialog(Context mContext, String title, String message,
        String cancelStr, String okStr,
        DialogInterface.OnClickListener cancelClick,
        DialogInterface.OnClickListener okClick, GABean mGAbean)
    {
        // Chosen over the int overload whenever String arguments are passed, as
        // showNotInSpinnrAreaDialog does.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancelStr, cancelClick)
            .setPositiveButton(okStr, okClick)
            .setGABean(mGAbean)
            .create();
        mDlg.show();
    }
    
    /**
     * 带标题与取消方法的框
     * 
     * @param mContext 上下文
     * @param message 消息
     * @param cancelStr 回调取消名称
     * @param okStr 回调ok名称
     * @param okClick 回调确认
     * @param cancelClick 回调取消
     */
    public static void showAlertDialog(Context mContext, int message, int cancelStr,
        int okStr, DialogInterface.OnClickListener cancelClick,
        DialogInterface.OnClickListener okClick, GABean mGAbean)
    {
        // Same as the int overload above but with no title given.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setTitle(null)
            .setMessage(message)
            .setNegativeButton(cancelStr, cancelClick)
            .setPositiveButton(okStr, okClick)
            .setGABean(mGAbean)
            .create();
        mDlg.show();
    }
    
    /**
     * 带标题与单个按钮的框
     * 
     * @param mContext 上下文
     * @param title 标题
     * @param message 消息
     * @param okStr 回调ok名称
     * @param okClick 回调确认
     */
    public static void showAlertDialog(Context mContext, String title, int message,
        int okStr, DialogInterface.OnClickListener okClick, GABean mGAbean)
    {
        // The title is text while the message and OK label are resource ids; Cancel has a fixed
        // label and no listener.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel, null)
            .setPositiveButton(okStr, okClick)
            .setGABean(mGAbean)
            .create();
        mDlg.show();
    }
    
    /**
     * 带标题与取消方法的框
     */
    public static void showAlertDialog(final Context context, final String title,
        final String message, final String agreeMessage,
        final CompoundButton.OnCheckedChangeListener listener, final View.OnClickListener okClick,
        final GABean mGAbean)
    {
        // Agree-style dialog from dialog_alert_agree_layout with an optional checkbox row. Both
        // buttons build their GA listener from the same mGAbean type and value, so either click
        // records the same event data. No cancel listener is set, so a back-key cancel calls
        // nothing.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert_style);
        View vDlgLayout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_alert_agree_layout, null);
        
        //标题
        TextView dialogTitle = (TextView) vDlgLayout.findViewById(R.id.alertdialog_tv_title);
        dialogTitle.setText(title);
        
        //提示
        TextView dialogMessage = (TextView) vDlgLayout.findViewById(R.id.alertdialog_tv_message);
        dialogMessage.setText(message);
        
        //提示
        TextView dialogAgreeMessage = (TextView) vDlgLayout.findViewById(R.id.alertdialog_agree_text);
        dialogAgreeMessage.setText(agreeMessage);
        CheckBox dialogAgreeCheckBox = (CheckBox) vDlgLayout.findViewById(R.id.alertdialog_agree_checkbox);
        // The checkbox listener is attached even when the row is hidden below; the hidden checkbox
        // then just never changes.
        dialogAgreeCheckBox.setOnCheckedChangeListener(listener);
        
        // A null or empty agreeMessage hides both the text and its checkbox, e.g. "" gives a plain
        // two-button dialog.
        if (StringUtil.isNullOrEmpty(agreeMessage))
        {
            dialogAgreeMessage.setVisibility(View.GONE);
            dialogAgreeCheckBox.setVisibility(View.GONE);
        }
        else
        {
            dialogAgreeMessage.setVisibility(View.VISIBLE);
            dialogAgreeCheckBox.setVisibility(View.VISIBLE);
        }
        
        //退出
        Button dialogNegativeButton = (Button) vDlgLayout.findViewById(R.id.alertdialog_btn_negativeButton);
        dialogNegativeButton.setOnClickListener(new OnDialogClickListenerWithGA(GATool.getEventType(mGAbean),
            GATool.getEventValue(mGAbean))
        {
            
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                dialog.dismiss();
            }
        });
        
        //同意
        Button dialogPositiveButton = (Button) vDlgLayout.findViewById(R.id.alertdialog_btn_positiveButton);
        // Agree button: super.onClick runs, then okClick gets the button view, then the dialog
        // closes.
        dialogPositiveButton.setOnClickListener(new OnDialogClickListenerWithGA(GATool.getEventType(mGAbean),
            GATool.getEventValue(mGAbean))
        {
            
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                // okClick is called directly here, so this overload needs a non-null listener.
                okClick.onClick(v);
                dialog.dismiss();
            }
        });
        
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vDlgLayout);
        dialog.show();
    }
    
    /**
     * Same shape as the int-resource showAlertDialog, but also passes dialogFaceLis, a key
     * listener, to the builder's setBackButton.
     */
    public static void showConfirmDialog(Context context, int title,
        int msgResId, int leftBtnTxt, int rightBtnTxt,
        DialogInterface.OnClickListener leftClickLis,
        DialogInterface.OnClickListener rightClickLis, DialogInterface.OnKeyListener dialogFaceLis, GABean mGAbean)
    {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).setTitle(title)
            .setMessage(msgResId)
            .setNegativeButton(leftBtnTxt, leftClickLis)
            .setPositiveButton(rightBtnTxt, rightClickLis)
            .setBackButton(dialogFaceLis)
            .setGABean(mGAbean)
            .create();
        dialog.show();
    }
    
    public static void showEditNickNameDialog(Context mContext,
        DialogInterface.OnClickListener rightClickLis, GABean mGAbean)
    {
        // One of three edit dialogs (with showAddSelflistDialog and showEditSelflistNameDialog)
        // that share the "dialog_show_edit_flag" flag and a null cancel listener; they differ only
        // in title and hint strings.
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.gui_userinfo_pagefield_default_nickname_display))
            .setEditHintText(mContext.getString(R.string.gui_userinfo_pagedialog_new_nickname_empty_tip))
            .setNegativeButton(mContext.getString(R.string.gui_common_pagedialog_btn_cancel), null)
            .setPositiveButton(mContext.getString(R.string.gui_common_pagedialog_btn_save),
                rightClickLis)
            .setFlag("dialog_show_edit_flag")
            .setGABean(mGAbean)
            .create();
        dialog.show();
        
    }
    
    public static void showAddSelflistDialog(Context mContext,
        DialogInterface.OnClickListener rightClickLis, GABean mGAbean)
    {
        // Same builder chain as showEditNickNameDialog, with the playlist title and list-name
        // hint.
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist))
            .setEditHintText(mContext.getString(R.string.gui_mymusic_pagefield_selflist_dialog_listname))
            .setNegativeButton(mContext.getString(R.string.gui_common_pagedialog_btn_cancel), null)
            .setPositiveButton(mContext.getString(R.string.gui_common_pagedialog_btn_save),
                rightClickLis)
            .setFlag("dialog_show_edit_flag")
            .setGABean(mGAbean)
            .create();
        dialog.show();
    }
    
    /**
     * 编辑本地音乐的删除对话框
     *
     * @param mContext 上下文
     * @param rightClickLis 确认回调
     * @param musicName 音乐名称
     */
    public static void showDelLocalMusicDialog(Context mContext,
        DialogInterface.OnClickListener rightClickLis, String musicName)
    {
        // The song name is substituted into the template before HTML parsing. The name is
        // HTML-encoded first, so only the template's own tags are parsed.
        String message =
            String.format(mContext.getString(R.string.gui_mymusic_pagedialog_del_message),
                TextUtils.htmlEncode(musicName));
        // Parsing yields a styled CharSequence, which is given to setMessage as is so the
        // template's own tags display as formatting. No GABean is set on this dialog.
        CharSequence cs = Html.fromHtml(message);
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.gui_mymusic_pagedialog_del_title))
            .setNegativeButton(mContext.getString(R.string.gui_mymusic_pagedialog_del_cancel), null)
            .setPositiveButton(mContext.getString(R.string.gui_mymusic_pagedialog_del_ok),
                rightClickLis)
            .setMessage(cs)
            .create();
        dialog.show();
    }
    
    public static void showEditSelflistNameDialog(Context mContext,
        DialogInterface.OnClickListener rightClickLis, GABean mGAbean)
    {
        // Identical to showAddSelflistDialog except for the edit-playlist title.
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.gui_mymusic_pagefield_edit_my_playlist))
            .setEditHintText(mContext.getString(R.string.gui_mymusic_pagefield_selflist_dialog_listname))
            .setNegativeButton(mContext.getString(R.string.gui_common_pagedialog_btn_cancel), null)
            .setPositiveButton(mContext.getString(R.string.gui_common_pagedialog_btn_save),
                rightClickLis)
            .setFlag("dialog_show_edit_flag")
            .setGABean(mGAbean)
            .create();
        dialog.show();
    }
    
    public static void showChooseDownloadQualityDialog(Context mContext, Vector<FileContent> vecContents,
        ChooseDownloadQualityDialog.DialogListener dialogListener, int isMultiVipPackage, GABean mGAbean)
    {
        // The qualities vector and isMultiVipPackage are fixed at construction; listener and GA
        // bean are set before show.
        ChooseDownloadQualityDialog dialog = new ChooseDownloadQualityDialog(mContext, R.style.dialog_alert_style, vecContents, isMultiVipPackage);
        dialog.setListener(dialogListener);
        dialog.setGABean(mGAbean);
        dialog.show();
    }
    
    /**
     * 绑定手机账号的提示
     *
     * @param mContext 上下文
     * @param message 消息
     * @param cancelStr 回调取消名称
     * @param okStr 回调ok名称
     * @param okClick 回调确认
     * @param cancelClick 回调取消
     */
    public static void showBindPhoneDialog(Context mContext, int message, int cancelStr,
        int okStr, boolean isShowTitle, DialogInterface.OnClickListener cancelClick,
        DialogInterface.OnClickListener okClick)
    {
        // Unlike most overloads here, no GABean is attached, and the title is set to null.
        CustomAlertDialog mDlg = new CustomAlertDialog.Builder(mContext).setMessage(message)
            .setTitle(null)
            .setNegativeButton(cancelStr, cancelClick)
            .setPositiveButton(okStr, okClick)
            .create();
        mDlg.show();
    }
    
    /**
     * 登陆提示
     * @param mContext 上下文
     */
    public static void showLoginPromptDialog(final Context mContext, String content, String loginTxt,
        String delayText, LoginPromptDialog.LoginPromptDialogAlertListener listener, GABean mGAbean)
    {
        // Listener, texts and GA bean are all set before show.
        LoginPromptDialog dlg =
            new LoginPromptDialog(mContext, R.style.dialog_alert_style);
        dlg.setListener(listener);
        dlg.setContent(content, loginTxt, delayText);
        dlg.setGABean(mGAbean);
        dlg.show();
    }
    
    public static void showUpdateToVIPDialog(Context mContext, String title, String content, String leftBtnTxt,
        String rightBtnTxt, OpenMusicClubDialog.UpdateToVIPDialogAlertListener listener)
    {
        OpenMusicClubDialog dlg = new OpenMusicClubDialog(mContext, R.style.dialog_alert_style);
        dlg.setListener(listener);
        List<String> packageProfileList = new ArrayList<String>();
        // The config value holds one entry per line, e.g. "A\nB" gives [A, B]; a missing or empty
        // value passes an empty list to setContent.
        String packageProfileString = ConfigMgr.getInstance().getString("packagesinterestslist");
        if (!StringUtil.isNullOrEmpty(packageProfileString))
        {
            packageProfileList.addAll(StringUtil.splitStringToList(packageProfileString,
                "\n"));
        }
        dlg.setContent(title, content, leftBtnTxt, rightBtnTxt, packageProfileList);
        dlg.show();
    }
    
    /**
     * 删除已购歌曲提示
     */
    public static void showDelPurchasedSongsDialog(final MusicBaseActivity context,
        String songName, String gaEventPage, ComfirmDialogCallback dlgCallback)
    {
        // The song name is put into the resource's format argument, then the result is HTML-parsed
        // and turned back into a plain String at the call below, so tags are dropped rather than
        // displayed.
        String detailStr =
            context.getString(R.string.gui_mymusic_pagefield_recent_play_delete_confirm,
                songName);
        // The GA label comes from a string resource plus "ok"; doOk runs before dismiss. The
        // Cancel button of the overload used below has no listener, so doCancel is never called
        // from this method.
        DialogInterface.OnClickListener okClickLis =
            new OnDialogClickListenerWithGA(context.getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok")
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    super.onClick(dialog, which);
                    if (dlgCallback != null)
                    {
                        dlgCallback.doOk();
                    }
                    dialog.dismiss();
                }
                
            };
        
        // Resolves to the overload taking an int okBtnResId, so the delete-local-file string
        // labels the OK button; the GA bean is built from gaEventPage.
        showAlertDialog(context,
            null,
            Html.fromHtml(detailStr).toString(),
            R.string.gui_mymusic_pagefield_download_deletelocalfile,
            okClickLis,
            GABean.genDialogBtnGA(gaEventPage, null));
    }
    
    /**
     * 隐藏键盘
     */
    private static void hideSoftInputFromWindow(Activity context, View nickNameTxt)
    {
        // Changes the activity's window, not the dialog's, so ADJUST_NOTHING stays in effect on
        // that activity after this returns.
        context.getWindow()
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so it must run while that view is still attached.
        imm.hideSoftInputFromWindow(nickNameTxt.getWindowToken(), 0);
    }
    
    /**
     *
     * @param context 上下文
     * @param dlgCallback 确认，取消回调接口
     */
    public static void showEditPseudoCodeUserNameDialog(final Activity context,
        final EditNameDialogCallback dlgCallback, final GABean mGAbean)
    {
        // Nickname dialog from dialog_alert_editname_layout. OK is enabled only while the field
        // has text. It reports doOk with the text or doCancel, then hides the keyboard and closes.
        // The dialog can't be cancelled by the back key or an outside touch.
        final Dialog dialog =
            new Dialog(context, R.style.dialog_alert_style);
        View vDlgLayout =
            LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_editname_layout, null);
        
        //确定按钮
        final Button assureBtn = (Button) vDlgLayout.findViewById(R.id.regist_alert_assure);
        
        final EditText nickNameTxt = (EditText) vDlgLayout.findViewById(R.id.alertdialog_edit_text);
        // Starts disabled to match the empty field; the watcher below switches it on each edit.
        assureBtn.setEnabled(false);
        nickNameTxt.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any text counts, e.g. typing "a" enables OK and deleting back to "" disables it;
                // a name of only spaces also enables it.
                if (s.length() > 0)
                {
                    assureBtn.setEnabled(true);
                }
                else
                {
                    assureBtn.setEnabled(false);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
            
            }
            
        });
        assureBtn.setOnClickListener(new OnDialogClickListenerWithGA(GATool.setEventValue(mGAbean, "ok"))
        {
            
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                // With a null callback the click still hides the keyboard and closes the dialog.
                if (dlgCallback != null)
                {
                    String nickName = nickNameTxt.getText().toString();
                    // Keeps the empty case even though OK is disabled then: an empty string yields
                    // doCancel, never doOk("").
                    if (StringUtil.isNullOrEmpty(nickName))
                    {
                        dlgCallback.doCancel();
                    }
                    else
                    {
                        dlgCallback.doOk(nickName);
                    }
                }
                // 隐藏键盘
                hideSoftInputFromWindow(context, nickNameTxt);
                
                // Closing comes after hiding the keyboard, while nickNameTxt is still attached to
                // the dialog window.
                dialog.dismiss();
            }
            
        });
        
        // Because of setCancelable(false) below, this runs only when cancel() is called on the
        // dialog directly, not from the back key or an outside touch.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if (dlgCallback != null)
                {
                    dlgCallback.doCancel();
                }
            }
            
        });
        
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(vDlgLayout);
        dialog.show();
        
    }
    
    /**
     * Greeting dialog whose OK only dismisses it; there is no callback, and the back key can still
     * cancel it.
     */
    public static void showPseudoUserHelloDialog(final Context context, String title, String content)
    {
        final Dialog dialog =
            new Dialog(context, R.style.dialog_alert_style);
        View vDlgLayout =
            LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_user_hello_layout, null);
        
        //标题
        TextView titleTxt = (TextView) vDlgLayout.findViewById(R.id.dialog_title);
        titleTxt.setText(title);
        
        //描述
        TextView descTxt = (TextView) vDlgLayout.findViewById(R.id.dialog_desp);
        descTxt.setText(content);
        
        //确定按钮
        Button assureBtn = (Button) vDlgLayout.findViewById(R.id.regist_alert_assure);
        // Plain listener with no GA step, unlike the alert dialogs above.
        assureBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vDlgLayout);
        dialog.show();
    }
    
    /**
     * Welcome dialog for a new registered user. Both texts prefer ConfigMgr values and fall back
     * to resources. The close icon only dismisses, while OK dismisses and opens MusicClubActivity.
     * The userId parameter is not read.
     */
    public static void showRegisterUserHelloDialog(final Context context, String userId)
    {
        final Dialog dialog =
            new Dialog(context, R.style.dialog_alert_style);
        View vDlgLayout =
            LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_register_user_success_layout, null);
        
        //box1 content
        TextView descTxt1 = (TextView) vDlgLayout.findViewById(R.id.dialog_desp);
        
        String freepkgdesc = ConfigMgr.getInstance().getString(
            "freepkgdesc");
        // A null or empty config value falls back to the bundled string, so the box is never left
        // blank by a missing key.
        if (StringUtil.isNullOrEmpty(freepkgdesc))
        {
            freepkgdesc = context.getString(R.string.gui_login_pagedialog_new_user_freepkgdesc);
        }
        descTxt1.setText(freepkgdesc);
        
        //box2 content
        TextView descTxt2 = (TextView) vDlgLayout.findViewById(R.id.dialog_desp2);
        String freetrailAttention = ConfigMgr.getInstance().getString(
            "freetrail_attention");
        if (StringUtil.isNullOrEmpty(freetrailAttention))
        {
            freetrailAttention = context.getString(R.string.gui_login_pagedialog_new_user_freetrail_attention);
        }
        descTxt2.setText(freetrailAttention);
        
        //取消按钮
        ImageView cancelIv = (ImageView) vDlgLayout.findViewById(R.id.free_trial_cancel_btn);
        cancelIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                
            }
        });
        
        //确定按钮
        Button assureBtn = (Button) vDlgLayout.findViewById(R.id.regist_alert_assure);
        assureBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses first, then starts the activity with is_not_first_level set to true
                // for the opened screen.
                dialog.dismiss();
                
                Intent intent = new Intent(context,MusicClubActivity.class);
                intent.putExtra("is_not_first_level", true);
                context.startActivity(intent);
                
            }
        });
        
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vDlgLayout);
        dialog.show();
    }
    
    /**
     * 显示处理图片的对话框
     */
    public static void showGetPicDialog(final Context context)
    {
        // The items are read once through getItems for setData; the items object receives the
        // popup through setDialog only after show.
        GetPhotoPicMoreItems popupMenuItems = new GetPhotoPicMoreItems(
            context);
        PopupMenuDialog pop = new PopupMenuDialog(context);
        pop.setData(popupMenuItems.getItems());
        pop.show();
        popupMenuItems.setDialog(pop);
    }
    
    /**
     * 非歌曲所在地,无法购买提示框
     * showNotInSpinnrAreaDialog
     *
     * @param mContext 上下文
     */
    public static void showNotInSpinnrAreaDialog(final Context mContext, GABean mGAbean)
    {
        // Config text wins; a null or empty "area_limit_attention" falls back to the
        // not-in-service-area resource.
        String message = ConfigMgr.getInstance().getString(
            "area_limit_attention");
        if (StringUtil.isNullOrEmpty(message))
        {
            message =
                mContext.getString(R.string.msg_music_purchase_message_notin_service_area);
        }
        
        // String arguments resolve this to the String-label overload; the cancel label and both
        // listeners are null, and the OK label comes from the common OK string.
        DialogUtil.showAlertDialog(mContext,
            mContext.getString(R.string.gui_common_pagedialog_title_sorry),
            message,
            null,
            mContext.getString(R.string.gui_common_pagedialog_btn_ok),
            null,
            null,
            mGAbean);
    }
    
    /**
     * alertdlg确认回调接口
     *
     */
    public interface AlertDialogCallback
    {
        /**
         * Called by the callback form of the single-button showAlertDialog, both on OK and on
         * cancel.
         */
        void doOk();
    }
    
    /**
     * alertdlg确认、取消回调接口
     *
     */
    public interface ComfirmDialogCallback extends AlertDialogCallback
    {
        /**
         * Used by showDelPurchasedSongsDialog, which calls only the inherited doOk.
         */
        void doCancel();
    }
    
    /**
     * 设置别名alertdlg回调接口
     *
     */
    public interface EditNameDialogCallback
    {
        /**
         * Receives the typed text from showEditPseudoCodeUserNameDialog, only when it is
         * non-empty.
         */
        void doOk(String nickName);
        
        /**
         * Called for an empty name on OK or when that dialog is cancelled.
         */
        void doCancel();
    }
    
}
