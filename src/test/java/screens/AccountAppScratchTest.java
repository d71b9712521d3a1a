package screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.init.SDKInit;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountAppScratchTest {
    static final String[] ALL = {
        "app.load.LoadActivity", "account.bind.BindPhoneNumActivity", "account.login.FacebookLoginActivity",
        "account.login.LoginActivity", "account.password.ChangePswActivity", "account.pldt.sso.PldtChgPswActivity",
        "account.pldt.sso.PldtGiftActivity", "account.pldt.sso.PldtLoginActivity", "account.pldt.sso.PldtMusicClubActivity",
        "account.pldt.sso.PldtPurchaseActivity", "account.pldt.sso.PldtRegistActivity", "account.register.RegisterActivity",
        "account.userinfo.EditNicknameActivity", "account.userinfo.MyProfileActivity", "account.userinfo.MyVouchersActivity",
        "account.userinfo.MyVouchersExpiredActivity", "account.userinfo.MyVouchersUnusedActivity",
        "account.userinfo.UserInfoActivity", "account.userinfo.VoucherMusicListActivity", "app.club.MusicClubActivity",
        "app.club.PackageDetailActivity", "app.comment.CommentActivity", "app.player.PlayerActivity",
        "app.player.PlayerLockScreenActivity", "app.player.PlayerMVActivity", "app.player.PlayerSongListActivity",
        "app.purchase.ContactActivity", "app.purchase.PurchaseDetailActivity", "app.push.PushUrlActivity",
        "app.setting.AboutActivity", "app.setting.ClearCacheActivity", "app.setting.ContectUsActivity",
        "app.setting.FAQActivity", "app.setting.FeedbackActivity", "app.setting.NetworkModeActivity",
        "app.setting.SecuritySetActivity", "app.setting.SetSmartAvailableCacheActivity", "app.setting.SettingActivity",
        "app.setting.SleepTimerActivity", "app.setting.TermsOfUseActivity", "app.setting.UpdateClientActivity",
        "app.share.FacebookShareActivity", "app.share.TwitterShareActivity", "app.welcome.WelcomeActivity"};

    static volatile boolean sDone;

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    static void idle(int ms) throws Exception {
        for (int t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void walk() throws Exception {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        IAccountLogic account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        if (System.getenv("REG") != null) {
            com.huawei.musiclogic.service.account.ServerRun.start();
            final String phone = "639170000555";
            com.huawei.musiclogic.service.account.ServerRun.call(a -> account.getVerificationCode(a.in(), phone, IAccountLogic.VerificationType.register));
            final String code = com.huawei.musiclogic.service.account.ServerRun.smsCode(phone);
            System.out.println("REG " + com.huawei.musiclogic.service.account.ServerRun.call(a -> account.register(a.in(), phone, "Secret123", code)).output.success);
        } else {
            MusicServer server = MusicServer.start(0);
            SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getPort());
            SDKInit.getInstance().setOseHttpsServerUrl("http://127.0.0.1:" + server.getPort());
        }
        if (System.getenv("NOLOGIN") == null && System.getenv("REG") == null) {
            account.loginByPseudoCode(new CommonInput("scratch", new HostedLogicCallback(new CallbackHoster()) {
                public void onResult(OutputBase o, Object... i) {
                    System.out.println("LOGIN " + ((CommonOutput) o).success + " " + ((CommonOutput) o).resultCode);
                    sDone = true;
                }
                public void onPause(PauseReasonType r, String c, Object... i) { sDone = true; }
                public void onCancel(PauseReasonType r) { }
            }), false);
            for (int i = 0; i < 300 && !sDone; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
            System.out.println("isLogin " + account.isLogin());
        }
        Extras.load();
        if (System.getenv("NOMAIN") == null) {
            Robolectric.buildActivity(com.music.base.ui.app.main.SlidingMainActivity.class).setup();
            idle(2000);
        }
        String only = System.getenv("SCR");
        for (String name : ALL) {
            if (only != null && !name.matches(".*(" + only + ").*")) {
                continue;
            }
            Class<? extends Activity> cls = Class.forName("com.music.base.ui." + name).asSubclass(Activity.class);
            Intent intent = Extras.intent(cls);
            System.out.println("=== " + name);
            Activity a = null;
            try {
                a = Robolectric.buildActivity(cls, intent).setup().get();
                idle(Integer.parseInt(System.getenv().getOrDefault("IDLE", "2500")));
            } catch (Throwable e) {
                System.out.println("  CRASH " + e);
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                for (StackTraceElement s : c.getStackTrace()) {
                    if (s.getClassName().startsWith("com.")) System.out.println("     at " + s);
                }
                if (c != e) System.out.println("  cause " + c);
                continue;
            }
            View root = a.getWindow().getDecorView();
            print(root, System.getenv("DUMP") != null ? "  " : null);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) System.out.println("  -> started " + next.getComponent() + " " + next.getExtras());
            if (a.isFinishing()) System.out.println("  (finishing)");
            if (System.getenv("PNG") != null && root.getWidth() > 0) {
                Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                File f = new File("/tmp/scr/" + cls.getSimpleName() + ".png");
                f.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(f);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                sheet(b, cls.getSimpleName());
            }
        }
        sheet(null, null);
    }

    static Bitmap sSheet;
    static int sCount;
    static int sSheets;

    static void sheet(Bitmap b, String name) throws Exception {
        if (b != null) {
            if (sSheet == null) {
                sSheet = Bitmap.createBitmap(4 * 330, 2 * 500, Bitmap.Config.ARGB_8888);
                sSheet.eraseColor(0xff888888);
            }
            Canvas c = new Canvas(sSheet);
            int x = (sCount % 4) * 330, y = (sCount / 4) * 500;
            c.drawBitmap(b, x, y + 20, null);
            android.graphics.Paint p = new android.graphics.Paint();
            p.setTextSize(16);
            p.setColor(0xff000000);
            c.drawText(name, x + 2, y + 16, p);
            sCount++;
        }
        if (sSheet != null && (sCount == 8 || b == null)) {
            FileOutputStream out = new FileOutputStream("/tmp/scr/sheet" + (sSheets++) + ".png");
            sSheet.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            sSheet = null;
            sCount = 0;
        }
    }

    static void print(View v, String ind) {
        if (ind != null) {
            String id = "";
            try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { id = "?"; }
            System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "") + (v.getContentDescription() != null ? " [" + v.getContentDescription() + "]" : ""));
            if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
            return;
        }
        if (!v.isShown()) return;
        if (v instanceof android.widget.EditText && ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null) {
            System.out.println("    {" + ((TextView) v).getHint() + "}");
        } else if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            System.out.println("    " + ((TextView) v).getText().toString().trim().replace('\n', ' '));
        } else if (v.getContentDescription() != null) {
            System.out.println("    [" + v.getContentDescription() + "]");
        } else if (v.isClickable() && !(v instanceof ViewGroup)) {
            System.out.println("    <" + v.getClass().getSimpleName() + " clickable, no word>");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), null);
        }
    }
}
