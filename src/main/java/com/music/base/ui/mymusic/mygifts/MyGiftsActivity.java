/*
 * Shows the gifts screen as two tabs, received and purchased, each backed by a child activity
 * whose window decor view is placed in mMainArea. initViewAndEventListeners styles the received
 * tab as selected and saves both gift tip types, and initData then loads the received child, so
 * the styling and the content agree at start. onClick restyles both tab labels and both underline
 * images for the tapped tab, then loads that tab's child through loadContentActivity.
 * loadContentActivity starts the child under an id built from its class name and tab index, then
 * swaps its view in.
 */
package com.music.base.ui.mymusic.mygifts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.music.base.ui.MusicBaseActivity;
import com.smart.softclient.music.baseline.R;

public class MyGiftsActivity extends MusicBaseActivity {

    private static final String TAG = "MyGiftsActivity";

    private TextView mReceivedTv;

    private TextView mPurchasedTv;

    private ImageView mReceivedLineIv;

    private ImageView mPurchasedLineIv;

    private ViewGroup mMainArea;

    /**
     * Each tab index is appended to the child activity's id in loadContentActivity, so each tab
     * keeps its own id.
     */
    public interface Constant {
        int TAB_RECEIVED = 0;

        int TAB_PURCHASED = 1;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_gifts;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagefield_my_gifts;
    }

    @Override
	protected void initViewAndEventListeners(View subView) {
        mReceivedTv = (TextView) subView.findViewById(R.id.mygifts_received);
        mPurchasedTv = (TextView) subView.findViewById(R.id.mygifts_purchased);
        // Each label's listener is built from that tab's label text; onClick below tells the tabs
        // apart by these two view ids.
        mReceivedTv.setOnClickListener(new SimpleOnClickListenerWithGA(this.getString(R.string.gui_mygifts_pagebtn_received), null));
        mPurchasedTv.setOnClickListener(new SimpleOnClickListenerWithGA(this.getString(R.string.gui_mygifts_pagebtn_purchased), null));
        mReceivedLineIv = (ImageView) subView.findViewById(R.id.mygifts_received_select);
        mPurchasedLineIv = (ImageView) subView.findViewById(R.id.mygifts_purchased_select);
        mMainArea = (ViewGroup) subView.findViewById(R.id.mygifts_main_page);
        // This start state matches the received tab, which is the child that initData loads.
        mReceivedTv.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        // The selected tab label is bolded through Html.fromHtml; the other label gets plain text.
        mReceivedTv.setText(Html.fromHtml(
                "<b>"
                        + getResources().getString(R.string.gui_mygifts_pagebtn_received)
                        + "<b>"));
        mPurchasedTv.setText(getResources().getString(R.string.gui_mygifts_pagebtn_purchased));
        mPurchasedTv.setTextColor(getResources().getColor(
                R.color.tab_common_normal_text));
        mReceivedLineIv.setVisibility(View.VISIBLE);
        mPurchasedLineIv.setVisibility(View.GONE);

        // Both gift tip types are saved with a false flag when the screen opens; the purchased
        // child also saves its own tip again.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_mygift_purchased, null, false);
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_mygift_received, null, false);
    }

    @Override
    protected String getGAEventPage() {
        // The event page name is the same string as the screen title.
        return getString(getTitleContentTextResId());
    }

    @Override
    protected boolean isNeedExceptionView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each case sets the selected color, bold text and a visible underline on the tapped tab
        // and the opposite on the other tab, then loads that tab's child. Unknown ids change
        // nothing.
        switch (v.getId()) {
            case R.id.mygifts_received:
                mReceivedTv.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
                mPurchasedTv.setTextColor(getResources().getColor(
                        R.color.tab_common_normal_text));
                mReceivedTv.setText(Html.fromHtml(
                        "<b>"
                                + getResources().getString(R.string.gui_mygifts_pagebtn_received)
                                + "<b>"));
                mPurchasedTv.setText(getResources().getString(R.string.gui_mygifts_pagebtn_purchased));
                mReceivedLineIv.setVisibility(View.VISIBLE);
                mPurchasedLineIv.setVisibility(View.GONE);
                loadContentActivity(this, MyGiftsReceivedActivity.class,
                        Constant.TAB_RECEIVED);
                break;
            case R.id.mygifts_purchased:
                mReceivedTv.setTextColor(getResources().getColor(
                        R.color.tab_common_normal_text));
                mPurchasedTv.setTextColor(getResources().getColor(
                        R.color.tab_common_selected_text));
                mReceivedTv.setText(getResources().getString(R.string.gui_mygifts_pagebtn_received));
                mPurchasedTv.setText(Html.fromHtml(
                        "<b>"
                                + getResources().getString(R.string.gui_mygifts_pagebtn_purchased)
                                + "<b>"));
                mReceivedLineIv.setVisibility(View.GONE);
                mPurchasedLineIv.setVisibility(View.VISIBLE);
                loadContentActivity(this, MyGiftsPurchasedActivity.class,
                        Constant.TAB_PURCHASED);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the child activity for a tab and shows its decor view as the only content of
     * mMainArea, filling it both ways.
     */
    private void loadContentActivity(Context context, Class<? extends Activity> cls, int index) {
        View subView;
        Intent intent = new Intent(context, cls);
        // For example, the received tab gives the id
        // com.music.base.ui.mymusic.mygifts.MyGiftsReceivedActivity_0.
        String id = cls.getName() + "_" + index;
        Window subWindow = startSubActivity(id, intent);
        // If the first start returns no window, the same id is started again with
        // FLAG_ACTIVITY_CLEAR_TOP added, and that window's decor view is used.
        if (null == subWindow) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            subView = startSubActivity(id, intent).getDecorView();
        } else {
            subView = subWindow.getDecorView();
        }

        // The previous tab's view is removed first, so only the newly loaded child stays in the
        // main area.
        mMainArea.removeAllViewsInLayout();
        mMainArea.addView(subView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void initData() {
        loadContentActivity(this, MyGiftsReceivedActivity.class,
                Constant.TAB_RECEIVED);
    }
}
