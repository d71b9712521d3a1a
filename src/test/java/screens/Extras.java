package screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.List;
import java.util.Vector;

import org.robolectric.RuntimeEnvironment;

class Extras {
    static MusicContent song;
    static UserOrderServiceInfo pkg;
    static final CallbackHoster H = new CallbackHoster();
    static volatile Object[] res;
    static volatile List<?> fetched;

    static CommonInput in() {
        res = null;
        return new CommonInput("scr", new HostedLogicCallback(H) {
            public void onResult(OutputBase o, Object... i) { res = new Object[] {o, i}; }
            public void onPause(PauseReasonType r, String c, Object... i) { res = new Object[] {null, i}; }
            public void onCancel(PauseReasonType r) { }
        });
    }

    static void waitRes() throws Exception {
        for (int i = 0; i < 300 && res == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
    }

    @SuppressWarnings("unchecked")
    static void load() throws Exception {
        IMusicLogic music = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        music.queryMusicsByHot(in());
        waitRes();
        IDataFetching f = (IDataFetching) ((CommonOutput) res[0]).dataFetcher;
        fetched = null;
        f.fetch(new HostedDataFetchingCallback(H) {
            public <T> void onFetch(CommonOutput output, List<T> result) { fetched = result; }
        });
        for (int i = 0; i < 300 && fetched == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        song = (MusicContent) fetched.get(0);
        System.out.println("song " + song.getMusicName() + " " + JsonUtil.musicContentToStr(song));
        ISubscriptionLogic sub = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
        sub.queryAvailablePackages(in());
        waitRes();
        List<UserOrderServiceInfo> pkgs = (List<UserOrderServiceInfo>) ((Object[]) res[1])[0];
        pkg = pkgs.get(0);
        System.out.println("pkg " + JsonUtil.userOrderServiceInfoToStr(pkg));
    }

    static Intent intent(Class<?> cls) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        String n = cls.getSimpleName();
        String sc = song == null ? null : JsonUtil.musicContentToStr(song);
        java.util.ArrayList<String> v = new java.util.ArrayList<String>();
        if ("PldtGiftActivity".equals(n)) {
            java.util.ArrayList<String> c = new java.util.ArrayList<String>();
            c.add("639170000222");
            v.add("Enjoy");
            i.putExtra("music_name", song.getMusicName());
            i.putExtra("acceptUserIDs", c);
            i.putExtra("receiverSMContent", v);
            i.putExtra("productId", song.getMusicCode());
        } else if ("PldtPurchaseActivity".equals(n)) {
            v.add(song.getMusicCode());
            i.putExtra("productIds", v);
            i.putExtra("music_name", song.getMusicName());
        } else if ("PldtMusicClubActivity".equals(n)) {
            i.putExtra("serviceId", pkg.getMusicServiceInfo().getServiceID());
            i.putExtra("serviceName", pkg.getMusicServiceInfo().getServiceName());
        } else if ("PldtChgPswActivity".equals(n)) {
            i.putExtra("page_type", 2);
        } else if ("PlayerMVActivity".equals(n)) {
            i.putExtra("key_musiccontent", sc);
        } else if ("PurchaseDetailActivity".equals(n)) {
            i.putExtra("key_musiccontent", sc);
            i.putExtra("showtype", Integer.parseInt(System.getenv().getOrDefault("SHOWTYPE", "1")));
        } else if ("UpdateClientActivity".equals(n)) {
            i.putExtra("isfromhome", false);
        } else if ("PackageDetailActivity".equals(n)) {
            i.putExtra("is_purchase_type", 0);
            i.putExtra("intent_data_package_info", JsonUtil.userOrderServiceInfoToStr(pkg));
        } else if ("CommentActivity".equals(n)) {
            i.putExtra("param_content_type", IMusicLogic.ContentType.music.value());
            i.putExtra("param_content_id", song.getMusicCode());
            i.putExtra("param_content_name", song.getMusicName());
            i.putExtra("param_comment_score", song.getMusicScore());
            i.putExtra("param_comment_album_name", "Album");
            i.putExtra("param_comment_artist_name", "Artist");
        } else if ("SleepTimerActivity".equals(n)) {
            i.putExtra("time", "11");
        } else if ("ChangePswActivity".equals(n)) {
            i.putExtra("key_type", 2);
        } else if ("MusicClubActivity".equals(n)) {
            i.putExtra("is_not_first_level", true);
        } else if ("FacebookShareActivity".equals(n)) {
            i.putExtra("param_share_desc", "desc");
            i.putExtra("param_share_name", "name");
            i.putExtra("param_share_url", "http://127.0.0.1/x");
        } else if ("TwitterShareActivity".equals(n)) {
            i.putExtra("param_key_shareurl", "http://127.0.0.1/x");
            i.putExtra("param_key_sharemsg", "Listen");
        } else if ("EditNicknameActivity".equals(n)) {
            i.putExtra("key_nickname", "Maria");
        } else if ("VoucherMusicListActivity".equals(n)) {
            i.putExtra("key_voucher_name", "Song Voucher");
            i.putExtra("key_voucher_id", "v1");
            i.putExtra("key_voucher_category_id", System.getenv().getOrDefault("VCAT", "-1"));
            i.putExtra("key_voucher_expired_date", "Valid until 2027-01-01");
        } else if ("PushUrlActivity".equals(n)) {
            i.putExtra("key_content_id", "http://127.0.0.1/push");
            i.putExtra("key_push_type", 3);
            i.putExtra("key_push_title", "News");
        }
        return i;
    }
}
