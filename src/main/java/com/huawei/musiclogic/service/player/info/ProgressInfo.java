package com.huawei.musiclogic.service.player.info;

/**
 * Play progress of a song: position and length in ms, buffered part in percent.
 */
public class ProgressInfo {

    private int curProgress;

    private int totalSize;

    private int bufferPercent;

    public int getCurProgress() {
        return curProgress;
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    @Override
    public String toString() {
        return "ProgressInfo[curProgress=" + curProgress + ",totalSize=" + totalSize + ",bufferPercent="
                + bufferPercent + "]";
    }
}
