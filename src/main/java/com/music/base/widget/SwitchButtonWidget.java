/*
 * Builds a two-state switch whose on and off child layouts are swapped by visibility, and reports
 * each user-driven change to a SwitchCallBack. The constructor only stores state. createView
 * inflates the layout, keeps the two child views and installs the click handling, so showOpenView,
 * showCloseView and setIsOpen must not run before it. A tap while enabled turns the switch on at
 * once. Turning it off may instead go through a confirmation dialog whose OK button does the
 * closing. The isOpen flag is shared by the click handler, the dialog listener and setIsOpen.
 */
package com.music.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.music.base.util.DialogUtil;
import com.smart.softclient.music.baseline.R;

/**
 * SwitchButtonWidget
 *
 */
public class SwitchButtonWidget {
    /**
     * tag
     */
    private static final String TAG = "SwitchButtonWidget";

    /**
     * the title of confirm dialog
     */
    private String mConformDialogTitle;
    /**
     * the content of confirm dialog
     */
    private String mConformDialogMessage;
    /**
     * context
     */
    private Context mContext;

    /**
     * layout shown when the switch is on
     */
    private View mOnLayout;
    /**
     * layout shown when the switch is off
     */
    private View mOffLayout;

    /**
     * current is open or close
     */
    private boolean isOpen;

    /**
     * is enabled
     */
    private boolean mIsEnabled = true;

    /**
     * if or not show confirm dialog
     */
    private boolean mIsShowConfirmDialog = false;

    /**
     * CallBack
     */
    private SwitchCallBack mCallBack;

    /**
     * GABean
     */
    private GABean mGABean;

    /**
     * SwitchButtonWidget construct
     *
     * @param context   Context
     */
    public SwitchButtonWidget(Context context, boolean isOpen, SwitchCallBack CallBack, boolean isShowConfirmDialog,
                              String title, String message, GABean gaBean) {
        // Only stores the arguments. The callback must be non-null, because every click path calls
        // it without a check.
        mContext = context;
        this.isOpen = isOpen;
        mCallBack = CallBack;
        mIsShowConfirmDialog = isShowConfirmDialog;
        mConformDialogTitle = title;
        mConformDialogMessage = message;
        mGABean = gaBean;
    }

    /**
     * switch state callback
     *
     */
    public interface SwitchCallBack {
        /**
         * onOpen
         *
         */
        void onOpen();

        /**
         * onClose
         *
         */
        void onClose();
    }

    /**
     * Create View, inflate the switch layout and bind the click handling, then
     * return a view
     *
     * @return View
     */
    public View createView() {
        // Returns null when there is no context, so callers must check the result before adding it
        // to a parent.
        View contentView = null;
        if (null == mContext) {
            Logger.w(TAG, "createView, context is null");
            return contentView;
        }

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.switch_control_layout, null);
        // fetch the on and off layouts of the switch
        mOnLayout = contentView.findViewById(R.id.on_lay);
        mOffLayout = contentView.findViewById(R.id.off_lay);

        // The first visible state comes from the constructor flag, or from the last setIsOpen
        // call.
        if (isOpen) {
            showOpenView();
        } else {
            showCloseView();
        }

        // The GA label prefers the dialog title. Only when that is null or empty does it fall back
        // to the bean's event operation.
        String lable = "";
        if (StringUtil.isNullOrEmpty(mConformDialogTitle)){
            lable = GATool.getEventOper(mGABean);
        } else {
            lable = mConformDialogTitle;
        }

        contentView.setOnClickListener(new OnClickListenerWithGA(lable, GATool.getEventOper(mGABean),
                String.valueOf(isOpen)) {
            @Override
            public void onClick(View v) {
                // While disabled the click is ignored entirely, so neither the GA report nor any
                // state change happens.
                if (mIsEnabled){
                    // report GA
                    super.onClick(v);
                    // Reads the field at click time, so the branch reflects changes made by
                    // setIsOpen or earlier clicks.
                    if (isOpen){
                        handleOnClickClose();
                    } else {
                        // The flag and the visible layout are updated before onOpen, so the
                        // callback runs with the switch already shown as on.
                        isOpen = true;
                        showOpenView();
                        mCallBack.onOpen();
                    }
                }
            }

            private void handleOnClickClose(){
                // With confirmation on, the state stays open until OK is pressed. In this code
                // only the OK listener closes the switch on this path.
                if (mIsShowConfirmDialog){
                    DialogUtil.showAlertDialog(mContext, mConformDialogTitle, mConformDialogMessage,
                            new OnDialogClickListenerWithGA(mConformDialogTitle,
                                    "ok") {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // report GA
                                    super.onClick(dialog, which);
                                    isOpen = false;
                                    showCloseView();
                                    mCallBack.onClose();
                                    // The dialog is dismissed only after the state change and the
                                    // onClose callback have run.
                                    dialog.dismiss();
                                }
                            }, null);
                } else {
                    // Without confirmation, the switch closes immediately, in the same order as
                    // the OK path.
                    isOpen = false;
                    showCloseView();
                    mCallBack.onClose();
                }
            }
        });

        return contentView;
    }

    /**
     * Uses INVISIBLE rather than GONE, so both layouts keep their space and the switch does not
     * change size when toggled.
     */
    private void showOpenView(){
        mOnLayout.setVisibility(View.VISIBLE);
        mOffLayout.setVisibility(View.INVISIBLE);
    }

    private void showCloseView(){
        mOnLayout.setVisibility(View.INVISIBLE);
        mOffLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only gates click handling. It does not change how the switch looks.
     */
    public void setEnabled(boolean enabled) {
        this.mIsEnabled = enabled;
    }

    /**
     * Sets the state from code without calling the callback or reporting GA. It needs createView
     * to have run first.
     */
    public void setIsOpen(boolean isOpen){
        this.isOpen = isOpen;
        if (isOpen){
            showOpenView();
        } else {
            showCloseView();
        }
    }
}
