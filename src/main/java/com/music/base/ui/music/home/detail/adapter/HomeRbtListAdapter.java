/*
 * Backs the ringback tone list in HomeRbtListActivity. Each row is either a search result carrying
 * a ToneInfo or a column entry carrying a RbtColumnInfo. setData replaces the rows and refreshes
 * the list. getView binds name, singer, price or order label and thumbnail into a reused
 * ViewHolder. Tapping a row's button stores that row in currentRBT, then calls orderTone for
 * search results or startSearchByName for column entries. The activity can read the stored row
 * back through getCurrentRBT and format a price with getDialogDisplayPrice.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.music.home.detail.HomeRbtListActivity;
import com.music.base.ui.music.home.detail.data.HomeRbtListData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化铃声列表适配器
 * 
 */
public class HomeRbtListAdapter extends BaseAdapter {
    /**
     * 日志tag
     */
    private static final String TAG = "HomeRbtListAdapter";

    /**
     * Marker compared against club price and club period: a value equal to it, like an empty one,
     * means the tone has no discounted offer.
     */
    private static final String NO_DISCOUNT_PRICE = "-1";

    /**
     * 个性化铃声列表
     */
    private List<HomeRbtListData> mRbtColumnInfoList = new ArrayList<HomeRbtListData>();

    /**
     * activity实例
     */
    private HomeRbtListActivity mContext;

    /**
     * Row whose button was last tapped; it is written only by the click listener, stays null until
     * the first tap and is not reset by setData.
     */
    private HomeRbtListData currentRBT;

    /**
     * 构造方法创建适配器
     * 
     * @param context
     *            activity的实例
     */
    public HomeRbtListAdapter(HomeRbtListActivity context) {
        super();
        // The activity is both the Context used for inflating and loading strings and the target
        // of the orderTone and startSearchByName callbacks.
        mContext = context;
    }

    /**
     * 获取总数
     * 
     * @return 总数
     */
    @Override
    public int getCount() {
        return mRbtColumnInfoList == null ? 0 : mRbtColumnInfoList.size();
    }

    /**
     * 获取item数据
     * 
     * @param position
     *            位置
     * @return 返回数据
     */
    @Override
    public Object getItem(int position) {
        // The position must lie in 0..getCount()-1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return mRbtColumnInfoList == null ? Integer.valueOf(0) : mRbtColumnInfoList.get(position);
    }

    /**
     * 获取item对应的id
     * 
     * @param position
     *            位置
     * @return 返回ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置list集合集合
     * 
     * @param rbtColumnInfoLst
     *            个性化铃声集合
     */
    public void setData(List<HomeRbtListData> rbtColumnInfoLst) {
        // Clearing first leaves the list empty for a null argument; otherwise the element
        // references are copied, so later changes to the caller's list are not seen until setData
        // runs again.
        mRbtColumnInfoList.clear();
        if (rbtColumnInfoLst == null) {
            notifyDataSetChanged();
        }
        else {
            Logger.d(TAG, "rbtColumnInfoLst size : " + rbtColumnInfoLst.size());
            mRbtColumnInfoList.addAll(rbtColumnInfoLst);
            notifyDataSetChanged();
        }
    }

    /**
     * 布局容纳器
     * 
     */
    class ViewHolder {
        // 图片
        private ImageView rbtImg;

        // 名称
        private TextView rbtName;

        // 演唱者
        private TextView rbtSinger;

        // 真实价格
        private TextView realPrice;

        /**
         * Divider shown under every row except the last, which shows showLastLine instead.
         */
        private View showLine;

        private View showLastLine;

        /**
         * Picture area, shown only for column entries and hidden for search results.
         */
        private View rbtPicLay;

        // 购买按钮
        private TextView buyBtn;
    }

    /**
     * 设置item的view
     * 
     * @param position
     *            位置
     * @param view
     *            view
     * @param parent
     *            父布局
     * @return 返回view
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder mViewhoHolder;
        if (view == null) {
            mViewhoHolder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_rbt_list_item, null);
            mViewhoHolder.rbtImg = (ImageView) view.findViewById(R.id.rbt_img);
            mViewhoHolder.rbtName = (TextView) view.findViewById(R.id.rbt_name);
            mViewhoHolder.rbtSinger = (TextView) view.findViewById(R.id.rbt_singer);
            mViewhoHolder.realPrice = (TextView) view.findViewById(R.id.real_price_txt);
            mViewhoHolder.buyBtn = (TextView) view.findViewById(R.id.buy_btn);
            mViewhoHolder.rbtPicLay = view.findViewById(R.id.rbt_pic_lay);
            mViewhoHolder.showLine = view.findViewById(R.id.rbt_list_item_line);
            mViewhoHolder.showLastLine = view.findViewById(R.id.rbt_list_item_last_line);
            // The holder is kept in the view's tag so recycled rows skip the findViewById lookups.
            view.setTag(mViewhoHolder);
        }
        else {
            mViewhoHolder = (ViewHolder) view.getTag();
        }

        // Both dividers are set on every bind because a recycled view keeps the previous row's
        // visibility; with 5 rows, only position 4 hides showLine and shows showLastLine.
        if (position == getCount() - 1) {
            mViewhoHolder.showLine.setVisibility(View.GONE);
            mViewhoHolder.showLastLine.setVisibility(View.VISIBLE);
        }
        else {
            mViewhoHolder.showLine.setVisibility(View.VISIBLE);
            mViewhoHolder.showLastLine.setVisibility(View.GONE);
        }
        // 图片默认
        mViewhoHolder.realPrice.setVisibility(View.GONE);
        // Placeholders are reset before binding so a recycled view never shows the previous row's
        // data; any name or singer that is null in the data keeps the "unknown" text.
        mViewhoHolder.rbtImg.setBackgroundResource(R.drawable.spinnr_pic);
        mViewhoHolder.rbtName.setText(R.string.gui_home_pagefield_caller_ringtunes_unknown);
        mViewhoHolder.rbtSinger.setText(R.string.gui_home_pagefield_caller_ringtunes_unknown);

        final HomeRbtListData mRBTContent = (HomeRbtListData) getItem(position);
        if (mRBTContent != null) {
            String realPrice;
            String clubprice;
            String realperiod;
            String clubPeriod;
            PictureInfo pictureInfo = null;
            // Search rows leave pictureInfo null, so further down they always fall back to the
            // local default icon.
            if (mRBTContent.isSearchResult()) {
                mViewhoHolder.rbtPicLay.setVisibility(View.GONE);
                // Search rows must carry a ToneInfo and column rows a RbtColumnInfo, since each is
                // dereferenced without a null check.
                ToneInfo toneInfo = mRBTContent.getToneInfo();
                if (toneInfo.getToneName() != null) {
                    mViewhoHolder.rbtName.setText(toneInfo.getToneName());
                }

                if (toneInfo.getSingerName() != null) {
                    mViewhoHolder.rbtSinger.setText(toneInfo.getSingerName());
                }
                realPrice = toneInfo.getPrice();
                clubprice = toneInfo.getClubPrice();
                realperiod = toneInfo.getRelativeTime();
                clubPeriod = toneInfo.getClubRelativeTime();
            }
            else {
                mViewhoHolder.rbtPicLay.setVisibility(View.VISIBLE);
                RbtColumnInfo rbtColumnInfo = mRBTContent.getRbtColumnInfo();
                // 名称或演唱者不为空
                if (rbtColumnInfo.getToneName() != null) {
                    mViewhoHolder.rbtName.setText(rbtColumnInfo.getToneName());
                }

                if (rbtColumnInfo.getSingerName() != null) {
                    mViewhoHolder.rbtSinger.setText(rbtColumnInfo.getSingerName());
                }
                realPrice = rbtColumnInfo.getPrice();
                clubprice = rbtColumnInfo.getClubPrice();
                realperiod = rbtColumnInfo.getRelativeTime();
                clubPeriod = rbtColumnInfo.getClubRelativeTime();
                pictureInfo = rbtColumnInfo.getPictureInfo();
            }


            // Only search results show prices. A discount is shown when club price or club period
            // is non-empty and not "-1". For example, clubprice "2" with a null clubPeriod takes
            // the discount branch: the button gets the formatted "2" followed by "/0Days", and the
            // retail price appears struck through above it.
            if (mRBTContent.isSearchResult()) {

                String realDisplayPrice = getRealPrice(realPrice, realperiod);

                if ((!StringUtil.isNullOrEmpty(clubprice) && !clubprice.equals(NO_DISCOUNT_PRICE))
                        || (!StringUtil.isNullOrEmpty(clubPeriod) && !clubPeriod.equals(NO_DISCOUNT_PRICE))) {// 有优惠价格
                    mViewhoHolder.realPrice.setVisibility(View.VISIBLE);
                    String discountDisplayPrice = getDiscountPrice(clubprice, clubPeriod);
                    mViewhoHolder.buyBtn.setText(discountDisplayPrice);
                    mViewhoHolder.realPrice.setText(realDisplayPrice);
                    mViewhoHolder.realPrice.getPaint().setFlags(
                            mViewhoHolder.realPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else {
                    mViewhoHolder.realPrice.setVisibility(View.GONE);
                    mViewhoHolder.buyBtn.setText(realDisplayPrice);
                }
            }
            else {
                mViewhoHolder.realPrice.setVisibility(View.GONE);
                // Column rows show a fixed order label instead of a price, and tapping it starts a
                // keyword search rather than an order.
                mViewhoHolder.buyBtn.setText(mContext.getString(R.string.gui_rbt_pagefield_order_rbt_btn));
            }


            // When there is no PictureInfo or the derived URL is empty, the local default icon is
            // shown; otherwise a round image is loaded online with the same icon as placeholder.
            String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
            if (pictureInfo == null || StringUtil.isNullOrEmpty(middleIconUrl)) {
                Logger.w(TAG, "initView, pictureInfo or url is null");
                LocalImageLoader.getInstance().displayImage(mViewhoHolder.rbtImg,(R.drawable.icon_home_rbt));
            }
            else {
                OnlineImageLoader.displayRoundImage(middleIconUrl, mViewhoHolder.rbtImg,
                        R.drawable.icon_home_rbt);
            }

            // 购买按钮监听
            mViewhoHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The row is stored before the activity is called, so the activity can read it
                    // back through getCurrentRBT during or after the callback.
                    HomeRbtListAdapter.this.currentRBT = mRBTContent;
                    if (mRBTContent.isSearchResult()) {

                        mContext.orderTone(currentRBT.getToneInfo());
                    }
                    else {
                        // 关键字搜索
                        mContext.startSearchByName();
                    }
                }
            });
        }

        return view;
    }

    /**
     * 获取当前的货币单位
     * 
     * @return 当前货币单位
     */
    private String getUnitOfCurrency() {
        // Reads the currency symbol from ConfigMgr under the key "currency_symbols".
        String unitOfCurrency = ConfigMgr.getInstance().getString("currency_symbols");

        return unitOfCurrency;
    }

    /**
     * 转换优惠价格
     *
     * @param price
     * @param period
     * @return return formatted price
     */
    private String getDiscountPrice(String price, String period) {
        // A null or empty price or period defaults to "0", so the result always has the form
        // formatted price, "/", period, "Days". For example, price "3" with period "30" gives the
        // formatted 3 followed by "/30Days". A "-1" value is not filtered here; the caller decides
        // when to use this method.
        String mClubPrice = "0";
        String mClubPeroid = "0";
        if (!StringUtil.isNullOrEmpty(price)) {
            mClubPrice = price;
        }
        if (!StringUtil.isNullOrEmpty(period)) {
            mClubPeroid = period;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppTool.getFormatPriceWithUnitFromServiceWithSpace(mClubPrice));
        sb.append("/").append(mClubPeroid).append("Days");
        String displayPrice = sb.toString();
        return displayPrice;
    }

    /**
     * 转换零售价
     *
     * @param price
     * @param period
     * @return return formatted price
     */
    private String getRealPrice(String price, String period){
        // Same formatting as getDiscountPrice, applied to the retail price and period; getView
        // shows the result either struck through next to a discount or alone on the button.
        String mRealPrice = "0";
        String mRealPeroid = "0";
        if (!StringUtil.isNullOrEmpty(price)) {
            mRealPrice = price;
        }
        if (!StringUtil.isNullOrEmpty(period)) {
            mRealPeroid = period;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppTool.getFormatPriceWithUnitFromServiceWithSpace(mRealPrice));
        sb.append("/").append(mRealPeroid).append("Days");
        String displayPrice = sb.toString();
        return displayPrice;
    }

    /**
     * Prefers the club price when it is non-empty and not "-1", otherwise formats the retail
     * price; no period suffix is added. rbtContent must be non-null.
     */
    public String getDialogDisplayPrice(RbtColumnInfo rbtContent) {
        String currentClubPrice = rbtContent.getClubPrice();
        if ((!StringUtil.isNullOrEmpty(currentClubPrice)) && (!currentClubPrice.equals(NO_DISCOUNT_PRICE))) {
            return AppTool.getFormatPriceWithUnitFromServiceWithSpace(currentClubPrice);
        }
        return AppTool.getFormatPriceWithUnitFromServiceWithSpace(rbtContent.getPrice());
    }

    /**
     * Returns the row last tapped, or null if no button has been tapped yet.
     */
    public HomeRbtListData getCurrentRBT() {

        return this.currentRBT;
    }

}
