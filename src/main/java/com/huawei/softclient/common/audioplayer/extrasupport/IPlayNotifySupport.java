/*
 * Host hook for the playback service: it supplies the foreground notification and receives each
 * engine event (buffering, song change, completion, error, pause, play, stop). It also converts
 * songs to and from a Parcel.
 */
package com.huawei.softclient.common.audioplayer.extrasupport;

import android.app.Notification;
import android.os.Handler;
import android.os.Parcel;

import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 播放通知支持：前台服务的通知、播放事件，以及Music的序列化
 */
public interface IPlayNotifySupport {
    Notification getNotification(Handler handler);

    void onBuffer();

    void onChange(String listName, Music music);

    void onComplete();

    void onError(int errorCode);

    void onPause();

    void onPlay();

    void onStop();

    Music createFromParcel(Parcel source);

    void writeToParcel(Music m, Parcel dest);
}
