/*
 * Lets the user pick one of two security modes, saves it through SecurityManagerTools as 1 (never
 * ask) or 2 (ask every 15 minutes), and marks the chosen row with a check image. initView looks up
 * the two rows, their labels and their check images. initData reads the saved mode to set the
 * first mark, and onClick saves a new mode and moves the mark. Both use the image fields that
 * initView sets, so initView must have run before either of them.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.MusicBaseActivity;
import com.smart.softclient.music.baseline.R;

public class SecuritySetActivity extends MusicBaseActivity {
    private static final String TAG = "SecuritySetDialog";
    private GABean mGaBean;
    private View neveraskLay, everyLay;
    private TextView neveraskText, everyText;
    private ImageView neveraskTrue, everyTrue;

    public void setGABean(GABean gaBean) {
        this.mGaBean = gaBean;
    }

    /**
     * Each row's listener gets the same string resource that SettingActivity's security summary
     * shows for that mode, so a row and its summary text stay paired.
     */
    private void initView() {
        neveraskLay = findViewById(R.id.neverask_lay);
        neveraskLay.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_settings_settings_fieldlabel_never), null));
        everyLay = findViewById(R.id.every_lay);
        everyLay.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_settings_settings_fieldlabel_every15minutes), null));

        neveraskText = (TextView) findViewById(R.id.neverask_text);
        everyText = (TextView) findViewById(R.id.every_text);

        neveraskTrue = (ImageView) findViewById(R.id.neverask_true);
        everyTrue = (ImageView) findViewById(R.id.every_true);
    }

    @Override
    public void onClick(View v) {
        // Saves the mode first, then shows one check image and hides the other, so exactly one row
        // is marked after a click; for example, a tap on the never-ask row stores 1 and hides the
        // 15-minute mark.
        switch (v.getId()) {
            case R.id.neverask_lay:
                // 1: never ask
                SecurityManagerTools.getInstance().saveSecurityMode(1);
                neveraskTrue.setVisibility(View.VISIBLE);
                everyTrue.setVisibility(View.GONE);
                break;
            case R.id.every_lay:
                // 2: ask every 15 minutes
                SecurityManagerTools.getInstance().saveSecurityMode(2);
                everyTrue.setVisibility(View.VISIBLE);
                neveraskTrue.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_security_setting_dialog;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_settings_settings_fieldlabel_securitysetting;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        initView();
    }

    @Override
    protected void initData() {
        // Only the image for the stored mode is made visible, and nothing is hidden here; a stored
        // 0, or any other value, falls to default and this code marks no row.
        int mode = SecurityManagerTools.getInstance().getSecurityMode();
        switch (mode) {
            case 1:
                neveraskTrue.setVisibility(View.VISIBLE);
                break;
            case 2:
                everyTrue.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
