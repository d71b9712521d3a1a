/*
 * Lists the artists of a column, with a title-bar drop-down that filters by "Pop" or by a letter A
 * to Z. The field selectKeyLetter picks the source. When it is null, empty or "Pop", the column
 * content query is used: it fills columnDataFetcher, and its ContentSimpleInfo items are converted
 * to ArtistInfo. Any other letter goes to querySingersByLetter, which fills artistDataFetcher.
 * sendRequest, onLoadMore and the pop-up item click all branch on that field, so it must hold the
 * wanted key before they run. Both fetch callbacks share isRefresh and the single list adapter,
 * and they treat success, connection errors and business errors alike, apart from the conversion
 * step.
 */
package com.music.base.ui.music.home.detail;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.util.BeanUtil;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.detail.adapter.HomeArtistListAdapter;
import com.music.base.ui.music.list.adapter.RetrievalListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.music.base.widget.ScrollAlwaysTextView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手列表页
 *
 */
public class HomeArtistListActivity extends MusicBaseActivity {
    /**
     * Returned by getTAG and used as the CommonInput tag for both queries.
     */
    private static final String TAG = "HomeArtistListActivity";

    /**
     * 从前一个页面传过来的数据的key
     */
    public interface Constant {
        /**
         * 栏目ID
         */
        String COLUMN_KEY_ID = "column_key_id";

        /**
         * 栏目标题
         */
        String COLUMN_KEY_TITLE = "column_key_title";

        /**
         * 查询栏目歌手时使用的关键字
         */
        String POP = "Pop";

        /**
         * 50f
         */
        float NUMBER_50F = 50f;
    }

    /**
     * 数据列表
     */
    private PageableListView mListView;

    /**
     * 数据列表适配器
     */
    private HomeArtistListAdapter mSingerListAdapter;

    /**
     * 检索适配器
     */
    private RetrievalListAdapter adapter;

    /**
     * 筛选弹出框布局
     */
    private View mPopView;

    /**
     * 筛选弹出框
     */
    private PopupWindow mPopWin;

    private List<String> retrievalList; // 用于存放检索关键字

    private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    /**
     * Null until initData runs and then "Pop" or one letter; null, empty and "Pop" all select the
     * column query, any other value selects the letter query.
     */
    private String selectKeyLetter;

    /**
     * Fetcher of the last column query, null until it answers; pages for the "Pop" choice come
     * from it.
     */
    private DataFetcher<ContentSimpleInfo> columnDataFetcher;

    /**
     * Fetcher of the last letter query, null until one answers; it pages the artists of the chosen
     * letter.
     */
    private DataFetcher<ArtistInfo> artistDataFetcher;

    /**
     * setAllBtnDefault walks this list to reset the text colour of each button in it.
     */
    private List<Button> mPopWinBtns = new ArrayList<Button>();

    private String mColumnID;

    /**
     * 从前一个页面传递过来的栏目标题
     */
    private String mTitle;

    /**
     * 标题栏中显示当前检索关键字的控件
     */
    private ScrollAlwaysTextView title;

    /**
     * Starts false; retryData sets it so the next onFetch of either callback ends the pull-down
     * refresh, and that onFetch clears it.
     */
    private boolean isRefresh;

    /**
     * 栏目刷新控件
     */
    private PullDownRefreshLayout mPullDownRefreshLayout;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_artist_list_layout;
    }

    @Override
    protected void refreshTitleContentText() {
        titleWidget.setTitleText(mTitle);
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mColumnID = getIntent().getStringExtra(Constant.COLUMN_KEY_ID);
        mTitle = getIntent().getStringExtra(Constant.COLUMN_KEY_TITLE);
        // mTitle must be read from the Intent before this call, or setTitleText would receive
        // null.
        refreshTitleContentText();

        // 初始化列表控件
        mListView = (PageableListView) subView.findViewById(R.id.list);
        // 初始化歌手列表适配器
        mSingerListAdapter = new HomeArtistListAdapter(this);
        mListView.setAdapter(mSingerListAdapter);

        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // Picks the fetcher with the same rule as sendRequest, so load-more continues
                // whichever list is shown; a missing fetcher is only logged.
                if (!StringUtil.isNullOrEmpty(selectKeyLetter) && !Constant.POP.equals(selectKeyLetter)) {
                    if (artistDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    } else {
                        artistDataFetcher.fetch(new ArtistDataFetchingCallback());
                    }
                } else if (columnDataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                } else {
                    columnDataFetcher.fetch(new ColumnDataFetchingCallback());
                }
            }
        });

        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(R.id.pulldown_view);
        // Only onRefresh of this listener does work; the pull gesture reaches retryData.
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
    }

    @Override
    protected void initData() {
        showLoadingView();
        sendQueryColumnArtistRequest();
        // The key is set after the column query has started; it was null before, which every
        // branch reads the same as "Pop", so the source is unchanged.
        selectKeyLetter = Constant.POP;
    }

    @Override
    protected void retryData() {
        // Unlike initData, no loading view is shown; the request follows the current key, so a
        // refresh on letter "B" reloads the "B" list.
        isRefresh = true;
        sendRequest();
    }

    /**
     * Each call rebuilds the title-bar layout, shows the current selectKeyLetter in it, and
     * replaces every child of the title content view.
     */
    protected void initTitlebarContentArea() {
        // initPopWindow rebuilds the list items on every call but constructs the PopupWindow only
        // the first time, while mPopWin is null.
        initPopWindow();
        RelativeLayout titleLayout = (RelativeLayout) View.inflate(this,
                R.layout.view_artist_title_layout, null);
        RelativeLayout searchArtistTitle = (RelativeLayout) titleLayout
                .findViewById(R.id.artist_search_title_layout);
        searchArtistTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title area toggles the pop-up: a tap opens it below the title, and a tap
                // while it is showing closes it.
                if (!mPopWin.isShowing()) {

                    // The drop-down is shifted left by 50 dp, converted to pixels for this screen.
                    mPopWin.showAsDropDown(v,
                            -ImageUtil.dip2px(HomeArtistListActivity.this, Constant.NUMBER_50F), 0);
                } else {
                    mPopWin.dismiss();
                }
            }
        });

        title = (ScrollAlwaysTextView) titleLayout.findViewById(R.id.artist_search_title_text);
        title.setText(selectKeyLetter);

        ViewGroup view = (ViewGroup) findViewById(R.id.title_content_view);
        view.removeAllViews();
        view.addView(titleLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initPopWindowItem() {
        Logger.d(TAG, "initPopWindowItem");
        mPopView = getLayoutInflater().inflate(R.layout.view_artist_pop_win_layout, null);
        RelativeLayout retrievalListViewBg = (RelativeLayout) mPopView
                .findViewById(R.id.artist_search_content_layout_bg);
        ListView retrievalListView = (ListView) mPopView
                .findViewById(R.id.artist_search_content_layout);
        adapter = new RetrievalListAdapter(this);
        retrievalList = new ArrayList<String>();
        // "Pop" sits at index 0 and the letters follow, giving 27 entries; position 1 maps to "A"
        // and position 26 to "Z".
        retrievalList.add(Constant.POP);
        // 字母A到Z
        for (int i = 65; i <= 90; i++) {
            // Casting 65 through 90 to char gives 'A' to 'Z', each turned into a one-letter
            // string.
            retrievalList.add((char) i + "");

        }
        adapter.setList(retrievalList);

        retrievalListViewBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.d(TAG, "retrievalListViewBg | onTouch");
                // Any touch on the pop-up background closes it; returning false lets the touch
                // reach other handlers.
                mPopWin.dismiss();
                return false;
            }
        });

        retrievalListView.setAdapter(adapter);
        retrievalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.d(TAG, "retrievalListView | onItemClick");

                Logger.d(TAG,
                        "retrievalList.get(" + position + ") = " + retrievalList.get(position));

                // The artist list is cleared only when the chosen entry differs from the one in
                // the title, so choosing the current key again leaves old rows until the answer
                // arrives.
                if (!title.getText().toString().equals(retrievalList.get(position))) {
                    if (mSingerListAdapter != null) {
                        mSingerListAdapter.clearData();
                    }
                }

                // Both branches store the key and set the title before sendRequest, because
                // sendRequest and later load-more calls read selectKeyLetter to choose the query.
                if (Constant.POP.equals(retrievalList.get(position))) {//选择Pop的时候
                    selectKeyLetter = Constant.POP;
                    title.setText(retrievalList.get(position));
                    setAllBtnDefault();
                    sendRequest();
                } else {
                    setAllBtnDefault();
                    selectKeyLetter = retrievalList.get(position);
                    title.setText(selectKeyLetter);//设置标题
                    sendRequest();
                }

                // 刷新标题区域
                initTitlebarContentArea();
                mPopWin.dismiss();
            }
        });
    }

    private void setAllBtnDefault() {
        // A button's colour is changed only when its default text colour differs from this one.
        int selectedColor = getResources().getColor(R.color.btn_singer_pop_win_default);
        ColorStateList oldColor = null;
        for (Button btn : mPopWinBtns) {
            oldColor = btn.getTextColors();
            if (oldColor.getDefaultColor() != selectedColor) {
                btn.setTextColor(selectedColor);
            }
        }
    }

    /**
     * 创建弹出框
     */
    private void initPopWindow() {
        initPopWindowItem();
        // The window takes the pop-up layout built at that moment; later calls rebuild mPopView
        // without constructing a new window.
        if (mPopWin == null) {
            mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mPopWin.setOutsideTouchable(true);
            mPopWin.setFocusable(true);
            // Setting a background drawable together with outside-touchable lets a touch outside
            // the window close it.
            mPopWin.setBackgroundDrawable(new BitmapDrawable());
            mPopWin.update();
        }
    }

    private void sendRequest() {
        //判断点击的首字母是什么，以决定请求哪个接口
        if (StringUtil.isNullOrEmpty(selectKeyLetter) || Constant.POP.equals(selectKeyLetter)) {
            sendQueryColumnArtistRequest();
        } else {
            sendQuerySingerListRequest(selectKeyLetter);
        }
    }

    /**
     * 发送查询栏目下歌手请求
     */
    private void sendQueryColumnArtistRequest() {
        musicLogic.queryColumnContentInfo(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // The cast assumes a CommonOutput carrying a fetcher; storing it means
                        // later load-more calls page through this query.
                        CommonOutput commonOutput = (CommonOutput) output;
                        //获取dataFetcher
                        columnDataFetcher = (DataFetcher<ContentSimpleInfo>) commonOutput.dataFetcher;
                        //使用dataFetcher获取数据
                        columnDataFetcher.fetch(new ColumnDataFetchingCallback());
                    }
                }).setGaOperationName(mTitle), mColumnID);
    }

    /**
     * 发送查询歌手列表请求
     *
     * @param letter 字母
     */
    private void sendQuerySingerListRequest(String letter) {

        // Unlike the column query, no analytics operation name is set on this input.
        musicLogic.querySingersByLetter(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        //获取dataFetcher
                        artistDataFetcher = (DataFetcher<ArtistInfo>) commonOutput.dataFetcher;
                        //使用dataFetcher获取数据
                        artistDataFetcher.fetch(new ArtistDataFetchingCallback());
                    }
                }), letter);
    }

    /**
     * Handles each page of the column list and converts it to ArtistInfo before display.
     */
    private class ColumnDataFetchingCallback extends HostedDataFetchingCallback {
        public ColumnDataFetchingCallback() {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Exception views are hidden first, so an earlier error or empty page does not stay
            // over a newer result.
            hideAllExceptionView();
            if (isRefresh) {
                isRefresh = false;
                mPullDownRefreshLayout.notifyRefreshSuccess();
            } else {
                mListView.onLoadMoreFinish();
            }
            if (output.success) {// 成功获取数据
                List<ArtistInfo> singerLst = new ArrayList<ArtistInfo>();
                // A null or empty result shows the empty view and leaves the adapter and the
                // has-more state unchanged.
                if (result == null || result.isEmpty()) {
                    showEmptyView();
                } else {
                    // Entries that BeanUtil cannot turn into an ArtistInfo are skipped; with 10
                    // items of which 2 give null, 8 rows are passed to setData.
                    for (ContentSimpleInfo info : (List<ContentSimpleInfo>) result) {
                        ArtistInfo artistInfo = BeanUtil.contentSimpleInfo2ArtistInfo(info);
                        if (artistInfo != null) {
                            singerLst.add(artistInfo);
                        }
                    }
                    Logger.d(TAG, "onFetch, singerLst size is " + singerLst.size());
                    mSingerListAdapter.setData(singerLst);
                    mListView.setHasMore(columnDataFetcher.hasMore());
                }
            } else if (output.connErr) {// 网络连接异常
                // On a connection error the first page gives no toast; the error page appears only
                // when the list holds nothing.
                if (!columnDataFetcher.isFirstPage()) {
                    // 在非第一页时，弹出Toast
                    ToastUtil.showToast(output);
                }
                if (mSingerListAdapter.isEmpty()) {// 列表为空，显示错误页
                    showErrorView();
                }
            } else {// 业务错误
                // Later pages toast every business error; on the first page only a kicked-out
                // account toasts normally, and other errors go to the debug-version toast helper.
                if (!columnDataFetcher.isFirstPage()) {
                    // 在非第一页时，弹出Toast
                    ToastUtil.showToast(output);
                } else if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    // 在第一页时，只对帐号下线提示Toast
                    ToastUtil.showToast(output);
                } else {// 其他错误，只在调试版本中弹出Toast
                    ToastUtil.showToastForDebugVersion(output);
                }
                // handleAccountKickedout runs in both branches; only the empty-list branch first
                // swaps in the empty view.
                if (mSingerListAdapter.isEmpty()) {// 列表为空，显示空白页
                    showEmptyView();
                    handleAccountKickedout(output);
                } else {// 列表非空，显示原有列表
                    handleAccountKickedout(output);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private class ArtistDataFetchingCallback extends HostedDataFetchingCallback {
        public ArtistDataFetchingCallback() {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            if (isRefresh) {
                isRefresh = false;
                mPullDownRefreshLayout.notifyRefreshSuccess();
            } else {
                mListView.onLoadMoreFinish();
            }
            if (output.success) {// 成功获取数据
                List<ArtistInfo> singerLst = new ArrayList<ArtistInfo>();
                // As in the column callback, an empty or null page shows the empty view and keeps
                // the has-more state.
                if ((result == null) || result.isEmpty()) {
                    showEmptyView();
                } else {
                    singerLst.addAll((List<ArtistInfo>) result);
                    Logger.d(TAG, "onFetch, singerLst size is " + singerLst.size());
                    mSingerListAdapter.setData(singerLst);
                    // hasMore comes from artistDataFetcher, so further pages continue the same
                    // letter.
                    mListView.setHasMore(artistDataFetcher.hasMore());
                }

            } else if (output.connErr) {// 网络连接异常
                // The same first-page rule as the column callback applies, tested against the
                // letter fetcher.
                if (!artistDataFetcher.isFirstPage()) {
                    // 在非第一页时，弹出Toast
                    ToastUtil.showToast(output);
                }
                if (mSingerListAdapter.isEmpty()) {// 列表为空，显示错误页
                    showErrorView();
                }
            } else {// 业务错误
                // The toast choice follows the column callback: later pages always, the first page
                // only for a kicked-out account, and otherwise the debug helper.
                if (!artistDataFetcher.isFirstPage()) {
                    // 在非第一页时，弹出Toast
                    ToastUtil.showToast(output);
                } else if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    // 在第一页时，只对帐号下线提示Toast
                    ToastUtil.showToast(output);
                } else {// 其他错误，只在调试版本中弹出Toast
                    ToastUtil.showToastForDebugVersion(output);
                }

                // Existing rows stay visible after a business error; only an empty list swaps in
                // the empty view.
                if (mSingerListAdapter.isEmpty()) {// 列表为空，显示空白页
                    showEmptyView();
                    handleAccountKickedout(output);
                } else {// 列表非空，显示原有列表
                    handleAccountKickedout(output);
                }
            }
        }
    }

    @Override
    protected String getGAEventPage() {
        // Page name reported with analytics events, the same value the album list uses.
        return "column";
    }

    /**
     * The pull, release, cancel and complete hooks are empty; only onRefresh triggers a reload.
     */
    private class MyPullActionListener implements PullActionListener {
        @Override
        public void onRefresh(PullDownRefreshLayout pullDownRefreshLayout) {
            retryData();
        }

        @Override
        public void onPull(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onRelease(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pullDownRefreshLayout) {
        }
    }
}
