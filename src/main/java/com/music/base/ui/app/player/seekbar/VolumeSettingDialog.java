/*
 * Wraps a vertical seek bar ranging from 0 to 100 in a focusable, content-sized popup. User drags
 * on the bar are forwarded to the registered VoiceSettingListener as volume values. setVolume lets
 * callers move the bar to reflect a volume set elsewhere.
 */
package com.music.base.ui.app.player.seekbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.smart.softclient.music.baseline.R;

/**
 * 音量调节弹框
 */
public class VolumeSettingDialog extends PopupWindow {
    // 音量设置监听
    public interface VoiceSettingListener {
        /**
         * Receives the bar progress unchanged, within the range 0 to 100 set in initView.
         */
        public void setVolume(int audioVolume);
    }

    // SeekBar
    private VerticalSeekBar seekBar;

    // listener
    private VoiceSettingListener mVoiceSettingListener;
    
    private Context mContext;
    public VolumeSettingDialog(Context c) {
        super(c);
        mContext = c;
        initView();
    }
    
    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.voice_setting_layout, null);
        seekBar = (VerticalSeekBar) contentView.findViewById(R.id.voice_bar);
        // 设置SeekBar的最大值
        seekBar.setMax(100);
        // Starts the bar full, at 100, until a caller sets the actual volume.
        seekBar.setProgress(seekBar.getMax());
        // 设置音量调节监听
        seekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(VerticalSeekBar pSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar pSeekBar) {
            }
            // 进度改变，设置音量调节
            @Override
            public void onProgressChanged(VerticalSeekBar pSeekBar, int progress, boolean fromUser) {
                // Changes reported with fromUser false are not forwarded, and nothing is sent
                // before a listener is set.
                if (mVoiceSettingListener != null && fromUser) {
                    mVoiceSettingListener.setVolume(progress);
                }
            }
        });
        this.setContentView(contentView);
        // Focusable so the popup takes input while it is shown.
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, colour 0, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Moves the bar only; whether the listener hears of it depends on the fromUser flag the bar
     * reports.
     */
    public void setVolume(int progress) {
        seekBar.setProgress(progress);
    }

    public VoiceSettingListener getVoiceSettingListener() {
        return mVoiceSettingListener;
    }

    public void setVoiceSettingListener(VoiceSettingListener mVoiceSettingListener) {
        this.mVoiceSettingListener = mVoiceSettingListener;
    }
}
