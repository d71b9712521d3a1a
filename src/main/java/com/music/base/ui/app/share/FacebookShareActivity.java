/*
 * Shares content to Facebook. initData reads the name, description, link and picture from the
 * launching intent, using the keys in Constant. It stores them in the fields inherited from
 * FacebookBaseActivity and then calls shareByFacebook. getFacebookType reports the share mode to
 * that base class.
 */
package com.music.base.ui.app.share;

import android.view.View;

import com.music.base.ui.account.login.FacebookBaseActivity;
import com.smart.softclient.music.baseline.R;

/**
 * FacebookShareActivity
 *
 */
public class FacebookShareActivity extends FacebookBaseActivity {

    private static final String TAG = "FacebookShareActivity";

    @Override
    protected String getTAG() {
        return TAG;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_facebook_share_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_share_pagetitle_facebook_share;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void initData() {
        // An extra that the caller did not supply comes back as null and is stored as null.
        shareName = getIntent().getStringExtra(Constant.PARAM_SHARE_NAME);
        shareDesc = getIntent().getStringExtra(Constant.PARAM_SHARE_DESC);
        shareUrl = getIntent().getStringExtra(Constant.PARAM_SHARE_URL);
        sharePicture = getIntent().getStringExtra(Constant.PARAM_SHARE_PICTURE);

        shareByFacebook();
    }
    
    @Override
    protected FacebookBaseActivity.Constant.FacebookType getFacebookType(){
        return FacebookBaseActivity.Constant.FacebookType.share;
    }
    
    /**
     * Callers must put their intent extras under exactly these keys so that initData can find
     * them.
     */
    public interface Constant{
        String PARAM_SHARE_NAME = "param_share_name";

        String PARAM_SHARE_DESC = "param_share_desc";

        String PARAM_SHARE_URL = "param_share_url";

        String PARAM_SHARE_PICTURE = "param_share_picture";
    }

}
