/*
 * Settings screen for offline streaming. It has two persisted switches, one for mobile network and
 * one for Wi-Fi, plus a storage summary. The summary shows total and available size and the
 * offline cache size, with the cache as a percent of total. Clearing the cache requires confirming
 * a dialog, then runs on a background thread. That thread removes finished OfflineStreaming
 * download tasks and deletes the files under the offline music path. It then messages mHandler,
 * which hides the loading view, recomputes the storage summary through getMemory and shows a
 * success toast.
 */
package com.music.base.ui.app.setting;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.SwitchButtonWidget;
import com.smart.softclient.music.baseline.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NetworkModeActivity extends MusicBaseActivity {

    private static final String TAG = "NetworkModeActivity";

    /**
     * These two labels get fixed on/off text from setTextSwitch and do not follow the stored
     * switch values.
     */
    private TextView wiftText;
    private TextView gText;

    private TextView totalSize;
    private TextView avaiableSize;
    private TextView cacheSize;

    private RelativeLayout gopenofflinestreamingbtn;
    private RelativeLayout wifiopenofflinestreamingbtn;

    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance().
            getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Used only by the cache-clearing thread to drop finished offline-streaming download records.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    /**
     * Despite the name, this holds the offline folder size in bytes, written as a side effect of
     * getOfflineCache.
     */
    private long cacheSizePercent;
    /**
     * Holds the total memory size in bytes from SystemUtil and serves as the denominator of the
     * cache percentage.
     */
    private long totalSizePercent;

    /**
     * CLEAR_OFFLINE_MUSIC_SUCCESS is the message code the clearing thread sends to mHandler.
     */
    public interface Constant {
        /**
         * 清除缓存成功
         */
        int CLEAR_OFFLINE_MUSIC_SUCCESS = 1000;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_network_mode_layout;
    }

    @Override
    protected void initViewAndEventListeners(View view) {
        wiftText = (TextView) findViewById(R.id.wifi_name);
        gText = (TextView) findViewById(R.id.g_name);

        totalSize = (TextView) findViewById(R.id.total_size);
        avaiableSize = (TextView) findViewById(R.id.avaiable_size);
        cacheSize = (TextView) findViewById(R.id.cache_size);
        gopenofflinestreamingbtn = (RelativeLayout) findViewById(R.id.g_open_offlinestreaming_btn);

        gopenofflinestreamingbtn.setOnClickListener(this);

        wifiopenofflinestreamingbtn = (RelativeLayout) findViewById(R.id.wifi_open_offlinestreaming_btn);

        //开关展现
        boolean isStreamModeOpen = mApplicationLogic.getSettingValue("key_sync_via_mobile_net", true);
        // The switch starts from the stored "key_sync_via_mobile_net" value, which defaults to on
        // when unset, and writes each toggle back under the same key.
        SwitchButtonWidget streamModeSwitch = new SwitchButtonWidget(this, isStreamModeOpen, new SwitchButtonWidget.SwitchCallBack() {
            @Override
            public void onOpen() {
                Logger.d(TAG, "streamModeSwitch, open");
                mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", true);
            }

            @Override
            public void onClose() {
                Logger.d(TAG, "streamModeSwitch, close");
                mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", false);
            }
        }, false, getString(R.string.gui_setting_pagedialog_stream_close_confirm_title),
                getString(R.string.gui_setting_pagedialog_stream_close_confirm_message), GABean.genNormalBtnGA(null, getGAEventPage(), null));
        gopenofflinestreamingbtn.addView(streamModeSwitch.createView());

        boolean isWifiModeOpen = mApplicationLogic.getSettingValue("key_sync_via_wifi", true);
        // This is the same pattern as the mobile switch, using the "key_sync_via_wifi" key, also
        // defaulting to on.
        SwitchButtonWidget syncModeSwitch = new SwitchButtonWidget(this, isWifiModeOpen, new SwitchButtonWidget.SwitchCallBack() {
            @Override
            public void onOpen() {
                Logger.d(TAG, "wifiModeSwitch, open");
                mApplicationLogic.saveSettingValue("key_sync_via_wifi", true);
            }

            @Override
            public void onClose() {
                Logger.d(TAG, "wifiModeSwitch, close");
                mApplicationLogic.saveSettingValue("key_sync_via_wifi", false);
            }
        }, false, getString(R.string.gui_setting_pagedialog_stream_close_offline_title),
                getString(R.string.gui_setting_pagedialog_stream_close_offline_message), GABean.genNormalBtnGA(null, getGAEventPage(), null));
        wifiopenofflinestreamingbtn.addView(syncModeSwitch.createView());

        // The Wi-Fi line always shows the "on" label and the mobile line the "off" label, both
        // formatted into the same sync-description string.
        setTextSwitch(wiftText, true);
        setTextSwitch(gText, false);

        Button clearCacheBtn = (Button) view.findViewById(R.id.clear_cacha_btn);

        clearCacheBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getString(R.string.gui_setting_pagetitle_clearcache), null));
        //添加内存大小数据
        getMemory();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_settings_settings_fieldlabel_offlinemode;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    private void setTextSwitch(TextView v, boolean is) {
        if (is) {
            String text = getString(R.string.gui_offlinestreaming_offlinesetting_fieldlabel_sync_desc, getString(R.string.gui_offlinestreaming_offlinelist_fieldlabel_on));
            v.setText(text);
        } else {
            String text = getString(R.string.gui_offlinestreaming_offlinesetting_fieldlabel_sync_desc, getString(R.string.gui_offlinestreaming_offlinelist_fieldlabel_off));
            v.setText(text);
        }
    }

    /**
     * 获取大小
     * 分别对存储卡设置 可用内存与总内存
     */
    public void getMemory() {

        totalSizePercent = SystemUtil.getTotalMemSize();
        totalSize.setText(Formatter.formatFileSize(this, totalSizePercent));
        avaiableSize.setText(Formatter.formatFileSize(this, SystemUtil.getAvailableMenSize()));
        // getOfflineCache runs before the percentage check below, because it is what sets
        // cacheSizePercent; when it is 0, the plain size text set here stays.
        cacheSize.setText(getOfflineCache());


        //缓存百分比的计算
        if (cacheSizePercent > 0) {
            // For example, a cache of 5,242,880 bytes against a total of 104,857,600 gives 5.0,
            // shown as "(5.0%)". A raw value of 2.46 rounds half-up to one decimal and becomes
            // 2.5.
            double percent = ((double) cacheSizePercent / (double) totalSizePercent) * 100;
            BigDecimal b = new BigDecimal(percent);
            double percentDouble = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            String per = "(" + percentDouble + "%)";
            // getOfflineCache is called a second time here, so the folder size is measured again
            // while the suffix is built.
            cacheSize.setText(getOfflineCache() + " " + per);
        }
    }

    /**
     * 统计磁盘缓存空间大小
     */
    private String getOfflineCache() {
        String offlineFilePath = PathMgr.getInstance().getMusicOfflinePath();
        cacheSizePercent = SystemUtil.getFilePathSize(offlineFilePath);
        String s;
        //不超过1024字节时，以KB的方式显示
        if (SystemUtil.getFilePathSize(offlineFilePath) <= 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            double size = (SystemUtil.getFilePathSize(offlineFilePath)) / 1024.0;
            s = df.format(size) + "KB";
        } else {
            s = Formatter.formatFileSize(this.getBaseContext(), (SystemUtil.getFilePathSize(offlineFilePath)));
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.clear_cacha_btn:
                // The dialog opens only when LimitLRForLTUtil.isNormalOperation() returns true.
                if (LimitLRForLTUtil.isNormalOperation()) {
                    showClearCacheDialog();
                }
                break;

            default:
                break;

        }

    }

    /**
     * 弹出清楚缓存的对话框
     */
    private void showClearCacheDialog() {
        DialogUtil.showAlertDialog(this, this.getString(R.string.gui_common_pagedialog_title_confirm), this.getString(R.string.gui_setting_pagedialog_message_clear_offline_cache),
                new OnDialogClickListenerWithGA(this.getString(R.string.gui_common_pagedialog_title_confirm), "ok") {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Logger.d(TAG, "doClickClearCache: clear offline cache");
                        // The dialog is dismissed and the loading view shown before the clearing
                        // thread starts; the loading view stays up until mHandler receives the
                        // result.
                        dialog.dismiss();
                        showLoadingView();
                        doClearCache();
                    }
                }, GABean.genDialogBtnGA(getGAEventPage(), null));

    }

    /**
     * 执行清楚缓存操作
     */
    private void doClearCache() {
        // The work runs off the UI thread, and results return only through mHandler, since views
        // must not be touched from here.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Finished OfflineStreaming task records are cleared first, then every file under
                // the offline path is deleted.
                mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.OfflineStreaming);
                //清除文件
                FileUtil.deleteAllFile(PathMgr.getInstance().getMusicOfflinePath());
                int msgwhat = Constant.CLEAR_OFFLINE_MUSIC_SUCCESS;
                Logger.d(TAG, "msgwhat = " + msgwhat);
                // The message is sent with a fixed success code; this thread has no separate
                // failure code.
                mHandler.sendEmptyMessage(msgwhat);
            }
        }).start();
    }

    /**
     * handler
     * 处理清楚缓存信息
     */
    private Handler mHandler = new Handler() {

        // This runs on the thread that created the Handler, the one constructing the activity, so
        // it can update views. getMemory is called again so the cache size and percentage show the
        // state after clearing.
        @Override
        public void handleMessage(Message msg) {
            hideLoadingView();
            //重新添加内存大小
            getMemory();

            if (msg.what == Constant.CLEAR_OFFLINE_MUSIC_SUCCESS) {
                ToastUtil.showToast(R.string.msg_setting_pagedialog_message_clear_offline_stream_success);
            }
        }

    };
}
