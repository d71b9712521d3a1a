/*
 * Shows a settings page with six sleep-timer choices: off, 10, 20 and 30 minutes, 1 hour and 2
 * hours. initViewAndEventListeners wires each row the same way and then calls showView to mark the
 * stored choice. When a click reaches onClick, it saves the chosen SleepTimerType through the
 * shared ApplicationLogic and refreshes the check marks. It then restarts the timer through
 * SleepTimmerUtil.startSleepTimmer and closes the page. showView reads the type back from
 * ApplicationLogic, so the stored value alone decides which row is checked.
 */
package com.music.base.ui.app.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.SleepTimmerUtil;
import com.smart.softclient.music.baseline.R;

/**
 * 睡眠定时器
 */
public class SleepTimerActivity extends MusicBaseActivity {
    private static final String TAG = "SleepTimerActivity";

    /**
     * Fetched from LogicCenter once per activity instance; onClick writes through it and showView
     * reads through it, so both work on the same stored value.
     */
    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * One check-mark image per option; showView shows at most the one whose type matches the
     * stored value and sets the rest to GONE.
     */
    private ImageView disableChoiceIv;
    private ImageView minutes10ChoiceIv;
    private ImageView minutes20ChoiceIv;
    private ImageView minutes30ChoiceIv;
    private ImageView hours1ChoiceIv;
    private ImageView hours2ChoiceIv;

    /**
     * Option labels; their text is set once in initViewAndEventListeners and never changed
     * afterwards.
     */
    private TextView diableNameTv;
    private TextView minutes10NameTv;
    private TextView minutes20NameTv;
    private TextView minutes30NameTv;
    private TextView hours1NameTv;
    private TextView hours2NameTv;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sleep_timer_layout;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    protected int getTitleRightIconResId() {
        // 0 is never a valid resource id, so no right-hand title icon is supplied.
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Every option row reuses the same item sub-layout, so the arrow, choice and name lookups
        // are scoped to the row view rather than subView. The five blocks below repeat this
        // pattern with their own ids and strings.
        View disableView = subView.findViewById(R.id.disable);
        View txtCh = disableView.findViewById(R.id.setting_item_arrow);
        // Hidden so the row shows only its label and the check mark.
        txtCh.setVisibility(View.GONE);
        disableChoiceIv = (ImageView) disableView.findViewById(R.id.setting_item_choice);
        diableNameTv = (TextView) disableView.findViewById(R.id.setting_item_name);
        diableNameTv.setText(R.string.gui_setting_pagefield_sleeptimer_disable);
        // Each row listener gets the fixed "sleeptimer" label plus the localized option text, so
        // the two stay paired per row.
        disableView.setOnClickListener(new SimpleOnClickListenerWithGA(
                "sleeptimer", getString(R.string.gui_setting_pagefield_sleeptimer_disable)));

        View minutes10View = subView.findViewById(R.id.minutes_10);
        View txtCh1 = minutes10View.findViewById(R.id.setting_item_arrow);
        txtCh1.setVisibility(View.GONE);
        minutes10ChoiceIv = (ImageView) minutes10View.findViewById(R.id.setting_item_choice);
        minutes10NameTv = (TextView) minutes10View.findViewById(R.id.setting_item_name);
        minutes10NameTv.setText(R.string.gui_setting_pagefield_sleeptimer_min_10);
        minutes10View.setOnClickListener(new SimpleOnClickListenerWithGA(
                "sleeptimer", getString(R.string.gui_setting_pagefield_sleeptimer_min_10)));

        View minutes20View = subView.findViewById(R.id.minutes_20);
        View txtCh2 = minutes20View.findViewById(R.id.setting_item_arrow);
        txtCh2.setVisibility(View.GONE);
        minutes20ChoiceIv = (ImageView) minutes20View.findViewById(R.id.setting_item_choice);
        minutes20NameTv = (TextView) minutes20View.findViewById(R.id.setting_item_name);
        minutes20NameTv.setText(R.string.gui_setting_pagefield_sleeptimer_min_20);
        minutes20View.setOnClickListener(new SimpleOnClickListenerWithGA(
                "sleeptimer", getString(R.string.gui_setting_pagefield_sleeptimer_min_20)));

        View minutes30View = subView.findViewById(R.id.minutes_30);
        View txtCh3 = minutes30View.findViewById(R.id.setting_item_arrow);
        txtCh3.setVisibility(View.GONE);
        minutes30ChoiceIv = (ImageView) minutes30View.findViewById(R.id.setting_item_choice);
        minutes30NameTv = (TextView) minutes30View.findViewById(R.id.setting_item_name);
        minutes30NameTv.setText(R.string.gui_setting_pagefield_sleeptimer_min_30);
        minutes30View.setOnClickListener(new SimpleOnClickListenerWithGA(
                "sleeptimer", getString(R.string.gui_setting_pagefield_sleeptimer_min_30)));

        View hours1View = subView.findViewById(R.id.hours_1);
        View txtCh4 = hours1View.findViewById(R.id.setting_item_arrow);
        txtCh4.setVisibility(View.GONE);
        hours1ChoiceIv = (ImageView) hours1View.findViewById(R.id.setting_item_choice);
        hours1NameTv = (TextView) hours1View.findViewById(R.id.setting_item_name);
        hours1NameTv.setText(R.string.gui_setting_pagefield_sleeptimer_hour_1);
        hours1View.setOnClickListener(new SimpleOnClickListenerWithGA(
                "sleeptimer", getString(R.string.gui_setting_pagefield_sleeptimer_hour_1)));

        View hours2View = subView.findViewById(R.id.hours_2);
        View txtCh5 = hours2View.findViewById(R.id.setting_item_arrow);
        txtCh5.setVisibility(View.GONE);
        hours2ChoiceIv = (ImageView) hours2View.findViewById(R.id.setting_item_choice);
        hours2NameTv = (TextView) hours2View.findViewById(R.id.setting_item_name);
        hours2NameTv.setText(R.string.gui_setting_pagefield_sleeptimer_hour_2);
        hours2View.setOnClickListener(new SimpleOnClickListenerWithGA(
                "sleeptimer", getString(R.string.gui_setting_pagefield_sleeptimer_hour_2)));
        // Must run after all six choice images are assigned, because showView dereferences every
        // one of them.
        showView();
    }

    @Override
    protected void initData() {
        // The "time" extra is only logged; it plays no part in which option is checked.
        String time = getIntent().getStringExtra("time");
        Logger.d(TAG, "time = " + time);
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_setting_pagetitle_sleeptimer;
    }

    @Override
    protected String getGAEventPage() {
        // The event page name is the visible title text, so it follows the localized title string.
        return getTitleContentText();
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    /**
     * super.onClick runs first, then the row id picks the type to store, and showView refreshes
     * the marks. Example: tapping minutes_20 stores min20, and showView makes only
     * minutes20ChoiceIv visible.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.disable:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.disable);
                showView();
                break;
            case R.id.minutes_10:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.min10);
                showView();
                break;
            case R.id.minutes_20:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.min20);
                showView();
                break;
            case R.id.minutes_30:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.min30);
                showView();
                break;
            case R.id.hours_1:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.hour1);
                showView();
                break;
            case R.id.hours_2:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.hour2);
                showView();
                break;
            default:
                break;
        }
        // Runs after the switch for every id, including ids that fall to default. Any click
        // therefore restarts the timer with whatever type is stored and then closes the page.
        SleepTimmerUtil.startSleepTimmer();
        finish();
    }

    private void showView() {
        // disable is passed as the argument to getSleepTimerType. Each image below is compared by
        // enum identity with the returned value.
        IApplicationLogic.SleepTimerType sleepTimerType = mApplicationLogic
                .getSleepTimerType(IApplicationLogic.SleepTimerType.disable);
        // GONE rather than INVISIBLE, so unselected marks take no space in their rows.
        disableChoiceIv.setVisibility(IApplicationLogic.SleepTimerType.disable == sleepTimerType ? View.VISIBLE
                : View.GONE);
        minutes10ChoiceIv.setVisibility(IApplicationLogic.SleepTimerType.min10 == sleepTimerType ? View.VISIBLE
                : View.GONE);
        minutes20ChoiceIv.setVisibility(IApplicationLogic.SleepTimerType.min20 == sleepTimerType ? View.VISIBLE
                : View.GONE);
        minutes30ChoiceIv.setVisibility(IApplicationLogic.SleepTimerType.min30 == sleepTimerType ? View.VISIBLE
                : View.GONE);
        hours1ChoiceIv.setVisibility(IApplicationLogic.SleepTimerType.hour1 == sleepTimerType ? View.VISIBLE
                : View.GONE);
        hours2ChoiceIv.setVisibility(IApplicationLogic.SleepTimerType.hour2 == sleepTimerType ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the window are reported as not handled; every other event goes to the
        // base class.
        return (MotionEvent.ACTION_OUTSIDE == event.getAction()) ? false : super.onTouchEvent(event);
    }
}
