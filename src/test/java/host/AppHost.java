package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start: Robolectric stands in for the device. The server stand-in starts
 * before the application; then the launcher activity of the manifest runs, the main looper runs on,
 * and each activity the app starts is brought up in turn. Each screen (with a dialog showing over
 * it, and the toasts shown since the last one) is printed with its visible texts (an image by its
 * content description, an empty field by its hint) and saved as a PNG under target/screens. The
 * texts in -Dtouches (separated by ';') are tapped in order; "field=words" types the words into
 * that field.
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();

    private final List<Integer> mRequestCodes = new ArrayList<Integer>();

    private int mScreens;

    private int mToasts;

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

    /**
     * Lets the app run for the given time of its clock, bringing up started activities and closing finished ones; one
     * started for a result hands its result to the one under it.
     */
    private void runOn(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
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

    /** The window that takes touches: a dialog showing over the activity, else the activity's. */
    private View window() {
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

    private View find(View view, String text) {
        if (!visible(view)) {
            return null;
        }
        if (text.equalsIgnoreCase(label(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the middle of the first visible view showing the text, as a finger does: the window gets a down and an up
     * there and hands them to whatever lies on top. "field=words" types the words into the field showing that text,
     * as the keyboard does.
     */
    private boolean touch(String text) {
        int eq = text.indexOf('=');
        View view = find(window(), eq > 0 ? text.substring(0, eq).trim() : text);
        if (view instanceof EditText && eq > 0) {
            view.requestFocus();
            ((EditText) view).setText(text.substring(eq + 1));
            return true;
        }
        Rect rect = new Rect();
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            window().dispatchTouchEvent(event);
            event.recycle();
        }
        return true;
    }
}
