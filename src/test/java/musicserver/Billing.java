package musicserver;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/**
 * The tests' way to leave the running server stand-in as a paid order would (its billing answers
 * every order unpaid): each of its users subscribed to a package, or with a tone in the tone box.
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
}
