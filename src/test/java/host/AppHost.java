package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import mailserver.MailServer;
import musicserver.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The host's part of the start: Robolectric stands in for the device. The server stand-in starts
 * before the application; then the launcher activity of the manifest runs, the main looper runs on,
 * and each activity the app starts is brought up in turn. Each screen (with a dialog showing over
 * it, and the toasts shown since the last one) is printed with its visible texts (an image by its
 * content description, an empty field by its hint) and saved as a PNG under target/screens. The
 * texts in -Dtouches (separated by ';') are tapped in order; "field=words" types the words into
 * that field. The phone is on wifi with its storage mounted; the media player plays any source as a
 * three-minute track, and the services that the app starts are created and started.
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();

    private final List<Integer> mRequestCodes = new ArrayList<Integer>();

    private int mScreens;

    private int mToasts;

    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<String, ServiceController<? extends Service>>();

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            try {
                MusicServer.start(MusicServer.DEFAULT_PORT);
                MailServer.start(MailServer.DEFAULT_PORT);
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // embedded activities (LocalActivityManager) launch through ActivityThread; no SDK sandbox on this host
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(180000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 3000000, 3000000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 1000000);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        runOn(4000);
        show();
        String touches = System.getProperty("touches", "");
        for (String text : touches.split(";")) {
            if (text.trim().length() == 0) {
                continue;
            }
            System.out.println(">>> touch \"" + text.trim() + "\"");
            if (!touch(text.trim())) {
                System.out.println("    no visible view shows \"" + text.trim() + "\"");
            }
            runOn(4000);
            show();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> under = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (under != null && under.get().getClass() == cls && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            under.newIntent(intent);
            return;
        }
        keyboard().hideSoftInputFromWindow(null, 0);
        if (under != null) {
            under.pause();
        }
        mStack.add(Robolectric.buildActivity(cls, intent).setup());
        mRequestCodes.add(requestCode);
        if (under != null) {
            under.stop();
        }
    }

    private Activity top() {
        return mStack.get(mStack.size() - 1).get();
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Lets the app run for the given time of its clock, bringing up started activities (in the order they were started)
     * and closing finished ones; one started for a result hands its result to the one under it. Started services are
     * created once and started each time; the soft keyboard, while it shows, takes the lower part of the window.
     */
    @SuppressWarnings("unchecked")
    private void runOn(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                String name = next.getComponent().getClassName();
                if (!mServices.containsKey(name)) {
                    mServices.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create());
                }
                mServices.get(name).withIntent(next).startCommand(0, 1);
            }
            for (Intent next; (next = shadowOf(app).getNextStoppedService()) != null; ) {
                ServiceController<? extends Service> c = mServices.remove(next.getComponent().getClassName());
                if (c != null) {
                    c.destroy();
                }
            }
            View decor = top().getWindow().getDecorView();
            int keyboard = shadowOf(keyboard()).isSoftInputVisible() ? decor.getHeight() * 2 / 5 : 0;
            if (decor.getPaddingBottom() != keyboard) {
                decor.setPadding(0, 0, 0, keyboard);
            }
            List<IntentForResult> started = new ArrayList<IntentForResult>();
            for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            for (IntentForResult next : started) {
                if (next.intent.getComponent() != null) {
                    start(next.intent, next.requestCode);
                } else {
                    System.out.println("    (handed to another app: " + next.intent + ")");
                }
            }
            for (int i = mStack.size() - 1; i > 0; i--) {
                ActivityController<? extends Activity> c = mStack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == mStack.size() - 1;
                    mStack.remove(i);
                    if (wasTop) {
                        c.pause();
                    }
                    if (mRequestCodes.remove(i) >= 0) {
                        shadowOf(mStack.get(i - 1).get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
                                shadowOf(c.get()).getResultIntent());
                    }
                    if (wasTop) {
                        mStack.get(i - 1).restart().resume();
                        c.stop();
                    }
                    c.destroy();
                }
            }
            if (mStack.size() > 1 && mStack.get(0).get().isFinishing()) {
                mStack.remove(0).destroy();
                mRequestCodes.remove(0);
            }
        }
    }

    /** The window that takes touches: a drop-down or a dialog showing over the activity, else the activity's. */
    private View window() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return top().getWindow().getDecorView();
    }

    /** Draws the screen as the display does each frame: the activity, and a showing dialog dimmed over it. */
    private Bitmap frame() {
        View root = top().getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View window = window();
        if (window != root) {
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        return bitmap;
    }

    private void show() throws Exception {
        Activity activity = top();
        Bitmap bitmap = frame();
        System.out.println("=== screen " + (++mScreens) + ": " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        if (window() != activity.getWindow().getDecorView()) {
            System.out.println("  dialog:");
            print(window());
        }
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (; mToasts < toasts.size(); mToasts++) {
            View view = toasts.get(mToasts).getView();
            System.out.println("  toast: " + (view != null ? texts(view)
                    : ReflectionHelpers.getField(shadowOf(toasts.get(mToasts)), "text")));
        }
        if (bitmap != null) {
            File file = new File("target/screens/" + mScreens + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("    (screenshot " + file.getPath() + ")");
        }
    }

    /** The texts of a view that shows outside the activity's window (a toast). */
    private static String texts(View view) {
        String text = label(view) == null ? "" : label(view) + " ";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                text += child.getVisibility() == View.VISIBLE ? texts(child) : "";
            }
        }
        return text;
    }

    /** What a view shows to the eye: its text, an empty field's hint, or an image's content description. */
    private static String label(View view) {
        CharSequence s = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view instanceof TextView && s.length() == 0) {
            s = ((TextView) view).getHint();
        }
        if (s == null || s.toString().trim().length() == 0) {
            s = view.getContentDescription();
        }
        return s == null || s.toString().trim().length() == 0 ? null : s.toString().trim().replace('\n', ' ');
    }

    /** A view the eye can see: shown, and at least partly inside its window. */
    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private void print(View view) {
        if (!visible(view)) {
            return;
        }
        if (label(view) != null) {
            System.out.println("    " + label(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The first visible view that passes the test, preferring one that takes taps (itself or a view around it). */
    private static View find(View view, Predicate<View> test) {
        List<View> found = new ArrayList<View>();
        collect(view, test, found);
        for (View v : found) {
            for (View p = v; p != view; p = (View) p.getParent()) {
                if (p.isClickable()) {
                    return v;
                }
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, Predicate<View> test, List<View> found) {
        if (!visible(view)) {
            return;
        }
        if (test.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), test, found);
            }
        }
    }

    /**
     * A finger on the window: down at the first point, moving through the others, up at the last; the app's clock moves
     * on by the given time at each point.
     */
    private void finger(long step, float... xy) {
        View window = window();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length + 2; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[Math.min(i, xy.length - 2)],
                    xy[Math.min(i, xy.length - 2) + 1], 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            if (i < xy.length) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            }
        }
    }

    /**
     * Taps the middle of the first visible view showing the text (the one that takes taps, if several show it), as a
     * finger does: the window gets a down and an up there and hands them to whatever lies on top. "field=words" types
     * the words into the field showing that text, as the keyboard does, which opens on the field. "hold:text" holds the
     * finger there for a second; "scroll" drags the list in view up by half of it; "seek:50" taps a seek bar at 50%;
     * "wait:ms" lets the time pass; "BACK" presses the back key, which first closes the keyboard.
     */
    private boolean touch(String text) throws Exception {
        Rect rect = new Rect();
        if (text.equals("BACK")) {
            if (shadowOf(keyboard()).isSoftInputVisible()) {
                keyboard().hideSoftInputFromWindow(window().getWindowToken(), 0);
                return true;
            }
            View window = window();
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        } else if (text.startsWith("wait:")) {
            runOn(Long.parseLong(text.substring(5)));
            return true;
        } else if (text.equals("scroll")) {
            List<View> lists = new ArrayList<View>();
            collect(window(), v -> v.canScrollVertically(1), lists);
            if (lists.isEmpty() || !lists.get(lists.size() - 1).getGlobalVisibleRect(rect)) {
                return false;
            }
            float x = rect.exactCenterX();
            float y = rect.top + rect.height() * 3 / 4f;
            float dy = rect.height() / 20f;
            finger(50, x, y, x, y - dy, x, y - 2 * dy, x, y - 4 * dy, x, y - 6 * dy, x, y - 8 * dy, x, y - 10 * dy, x, y - 10 * dy);
            return true;
        } else if (text.startsWith("seek:")) {
            View bar = find(window(), v -> v instanceof SeekBar);
            if (bar == null || !bar.getGlobalVisibleRect(rect)) {
                return false;
            }
            int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            finger(0, rect.left + bar.getPaddingLeft() + width * Integer.parseInt(text.substring(5)) / 100f, rect.exactCenterY());
            return true;
        }
        boolean hold = text.startsWith("hold:");
        int eq = hold ? -1 : text.indexOf('=');
        String name = hold ? text.substring(5) : eq > 0 ? text.substring(0, eq).trim() : text;
        View view = find(window(), v -> name.equalsIgnoreCase(label(v)));
        if (view instanceof EditText && eq > 0) {
            view.requestFocus();
            keyboard().showSoftInput(view, 0);
            ((EditText) view).setText(text.substring(eq + 1));
            return true;
        }
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        finger(hold ? 1000 : 0, rect.exactCenterX(), rect.exactCenterY());
        return true;
    }
}
