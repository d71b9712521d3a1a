/*
 * Registry of callbacks grouped by tag, letting many listeners receive results for the same tag.
 * Each ID indexes its callback both in its tag's list and in tagIndex, so a callback can be
 * removed by ID alone.
 */
package com.huawei.musiclogic.schedule.fundation;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 类名文称 ：MultiCallbackKeeper.java 功能描述 ：同一消息(tag)的多点同时注册回调机制，支持多点注册，多点回调，但没有顺控处理和优先级处理
 */
public class MultiCallbackKeeper {

	/**
	 * Shared across all tags and never reused; the first ID handed out is 1.
	 */
	private int callbackIdCounter;

	private HashMap<String, SparseArray<SafeLogicCallback>> multiCallbacks;

	private SparseArray<String> tagIndex;

	private final Object lock = new Object();

	public MultiCallbackKeeper() {
		super();

		callbackIdCounter = 0;
		this.multiCallbacks = new HashMap<String, SparseArray<SafeLogicCallback>>();
		this.tagIndex = new SparseArray<String>();
	}

	int registerCallback(SafeLogicCallback callback, String tag) {
		synchronized (lock) {
			SparseArray<SafeLogicCallback> multiCallbackList = multiCallbacks.get(tag);
			if (multiCallbackList == null) {
				multiCallbackList = new SparseArray<SafeLogicCallback>();
				multiCallbacks.put(tag, multiCallbackList);
			}

			callbackIdCounter++;
			multiCallbackList.put(callbackIdCounter, callback);

			tagIndex.put(callbackIdCounter, tag);

			// The ID is read inside the lock, so concurrent registrations never get the same ID.
			return callbackIdCounter;
		}
	}

	void unregisterCallback(int callbackID) {
		synchronized (lock) {
			String tag = tagIndex.get(callbackID);
			if (tag != null) {
				tagIndex.remove(callbackID);

				SparseArray<SafeLogicCallback> multiCallbackList = multiCallbacks.get(tag);
				if (multiCallbackList != null) {
					multiCallbackList.remove(callbackID);
				}
			}
		}
	}

	/**
	 * Returns null for a null or unknown tag, and an empty list if every callback under the tag
	 * has been released.
	 */
	ArrayList<SafeLogicCallback> getAllCallback(String tag) {
		if (tag == null) {
			return null;
		}

		synchronized (lock) {
			ArrayList<SafeLogicCallback> resultList = null;

			SparseArray<SafeLogicCallback> multiCallbackList = multiCallbacks.get(tag);
			if (multiCallbackList != null) {
				resultList = new ArrayList<SafeLogicCallback>();

				int[] keyIDs = new int[multiCallbackList.size()];
				int deleteCount = 0;

				for (int i = 0; i < multiCallbackList.size(); i++) {
					SafeLogicCallback callback = multiCallbackList.valueAt(i);
					if (callback.isValid()) {
						resultList.add(callback);
					} else {
						// Keys are collected here and removed after the loop, because removing
						// inside it would shift indexes and skip entries. Example: for IDs 3 and
						// 5, where 5's target was collected, only 3 is returned and 5 is dropped
						// from the tag list.
						keyIDs[deleteCount++] = multiCallbackList.keyAt(i);
					}
				}

				for (int i = 0; i < deleteCount; i++) {
					multiCallbackList.remove(keyIDs[i]);
				}
			}

			return resultList;
		}
	}

}
