package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import musicserver.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start: Robolectric stands in for the device. The server stand-in starts
 * before the application; then the launcher activity of the manifest runs, the main looper runs on,
 * and each activity the app starts is brought up in turn. Each screen is printed with its visible
 * texts (an image button by its content description, in brackets) and saved as a PNG under
 * target/screens. The texts in -Dtouches (separated by ';') are tapped in order.
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();

    private int mScreens;

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            try {
                MusicServer.start(MusicServer.DEFAULT_PORT);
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
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        runOn(4000);
        show();
        String touches = System.getProperty("touches", "");
        for (String text : touches.split(";")) {
            if (text.trim().length() == 0) {
                continue;
            }
            System.out.println(">>> touch \"" + text.trim() + "\"");
            if (!touch(top().getWindow().getDecorView(), text.trim())) {
                System.out.println("    no visible view shows \"" + text.trim() + "\"");
            }
            runOn(4000);
            show();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        mStack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private Activity top() {
        return mStack.get(mStack.size() - 1).get();
    }

    /** Lets the app run for the given time of its clock, bringing up started and closing finished activities. */
    private void runOn(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = mStack.size() - 1; i >= 0; i--) {
                Activity activity = mStack.get(i).get();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(activity.getApplication()).getNextStartedActivity();
                }
                if (next != null && next.getComponent() != null) {
                    start(next);
                }
            }
            for (int i = mStack.size() - 1; i >= 0 && mStack.size() > 1; i--) {
                ActivityController<? extends Activity> c = mStack.get(i);
                if (c.get().isFinishing()) {
                    mStack.remove(i);
                    if (i > 0) {
                        Activity under = mStack.get(i - 1).get();
                        shadowOf(under).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
                                shadowOf(c.get()).getResultIntent());
                    }
                    c.pause().stop().destroy();
                }
            }
        }
    }

    private void show() throws Exception {
        Activity activity = top();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + (++mScreens) + ": " + activity.getClass().getSimpleName());
        print(root);
        if (System.getProperty("dump") != null) { dump(root, ""); }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + mScreens + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("    (screenshot " + file.getPath() + ")");
        }
    }

    private void dump(View view, String ind) {
        System.out.println(ind + view.getClass().getSimpleName() + " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "") + " vis=" + view.getVisibility() + " [" + view.getLeft() + "," + view.getTop() + "," + view.getWidth() + "x" + view.getHeight() + "]" + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\" col=" + Integer.toHexString(((TextView) view).getCurrentTextColor()) : ""));
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), ind + "  ");
            }
        }
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println("    " + ((TextView) view).getText().toString().trim().replace('\n', ' '));
        } else if (view.getContentDescription() != null) {
            System.out.println("    [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Taps the first visible view showing the text (or, for an image, naming it in its content description): its
     * nearest clickable holder, or its row in a list.
     */
    private boolean touch(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())
                || view.getContentDescription() != null && text.equalsIgnoreCase(view.getContentDescription().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (touch(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
