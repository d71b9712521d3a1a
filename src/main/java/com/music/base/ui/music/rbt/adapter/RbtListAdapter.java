/*
 * Shows the tones held in RbtDataCache as list rows and opens a set, cancel or delete menu for a
 * row. Each menu action calls IRbtLogic with a hosted callback. On success that callback fetches
 * the result's DataFetcher, and the fetch callback writes the new tones or settings back into the
 * shared cache and calls notifyDataSetChanged. Default-tone icons and the menu choice depend on
 * cached settings, so querySettingTone must complete before they can appear. The callbacks cast
 * the Context to Activity, so the adapter needs an Activity.
 */
package com.music.base.ui.music.rbt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.rbt.IRbtLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.player.rbt.IRbtPlayerCallback;
import com.huawei.musiclogic.tools.player.rbt.RbtPlayerTools;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.rbt.more.CancelRbtMoreItems;
import com.music.base.ui.music.rbt.more.SetRbtMoreItems;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * rbt列表的适配器
 * </p>
 */
public class RbtListAdapter extends BaseAdapter {
    private static final String TAG = "RbtListAdapter";
    private Context mContext;
    private LayoutInflater rbtInfoInflater;
    /**
     * Looked up once per adapter from the LogicCenter registry; every set, cancel, delete and
     * query request below goes through rbtLogic.
     */
    private IRbtLogic rbtLogic = (IRbtLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.RbtLogic);
    private IPlayerLogic playLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    /**
     * Each field keeps the DataFetcher from the latest successful result of its operation, and a
     * newer result replaces it.
     */
    private DataFetcher<ToneInfo> toneInfoDataFetcher;
    private DataFetcher<SettingInfo> querySettingInfoDataFetcher;
    private DataFetcher<SettingInfo> addSettingInfoDataFetcher;
    private DataFetcher<SettingInfo> delSettingInfoDataFetcher;
    /**
     * Shared by every hosted and fetch callback created here, either through
     * SimpleHostedLogicCallback's no-argument constructor or passed in explicitly.
     */
    private CallbackHoster hoster = new CallbackHoster();
    private GABean mGABean; // GA统计信息
    private boolean isUseAddSetting = false;

    private ViewHolder mPlayingView; // 记录彩铃播放条所处的位置
    /**
     * -1 means no preview is playing; play() sets it back to -1 when the row already playing is
     * tapped again.
     */
    public int mCurPosition = -1; // 记录正在播放彩铃所处的位置

    public RbtListAdapter(Context context) {
        mContext = context;
        rbtInfoInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Reads the shared cache directly, so the row count follows whatever tone list was last
        // stored there.
        return RbtDataCache.getInstance().getToneInfoCount();
    }

    @Override
    public Object getItem(int position) {
        return RbtDataCache.getInstance().getToneInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so IDs are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;

        // Builds and binds a new holder only when there is no recycled row. Recycled rows reuse
        // the holder from the tag, and initView rebinds text, icon, dividers and listener.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            view = rbtInfoInflater.inflate(R.layout.adapter_rbt_list_item, null);
            viewHolder.rbtName = (TextView) view.findViewById(R.id.tv_tone_name);
            viewHolder.rbtSingerName = (TextView) view.findViewById(R.id.tv_tone_singer_name);
            viewHolder.rbtRelativeTime = (TextView) view.findViewById(R.id.tv_tone_relative_time);
            viewHolder.moreLayout = (ImageView) view.findViewById(R.id.iv_tone_more_picture);
            viewHolder.clickMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_tone_more_relative);
            viewHolder.rbtSongIcon = (ImageView) view.findViewById(R.id.iv_tone_song_picture);
            viewHolder.playAnimation = (ImageView) view.findViewById(R.id.iv_rbt_play_animation);
            // The cast requires the layout's animation image to carry an AnimationDrawable; the
            // holder keeps it so preview callbacks can start and stop it.
            viewHolder.playAd = (AnimationDrawable) viewHolder.playAnimation.getDrawable();
            viewHolder.rbtPlayingBackground = (RelativeLayout) view.findViewById(R.id.rl_rbt_playing_icon);
            viewHolder.rbtPlayingView = (FrameLayout) view.findViewById(R.id.fl_rbt_play_view);
            viewHolder.showLine = view.findViewById(R.id.line);
            viewHolder.showLastLine = view.findViewById(R.id.last_line);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        initView(position, viewHolder);
        return view;
    }

    /**
     * <p>
     * 初始化RBT列表界面
     * </p>
     *
     * @param position 列表位置
     * @param vh 列表项视图
     */
    private void initView(final int position, ViewHolder vh) {
        // isDefault comes from the settings cached by querySettingTone or by later set and cancel
        // results. Before any of these finish, every row shows the normal icon.
        ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);
        boolean isDefault = RbtDataCache.getInstance().isToneInfoDefSetting(toneInfo);

        // Only the final row swaps the normal divider for the last-line divider.
        if (position == getCount() - 1) {
            vh.showLine.setVisibility(View.GONE);
            vh.showLastLine.setVisibility(View.VISIBLE);
        } else {
            vh.showLine.setVisibility(View.VISIBLE);
            vh.showLastLine.setVisibility(View.GONE);
        }

        vh.rbtSongIcon.setBackgroundResource(isDefault ? R.drawable.rbt_default_icon : R.drawable.rbt_icon);
        vh.rbtName.setText(toneInfo.getToneName());
        vh.rbtSingerName.setText(toneInfo.getSingerName());
        vh.rbtRelativeTime.setText(TimeUtil.formatExpiredTimeNoConvert(toneInfo.getAvailableDateTime()));
        Logger.d(TAG, "initView, relativeTime:" + toneInfo.getRelativeTime() + ", enabledDate"
                + toneInfo.getEnabledDate());

        // A new listener is attached on each bind, so a recycled row opens the menu for its
        // current position, not the one it was built for.
        vh.clickMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doClickMoreLayout(position);
            }
        });
    }

    /**
     * <p>
     * 设置彩铃数据
     * </p>
     *
     * @param toneInfoList 彩铃信息
     */
    public void setData(List<ToneInfo> toneInfoList) {
        // The list is stored in the shared cache, so other readers of RbtDataCache also see it.
        // notifyDataSetChanged makes the list call getCount and getView again.
        RbtDataCache.getInstance().setToneInfoList(toneInfoList);
        notifyDataSetChanged();
    }

    /**
     * <p>
     * 设置GA相关信息
     * </p>
     */
    public void setGABean(GABean gaBean) {
        mGABean = gaBean;
    }

    /**
     * <p>
     * 查询是否设置默认彩铃
     * </p>
     */
    public void querySettingTone() {
        // The answer arrives asynchronously through querySettingHostedCallBack and then the fetch
        // callback, which caches the settings and refreshes the rows.
        rbtLogic.queryMySettingTone(new CommonInput(null, new querySettingHostedCallBack()));
    }

    /**
     * Toggles a preview. Tapping the row whose preview URL is already loaded stops it and resumes
     * the main player. Any other row pauses the main player, moves the playing indicator to this
     * row and starts the new preview.
     */
    private void play(final int playingPosition, final ViewHolder holder) {
        ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(playingPosition);

        // The previous row's indicator is hidden only when a different row is chosen.
        if ((mCurPosition != -1) && (mCurPosition != playingPosition)) {
            mPlayingView.rbtPlayingBackground.setVisibility(View.GONE);
        }

        mCurPosition = playingPosition;
        mPlayingView = holder;

        // This URL comparison is what makes a second tap on the same row act as a stop.
        if (toneInfo.getTonePreListenAddress().equals(RbtPlayerTools.getInstance().getPlayUrl())) {
            mCurPosition = -1;
            RbtPlayerTools.getInstance().stopPlay();
            playLogic.play(); // 彩铃试听结束，恢复播放状态，和彩铃播放成功之后，由外层调用停止播放还是不一样的。
            holder.rbtPlayingBackground.setVisibility(View.GONE);
        } else {
            // 在彩铃播放之前，暂停播放（是暂停，不是停止播放）
            playLogic.pause();

            holder.rbtPlayingBackground.setVisibility(View.VISIBLE);
            // The animation is stopped here and started again only in onPlayPrepared, so it runs
            // once the preview is ready.
            holder.playAd.stop();
            // Stopping first means at most one preview plays through RbtPlayerTools at a time.
            RbtPlayerTools.getInstance().stopPlay();
            RbtPlayerTools.getInstance().play(toneInfo.getTonePreListenAddress(), new IRbtPlayerCallback() {

                @Override
                public void onPlayCompletion() {
                    Logger.d(TAG, "rbtplay | onPlayCompletion");
                    holder.rbtPlayingBackground.setVisibility(View.GONE);
                    playLogic.play(); // 彩铃试听结束，恢复播放状态，和彩铃播放成功之后，由外层调用停止播放还是不一样的。
                }

                @Override
                public void onPlayPrepared() {
                    Logger.d(TAG, "rbtplay | onPlayPrepared");
                    holder.playAd.start();
                }
            });
        }
    }

    private void doClickMoreLayout(int position) {
        Logger.d(TAG, "showPopDialog: " + position);

        // Rows whose tone code is among the default settings get the cancel menu and the rest get
        // the set menu. Both menus carry the position back to rbtMoreClickListener.
        if (RbtDataCache.getInstance().isToneInfoDefSetting(position)) {
            CancelRbtMoreItems cancelRbtMoreItems = new CancelRbtMoreItems(mContext);
            cancelRbtMoreItems.setPosition(position);
            cancelRbtMoreItems.setClickListener(rbtMoreClickListener);

            MusicMoreMgr.getInstance().showRbtMore(cancelRbtMoreItems);
        } else {
            SetRbtMoreItems setRbtMoreItems = new SetRbtMoreItems(mContext);
            setRbtMoreItems.setPosition(position);
            setRbtMoreItems.setClickListener(rbtMoreClickListener);

            MusicMoreMgr.getInstance().showRbtMore(setRbtMoreItems);
        }
    }

    /**
     * <p>
     * 点击RbtMoreItem显示相应的弹出框
     * </p>
     */
    private CancelRbtMoreItems.IRbtMoreClickListener rbtMoreClickListener = new CancelRbtMoreItems.IRbtMoreClickListener() {
        @Override
        public void onSetDefRbt(int position) {
            GATool.submitEvent(
                    mContext.getResources().getString(R.string.gui_rbt_pagemenu_add_setting),
                    GATool.getEventOper(mGABean), GATool.getEventLabel(mGABean));  // 增加GA统计信息
            setDefRbt(position);
        }

        @Override
        public void onDelRbt(int position) {
            GATool.submitEvent(
                    mContext.getResources().getString(R.string.gui_rbt_pagemenu_add_setting),
                    GATool.getEventOper(mGABean), GATool.getEventLabel(mGABean));  // 增加GA统计信息
            delRbt(position);
        }

        @Override
        public void onCancelDefRbt(int position) {
            GATool.submitEvent(
                    mContext.getResources().getString(R.string.gui_rbt_pagemenu_cancel_setting),
                    GATool.getEventOper(mGABean), GATool.getEventLabel(mGABean));  // 增加GA统计信息
            List<String> toneList = RbtDataCache.getInstance().getDefSettingToneList();

            // With one or no default code left, the whole setting is deleted. Otherwise the
            // remaining codes are sent again as the new setting. Example: defaults [x,y], cancel y
            // sends [x]; defaults [x], cancel x deletes the setting.
            if (toneList.size() <= 1) {
                delDefRbt();
            } else {
                cancelDefRbt(position, toneList);
            }
        }
    };

    private void setDefRbt(int position) {
        isUseAddSetting = false;

        // Adding sends the full list, old codes plus the new one, to addMySettingTone. Example:
        // defaults [x] and tone y send [x,y]. A position with no tone sends nothing.
        List<String> defRbtList = RbtDataCache.getInstance().getDefSettingToneList();
        ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);

        if (toneInfo != null) {
            defRbtList.add(toneInfo.getToneCode());
            Logger.d(TAG, "toneInfo.getToneCode(): " + toneInfo.getToneCode());
            rbtLogic.addMySettingTone(new CommonInput(null, new AddSettingHostedCallBack()).setGaOperationName(toneInfo
                            .getToneName()),
                    defRbtList);
        }
    }

    private void cancelDefRbt(int position, List<String> toneList) {
        isUseAddSetting = true;
        List<String> defRbtList = new ArrayList<String>();
        ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);

        // Every copy of this tone's code is dropped, and the other codes keep their order.
        for (String toneCode : toneList) {
            if (!toneCode.equals(toneInfo.getToneCode())) {
                defRbtList.add(toneCode);
            }
        }

        rbtLogic.addMySettingTone(new CommonInput(null, new AddSettingHostedCallBack()), defRbtList);
    }

    private void delDefRbt() {
        List<SettingInfo> settingInfoList = RbtDataCache.getInstance().getSettingInfoList();
        // The delete is keyed by the first cached setting's ID.
        String settingId = settingInfoList.get(0).getSettingID();
        isUseAddSetting = false;
        rbtLogic.delMySettingTone(new CommonInput(null, new DelSettingHostedCallBack()), settingId);
    }

    private void delRbt(int position) {
        List<String> deletionRbtPlayList = new ArrayList<String>();
        ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);
        if (toneInfo != null) {
            // Deletion is keyed by the tone's person ID, not its tone code.
            deletionRbtPlayList.add(toneInfo.getPersonID());
            rbtLogic.delMyToneInfo(
                    new CommonInput(null, new DelToneHostedCallBack()).setGaOperationName(toneInfo.getToneName()),
                    deletionRbtPlayList);
            // This refresh runs before the server answers, so it does not remove the row. The row
            // goes away only when DelToneHostedDataFetcherCallBack stores the fetched list.
            notifyDataSetChanged();
        }
    }

    /**
     * <p>
     * 删除彩铃回调函数
     * </p>
     */
    private class DelToneHostedCallBack extends SimpleHostedLogicCallback {
        @Override
        public void onResult(OutputBase arg0, Object... arg1) {
            CommonOutput commonOutput = (CommonOutput) arg0;
            // The toast is shown for both success and failure.
            ToastUtil.showToast(commonOutput);

            if (commonOutput.success) {
                // On success the result carries a fetcher for the updated tone list, and fetching
                // it replaces the cached tones through setData.
                toneInfoDataFetcher = (DataFetcher) commonOutput.dataFetcher;

                if (toneInfoDataFetcher != null) {
                    toneInfoDataFetcher.fetch(new DelToneHostedDataFetcherCallBack(RbtListAdapter.this.hoster));
                }
            } else {
                // Failures go to the kicked-out handler, which needs the adapter's Context to be
                // an Activity for this cast.
                KickedOutUtil.handleAccountKickedout(commonOutput, (Activity) mContext);
            }

        }
    }

    /**
     * <p>
     * 删除彩铃fetch回调函数
     * </p>
     */
    private class DelToneHostedDataFetcherCallBack extends HostedDataFetchingCallback {
        public DelToneHostedDataFetcherCallBack(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput arg0, List<E> arg1) {
            List<ToneInfo> toneList = new ArrayList<ToneInfo>();

            // A null result clears the cached tones rather than keeping the old rows.
            if (arg1 != null) {
                toneList.addAll((ArrayList) arg1);
            }

            setData(toneList);
        }
    }

    /**
     * <p>
     * 添加彩铃铃声调用相应的回调函数
     * </p>
     */
    private class AddSettingHostedCallBack extends SimpleHostedLogicCallback {
        @Override
        public void onResult(OutputBase arg0, Object... arg1) {
            CommonOutput commonOutput = (CommonOutput) arg0;
            ToastUtil.showToast(commonOutput);

            if (commonOutput.success) {
                // A successful add, including a cancel sent as an add, refetches the settings
                // through the same fetch callback as the query, so default icons update
                // afterwards.
                addSettingInfoDataFetcher = (DataFetcher) commonOutput.dataFetcher;

                if (addSettingInfoDataFetcher != null) {
                    addSettingInfoDataFetcher.fetch(new querySettingHostedDataFetcherCallBack(RbtListAdapter.this.hoster));
                }
            } else {
                KickedOutUtil.handleAccountKickedout(commonOutput, (Activity) mContext);
            }
        }
    }

    /**
     * <p>
     * 删除设置彩铃铃声调用相应的回调函数
     * </p>
     */
    private class DelSettingHostedCallBack extends SimpleHostedLogicCallback {
        @Override
        public void onResult(OutputBase arg0, Object... arg1) {
            CommonOutput commonOutput = (CommonOutput) arg0;
            ToastUtil.showToast(commonOutput);

            if (commonOutput.success) {
                // After a delete the settings are refetched the same way, so the cached defaults
                // and icons reflect the removal.
                delSettingInfoDataFetcher = (DataFetcher) commonOutput.dataFetcher;

                if (delSettingInfoDataFetcher != null) {
                    delSettingInfoDataFetcher.fetch(new querySettingHostedDataFetcherCallBack(RbtListAdapter.this.hoster));
                }
            } else {
                KickedOutUtil.handleAccountKickedout(commonOutput, (Activity) mContext);
            }
        }
    }

    /**
     * <p>
     * 查询设置彩铃铃声调用相应的回调函数
     * </p>
     */
    private class querySettingHostedCallBack extends SimpleHostedLogicCallback {
        @Override
        public void onResult(OutputBase arg0, Object... arg1) {
            CommonOutput commonOutput = (CommonOutput) arg0;

            // Unlike the set and delete callbacks, a query shows no toast on success.
            if (commonOutput.success) {
                querySettingInfoDataFetcher = (DataFetcher) commonOutput.dataFetcher;

                if (querySettingInfoDataFetcher != null) {
                    querySettingInfoDataFetcher.fetch(new querySettingHostedDataFetcherCallBack(RbtListAdapter.this.hoster));
                }
            } else {
                // 账号状态被踢，用Toast提示

                if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                    // Failures show a normal toast only when the account was kicked out. Other
                    // failures go to showToastForDebugVersion instead.
                    ToastUtil.showToast(commonOutput);
                } else {
                    ToastUtil.showToastForDebugVersion(commonOutput);
                }

                KickedOutUtil.handleAccountKickedout(commonOutput, (Activity) mContext);
            }
        }
    }

    /**
     * <p>
     * 查询设置彩铃铃声调用相应的fetch回调函数
     * </p>
     */
    private class querySettingHostedDataFetcherCallBack extends HostedDataFetchingCallback {
        public querySettingHostedDataFetcherCallBack(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput arg0, List<E> arg1) {
            // A null result leaves the cached settings as they were, unlike the tone fetch, which
            // clears the tones.
            if (arg1 != null) {
                RbtDataCache.getInstance().setSettingInfoList((ArrayList) arg1);
                RbtListAdapter.this.notifyDataSetChanged(); // 设置setting 铃声后读取setting信息，需更新列表
            }
        }
    }

    /**
     * Makes pause and cancel do nothing, so subclasses implement only onResult. The no-argument
     * constructor binds the callback to this adapter's shared hoster.
     */
    protected abstract class SimpleHostedLogicCallback extends HostedLogicCallback {
        public SimpleHostedLogicCallback(CallbackHoster hoster) {
            super(hoster);
        }

        public SimpleHostedLogicCallback() {
            super(RbtListAdapter.this.hoster);
        }

        @Override
        public void onPause(PauseReasonType arg0, String arg1, Object... arg2) {
        }

        @Override
        public void onCancel(PauseReasonType arg0) {
        }
    }

    /**
     * Kept in each row's tag so recycled rows skip the view lookups. play() also keeps one as
     * mPlayingView, to hide that row's indicator later.
     */
    private static class ViewHolder {
        TextView rbtName;
        TextView rbtSingerName;
        TextView rbtRelativeTime;
        ImageView moreLayout;
        RelativeLayout clickMoreLayout;
        ImageView rbtSongIcon;
        ImageView playAnimation;
        RelativeLayout rbtPlayingBackground;
        FrameLayout rbtPlayingView;
        AnimationDrawable playAd;
        View showLine;
        View showLastLine;
    }
}
