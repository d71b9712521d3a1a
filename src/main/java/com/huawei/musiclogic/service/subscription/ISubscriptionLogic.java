package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.List;

public interface ISubscriptionLogic extends ILogicBase {
    /**
     * The valid status is the string "0", the same value as ACCEPT_DEF_RBT_N, so the two are told
     * apart only by where they are used.
     */
    String PACKAGE_STATUS_VALID = "0";
    /**
     * Both flags are strings, not booleans, so compare them with equals.
     */
    public static final String ACCEPT_DEF_RBT_Y = "1";
    public static final String ACCEPT_DEF_RBT_N = "0";
    /**
     * The same text as the orderPackage method name.
     */
    String METHOD_ORDERPACKAGE = "orderPackage";

    //Interface for querying the package VALID by default
    /**
     * getValidFreePackage
     *
     * @return UserOrderServiceInfo
     */
    UserOrderServiceInfo getValidFreePackage();

    /**
     * getPaymentValidPackage
     *
     * @return UserOrderServiceInfo
     */
    UserOrderServiceInfo getPaymentValidPackage();

    /**
     * getCurrentValidPackage
     *
     * @return UserOrderServiceInfo
     */
    UserOrderServiceInfo getCurrentValidPackage();


    //Interface for querying whether the package is in effect.

    /**
     * isValidByServerStatus
     *
     * @param userOrderServiceInfo
     * @return
     * @Summary: Interface for querying whether the package status is valid.
     */
    boolean isValidByServerStatus(UserOrderServiceInfo userOrderServiceInfo);

    /**
     * isPackageValid
     *
     * @param userOrderServiceInfo
     * @return boolean
     * @Summary: This interface is used to query whether a package is in the valid period.
     */
    boolean isPackageValid(UserOrderServiceInfo userOrderServiceInfo);

    /**
     * getOrderedFreePackage
     *
     * @return
     * @Summary: Whether attribute of current order is freebie ACTIVE (0) or not; It is ordered
     * days on a calendar when connection time expires
     */
    UserOrderServiceInfo getOrderedFreePackage();

    /**
     * getOrderedPurchasePackage
     *
     * @return
     * @Summary: Whether the attribute of current order is ACTIVE (0) Charge package or not; It is ordered days on a
     * calendar when connection time expires
     */
    UserOrderServiceInfo getOrderedPurchasePackage();


    boolean isContractPackageValid(UserOrderServiceInfo userOrderServiceInfo);

    //Interfaces Related to my music club


    /**
     * getOrderedPackage
     *
     * @param aUserOrderServiceInfo
     * @return
     * @Summary: Interface for obtaining the music package information purchased by a user
     */
    UserOrderServiceInfo getOrderedPackageInfo(UserOrderServiceInfo aUserOrderServiceInfo);

    /**
     * queryFlag and expireStatus line up with the SERVICEUSERINFO_QUERYFLAG_* values (1 all, 2
     * voucher) and the SERVICEUSERINFO_EXPIREDSTATUS_* values (0 unexpired, 1 expired, 2 all) in
     * GlobalConstants.SubScriptionConstants; startRow and pageSize page the result.
     */
    void getOrderedPackages(CommonInput input, int queryFlag, int startRow, int pageSize, int expireStatus);

    void queryOrderedPackages(CommonInput input);

    List<UserOrderServiceInfo> getOrderedPackages();

    boolean isOrderOnlineStreamingPackage();

    boolean isOrderOfflinePackage();

    boolean isOrderPackageWithoutFree();

    boolean isOrderPackage();

    UserOrderServiceInfo getMusicPackagesById(String id);

    //Some verification

    /**
     * whether "suspended" dialog to alert the user or not
     */
    boolean isShowNoPkgDialog();

    boolean isShowSaveAvailablePckTips();


    void queryAvailablePackages(CommonInput input);

    //Subscribe to the package

    /**
     * orderPackage
     */
    void orderPackage(CommonInput input, String userSerialNo);

    void orderPackage(CommonInput input, String userSerialNo, String validateCode);

    /**
     * isDefaultRBT is a string flag, so pass ACCEPT_DEF_RBT_Y ("1") or ACCEPT_DEF_RBT_N ("0")
     * rather than any other text.
     */
    void orderPackage(CommonInput input, String userSerialNo, String validateCode, String isDefaultRBT);

    void orderPackage(CommonInput input, String userSerialNo, String validateCode, String isDefaultRBT, boolean isPrepaid, boolean isCancelGracePeriod);

    /**
     * This is the widest overload. It adds packageExp before the two boolean flags, so its
     * argument order differs from the overload above.
     */
    void orderPackage(CommonInput input, String userSerialNo, String validateCode, String isDefaultRBT, String packageExp, boolean isPrepaid, boolean isCancelGracePeriod);

    String getValidPackageDisplayTime();
    //Cancel Packages

    /**
     * disorderPackage
     */
    void disorderPackage(CommonInput input, String userSerialNo);

    void disorderPackage(CommonInput input, String userSerialNo, String userPackageId);

    //Package claim request method
    void queryServiceInfoBag(CommonInput input);


    List<UserOrderServiceInfo> getMyVouchersPackages();

    List<UserOrderServiceInfo> getMyCreditsPackages();

    void queryMyVouchersPackages(CommonInput input);

    void queryMyCreditsPackages(CommonInput input);

    void queryMyVouchersExpiredPkgs(CommonInput input);

    void queryMyCreditsExpiredPkgs(CommonInput input);

    void activateVoucher(CommonInput commonInput, String activatePassword);
}
