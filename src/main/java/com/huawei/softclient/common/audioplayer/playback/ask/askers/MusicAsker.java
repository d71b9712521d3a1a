/*
 * Tracks one music download: the download side reports events to the inner callback, which posts
 * them with notifyAsync and applies them in handleMsg. There it updates the Music object and the
 * size fields, then calls the subclass's onProgress, onComplete or onError hook. The file-info
 * event must be handled before progress for the path and total to be filled in. A flag shared by
 * cancel, restart and handleMsg makes queued events be dropped, and completion or an error sets
 * that same flag.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

public abstract class MusicAsker {
    private Music mMusic;
    private MyDownloadCallback mDownloadCallback;
    /**
     * Set only by the file-info event and read by progress reporting and getDownloadPercent; it
     * stays 0 until that event is handled.
     */
    private long mTotalSize;
    private long mDownloadSize;
    
    /**
     * Message ids passed to notifyAsync and switched on in handleMsg; they only need to be
     * distinct.
     */
    private static final int MSG_FILE_INFO = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_COMPLETE = 4;
    public MusicAsker(Music m) {
        mMusic = m;
        mDownloadCallback = new MyDownloadCallback();
    }

    public abstract void onProgress(String path , long downloadSize , long totalSize);
    public abstract void onError(int errCode);
    public abstract void onComplete(String path);
    
    /**
     * The flag is set first so anything handled afterwards is dropped, then messages still queued
     * are removed.
     */
    public void cancel() {
        LogUtils.debug("MusicAsker cancel");
        mDownloadCallback.isCanceled = true;
        mDownloadCallback.removeCallbacksAndMessages();
    }
    
    /**
     * Clears only the flag: messages removed by cancel are not replayed, and sizes and paths from
     * earlier events are kept.
     */
    public void restart() {
        mDownloadCallback.isCanceled = false;
    }

    public IDownloadSupportCallback getDownLoadCallback() {
        return mDownloadCallback;
    }

    /**
     * Returns a fraction from 0 to 1, not a percentage, so 250 of 1000 bytes gives 0.25. Before
     * the total is known it returns 0 instead of NaN or infinity.
     */
    public float getDownloadPercent() {
        return (mTotalSize != 0) ? ((float) mDownloadSize / mTotalSize) : 0;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public Music getMusic() {
        return mMusic;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    /**
     * Payload for file-info and progress messages. File info fills path and total with
     * downloadSize 0, while progress fills only downloadSize, with a null path and a total of 0.
     */
    private class FileInfo {
        String path;
        long downloadSize;
        long totalSize;
        public FileInfo(String filePath, long downloaded,long total) {
            path = filePath;
            downloadSize = downloaded;
            totalSize = total;
        }
    }
    
    private class MyDownloadCallback extends INotify
            implements IDownloadSupportCallback {
        private boolean isCanceled;

        @Override
        public void onCancel() {
            // Only sets the flag; messages already queued are discarded when handleMsg sees it.
            isCanceled = true;
        }

        @Override
        public void onComplete(String path) {
            LogUtils.debug("MusicAsker MyDownloadCallback onComplete , path = " + path);
            notifyAsync(MSG_COMPLETE, path);
        }

        @Override
        public void onError(int code, String message) {
            LogUtils.debug("MusicAsker MyDownloadCallback onError , MSG_ERROR = "+ MSG_ERROR
                     +", code =  " + code+ ", message = " + message);
            notifyAsync(MSG_ERROR, code);
        }

        @Override
        public void onFileInfo(String name, String path, long tSize) {
            LogUtils.debug("MusicAsker MyDownloadCallback onFileInfo , name = " 
                        +name+", path =  "+path + ", tSize = "+tSize);
            notifyAsync(MSG_FILE_INFO, new FileInfo(path, 0, tSize));
        }

        @Override
        public void onProgress(long downloadedSize) {
            LogUtils.debug("MusicAsker MyDownloadCallback onProgress , downloadedSize = " 
                      + downloadedSize);
            notifyAsync(MSG_PROGRESS, new FileInfo(null,downloadedSize,0));
        }
        @Override
        protected void handleMsg(int what, Object obj) {
            LogUtils.debug("MusicAsker handleMsg isCanceled:"+isCanceled
                      + ", what = " + what);
            // Once the asker is canceled, completed or failed, each arriving message clears the
            // rest of the queue and nothing is applied.
            if (isCanceled) {
                LogUtils.debug("MusicAsker handleMsg isCanceled:"+what);
                removeCallbacksAndMessages();
                return ;
            }
            switch(what) {
                case MSG_FILE_INFO : {
                    LogUtils.debug("MusicAsker handleMsg MSG_FILE_INFO:");
                    FileInfo f = (FileInfo)obj;
                    mTotalSize = f.totalSize;
                    mMusic.setLocalPath(f.path);
                    mMusic.setTotalSize(f.totalSize);
                    break;
                } case MSG_PROGRESS : {
                    LogUtils.debug("MusicAsker handleMsg MSG_PROGRESS:");
                    FileInfo f = (FileInfo)obj;
                    // Only the downloaded size is taken from a progress message. The path and
                    // total come from the earlier file-info event, so before that event the hook
                    // gets the Music's existing path and a total of 0.
                    mDownloadSize = f.downloadSize;
                    MusicAsker.this.onProgress(mMusic.getLocalPath(), mDownloadSize,
                            mTotalSize);
                    break;
                } case MSG_COMPLETE : {
                    LogUtils.debug("MusicAsker handleMsg MSG_COMPLETE:");
                    // Completion is terminal: any later message is dropped unless restart clears
                    // the flag.
                    isCanceled = true;
                    mMusic.setLocalPath((String)obj);
                    MusicAsker.this.onComplete((String)obj);
                    break;
                } case MSG_ERROR : {
                    LogUtils.debug("MusicAsker handleMsg MSG_ERROR isCanceled = " 
                          + isCanceled);
                    // An error is terminal in the same way as completion.
                    isCanceled = true;
                    int errCode = (Integer) obj;
                    LogUtils.debug("MusicAsker handleMsg MSG_ERROR errCode = " 
                            + errCode);
                    MusicAsker.this.onError(errCode);
                    break;
                }
            }
        }
    }
}
