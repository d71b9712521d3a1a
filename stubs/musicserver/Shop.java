/*
 * Part of the stand-in for the app's content/account server (stubs/musicserver): play and download
 * URLs, prices, cart, packages, vouchers and ring-back tones. It is a billing stand-in: every order
 * (songs, cart, gifts, tones, packages) answers unpaid, so nothing is ever bought or subscribed, and
 * streaming without a package gets the preview clip.
 */
package musicserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Shop
{
    static final String UNPAID = "payment not completed";

    private final Catalogue mCatalogue;

    private final Accounts mAccounts;

    private int mTradeSeq;

    private int mCartSeq;

    Shop(Catalogue catalogue, Accounts accounts)
    {
        mCatalogue = catalogue;
        mAccounts = accounts;
    }

    void register(MusicServer server)
    {
        server.on("queryMusicDownURL", this::queryMusicDownURL);
        server.on("queryMusicDownInfo", this::queryMusicDownInfo);
        server.on("queryProductChargePrice", this::queryProductChargePrice);
        server.on("orderMusicProductEx", this::orderMusicProductEx);
        server.on("batchOrderMusicProduct", this::batchOrderMusicProduct);
        server.on("presentMusicProduct", this::presentMusicProduct);
        server.on("addBucketInfo", this::addBucketInfo);
        server.on("queryBucketInfo", this::queryBucketInfo);
        server.on("delBucketInfo", this::delBucketInfo);
        server.on("querySalesInfo", this::querySalesInfo);
        server.on("getServiceUserInfo", this::getServiceUserInfo);
        server.on("orderServiceProduct", this::orderServiceProduct);
        server.on("disorderServiceProduct", this::disorderServiceProduct);
        server.on("activateVoucher", this::activateVoucher);
        server.on("queryAssetsNum", this::queryAssetsNum);
        server.on("queryRbtColContent", this::queryRbtColContent);
        server.on("queryTone", this::queryTone);
        server.on("queryInboxTone", this::queryInboxTone);
        server.on("querySetting", this::querySetting);
        server.on("addSetting", this::addSetting);
        server.on("delSetting", this::delSetting);
        server.on("delInboxTone", this::delInboxTone);
    }

    // ---- products ----

    /** {name, type, price} of a song (provision code), album or tone; null if unknown. */
    private String[] product(String code)
    {
        Map<String, Object> song = mCatalogue.songForProvision(code);
        if (song == null)
        {
            song = mCatalogue.mSongs.get(code);
        }
        if (song != null)
        {
            return new String[] {Catalogue.s(song, "name"), "152", Catalogue.s(song, "price")};
        }
        Map<String, Object> album = mCatalogue.mAlbums.get(code);
        if (album != null)
        {
            return new String[] {Catalogue.s(album, "name"), "105", Catalogue.s(album, "price")};
        }
        Map<String, Object> tone = mCatalogue.mTones.get(code);
        if (tone != null)
        {
            return new String[] {Catalogue.s(tone, "name"), "153", Catalogue.s(tone, "price")};
        }
        return null;
    }

    private boolean streamingAllowed(Accounts.User user)
    {
        for (Map<String, Object> sub : user == null ? new ArrayList<Map<String, Object>>() : user.mSubscriptions)
        {
            Map<?, ?> service = (Map<?, ?>) sub.get("musicServiceInfo");
            if ("1".equals(service.get("onlineStreaming")) && Catalogue.utcNow().compareTo((String) sub.get("endTime")) < 0)
            {
                return true;
            }
        }
        return false;
    }

    void queryMusicDownURL(MusicServer.Call call)
    {
        List<String> codes = call.list("provisionCodes");
        Map<String, Object> song = codes.isEmpty() ? null : mCatalogue.songForProvision(codes.get(0));
        if (song == null)
        {
            call.fail(MusicServer.FAILED, "unknown content");
            return;
        }
        String urlType = call.str("urlType");
        Accounts.User user = mAccounts.caller(call);
        String audio = Catalogue.s(song, "audio");
        String granted;
        String url;
        if ("1".equals(urlType))
        {
            String transaction = call.str("transactionID");
            boolean bought = false;
            for (Map<String, Object> p : user == null ? new ArrayList<Map<String, Object>>() : user.mPurchases)
            {
                bought |= transaction != null && transaction.equals(p.get("transactionID"));
            }
            if (!bought)
            {
                call.fail(MusicServer.FAILED, "not purchased");
                return;
            }
            granted = "1";
            url = call.url("audio/" + audio);
        }
        else if ("2".equals(urlType) && streamingAllowed(user))
        {
            granted = "2";
            url = call.url("audio/" + audio);
        }
        else
        {
            granted = "3";
            url = call.url("clip/" + audio);
        }
        call.put("serverURL", Catalogue.single(url));
        call.put("urlType", Catalogue.single(granted));
        call.put("tradeID", Catalogue.single("T" + (++mTradeSeq)));
        call.put("forceMarkeTingFlag", Catalogue.single("0"));
        call.put("recordSum", Integer.valueOf(1));
    }

    void queryMusicDownInfo(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String operateType = call.str("operateType");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : user.mPurchases)
        {
            if (operateType == null || operateType.equals(p.get("operateType")))
            {
                all.add(p);
            }
        }
        call.put("recordSum", Integer.valueOf(all.size()));
        call.put("musicdownInfoList", call.page(all));
    }

    void queryProductChargePrice(MusicServer.Call call)
    {
        String code = call.str("productCode");
        String[] p = product(code);
        if (p == null)
        {
            call.fail(MusicServer.FAILED, "unknown product");
            return;
        }
        call.put("musicProductInfo", Catalogue.map("productCode", code, "productName", p[0], "productType", p[1],
            "provisionCodes", Catalogue.single(code), "price", p[2], "realPrice", p[2], "discount", "100",
            "productProvisionCode", code, "purchaseFlag", Integer.valueOf(0)));
    }

    /** The order checks the user and the product, and the password when one is sent; payment never completes. */
    private boolean checkOrder(MusicServer.Call call, Accounts.User user, List<String> products)
    {
        for (String code : products)
        {
            if (product(code) == null)
            {
                call.fail(MusicServer.FAILED, "unknown product " + code);
                return false;
            }
        }
        String checkCode = call.str("checkCode");
        if (checkCode != null && checkCode.length() > 0 && !checkCode.equals(user.mPassword))
        {
            call.fail(MusicServer.AUTH_FAILED, "wrong password");
            return false;
        }
        System.out.println("[billing] order by user " + user.mInternalId + " of " + products + ": " + UNPAID);
        call.fail(MusicServer.FAILED, UNPAID);
        return true;
    }

    void orderMusicProductEx(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String code = call.str("productCode");
        if (code == null)
        {
            code = call.str("toneCode");
        }
        checkOrder(call, user, Collections.singletonList(code == null ? "" : code));
    }

    void batchOrderMusicProduct(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        List<String> codes = call.list("productCodes");
        if (codes.isEmpty())
        {
            call.fail(MusicServer.FAILED, "nothing to order");
            return;
        }
        if (checkOrder(call, user, codes))
        {
            List<Object> results = new ArrayList<Object>();
            for (String code : codes)
            {
                results.add(Catalogue.map("returnObjects", Catalogue.map("key", code, "result",
                    Catalogue.map("resultCode", call.mResultCode, "resultMessage", call.mResultMessage)),
                    "transactionList", new ArrayList<Object>()));
            }
            call.put("batchOrderMusicProductResultList", results);
        }
    }

    void presentMusicProduct(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        List<String> receivers = call.list("acceptUserIDs");
        if (receivers.isEmpty())
        {
            call.fail(MusicServer.FAILED, "no receiver");
            return;
        }
        if (checkOrder(call, user, Collections.singletonList(String.valueOf(call.str("productCode")))))
        {
            List<Object> results = new ArrayList<Object>();
            for (String receiver : receivers)
            {
                results.add(Catalogue.map("userID", Catalogue.map("id", receiver, "type", Accounts.PHONE),
                    "transactionList", new ArrayList<Object>()));
            }
            call.put("presentMusicProductResultList", results);
        }
    }

    // ---- cart ----

    void addBucketInfo(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String code = call.str("productCode");
        if (code == null || product(code) == null)
        {
            call.fail(MusicServer.FAILED, "unknown product");
            return;
        }
        if (user.mCart.containsKey(code))
        {
            call.fail(MusicServer.FAILED, "already in the cart");
            return;
        }
        user.mCart.put(code, new String[] {call.str("contentType"), call.str("contentCode"), Catalogue.utcNow(),
            "b" + (++mCartSeq)});
    }

    void queryBucketInfo(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<String, String[]> e : user.mCart.entrySet())
        {
            String[] v = e.getValue();
            Map<String, Object> song = mCatalogue.songForProvision(e.getKey());
            if (song == null)
            {
                song = mCatalogue.mSongs.get(v[1]);
            }
            out.add(Catalogue.map("bucketContentID", v[3], "contentType", v[0], "productCode", e.getKey(), "contentID",
                v[1], "recordTime", v[2], "musicContent", song == null ? null : mCatalogue.musicContent(call, song)));
        }
        call.put("recordSum", Integer.valueOf(out.size()));
        call.put("bucketContentList", out);
    }

    void delBucketInfo(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        int removed = 0;
        for (String code : call.list("productCodes"))
        {
            removed += user.mCart.remove(code) != null ? 1 : 0;
        }
        if (removed == 0)
        {
            call.fail(MusicServer.FAILED, "not in the cart");
        }
    }

    /** No sales promotions run on this server. */
    void querySalesInfo(MusicServer.Call call)
    {
        call.put("buketSalesInfos", new ArrayList<Object>());
    }

    // ---- packages, vouchers, assets ----

    private Map<String, Object> serviceInfo(Map<String, Object> p)
    {
        return Catalogue.map("serviceID", Catalogue.s(p, "serviceID"), "serviceName", Catalogue.s(p, "serviceName"),
            "price", Catalogue.s(p, "price"), "packageType", Catalogue.s(p, "packageType"), "packageCycle", "1",
            "cycleDays", Catalogue.s(p, "cycleDays"), "packageStyle", "1", "description", Catalogue.s(p, "description"),
            "relativeTime", Catalogue.s(p, "cycleDays"), "relativeUnit", "1", "orderAgainFlag", "1",
            "allowOfflineStream", Catalogue.s(p, "allowOfflineStream"), "onlineStreaming",
            Catalogue.s(p, "onlineStreaming"), "contractPackage", "0", "rbtFlag", "0", "ruleList",
            new ArrayList<Object>());
    }

    void getServiceUserInfo(MusicServer.Call call)
    {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        if ("1".equals(call.str("ownFlag")))
        {
            Accounts.User user = mAccounts.session(call);
            if (user == null)
            {
                return;
            }
            all.addAll(user.mSubscriptions);
        }
        else
        {
            for (Map<String, Object> p : mCatalogue.mPackages.values())
            {
                all.add(Catalogue.map("orderTimes", "0", "musicServiceInfo", serviceInfo(p)));
            }
        }
        call.put("recordSum", Integer.valueOf(all.size()));
        call.put("userServiceList", call.page(all));
    }

    void orderServiceProduct(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String id = call.str("serviceID");
        if (!mCatalogue.mPackages.containsKey(id))
        {
            call.fail(MusicServer.FAILED, "unknown package");
            return;
        }
        String checkCode = call.str("checkCode");
        if (checkCode != null && checkCode.length() > 0 && !checkCode.equals(user.mPassword))
        {
            call.fail(MusicServer.AUTH_FAILED, "wrong password");
            return;
        }
        System.out.println("[billing] subscription by user " + user.mInternalId + " to " + id + ": " + UNPAID);
        call.fail(MusicServer.FAILED, UNPAID);
    }

    void disorderServiceProduct(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String id = call.str("serviceID");
        String orderId = call.str("packageOrderID");
        for (Map<String, Object> sub : user.mSubscriptions)
        {
            if (id != null && id.equals(((Map<?, ?>) sub.get("musicServiceInfo")).get("serviceID"))
                || orderId != null && orderId.equals(sub.get("packageOrderID")))
            {
                user.mSubscriptions.remove(sub);
                return;
            }
        }
        call.fail(MusicServer.FAILED, "not subscribed");
    }

    /** Vouchers come only with paid orders, and none is ever paid here: every code is unknown. */
    void activateVoucher(MusicServer.Call call)
    {
        if (mAccounts.session(call) != null)
        {
            call.fail(MusicServer.FAILED, "voucher code not valid");
        }
    }

    void queryAssetsNum(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        int songs = 0;
        int gifts = 0;
        for (Map<String, Object> p : user.mPurchases)
        {
            songs += "4".equals(p.get("operateType")) ? 1 : 0;
            gifts += "3".equals(p.get("operateType")) ? 1 : 0;
        }
        List<Object> out = new ArrayList<Object>();
        out.add(Catalogue.map("key", "song", "value", String.valueOf(songs)));
        out.add(Catalogue.map("key", "gift", "value", String.valueOf(gifts)));
        out.add(Catalogue.map("key", "rbt", "value", String.valueOf(user.mTones.size())));
        out.add(Catalogue.map("key", "cart", "value", String.valueOf(user.mCart.size())));
        out.add(Catalogue.map("key", "voucher", "value", "0"));
        out.add(Catalogue.map("key", "credit", "value", "0"));
        call.put("assertNums", out);
    }

    // ---- ring-back tones ----

    private Map<String, Object> toneInfo(MusicServer.Call call, Map<String, Object> tone)
    {
        String code = Catalogue.s(tone, "code");
        return Catalogue.map("toneCode", code, "toneID", code, "category", Catalogue.s(tone, "category"),
            "categoryName", Catalogue.s(tone, "categoryName"), "price", Catalogue.s(tone, "price"),
            "tonePreListenAddress", call.url("audio/" + Catalogue.s(tone, "audio")), "toneName",
            Catalogue.s(tone, "name"), "singerName", Catalogue.s(tone, "singer"), "info", Catalogue.s(tone, "name"),
            "status", "1", "relativeTime", "30", "orderTimes", "0", "carrierType", "1", "columnType",
            Catalogue.s(tone, "columnType"), "updateTime", "20250101000000", "pictureInfo",
            mCatalogue.picture(call, "tone"));
    }

    void queryRbtColContent(MusicServer.Call call)
    {
        String columnType = call.str("columnType");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tone : mCatalogue.mTones.values())
        {
            if (columnType == null || columnType.equals(Catalogue.s(tone, "columnType")))
            {
                all.add(tone);
            }
        }
        call.putPage("recordSum", "rbtColumnInfoList", all, tone -> toneInfo(call, tone));
    }

    void queryTone(MusicServer.Call call)
    {
        String code = call.str("toneCode");
        String name = call.str("toneName");
        String singer = call.str("singerName");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tone : mCatalogue.mTones.values())
        {
            if ((code == null || code.equals(Catalogue.s(tone, "code"))) && contains(tone, "name", name)
                && contains(tone, "singer", singer))
            {
                all.add(tone);
            }
        }
        call.putPage("recordSum", "toneInfos", all, tone -> toneInfo(call, tone));
    }

    private static boolean contains(Map<String, Object> item, String key, String word)
    {
        return word == null || Catalogue.s(item, key).toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    void queryInboxTone(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        call.put("recordSum", Integer.valueOf(user.mTones.size()));
        call.put("toneInfos", call.page(user.mTones));
    }

    void querySetting(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        call.put("recordSum", Integer.valueOf(user.mSettings.size()));
        call.put("settingInfos", call.page(user.mSettings));
    }

    /** A tone can be set only from the user's tone box, which fills only by paid orders. */
    void addSetting(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        List<String> codes = call.list("toneCodes");
        if (codes.isEmpty())
        {
            call.fail(MusicServer.FAILED, "no tone given");
            return;
        }
        for (String code : codes)
        {
            boolean owned = false;
            for (Map<String, Object> tone : user.mTones)
            {
                owned |= code.equals(tone.get("toneCode"));
            }
            if (!owned)
            {
                call.fail(MusicServer.FAILED, "tone " + code + " is not in your tone box");
                return;
            }
        }
        String id = "s" + (++mTradeSeq);
        user.mSettings.add(Catalogue.map("settingID", id, "setType", "2", "callerNumber", "", "loopType", "1",
            "timeType", "1", "setTime", Catalogue.utcNow(), "status", "1", "toneCodes", codes));
        call.put("settingId", id);
    }

    void delSetting(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String id = call.str("settingID");
        for (Map<String, Object> setting : user.mSettings)
        {
            if (id != null && id.equals(setting.get("settingID")))
            {
                user.mSettings.remove(setting);
                return;
            }
        }
        call.fail(MusicServer.FAILED, "no such setting");
    }

    void delInboxTone(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        List<Object> results = new ArrayList<Object>();
        int removed = 0;
        for (String personID : call.list("personIDList"))
        {
            Map<String, Object> found = null;
            for (Map<String, Object> tone : user.mTones)
            {
                found = personID.equals(tone.get("personID")) ? tone : found;
            }
            boolean ok = found != null && user.mTones.remove(found);
            removed += ok ? 1 : 0;
            results.add(Catalogue.map("key", personID, "result", Catalogue.map("resultCode",
                ok ? MusicServer.SUCCESS : MusicServer.FAILED, "resultMessage", ok ? "deleted" : "no such tone")));
        }
        call.put("returnObjects", results);
        if (removed == 0)
        {
            call.fail(MusicServer.FAILED, "no such tone");
        }
    }
}
