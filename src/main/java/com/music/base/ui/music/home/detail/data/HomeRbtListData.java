/*
 * Holds one row of home ring-back-tone data: a flag for showing search-result text, the tone
 * itself and its column, each set and read through plain accessors with no checks.
 */
package com.music.base.ui.music.home.detail.data;

import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;

/**
 * Home RbtList Data
 *
 */
public class HomeRbtListData {

	// to control whether show the search result text
	private boolean isSearchResult;

	// RBT
	private ToneInfo toneInfo;

	// RBT Column
	private RbtColumnInfo rbtColumnInfo;

	/**
	 * The flag is false until setSearchResult is called, because the field has no initialiser.
	 */
	public boolean isSearchResult() {
		return isSearchResult;
	}

	public void setSearchResult(boolean isSearchResult) {
		this.isSearchResult = isSearchResult;
	}

	public ToneInfo getToneInfo() {
		return toneInfo;
	}

	public void setToneInfo(ToneInfo toneInfo) {
		this.toneInfo = toneInfo;
	}

	public RbtColumnInfo getRbtColumnInfo() {
		return rbtColumnInfo;
	}

	public void setRbtColumnInfo(RbtColumnInfo rbtColumnInfo) {
		this.rbtColumnInfo = rbtColumnInfo;
	}

}
