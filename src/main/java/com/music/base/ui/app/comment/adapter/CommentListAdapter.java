/*
 * Feeds a list widget with rows of user comments, each showing a name, the comment text, a
 * localized time and a star rating. setData copies the caller's list into an internal list, which
 * getCount, getItem and getView read. getView inflates a row layout once, caches its child views
 * in a ViewHolder stored as the row's tag, and initView fills them for the requested position. A
 * missing name, text or time falls back to a shared "unknown" string, and a missing name is first
 * replaced by a masked form of the comment ID.
 */
package com.music.base.ui.app.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.smart.softclient.music.baseline.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentListAdapter extends BaseAdapter {

    private static final String TAG = "CommentListAdapter";

    /**
     * Margin in dp taken off the screen width to cap how wide a nickname may grow.
     */
    private final int BLANK_SIZE = 80;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CommentInfo> mCommentInfoList = new ArrayList<>();
    private int mMaxWidth = 0;

    public CommentListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The context must be an Activity, since it is cast here to measure the screen.
        int screenWidth = SystemUtil.getScreenWidth((Activity) mContext);
        // For example, if dip2px turns 80 dp into 240 px on a 1080 px wide screen, nicknames are
        // limited to 840 px.
        mMaxWidth = screenWidth - ImageUtil.dip2px(mContext, BLANK_SIZE);
    }

    @Override
    public int getCount() {
        return mCommentInfoList.size();
    }

    @Override
    public Object getItem(int index) {
        return mCommentInfoList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids refer to slots rather than to particular comments
        // and shift after setData.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_comment_list_item, null);
            holder = new ViewHolder();
            holder.nickName = (TextView) convertView.findViewById(R.id.nickname);
            // The width cap is applied only when a row is first inflated; recycled rows keep it
            // through the holder.
            holder.nickName.setMaxWidth(mMaxWidth);
            holder.comment = (TextView) convertView.findViewById(R.id.comment_content);
            holder.time = (TextView) convertView.findViewById(R.id.comment_date);
            holder.score = (RatingBar) convertView
                .findViewById(R.id.comment_item_rating_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initView(holder, position);
        return convertView;
    }

    private void initView(ViewHolder holder, int position) {
        CommentInfo commentInfo = mCommentInfoList.get(position);
        // A null entry leaves every field untouched, so a recycled row keeps showing the values
        // from its previous position.
        if (null != commentInfo) {
            if(StringUtil.isNullOrEmpty(commentInfo.getNickName())){
                // With no nickname, the comment ID is masked and shown instead; a null ID yields
                // null and thus the "unknown" text.
                String phoneNum = processPhoneNumber(commentInfo.getCommentID());
                holder.nickName.setText(StringUtil.isNullOrEmpty(phoneNum)? mContext.getString(R.string.gui_common_pagefield_unknown) : phoneNum);
            }else{
                holder.nickName.setText(commentInfo.getNickName());
            }
            holder.comment.setText(
                StringUtil.isNullOrEmpty(commentInfo.getCommentContent()) ?
                    mContext.getString(R.string.gui_common_pagefield_unknown) :
                    commentInfo.getCommentContent());
            String displayTime = getDisplayTime(commentInfo.getRecordTime());
            holder.time.setText(StringUtil.isNullOrEmpty(displayTime)? mContext.getString(R.string.gui_common_pagefield_unknown): displayTime);
            if(!StringUtil.isNullOrEmpty(commentInfo.getCommentScore())){
                int commentScore = Integer.parseInt(commentInfo.getCommentScore());
                // Integer division halves the score and drops the remainder, so a score of "7"
                // gives 3 stars and "9" gives 4.
                holder.score.setRating(commentScore / 2);
            } else {
                holder.score.setRating(0);
            }
        }
    }

    /**
     * Replaces the whole contents rather than appending; a null list leaves the adapter empty.
     * Observers are not notified here, so the list redraws only once notifyDataSetChanged is
     * called.
     */
    public void setData(List<CommentInfo> commentInfoList) {
        mCommentInfoList.clear();
        if (commentInfoList != null) {
            mCommentInfoList.addAll(commentInfoList);
        }
    }

    /**
     * Hides up to four characters just before the last three with asterisks. Strings of three
     * characters or fewer come back unchanged, and null returns null.
     */
    private String processPhoneNumber(String phoneNumber) {
        String str;
        if (phoneNumber == null) {
            str = null;
        } else {
            StringBuffer number = new StringBuffer(phoneNumber);
            int length = number.length();
            int repCount = 0;
            if (length > 3) {
                repCount = phoneNumber.length() - 3;
            }
            if (repCount > 4) {
                repCount = 4;
            }

            if (repCount > 0) {
                StringBuffer repStr = new StringBuffer();
                for (int i = 0; i < repCount; i++) {
                    repStr.append("*");
                }

                // For "13812345678" (length 11), repCount is capped at 4 and indexes 4 to 8 are
                // replaced, giving "1381****678"; for "12345", repCount is 2 and the result is
                // "**345".
                number.replace(number.length() - 3 - repCount, number.length() - 3,
                    repStr.toString());
            }

            str = number.toString();
        }

        return str;
    }

    /**
     * Expects yyyyMMddHHmmss in UTC and converts it to local time. A time from today shows as
     * "HH:mm", any other day as "MMM d,yyyy". Null text returns null; text that fails to parse is
     * logged and null is returned.
     */
    private String getDisplayTime(String time) {
        if (time == null) {
            return null;
        }
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String displayTime;
        try {
            Date date = df.parse(time);
            Date tempDay = TimeUtil.convertUTCTimeToCurrentTime(date);

            Calendar cal = Calendar.getInstance();
            Date currTime = cal.getTime();
            // Today is judged against the local clock after the UTC conversion, so a comment
            // stored late in the evening UTC can fall on a different local day.
            if (TimeUtil.isSameDay(tempDay, currTime)) {
                DateFormat df1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                displayTime = df1.format(tempDay);
            } else {
                DateFormat df1 = new SimpleDateFormat("MMM d,yyyy", Locale.getDefault());
                displayTime = df1.format(tempDay);
            }
        } catch (ParseException e) {
            Logger.e(TAG, "getDisplayTime", e);
            displayTime = null;
        }
        return displayTime;
    }

    /**
     * Holds the row's child views so recycled rows skip repeated findViewById lookups.
     */
    private class ViewHolder {
        TextView nickName;
        TextView comment;
        TextView time;
        RatingBar score;
    }
}
