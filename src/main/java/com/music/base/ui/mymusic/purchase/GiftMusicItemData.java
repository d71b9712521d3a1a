/*
 * Extends the song item with the details of a gifted song: the sender, the accepter, the send
 * time, and a separate send-time string for display. The two time strings are set independently,
 * so nothing here derives the display form from sendTime, and whoever fills the item must set
 * both.
 */
package com.music.base.ui.mymusic.purchase;

import com.music.base.ui.music.detail.data.MusicItemData;

/**
 * 赠送歌曲的数据表示
 * 
 */
public class GiftMusicItemData extends MusicItemData {

    private String sender;

    private String accepter;

    private String sendTime;

    private String displaySendTime;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getAccepter() {
        return accepter;
    }

    public void setAccepter(String accepter) {
        this.accepter = accepter;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getDisplaySendTime() {
        return displaySendTime;
    }

    public void setDisplaySendTime(String displaySendTime) {
        this.displaySendTime = displaySendTime;
    }
}
