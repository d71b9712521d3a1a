/*
 * Backs a list of the user's service orders (vouchers), one fixed-height row each, showing the
 * service name, the end date, a remaining-times count and a disabled look for some rows.
 * setVoucherList copies the given orders into the adapter's own list, and getView reads them by
 * position. Rows are reused through a ViewHolder that keeps the row's original background and text
 * colors, so a row drawn disabled can be drawn normally again later. The isExpired flag is fixed
 * when the adapter is built and applies to every row in the list.
 */
package com.music.base.ui.account.userinfo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代金券列表
 * 
 */
public class MyVouchersListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to resolve strings, colors and sizes in getView.
     */
    private Context mContext;
    
    /**
     * Whole-list flag: when true, every non-null row uses the expired date string, the disabled
     * background and the expired label.
     */
    private boolean isExpired;
    
    private String mSelectedServiceId;
    
    // 数据列表
    private List<UserOrderServiceInfo> mVoucherList = new ArrayList<UserOrderServiceInfo>();
    
     
    /**
     * Codes compared against the service's package style ("1" club, "4" voucher) and against the
     * category ID of an order's first rule ("-1" normal).
     */
    public interface Constant {
        String PACKAGE_STYLE_CLUB = "1";
        String PACKAGE_STYLE_VOUCHER = "4";
        String PACKAGE_CATEGORY_NORMAL_ID = "-1";
        float FLOAT_72_5 = 72.5f;
        float FLOAT_15_5 = 15.5f;
    }

    public MyVouchersListAdapter(Context context,boolean isExpired) {
        super();
        this.mContext = context;
        this.isExpired = isExpired;
    }
    public MyVouchersListAdapter(Context context,boolean isExpired,String selectServiceId) {
        super();
        this.mContext = context;
        this.isExpired = isExpired;
        this.mSelectedServiceId = selectServiceId;
    }

    /**
     * Clears the list and then copies the given elements into it, so null or empty input leaves
     * the adapter empty and later changes to the caller's list are not seen. No redraw is
     * triggered here, so callers call notifyDataSetChanged afterwards.
     */
    public void setVoucherList(List<UserOrderServiceInfo> vList) {
        mVoucherList.clear();
        if (vList != null && !vList.isEmpty()) {
            mVoucherList.addAll(vList);
        }
    }

    @Override
    public int getCount() {
        // mVoucherList is created with the field and is only ever cleared, so this returns its
        // size.
        return (mVoucherList == null || mVoucherList.isEmpty()) ? 0 : mVoucherList.size();
    }

    @Override
    public Object getItem(int pos) {
        // No bounds check; the list view only asks for positions below getCount.
        return mVoucherList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Item IDs are the row positions, so they change if the list is replaced.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder mViewhoHolder;
        if (convertView == null) {
            mViewhoHolder = new ViewHolder();
            // Inflated with a null parent, so the row has no layout params until they are set
            // further down.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_voucher_item_layout, null);
            mViewhoHolder.mainBgLay = convertView.findViewById(R.id.main_bg_lay);
            mViewhoHolder.myVoucherLayout = (RelativeLayout) convertView.findViewById(R.id.voucher_item_layout);
            mViewhoHolder.myVoucherName = (TextView) convertView.findViewById(R.id.voucher_name);
            mViewhoHolder.myVoucherExpiredDate = (TextView) convertView.findViewById(R.id.voucher_expireddate);
            mViewhoHolder.myVoucherRemains = (TextView) convertView.findViewById(R.id.remain_times);
            mViewhoHolder.serviceUseableLable = convertView.findViewById(R.id.service_unuse_lable);
            // Defaults are read from the freshly inflated views before any row changes them; the
            // else branch at the end of getView puts them back on a reused row.
            mViewhoHolder.defaultBg = mViewhoHolder.mainBgLay.getBackground();
            mViewhoHolder.defaultRemainsColors = mViewhoHolder.myVoucherRemains.getTextColors();
            mViewhoHolder.defaultDescColors = ((TextView) convertView.findViewById(R.id.remain_time_desc)).getTextColors();
            convertView.setTag(mViewhoHolder);
        } else {
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }
        
        // Hidden on every bind because a reused row may still show the label from a disabled item;
        // only the disabled branch shows it again.
        mViewhoHolder.serviceUseableLable.setVisibility(View.INVISIBLE);

        UserOrderServiceInfo voucher = (UserOrderServiceInfo) getItem(position);
        MusicServiceInfo serviceInfo = null;
        if (voucher != null){
            serviceInfo = voucher.getMusicServiceInfo();
        }
        // Every row gets a fixed height of 74 dp, converted to pixels for this context.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,ImageUtil.dip2px(mContext, 74f));
        convertView.setLayoutParams(lp);
        
        // Fallback text used when a rule's remaining-times value parses below zero.
        String vouchersRemains = mContext.getResources().getString(R.string.gui_userinfo_mycredits_pagefield_mycredits_num_default);
        
        // Populate
        if (voucher == null) {
           // 服务名称
            mViewhoHolder.myVoucherName.setText(R.string.gui_userinfo_mycredits_pagefield_credit_name_default);
            
            // 使用时间段
            mViewhoHolder.myVoucherExpiredDate.setText(R.string.gui_userinfo_mycredits_pagefield_credit_expired_date_default);

            // 剩余的家庭套餐次数
            mViewhoHolder.myVoucherRemains.setText(R.string.gui_userinfo_mycredits_pagefield_credit_remains_default);
            
        } else {
            // 服务名称
             if (StringUtil.isNullOrEmpty(serviceInfo.getServiceName()) ){
                 // A missing or empty service name shows the default name string.
                 mViewhoHolder.myVoucherName.setText(R.string.gui_userinfo_mycredits_pagefield_credit_name_default);
             }else{
                 mViewhoHolder.myVoucherName.setText(serviceInfo.getServiceName());
             }
            
            // 使用时间段
            if (voucher == null || StringUtil.isNullOrEmpty(voucher.getEndTime())){
                if (isExpired){
                    // An empty end time is formatted with "" in place of the date, so only the
                    // fixed part of the string shows.
                    mViewhoHolder.myVoucherExpiredDate.setText(String.format(mContext.getResources().getString(R.string.gui_userinfo_mycredits_pagefield_credit_expired_date_expired), ""));
                } else {
                    mViewhoHolder.myVoucherExpiredDate.setText(String.format(mContext.getResources().getString(R.string.gui_userinfo_mycredits_pagefield_credit_expired_date_unexpired), ""));
                }
            } else {
                if (isExpired){
                    // With an end time, the expired or unexpired template gets the formatted date,
                    // chosen by the list-wide isExpired flag.
                    mViewhoHolder.myVoucherExpiredDate.setText(String.format(mContext.getResources().getString(R.string.gui_userinfo_mycredits_pagefield_credit_expired_date_expired),TimeUtil.formatPublishTimeNoConvert(voucher.getEndTime())));
                } else {
                    mViewhoHolder.myVoucherExpiredDate.setText(String.format(mContext.getResources().getString(R.string.gui_userinfo_mycredits_pagefield_credit_expired_date_unexpired),TimeUtil.formatPublishTimeNoConvert(voucher.getEndTime())));
                }
                
            }

            // 剩余的家庭套餐次数
            if (Constant.PACKAGE_STYLE_VOUCHER.equals(serviceInfo.getPackageStyle())) {
                // 如果是代金券服务，才显示套餐剩余次数
                if (voucher.getUserOrderServiceRuleList() != null && !voucher.getUserOrderServiceRuleList().isEmpty()
                        && voucher.getUserOrderServiceRuleList().get(0).getRemainTimes() != null) {
                    String remainTimes = voucher.getUserOrderServiceRuleList().get(0).getRemainTimes();
                    // For example "5" gives getIntValue 5, so "5" is shown as is; "-1" gives -1,
                    // so the fallback string is shown.
                    mViewhoHolder.myVoucherRemains.setText(StringProcess.getIntValue(remainTimes) >= 0 ? remainTimes : vouchersRemains);
                } else {
                    mViewhoHolder.myVoucherRemains.setText(R.string.gui_userinfo_mycredits_pagefield_credit_remains_default);
                }
            } else {
                mViewhoHolder.myVoucherRemains.setText(R.string.gui_userinfo_mycredits_pagefield_credit_remains_default);
            }
            
            // 如果是普通版点歌次数
            if (voucher.getUserOrderServiceRuleList()!=null && !voucher.getUserOrderServiceRuleList().isEmpty() && Constant.PACKAGE_CATEGORY_NORMAL_ID
                    .equals(voucher.getUserOrderServiceRuleList()
                            .get(0).getCategoryID())) {
                mViewhoHolder.myVoucherRemains.setText("1");
            } 

            // Expired lists and club-style services ("1") are both drawn disabled; all other rows
            // go through the else branch.
            if (isExpired || Constant.PACKAGE_STYLE_CLUB.equals(voucher.getMusicServiceInfo().getPackageStyle())) {
                //家庭套餐与过期套餐背景显示disable色
                mViewhoHolder.mainBgLay.setBackgroundResource(R.drawable.icon_vouchers_used_item_bg);
                mViewhoHolder.myVoucherRemains.setTextColor(mContext.getResources().getColor(R.color.userinfo_mycredits_sub_text_disable));
                ((TextView) convertView.findViewById(R.id.remain_time_desc)).setTextColor(mContext.getResources().getColor(R.color.userinfo_mycredits_sub_text_disable));
                //过期服务不可选，设置禁划标志
                mViewhoHolder.serviceUseableLable.setVisibility(View.VISIBLE);
                // The label's image tells the two disabled cases apart: expired for an expired
                // list, used for a club service.
                if (isExpired){
                    mViewhoHolder.serviceUseableLable.setBackgroundResource(R.drawable.icon_voucher_expired);
                } else {
                    mViewhoHolder.serviceUseableLable.setBackgroundResource(R.drawable.icon_voucher_used);
                } 
            } else {
                // Restores the background and colors saved at inflate time, undoing any disabled
                // styling left on a reused row.
                mViewhoHolder.mainBgLay.setBackgroundDrawable(mViewhoHolder.defaultBg);
                mViewhoHolder.myVoucherRemains.setTextColor(mViewhoHolder.defaultRemainsColors);
                ((TextView) convertView.findViewById(R.id.remain_time_desc)).setTextColor(mViewhoHolder.defaultDescColors);
            }
        
        }

        return convertView;
    }


    //ViewHolder类
    class ViewHolder {
        //背景布局
        View mainBgLay;
        //整体布局
        RelativeLayout myVoucherLayout;
        //服务名称
        TextView myVoucherName;
        //使用时间段
        TextView myVoucherExpiredDate;
        //剩余的套餐次数
        TextView myVoucherRemains;
        //是否可使用
        View  serviceUseableLable;
        //默认背景与文字颜色
        Drawable defaultBg;
        /**
         * Both color lists come from the freshly inflated row and are put back by the else branch
         * that restores the normal look.
         */
        ColorStateList defaultRemainsColors;
        ColorStateList defaultDescColors;
    }

}
