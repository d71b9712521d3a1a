/*
 * Shows search words one text row per string, with setList replacing the words and refreshing the
 * view itself.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.softclient.music.baseline.R;

import java.util.List;

public class RetrievalListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	private List<String> retrievalWordsList;

	public RetrievalListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 搜索字符串列表.
	 * @param list
	 */
	public void setList(List<String> list) {
		// A null or empty list is ignored and the words set before stay shown.
		if (list == null || list.isEmpty()) {
			return;
		}
		// The caller's list is kept by reference, not copied, so later changes to it appear on the
		// next refresh.
		retrievalWordsList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return retrievalWordsList != null && !retrievalWordsList.isEmpty() ? retrievalWordsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the word; getView reads the word from the list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder myHolder;
		if (convertView == null) {
			myHolder = new ViewHolder();
					convertView = inflater.inflate(R.layout.adapter_retrieval_words_list_item, null);
					myHolder.retrievalWord = (TextView) convertView.findViewById(R.id.retrieval_words_list_item_text);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder)convertView.getTag();
		}
		
		// The word is rebound on every call so a recycled row shows the text for its new position.
		myHolder.retrievalWord.setText(retrievalWordsList.get(position));
		
		return convertView;
	}
	
	final class ViewHolder {
		TextView retrievalWord;
	}
}
