/*
 * Keeps process-wide shared state for multi-select editing in one instance that is created
 * eagerly. It holds two lists: MusicItemData wrappers built from MusicContent, and a list of
 * deleted IDs. Each list is locked on itself, and readers get copies. getDeletedData drains the
 * deleted list, so a second call returns an empty list until addDeletedData fills it again.
 */
package com.music.base.ui.music.detail.data;

import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选功能中，公用的区域数据
 */
public class MultiEditDataCenter {
    private List<MusicItemData> mEditDataList = new ArrayList<MusicItemData>();
    private List<String> mDeleteIdList = new ArrayList<String>();
    
    private static MultiEditDataCenter mInstance = new MultiEditDataCenter();
    
    private MultiEditDataCenter(){}
    
    public static MultiEditDataCenter getInstance() {
        return mInstance;
    }
    
    public void clear() {
        synchronized (mEditDataList) {
            mEditDataList.clear();
        }
    }
        
    /**
     * Replaces the current contents with one new MusicItemData per input item, null items
     * included. The new wrappers start unselected. A null input leaves the list empty.
     */
    public void addData(List<MusicContent> dataList) {
        synchronized (mEditDataList) {            
            mEditDataList.clear();
            if (dataList != null) {
                for (MusicContent musicContent : dataList) {
                    MusicItemData musicItemData = new MusicItemData();
                    musicItemData.setMusicContent(musicContent);
                    mEditDataList.add(musicItemData);
                }
            }
        }
    }
    
    public List<MusicItemData> getData() {
        synchronized (mEditDataList) {            
            // The list itself is copied, but the MusicItemData objects inside it are shared.
            // Selection changes made through one caller's copy are therefore seen by every other
            // reader.
            List<MusicItemData> dataList = new ArrayList<MusicItemData>();
            dataList.addAll(mEditDataList);
            return dataList;
        }
    }
    
    public void addDeletedData(List<String> deletedDataList) {
        synchronized (mDeleteIdList) {            
            mDeleteIdList.clear();
            if (deletedDataList != null) {
                mDeleteIdList.addAll(deletedDataList);
            }
        }
    }
    
    /**
     * A one-shot read: the IDs are copied out and the stored list is cleared under the same lock.
     * Two callers therefore never both receive the same IDs.
     */
    public List<String> getDeletedData() {
        synchronized (mDeleteIdList) {            
            List<String> deletedDataList = new ArrayList<String>();
            deletedDataList.addAll(mDeleteIdList);
            
            mDeleteIdList.clear();
            return deletedDataList;
        }
    }
}
