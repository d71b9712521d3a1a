/*
 * Orders, cancels and queries music service packages through SDK request objects, and keeps
 * in-memory caches of the ordered, orderable, credits and voucher packages so the synchronous
 * getters can answer without a request. Each asynchronous operation is wrapped in a Command, and
 * commands are chained with append so that login, phone-binding and password checks run before an
 * order. Every order and cancellation path ends with a GetOrderedPackagesCommand that refreshes
 * the ordered list. That refresh also stores the currently valid package as JSON under the
 * PersonalData key "current_valid_package", and the offline and online-streaming checks read it
 * back when no in-memory package qualifies. Lifecycle events start a periodic refresh timer,
 * re-query after login or binding, and clear caches on logout.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.IEventTrigger;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommandWithPhoneBindCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.useroper.activatevoucher.ActivateVoucherReq;
import com.huawei.musicsdk.request.useroper.activatevoucher.ActivateVoucherRsp;
import com.huawei.musicsdk.request.useroper.disorderserviceproduct.DisorderServiceProductReq;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoReq;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoRsp;
import com.huawei.musicsdk.request.useroper.orderserviceproduct.OrderServiceProductReq;
import com.huawei.musicsdk.request.useroper.queryserviceinfobag.QueryServiceInfoBagReq;
import com.huawei.musicsdk.request.useroper.queryserviceinfobag.QueryServiceInfoBagRsp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Holds all package state as instance fields, so the getters only reflect whatever the last
 * completed query wrote into them.
 */
public class SubscriptionLogic extends LogicBase implements ISubscriptionLogic {
    private static final String TAG = "SubscriptionLogic";

    /**
     * Ordered packages from the last successful GetOrderedPackagesCommand; addOrderedPackages
     * replaces the whole content, and an empty server answer or logout clears it.
     */
    private List<UserOrderServiceInfo> mOrderedPackageList = new ArrayList<UserOrderServiceInfo>();
    /**
     * Periodic refresh timer; triggerPackageAutoRefresh cancels any existing one before creating a
     * new one, so at most one schedule is active through this field.
     */
    private Timer autoRefreshPackageTimmer;
    
    /**
     * Resolved once in the constructor and used when reporting cancellations with the phone
     * number.
     */
    private IAccountLogic mAccountLogic;
    /**
     * Filled only by getOrderedPackages with packageStyle 2; both the current and the expired
     * credits queries overwrite it.
     */
    private List<UserOrderServiceInfo> mMyCreditsPkgList;
    /**
     * Filled only by getOrderedPackages with packageStyle 4; both the current and the expired
     * voucher queries overwrite it.
     */
    private List<UserOrderServiceInfo> mMyVouchersPkgList;
    /**
     * Orderable packages from queryAvailablePackages, with contract music-club packages already
     * filtered out; getMusicPackagesById searches it.
     */
    private List<UserOrderServiceInfo> mAvailablePackageList;
    
    public SubscriptionLogic() {
        mMyCreditsPkgList = new ArrayList<UserOrderServiceInfo>();
        mMyVouchersPkgList = new ArrayList<UserOrderServiceInfo>();
        mAvailablePackageList = new ArrayList<UserOrderServiceInfo>();
        // The account logic must already be registered in LogicCenter when this object is built,
        // because the reference is taken only here.
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    /**
     * Public entry point for a refresh; ignoreCheck is applied to the command before it runs, as
     * on every other refresh path.
     */
    @Override
    public void queryOrderedPackages(final CommonInput input) {
        enableMultiCallback(input, "queryOrderedPackages");
        new GetOrderedPackagesCommand(input).ignoreCheck().execute();
    }

    @Override
    public void queryAvailablePackages(final CommonInput input) {
        enableMultiCallback(input, "queryAvailablePackages");
        // Needs no login check; the orderable list is requested as a plain command.
        new Command() {
            @Override
            protected void onExecute(Object... objs) {
                GetServiceUserInfoReq getServiceUserInfoReq = new GetServiceUserInfoReq(input, new SDKCallbackBridge(input) {
                       @Override
                       protected Object[] adjust(final BaseRequest request, final CommonOutput output) {
                           GetServiceUserInfoRsp getServiceUserInfoRsp = (GetServiceUserInfoRsp) request.getResponse();
                           Object []obj;
                           Vector<UserOrderServiceInfo> userServiceLst = getServiceUserInfoRsp.getUserServiceList();
                           // When the response list is null or empty the cache keeps its previous
                           // content and the callback gets an empty array.
                           if(userServiceLst!= null && !userServiceLst.isEmpty()){
                               ArrayList<UserOrderServiceInfo> availablePackageLst = new ArrayList<UserOrderServiceInfo>();
                               for(UserOrderServiceInfo s : userServiceLst){
                                   // Null entries are dropped, and contract music-club packages
                                   // are excluded, so the callback and the cache hold the same
                                   // filtered list.
                                   if (s != null) {
                                       if (!AppTool.isContractMusicClubPackage(s)) {   //添加可购买时过滤签约套餐
                                           availablePackageLst.add(s);
                                       }
                                   }
                               }
                               addAvailablePackages(availablePackageLst);
                               obj = new Object[]{availablePackageLst};
                           }else{
                               obj = new Object[0];
                           }
                           return obj;
                       }
                   });
                   // Query parameters for the orderable list; the trailing comment marks the owner
                   // flag value 2 as the orderable query, while the refresh command uses 1 for
                   // owned packages.
                   getServiceUserInfoReq.setExpiredStatus(0);
                   getServiceUserInfoReq.setPackageStyle(1);
                   getServiceUserInfoReq.setQuerySysPackage(true);
                   getServiceUserInfoReq.setCacheStrategy(1);
                   getServiceUserInfoReq.setOwnFlag(2); //查询可订购
                   getServiceUserInfoReq.send();
            }
        }.execute();
    }

    /**
     * Convenience overloads fill the missing arguments with null and finally reach the
     * seven-argument version; the four-argument overload turns on the phone-binding check and
     * turns off the password step.
     */
    @Override
    public void orderPackage(final CommonInput input, final String serviceId) {
        orderPackage(input, serviceId, null, null);
    }

    @Override
    public void orderPackage(CommonInput input, String serviceId, String checkCode) {
        orderPackage(input, serviceId, checkCode, null);
    }
    
    @Override
    public void orderPackage(CommonInput input, String serviceId, String checkCode, String ssoCallbackURL) {
        orderPackage(input, serviceId, checkCode, ssoCallbackURL, true, false);
    }

    
	@Override
    public void orderPackage(CommonInput input, String serviceId, String checkCode, String ssoCallbackURL,
            boolean isCheckBindPhone, boolean confirmOrInputPsw) {
	    orderPackage(input, serviceId, checkCode, ssoCallbackURL, null, isCheckBindPhone, confirmOrInputPsw);

    }
	
	/**
	 * Builds a chain that starts with the login check, adds steps chosen by isCheckBindPhone and
	 * confirmOrInputPsw, and ends with the ordered-package refresh. Each check step calls
	 * executeNext to pass control on, and each order step calls executeNext only from
	 * postServerSuccess, so the refresh is chained after a successful order response.
	 */
	@Override
    public void orderPackage(final CommonInput input, final String serviceId, final String checkCode,
            final String ssoCallbackURL, final String acceptDefRBT, boolean isCheckBindPhone, boolean confirmOrInputPsw) {
	    Logger.d(TAG, "orderPackage start");
        enableMultiCallback(input, "orderPackage");
        Logger.d(TAG, "orderPackage | enableMultiCallback end");
        // First link of every chain; its onExecuteAfterCheck only forwards to the next command.
        Command loginCheckCmd = new CommandWithLoginCheck(input.getLogicCallback()) {
            protected void onExecuteAfterCheck(Object... objs) {
                Logger.d(TAG, "loginCheckCmd | onExecuteAfterCheck");
                executeNext();
            }

            protected boolean doCheck() {
                Logger.d(TAG, "loginCheckCmd | doCheck");
                return super.doCheck();
            }
        };
        // Used only together with inputPswCheck when both flags are true; it forwards after its
        // check without sending anything.
        Command phoneBindCheck = new CommandWithPhoneBindCheck(input.getLogicCallback()) {
            protected void onExecuteAfterCheck(Object... objs) {
                Logger.d(TAG, "phoneBindCheck | onExecuteAfterCheck");
                executeNext();
            }

            protected boolean doCheck() {
                Logger.d(TAG, "phoneBindCheck | doCheck");
                return super.doCheck();
            }
        };
        
        // Combines the phone-binding check with sending the order, used when binding is checked
        // and no password step is wanted.
        Command phoneBindWithOrderServiceCheck = new CommandWithPhoneBindCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... objs) {
                 Logger.d(TAG, "phoneBindWithOrderServiceCheck | onExecuteAfterCheck");
                 OrderServiceProductReq orderServiceProductReq = new OrderServiceProductReq(input,
                         new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                     @Override
                     protected void postServerSuccess() {
                         executeNext(new Object[0]);
                     }
                 });
                 orderServiceProductReq.setServiceID(serviceId);
                 // The static tempPsw is read and cleared here, so a password set through
                 // setTempPsw is used by at most one order request; a non-null checkCode then
                 // overrides it.
                 String psw = null;
                 if (tempPsw != null) {
                     psw = tempPsw;
                     tempPsw = null;
                 }
                 if (null != checkCode) {
                    psw = checkCode;
                 }
                 orderServiceProductReq.setCheckCode(psw);
                 orderServiceProductReq.setSsoCallbackURL(ssoCallbackURL);
                 orderServiceProductReq.setAcceptDefRBT(acceptDefRBT);
                 orderServiceProductReq.send();
           }
           protected boolean doCheck() {
              Logger.d(TAG, "phoneBindWithOrderServiceCheck | doCheck");
               return super.doCheck();
          }
        };
        
	    // Password step whose body sends the order; used after phoneBindCheck or directly after
	    // the login check, depending on isCheckBindPhone.
	    Command inputPswCheck = new CommandWithConfirmOrInputPsw(input.getLogicCallback()) {
            protected boolean doCheck() {
                Logger.d(TAG, "phoneBindCheck | inputPswCheck");
                return super.doCheck();
            }

            protected void onExecuteAfterCheck(Object... objs) {
                Logger.d(TAG, "phoneBindCheck | onExecuteAfterCheck");
                OrderServiceProductReq orderServiceProductReq = new OrderServiceProductReq(input,
                        new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        executeNext(new Object[0]);
                    }
                });
                orderServiceProductReq.setServiceID(serviceId);
                String psw = null;
                if (tempPsw != null) {
                    psw = tempPsw;
                    tempPsw = null;
                }
                if (null != checkCode) {
                   psw = checkCode;
                }
                orderServiceProductReq.setCheckCode(psw);
                orderServiceProductReq.setSsoCallbackURL(ssoCallbackURL);
                orderServiceProductReq.setAcceptDefRBT(acceptDefRBT);
                orderServiceProductReq.send();
            }
        };
        
        
	    // Plain order step without any extra check, used when both flags are false.
	    Command orderPackageCommand = new Command() {
            @Override
            protected void onExecute(Object... objs) {
                OrderServiceProductReq orderServiceProductReq = new OrderServiceProductReq(input,
                        new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        executeNext(new Object[0]);
                    }
                });
                orderServiceProductReq.setServiceID(serviceId);
                // Same password choice as the other order steps: checkCode wins over a pending
                // tempPsw, and tempPsw is cleared once read even if checkCode replaces it.
                String psw = null;
                if (tempPsw != null) {
                    psw = tempPsw;
                    tempPsw = null;
                }
	            if (null != checkCode) {
                   psw = checkCode;
                }
                orderServiceProductReq.setCheckCode(psw);
                orderServiceProductReq.setSsoCallbackURL(ssoCallbackURL);
                orderServiceProductReq.setAcceptDefRBT(acceptDefRBT);
                orderServiceProductReq.send();
            }
        };
        
        // Built once and appended at the end of whichever path is chosen, so all four combinations
        // refresh the ordered list after the order.
        Command getOrderedPackagesCommand = new GetOrderedPackagesCommand(input).ignoreCheck();
        Command cmd = loginCheckCmd;

        // Example: isCheckBindPhone true and confirmOrInputPsw false gives login check, then
        // phoneBindWithOrderServiceCheck, then refresh; both false gives login check,
        // orderPackageCommand, refresh.
        if (isCheckBindPhone) {
            if (confirmOrInputPsw) {
                cmd = cmd.append(phoneBindCheck).append(inputPswCheck);
            } else {
                cmd = cmd.append(phoneBindWithOrderServiceCheck);
            }
        } else {
            if (confirmOrInputPsw) {
                cmd = cmd.append(inputPswCheck);
            } else {
                cmd = cmd.append(orderPackageCommand);
            }
            
        }
        
        // append returns the chain, so reassigning cmd keeps the head; executing it starts at
        // loginCheckCmd.
        cmd = cmd.append(getOrderedPackagesCommand);
        
        
        cmd.execute();
	}

    /**
     * Cancels a package by service ID, reports the cancellation when the response succeeds, then
     * refreshes the ordered list; no login check is chained in front.
     */
    @Override
    public void disorderPackage(final CommonInput input, final String serviceId) {
        new Command() {
            @Override
            protected void onExecute(Object... objs) {
                DisorderServiceProductReq disorderServiceProductReq = new DisorderServiceProductReq(input,
                        new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        // The event is submitted inside adjust only for a successful output,
                        // before the default adjustment builds the callback result.
                        if (output.success) {
                            GATool.submitEvent("unsubscribepackage", input.getGaOperationName(),
                                    mAccountLogic.getPhoneNumber());
                        }
                        return super.adjust(request, output);
                    }

                    @Override
                    protected void postServerSuccess() {
                        executeNext(new Object[0]);
                    }
                });
                disorderServiceProductReq.setServiceID(serviceId);
                disorderServiceProductReq.send();
            }
        }
         .append(new GetOrderedPackagesCommand(input).ignoreCheck())
         .execute();
    }
    
    /**
     * Same flow as the two-argument overload, but also sends the package order ID so a specific
     * order can be identified on the server.
     */
    @Override
    public void disorderPackage(final CommonInput input, final String serviceId, final String packageOrderID) {
        new Command() {
            @Override
            protected void onExecute(Object... objs) {
                DisorderServiceProductReq disorderServiceProductReq = new DisorderServiceProductReq(input,
                        new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        if (output.success) {
                            GATool.submitEvent("unsubscribepackage", input.getGaOperationName(),
                                    mAccountLogic.getPhoneNumber());
                        }
                        return super.adjust(request, output);
                    }

                    @Override
                    protected void postServerSuccess() {
                        executeNext(new Object[0]);
                    }
                });
                Logger.d(TAG, "disorderPackage , serviceId = " + serviceId + ", packageOrderID = " + packageOrderID);
                disorderServiceProductReq.setServiceID(serviceId);
                disorderServiceProductReq.setPackageOrderID(packageOrderID);
                disorderServiceProductReq.send();
            }
        }
         .append(new GetOrderedPackagesCommand(input).ignoreCheck())
         .execute();
    }

    /**
     * Returns a fresh copy of the cache so callers cannot change it, and returns null rather than
     * an empty list when nothing is cached.
     */
    @Override
    public List<UserOrderServiceInfo> getOrderedPackages() {
        List<UserOrderServiceInfo> orderedPackages = null;
        if (mOrderedPackageList != null && mOrderedPackageList.size() > 0) {
            orderedPackages = new ArrayList<UserOrderServiceInfo>();
            orderedPackages.addAll(mOrderedPackageList);
        }
        return orderedPackages;
    }

    /**
     * The id must not be null, since equals is called on it. With an empty cache the result is
     * null; with a non-empty cache and no match the result is a new, empty UserOrderServiceInfo.
     */
    @Override
    public UserOrderServiceInfo getMusicPackagesById(String id) {
        UserOrderServiceInfo info = null;
        if(null != mAvailablePackageList && mAvailablePackageList.size() > 0){
            //从可购买套餐查找
            info = new UserOrderServiceInfo();
            for(int i = 0; i< mAvailablePackageList.size(); i++){
                // The loop does not stop at a match, so when several entries share the service ID
                // the last one wins.
                if(id.equals(mAvailablePackageList.get(i).getMusicServiceInfo().getServiceID())){
                    info = mAvailablePackageList.get(i);
                }
            }
            return info;
        }
        
        return info;
    }

    /**
     * Returns the first cached ordered package that AppTool classifies as free, without checking
     * its validity, or null.
     */
    @Override
    public UserOrderServiceInfo getOrderedFreePackage() {
        if (mOrderedPackageList != null && mOrderedPackageList.size() > 0) {
            for (UserOrderServiceInfo info : mOrderedPackageList) {
                if (AppTool.isFreePackage(info)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Counterpart of getOrderedFreePackage: first non-free cached package, validity not checked.
     */
    @Override
    public UserOrderServiceInfo getOrderedPurchasePackage() {
        if (mOrderedPackageList != null && mOrderedPackageList.size() > 0) {
            for (UserOrderServiceInfo info : mOrderedPackageList) {
                if (!AppTool.isFreePackage(info)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * True when any cached package passes isValidByServerStatus, trying paid packages first and
     * then free ones.
     */
    @Override
    public boolean isOrderPackage() {
        UserOrderServiceInfo service = getPaymentValidPackage();
        if (service == null) {
            service = getValidFreePackage();
        }
        return service != null;
    }

    /**
     * Checks every cached ordered package first; only when none qualifies does it parse the stored
     * current package, so it can answer from the stored copy when the in-memory list is empty.
     */
    @Override
    public boolean isOrderOfflinePackage() {
        if (mOrderedPackageList != null) {
            for (UserOrderServiceInfo info : mOrderedPackageList) {
                if (isValidOfflinePackage(info)) {
                    return true;
                }
            }
        }
        // A missing or unparsable stored package gives null, which isValidOfflinePackage reports
        // as false.
        UserOrderServiceInfo info = getValidPakckageInDB();
        return isValidOfflinePackage(info);
    }
    
    /**
     * A package counts for offline use only if its end time has not passed by local time, its
     * package style is 1, offline streaming is allowed, and the server status marks it valid; any
     * failed step returns false.
     */
    private boolean isValidOfflinePackage(UserOrderServiceInfo userOrderServiceInfo) {
        if (null != userOrderServiceInfo) {
            MusicServiceInfo musicServiceInfo = userOrderServiceInfo.getMusicServiceInfo();
            if (null != musicServiceInfo) {
                if (checkOrderEndTimeByLocalTime(userOrderServiceInfo)) {//endtime过期
                    return false;
                }
                if (1 != StringProcess.getIntValue(musicServiceInfo.getPackageStyle())) { //不是会员套餐
                    return false;
                }
                if (1 != StringProcess.getIntValue(musicServiceInfo.getAllowOfflineStream())) { //不支持离线点播
                    return false;
                }
                if (!isValidByServerStatus(userOrderServiceInfo)) { //根据服务器status判断是否过期
                    return false;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same two-stage lookup as isOrderOfflinePackage, with the online-streaming rule instead of
     * the offline one.
     */
    @Override
    public boolean isOrderOnlineStreamingPackage() {
        if (mOrderedPackageList != null) {
            for (UserOrderServiceInfo info : mOrderedPackageList) {
                if (isValidOnlineStreamingPackage(info)) {
                    return true;
                }
            }
        }
        UserOrderServiceInfo info = getValidPakckageInDB();
        return isValidOnlineStreamingPackage(info);
    }
    
    /**
     * Differs from isValidOfflinePackage only in the third test, which reads getOnlineStreaming as
     * an int instead of parsing the offline flag string.
     */
    private boolean isValidOnlineStreamingPackage(UserOrderServiceInfo userOrderServiceInfo) {
        if (null != userOrderServiceInfo) {
            MusicServiceInfo musicServiceInfo = userOrderServiceInfo.getMusicServiceInfo();
            if (null != musicServiceInfo) {
                if (checkOrderEndTimeByLocalTime(userOrderServiceInfo)) {//endtime过期
                    return false;
                }
                if (1 != StringProcess.getIntValue(musicServiceInfo.getPackageStyle())) { //不是会员套餐
                    return false;
                }
                if (1 != musicServiceInfo.getOnlineStreaming()) { //不支持在线听
                    return false;
                }
                if (!isValidByServerStatus(userOrderServiceInfo)) { //根据服务器status判断是否过期
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOrderPackageWithoutFree() {
        return isOrderPackage();
    }

    /**
     * Converts both times from UTC into local time; the begin time only has to convert to a
     * non-empty string, and the result depends solely on whether the end time has passed.
     */
    @Override
    public boolean isPackageValid(UserOrderServiceInfo serviceInfo) {
        if (serviceInfo != null) {
            Logger.d(TAG, "isPackageValid | beginTime:" +  serviceInfo.getBeginTime() +", endTime:" + serviceInfo.getEndTime() );
            String beginTime = TimeUtil.convertUTCTimeToCurrentTime(serviceInfo.getBeginTime(), "yyyyMMddHHmmss");
            String endTime = TimeUtil.convertUTCTimeToCurrentTime(serviceInfo.getEndTime(), "yyyyMMddHHmmss");
            // A time that fails conversion makes the package invalid instead of being compared.
            if(StringUtil.isNullOrEmpty(beginTime) || StringUtil.isNullOrEmpty(endTime)) {
                Logger.w(TAG, "isPackageValid | time null");
                return false;
            }
            Logger.d(TAG, "isPackageValid | after convert beginTime:" +  beginTime + ", endTime:" + endTime);
            boolean isTimePassed = TimeUtil.isTimePassed(endTime, "yyyyMMddHHmmss");
            if (!isTimePassed) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the package's cycle days with a configured limit. Example: with "periodofvalide"
     * unset, the limit is 1825, so 365 cycle days is valid and 2000 is not.
     */
    @Override
    public boolean isContractPackageValid(UserOrderServiceInfo serviceInfo) {
        int periodOfValide = -1;
        String periodOfValideStr = ConfigMgr.getInstance().getString("periodofvalide");
        if (!StringUtil.isNullOrEmpty(periodOfValideStr)) {
            periodOfValide = StringProcess.getIntValue(periodOfValideStr);
        }
        // A configured value that parses to -1 falls back to the default just like a missing one.
        if (periodOfValide == -1) {
           periodOfValide = 1825;   //5年
        }
         // serviceInfo and its MusicServiceInfo must be non-null here, as both are dereferenced
         // without checks.
         int cycleDayNum = StringProcess.getIntValue(serviceInfo.getMusicServiceInfo().getCycleDays());
        // A cycle-day value of -1 is rejected along with any value above the limit.
        if (cycleDayNum == -1 || cycleDayNum > periodOfValide) {
           return false;
        }
        return true;
    }

    /**
     * Matches by service ID against the cached ordered list and returns the cached entry, not the
     * argument; cached entries without service info are skipped.
     */
    @Override
    public UserOrderServiceInfo getOrderedPackageInfo(UserOrderServiceInfo serviceInfo) {
        if (serviceInfo != null && serviceInfo.getMusicServiceInfo() != null) {
            Iterator<UserOrderServiceInfo> iterator = mOrderedPackageList.iterator();
            while (iterator.hasNext()) {
                UserOrderServiceInfo info = iterator.next();
                if (info != null && info.getMusicServiceInfo() != null) {
                    if (info.getMusicServiceInfo().getServiceID().equals(serviceInfo.getMusicServiceInfo().getServiceID())) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * AppStartup starts the timer, login and binding trigger an immediate refresh with an input
     * that has no callbacks, and logout empties the ordered, credits and voucher caches while the
     * orderable list is kept.
     */
    @Override
    public void onEventTriggered(IEventTrigger.TriggerEventType eventType){
        if(eventType == IEventTrigger.TriggerEventType.AppStartup)
        {
            triggerPackageAutoRefresh();
        }
        else if(eventType == IEventTrigger.TriggerEventType.LoginSuccess)
        {
            queryOrderedPackages(new CommonInput(null, null));
        }
        else if(eventType == IEventTrigger.TriggerEventType.BindSuccess)
        {
            queryOrderedPackages(new CommonInput(null, null));
        }
        else if(eventType == IEventTrigger.TriggerEventType.LogoutFinish)
        {
            mOrderedPackageList.clear();
            mMyCreditsPkgList.clear();
            mMyVouchersPkgList.clear();
        }
    }

    /**
     * Restarting replaces the previous timer, so repeated startup events do not stack schedules.
     */
    private void triggerPackageAutoRefresh(){
        if(autoRefreshPackageTimmer != null) {
            autoRefreshPackageTimmer.cancel();
            autoRefreshPackageTimmer = null;
        }

        autoRefreshPackageTimmer = new Timer();

        // The configured interval is in minutes. Example: "auto_refresh_interval" of 15 gives 15 *
        // 60000 = 900000 ms, while 0 or a negative value falls back to 30 minutes, 1800000 ms.
        long millisecondsPerMiniutes = 1000L * 60;
        long autoRefreshInterval = ConfigMgr.getInstance().getInt("auto_refresh_interval", 0)
                * millisecondsPerMiniutes;
        if (autoRefreshInterval <= 0) {
            autoRefreshInterval = 30 * millisecondsPerMiniutes;
        }
        // Delay 0 makes the first refresh run at once on the timer thread, then at the fixed
        // interval.
        autoRefreshPackageTimmer.schedule(new AutoRefreshPackageTask(), 0, autoRefreshInterval);
    }
    
    /**
     * Runs on the Timer's background thread and refreshes only while the account logic reports a
     * login.
     */
    private class AutoRefreshPackageTask extends TimerTask{
        @Override
        public void run() {
            // Looks the account logic up again on each run instead of using the field of the same
            // name, which this local shadows.
            IAccountLogic mAccountLogic = (IAccountLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
            Logger.d(TAG, "AutoRefreshPackageTask, isLogin:" + mAccountLogic.isLogin());
            if(mAccountLogic.isLogin()){
                queryOrderedPackages(new CommonInput(null, null));
            }
        }
    }

    /**
     * Queries the user's owned packages after a phone-binding check, then rebuilds the ordered
     * cache and the stored current valid package from the response.
     */
    private class GetOrderedPackagesCommand extends CommandWithPhoneBindCheck {
        private CommonInput input;
        
        public GetOrderedPackagesCommand(CommonInput input) {
            // The input is kept because the request inside onExecuteAfterCheck needs it, while the
            // superclass only receives its callback.
            super(input.getLogicCallback());
            this.input = input;
        }

        /**
         * Request and response handling for the owned-package query; on success control moves to
         * the next command in the chain.
         */
        @Override
        protected void onExecuteAfterCheck(Object... objs) {
            Logger.d(TAG, "GetOrderedPackagesCommand | onExecuteAfterCheck");
            GetServiceUserInfoReq getServiceUserInfoReq = new GetServiceUserInfoReq(input, new SDKCallbackBridge(
                    input, CommonOutput.ResultType.ForQueryCommand) {
                @Override
                protected Object[] adjust(final BaseRequest request, final CommonOutput output) {
                    Object[] os;
                    // On a failed response the cache is left as it was; only the stored package is
                    // removed if its end time has passed by local time, and the reported user
                    // package name becomes "unknown".
                    if (!output.success) {
                        updateLocalValidPackageByLocalTime();
                        GATool.submitUserPackageName("unknown");
                        os = new Object[0];
                    } else {
                        GetServiceUserInfoRsp getServiceUserInfoRsp = (GetServiceUserInfoRsp) request.getResponse();
                        Vector<UserOrderServiceInfo> userServiceLst = getServiceUserInfoRsp.getUserServiceList();
                        // The stored package is removed before the list is checked, so an empty
                        // successful response leaves no stored package.
                        PersonalData.getInstance().removeString("current_valid_package");
                        if (userServiceLst != null && !userServiceLst.isEmpty()) {
                            ArrayList<UserOrderServiceInfo> orderedPackageLst = new ArrayList<UserOrderServiceInfo>();
                            orderedPackageLst.addAll(userServiceLst);
                            addOrderedPackages(orderedPackageLst);
                            // Chosen after the cache is replaced, so the paid-then-free lookup
                            // runs on the new list; when nothing qualifies no package is stored.
                            UserOrderServiceInfo currentValidInfo = getCurrentValidPackage();
                            // The reported name comes from the package that
                            // getCurrentValidPackage chose.
                            if (currentValidInfo != null) {
                                MusicServiceInfo validServiceInfo = currentValidInfo.getMusicServiceInfo();
                                GATool.submitUserPackageName("vip:"
                                        + (validServiceInfo != null ? validServiceInfo.getServiceName() : null));
                                // A package that cannot be packed to JSON is logged and simply not
                                // stored.
                                try {
                                    PersonalData
                                            .getInstance()
                                            .saveString("current_valid_package",
                                                    currentValidInfo.packJson().toString());
                                } catch (JSONException e) {
                                    Logger.e(TAG, e);
                                }
                            }
                            os = new Object[] { orderedPackageLst };
                        } else {
                            // An empty successful response means no ordered packages, so the cache
                            // is cleared and the user is reported as free.
                            mOrderedPackageList.clear();
                            GATool.submitUserPackageName("free");
                            os = new Object[0];
                        }
                    }
                    return os;
                }

                // Continues the chain, so an order or cancellation followed by this command gets
                // its next step only after this query succeeds.
                @Override
                protected void postServerSuccess() {
                    GetOrderedPackagesCommand.this.executeNext();
                }

                // Connection errors get the same local expiry cleanup and "unknown" report as
                // failed responses.
                @Override
                protected void postConnError(BaseRequest request) {
                    super.postConnError(request);
                    updateLocalValidPackageByLocalTime();
                    GATool.submitUserPackageName("unknown");
                }
            });
            // Owner flag 1 selects owned packages, as opposed to the orderable query that uses 2.
            getServiceUserInfoReq.setExpiredStatus(0);
            getServiceUserInfoReq.setPackageStyle(1);
            getServiceUserInfoReq.setOwnFlag(1);
            getServiceUserInfoReq.send();
        }

        @Override
        protected boolean doCheck() {
            Logger.d(TAG, "GetOrderedPackagesCommand | doCheck");
            return super.doCheck();
        }
    }

    /**
     * Replaces rather than merges; a null argument leaves the cache empty.
     */
    private void addOrderedPackages(List<UserOrderServiceInfo> orderedPackages) {
         mOrderedPackageList.clear();
         if (orderedPackages != null) {
             mOrderedPackageList.addAll(orderedPackages);
         }
    }
    
    /**
     * Same replace-not-merge rule for the orderable cache.
     */
    private void addAvailablePackages(List<UserOrderServiceInfo> orderedPackages) {
        mAvailablePackageList.clear();
        if (orderedPackages != null) {
            mAvailablePackageList.addAll(orderedPackages);
        }
   }
    
    /**
     * Used when the server cannot be reached, so an expired stored package stops counting for the
     * offline and online-streaming checks.
     */
    private void updateLocalValidPackageByLocalTime() {
        Logger.d(TAG, "updateLocalValidPackageByLocalTime");
        UserOrderServiceInfo currentValidInfo = getValidPakckageInDB();
        if (currentValidInfo != null) {  //如果数据库有缓存则判断数据库中的endtime（按照本地时间），如果过期，则清除数据
            if (checkOrderEndTimeByLocalTime(currentValidInfo)) {
                // 清除数据
                PersonalData.getInstance().remove("current_valid_package");
            }
        }
    }
    
    /**
     * A null package counts as not expired. The end time is converted from UTC to local time in
     * yyyyMMddHHmmss form before being compared with the current time.
     */
    private boolean checkOrderEndTimeByLocalTime(UserOrderServiceInfo currentValidInfo) {
        Logger.d(TAG, "checkOrderEndTimeByLocalTime");
        if (currentValidInfo == null) {
            return false;
        } else {
            // 判断是否过期
            String endTime = TimeUtil.convertUTCTimeToCurrentTime(currentValidInfo.getEndTime(),
                    "yyyyMMddHHmmss");
            boolean isEndTimePassed = TimeUtil.isTimePassed(endTime, "yyyyMMddHHmmss");
            Logger.d(TAG, "isEndTimePassed:" + isEndTimePassed);
            return isEndTimePassed;
        }
    }
    
    /**
     * Fetches package definitions rather than user orders and wraps each MusicServiceInfo in a new
     * UserOrderServiceInfo with only that field set; the result goes only to the callback and is
     * not cached.
     */
    @Override
    public void queryServiceInfoBag(final CommonInput input) {
    	 new Command() {
             @Override
             protected void onExecute(Object... objs) {
            	 QueryServiceInfoBagReq queryServiceInfoBagReq = new QueryServiceInfoBagReq(input, new SDKCallbackBridge(input) {
                        @Override
                        protected Object[] adjust(final BaseRequest request, final CommonOutput output) {
                            QueryServiceInfoBagRsp queryServiceInfoBagRsp = (QueryServiceInfoBagRsp) request.getResponse();
                            Object []obj;
                            Vector<MusicServiceInfo> userServiceLst = queryServiceInfoBagRsp.getMusicServiceInfoList();
                            if(userServiceLst!= null && !userServiceLst.isEmpty()){
                                ArrayList<UserOrderServiceInfo> orderedPackageLst = new ArrayList<UserOrderServiceInfo>();
                                // Entries are wrapped without a null check, so a null element
                                // would produce a wrapper with null service info.
                                for(MusicServiceInfo s : userServiceLst){
                                    UserOrderServiceInfo userOrderServiceInfo = new UserOrderServiceInfo();
                                    userOrderServiceInfo.setMusicServiceInfo(s);
                                    orderedPackageLst.add(userOrderServiceInfo);
                                }
                                obj = new Object[]{orderedPackageLst};
                            }else{
                                obj = new Object[0];
                            }
                            return obj;
                        }
                    });
                    queryServiceInfoBagReq.setPackageStyle(1);
                    queryServiceInfoBagReq.send();
             }
         }.execute();
	}

 // 查询本人订购（已订购）/可订购 套餐
    @Override
    public void getOrderedPackages(
            final CommonInput input, final int packageStyle, final int expiredStatus, final int queryFlag, final int ownFlag) {
        // Generic user-package query behind the credits and voucher helpers; runs after a login
        // check and continues the chain from postServerSuccess.
        new CommandWithLoginCheck(input.getLogicCallback()) {
            protected void onExecuteAfterCheck(Object... objs) {
                GetServiceUserInfoReq getServiceUserInfoReq = new GetServiceUserInfoReq(input, 
                        new SDKCallbackBridge(input, CommonOutput.ResultType.ForUpdateCommand) {
                               @Override
                               protected Object[] adjust(final BaseRequest request, final CommonOutput output) {
                                   GetServiceUserInfoRsp response = (GetServiceUserInfoRsp) request.getResponse();
                                   Object []obj;
                                   Vector<UserOrderServiceInfo> userServiceLst = response.getUserServiceList();
                                   // Only styles 2 and 4 update a cache; the cache is cleared even
                                   // when the response list is null, so a null answer empties it.
                                   if (2 == packageStyle) {
                                       mMyCreditsPkgList.clear();
                                       if (userServiceLst != null) {
                                           mMyCreditsPkgList.addAll(userServiceLst);
                                       }
                                   } else if (4 == packageStyle) {
                                       mMyVouchersPkgList.clear();
                                       if (userServiceLst != null) {
                                           mMyVouchersPkgList.addAll(userServiceLst);
                                       }
                                   }
                                   // The callback receives the raw response Vector, not the cached
                                   // copy.
                                   if(userServiceLst!= null && !userServiceLst.isEmpty()){
                                       obj = new Object[]{userServiceLst};
                                   }else{
                                       obj = new Object[0];
                                   }
                                   return obj;
                               }
                               protected void postServerSuccess() {
                                   executeNext();
                               }
                });
                getServiceUserInfoReq.setExpiredStatus(expiredStatus);
                getServiceUserInfoReq.setPackageStyle(packageStyle);
                getServiceUserInfoReq.setOwnFlag(ownFlag);
                getServiceUserInfoReq.setQueryFlag(queryFlag);
                getServiceUserInfoReq.send();
            }
        }.execute();
    }
    
 // 我的流量包
    @Override
    public List<UserOrderServiceInfo> getMyCreditsPackages() {
        // Copy-or-null getter like getOrderedPackages: null when no credits packages are cached.
        List<UserOrderServiceInfo> orderedPackages = null;
        if (mMyCreditsPkgList != null && mMyCreditsPkgList.size() > 0) {
            orderedPackages = new ArrayList<UserOrderServiceInfo>();
            orderedPackages.addAll(mMyCreditsPkgList);
        }
        return orderedPackages;
    }
    
    /**
     * Arguments are packageStyle, expiredStatus, queryFlag and ownFlag; this call asks for expired
     * status 0 and the expired variant below asks for 1, both with style 2.
     */
    @Override
    public void queryMyCreditsPackages(CommonInput input) {
    	getOrderedPackages(input, 2, 0, 1, 1);
    }
    
    @Override
    public void queryMyCreditsExpiredPkgs(CommonInput input) {
    	getOrderedPackages(input, 2, 1, 1, 1);
    }
    
 // 我的闲置合约
    @Override
    public List<UserOrderServiceInfo> getMyVouchersPackages() {
        // Copy-or-null getter for the voucher cache.
        List<UserOrderServiceInfo> orderedPackages = null;
        if (mMyVouchersPkgList != null && mMyVouchersPkgList.size() > 0) {
            orderedPackages = new ArrayList<UserOrderServiceInfo>();
            orderedPackages.addAll(mMyVouchersPkgList);
        }
        return orderedPackages;
    }
    
    /**
     * Voucher queries use style 4; the current and expired variants again differ only in expired
     * status, 0 versus 1.
     */
    @Override
    public void queryMyVouchersPackages(CommonInput input) {
        getOrderedPackages(input, 4, 0, 1, 1);
    }
    
    @Override
    public void queryMyVouchersExpiredPkgs(CommonInput input) {
        getOrderedPackages(input, 4, 1, 1, 1);
    }
    
 // 激活卡券
    @Override
    public void activateVoucher(final CommonInput input, final String voucherCode) {
        // Activates a voucher after a login check and hands the response's service name, service
        // ID and package style to the callback, in that order.
        enableMultiCallback(input, "activateVoucher");
        new CommandWithLoginCheck(input.getLogicCallback()) {
            protected void onExecuteAfterCheck(Object... objs) {
                ActivateVoucherReq activateVoucherReq = new ActivateVoucherReq(input, 
                        new SDKCallbackBridge(input) {
                               @Override
                               protected Object[] adjust(final BaseRequest request, final CommonOutput output) {
                                   ActivateVoucherRsp response = (ActivateVoucherRsp) request.getResponse();
                                   // No cache is updated here, so callers must re-query if they
                                   // need the new package in the lists.
                                   Object []info = {response.getServiceName(), response.getServiceID(), response.getPackageStyle()};
                                   return info;
                               }
                        });
                activateVoucherReq.setVoucherCode(voucherCode);
                activateVoucherReq.send();
            }
        }.execute();
    }

    /**
     * Paid packages take precedence: the first valid non-free entry is returned, otherwise the
     * first valid free one, otherwise null.
     */
    @Override
    public UserOrderServiceInfo getCurrentValidPackage() {
        UserOrderServiceInfo result = getPaymentValidPackage();
        if(result == null){
            result = getValidFreePackage();
        }

        return result;
    }
    
    /**
     * Iterates in list order, so with several valid paid packages the earliest entry in the server
     * response is returned.
     */
    @Override
    public UserOrderServiceInfo getPaymentValidPackage() {
        if (mOrderedPackageList != null && mOrderedPackageList.size() > 0) {
            for (UserOrderServiceInfo info : mOrderedPackageList) {
                if ((!AppTool.isFreePackage(info)) && isValidByServerStatus(info)) {
                    return info;
                } 
            }
        }
        return null;
    }

    @Override
    public UserOrderServiceInfo getValidFreePackage() {
        if (mOrderedPackageList != null && mOrderedPackageList.size() > 0) {
            for (UserOrderServiceInfo info : mOrderedPackageList) {
                if ( (AppTool.isFreePackage(info) )
                        && isValidByServerStatus(info)) {
                    return info;
                } 
            }
        }
        return null;
    }
    
    
    /**
     * A package is valid when its expired status equals "0". For one configured version type a
     * package is also accepted when AppTool treats it as save-available, whatever its expired
     * status; null is invalid either way.
     */
    @Override
    public boolean isValidByServerStatus(UserOrderServiceInfo pkgInfo) {
    	boolean result = true;
    	GlobalConstants.VersionType versionType = ConfigMgr.getInstance().getCurVersion();
    	// Because && binds tighter than ||, the test reads as null, or (status not "0" and not
    	// save-available).
    	if(GlobalConstants.VersionType.MTN == versionType){
    		if (pkgInfo == null || (!ObjectUtil.isEqual(pkgInfo.getExpiredStatus(), "0"))
    				&&!AppTool.isSaveAvailablePackage(pkgInfo)) {
                result = false;
            }
    	}else{
    		if (pkgInfo == null || !ObjectUtil.isEqual(pkgInfo.getExpiredStatus(), "0")) {
                result = false;
            }
    	}
        return result;
    }
    
    /**
     * Shared across all instances and consumed by the first order request that reads it, which
     * resets it to null.
     */
    static String tempPsw;
    public static void setTempPsw(String tempPsw) {
        SubscriptionLogic.tempPsw  = tempPsw;
    }
    
    /**
     * Returns null when nothing is stored or the stored JSON cannot be parsed; a parse failure is
     * only logged.
     */
    private UserOrderServiceInfo getValidPakckageInDB() {
        String packageStr = PersonalData.getInstance().getString("current_valid_package");
        Logger.d(TAG, "valid package in db:" +  packageStr);
        if (packageStr == null) {
            return null;
        } else {
            try {
                UserOrderServiceInfo info = new UserOrderServiceInfo();
                info.parseJson(new JSONObject(packageStr));
                return info;
            } catch (JSONException e) {
                Logger.e(TAG, e);
            }
        }
        return null;
    }
    
    /**
     * Uses the same paid-then-free choice as getCurrentValidPackage and returns null when there is
     * no package, no end time, or an end time that does not parse.
     */
    @Override
    public String getValidPackageDisplayTime() {
        UserOrderServiceInfo orderedPurchasePackage = getPaymentValidPackage();
        if(orderedPurchasePackage == null){
            orderedPurchasePackage = getValidFreePackage();
        }
        String strEndTime = null;
        String displayTime = null;
        if (orderedPurchasePackage != null) {
            strEndTime = orderedPurchasePackage.getEndTime();
        }

        if (strEndTime != null) {
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                // The end time is parsed as yyyyMMddHHmmss, shifted from UTC into local time, and
                // then formatted as yyyy-MM-dd, dropping the time of day.
                Date date = TimeUtil.convertUTCTimeToCurrentTime(df.parse(strEndTime));
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                displayTime = df1.format(date);
            } catch (ParseException e) {
                Logger.e(TAG, e);
            }
        }
        return displayTime;
    }
    
    /**
     * True as soon as one cached ordered package is save-available by AppTool's rule.
     */
    private boolean hasSaveAvailablePackage(){
    	boolean result = false;
    	 if (mOrderedPackageList != null && mOrderedPackageList.size() > 0) {
             for (UserOrderServiceInfo info : mOrderedPackageList) {
             	if(AppTool.isSaveAvailablePackage(info)){
             		result = true;
             		break;
             	}
             }
         }
    	 return result;
    }
    
    /**
     * Shows the tip when a save-available package exists unless the stored show date equals
     * today's yyyyMMdd date; this method only reads that date and does not save it.
     */
    @Override
    public boolean isShowSaveAvailablePckTips(){
    	 String showDate = ShareData.getInstance().getString("key_show_sales_pck_date");
    	 boolean hasSaveAvailablePackage = hasSaveAvailablePackage();
    	 // An empty or missing stored date never suppresses the tip.
    	 if(!StringUtil.isNullOrEmpty(showDate)){
    		 //判断日期是否跟当前日期相同
    		 String curDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
    		 Logger.d(TAG, "lastShowDate = " + showDate +", curDate = "+ curDate);
    		 if(showDate.equals(curDate)){
    			 hasSaveAvailablePackage = false;
    		 }
    	 }
    	 return hasSaveAvailablePackage;
    }

    /**
     * Only accounts with a phone number are considered. The dialog shows the first time no valid
     * package is found, then at most once every seven days, and the timer resets whenever a
     * package is held.
     */
    @Override
    public boolean isShowNoPkgDialog(){
        boolean result = false;
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        String phoneNumber = accountLogic.getPhoneNumber();
        if (!StringUtil.isNullOrEmpty(phoneNumber)) {
            if (isOrderPackage()) {
                // Clearing the timestamp means the dialog can show again immediately once the
                // package lapses.
                ShareData.getInstance().saveString("nosubscribetipstime", "");
            } else {
                String lastTime = ShareData.getInstance().getString("nosubscribetipstime");
                Logger.d(TAG, "isShowNoPkgDialog | lastTime = " + lastTime);
                // First time without a package: stamp the current UTC time and show the dialog.
                if (StringUtil.isNullOrEmpty(lastTime)) {
                    ShareData.getInstance().saveString("nosubscribetipstime", TimeUtil.getCurUTCTimeByFormat());
                    result = true;
                } else {
                    // Example: a stamp from 8 days ago gives 8, so the dialog shows and the stamp
                    // is renewed; 3 days gives no dialog. An unparsable stamp gives -1, so it
                    // never reaches 7.
                    int overdueDay = getOverdueDay(lastTime);
                    if (overdueDay >= 7) {
                        ShareData.getInstance().saveString("nosubscribetipstime", TimeUtil.getCurUTCTimeByFormat());
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The stored stamp is parsed as yyyyMMddHHmmss and compared with the current time converted to
     * UTC, so both sides are in UTC; -1 is returned when parsing fails.
     */
    private int getOverdueDay(String endTime) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMddHHmmss");
        Date endDate;
        int daysBetween = -1;
        try {
            endDate = formatDate.parse(endTime);
            Logger.d(TAG, "getOverdueDay | endDate = " + endDate);
            Date curDate = TimeUtil.convertCurrentTimeToUTCTime(new Date());
            Logger.d(TAG, "getOverdueDay | curDate = " + curDate);
            daysBetween = TimeUtil.daysBetween(endDate, curDate);
        } catch (ParseException e) {
            Logger.e(TAG, "getExpiringDay has exception:" + e);
        }
        return daysBetween;
    }
}
