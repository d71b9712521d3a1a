/*
 * Builds alert dialogs with an optional title, a message, custom content or an edit box, and up to
 * two buttons, through a Builder that collects settings and applies them in create. create
 * inflates a layout, wires each button to a GA-tracked handler that calls the caller's listener or
 * else dismisses, picks edit mode when the flag is DIALOG_FLAG_SHOW_EDIT and message or content
 * mode otherwise, and installs a key listener. The dialog keeps a link back to its Builder, so
 * that its dismiss can hide the soft keyboard in edit mode. Every edit-box change is copied into
 * the dialog, where getEditText reads it. Setters return the Builder for chaining, and create
 * reads the settings as they stand when it is called.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.smart.softclient.music.baseline.R;

/**
 * 公共弹出框
 */
public class CustomAlertDialog extends Dialog {
    
    /**
     * Set by Builder.create through setBuilder; stays null for a dialog made directly with a
     * constructor, and dismiss then skips the keyboard step.
     */
    private Builder mBuilder;
    
    /**
     * Updated on every text change in the edit box; null until the first change.
     */
    private String mEditTextStr;
    
    /**
     * 弹出框标识
     */
    public interface CustomDialogFlag {
        
        /**
         * 带有编辑框的弹出框的标识
         */
        String DIALOG_FLAG_SHOW_EDIT = "dialog_show_edit_flag";
    }
    
    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public CustomAlertDialog(Context context) {
        super(context);
        
    }
    
    /**
     * 获得Dialog中包含的编辑框的值
     * 
     * @return
     */
    public String getEditText() {
        // Returns "" rather than null before anything is typed.
        if (mEditTextStr == null) {
            return "";
        }
        return mEditTextStr;
    }
    
    /**
     * 记录编辑框的内容
     * 
     * @param editText
     */
    protected void setEditText(String editText) {
        this.mEditTextStr = editText;
    }
    
    /**
     * 设置Builder对象
     * 
     * @param builder
     */
    protected void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public void dismiss()
    {   if(mBuilder != null){
            mBuilder.dismiss();
        }
        super.dismiss();
    }

    /**
     * 自定义弹框构造器
     * <ul>
     * <li>弹框最多有三个部分组成：标题，内容，按钮
     * <li>内容有两种展示形式，一是文本展示，二是text+edit展示
     */
    public static class Builder {
        
        private Context context;
        
        private CharSequence message;
        
        /**
         * Dialog made by the latest create call; the edit watcher writes the typed text into it.
         */
        private CustomAlertDialog mDialog;
        
        private CharSequence title;
        
        private CharSequence positiveButtonText;
        
        private OnClickListener positiveButtonClickListener;
        
        private CharSequence negativeButtonText;
        
        private OnClickListener negativeButtonClickListener;
        
        /**
         * Key listener that, once wrapped in create, also dismisses the dialog on any key event.
         */
        private OnKeyListener softbutton;
        
        /**
         * Key listener passed to the dialog unchanged; it takes precedence over softbutton.
         */
        private OnKeyListener backButton;
        
        private View contentView;
        
        /**
         * Defaults to false, so a built dialog is not cancelable unless setCancelable(true) is
         * called.
         */
        private boolean cancelAble;
        
        private EditText mEditTextView;
        
        private CharSequence editHintText;
        
        /**
         * Only DIALOG_FLAG_SHOW_EDIT changes behaviour; any other value, including null, gives
         * message or content mode.
         */
        private String flag;
        
        /**
         * A value of 0 or below selects the default layout; a custom layout must contain the same
         * view ids, because create looks each of them up.
         */
        private int layoutResId;

        /**
         * 无标题时用于按钮打点的GA信息
         */
        private GABean mGABean;
        
        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }
        
        public Builder setMessage(int id) {
            // The resource is resolved right away, so the context must be usable when this is
            // called.
            this.message = context.getText(id);
            return this;
        }
        
        /**
         * 设置弹出框标识
         * 
         * @param mflag
         * @return
         */
        public Builder setFlag(String mflag) {
            this.flag = mflag;
            return this;
        }
        
        /**
         * 设置标题
         * 
         * @param title
         * @return Builder
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }
        
        /**
         * 设置标题
         * 
         * @param title
         * @return
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
        
        /**
         * 设置内容区域
         * 
         * @param view
         * @return
         */
        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setGABean(GABean bean){
            this.mGABean = bean;
            return this;
        }

        
        public Builder setCancelable(boolean cancelable) {
            cancelAble = cancelable;
            return this;
        }
        
        /**
         * Set the positive button resource and it's listener
         * 
         * @param positiveButtonText 确定按钮文字资源
         * @param listener 按下按钮的监听
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            // Passing a null listener makes the button simply dismiss the dialog.
            this.positiveButtonText = context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        
        /**
         * Set the positive button text and it's listener
         * 
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(CharSequence positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮
         * Set the negative button resource and it's listener
         * @param negativeButtonText -1代表不需要设置取消按钮
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            // Only ids above 0 are resolved; -1 or 0 returns the Builder without changes, so a
            // negative button set earlier stays as it was.
            if(negativeButtonText > 0){
                return setNegativeButton(context.getText(negativeButtonText), listener);
            }
            return this;
        }
        
        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(CharSequence negativeButtonText, OnClickListener listener) {
            // Null text leaves the negative button hidden by create.
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        
        /**
         * 设置按键监听
         * 
         * @param listener
         * @return
         */
        public Builder setSoftButton(OnKeyListener listener) {
            // See the softbutton field: create wraps this listener so that the dialog also closes.
            softbutton = listener;
            return this;
        }
        
        /**
         * 按返回键
         * 
         * @param listener
         * @return
         */
        public Builder setBackButton(OnKeyListener listener) {
            backButton = listener;
            return this;
        }
        
        /**
         * 设置编辑框的提示文字
         * 
         * @param editHintText
         * @return
         */
        public Builder setEditHintText(int editHintText) {
            this.editHintText = context.getText(editHintText);
            return this;
        }
        
        /**
         * 设置编辑框的提示文字
         * 
         * @param editHintText
         * @return
         */
        public Builder setEditHintText(CharSequence editHintText) {
            // Used only in edit mode as the edit box's hint.
            this.editHintText = editHintText;
            return this;
        }

        /**
         * 自定义弹框布局，不设置时使用默认布局
         */
        public Builder setLayoutResId(int resId){
            // Read in create; 0 or below keeps the default layout.
            this.layoutResId = resId;
            return this;
        }

        
        /**
         * Create the custom dialog
         */
        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            mDialog = new CustomAlertDialog(context, R.style.dialog_alert_style);
            // Applies the Builder's cancelable setting, which is false unless changed.
            mDialog.setCancelable(cancelAble);
            // Final copy captured by the button handlers, so each handler acts on the dialog made
            // by this call.
            final CustomAlertDialog createdDialog = mDialog;
            final View layout;
            if(layoutResId > 0){
                layout = inflater.inflate(layoutResId, null);
            }else {
                layout = inflater.inflate(R.layout.dialog_custom_alert_layout, null);
            }

            // set the dialog title
            if (title == null) {
                // Without a title, the title view is hidden and the content area gets a minimum
                // height from the dimension resource, so the dialog does not collapse.
                float minHeight = context.getResources().getDimension(R.dimen.dialog_no_content_min_height);
                layout.findViewById(R.id.alertdialog_layout_content).setMinimumHeight((int) minHeight);
                layout.findViewById(R.id.alertdialog_tv_title).setVisibility(View.GONE);
            }
            else {
                ((TextView)layout.findViewById(R.id.alertdialog_tv_title)).setText(title);
            }
            // GA label shared by both buttons: the title text, or the event operation taken from
            // mGABean when there is no title.
            final String label = title == null ? GATool.getEventOper(mGABean) : String.valueOf(title);

            // set the confirm button
            if (positiveButtonText != null) {
                Button positiveBtn = (Button)layout.findViewById(R.id.alertdialog_btn_positiveButton);
                positiveBtn.setText(positiveButtonText);
                positiveBtn.setOnClickListener(new OnDialogClickListenerWithGA(label, String.valueOf(positiveButtonText)) {

                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // With a listener, closing is up to that listener; without one, the tap
                        // just dismisses the dialog.
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(createdDialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }else {
                            createdDialog.dismiss();
                        }
                    }
                });
            }
            else {
                // Hiding either button also hides the divider line, so the divider shows only when
                // both buttons exist.
                layout.findViewById(R.id.alertdialog_btn_positiveButton).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_slip_line).setVisibility(View.GONE);
            }
            
            // set the cancel button
            if (negativeButtonText != null) {
                Button negativeBtn = (Button)layout.findViewById(R.id.alertdialog_btn_negativeButton);
                negativeBtn.setText(negativeButtonText);
                negativeBtn.setOnClickListener(new OnDialogClickListenerWithGA(label, String.valueOf(negativeButtonText)) {

                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Called with BUTTON_NEGATIVE; as with the positive button, a null
                        // listener means the tap just dismisses.
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(createdDialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }else {
                            createdDialog.dismiss();
                        }
                    }
                });
            }
            else {
                layout.findViewById(R.id.alertdialog_btn_negativeButton).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_slip_line).setVisibility(View.GONE);
            }
            
            // 自定义edit的弹出框
            if (CustomAlertDialog.CustomDialogFlag.DIALOG_FLAG_SHOW_EDIT.equals(flag)) {
                
                // In edit mode the message view is hidden, and message and contentView are
                // ignored.
                layout.findViewById(R.id.alertdialog_tv_message).setVisibility(View.GONE);
                layout.findViewById(R.id.alertdialog_edit_layout).setVisibility(View.VISIBLE);
                
                mEditTextView = (EditText)layout.findViewById(R.id.alertdialog_edit_text);
                
                // 设置编辑框的提示内容
                mEditTextView.setHint(editHintText);
                
                // 清除编辑框的按钮
                final View clearEditTextBtn = layout
                        .findViewById(R.id.alertdialog_edit_text_del_icon);
                
                // 编辑框内容变化时
                mEditTextView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int mCount) {
                        
                        // The clear icon is visible only while the box holds text: typing "a"
                        // shows it, and deleting it hides it again.
                        if (s.length() > 0) {
                            clearEditTextBtn.setVisibility(View.VISIBLE);
                        }
                        else {
                            clearEditTextBtn.setVisibility(View.GONE);
                        }
                        
                        // Keeps the dialog's copy current, so getEditText returns what is in the
                        // box right now.
                        mDialog.setEditText(s.toString());
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int mCount, int after) {
                        
                    }
                    
                    @Override
                    public void afterTextChanged(Editable s) {
                        
                    }
                });
                
                // 清除编辑框按钮单击事件
                clearEditTextBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting "" fires onTextChanged, which hides the clear icon and stores ""
                        // in the dialog.
                        mEditTextView.setText("");
                    }
                });
            }
            else {
                // 不显示自定义Edit部分
                layout.findViewById(R.id.alertdialog_edit_layout).setVisibility(View.GONE);
                
                // set the content message
                if (message != null) {
                    // A message takes priority; contentView is used only when no message was set,
                    // and it replaces every child of the content container at full width.
                    TextView tv = (TextView)layout.findViewById(R.id.alertdialog_tv_message);
                    tv.setText(message);
                }
                else if (contentView != null) {
                    // if no message set
                    // add the contentView to the dialog body
                    ((LinearLayout)layout.findViewById(R.id.alertdialog_layout_content))
                            .removeAllViews();
                    ((LinearLayout)layout.findViewById(R.id.alertdialog_layout_content)).addView(
                            contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            // Each setOnKeyListener call replaces the previous one, so when both are set
            // backButton wins. With neither set, the default below closes the dialog on back.
            if (softbutton != null) {
                mDialog.setOnKeyListener(new OnKeyListener() {
                    
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The wrapper dismisses on every key event, both down and up, and returns
                        // false so the dialog's own key handling still runs.
                        softbutton.onKey(dialog, keyCode, event);
                        dialog.dismiss();
                        return false;
                    }
                });
            }
            if (backButton != null) {
                mDialog.setOnKeyListener(backButton);
            }else if (softbutton == null) {
                mDialog.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only key-down events are handled, so one press of the back key closes
                        // the dialog once; returning false leaves the event unconsumed.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                
                });
            }
            // The layout is attached only after it is fully configured, and the back link is set
            // just before returning, so the dialog's dismiss can reach Builder.dismiss.
            mDialog.setContentView(layout);
            mDialog.setBuilder(this);
            return mDialog;
        }
        
        /**
         * 弹出框消失，关闭键盘
         */
        protected void dismiss() {
            
            // The keyboard is hidden only in edit mode and only after create has found the edit
            // view; in any other mode this does nothing.
            if (CustomAlertDialog.CustomDialogFlag.DIALOG_FLAG_SHOW_EDIT.equals(flag)) {
                if (context != null && mEditTextView != null) {
                    // 收起键盘
                    SystemUtil.hideSoftInputFromWindow(context, mEditTextView);
                }
            }
        }
        
    }
    
}
