/*
 * Feeds a list view with subscription packages, one row per UserOrderServiceInfo, showing the
 * service name and a validity line. setData replaces the adapter's own copy of the list and asks
 * the view to redraw; getView reuses rows through a ViewHolder kept in the view tag and fills them
 * through initView. A flag given to the constructor picks the validity text: either the cycle
 * length in days, or dates from the order, where the shared SubscriptionLogic chooses between an
 * end date, an expired notice and a begin-to-end range. Order times arrive as yyyyMMddHHmmss
 * strings and are shown as yyyy-MM-dd.
 */
package com.music.base.ui.app.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.smart.softclient.music.baseline.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MusicClubPkgItemAdapter extends BaseAdapter {
    private final static String TAG = "MusicClubPkgItemAdapter";

    private List<UserOrderServiceInfo> mMusicPlanListData = new ArrayList<UserOrderServiceInfo>();

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Looked up from LogicCenter once per adapter, when the adapter is built; only the
     * ordered-info branch of initView calls it.
     */
    private SubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * False shows the cycle length in days; true shows the order's dates and status.
     */
    private boolean isShowOrderedInfo;

    public MusicClubPkgItemAdapter(final Context context, boolean isShowOrderedInfo) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.isShowOrderedInfo = isShowOrderedInfo;
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later changes by the caller are not seen until the next setData; null just empties the rows.
     */
    public void setData(List<UserOrderServiceInfo> datas) {
        mMusicPlanListData.clear();
        if (null != datas) {
            mMusicPlanListData.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == mMusicPlanListData ? 0 : mMusicPlanListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must lie in 0..size-1, since List.get throws outside that range.
        return null == mMusicPlanListData ? null : mMusicPlanListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries the holder set in the inflate branch, so the views are
        // looked up once per row, not on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_package_item, null);
            holder = new ViewHolder();
            holder.pkgInfoLayout = (RelativeLayout)convertView.findViewById(R.id.body);
            holder.packageNameText = (TextView)convertView.findViewById(R.id.package_name);
            holder.packageValidText = (TextView)convertView.findViewById(R.id.package_valid_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        UserOrderServiceInfo curPosData = (UserOrderServiceInfo)getItem(position);
        initView(curPosData, holder);
        return convertView;
    }

    private class ViewHolder {
        public RelativeLayout pkgInfoLayout;
        public TextView packageNameText;
        public TextView packageValidText;
    }

    private void initView(UserOrderServiceInfo mPackageInfo, final ViewHolder holder) {
        // A null entry leaves whatever text the recycled row showed before.
        if (null != mPackageInfo) {
            MusicServiceInfo mPkgSerInfo = mPackageInfo.getMusicServiceInfo();
            holder.packageNameText.setText(mPkgSerInfo.getServiceName());

            int cycleDays = StringProcess.getIntValue(mPackageInfo.getMusicServiceInfo().getCycleDays());
            // Example: a cycle of 30 days picks the plural "valid days" string; 1 or 0 picks the
            // singular one.
            if (!isShowOrderedInfo) {
                // 显示有效天数
                if (cycleDays > 1) {
                    holder.packageValidText.setText(mContext.getString(
                            R.string.gui_userinfo_musicclub_pagefield_package_valid_days,
                            cycleDays));
                } else {
                    holder.packageValidText.setText(mContext.getString(
                            R.string.gui_userinfo_musicclub_pagefield_package_valid_day,
                            cycleDays));
                }
                // Returning here skips the order-date handling, which only the ordered-info mode
                // needs.
                return;
            }
            String endTime = mPackageInfo.getEndTime();
            endTime = convertDisplayTime(endTime);

            String beginTime = mPackageInfo.getBeginTime();
            beginTime = convertDisplayTime(beginTime);
            final boolean isContractPackageValid = mSubscriptionLogic
                    .isContractPackageValid(mPackageInfo);
            String displayedTime;

            // When the server status counts as valid, contract validity picks between the expired
            // message and the end date; otherwise both the begin and end dates are shown.
            if (mSubscriptionLogic.isValidByServerStatus(mPackageInfo)) {
                // 是否到期
                if (!isContractPackageValid) {
                    displayedTime = mContext
                            .getString(R.string.gui_userinfo_musicclub_pagefield_package_detail_contract_expired);
                } else {
                    // 显示到期时间
                    displayedTime = mContext
                            .getString(
                                    R.string.gui_userinfo_mycredits_pagefield_credit_expired_date_unexpired,
                                    endTime);
                }
            } else {
                // 显示起止时间
                displayedTime = mContext
                .getString(
                        R.string.gui_userinfo_mycredits_pagefield_credit_expired_date_unexpired_from_to,
                        beginTime, endTime);
            }

            holder.packageValidText.setText(displayedTime);
        }
    }

    /**
     * Parses the full timestamp and keeps only the date part; if parsing fails, the error is
     * logged and the input string is returned unchanged, so the row shows the raw value.
     */
    private String convertDisplayTime(String orgiTime) {
        // Both formats use the default time zone, so parsing and formatting keep the same calendar
        // day.
        DateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = df1.parse(orgiTime);
            orgiTime = df2.format(d);
        } catch (ParseException e) {
            Logger.e(TAG, e);
        }
        return orgiTime;
    }

}
