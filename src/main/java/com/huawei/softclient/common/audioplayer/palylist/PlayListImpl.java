/*
 * One play list holding songs in order, a selected index and a play mode, with every mutating
 * method locked on the instance. Insertions and removals shift the selected index so it keeps
 * pointing at the same song where possible. next and prev move the index according to the mode;
 * with two or more songs, shuffle never picks the current song.
 */
package com.huawei.softclient.common.audioplayer.palylist;

import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 播放列表的实现：歌曲、当前选中位置、播放模式
 */
public class PlayListImpl implements PlayList {
    private String mName;

    private List<Music> mMusics = new ArrayList<Music>();

    /**
     * May stay 0 on an empty list; get and getSelectedMusic return null for any out-of-range
     * index.
     */
    private int mSelectedPos = 0;

    private PlayMode mPlayMode = PlayMode.PLAY_LIST_REPEAT;

    private Random mRandom = new Random();

    public PlayListImpl(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public synchronized int getCount() {
        return mMusics.size();
    }

    @Override
    public synchronized int getSelectedPos() {
        return mSelectedPos;
    }

    @Override
    public synchronized Music getSelectedMusic() {
        return get(mSelectedPos);
    }

    @Override
    public synchronized List<Music> getFullList() {
        return new ArrayList<Music>(mMusics);
    }

    @Override
    public synchronized PlayMode getPlayMode() {
        return mPlayMode;
    }

    @Override
    public synchronized void setPlayMode(PlayMode playMode) {
        mPlayMode = playMode;
    }

    public synchronized Music get(int pos) {
        if (pos < 0 || pos >= mMusics.size()) {
            return null;
        }
        return mMusics.get(pos);
    }

    public synchronized void setSelectedPos(int pos) {
        mSelectedPos = pos;
    }

    public synchronized void add(Music music) {
        mMusics.add(music);
    }

    public synchronized void add(int index, Music music) {
        // An insert at or before the selection shifts it right: selection 2 with an insert at 1
        // gives selection 3. The size check leaves an out-of-range selection, such as 0 on an
        // empty list, unchanged.
        if (index <= mSelectedPos && mSelectedPos < mMusics.size()) {
            mSelectedPos++;
        }
        mMusics.add(index, music);
    }

    public synchronized void addAll(List<? extends Music> musics) {
        // Appending never moves the selection.
        mMusics.addAll(musics);
    }

    public synchronized Music remove(int pos) {
        if (pos < 0 || pos >= mMusics.size()) {
            return null;
        }
        Music music = mMusics.remove(pos);
        // Removing a song before the selection shifts it left; removing the selected song leaves
        // the index on the song that moved into its place.
        if (pos < mSelectedPos) {
            mSelectedPos--;
        }
        // Then clamp into range: removing the selected last song selects the new last one, and an
        // emptied list ends at 0.
        if (mSelectedPos >= mMusics.size()) {
            mSelectedPos = mMusics.size() - 1;
        }
        if (mSelectedPos < 0) {
            mSelectedPos = 0;
        }
        return music;
    }

    public synchronized boolean remove(Music music) {
        for (int i = 0; i < mMusics.size(); i++) {
            // Compares identity, not equals, so only the first occurrence of that exact object is
            // removed.
            if (mMusics.get(i) == music) {
                remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 按播放模式移到下一首
     *
     * @param isByUser 是否用户操作，用户操作时单曲循环也切到下一首
     * @return 新的选中位置，没有下一首时返回-1且位置不变
     */
    public synchronized int next(boolean isByUser) {
        int count = mMusics.size();
        if (count == 0) {
            return -1;
        }
        int pos;
        switch (mPlayMode) {
            case SONG_REPEAT:
                // On automatic advance, song repeat stays on the same index; a user skip wraps, so
                // 4 of 5 goes to 0.
                pos = isByUser ? (mSelectedPos + 1) % count : mSelectedPos;
                break;
            case PLAY_LIST_SHUFFLE:
                pos = randomPos(count);
                break;
            case PLAY_LIST_ORDER:
                // At the last song, automatic advance returns -1 without moving, while a user skip
                // wraps to 0.
                if (mSelectedPos + 1 >= count) {
                    if (!isByUser) {
                        return -1;
                    }
                    pos = 0;
                } else {
                    pos = mSelectedPos + 1;
                }
                break;
            case PLAY_LIST_REPEAT:
            default:
                pos = (mSelectedPos + 1) % count;
                break;
        }
        mSelectedPos = pos;
        return pos;
    }

    /**
     * 按播放模式移到上一首
     *
     * @return 新的选中位置，列表为空时返回-1
     */
    public synchronized int prev() {
        int count = mMusics.size();
        if (count == 0) {
            return -1;
        }
        int pos;
        if (mPlayMode == PlayMode.PLAY_LIST_SHUFFLE) {
            pos = randomPos(count);
        } else {
            pos = (mSelectedPos - 1 + count) % count;
        }
        mSelectedPos = pos;
        return pos;
    }

    private int randomPos(int count) {
        if (count == 1) {
            return 0;
        }
        // Draws from count-1 slots and shifts draws at or above the current index up by one,
        // skipping it: with count 4 and selected 1, a draw of 1 gives 2 and a draw of 0 gives 0.
        int pos = mRandom.nextInt(count - 1);
        return pos >= mSelectedPos ? pos + 1 : pos;
    }
}
