/*
 * Watches screen-off and screen-on broadcasts. On screen-off it opens PlayerLockScreenActivity,
 * but only when the lock-screen setting is enabled and the player reports that music is playing.
 * Screen-on is only logged.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.music.base.ui.app.player.PlayerLockScreenActivity;

/**
 *  This LockScreenReceiver class is for listen for the system screen off and screen on broadcasts
 */
public class LockScreenReceiver extends BroadcastReceiver {
	private static final String TAG = "LockScreenReceiver";

	/**
	 * Resolved once, when the receiver object is constructed, rather than on every broadcast.
	 */
	private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.i(TAG, "onReceive begin");

		// The intent is built before the action is checked. FLAG_ACTIVITY_NEW_TASK is required
		// because a receiver's context is not an activity and cannot start one into an existing
		// task.
		Intent lockIntent = new Intent();
		lockIntent.setClass(context, PlayerLockScreenActivity.class);
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {// 锁屏
			Logger.d(TAG, "onReceive, ACTION_SCREEN_OFF");
			// The setting defaults to true, so the lock screen appears unless the user has
			// explicitly switched it off.
			boolean isLockScreenOpen = mApplicationLogic.getSettingValue("setting_lock_screen_flag", true);
			Logger.e(TAG, "isLockScreenOpen :" + isLockScreenOpen);

			if (isLockScreenOpen) {// 锁屏界面已开启
				IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

				if (playerLogic.isPlaying()) {// 音乐正在播放
					context.startActivity(lockIntent);
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {// 开屏
			Logger.d(TAG, "onReceive, ACTION_SCREEN_ON");
		}
	}
}
