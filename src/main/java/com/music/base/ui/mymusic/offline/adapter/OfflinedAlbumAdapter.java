/*
 * Shows offline entries as rows with a cover, a name and a line combining the finished count and
 * the singer. setData replaces the whole list and redraws it. getView reuses rows through a
 * ViewHolder, and initView binds each row. Tapping a row opens OfflineDetailActivity with the
 * entry's id, name and type. A long press asks for confirmation; on OK it signals loading through
 * the inherited listener and asks OfflineMusicMgr to delete that entry's offline music. The
 * adapter does not remove the row itself, so the list changes only when setData is called again.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.mymusic.offline.OfflineDetailActivity;
import com.music.base.util.DialogUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线队列列表Adapter
 * 
 * 
 */
public class OfflinedAlbumAdapter extends OfflineBaseAdapter {

    /**
     * LOG_TAG
     */
    private static final String TAG = "OfflinedAlbumAdapter";

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 布局操作对象
     */
    private LayoutInflater mInflater;

    /**
     * OfflineInfo列表数据
     */
    private List<MusicOfflineInfo> mOfflineInfoList = new ArrayList<MusicOfflineInfo>();

    /**
     * 构造函数
     * @param c
     *            上下文对象
     */
    public OfflinedAlbumAdapter(Context c) {
        super();
        mContext = c;
        // A single inflater for the adapter's lifetime, reused by getView.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list is created with the field and is only cleared and refilled, so the count can be
        // 0 but never comes from null.
        return mOfflineInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of an exception.
        if (position >= 0 && position < mOfflineInfoList.size()) {
            return mOfflineInfoList.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only new rows are inflated and looked up. A recycled row brings its holder back
            // through its tag.
            convertView = mInflater.inflate(R.layout.adapter_offlined_album_list_item, null);
            holder = new ViewHolder();
            // The root view is kept in the holder so initView can attach click handlers without
            // the convertView argument.
            holder.convertView = convertView;
            holder.iconImage = (ImageView) convertView.findViewById(R.id.album_list_item_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.album_list_item_name);
            holder.descText = (TextView) convertView.findViewById(R.id.album_list_item_desc);
            holder.middleLine = convertView.findViewById(R.id.album_list_divider_line);
            holder.endLine = convertView.findViewById(R.id.album_list_divider_line_end);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        initView(position, holder);

        return convertView;
    }

    /**
     * 初始化列表项中的视图内容
     * @param position
     *            列表项的位置索引
     * @param holder
     *            视图容器
     */
    private void initView(int position, ViewHolder holder) {
        // final so the click handlers created below stay bound to the entry shown by this call.
        // The get is not guarded, so the position must be in range.
        final MusicOfflineInfo offlineInfo = mOfflineInfoList.get(position);

        // With no 120-size image url, the local loader shows the placeholder drawable. Otherwise
        // the url and the same drawable go to the online loader.
        String imageUrl = AppTool.get120ImageUrl(offlineInfo.getPictureInfo());
        if (StringUtil.isNullOrEmpty(imageUrl)) {
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(holder.iconImage,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }
        else {
            OnlineImageLoader.displayImage(imageUrl, holder.iconImage,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }
        holder.nameText.setText(offlineInfo.getName());

        // 已离线数量
        int offlineCount = offlineInfo.getFinishedNum();
        // 描述
        StringBuilder descText = new StringBuilder();
        // Counts of 0 and 1 use the singular format and larger counts use the plural one; for
        // example, 3 gives the plural string filled with 3. The singer follows after a slash and
        // falls back to unknown-singer when empty.
        descText.append(offlineCount <= 1 ? String.format(
                mContext.getString(R.string.gui_offline_pagefield_offline_song_unit_single),
                offlineCount) : String.format(
                mContext.getString(R.string.gui_offline_pagefield_offline_song_unit), offlineCount));
        descText
                .append("/")
                .append(StringUtil.isNullOrEmpty(offlineInfo.getSingerName()) ? mContext
                        .getString(R.string.gui_common_pagefield_unknown_singer) : offlineInfo
                        .getSingerName());
        holder.descText.setText(descText.toString());

        // The check uses >=, so the last row (and any position past it) counts as the end. With 4
        // entries, position 3 shows endLine and hides middleLine.
        boolean isEndItem = position >= getCount() - 1;
        holder.middleLine.setVisibility(isEndItem ? View.GONE : View.VISIBLE);
        holder.endLine.setVisibility(isEndItem ? View.VISIBLE : View.GONE);

        // 点击离线列表，进入离线详情界面
        holder.convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen receives the entry through these three extras. The type is
                // passed as getValue() of the entry's offline type.
                Intent intent = new Intent(mContext, OfflineDetailActivity.class);
                intent.putExtra("offline_id_key", offlineInfo.getId());
                intent.putExtra("offline_name_key", offlineInfo.getName());
                intent.putExtra("offline_type_key", offlineInfo.getOfflineType()
                        .getValue());
                mContext.startActivity(intent);
            }
        });

        holder.convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                showMultiDelConfirmDialog(offlineInfo);
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * 设置数据
     * @param offlineInfoList
     *            数据
     */
    public void setData(List<MusicOfflineInfo> offlineInfoList) {
        mOfflineInfoList.clear();

        if (offlineInfoList != null) {
            mOfflineInfoList.addAll(offlineInfoList);
        }
        notifyDataSetChanged();
    }

    /**
     * 弹出多选删除确认框
     * @param offlineInfo
     *            离线队列信息
     */
    private void showMultiDelConfirmDialog(final MusicOfflineInfo offlineInfo) {
        // A configured message is used when present. If the config has none or an empty one, the
        // built-in resource text is used instead.
        String message = ConfigMgr.getInstance().getString("deleteofflinedalbums_tips");
        if (StringUtil.isNullOrEmpty(message)) {
            message = mContext.getResources().getString(
                    R.string.gui_offline_pagefield_delete_album_confirm);
        }

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                "delete",
                "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The parent's click handling runs first, then the dialog is closed before the
                // delete starts.
                super.onClick(dialog, which);
                dialog.dismiss();
                // Loading is shown before the delete request, but only if a listener was set
                // through setListener.
                OfflinedAlbumAdapter.this.showLoading();
                OfflineMusicMgr.getInstance().deleteOfflineMusics(offlineInfo.getOfflineType(),
                        offlineInfo.getId());
            }
        };

        // Only the OK listener is supplied and no title is passed. The button GA data is tagged
        // with the Offline category.
        DialogUtil.showAlertDialog(mContext, null, message, okClick,
                GABean.genDialogBtnGA("Offline", null));
    }

    /**
     * 每一条记录的控件缓存类
     */
    private static class ViewHolder {
        /**
         * 外层convertView
         */
        View convertView;
        /**
         * 离线队列封面
         */
        ImageView iconImage;
        /**
         * 离线队列名称
         */
        TextView nameText;
        /**
         * 离线队列描述
         */
        TextView descText;
        /**
         * 项之间分割线
         */
        View middleLine;
        /**
         * 末项之后分割线
         */
        View endLine;
    }
}
