/*
 * Runs a single sleep countdown that stops playback when it ends, and passes its ticks and its end
 * to registered listeners. startSleepTimmer reads the chosen duration from the application logic
 * and replaces any running countdown. When the countdown finishes, it stops the player, tells the
 * listeners, and stores the disabled setting. The countdown and the listener list are static and
 * shared by every caller.
 */
package com.music.base.util;

import android.os.CountDownTimer;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;

import java.util.ArrayList;
import java.util.List;

public class SleepTimmerUtil {

    private static CountDownTimer countDownTimer;

    public static void startSleepTimmer() {
        // Cancelling first keeps at most one countdown alive.
        cancelSleepTimmer();
        final IApplicationLogic applicationLogic = (IApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);
        IApplicationLogic.SleepTimerType sleepTimerType =
                applicationLogic.getSleepTimerType(IApplicationLogic.SleepTimerType.disable);
        // Minutes become milliseconds in long arithmetic; for example, 30 minutes gives 1,800,000.
        // A non-positive total ends at once.
        long totalTime = sleepTimerType.mins() * 60L * 1000L;
        if (totalTime <= 0L) {
            // Listeners hear onFinish right away, but the player is not stopped and the setting is
            // not rewritten.
            for (SleepTimmerListener listener : mListenerList) {
                listener.onFinish();
            }
        } else {
            countDownTimer = new CountDownTimer(totalTime, 500) { // tick every 500 milli seconds
                @Override
                public void onTick(long millisUntilFinished) {
                    for (SleepTimmerListener listener : mListenerList) {
                        listener.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    IPlayerLogic playerLogic =
                            (IPlayerLogic) LogicCenter.getInstance()
                                    .getLogic(LogicCenter.LogicType.PlayerLogic);
                    playerLogic.stop();
                    for (SleepTimmerListener listener : mListenerList) {
                        listener.onFinish();
                    }
                    applicationLogic
                            .saveSleepTimerType(IApplicationLogic.SleepTimerType.disable);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Listeners are kept by reference without duplicates and stay until unRegisterListener removes
     * them.
     */
    private static List<SleepTimmerListener> mListenerList = new ArrayList<>();

    public static void cancelSleepTimmer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public static void registerListener(SleepTimmerListener listener) {
        if (listener != null && !mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public static void unRegisterListener(SleepTimmerListener listener) {
        if (listener != null) {
            mListenerList.remove(listener);
        }
    }

    public interface SleepTimmerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
