/*
 * Wraps one playlist that came either from a search or from a list query. isSearchResult tells a
 * reader which of the two references to use.
 */
package com.music.base.ui.music.list.data;

import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;

/**
 * PlayList Data
 *
 */
public class PlayListData {

	// true: simplePlayList is used, false: listResultInfo is used
	private boolean isSearchResult;

	// playlist from search
	private SimplePlayList simplePlayList;

	// playlist from list query
	private ListResultInfo listResultInfo;

	public boolean isSearchResult() {
		return isSearchResult;
	}

	/**
	 * No setter here touches the other reference or the flag, so a writer sets the flag and the
	 * matching playlist reference separately.
	 */
	public void setSearchResult(boolean isSearchResult) {
		this.isSearchResult = isSearchResult;
	}

	public SimplePlayList getSimplePlayList() {
		return simplePlayList;
	}

	public void setSimplePlayList(SimplePlayList simplePlayList) {
		this.simplePlayList = simplePlayList;
	}

	public ListResultInfo getListResultInfo() {
		return listResultInfo;
	}

	public void setListResultInfo(ListResultInfo listResultInfo) {
		this.listResultInfo = listResultInfo;
	}
}
