/*
 * Shows a two-tab screen of albums, one tab ordered by listen count and one by publish date,
 * inside a list that pages and refreshes by pull-down. Each tab takes its data from one of two
 * sources. If the system config gives a column ID for that tab, it queries column content into a
 * HomeAlbumListAdapter. Otherwise it queries an ordered album list into an AlbumListAdapter. A
 * query callback stores the returned DataFetcher and fetches its first page, and later pages come
 * from the same fetcher on load-more. The shared fields currentTab and isRefresh decide which tab
 * a fetch result may update and how the pull-down or load-more state is closed.
 */
package com.music.base.ui.music.list;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.google.ads.conversiontracking.R;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic.OrderType;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.detail.adapter.HomeAlbumListAdapter;
import com.music.base.ui.music.list.adapter.AlbumListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.ExceptionViewWidget.ExceptionViewWidgetListener;
import com.music.base.widget.PageableListView;
import com.music.base.widget.PageableListView.PageableListViewListener;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListItem.TabItemListener;
import com.music.base.widget.tab.TabListLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumListActivity extends MusicBaseActivity {

	/**
	 * Used as the log tag and also passed as the first argument of every CommonInput this screen
	 * sends.
	 */
	private static final String TAG = "AlbumListActivity";

	/**
	 * Tab index of the listen-count tab; getOrderTypeByCurTab maps it to OrderType.listenTimes,
	 * and it is also the position handed to tabListLayout, matching the first item built by
	 * genItems.
	 */
	private static final int HOTTAB = 0;

	/**
	 * Tab index of the publish-date tab, mapped to OrderType.publishDate and placed second in
	 * genItems.
	 */
	private static final int NEWTAB = 1;

	/**
	 * Index of the visible tab; fetch callbacks compare their own order type against it so that a
	 * late result for a hidden tab never changes the shared list or exception views.
	 */
	private int currentTab;

	private PageableListView mAlbumListView;

	protected RelativeLayout mExceptionView;

	protected ExceptionViewWidget mExceptionViewWidget;

	/**
	 * Each tab keeps its own adapter, so switching back to a tab shows its loaded rows again
	 * without a new query.
	 */
	private AlbumListAdapter mHotAlbumListAdapter;

	private AlbumListAdapter mNewAlbumListAdapter;

	/**
	 * Column-content adapters, used instead of the album-list adapters when the matching column ID
	 * flag is set.
	 */
	private HomeAlbumListAdapter mHotAlbumColumnListAdapter;

	private HomeAlbumListAdapter mNewAlbumColumnListAdapter;

	private TabListLayout tabListLayout;

	private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance()
			.getLogic(LogicCenter.LogicType.MusicLogic);

	/**
	 * Fetchers stay null until a query callback assigns them, and every new query for a tab
	 * replaces the stored fetcher, so load-more always continues the newest query.
	 */
	private DataFetcher<AlbumInfo> hotAlbumDataFetcher;

	private DataFetcher<AlbumInfo> newAlbumDataFetcher;

	private DataFetcher<ContentSimpleInfo> newContentDataFetcher;

	private DataFetcher<ContentSimpleInfo> hotContentDataFetcher;

	private PullDownRefreshLayout mPullDownRefreshLayout;

	private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter
			.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

	/**
	 * Set in getData when the config value is non-empty and never cleared afterwards, so each tab
	 * keeps its source for the life of the activity.
	 */
	private boolean mHasHotAlbumsColumnID;
	private boolean mHasNewAlbumsColumnID;
	private String mHotAlbumsColumnID;
	private String mNewAlbumsColumnID;

	/**
	 * Only onRefresh acts; a pull-down re-runs the query for the visible tab through retryData.
	 */
	private class MyPullActionListener implements PullActionListener {
		@Override
		public void onCancel(final PullDownRefreshLayout view) {
		}

		@Override
		public void onPull(final PullDownRefreshLayout view) {
		}

		@Override
		public void onRefresh(final PullDownRefreshLayout view) {
			retryData();
		}

		@Override
		public void onRefreshComplete(final PullDownRefreshLayout view) {
		}

		@Override
		public void onRelease(final PullDownRefreshLayout view) {
		}
	}

	/**
	 * Handles each page fetched from an album-list DataFetcher for the tab given at construction.
	 */
	private class MyHostedDataFetchingCallback extends
			HostedDataFetchingCallback {

		/**
		 * Order type of the request this callback belongs to, fixed when the callback is created.
		 */
		OrderType mOrderType;

		public MyHostedDataFetchingCallback(OrderType orderType) {
			super(hoster);
			mOrderType = orderType;
		}

		@Override
		public <E> void onFetch(final CommonOutput output, final List<E> result) {
			// The callback's order type is compared with the visible tab's order type rather than
			// with currentTab directly, so a page that arrives after a tab switch is stored in its
			// adapter but leaves the visible views alone.
			boolean isCurrentTab = mOrderType == getOrderTypeByCurTab();
			if (isCurrentTab) {
				hideAllExceptionView();
			}
			// Closes whichever state started the fetch: a refresh of the visible tab completes the
			// pull-down and clears the shared flag, and every other result, including a refresh
			// result for a hidden tab, ends the load-more footer.
			if (isRefresh && isCurrentTab) {
				mPullDownRefreshLayout.notifyRefreshSuccess();
				isRefresh = false;
			} else {
				mAlbumListView.onLoadMoreFinish();
			}
			if (output.success) {
				List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
				// A null result is treated as an empty page, which then leads to the empty view
				// when the adapter has no rows.
				if (result != null) {
					albumLst.addAll((Collection<? extends AlbumInfo>) result);
				}
				Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size()
						+ ", mOrderType is " + mOrderType);
				// Only the visible tab updates the list's has-more state, because both tabs share
				// one list view.
				if (mOrderType == OrderType.listenTimes) {
					mHotAlbumListAdapter.setData(albumLst);
					if (mHotAlbumListAdapter.isEmpty()
							&& currentTab == HOTTAB) {
						showEmptyView();
					}
					if (currentTab == HOTTAB) {
						mAlbumListView.setHasMore(hotAlbumDataFetcher.hasMore());
					}
				} else if (mOrderType == OrderType.publishDate) {
					mNewAlbumListAdapter.setData(albumLst);
					if (mNewAlbumListAdapter.isEmpty()
							&& currentTab == NEWTAB) {
						showEmptyView();
					}
					if (currentTab == NEWTAB) {
						mAlbumListView.setHasMore(newAlbumDataFetcher.hasMore());
					}
				}
			} else if (output.connErr) {
				Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
				if (mOrderType == OrderType.listenTimes) {
					// The first page already falls back to the error view when nothing is loaded,
					// so a toast appears only for failures on a later page.
					if (!hotAlbumDataFetcher.isFirstPage()) {
						ToastUtil.showToast(output);
					}
					if (mHotAlbumListAdapter.isEmpty()
							&& currentTab == HOTTAB) {
						showErrorView();
					}
				} else if (mOrderType == OrderType.publishDate) {
					if (!newAlbumDataFetcher.isFirstPage()) {
						ToastUtil.showToast(output);
					}
					if (mNewAlbumListAdapter.isEmpty()
							&& currentTab == NEWTAB) {
						showErrorView();
					}
				}
			} else {
				Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
				Logger.d(TAG, "serErr : resultMessage : "
						+ output.resultMessage);
				// A server error shows the debug-only toast first, then the same toast rules as a
				// connection error, but an empty visible tab gets the empty view instead of the
				// error view.
				ToastUtil.showToastForDebugVersion(output);
				if (mOrderType == OrderType.listenTimes) {
					if (!hotAlbumDataFetcher.isFirstPage()) {
						ToastUtil.showToast(output);
					}
					if (mHotAlbumListAdapter.isEmpty()
							&& currentTab == HOTTAB) {
						showEmptyView();
					}
				} else if (mOrderType == OrderType.publishDate) {
					if (!newAlbumDataFetcher.isFirstPage()) {
						ToastUtil.showToast(output);
					}
					if (mNewAlbumListAdapter.isEmpty()
							&& currentTab == NEWTAB) {
						showEmptyView();
					}
				}
				// Runs only for server errors, after the views have been updated.
				handleAccountKickedout(output);
			}
		}
	}

	/**
	 * Same flow as MyHostedDataFetchingCallback, but for column-content fetchers and the column
	 * adapters.
	 */
	private class ColumnHostedDataFetchingCallback extends
			HostedDataFetchingCallback {
		OrderType mOrderType;

		public ColumnHostedDataFetchingCallback(OrderType orderType) {
			super(hoster);
			mOrderType = orderType;
		}

		@Override
		public <E> void onFetch(final CommonOutput output, final List<E> result) {
			boolean isCurrentTab = mOrderType == getOrderTypeByCurTab();
			if (isCurrentTab) {
				hideAllExceptionView();
			}
			if (isRefresh && isCurrentTab) {
				mPullDownRefreshLayout.notifyRefreshSuccess();
				isRefresh = false;
			} else {
				mAlbumListView.onLoadMoreFinish();
			}
			if (output.success) {
				List<ContentSimpleInfo> albumLst = new ArrayList<ContentSimpleInfo>();
				if (result != null) {
					albumLst.addAll((Collection<? extends ContentSimpleInfo>) result);
				}
				// On success any order type other than listenTimes goes to the new-tab adapter,
				// while the error branches below test publishDate explicitly.
				if (mOrderType == OrderType.listenTimes) {
					mHotAlbumColumnListAdapter.setData(albumLst);
					if (mHotAlbumColumnListAdapter.isEmpty()
							&& currentTab == HOTTAB) {
						showEmptyView();
					}
					if (currentTab == HOTTAB) {
						mAlbumListView.setHasMore(hotContentDataFetcher.hasMore());
					}
				} else {
					mNewAlbumColumnListAdapter.setData(albumLst);
					if (mNewAlbumColumnListAdapter.isEmpty()
							&& currentTab == NEWTAB) {
						showEmptyView();
					}
					if (currentTab == NEWTAB) {
						mAlbumListView.setHasMore(newContentDataFetcher.hasMore());
					}
				}
			} else if (output.connErr) {
				if (mOrderType == OrderType.listenTimes) {
					if (!hotContentDataFetcher.isFirstPage()) {
						ToastUtil.showToast(output);
					}
					if (mHotAlbumColumnListAdapter.isEmpty()
							&& currentTab == HOTTAB) {
						showErrorView();
					}
				} else if (mOrderType == OrderType.publishDate) {
					if (!newContentDataFetcher.isFirstPage()) {
						ToastUtil.showToast(output);
					}
					if (mNewAlbumColumnListAdapter.isEmpty()
							&& currentTab == NEWTAB) {
						showErrorView();
					}
				}
			} else {
				ToastUtil.showToastForDebugVersion(output);
				if (mOrderType == OrderType.listenTimes) {
					if (!hotContentDataFetcher.isFirstPage()) {
						ToastUtil.showToast(output);
					}
					if (mHotAlbumColumnListAdapter.isEmpty()
							&& currentTab == HOTTAB) {
						showEmptyView();
					}
				} else if (mOrderType == OrderType.publishDate) {
					if (!newContentDataFetcher.isFirstPage()) {
						ToastUtil.showToast(output);
					}
					if (mNewAlbumColumnListAdapter.isEmpty()
							&& currentTab == NEWTAB) {
						showEmptyView();
					}
				}
				handleAccountKickedout(output);
			}
		}
	}

	/**
	 * Set by retryData before a query is sent and cleared by the first fetch result of the visible
	 * tab, so that result completes the pull-down instead of the load-more footer.
	 */
	private boolean isRefresh = false;

	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	protected int getLayoutResId() {
		return R.color.common_signin_btn_dark_text_disabled;
	}

	@Override
	protected int getTitleContentTextResId() {
		return com.smart.softclient.music.baseline.R.string.gui_home_playlist_pagetitle_album;
	}

	// Page title from config, falling back to the local resource.
	@Override
	protected String getTitleContentText() {
		String title = ConfigMgr.getInstance().getString(
				"albumpagename");
		if (StringUtil.isNullOrEmpty(title)) {
			title = getString(getTitleContentTextResId());
		}
		return title;
	}

	@Override
	protected String getGAEventPage() {
		// The GA page name follows the configured title, so changing the config title also changes
		// the page reported with every GA event.
		final String titleContentText = getTitleContentText();
		return titleContentText;
	}

	@Override
	protected void initViewAndEventListeners(final View subView) {
		// getData must run before the adapter choice at the end of this method, because that
		// choice reads the column ID flags.
		getData();

		RelativeLayout layout = (RelativeLayout) subView
				.findViewById(com.smart.softclient.music.baseline.R.id.results_area);

		HorizontalScrollView titleScroolView = (HorizontalScrollView) subView
				.findViewById(com.smart.softclient.music.baseline.R.id.results_title);
		// The tab strip gets its items from genItems and sits inside the horizontal scroll view so
		// that it can scroll sideways.
		tabListLayout = new TabListLayout(AlbumListActivity.this,
				GABean.genNormalBtnGA(null, getGAEventPage(), null));
		tabListLayout.setData(genItems());
		titleScroolView.addView(tabListLayout);

		mExceptionView = (RelativeLayout) subView
				.findViewById(com.smart.softclient.music.baseline.R.id.exception_view);
		mExceptionViewWidget = new ExceptionViewWidget();
		View exceptionWidgetView = mExceptionViewWidget.createView(this,
				new ExceptionViewWidgetListener() {

					@Override
					public void onErrorViewClick() {
						// The error view's retry goes through retryData, so it also sets isRefresh
						// and its first result calls notifyRefreshSuccess instead of
						// onLoadMoreFinish.
						showLoadingView();
						retryData();
					}

					@Override
					public void onEmptyButtonClick() {
						clickEmptyButton();
					}

					@Override
					public void onEmptyViewClick() {
					}

				}, GABean.genNormalBtnGA(null, getGAEventPage(), null));

		RelativeLayout.LayoutParams exceptionLayoutPawam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The widget view fills the exception container, and it starts with every state hidden
		// until a load or result shows one.
		mExceptionView.addView(exceptionWidgetView, exceptionLayoutPawam);

		mExceptionViewWidget.hideAllExceptionView();

		mAlbumListView = (PageableListView) subView
				.findViewById(com.smart.softclient.music.baseline.R.id.content_detail_listview);
		mHotAlbumListAdapter = new AlbumListAdapter(this);
		// The hot tab is visible at start; initData, which queries through getOrderTypeByCurTab,
		// relies on this value.
		currentTab = HOTTAB;
		mNewAlbumListAdapter = new AlbumListAdapter(this);
		mHotAlbumColumnListAdapter = new HomeAlbumListAdapter(this);
		mNewAlbumColumnListAdapter = new HomeAlbumListAdapter(this);

		mAlbumListView.setListener(new PageableListViewListener() {
			@Override
			public void onLoadMore() {
				// Load-more picks a fetcher by visible tab and by that tab's source. If the query
				// callback has not yet stored a fetcher, the request is only logged and nothing is
				// fetched.
				OrderType orderType = getOrderTypeByCurTab();
				if (orderType == OrderType.listenTimes) {
					if (mHasHotAlbumsColumnID) {
						if (hotContentDataFetcher == null) {
							Logger.w(TAG,
									"moreLayout onclick, hotContentDataFetcher is null");
						} else {
							hotContentDataFetcher
									.fetch(new ColumnHostedDataFetchingCallback(
											OrderType.listenTimes));
						}
					} else {
						if (hotAlbumDataFetcher == null) {
							Logger.w(TAG,
									"moreLayout onclick, hotAlbumDataFetcher is null");
						} else {
							hotAlbumDataFetcher
									.fetch(new MyHostedDataFetchingCallback(
											orderType));
						}
					}
				} else {
					if (mHasNewAlbumsColumnID) {
						if (newContentDataFetcher == null) {
							Logger.w(TAG,
									"moreLayout onclick, newContentDataFetcher is null");
						} else {
							newContentDataFetcher
									.fetch(new ColumnHostedDataFetchingCallback(
											OrderType.publishDate));
						}
					} else {
						if (newAlbumDataFetcher == null) {
							Logger.w(TAG,
									"moreLayout onclick, newAlbumDataFetcher is null");
						} else {
							newAlbumDataFetcher
									.fetch(new MyHostedDataFetchingCallback(
											orderType));
						}
					}
				}
			}
		});

		// Pull-to-refresh is wired after the list listener; both close their states through the
		// shared onFetch paths.
		mPullDownRefreshLayout = (PullDownRefreshLayout) subView
				.findViewById(com.smart.softclient.music.baseline.R.id.pulldown_view);
		mPullDownRefreshLayout.setPullActionListener(
				new MyPullActionListener());

		// 默认正显示热门页面
		if (mHasHotAlbumsColumnID) {
			mAlbumListView.setAdapter(mHotAlbumColumnListAdapter);
		} else {
			mAlbumListView.setAdapter(mHotAlbumListAdapter);
		}
	}

	// When a column ID is configured, that tab queries column content instead of the album list.
	private void getData() {
		mHotAlbumsColumnID = mApplicationLogic
				.getSysConfig("topalbumscolumnid");
		if (!StringUtil.isNullOrEmpty(mHotAlbumsColumnID)) {
			mHasHotAlbumsColumnID = true;
		}
		mNewAlbumsColumnID = mApplicationLogic
				.getSysConfig("newalbumscolumnid");
		if (!StringUtil.isNullOrEmpty(mNewAlbumsColumnID)) {
			mHasNewAlbumsColumnID = true;
		}
	}

	/**
	 * Builds the two tab items in index order, hot then new. Each click handler calls genItems
	 * again to rebuild the items after setting the new position, so the strip redraws with the
	 * chosen tab marked.
	 */
	private List<TabListItem> genItems() {
		List<TabListItem> items = new ArrayList<TabListItem>();
		TabListItem hotTab = new TabListItem();
		hotTab.setItemName(getString(com.smart.softclient.music.baseline.R.string.gui_home_album_pagetab_top));
		hotTab.setListener(new TabItemListener() {
			@Override
			public void doClickAction() {
				Logger.d(TAG, "doClickAction:hot");
				// Clicking the tab that is already visible does nothing.
				if (currentTab != HOTTAB) {
					currentTab = (HOTTAB);
					hideAllExceptionView();
					mAlbumListView.setVisibility(View.VISIBLE);
					tabListLayout.setPosition(HOTTAB);
					tabListLayout.setData(genItems());
					if (mHasHotAlbumsColumnID) {
						mAlbumListView.setAdapter(mHotAlbumColumnListAdapter);
						// A query is sent only when this tab's adapter is empty, so the rows
						// already loaded for a tab are kept when switching back to it.
						if (mHotAlbumColumnListAdapter.isEmpty()) {
							showLoadingView();
							sendQueryAlbumColumnRequest(OrderType.listenTimes);
						}
					} else {
						mAlbumListView.setAdapter(mHotAlbumListAdapter);
						if (mHotAlbumListAdapter.isEmpty()) {
							showLoadingView();
							sendQueryAlbumListRequest();
						}
					}
				}
			}
		});
		items.add(hotTab);

		TabListItem newtab = new TabListItem();
		newtab.setItemName(getString(com.smart.softclient.music.baseline.R.string.gui_home_album_pagetab_new));
		newtab.setListener(new TabItemListener() {

			@Override
			public void doClickAction() {
				Logger.d(TAG, "doClickAction:new");
				if (NEWTAB != currentTab) {
					currentTab = NEWTAB;
					hideAllExceptionView();
					mAlbumListView.setVisibility(View.VISIBLE);
					tabListLayout.setPosition(NEWTAB);
					tabListLayout.setData(genItems());
					if (mHasNewAlbumsColumnID) {
						mAlbumListView.setAdapter(mNewAlbumColumnListAdapter);
						if (mNewAlbumColumnListAdapter.isEmpty()) {
							showLoadingView();
							sendQueryAlbumColumnRequest(OrderType.publishDate);
						}
					} else {
						mAlbumListView.setAdapter(mNewAlbumListAdapter);
						if (mNewAlbumListAdapter.isEmpty()) {
							showLoadingView();
							sendQueryAlbumListRequest();
						}
					}
				}
			}
		});
		items.add(newtab);

		return items;
	}

	@Override
	protected void initData() {
		// First load for the default tab; the loading view stays until a fetch callback hides it
		// or swaps it for the empty or error view.
		showLoadingView();
		sortToQuery();
	}

	private void sendQueryAlbumListRequest() {
		// The order type is read when the request is sent and captured for the callback, so the
		// fetcher is stored for that tab even if the user switches tabs before the reply arrives.
		final OrderType orderType = getOrderTypeByCurTab();
		musicLogic.queryAlbumsByOrder(new CommonInput(TAG,
				new SimpleHostedLogicCallback() {

					@Override
					public void onResult(final OutputBase output,
							final Object... info) {

						CommonOutput commonOutput = (CommonOutput) output;

						// The query reply carries a fresh DataFetcher; storing it before fetching
						// lets onLoadMore continue from the same fetcher for later pages.
						if (orderType == OrderType.listenTimes) {
							hotAlbumDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
							hotAlbumDataFetcher
									.fetch(new MyHostedDataFetchingCallback(
											orderType));
						} else {
							newAlbumDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
							newAlbumDataFetcher
									.fetch(new MyHostedDataFetchingCallback(
											orderType));
						}
					}

				}), orderType);
	}

	private void sendQueryAlbumColumnRequest(final OrderType orderType) {
		final String queryColumnID;
		// Selects the column ID by order type; for example, with only topalbumscolumnid
		// configured, listenTimes queries that column while the new tab uses
		// sendQueryAlbumListRequest.
		if (OrderType.publishDate == orderType) {
			queryColumnID = mNewAlbumsColumnID;
		} else {
			queryColumnID = mHotAlbumsColumnID;
		}
		musicLogic.queryColumnContentInfo(
				new CommonInput(TAG, new SimpleHostedLogicCallback() {

					@Override
					public void onResult(final OutputBase output,
							final Object... info) {

						CommonOutput commonOutput = (CommonOutput) output;

						if (OrderType.listenTimes == orderType) {
							hotContentDataFetcher = (DataFetcher<ContentSimpleInfo>) commonOutput.dataFetcher;
							hotContentDataFetcher
									.fetch(new ColumnHostedDataFetchingCallback(
											orderType));
						} else {
							newContentDataFetcher = (DataFetcher<ContentSimpleInfo>) commonOutput.dataFetcher;
							newContentDataFetcher
									.fetch(new ColumnHostedDataFetchingCallback(
											orderType));
						}
					}

				}), queryColumnID);
	}

	@Override
	protected void retryData() {
		// The flag is set before the query so that the first page of the new fetcher is handled as
		// a refresh result.
		isRefresh = true;
		sortToQuery();
	}

	private void sortToQuery() {
		// Routes the visible tab to its source: a column query when that tab's column ID flag is
		// set, otherwise the ordered album-list query.
		OrderType orderType = getOrderTypeByCurTab();

		if (orderType == OrderType.listenTimes) {
			if (mHasHotAlbumsColumnID) {
				sendQueryAlbumColumnRequest(OrderType.listenTimes);
			} else {
				sendQueryAlbumListRequest();
			}
		} else {
			if (mHasNewAlbumsColumnID) {
				sendQueryAlbumColumnRequest(OrderType.publishDate);
			} else {
				sendQueryAlbumListRequest();
			}
		}
	}

	/**
	 * Any value of currentTab other than NEWTAB gives listenTimes.
	 */
	private OrderType getOrderTypeByCurTab() {
		OrderType orderType;
		if (NEWTAB == currentTab) {
			orderType = OrderType.publishDate;
		} else {
			orderType = OrderType.listenTimes;
		}
		return orderType;
	}

	@Override
	protected void hideAllExceptionView() {
		// Clearing the exception states makes the list visible again. The widget call is skipped
		// while mExceptionViewWidget is null, but mAlbumListView is used without a check.
		mAlbumListView.setVisibility(View.VISIBLE);
		if (mExceptionViewWidget != null) {
			mExceptionViewWidget.hideAllExceptionView();
		}
	}

	@Override
	protected void showEmptyView() {
		// The empty, error and loading states all hide the list, so the exception widget is the
		// only content shown under the tabs.
		mAlbumListView.setVisibility(View.GONE);
		if (mExceptionViewWidget != null) {
			mExceptionViewWidget.showEmptyView();
		}
	}

	@Override
	protected void hideEmptyView() {
		mAlbumListView.setVisibility(View.GONE);
		if (mExceptionViewWidget != null) {
			mExceptionViewWidget.hideEmptyView();
		}
	}

	@Override
	protected void showErrorView() {
		mAlbumListView.setVisibility(View.GONE);
		if (mExceptionViewWidget != null) {
			mExceptionViewWidget.showErrorView();
		}
	}

	@Override
	protected void hideErrorView() {
		mAlbumListView.setVisibility(View.GONE);
		if (mExceptionViewWidget != null) {
			mExceptionViewWidget.hideErrorView();
		}
	}

	@Override
	protected void showLoadingView() {
		// Used before each first-page query, when the user switches to a tab whose adapter is
		// empty and at initial load.
		mAlbumListView.setVisibility(View.GONE);
		if (mExceptionViewWidget != null) {
			mExceptionViewWidget.showLoadingView();
		}
	}

	@Override
	protected void hideLoadingView() {
		mAlbumListView.setVisibility(View.GONE);
		if (mExceptionViewWidget != null) {
			mExceptionViewWidget.hideLoadingView();
		}
	}

}
