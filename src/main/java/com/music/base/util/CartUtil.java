/*
 * Prices a shopping cart of tracks by choosing between sales rules that depend on the song count
 * and a subscription package discount. sortByNumber puts the rules in ascending song-count order,
 * which matchBucketSalesInfo relies on to find the rule for a given count and its neighbours.
 * computeRealPriceByBucketSaleInfo then compares the chosen rule's price with the package price
 * and keeps the lower one. Both price paths start from computeTotalPrice, the sum of full-track
 * prices. The subscription logic is fetched once, when the single lazily created instance is
 * built.
 */
package com.music.base.util;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.BucketContentInfo;
import com.huawei.musicsdk.request.bean.BuketSalesInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.SalesRuleInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceRuleInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cart data
 *
 */
public class CartUtil {
    private static final String TAG = "CartUtil";

    private static CartUtil instance;

    /**
     * Supplies the package checks used only by the music club price path.
     */
    private SubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.SubscripionLogic);

    public static CartUtil getInstance() {
        if (null == instance) {
            instance = new CartUtil();
        }
        return instance;
    }

    /**
     * Sort each discount in the shopping cart according to quantity
     *
     */
    public List<BuketSalesInfo> sortByNumber(List<BuketSalesInfo> bucketSalesInfo) {

        // Sorts the given list in place and returns that same list. Null entries sort first, and
        // entries with equal song numbers compare as 0.
        Collections.sort(bucketSalesInfo, new Comparator<BuketSalesInfo>() {
            @Override
            public int compare(BuketSalesInfo object1, BuketSalesInfo object2) {
                int result = 0;
                if (object1 == null && object2 == null) {
                    result = 0;
                } else if (object1 == null) {
                    result = -1;
                } else if (object2 == null) {
                    result = 1;
                } else {
                    // An entry without a rule still takes part, passing a null song number to
                    // getIntValue.
                    String songNum1 =
                        object1.getSalesRuleInfo() == null ? null : object1.getSalesRuleInfo().getSongNumber();
                    String songNum2 =
                        object2.getSalesRuleInfo() == null ? null : object2.getSalesRuleInfo().getSongNumber();
                    if (StringProcess.getIntValue(songNum1) > StringProcess.getIntValue(songNum2)) {
                        result = 1;
                    } else if (StringProcess.getIntValue(songNum1) < StringProcess.getIntValue(songNum2)) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                }
                return result;
            }
        });
        return bucketSalesInfo;
    }

    /**
     * Finds the sale rule matching the content count, plus its neighbours in the sorted list.
     *
     * @param bucketSalesInfo
     * @param contentNumber
     * @return the match result
     *
     */
    public static BucketMatchResult matchBucketSalesInfo(List<BuketSalesInfo> bucketSalesInfo, int contentNumber) {
        BucketMatchResult result = new BucketMatchResult();
        // A null list yields a result with all three fields null.
        if (null == bucketSalesInfo) {
            return result;
        }

        int matchedIndex = -1;
        int backIndex = -1;

        // Expects the list in ascending song-number order. With numbers [3, 5, 10]: 5 matches 5
        // with neighbours 3 and 10; 7 falls back to 5, again with 3 and 10; 2 matches nothing,
        // with only back set to 3; 12 matches 10, with previous 5 and no back.
        for (int i = 0; i < bucketSalesInfo.size(); i++) {
            BuketSalesInfo b = bucketSalesInfo.get(i);
            // Skipped entries are never matched. A skipped last entry also bypasses the last-index
            // check below.
            if (b == null || null == b.getSalesRuleInfo()) {
                continue;
            }

            if (contentNumber == StringProcess.getIntValue(b.getSalesRuleInfo().getSongNumber())) {
                matchedIndex = i;
                // When a match is found, wrapMatchedResult rebuilds both neighbours from
                // matchedIndex, so backIndex only matters when nothing matched.
                if (i < bucketSalesInfo.size() - 1) {
                    backIndex = i + 1;
                }
                break;
            }

            // The first rule needing more songs than the cart holds ends the search, and the rule
            // before it becomes the match.
            if (contentNumber < StringProcess.getIntValue(b.getSalesRuleInfo().getSongNumber())) {
                backIndex = i;
                if (i > 0) {
                    matchedIndex = i - 1;
                }
                break;
            }

            // A count above every rule's number matches the last rule.
            if (i == bucketSalesInfo.size() - 1) {
                matchedIndex = i;
            }
        }

        wrapMatchedResult(bucketSalesInfo, result, matchedIndex, backIndex);

        return result;
    }

    private static void wrapMatchedResult(List<BuketSalesInfo> bucketSalesInfo, BucketMatchResult result,
            int matchedIndex, int backIndex) {
        if (matchedIndex != -1) {
            result.setMatchedBucketSaleInfo(bucketSalesInfo.get(matchedIndex));

            if (matchedIndex >= 1) {
                result.setPreviousBucketSaleInfo(bucketSalesInfo.get(matchedIndex - 1));
            }

            if (matchedIndex < bucketSalesInfo.size() - 1) {
                result.setBackBucketSaleInfo(bucketSalesInfo.get(matchedIndex + 1));
            }
        } else if (backIndex != -1) {
            if (backIndex >= 1) {
                result.setPreviousBucketSaleInfo(bucketSalesInfo.get(backIndex - 1));
            }
            result.setBackBucketSaleInfo(bucketSalesInfo.get(backIndex));
        } else if (bucketSalesInfo.size() > 0) {
            result.setPreviousBucketSaleInfo(bucketSalesInfo.get(bucketSalesInfo.size() - 1));
        }
    }

    /**
     * Takes the lower of the cart discount price and the music club price.
     *
     * @param matchedSaleInfo
     * @param selectedBucketContent
     * @return the total price and the discount type used
     *
     */
    public PriceComputeResult computeRealPriceByBucketSaleInfo(BuketSalesInfo matchedSaleInfo,
            List<BucketContentInfo> selectedBucketContent) {
        PriceComputeResult result = new PriceComputeResult();

        float priceDiscountBySaleInfo = computeRealPriceByBucketSaleInfo(selectedBucketContent, matchedSaleInfo);
        result.setDiscountType(PriceComputeResult.CART_DISCOUNT);
        float totalPrice = priceDiscountBySaleInfo;

        float priceDiscountByMusicDiscount = computeRealPriceByMusicClubDiscount(selectedBucketContent);
        // The club price replaces the cart price only when strictly lower, so a tie keeps
        // CART_DISCOUNT.
        if (totalPrice > priceDiscountByMusicDiscount) {
            totalPrice = priceDiscountByMusicDiscount;
            result.setDiscountType(PriceComputeResult.MUSIC_CLUB_DISCOUNT);
        }
        result.setTotalPrice(totalPrice);
        return result;
    }

    private float computeRealPriceByMusicClubDiscount(List<BucketContentInfo> selectedBucketContent) {
        float orgiPrice = computeTotalPrice(selectedBucketContent);
        float priceAfterMusicDiscount = orgiPrice;
        // Without an ordered package, or without a valid package that has rules, the undiscounted
        // total is returned.
        if (!mSubscriptionLogic.isOrderPackage()) {
            return orgiPrice;
        }

        UserOrderServiceInfo userPackage = null;
        UserOrderServiceInfo validPackage = mSubscriptionLogic.getCurrentValidPackage();
        if (validPackage == null) {
            return orgiPrice;
        } else {
            userPackage = validPackage;
        }

        if (null == userPackage || null == userPackage.getUserOrderServiceRuleList()
                || userPackage.getUserOrderServiceRuleList().isEmpty()) {
            return orgiPrice;
        }

        Float musicCulDiscount = null;
        try {
            // Only the first rule's discount is used, read as a percentage of the total. A missing
            // or unparsable value is logged and leaves the total unchanged.
            musicCulDiscount = Float.valueOf(
                    userPackage.getUserOrderServiceRuleList().get(0).getDiscount());
        } catch (Exception e) {
            Logger.d(TAG, e);
        }

        if (musicCulDiscount != null) {
            // new BigDecimal(float) uses the float's exact binary value, and the result is rounded
            // HALF_UP to 2 places. For example, 12.00 with discount 80 gives 9.60.
            BigDecimal priceBg = new BigDecimal(orgiPrice);
            BigDecimal discountBg = new BigDecimal(musicCulDiscount);
            BigDecimal percentBg = new BigDecimal(100);
            BigDecimal result = priceBg.multiply(discountBg).divide(percentBg, 2, RoundingMode.HALF_UP);
            priceAfterMusicDiscount = result.floatValue();
        }

        return priceAfterMusicDiscount;
    }

    private float computeRealPriceByBucketSaleInfo(List<BucketContentInfo> selectedBucketContent,
            BuketSalesInfo saleInfo) {
        float orgiPrice = computeTotalPrice(selectedBucketContent);
        float priceAfterMusicDiscount = orgiPrice;
        Float price = priceAfterMusicDiscount;

        // Without a rule the undiscounted total is returned.
        if (saleInfo == null) {
            return price;
        }
        SalesRuleInfo saleRuleInfo = saleInfo.getSalesRuleInfo();
        if (null == saleRuleInfo) {
            return price;
        }

        Float uiprice = null;
        if (saleRuleInfo.getUniPrice() != null) {
            try {
                uiprice = Float.valueOf(saleRuleInfo.getUniPrice());
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        // The unit price caps the total only when it is lower.
        if (uiprice != null && price > uiprice) {
            price = uiprice;
        }

        // discount price
        BigDecimal priceBg = new BigDecimal(orgiPrice);
        // Like the unit price, a missing or unparsable discount is logged and leaves the price
        // as it is. For example, a total of 12.00, unit price 9
        // and discount 70 give 8.40.
        try {
            // The discount applies to the original total, not to the unit-price cap, and the lower
            // of the two results wins. new BigDecimal(String) throws on a null or non-numeric
            // discount, which the catch absorbs.
            BigDecimal discountBg = new BigDecimal(saleRuleInfo.getDiscount());
            BigDecimal percentBg = new BigDecimal(100);
            BigDecimal result = priceBg.multiply(discountBg).divide(percentBg, 2, RoundingMode.HALF_UP);
            if (price > result.floatValue()) {
                price = result.floatValue();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        return price;
    }

    /**
     * Use BigDecimal to add the full track prices of the incoming bucket contents
     *
     * @param bucketcontentinfo
     * @return the total price, 0 if the list is null
     *
     */
    public float computeTotalPrice(List<BucketContentInfo> bucketcontentinfo) {
        if (null == bucketcontentinfo) {
            return 0f;
        }

        BigDecimal priceTotal = new BigDecimal(0);
        for (BucketContentInfo item : bucketcontentinfo) {
            // Items without content or without a full-track product add nothing.
            MusicContent musicContent = item.getMusicContent();
            if (musicContent == null) {
                continue;
            }

            MusicProductInfo singleMusicProductInfo = AppTool.getProductInfo(musicContent,
                    GlobalConstants.MusicConstants.MusicType.FullTrack);
            if (null == singleMusicProductInfo) {
                continue;
            }

            String mPrice = singleMusicProductInfo.getPrice();
            float p = 0;
            try {
                // An unparsable or null price is logged and counts as 0. For example, prices
                // "1.99", "abc" and "2.5" total about 4.49, since each float keeps its binary
                // value.
                p = Float.valueOf(mPrice);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            priceTotal = priceTotal.add(new BigDecimal(p));
        }
        return priceTotal.floatValue();

    }

    /**
     * Holds the chosen price and which discount produced it. totalPrice stays 0 until it is set.
     */
    public static class PriceComputeResult {
        public final static int CART_DISCOUNT = 0x01;

        public final static int MUSIC_CLUB_DISCOUNT = 0x02;

        private int discountType;

        private float totalPrice;

        public PriceComputeResult() {
            discountType = CART_DISCOUNT;
        }

        public float getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(float totalPrice) {
            this.totalPrice = totalPrice;
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

    }

    /**
     * Holds the matched rule and its neighbours in the sorted list. Any of the three may be null,
     * and the has and isMatched methods check for that.
     */
    public static class BucketMatchResult {
        private BuketSalesInfo matchedBucketSaleInfo;

        private BuketSalesInfo previousBucketSaleInfo;

        private BuketSalesInfo backBucketSaleInfo;

        public BuketSalesInfo getMatchedBucketSaleInfo() {
            return matchedBucketSaleInfo;
        }

        public void setMatchedBucketSaleInfo(BuketSalesInfo matchedBucketSaleInfo) {
            this.matchedBucketSaleInfo = matchedBucketSaleInfo;
        }

        public BuketSalesInfo getPreviousBucketSaleInfo() {
            return previousBucketSaleInfo;
        }

        public void setPreviousBucketSaleInfo(BuketSalesInfo previousBucketSaleInfo) {
            this.previousBucketSaleInfo = previousBucketSaleInfo;
        }

        public BuketSalesInfo getBackBucketSaleInfo() {
            return backBucketSaleInfo;
        }

        public void setBackBucketSaleInfo(BuketSalesInfo backBucketSaleInfo) {
            this.backBucketSaleInfo = backBucketSaleInfo;
        }

        public boolean isMatched() {
            return matchedBucketSaleInfo != null;
        }

        public boolean hasPrevoiusSaleInfo() {
            return previousBucketSaleInfo != null;
        }

        public boolean hasBackSaleInfo() {
            return backBucketSaleInfo != null;
        }
    }
}
