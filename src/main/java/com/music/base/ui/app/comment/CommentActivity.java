/*
 * Shows the comments for one piece of content under a header with its name, album, artist, score
 * and image, and lets the user post a rated comment. initData reads the intent extras, fills the
 * header and calls queryComments. That callback stores the returned DataFetcher, whose pages
 * arrive in MyHostedDataFetchingCallback and feed the list adapter; pull-to-refresh and load-more
 * reuse this path. The isRefresh flag tells the fetch callback whether to finish a refresh or a
 * load-more. Keyboard show and hide events from the root layout pass through uiHandler, which
 * grows or shrinks the input panel.
 */
package com.music.base.ui.app.comment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.comment.adapter.CommentListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.KeyBoardLayout;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentActivity extends MusicBaseActivity {
    private static final String TAG = "CommentActivity";
    private View inputCommentView;
    private View commentInputMark;
    private PullDownRefreshLayout refreshLayout;
    private PageableListView commentListView;
    private CommentListAdapter commentListAdapter;
    private EditText commentEt;
    /**
     * Set only by pull-to-refresh and cleared by doFetchDataSuccess or doFetchDataFailed, so that
     * the next fetch result is routed to the refresh layout instead of the load-more footer.
     */
    private boolean isRefresh;
    /**
     * Replaced each time queryComments or an addComments query result arrives. Load-more,
     * showDataView and the first-page checks in the fetch callback all read it, so it must be
     * assigned before any of them run.
     */
    private DataFetcher<CommentInfo> dataFetcher;
    private ImageView mHeadImg;
    private TextView mSongsName;
    private TextView mAlbumName;
    private TextView mSingerName;
    private RatingBar mRatingBar;
    private RatingBar mAddCommentRatBar;
    private RelativeLayout mCommentInputLay;
    private LinearLayout mAddCommentTitleLay;
    private RelativeLayout mExceptionView;
    private IMusicLogic mMusicLogic;
    /**
     * contentType and contentId come from the intent in initData and identify the content in every
     * query and add request.
     */
    private IMusicLogic.ContentType contentType;
    private String contentId;
    private String contentName;
    private IAccountLogic mAccountLogic;
    private TextView mCommentNumTxt;
    private ExceptionViewWidget mExceptionViewWidget;
    private KeyBoardLayout commentRootView;

    public interface Constant {
        String PARAM_COMMENT_ARTIST_NAME = "param_comment_artist_name";
        String PARAM_COMMENT_SCORE = "param_comment_score";
        String PARAM_COMMENT_ALBUM_NAME = "param_comment_album_name";
        String PARAM_COMMENT_SONG_IMG = "param_comment_song_img";
        String PARAM_CONTENT_TYPE = "param_content_type";
        String PARAM_CONTENT_ID = "param_content_id";
        String PARAM_CONTENT_NAME = "param_content_name";
        /**
         * Message codes for uiHandler; only the show and hide keyboard codes are handled there.
         * The two length bounds are in characters.
         */
        int SHOW_SOFT_KEYBOARD = 19070978;
        int ADD_ROOT_VIEW_TREE_OBSERVER = 19070977;
        int HIDE_SOFT_KEYBOARD = 19070979;
        int COMMENT_MIN_LENGTH = 0;
        int COMMENT_MAX_LENGTH = 200;
    }

    public CommentActivity() {
        // Both logic services come from the LogicCenter singleton. Music logic serves the query
        // and add requests, and account logic serves the login check made before editing.
        mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_simple_button_style;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_comment_pagetitle_comment;
    }

    @Override
    protected String getGAEventPage() {
        // The page title text doubles as the analytics page name, which is also passed to the
        // exception widget's button event.
        return getTitleContentText();
    }

    @Override
    protected void initViewAndEventListeners(View containerView) {
        commentRootView = (KeyBoardLayout) containerView.findViewById(R.id.comment_root_layout);
        // Key-state changes are forwarded as messages, so the resizing of the input panel runs in
        // uiHandler.handleMessage and not inside the layout callback.
        commentRootView.setOnkbdStateListener(new KeyBoardLayout.OnKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // -2: keyboard hidden, -3: keyboard shown
                if (state == -2) {
                    uiHandler.sendEmptyMessage(Constant.HIDE_SOFT_KEYBOARD);
                } else if (state == -3) {
                    uiHandler.sendEmptyMessage(Constant.SHOW_SOFT_KEYBOARD);
                }
            }
        });
        refreshLayout = (PullDownRefreshLayout) containerView.findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(new MyPullActionListener());

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // comments.
        View headView = layoutInflater.inflate(R.layout.view_comment_head_layout, null);

        mHeadImg = (ImageView) headView.findViewById(R.id.comment_song_img);
        mSongsName = (TextView) headView.findViewById(R.id.comment_song_name);
        mAlbumName = (TextView) headView.findViewById(R.id.comment_album_name);
        mSingerName = (TextView) headView.findViewById(R.id.comment_artist_name);
        mRatingBar = (RatingBar) headView.findViewById(R.id.comment_rating_bar);

        commentListView = (PageableListView) containerView.findViewById(R.id.list);
        commentListAdapter = new CommentListAdapter(this);
        commentListView.addHeaderView(headView);
        commentListView.setAdapter(commentListAdapter);

        commentListView.setListener(new PageableListView.PageableListViewListener() {

            @Override
            public void onLoadMore() {
                // Asks the current fetcher for its next page. The result comes back through a
                // fresh MyHostedDataFetchingCallback just as the first page does.
                dataFetcher.fetch(new MyHostedDataFetchingCallback());

            }

        });

        commentInputMark = containerView.findViewById(R.id.comment_content_mark);
        commentInputMark.setOnClickListener(this);

        initBottomView();

        mExceptionView = (RelativeLayout) findViewById(R.id.comment_exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();


        View contentView = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onErrorViewClick() {
                showLoadingView();
                // Clicking the error view restarts the first-page query with the loading view
                // shown, just as retryData does.
                sendQueryCommentsReq();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }

            @Override
            public void onEmptyViewClick() {


            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(contentView, params);

        // hideAllExceptionView makes the list visible, so the following line hides it again. The
        // list stays hidden until the first fetch result arrives.
        hideAllExceptionView();
        commentListView.setVisibility(View.GONE);

    }

    @Override
    protected void retryData() {

        showLoadingView();
        sendQueryCommentsReq();
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructed the activity. Shown: a taller input, the dimming mark, the title row and the
     * character counter are displayed, and the exception view is hidden. Hidden: all of this is
     * reversed.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.SHOW_SOFT_KEYBOARD: {
                    setCommentInputHeight(getCommentInputBigHeight());

                    commentInputMark.setVisibility(View.VISIBLE);
                    mAddCommentTitleLay.setVisibility(View.VISIBLE);
                    mCommentNumTxt.setVisibility(View.VISIBLE);
                    inputCommentView.requestLayout();

                    mExceptionView.setVisibility(View.GONE);
                    break;
                }
                case Constant.HIDE_SOFT_KEYBOARD: {
                    setCommentInputHeight(getCommentInputNormalHeight());

                    commentInputMark.setVisibility(View.GONE);
                    mAddCommentTitleLay.setVisibility(View.GONE);
                    mCommentNumTxt.setVisibility(View.GONE);
                    inputCommentView.requestLayout();

                    mExceptionView.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }

    };

    private TextWatcher commentInputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the characters left out of 200. For example, pasting 205
            // characters gives 200 - 205 = -5, which is clamped to 0. The text is then cut to its
            // first 200 characters, the cursor is put at the end and a toast is shown. The setText
            // call fires this watcher again with 200 characters, which shows 0 and does not
            // truncate again, so it stops there.
            String str = s.toString();
            if (!StringUtil.isNullOrEmpty(str)) {
                int inputLength = str.length();// 输入文本已有长度
                int numLength = Constant.COMMENT_MAX_LENGTH - inputLength;// 可输入文本剩余长度
                if (numLength < 0) {
                    numLength = 0;
                }
                mCommentNumTxt.setText(String.valueOf(numLength));
                if (inputLength > Constant.COMMENT_MAX_LENGTH) {// 输入大于设置的200个字，需要进行截取显示
                    commentEt.setText(str.substring(0, Constant.COMMENT_MAX_LENGTH));
                    commentEt.setSelection(Constant.COMMENT_MAX_LENGTH);
                    // Toast输入的字符已经超过了限制的大小！
                    ToastUtil.showToast(R.string.msg_comment_message_input_comment_too_long, true);
                }
            } else {
                // 输入内容为空
                mCommentNumTxt.setText(String.valueOf(Constant.COMMENT_MAX_LENGTH));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initBottomView() {
        inputCommentView = findViewById(R.id.input_comment_layout);
        mCommentInputLay = (RelativeLayout) inputCommentView.findViewById(R.id.comment_input_layout);
        commentEt = (EditText) inputCommentView.findViewById(R.id.comment_edit);
        commentEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentEt.setOnClickListener(this);
        commentEt.addTextChangedListener(commentInputWatcher);
        mAddCommentTitleLay = (LinearLayout) inputCommentView.findViewById(R.id.add_comment_title_lay);
        View cancelBtn = inputCommentView.findViewById(R.id.conment_cancel_lay);
        View okBtn = inputCommentView.findViewById(R.id.conment_ok_lay);
        mAddCommentRatBar = (RatingBar) inputCommentView.findViewById(R.id.comment_grade);
        // The new-comment rating starts at the bar's full star count, so a score is already chosen
        // unless the user lowers it to zero.
        mAddCommentRatBar.setRating(mAddCommentRatBar.getNumStars());

        mAddCommentRatBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });
        mCommentNumTxt = (TextView) inputCommentView.findViewById(R.id.comment_number);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void initData() {
        // A missing type extra falls back to the music type's int value before valueOf maps it
        // back to the enum.
        contentType = IMusicLogic.ContentType.valueOf(getIntent().getIntExtra(
                Constant.PARAM_CONTENT_TYPE, IMusicLogic.ContentType.music.value()));
        contentId = getIntent().getStringExtra(Constant.PARAM_CONTENT_ID);
        contentName = getIntent().getStringExtra(Constant.PARAM_CONTENT_NAME);

        String albumName = getIntent().getStringExtra(Constant.PARAM_COMMENT_ALBUM_NAME);
        String artistName = getIntent().getStringExtra(Constant.PARAM_COMMENT_ARTIST_NAME);
        int score = getIntent().getIntExtra(Constant.PARAM_COMMENT_SCORE, 0);
        String url = getIntent().getStringExtra(Constant.PARAM_COMMENT_SONG_IMG);

        Logger.d(TAG, "initData , contentType = " + contentType);

        // MV content hides the album line; every other type shows it.
        if (IMusicLogic.ContentType.mv == contentType) {
            mAlbumName.setVisibility(View.GONE);
        } else {
            mAlbumName.setVisibility(View.VISIBLE);
        }

        mSongsName.setText(contentName);
        // A missing album name shows the content name instead, and a missing artist shows the
        // "unknown singer" string.
        mAlbumName.setText(StringUtil.isNullOrEmpty(albumName) ? contentName : albumName);
        mSingerName.setText(StringUtil.isNullOrEmpty(artistName) ? getString(R.string.gui_common_pagefield_unknown_singer)
                : artistName);

        // 显示评分
        setRatingBar(score);

        showHeadImg(url);

        showLoadingView();
        sendQueryCommentsReq();
    }

    /**
     * The incoming score is on a scale twice the star count and uses integer division. For
     * example, a score of 7 becomes 7 / 2 = 3 stars, with the half dropped. The bar is cleared to
     * 0 before the new value is set.
     */
    private void setRatingBar(int score) {
        mRatingBar.setRating(0.0f);
        mRatingBar.setRating(score / 2);
    }

    private void showHeadImg(String photoUrl) {
        // An empty or null URL shows the local default header drawable. Otherwise the online
        // loader fetches the URL, using the id from getDefHeadImageResId.
        if (StringUtil.isNullOrEmpty(photoUrl)) {
            LocalImageLoader.getInstance().displayImage(mHeadImg, R.drawable.detail_header_default);
        } else {
            OnlineImageLoader.displayImage(photoUrl, mHeadImg, getDefHeadImageResId());
        }
    }

    private int getDefHeadImageResId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the dimming mark or cancel only hides the keyboard. The resulting
            // keyboard-hidden event then shrinks the panel through uiHandler, and the typed text
            // is kept.
            case R.id.comment_content_mark: {
                hideSoftInputFromWindow();
                break;
            }
            case R.id.conment_cancel_lay: {
                hideSoftInputFromWindow();
                break;
            }
            case R.id.conment_ok_lay: {
                doClickCommentSubmit();
                break;
            }
            case R.id.comment_edit: {
                doClickCommentEdit();
                break;
            }
            default:
                break;
        }
    }

    private void doClickCommentSubmit() {
        // 收起输入法
        hideSoftInputFromWindow();
        sendAddCommentReq();
    }

    private void doClickCommentEdit() {
        // Logged-in users get no extra handling here. Others have the keyboard dismissed and are
        // sent to the login screen.
        if (!mAccountLogic.isLogin()) {// 用户未登录，跳转到登录页面
            hideSoftInputFromWindow();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void sendAddCommentReq() {
        String commentStr = commentEt.getText().toString();
        // Checks run in order: empty text, then more than 200 characters, then a zero score. Each
        // failure shows its own toast and sends nothing.
        if (StringUtil.isNullOrEmpty(commentStr)) {
            ToastUtil.showToast(R.string.msg_comment_message_input_comment_empty);
            return;
        } else if (commentStr.length() > Constant.COMMENT_MAX_LENGTH) {
            ToastUtil.showToast(R.string.msg_comment_message_input_comment_too_long);
            return;
        } else {// 成功的情况
            SimpleHostedLogicCallback callBack = new SimpleHostedLogicCallback() {

                // The add request can answer with a query result as well as an update result. A
                // query result replaces dataFetcher and fetches again, so the list reloads. An
                // update result shows its toast and, on success, clears the input, which also
                // resets the counter through the watcher.
                @Override
                public void onResult(OutputBase output, Object... objects) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    if (CommonOutput.ResultType.ForQueryCommand == commonOutput.resultType) {
                        dataFetcher = (DataFetcher<CommentInfo>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback());
                    } else if (CommonOutput.ResultType.ForUpdateCommand == commonOutput.resultType) {
                        ToastUtil.showToast((CommonOutput) output);

                        if (output.success) {
                            commentEt.setText("");
                        }
                    }
                    // Any failed result, of either type, is passed to the kicked-out check.
                    if (!commonOutput.success) {

                        handleAccountKickedout(commonOutput);
                    }
                }

            };

            // Converts stars back to the score scale used by setRatingBar, dropping any half star.
            // For example, 3.5 stars becomes 3 and is sent as 6. A bar at 0 stars gives 0, which
            // is rejected.
            int grade = (int) (mAddCommentRatBar.getRating());
            grade = grade * 2;
            Logger.d(TAG, "comment score = " + grade);
            if (grade == 0) {
                ToastUtil.showToast(R.string.gui_add_comment_write_score);
                return;
            }

            mMusicLogic.addComments(new CommonInput(TAG, callBack).setGaOperationName(contentName), contentType,
                    contentId, String.valueOf(grade), commentStr);
        }
    }

    private void sendQueryCommentsReq() {
        // Starts the list from a new fetcher on each call. This is used by the first load, error
        // retry, retryData and pull-to-refresh. The callback does not check success before reading
        // dataFetcher from the output.
        mMusicLogic.queryComments(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... objects) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        dataFetcher = (DataFetcher<CommentInfo>) commonOutput.dataFetcher;

                        dataFetcher.fetch(new MyHostedDataFetchingCallback());
                    }
                }).setGaOperationName(contentName), contentType, contentId);
    }

    /**
     * Makes the list visible and gives the adapter the page just fetched. The hasMore flag from
     * the current fetcher decides whether load-more stays enabled.
     */
    private void showDataView(List<CommentInfo> commentInfoList) {
        commentListView.setVisibility(View.VISIBLE);

        commentListAdapter.setData(commentInfoList);
        commentListAdapter.notifyDataSetChanged();
        commentListView.setHasMore(dataFetcher.hasMore());
    }

    protected class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout layout) {

        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout layout) {

        }

        @Override
        public void onRefresh(PullDownRefreshLayout layout) {
            // The flag must be set before the query goes out, so that the result ends the refresh
            // animation rather than the load-more footer.
            isRefresh = true;
            sendQueryCommentsReq();
        }

        @Override
        public void onPull(PullDownRefreshLayout layout) {

        }

        @Override
        public void onCancel(PullDownRefreshLayout layout) {

        }

    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback() {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> data) {

            // Exception views are hidden and the list is shown first; each branch below then
            // decides what stays visible.
            hideAllExceptionView();
            if (output.success) {
                // The data is copied into a new list, so a null page becomes an empty list. The
                // empty view is shown when the adapter reports no items after the update.
                List<CommentInfo> commentContentLst = new ArrayList<CommentInfo>();
                if (data != null) {
                    commentContentLst.addAll((Collection<? extends CommentInfo>) data);
                }

                Logger.d(TAG, "onFetch, comment size is " + commentContentLst.size());

                showDataView(commentContentLst);

                if (commentListAdapter.isEmpty()) {

                    showEmptyView();
                }

                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else {
                    ToastUtil.showToastForDebugVersion(output);
                }
                showErrorView();
                doFetchDataFailed();
            } else {
                // Other failures on later pages always toast. On the first page, only kicked-out
                // results show a toast to the user; the rest are debug-only. The empty view is
                // then shown and the kicked-out check runs.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else {
                    if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        ToastUtil.showToast(output);
                    } else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                }
                showEmptyView();
                doFetchDataFailed();
                handleAccountKickedout(output);
            }

        }
    }

    /**
     * A success while refreshing ends the pull-to-refresh. Any other success, including the first
     * load, ends load-more on the list.
     */
    private void doFetchDataSuccess() {
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.notifyRefreshSuccess();
        } else {
            // 上拉加载结束
            commentListView.onLoadMoreFinish();
        }
    }

    /**
     * Same routing as doFetchDataSuccess, but it reports a failed refresh.
     */
    private void doFetchDataFailed() {
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.notifyRefreshFailed();
        } else {
            // 上拉加载结束
            commentListView.onLoadMoreFinish();
        }
    }

    @Override
    protected void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the comment field's window token with no flags. The keyboard-hidden callback then
        // resizes the panel.
        imm.hideSoftInputFromWindow(commentEt.getWindowToken(), 0);
    }

    private int getCommentInputNormalHeight() {
        return getResources().getDimensionPixelSize(R.dimen.comment_input_height_normal);
    }

    private int getCommentInputBigHeight() {
        return getResources().getDimensionPixelSize(R.dimen.comment_input_height_big);
    }

    private void setCommentInputHeight(int height) {
        // The existing layout params are changed in place, so the panel's parent must give
        // RelativeLayout params.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mCommentInputLay.getLayoutParams();
        p.height = height;
        mCommentInputLay.setLayoutParams(p);
        mCommentInputLay.requestLayout();
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_home_comment_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_home_comment_pagefield_empty_intro;
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.comment_no_content;
    }


    @Override
    protected void showLoadingView() {
        // The null checks let these view-state methods run even when the widget and list are not
        // yet assigned. Loading, empty and error states all hide the list, while
        // hideAllExceptionView shows it.
        if (mExceptionViewWidget != null) {

            mExceptionViewWidget.showLoadingView();
        }

        if(commentListView != null){
            commentListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideAllExceptionView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
        if(commentListView != null){
            commentListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showEmptyView() {
        if (mExceptionViewWidget != null) {

            mExceptionViewWidget.showEmptyView(getEmptyIconResId(), getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(), isShowEmptyButton());
        }
        if(commentListView != null){
            commentListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showErrorView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
        if(commentListView != null){
            commentListView.setVisibility(View.GONE);
        }
    }

}
