package com.huawei.musiclogic.service.player.support.url;

import com.huawei.musiclogic.service.common.CommonOutput;

/**
 * Prompts and notifications raised while a remote URL is being resolved.
 */
public interface IGetRemoteUrlCallback {

    /**
     * Called when the network is roaming.
     */
    void onNetworkRoaming();

    /**
     * Called when only mobile network is connected and streaming via mobile network is not allowed.
     */
    void onNotStreamViaMobileNetwork();

    /**
     * Returns true to fetch the URL anyway.
     */
    boolean onNotLogin();

    /**
     * Returns true to fetch the URL anyway.
     */
    boolean onNoOpenMusicClub();

    void onOnlineMusicViaNoNetwork();

    void onGetUrlError(CommonOutput commonOutput);

    /**
     * Sent just before the URL request starts.
     */
    void onGetUrlWaiting();

    /**
     * Called when a logged-in user with an order package gets a clip url without the online streaming package.
     */
    void onPlayerNotOpenOnlineStreamingClub();
}
