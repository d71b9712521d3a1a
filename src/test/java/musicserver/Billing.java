package musicserver;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The tests' way to leave the running server stand-in as a paid order would (its billing answers
 * every order unpaid): each of its users subscribed to a package, with a tone in the tone box, with
 * a song bought, or with a song sent or received as a gift.
 */
public final class Billing {

    private static final String END = "20991231000000";

    private Billing() {
    }

    public static void subscribe(String packageId) throws Exception {
        MusicServer server = MusicServer.start(0);
        Catalogue catalogue = ReflectionHelpers.getField(server, "mCatalogue");
        Object service = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(server, "mShop"),
                "serviceInfo", ClassParameter.from(Map.class, catalogue.mPackages.get(packageId)));
        for (Accounts.User user : ReflectionHelpers.<Accounts>getField(server, "mAccounts").allUsers()) {
            user.mSubscriptions.add(Catalogue.map("orderTimes", "1", "expiredStatus", "0", "beginTime",
                    Catalogue.utcNow(), "endTime", END, "packageOrderID", "o-" + packageId, "musicServiceInfo",
                    service));
        }
    }

    public static void buyTone(String toneCode) throws Exception {
        MusicServer server = MusicServer.start(0);
        Map<String, Object> tone = ReflectionHelpers.<Catalogue>getField(server, "mCatalogue").mTones.get(toneCode);
        for (Accounts.User user : ReflectionHelpers.<Accounts>getField(server, "mAccounts").allUsers()) {
            user.mTones.add(Catalogue.map("toneCode", toneCode, "toneID", toneCode, "toneName", Catalogue.s(tone,
                    "name"), "singerName", Catalogue.s(tone, "singer"), "price", Catalogue.s(tone, "price"), "status",
                    "1", "personID", "person-" + toneCode, "availableDateTime", END));
        }
    }

    /** A song bought: listed among the purchases, and its full track downloads by the transaction. */
    public static void buySong(String musicCode) throws Exception {
        addPurchase(musicCode, "4", "t-" + musicCode, "contentCode", musicCode);
    }

    /** A song sent as a gift to the friend's number: listed among the gifts sent. */
    public static void sendGift(String musicCode, String friend) throws Exception {
        addPurchase(musicCode, "2", "g-" + musicCode, "acceptUserAccount", friend);
    }

    /** A song received as a gift from the sender's number: listed among the gifts received, sent now. */
    public static void receiveGift(String musicCode, String sender) throws Exception {
        addPurchase(musicCode, "3", "r-" + musicCode, "sendUserAccount", sender);
    }

    /** Each user's record of the song as an order of this type leaves it, with the one field the type adds. */
    private static void addPurchase(String musicCode, String operateType, String transaction, String key, String value)
            throws Exception {
        MusicServer server = MusicServer.start(0);
        Map<String, Object> content = musicContent(server, musicCode);
        String code = Catalogue.provisionCode(Catalogue.s(content, "musicCode"));
        for (Accounts.User user : ReflectionHelpers.<Accounts>getField(server, "mAccounts").allUsers()) {
            Map<String, Object> purchase = Catalogue.map("musicContent", content, "operateType", operateType,
                    "transactionID", transaction, "musicType", "152", "productType", "152", "productCode", code,
                    "productProvisionCode", code, "provisionCode", code, "downTime", Catalogue.utcNow(), "validTime",
                    END, "limitTimes", "3", "validDownTimes", "3");
            purchase.put(key, value);
            user.mPurchases.add(purchase);
        }
    }

    /** The song as the running server describes it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> musicContent(MusicServer server, String musicCode) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/queryMusicContentInfo").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(Json.write(Catalogue.map("musicCode", musicCode)).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            Map<String, Object> answer = Json.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return (Map<String, Object>) ((List<Object>) answer.get("musicContentList")).get(0);
        }
    }
}
