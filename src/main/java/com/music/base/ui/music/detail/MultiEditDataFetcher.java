/*
 * Batch-loads music lists for multi-select editing by turning a serializable fetch action into a
 * logic-layer query, then feeding the result through hosted callbacks to a
 * MultiEditDataFetchCallback. The caller picks an action (tag search, favorite songs or a
 * self-built list) and calls fetchData, which resolves the page size and delegates to the action.
 * Each action wraps the caller's callback in a SimpleHostedLogicCallback; when the logic returns,
 * that callback reports onStart and starts the returned DataFetcher with a
 * SimpleHostedDataFetchingCallback. That callback converts the fetched rows to MusicContent and
 * reports success or error, and then onComplete.
 */
package com.music.base.ui.music.detail;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 多选批量数据拉取器
 */
public class MultiEditDataFetcher {

    /**
     * 拉取数据，分页大小取自配置 maxpagesize，未配置时为 200
     *
     * @param action   拉取动作，为空时不拉取
     * @param callback 拉取回调
     * @param hoster   回调托管对象
     */
    public void fetchData(MultiEditDataDataFetchAction action,
                          MultiEditDataFetchCallback callback, CallbackHoster hoster) {
        // The page size comes from the config key "maxpagesize" and is parsed to an int; for
        // example, a value of "50" fetches pages of 50.
        String maxpagesize = ConfigMgr.getInstance().getString("maxpagesize");
        int pagesize = StringUtil.getIntValue(maxpagesize);
        // Any parsed value of 0 falls back to 200, so an unset key cannot turn into a request for
        // zero items.
        if (pagesize == 0) {
            pagesize = 200;
        }
        fetchData(action, pagesize, callback, hoster);
    }

    /**
     * 拉取数据
     *
     * @param action   拉取动作，为空时不拉取
     * @param pageSize 拉取数据的最大数
     * @param callback 拉取回调
     * @param hoster   回调托管对象
     */
    public void fetchData(MultiEditDataDataFetchAction action, int pageSize,
                          MultiEditDataFetchCallback callback, CallbackHoster hoster) {
        // A null action makes this a no-op: no logic call is made and no method of the callback is
        // ever invoked, not even onStart or onComplete.
        if (action != null) {
            action.fetchData(pageSize, callback, hoster);
        }
    }

    /**
     * Bridges the first stage, a logic query, to the second stage, paging through the DataFetcher
     * that the query returns, and hands the same hoster and callback on to that second stage.
     */
    static class SimpleHostedLogicCallback extends HostedLogicCallback {

        private CallbackHoster hoster;

        private MultiEditDataFetchCallback callback;

        public SimpleHostedLogicCallback(CallbackHoster hoster,
                                         MultiEditDataFetchCallback callback) {
            super(hoster);

            this.callback = callback;
            this.hoster = hoster;
        }

        @Override
        public void onResult(OutputBase output, Object... info) {
            // The output is assumed to be a CommonOutput whose dataFetcher yields MusicContent;
            // any other output type fails here with ClassCastException.
            CommonOutput commonOutput = (CommonOutput) output;
            DataFetcher<MusicContent> dataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
            // onStart fires only after the logic query has returned, just before the actual fetch,
            // so a caller sees no onStart when the query pauses or is cancelled.
            callback.onStart();
            dataFetcher.fetch(new SimpleHostedDataFetchingCallback(hoster, callback));
        }

        /**
         * Pause and cancel are swallowed: the multi-edit callback gets neither an error nor
         * onComplete in these cases.
         */
        @Override
        public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
        }

        @Override
        public void onCancel(PauseReasonType cancelEvent) {
        }

    }

    /**
     * 拉到的 ContentSimpleInfo 需要转换为 MusicContent，并返回给调用者
     */
    static class HomeMusicListDataFetchingCallback extends SimpleHostedDataFetchingCallback {

        private static final String TAG = "HomeMusicListDataFetchingCallback";


        public HomeMusicListDataFetchingCallback(CallbackHoster hoster,
                                                 MultiEditDataFetchCallback multiEditDataFetchCallback) {
            super(hoster, multiEditDataFetchCallback);
        }

        /**
         * Used when the fetched rows are ContentSimpleInfo rather than MusicContent; each element
         * is unwrapped through getMusicContent.
         */
        @Override
        protected List<MusicContent> transerToMusics(List<?> result) {
            Logger.d(TAG, "transerToMusics");
            List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
            if (result != null) {
                // Unchecked cast, so any element that is not a ContentSimpleInfo throws
                // ClassCastException while iterating.
                List<ContentSimpleInfo> contents = (List<ContentSimpleInfo>) result;

                for (ContentSimpleInfo contentSimpleInfo : contents) {
                    // Null rows are skipped, so the result can be shorter than the fetched page,
                    // e.g. three rows with one null give two items.
                    if ((contentSimpleInfo != null)) {
                        MusicContent musicContent = contentSimpleInfo.getMusicContent();
                        musicContentLst.add(musicContent);
                    }
                }
            }

            return musicContentLst;
        }
    }


    /**
     * Terminal stage of a fetch: it maps fetcher output to the multi-edit callback and always ends
     * with onComplete, whatever the outcome.
     */
    static class SimpleHostedDataFetchingCallback extends HostedDataFetchingCallback {

        private static final String TAG = "SimpleHostedDataFetchingCallback";

        private MultiEditDataFetchCallback multiEditDataFetchCallback;

        public SimpleHostedDataFetchingCallback(CallbackHoster hoster,
                                                MultiEditDataFetchCallback multiEditDataFetchCallback) {
            super(hoster);

            this.multiEditDataFetchCallback = multiEditDataFetchCallback;
        }

        /**
         * A null callback is lazily replaced by an EmptyFetchCallback that only logs, so onFetch
         * never has to null-check.
         */
        protected MultiEditDataFetchCallback getMultiEditDataFetchCallback() {
            if (multiEditDataFetchCallback == null) {
                multiEditDataFetchCallback = new EmptyFetchCallback();
            }

            return multiEditDataFetchCallback;
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            MultiEditDataFetchCallback callback = getMultiEditDataFetchCallback();

            // Success wins over the error flags; only when success is false do connErr and server
            // error get told apart.
            if (output.success) {
                List<MusicContent> musics = transerToMusics(result);
                callback.onFetchSuccessful(musics);
            } else {
                // With connErr true the failure is reported as a connection error; any other
                // failure counts as a server error.
                if (output.connErr) {
                    callback.onConnError(output);
                } else {
                    callback.onServerError(output);
                }
            }

            // onComplete runs after exactly one of the success or error callbacks, so callers can
            // release UI state here for every outcome.
            callback.onComplete();
        }

        /**
         * Default conversion copies the rows into a new list, so a null result becomes an empty
         * list rather than null.
         */
        protected List<MusicContent> transerToMusics(List<?> result) {
            Logger.d(TAG, "transerToMusics");
            List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
            if (result != null) {
                // Assumes the rows already are MusicContent; the copy via addAll makes the
                // returned list independent of the fetcher's list.
                Collection<? extends MusicContent> contents = (Collection<? extends MusicContent>) result;
                musicContentLst.addAll(contents);
            }
            return musicContentLst;
        }
    }


    /**
     * Null-object callback: every event is only logged, which lets actions and fetch callbacks run
     * with no caller callback.
     */
    static class EmptyFetchCallback implements MultiEditDataFetchCallback {

        private static final String TAG = "EmptyFetchCallback";

        @Override
        public void onStart() {
            Logger.i(TAG, "onStart");
        }

        @Override
        public void onComplete() {
            Logger.i(TAG, "onComplete");
        }

        @Override
        public void onFetchSuccessful(List<MusicContent> result) {
            Logger.i(TAG, "onFetchSuccessful");
        }

        @Override
        public void onConnError(CommonOutput output) {
            Logger.i(TAG, "onConnError");
        }

        @Override
        public void onServerError(CommonOutput output) {
            Logger.i(TAG, "onServerError");
        }

    }

    /**
     * 按标签拉取歌曲数据
     */
    public static class PhilpopFetchAction implements MultiEditDataDataFetchAction {


        private static final String TAG = "PhilpopFetchAction";

        /**
         * Needed because MultiEditDataDataFetchAction extends Serializable; the state carried is
         * just the two strings.
         */
        private static final long serialVersionUID = 4327691844444758337L;

        private String phiPopId;
        private String phiPopName;

        public PhilpopFetchAction(String phiPopId,
                                  String phiPopName) {
            this.phiPopId = phiPopId;
            this.phiPopName = phiPopName;

        }

        @Override
        public void fetchData(int pageSize,
                              MultiEditDataFetchCallback callback, CallbackHoster hoster) {

            MultiEditDataFetchCallback fcallback = callback;

            // A null caller callback becomes an EmptyFetchCallback, so the hosted callbacks
            // further down always get a non-null target.
            if (fcallback == null) {
                fcallback = new EmptyFetchCallback();
            }

            // MusicLogic is looked up from the LogicCenter on each call and is not cached in the
            // action.
            final MusicLogic mMusicLogic =
                    (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
            SimpleHostedLogicCallback simpleHostedLogicCallback =
                    new SimpleHostedLogicCallback(hoster, fcallback);
            // The request is tagged with this class's TAG, and the tag's display name is passed as
            // the operation name.
            CommonInput commonInput = new CommonInput(TAG, simpleHostedLogicCallback)
                    .setGaOperationName(phiPopName);
            // Searches by the tag id with the resolved page size; the result arrives in
            // SimpleHostedLogicCallback.onResult.
            mMusicLogic.searchMusicByTag(commonInput, null,
                    phiPopId, pageSize);

        }
    }

    /**
     * 我喜爱的歌曲数据拉取动作
     */
    public static class MyFavariteMusicFetchAction implements MultiEditDataDataFetchAction {


        private static final String TAG = "MyFavariteMusicFetchAction";

        /**
         * Serializable by way of the action interface; this action has no fields, since favorites
         * need no id.
         */
        private static final long serialVersionUID = 3754415701692932030L;

        @Override
        public void fetchData(int pageSize, MultiEditDataFetchCallback callback,
                              CallbackHoster hoster) {

            MultiEditDataFetchCallback fcallback = callback;
            if (fcallback == null) {
                fcallback = new EmptyFetchCallback();
            }

            final IMyMusicLogic mMyMusicLogic =
                    (IMyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
            SimpleHostedLogicCallback simpleHostedLogicCallback =
                    new SimpleHostedLogicCallback(hoster, fcallback);
            // The favorites query is built with the HTTP cache turned off through
            // setIsUseHttpCache(false).
            CommonInput commonInput = new
                    CommonInput(TAG, simpleHostedLogicCallback).setIsUseHttpCache(false);
            // Queries favorite songs with the page size; the result comes back through the same
            // two-stage callback chain.
            mMyMusicLogic.queryFavoriteSongs(commonInput, pageSize);
        }

    }

    /**
     * 查询某个自建列表的歌曲
     */
    public static class SelfListSongsFetchAction implements MultiEditDataDataFetchAction {

        private static final String TAG = "SelfListSongsFetchAction";

        private static final long serialVersionUID = 7848960650403297554L;

        private String listId;
        private String categoryName;

        public SelfListSongsFetchAction(String listId,
                                        String categoryName) {
            // The list id selects which self-built list to query; categoryName is used only as the
            // operation name.
            this.listId = listId;
            this.categoryName = categoryName;

        }

        @Override
        public void fetchData(int pageSize,
                              MultiEditDataFetchCallback callback, CallbackHoster hoster) {

            MultiEditDataFetchCallback fcallback = callback;

            if (fcallback == null) {
                fcallback = new EmptyFetchCallback();
            }

            final IMyMusicLogic mMyMusicLogic =
                    (IMyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
            SimpleHostedLogicCallback simpleHostedLogicCallback =
                    new SimpleHostedLogicCallback(hoster, fcallback);
            CommonInput commonInput = new
                    CommonInput(TAG, simpleHostedLogicCallback).setGaOperationName(categoryName);
            // Queries the songs of the given list with the page size; results flow through
            // SimpleHostedLogicCallback as for the other actions.
            mMyMusicLogic.querySelfListMusics(commonInput, listId, pageSize);

        }
    }

    /**
     * 数据拉取动作
     */
    public interface MultiEditDataDataFetchAction extends Serializable {

        /**
         * 拉取数据的动作
         *
         * @param pageSize 拉取数据的大小
         * @param callback 拉取回调
         * @param hoster   回调托管对象
         */
        void fetchData(int pageSize, MultiEditDataFetchCallback callback,
                       CallbackHoster hoster);
    }

    /**
     * 拉取数据的回调
     */
    public interface MultiEditDataFetchCallback {

        /**
         * 开始拉取数据
         */
        void onStart();

        /**
         * 拉取数据完成
         */
        void onComplete();

        /**
         * 拉取数据成功
         *
         * @param result 拉取结果
         */
        void onFetchSuccessful(List<MusicContent> result);

        /**
         * 拉取数据失败，连接错误
         *
         * @param output 拉取输出
         */
        void onConnError(CommonOutput output);

        /**
         * 拉取数据失败，服务器错误
         *
         * @param output 拉取输出
         */
        void onServerError(CommonOutput output);

    }
}
