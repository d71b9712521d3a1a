/*
 * Shows music genres and tag categories stacked in one vertical container, in one of two modes
 * picked by an intent flag. In browse mode it loads genres first and shows them as a single grid
 * widget. After that load it requests tag categories and appends one widget per category below the
 * genres. In choose-label mode genres are never loaded: a "select all" option is shown and the
 * previously chosen tag is marked. The picked tag is returned to the caller with result code 2.
 * Each load keeps its DataFetcher in a field so the fetch callbacks can check whether they are on
 * the first page.
 */
package com.music.base.ui.music.genres;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;
import com.huawei.musicsdk.request.bean.TagInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.genres.adapter.GenresGridViewAdapter;
import com.music.base.ui.music.genres.adapter.TagCategoryAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.TagCategoryWidget;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class GenresActivity extends MusicBaseActivity implements TagCategoryAdapter.TabItemListener {

    private static final String TAG = "GenresActivity";

    /**
     * The logic is cast to MusicLogic, then stored through the IMusicLogic interface.
     */
    private IMusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    private DataFetcher<GenreInfo> dataFetcher;

    private DataFetcher<TagCategoryInfo> tagCategoryDataFetcher;

    /**
     * Holds the most recently fetched genres. setData re-renders them above the categories because
     * it clears the container first.
     */
    private List<GenreInfo> genreInfoLst = new ArrayList<GenreInfo>();

    private GenresGridViewAdapter genresGridViewAdapter;

    private LinearLayout genreContentLayout;

    private TextView chooseAllTv;

    private boolean isChooseLabel;

    /**
     * A null or empty id means no specific tag is chosen, which makes "select all" the highlighted
     * option.
     */
    private String choosedLabelID;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_genres_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_slidingmain_pagefield_genres_item;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    /**
     * Used only in choose-label mode, to swap the title for the choose-label text.
     */
    @Override
    protected void refreshTitleContentText(){
        this.titleWidget.setTitleText(this.getString(R.string.gui_category_pagetitle_choose_label));
    }
    
    @Override
    protected void initViewAndEventListeners(View contentView) {

        genresGridViewAdapter = new GenresGridViewAdapter(this);
        genreContentLayout = (LinearLayout) contentView
                .findViewById(R.id.genres_content_layout);

        chooseAllTv = (TextView) contentView.findViewById(R.id.choose_all_label);

    }

    @Override
    protected void initData() {
        // A missing flag defaults to false, which means browse mode.
        isChooseLabel = getIntent().getBooleanExtra(Constant.KEY_IS_CHOOSE_LABEL, false);
        choosedLabelID = getIntent().getStringExtra(Constant.KEY_CHOOSED_LABEL_ID);
        if (isChooseLabel) {
            refreshTitleContentText();
            refreshTitleLeftIconResId();
            
			chooseAllTv.setVisibility(View.VISIBLE);
            chooseAllTv.setSelected(
                    StringUtil.isNullOrEmpty(choosedLabelID)
                    );
			chooseAllTv.setOnClickListener(new SimpleOnClickListenerWithGA(
				        getResources()
				        .getString(R.string.gui_category_pagefield_selected_all),null) {
				
				@Override
				public void onClick(View paramView) {
					// A null tag returns a result with no extras, which the caller receives as
					// "all labels".
					doClickChooseTag(null);
				}
			});
            
            // In this mode genreInfoLst stays empty, so the category callback's empty-view checks
            // look only at categories.
            sendQueryTagCategorys();
        } else {
            chooseAllTv.setVisibility(View.GONE);
            sendQueryGenreInfoReq();
        }

    }

    private void sendQueryTagCategorys() {
        musicLogic.queryTagCategorys(new CommonInput(null, new SimpleHostedLogicCallback() {
            public void onResult(OutputBase paramOutput, Object... paramVarArgs) {
                CommonOutput commonOutput = (CommonOutput) paramOutput;
                @SuppressWarnings("unchecked")
                DataFetcher<TagCategoryInfo> fetcher = (DataFetcher<TagCategoryInfo>) commonOutput.dataFetcher;
                // The fetcher is stored before fetch runs because
                // TagCategoryHostedDataFetchingCallback reads
                // tagCategoryDataFetcher.isFirstPage().
                tagCategoryDataFetcher = fetcher;
                tagCategoryDataFetcher.fetch(new TagCategoryHostedDataFetchingCallback(hoster));
            }
        }));
    }

    private void sendQueryGenreInfoReq() {
        // The loading view is cleared by hideAllExceptionView at the start of each onFetch.
        showLoadingView();

        musicLogic.queryGenreInfo(
                new CommonInput(null, new SimpleHostedLogicCallback() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(OutputBase output, Object... objs) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        DataFetcher<GenreInfo> df = (DataFetcher<GenreInfo>) commonOutput.dataFetcher;
                        // Stored before fetching because GenresHostedDataFetchingCallback calls
                        // dataFetcher.isFirstPage().
                        dataFetcher = df;
                        dataFetcher.fetch(new GenresHostedDataFetchingCallback(hoster));
                    }
                    
                }));
    }
    
    /**
     * The screen counts as first-level only in browse mode. In choose-label mode it was opened to
     * pick a tag.
     */
    @Override
	public boolean isFirstLevelActivity() {
		return !isChooseLabel;
	}
    
    /**
     * Handles the genre result and then usually chains the tag-category request.
     * sendQueryTagCategorys at the end runs in three cases: a success with data, a network error
     * with an empty container, or another failure with an empty container.
     */
    private class GenresHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public GenresHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> results) {
            hideAllExceptionView();

            if (commonOutput.success) {
                // A successful but empty result returns here, so in that case tag categories are
                // not requested.
                if (results == null || results.size() <= 0) {
                    return;
                }
                
                // The list is replaced, not appended, so a refetch does not duplicate genres.
                genreInfoLst.clear();
                genreInfoLst.addAll((List<GenreInfo>) results);
                
                Logger.d(TAG, "onFetch, genreInfoLst size is " + genreInfoLst.size());
                
                setGenresData();
            } else if (commonOutput.connErr) { // 网络错误，给以提示信息

                if (!dataFetcher.isFirstPage()) { // 不是首页,弹出Toast提示

                    ToastUtil.showToast(commonOutput);
                }
                
                // If content is already shown, it is kept, and both the error view and the
                // category request are skipped.
                if (genreContentLayout.getChildCount() > 0) {
                    return;
                }

                showErrorView();
            } else {

                if (!dataFetcher.isFirstPage()) { // 不是首页,弹出Toast提示
                    ToastUtil.showToast(commonOutput);
                } else {
                    
                    if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                        ToastUtil.showToast(commonOutput);
                    } else {
                        // 其他异常以友好的形式展示
                        ToastUtil.showToastForDebugVersion(commonOutput);
                    }
                }

                // In both branches the kicked-out check runs. Only a non-empty container skips the
                // category request below.
                if (genreContentLayout.getChildCount() > 0) {
                    handleAccountKickedout(commonOutput);
                    return;
                }

                handleAccountKickedout(commonOutput);
            }
            
            sendQueryTagCategorys();
        }
    }

    /**
     * Appends the categories once they load. It shows the empty view only when neither genres nor
     * categories are available.
     */
    private class TagCategoryHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public TagCategoryHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> results) {
            hideAllExceptionView();

            if (commonOutput.success) {
                if (results != null && results.size() > 0) {
                    List<TagCategoryInfo> datas = new ArrayList<TagCategoryInfo>();
                    datas.addAll((Collection<? extends TagCategoryInfo>) results);

                    Logger.d(TAG, "onFetch, tagCategoryList size is " + datas.size());

                    setData(datas);
                } else {
                    // For example, with 5 genres already loaded and 0 categories returned, the
                    // genre grid stays and no empty view appears.
                    if (genreInfoLst == null || genreInfoLst.isEmpty()) {
                        showEmptyView();
                    }
                }

            } else if (commonOutput.connErr) { // 网络错误，给以提示信息

                if (!tagCategoryDataFetcher.isFirstPage()) { // 不是首页,弹出Toast提示

                    ToastUtil.showToast(commonOutput);
                }
                
                // Existing content is kept on a network error, and the error view is shown only
                // over an empty container.
                if (genreContentLayout.getChildCount() > 0) {
                    return;
                }

                showErrorView();
            } else {

                if (!tagCategoryDataFetcher.isFirstPage()) { // 不是首页,弹出Toast提示
                    ToastUtil.showToast(commonOutput);
                } else {
                    
                    if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                        ToastUtil.showToast(commonOutput);
                    } else {
                        // 其他异常以友好的形式展示
                        ToastUtil.showToastForDebugVersion(commonOutput);
                    }
                }

                if (genreContentLayout.getChildCount() > 0) {
                    handleAccountKickedout(commonOutput);
                    return;
                }
                
                if (genreInfoLst == null || genreInfoLst.isEmpty()) {
                    showEmptyView();
                }

                handleAccountKickedout(commonOutput);
            }
        }
    }

    /**
     * Intent keys the caller uses to start this screen in choose-label mode and to pass the
     * current tag id.
     */
    public interface Constant {
        String KEY_IS_CHOOSE_LABEL = "key_is_choose_label";
        String KEY_CHOOSED_LABEL_ID="key_choosed_label_id";
    }

    /**
     * An empty or null list returns before the container is cleared, so earlier content stays.
     * Otherwise, with 3 genres and categories A, B and C where B has no tags, the container ends
     * up holding the genre grid followed by widgets for A and C.
     */
    public void setData(List<TagCategoryInfo> tagCategoryList) {

        if (tagCategoryList == null || tagCategoryList.isEmpty()) {
            return;
        }
        // The container is cleared and the genres redrawn first, so categories always appear below
        // the genre grid.
        genreContentLayout.removeAllViews();
        
        if (genreInfoLst != null && !genreInfoLst.isEmpty()) {
            setGenresData();
        }

        for (TagCategoryInfo ele : tagCategoryList) {
            List<TagInfo> tagInfoList = new ArrayList<TagInfo>();
            // Null categories and categories without tags are skipped, and no widget is added for
            // them.
            if (ele == null) {
                continue;
            }

            Vector<TagInfo> elements = ele.getTagInfos();
            if (elements == null || elements.isEmpty()) {
                continue;
            }
            tagInfoList.addAll(elements);
            TagCategoryAdapter tagCategoryAdapter = new TagCategoryAdapter(this, this);
            // Each adapter receives the mode and the chosen tag id, so every category widget can
            // mark the currently chosen tag.
            tagCategoryAdapter.setShowChoosePoint(isChooseLabel);
            tagCategoryAdapter.setSelectedTagID(choosedLabelID);
            TagCategoryWidget tagCategoryWidget = new TagCategoryWidget(this, tagCategoryAdapter,
                    GABean.genNormalBtnGA(null, getGAEventPage(), null));
            tagCategoryWidget.setShowChooseLabel(isChooseLabel);

            View tagCategoryView = tagCategoryWidget.createView();

            tagCategoryWidget.setTagData(tagInfoList, ele.getTagCategoryName());
            genreContentLayout.addView(tagCategoryView);
        }
    }

    /**
     * Clears the whole container, so any category widgets already shown are removed. setData calls
     * this before it appends categories.
     */
    public void setGenresData() {
        TagCategoryWidget genreWidget = new TagCategoryWidget(this, genresGridViewAdapter,
                GABean.genNormalBtnGA(null, getGAEventPage(), null));
        View genreView = genreWidget.createView();
        genreContentLayout.removeAllViews();
        genreContentLayout.addView(genreView);
        genreWidget.setGenreData(genreInfoLst);
        genreWidget.setGenres(true);
    }

    @Override
    public void doClickChooseTag(TagInfo tagInfo) {
        Intent intent = new Intent();
        
        if (null != tagInfo) {
            intent.putExtra("key_selected_label_id",
                    tagInfo.getTagID());
            intent.putExtra("key_selected_label_name",
                    tagInfo.getTagName());
        }
        
        // Result code 2 carries the tag id and name under "key_selected_label_id" and
        // "key_selected_label_name". When the tag is null, neither extra is set.
        setResult(2, intent);
        finish();
    }

    /**
     * Retries the first request of the current mode. In browse mode that is the genre load, which
     * then chains the category load.
     */
    @Override
    protected void retryData() {
        showLoadingView();
        if (isChooseLabel) {
            sendQueryTagCategorys();
        } else {
            sendQueryGenreInfoReq();
        }
    }

}
