/*
 * Shows the cart's BucketContentInfo entries as list rows with song name, singer, album and either
 * a purchased label or a formatted full-track price, and tracks a per-row checkbox state keyed by
 * row position in a SparseBooleanArray. Selection is reset to all-checked at construction and on
 * every setData/refresh. Tapping a row or its checkbox flips that position and calls
 * CartActivity.refreshView, and getSelectedData maps checked positions back to entries. A long
 * press opens a confirm dialog that sends a delete request through MusicLogic by product code, and
 * on success a message goes to the Handler given through setHandler.
 */
package com.music.base.ui.music.cart.adapter;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.BucketContentInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.music.base.ui.music.cart.CartActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.CustomCheckButton;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter state is position-based, so the checked map is only valid while the list order stays
 * unchanged; any data change goes through refresh, which rebuilds it.
 */
public class CartListAdapter extends BaseAdapter {

    /** 日志的TAG */
    private static final String TAG = "CartListAdapter";

    /** Activity上下文 */
    private CartActivity mContext;

    /** 默认值 */
    public interface Constants {
        String NUM_DEFAULT = "0";
    }

    /** LayoutInflater */
    private LayoutInflater mLayoutInflater;

    /**
     * Fetched once from LogicCenter in the constructor and used here only to send cart delete
     * requests.
     */
    private MusicLogic mMusicLogic;

    /** 选中状态的Map */
    private SparseBooleanArray mCheckedMap;

    /**
     * Optional receiver of the delete-success message; while it is null, a successful delete only
     * shows the toast.
     */
    private Handler mHandler;

    /**
     * Holds the very list object passed to the constructor; setData clears and refills it in
     * place, so getDatas hands back that same shared list.
     */
    private List<BucketContentInfo> mBucketInfos;

    /** 构造函数 */
    public CartListAdapter(CartActivity context, List<BucketContentInfo> bucketContentInfos) {
        // The list must be assigned before the closing selectAll(true), which marks positions
        // 0..size-1 as checked; a null or empty list leaves the map empty.
        mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        mBucketInfos = new ArrayList<BucketContentInfo>();
        mCheckedMap = new SparseBooleanArray();
        mContext = context;
        mBucketInfos = bucketContentInfos;
        mLayoutInflater = LayoutInflater.from(mContext);
        selectAll(true);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        return mBucketInfos == null ? 0 : mBucketInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range or null-list lookups yield null, which getView treats as a row with nothing
        // to bind.
        if (mBucketInfos == null || position >= mBucketInfos.size() || position < 0 || mBucketInfos == null) {
            return null;
        }
        return mBucketInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, matching how the checked map is keyed.
        return position;
    }

    /**
     * Description： 获取数据
     */
    public List<BucketContentInfo> getDatas() {
        return mBucketInfos;
    }

    /** 设置数据 */
    public void setData(List<BucketContentInfo> datas) {
        // Null input keeps the current entries, but refresh still runs, so the selection is reset
        // to all-checked either way.
        if (datas != null) {
            mBucketInfos.clear();
            mBucketInfos.addAll(datas);
        }
        refresh();
    }

    /** 刷新adapter，需要全选 */
    void refresh() {
        // Selection is rebuilt before refreshView so the activity reads the new all-checked state;
        // notifyDataSetChanged comes last so rows rebind from that state.
        Logger.i(TAG, "adapter refresh.");
        selectAll(true);
        mContext.refreshView();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Logger.d(TAG, "getView");
        View view = convertView;
        // 缓存ViewHolder，避免重复findViewById
        final ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the row's root layout parameters come from the
            // ListView rather than the XML.
            view = mLayoutInflater.inflate(R.layout.adapter_cart_list_item, null);
            holder = new ViewHolder();
            holder.musicName = (TextView) view.findViewById(R.id.music_name);
            holder.singer = (TextView) view.findViewById(R.id.music_singer);
            holder.connectLine = (TextView) view.findViewById(R.id.item_music_separation_img);
            holder.albumNameTv = (TextView) view.findViewById(R.id.item_music_album);
            holder.checkBox = (CustomCheckButton) view.findViewById(R.id.select_check_box);
            holder.priceTxt = (TextView) view.findViewById(R.id.price);
            holder.showLine = view.findViewById(R.id.cart_list_item_line);
            holder.showLastLine = view.findViewById(R.id.cart_list_item_last_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only the final row swaps the normal separator for the last-line one; e.g. with 3 items,
        // position 2 shows showLastLine.
        if (position == this.getCount() - 1) {
            holder.showLine.setVisibility(View.GONE);
            holder.showLastLine.setVisibility(View.VISIBLE);
        } else {
            holder.showLine.setVisibility(View.VISIBLE);
            holder.showLastLine.setVisibility(View.GONE);
        }

        // 获取对应位置的bucketInfo
        final BucketContentInfo bucketInfo = (BucketContentInfo) getItem(position);

        // Returns before binding text or listeners, so no click or long-press handlers are
        // attached for this row.
        if (bucketInfo == null) {
            return view;
        }

        final MusicContent musicContent = bucketInfo.getMusicContent();
        if (musicContent == null) {
            return view;
        }

        Logger.d(TAG, "bucketInfo = " + bucketInfo.toString());

        // 歌曲名
        holder.musicName.setText(musicContent.getMusicName());
        // 歌手名
        String displaySingerName = AppTool.getArtistName(musicContent);
        // An empty or null artist name falls back to the localized unknown-singer string.
        holder.singer.setText((StringUtil.isNullOrEmpty(displaySingerName) ? mContext
                .getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName));
        String displayAlbumName = AppTool.getAlbumName(musicContent);

        // With no album name, the album field repeats the song name instead of staying blank.
        if (StringUtil.isNullOrEmpty(displayAlbumName)) {
            holder.albumNameTv.setText(musicContent.getMusicName());
        } else {
            holder.albumNameTv.setText(displayAlbumName);
        }

        // 如果已购买，价格不显示,单曲购买需要判断产品包
        if (AppTool.isPurchased(musicContent)) {
            // Purchased songs reuse the price field to show the downloaded label rather than a
            // price.
            holder.priceTxt.setVisibility(View.VISIBLE);
            holder.priceTxt.setText(mContext.getString(R.string.gui_cart_pagefield_downloaded));
        } else {
            MusicProductInfo productInfo =
                    AppTool.getProductInfo(musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack);
            // Only a full-track product gives a price; without one the price field is hidden but
            // still takes up its space.
            final boolean priceShow = productInfo != null;
            if (priceShow) {
                String price = productInfo.getPrice();
                if (StringUtil.isNullOrEmpty(price)) {
                    // An empty price is formatted as "0"; e.g. a product with price "" is shown as
                    // whatever AppTool formats "0" to with its unit.
                    price = "0";
                }
                String displayPrice = AppTool.getFormatPriceWithUnitFromServiceWithSpace(String.valueOf(price));
                holder.priceTxt.setText(displayPrice);
            } else {
                holder.priceTxt.setVisibility(View.INVISIBLE);
            }
        }

        // 设置选中状态
        final ViewHolder finalHolder = holder;
        // Reads the button's current state, flips it and stores the new value under this row's
        // position, so the map and the view stay in step.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isChecked = finalHolder.checkBox.isSelected();
                finalHolder.checkBox.setSelected(!isChecked);
                mCheckedMap.put(position, !isChecked);
                mContext.refreshView();
            }
        });

        // Same toggle as the checkbox, so tapping anywhere on the row changes its selection.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isChecked = finalHolder.checkBox.isSelected();
                finalHolder.checkBox.setSelected(!isChecked);
                mCheckedMap.put(position, !isChecked);
                mContext.refreshView();
            }
        });
        // 长按歌曲，删除该歌曲
        view.setLongClickable(true);
        // Returning true consumes the long press, so the row's click toggle does not also fire.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                showDeleteConfirmDialog(musicContent);
                return true;
            }
        });

        // 设置当前checkbox的选中状态
        boolean isChecked = mCheckedMap.get(position, false);
        // Recycled views carry the previous row's state, so the checkbox is always reset from the
        // map; unknown positions default to unchecked.
        holder.checkBox.setSelected(isChecked);
        return view;
    }

    /**
     * 长按显示删除歌曲对话框
     * 
     * @param musicContent
     */
    protected void showDeleteConfirmDialog(MusicContent musicContent) {
        // Songs with no full-track product get no dialog, since deletion needs its product code.
        final MusicProductInfo productInfo =
                AppTool.getProductInfo(musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack);
        if (productInfo != null) {

            // 点击确定时的处理
            DialogInterface.OnClickListener okClick =
                    new OnDialogClickListenerWithGA(musicContent.getMusicName(), mContext
                            .getString(R.string.gui_common_pagelist_menu_delfromcart)) {
                        @Override
                        public void onClick(DialogInterface dialog, int witch) {
                            // The superclass handler runs first, then the dialog is closed before
                            // the request is sent.
                            super.onClick(dialog, witch);
                            dialog.dismiss();
                            sendDelBucketInfoReq(productInfo.getProductCode());
                        }
                    };
            // Confirm uses the delete-ok button; cancel passes a null listener, so it only closes
            // the dialog.
            DialogUtil.showAlertDialog(mContext, R.string.gui_cart_pagefield_delete_confirm,
                    R.string.gui_common_pagedialog_btn_cancel, R.string.gui_cart_pagefield_delete_okbtn, null, okClick,
                    null);
        }
    }

    /**
     * 调用接口删除购物车歌曲
     * 
     * @param productCode
     */
    private void sendDelBucketInfoReq(String productCode) {
        // The progress view is shown before the request and hidden at the start of onResult,
        // whether the delete succeeded or not.
        mContext.showProcessView();
        mMusicLogic.delBucketInfo(new CommonInput(TAG, new LogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... info) {
                mContext.hideProcessView();
                // The result is treated as a CommonOutput so its success flag and message can
                // drive the toast.
                CommonOutput comOutput = (CommonOutput) output;
                ToastUtil.showToast(comOutput);
                if (comOutput.success) {
                    // 删除购物车歌曲成功，通知Handler
                    if (mHandler != null) {
                        // The message carries no data; the receiving handler is expected to reload
                        // the cart.
                        mHandler.sendEmptyMessage(1879048193);
                    }
                }
            }

            // Pause callbacks take no action here.
            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
            }

            // Cancel callbacks take no action here.
            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }

        }), productCode);
    }

    /**
     * Description：获取已选中的数据
     */
    public List<BucketContentInfo> getSelectedData() {
        // A null or empty cart gives null, while a non-empty cart with nothing checked gives an
        // empty list.
        List<BucketContentInfo> selectedDatas = null;
        if (mBucketInfos == null || mBucketInfos.isEmpty()) {
            return selectedDatas;
        }

        selectedDatas = new ArrayList<BucketContentInfo>();
        // SparseBooleanArray keeps keys sorted, so results follow list order; e.g. a map {0:true,
        // 1:false, 2:true} yields items 0 and 2.
        for (int i = 0; i < mCheckedMap.size(); i++) {
            int key = mCheckedMap.keyAt(i);
            if (mCheckedMap.get(key, false)) {
                selectedDatas.add(mBucketInfos.get(key));
            }
        }
        return selectedDatas;
    }

    /** 全选 */
    public void selectAll(boolean isSelected) {
        // 先清空当前Map
        mCheckedMap.clear();
        // The map is cleared even for an empty cart, so no stale positions survive.
        if (mBucketInfos == null || mBucketInfos.isEmpty())
            return;

        for (int i = 0; i < mBucketInfos.size(); i++) {
            // Every position gets an explicit entry, so selectAll(false) stores false values
            // rather than leaving the map empty.
            mCheckedMap.put(i, isSelected);
        }
    }

    /**
     * Description： 设置删除成功后接收通知的Handler
     * 
     * @param handler
     */
    public void setHandler(Handler handler) {
        // Must be set before a delete completes for its success message to be delivered.
        mHandler = handler;
    }

    /**
     * Cached per row view through setTag so getView skips repeated findViewById lookups.
     */
    public class ViewHolder {
        private TextView musicName;
        private TextView singer;
        private TextView connectLine;
        private TextView albumNameTv;
        private CustomCheckButton checkBox;
        private TextView priceTxt;

        private View showLine;
        private View showLastLine;
    }

    /**
     * Stored and returned for callers; nothing in this adapter reads it.
     */
    private GABean mGAbean;

    /**
     * Description： 设置GABean
     *
     * @param bean
     */
    public void setGABean(GABean bean) {
        // Replaces any earlier bean; null is stored as given.
        mGAbean = bean;
    }

    /**
     * Description：获取GABean
     *
     * @return 获取GABean
     */
    public GABean getGABean() {
        return mGAbean;
    }
}
