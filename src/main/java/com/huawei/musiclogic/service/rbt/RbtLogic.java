/*
 * Manages the user's tones and tone settings; each public method wraps its work in a login or
 * phone-binding check command and does the real work in onExecuteAfterCheck. Query methods build a
 * request but do not send it: they wrap it in a DataFetcher whose transferData turns the response
 * into a list, and pass that fetcher to the input's callback inside a CommonOutput. Change methods
 * send their request with a ForUpdateCommand callback. On server success, postServerSuccess calls
 * executeNext, so an appended query command produces a fresh fetcher for the list that changed.
 * queryMusicToneInfo and orderToneInfo send directly and have no follow-up command.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommandWithPhoneBindCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.myrbt.addsetting.AddSettingReq;
import com.huawei.musicsdk.request.myrbt.delinboxtone.DelInBoxToneReq;
import com.huawei.musicsdk.request.myrbt.delsetting.DelSettingReq;
import com.huawei.musicsdk.request.myrbt.ordermusicproductex.OrderMusicProductExReq;
import com.huawei.musicsdk.request.myrbt.queryinboxtone.QueryInBoxToneReq;
import com.huawei.musicsdk.request.myrbt.queryinboxtone.QueryInBoxToneRsp;
import com.huawei.musicsdk.request.myrbt.querymusictoneinfo.QueryMusicToneInfoReq;
import com.huawei.musicsdk.request.myrbt.querymusictoneinfo.QueryMusicToneInfoRsp;
import com.huawei.musicsdk.request.myrbt.queryrbtcolcontent.QueryRbtColContentReq;
import com.huawei.musicsdk.request.myrbt.queryrbtcolcontent.QueryRbtColContentRsp;
import com.huawei.musicsdk.request.myrbt.querysetting.QuerySettingReq;
import com.huawei.musicsdk.request.myrbt.querysetting.QuerySettingRsp;
import com.huawei.musicsdk.request.myrbt.querytone.QueryToneReq;
import com.huawei.musicsdk.request.myrbt.querytone.QueryToneRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RbtLogic extends LogicBase implements IRbtLogic {

    /**
     * Needs only a login; the tone list comes from QueryAllToneCommand, which hands the callback a
     * fetcher rather than the data.
     */
    @Override
    public void queryMyToneLst(final CommonInput input) {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... objects) {
                new QueryAllToneCommand(input).execute();
            }
        }.execute();
    }

    /**
     * Needs a bound phone, unlike queryMyToneLst which needs only a login, and the request is sent
     * here so its callback delivers the result.
     */
    @Override
    public void queryMusicToneInfo(final CommonInput input, final String musicId) {
        new CommandWithPhoneBindCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... objects) {
                QueryMusicToneInfoReq queryMusicToneInfoReq = new QueryMusicToneInfoReq(input, new SimpleSDK2LogicCallback(
                        input) {

                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        // Stays null when the response has no tone list, so the callback gets a
                        // one-element array holding null; the fetcher-based queries give an empty
                        // list in that case instead.
                        ArrayList<ToneInfo> toneInfosList = null;
                        QueryMusicToneInfoRsp queryMusicToneInfoRsp = (QueryMusicToneInfoRsp) request.getResponse();
                        if (queryMusicToneInfoRsp.getToneInfos() != null) {
                            toneInfosList = new ArrayList<ToneInfo>();
                            toneInfosList.addAll(queryMusicToneInfoRsp.getToneInfos());
                        }
                        Object[] object = {toneInfosList};
                        return object;
                    }
                });
                queryMusicToneInfoReq.setMusicCode(musicId);
                queryMusicToneInfoReq.send();
            }
        }.execute();
    }

    /**
     * No wrapper is needed, because QuerySettingToneCommand is itself a phone-binding check
     * command.
     */
    @Override
    public void queryMySettingTone(final CommonInput input) {
        new QuerySettingToneCommand(input).execute();
    }

    /**
     * The appended QuerySettingToneCommand, marked with ignoreCheck(), is started by executeNext
     * in postServerSuccess, so the settings list is rebuilt after the server accepts the add.
     */
    @Override
    public void addMySettingTone(final CommonInput input, final List<String> toneCodeList) {
        new CommandWithPhoneBindCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... objs) {
                AddSettingReq addSettingReq = new AddSettingReq(input, new SimpleSDK2LogicCallback(input,
                        CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        executeNext();
                    }
                });

                // The request takes a Vector, so the list is copied; toneCodeList must not be
                // null, as Vector.addAll throws NullPointerException on null.
                Vector<String> toneCodeVector = new Vector<String>();
                toneCodeVector.addAll(toneCodeList);
                addSettingReq.setToneCodes(toneCodeVector);
                addSettingReq.send();
            }
        }.append(
                new QuerySettingToneCommand(input)
                .ignoreCheck()).execute();
    }

    /**
     * Sends the order after the phone-binding check with the default result type, and appends no
     * query command afterwards.
     */
    @Override
    public void orderToneInfo(final CommonInput input, final String toneCode) {
        new CommandWithPhoneBindCheck(input.getLogicCallback()) {

            @Override
            protected void onExecuteAfterCheck(Object... objects) {
                OrderMusicProductExReq orderMusicProductExReq = new OrderMusicProductExReq(input,
                        new SimpleSDK2LogicCallback(input));
                orderMusicProductExReq.setToneCode(toneCode);
                orderMusicProductExReq.send();
            }
        }.execute();
    }

    /**
     * Deletes in-box tones behind a login check only; on server success executeNext runs
     * QueryAllToneCommand, which passes a new tone-list fetcher to the same callback.
     */
    @Override
    public void delMyToneInfo(final CommonInput input, final List<String> toneIdLst) {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... objects) {
                DelInBoxToneReq delInBoxToneReq = new DelInBoxToneReq(input, new SimpleSDK2LogicCallback(input,
                        CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        executeNext();
                    }
                });

                // Copied into a Vector for setPersonIDList; a null toneIdLst throws
                // NullPointerException at addAll.
                Vector<String> toneIdListVector = new Vector<String>();
                toneIdListVector.addAll(toneIdLst);
                delInBoxToneReq.setPersonIDList(toneIdListVector);
                delInBoxToneReq.send();
            }
        }.append(
                new QueryAllToneCommand(input)
                ).execute();
    }

    /**
     * Follows addMySettingTone, except that the appended QuerySettingToneCommand is not marked
     * with ignoreCheck().
     */
    @Override
    public void delMySettingTone(final CommonInput input, final String settingToneId) {
        new CommandWithPhoneBindCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... objects) {
                DelSettingReq delSettingReq = new DelSettingReq(input, new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        executeNext();
                    }
                });
                delSettingReq.setSettingID(settingToneId);
                // The only request in this class that asks for its callback on the main thread;
                // the others keep the default.
                delSettingReq.setCallbackOnMainThread(true);
                delSettingReq.send();
            }
        }.append(
                new QuerySettingToneCommand(input)
                ).execute();
    }

    /**
     * Builds the fetcher for the in-box tone list and has no check of its own; both callers,
     * queryMyToneLst and delMyToneInfo, run it after a login check.
     */
    private class QueryAllToneCommand extends Command {

        /**
         * Held because onExecute gets no input argument; the request, the fetcher and the output
         * are all built from it.
         */
        private CommonInput cominput = null;

        public QueryAllToneCommand(CommonInput input) {
            cominput = input;
        }

        @Override
        protected void onExecute(Object... objects) {
            // Built with no callback and never sent here; the DataFetcher is given the request and
            // the caller receives the fetcher.
            QueryInBoxToneReq queryInBoxToneReq = new QueryInBoxToneReq(cominput, null);
            queryInBoxToneReq.setResourceType("1");
            queryInBoxToneReq.setCacheStrategy(1);
            DataFetcher<ToneInfo> datafetcher = new DataFetcher<ToneInfo>(10, cominput) {
                @Override
                protected ArrayList<ToneInfo> transferData(BaseRequest request) {
                    // transferData never returns null: a response without a tone list yields an
                    // empty list.
                    ArrayList<ToneInfo> toneInfoList = new ArrayList<ToneInfo>();
                    QueryInBoxToneRsp queryInBoxToneRep = (QueryInBoxToneRsp) request.getResponse();
                    if (queryInBoxToneRep.getToneInfos() != null) {
                        toneInfoList.addAll(queryInBoxToneRep.getToneInfos());
                    }
                    return toneInfoList;
                }
            };
            datafetcher.setRequest(queryInBoxToneReq);

            // The callback receives the fetcher in output.dataFetcher, not tone data.
            CommonOutput output = new CommonOutput(cominput);
            output.dataFetcher = datafetcher;
            cominput.getLogicCallback().onResult(output);
        }
    }

    /**
     * Builds the fetcher for the user's tone settings; as a CommandWithPhoneBindCheck, its work
     * sits in onExecuteAfterCheck like the public methods.
     */
    private class QuerySettingToneCommand extends CommandWithPhoneBindCheck {
        private CommonInput commoninput = null;

        public QuerySettingToneCommand(CommonInput input) {
            // The parent receives the callback, but commoninput is still stored because the
            // CommonOutput is built from it.
            super(input.getLogicCallback());
            this.commoninput = input;
        }

        @Override
        protected void onExecuteAfterCheck(Object... objs) {
            // Takes logicCallback where the other requests in this class take the CommonInput.
            QuerySettingReq querySettingReq = new QuerySettingReq(logicCallback, null);
            querySettingReq.setTimeType("1");
            querySettingReq.setSetType("2");
            // Settings are queried for the number stored under key_phonenum in ShareData, not for
            // an ID taken from the input.
            String mylogin = ShareData.getInstance().getString("key_phonenum", true, true, true);
            querySettingReq.setCalledUserID(mylogin);

            // Unlike the other fetchers here, this one uses the no-argument DataFetcher
            // constructor, so it is given neither 10 nor the input.
            DataFetcher<SettingInfo> fetcher = new DataFetcher<SettingInfo>() {
                @Override
                protected ArrayList<SettingInfo> transferData(BaseRequest request) {
                    QuerySettingRsp querySettingRsp = (QuerySettingRsp) request.getResponse();
                    ArrayList<SettingInfo> settingInfoList = new ArrayList<SettingInfo>();
                    if (querySettingRsp.getSettingInfos() != null) {
                        settingInfoList.addAll(querySettingRsp.getSettingInfos());
                    }
                    return settingInfoList;
                }
            };
            fetcher.setRequest(querySettingReq);
            CommonOutput output = new CommonOutput(commoninput);
            output.dataFetcher = fetcher;
            commoninput.getLogicCallback().onResult(output);
        }
    }

    /**
     * Lists one column's contents behind a login check; the column type comes from the argument
     * and the brand ID from stored user data.
     */
    @Override
    public void queryRbtColContentByType(final CommonInput input, final String columnType) {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... objects) {
                QueryRbtColContentReq queryRbtColContentReq = new QueryRbtColContentReq(input, null);
                queryRbtColContentReq.setColumnType(columnType);
                // Read when the command executes, after the login check, from PersonalData
                // key_user_brandid.
                String brandidString = PersonalData.getInstance().getString("key_user_brandid");
                queryRbtColContentReq.setBrandID(brandidString);
                queryRbtColContentReq.setCacheStrategy(1);
                DataFetcher<RbtColumnInfo> datafetcher = new DataFetcher<RbtColumnInfo>(10, input) {
                    @Override
                    protected ArrayList<RbtColumnInfo> transferData(BaseRequest request) {
                        ArrayList<RbtColumnInfo> toneInfoList = new ArrayList<RbtColumnInfo>();
                        QueryRbtColContentRsp queryRbtColContentRsp = (QueryRbtColContentRsp) request.getResponse();
                        if (queryRbtColContentRsp.getRbtColumnInfoList() != null) {
                            toneInfoList.addAll(queryRbtColContentRsp.getRbtColumnInfoList());
                        }
                        return toneInfoList;
                    }
                };
                datafetcher.setRequest(queryRbtColContentReq);

                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = datafetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * searchType picks the field searchPrm fills: 0 sets the tone name and 1 the singer name. Any
     * other value, say 2, calls neither setter, so the request carries no search term.
     */
    @Override
    public void searchRbtColContentByType(final CommonInput input, final int searchType, final String searchPrm) {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... objects) {
                QueryToneReq queryToneReq = new QueryToneReq(input, null);
                if(searchType == 0){
                    queryToneReq.setToneName(searchPrm);
                } else if(1 == searchType) {
                    queryToneReq.setSingerName(searchPrm);
                }
                queryToneReq.setCacheStrategy(1);
                // Same transfer rule as the other fetchers: a missing tone list becomes an empty
                // list.
                DataFetcher<ToneInfo> datafetcher = new DataFetcher<ToneInfo>(10, input) {
                    @Override
                    protected ArrayList<ToneInfo> transferData(BaseRequest request) {
                        ArrayList<ToneInfo> toneInfoList = new ArrayList<ToneInfo>();
                        QueryToneRsp queryToneRsp = (QueryToneRsp) request.getResponse();
                        if (queryToneRsp.getToneInfos() != null) {
                            toneInfoList.addAll(queryToneRsp.getToneInfos());
                        }
                        return toneInfoList;
                    }
                };
                datafetcher.setRequest(queryToneReq);
                
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = datafetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }
}
