/*
 * Fans player events out to every registered listener. Each on... override logs the event, packs
 * its arguments into one payload and calls doHandleMsg, which calls the matching method on each
 * listener in turn on the calling thread. Listeners live in a static list of weak references
 * shared by the single instance and the static register and remove methods, so a listener no
 * longer referenced elsewhere can be collected without being removed. onBeginLoadMusic is the one
 * event that collects a result: it asks every listener whether the load should be aborted.
 */
package com.huawei.softclient.common.audioplayer.playback.callback;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayerCallbackHub extends IAudioPlayerCallback {
    /**
     * Event ids used only inside this class to choose the listener method in doHandleMsg; each
     * must be distinct.
     */
    private static final int ID_PLAY = 0;
    private static final int ID_PAUSE = 1;
    private static final int ID_STOP = 2;
    private static final int ID_COMPLETE = 3;
    private static final int ID_ERROR = 4;
    private static final int ID_CHANGE = 5;
    private static final int ID_PROCESS = 6;
    private static final int ID_LYRIC = 7;
    private static final int ID_BUFFER = 8;
    private static final int ID_INIT_SUCCESS = 9;
    private static final int ID_INIT_FAILED = 10;
    private static final int ID_ASK_REMOTE_URL_BEGIN = 11;
    private static final int ID_ASK_REMOTE_URL_ERROR = 12;
    private static final int ID_ASK_REMOTE_URL_READY = 13;
    private static final int ID_ASK_REMOTE_URL_CANCELED = 14;
    private static final int ID_CACHE_PROGRESS = 15;

    /**
     * Entries whose listener has been collected are skipped during dispatch but are never taken
     * out of the list.
     */
    private static List<WeakReference<IAudioPlayerCallback>> mWeakCallbacks = 
            new ArrayList<WeakReference<IAudioPlayerCallback>>();

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static AudioPlayerCallbackHub mInstance = new AudioPlayerCallbackHub();

    public static AudioPlayerCallbackHub getInstance() {
        return mInstance;
    }

    private AudioPlayerCallbackHub() {

    }

    /**
     * Removing first keeps a listener from being registered twice, so registering it again moves
     * it to the end of the dispatch order. A null listener is ignored.
     */
    public static void registCallback(IAudioPlayerCallback c) {
        if(c != null) {
            removeCallback(c);
            mWeakCallbacks.add(new WeakReference<IAudioPlayerCallback>(c));
            LogUtils.debug("AudioPlayerCallbackHub --"
                    + " registCallback -- end  "
                     + mWeakCallbacks.size());
        }
    }

    /**
     * Drops every listener, including live ones; events fired afterwards reach no one until a
     * listener is registered again.
     */
    public static void removeAll(){
        LogUtils.debug("AudioPlayerCallbackHub -- "
                + "removeAll -- begin  " 
                + mWeakCallbacks.size());
        mWeakCallbacks.clear();
        LogUtils.debug("AudioPlayerCallbackHub --"
                + " removeAll -- end  " 
                + mWeakCallbacks.size());
    }

    /**
     * Matches by identity against the referenced listener and removes only the first match, which
     * is enough because registCallback keeps at most one entry per listener.
     */
    public static void removeCallback(IAudioPlayerCallback c) {
        if(c == null || mWeakCallbacks == null){
            return;
        }

        for(int i = 0; i < mWeakCallbacks.size(); i++){
            WeakReference<IAudioPlayerCallback> w = mWeakCallbacks.get(i);
            // A collected listener yields null from get, which never equals the non-null c.
            if(w != null && c == w.get()){
                mWeakCallbacks.remove(i);
                return;
            }
        }
    }

    @Override
    public void onAudioPlayerInitFailed(int what,int extra){
        LogUtils.debug("AudioPlayerCallbackHub" + " onAudioPlayerInitFailed , " 
                    + "what = "+ what +" , extra = " + extra);
        // The two-argument PairOfNumber leaves the Music null; only the two numbers are read for
        // this event.
        doHandleMsg(ID_INIT_FAILED, new PairOfNumber(what,extra));
    }

    @Override
    public void onAudioPlayerInitSuccess(boolean isRestorePlayer){
        LogUtils.debug("AudioPlayerCallbackHub" + " onAudioPlayerInitSuccess , "
                 + "isRestorePlayer = "+isRestorePlayer);
        // The flag is boxed to Boolean here and unboxed again at dispatch.
        doHandleMsg(ID_INIT_SUCCESS, isRestorePlayer);
    }

    @Override
    public void onBuffering(int percent){
        LogUtils.debug("AudioPlayerCallbackHub" + " onBuffering , percent = "+percent);
        doHandleMsg(ID_BUFFER, percent);
    }

    @Override
    public void onChange(Music prevMusic, Music nextMusic){
        LogUtils.debug("AudioPlayerCallbackHub" + " onChange , "
                     + "prevMusic = "+prevMusic + ", nextMusic = " + nextMusic);
        // Both tracks travel in a two-element array, previous first, and are unpacked in that
        // order in doHandleMsg.
        doHandleMsg(ID_CHANGE, new Object[]{prevMusic, nextMusic});
    }

    @Override
    public void onComplete(Music m){
        LogUtils.debug("AudioPlayerCallbackHub" + " onComplete , m = " + m);
        doHandleMsg(ID_COMPLETE, m);
    }

    @Override
    public void onError(Music m, int what, int extra){
        LogUtils.debug("AudioPlayerCallbackHub, onError , m = " + m + ", "
                + "what = " + what + "extra = " + extra);
        doHandleMsg(ID_ERROR, new PairOfNumber(m, what, extra));
    }

    @Override
    public void onLyricReady(String path){
        LogUtils.debug("AudioPlayerCallbackHub, onLyricReady ,path = " + path);
        doHandleMsg(ID_LYRIC, path);
    }

    @Override
    public void onPaused(Music m){
        LogUtils.debug("AudioPlayerCallbackHub, onPaused ,m = " + m);
        doHandleMsg(ID_PAUSE, m);
    }

    @Override
    public void onPlaying(Music m){
        LogUtils.debug("AudioPlayerCallbackHub, onPlaying ,m = " + m);
        doHandleMsg(ID_PLAY, m);
    }

    @Override
    public void onProcess(Music m, int p, int dur){
        LogUtils.debug("AudioPlayerCallbackHub, onProcess ,m = " + m
                + ", "+"p = " + p +", dur = "+dur);
        // For progress, p carries the position and d the duration.
        doHandleMsg(ID_PROCESS, new PairOfNumber(m, p, dur));
    }

    @Override
    public void onStoped(Music m){
        LogUtils.debug("AudioPlayerCallbackHub, onStoped ,m = " + m);
        doHandleMsg(ID_STOP, m);
    }

    @Override
    public void onAskRemoteUrlBegin(Music m){
        LogUtils.debug("AudioPlayerCallbackHub, onAskRemoteUrlBegin ,m = " + m);
        doHandleMsg(ID_ASK_REMOTE_URL_BEGIN, m);
    }

    @Override
    public void onAskRemoteUrlReady(Music m){
        LogUtils.debug("AudioPlayerCallbackHub, onAskRemoteUrlReady ,m = " + m);
        doHandleMsg(ID_ASK_REMOTE_URL_READY, m);
    }

    @Override
    public void onAskRemoteUrlError(Music m){
        LogUtils.debug("AudioPlayerCallbackHub, onAskRemoteUrlError ,m = " + m);
        doHandleMsg(ID_ASK_REMOTE_URL_ERROR, m);
    }

    @Override
    public void onAskRemoteUrlCanceled(Music m){
        LogUtils.debug("AudioPlayerCallbackHub, onAskRemoteUrlCanceled ,m = " + m);
        doHandleMsg(ID_ASK_REMOTE_URL_CANCELED, m);
    }

    /**
     * Runs over the live list rather than a copy and asks every listener, even after one has asked
     * to abort, so all of them see the load. The answers are ORed: listeners answering false,
     * true, false give true, and no live listener gives false.
     */
    @Override
    public boolean onBeginLoadMusic(Music prevMusic, Music loadMusic){
        LogUtils.debug("AudioPlayerCallbackHub, onBeginLoadMusic ,prevMusic = " + prevMusic
                + ", loadMusic = " +loadMusic);
        boolean needAbortLoad = false;
        for(int i = 0; i < mWeakCallbacks.size(); i++){
            // The reference itself can't be null because registCallback only adds new references;
            // only the listener it points to may be gone.
            IAudioPlayerCallback c = mWeakCallbacks.get(i).get();
            if(c == null){
                continue;
            }
            if(c.beginLoadMusic(prevMusic, loadMusic)){
                needAbortLoad = true;
            }
        }
        return needAbortLoad;
    }

    @Override
    public void onTotalBuffering(Music m,int percent){
        LogUtils.debug("AudioPlayerCallbackHub, onTotalBuffering , m =" +m+",percent = "+percent);
        // The percent is boxed to Integer inside the array and unboxed by the cast at dispatch.
        doHandleMsg(ID_CACHE_PROGRESS, new Object[]{m,percent});
    }

    /**
     * Listeners receive the event in list order, synchronously. An exception thrown by one
     * listener propagates out of here, and the listeners after it don't receive that event.
     */
    private void doHandleMsg(int what, Object obj){
        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg");

        if(mWeakCallbacks == null){
            LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , null == mWeakCallbacks");
            return;
        }
        // Dispatch runs over a copy of the list, so a callback registered or removed during
        // dispatch takes effect from the next event.
        List<WeakReference<IAudioPlayerCallback>> snapshot =
                new ArrayList<WeakReference<IAudioPlayerCallback>>(mWeakCallbacks);
        for(int i = 0; i < snapshot.size(); i++) {
            WeakReference<IAudioPlayerCallback> callBackRef = snapshot.get(i);
            if(callBackRef != null){				
                IAudioPlayerCallback callback = callBackRef.get();
                if(callback != null){
                    // Each case's cast must match the payload built by the on... method for the
                    // same id; a mismatch fails with ClassCastException during dispatch.
                    switch(what) {
                    case ID_PLAY :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_PLAY");
                        callback.playing((Music) obj);
                        break;
                    case ID_PAUSE :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_PAUSE");
                        callback.paused((Music) obj);
                        break;
                    case ID_STOP :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_STOP");
                        callback.stop((Music) obj);
                        break;
                    case ID_COMPLETE :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_COMPLETE");
                        callback.complete((Music) obj);
                        break;
                    case ID_ERROR :
                    {
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ERROR");
                        PairOfNumber p = (PairOfNumber) obj;
                        callback.error(p.m,p.p,p.d);
                        break;
                    }
                    case ID_CHANGE :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_CHANGE");
                        Object[] musicParams = (Object[]) obj;
                        callback.change((Music)musicParams[0],(Music)musicParams[1]);
                        break;
                    case ID_PROCESS :
                    {
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_PROCESS");
                        PairOfNumber time = (PairOfNumber) obj;
                        callback.process(time.m,time.p,time.d);
                        break;
                    }
                    case ID_LYRIC : 
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_LYRIC");
                        callback.lyricReady((String) obj);
                        break;
                    case ID_BUFFER :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_BUFFER");
                        // The percent was boxed when passed as Object and is unboxed here.
                        callback.buffer((Integer) obj);
                        break;
                    case ID_INIT_SUCCESS : 
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_INIT_SUCCESS");
                        callback.initSucess((Boolean) obj);
                        break;
                    case ID_INIT_FAILED : 
                    {
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_INIT_FAILED");
                        PairOfNumber error = (PairOfNumber) obj;
                        callback.initFailed(error.p,error.d);
                        break;
                    }
                    case ID_ASK_REMOTE_URL_BEGIN :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ASK_REMOTE_URL_BEGIN");
                        callback.askRemoteUrlBegin((Music)obj);
                        break;
                    case ID_ASK_REMOTE_URL_ERROR :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ASK_REMOTE_URL_ERROR");
                        callback.askRemoteUrlError((Music)obj);
                        break;
                    case ID_ASK_REMOTE_URL_READY :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ASK_REMOTE_URL_READY");
                        callback.askRemoteUrlReady((Music)obj);
                        break;
                    case ID_ASK_REMOTE_URL_CANCELED :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ASK_REMOTE_URL_CANCELED");
                        callback.askRemoteUrlCanceled((Music)obj);
                        break;
                    case ID_CACHE_PROGRESS :
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_CACHE_PROGRESS");
                        Object[] params = (Object[])obj;
                        callback.onTotalBuffering((Music)params[0], (Integer) params[1]);
                        break;
                    // Ids without a case are ignored.
                    default :
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shared payload for error, progress and init-failed events. For errors and init failure p and
     * d hold what and extra; for progress they hold position and duration.
     */
    private class PairOfNumber {
        Music m;
        int p;
        int d;

        public PairOfNumber(int p, int d) {
            this.p = p;
            this.d = d;
        }

        public PairOfNumber(Music m, int p, int d) {
            this.m = m;
            this.p = p;
            this.d = d;
        }
    }
}
