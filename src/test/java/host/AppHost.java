package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import mailserver.MailServer;
import musicserver.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of the start: Robolectric stands in for the device. The server stand-in starts
 * before the application; then the launcher activity of the manifest runs, the main looper runs on,
 * and each activity the app starts is brought up in turn. Each screen (with a dialog showing over
 * it, and the toasts shown since the last one) is printed with its visible texts (an image by its
 * content description, an empty field by its hint) and saved as a PNG under target/screens. The
 * texts in -Dtouches (separated by ';') are tapped in order; "field=words" types the words into
 * that field. The phone is on wifi with its storage mounted; the media player plays any source as a
 * three-minute track, and the services that the app starts are created and started. The notifications
 * the app posts are printed with each screen; the web engine fetches the pages the app loads; the
 * gallery, camera and crop answer with a plain picture; the media store lists a few audio files; a
 * messaging app takes text shares.
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = AppHost.Engine.class)
public class AppHost {
    /** The phone's audio files (title, artist, album, the server stand-in's file it copies) and its one picture. */
    private static final String[][] MEDIA = {{"Sunday Drive", "The Porch Lights", "Home Tapes", "track1.wav"},
        {"Rain on Tin", "The Porch Lights", "Home Tapes", "track2.wav"}, {"Last Ferry", "Mira Santos", "Harbour Demos", "track3.wav"}};

    /** The phone's messaging app, which takes text shares. */
    private static final ComponentName MESSAGES = new ComponentName("com.android.messaging", "com.android.messaging.ShareActivity");

    private static final Pattern SMS = Pattern.compile("verification code for .*: (\\S+)$");

    private static String sSms = "";

    /** The paths of the pictures in the phone's media store (content://media/external/images/media/N). */
    private static final List<String> sPictures = new ArrayList<String>();

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();

    private final List<Integer> mRequestCodes = new ArrayList<Integer>();

    private int mScreens;

    private int mToasts;

    private boolean mShade;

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

        /** As on a phone, the external storage is mounted before the application starts. */
        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            ReflectionHelpers.callStaticMethod(sandbox.bootstrappedClass(ShadowEnvironment.class), "setExternalStorageState",
                    ClassParameter.from(String.class, Environment.MEDIA_MOUNTED));
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    @Test
    public void run() throws Exception {
        run(System.getProperty("touches", ""));
    }

    void run(String touches) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // embedded activities (LocalActivityManager) launch through ActivityThread; no SDK sandbox on this host
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(180000, 0));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 3000000, 3000000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 1000000);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        for (String[] row : MEDIA) {
            Files.copy(new File(MusicServer.findDataDir(), "audio/" + row[3]).toPath(), new File(music, row[3]).toPath());
        }
        sPictures.clear();
        sPictures.add(music.getParent() + "/photo.png");
        picture().compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(sPictures.get(0)));
        Robolectric.setupContentProvider(Media.class, "media");
        // an app that takes text shares
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(MESSAGES);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(MESSAGES, send);
        // the SMS inbox: the last verification code that the server stand-in sends
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                Matcher m = SMS.matcher(line);
                sSms = m.find() ? m.group(1) : sSms;
                super.println(line);
            }
        });
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        runOn(4000);
        show();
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
            under.newIntent(parcelled(intent));
            return;
        }
        keyboard().hideSoftInputFromWindow(null, 0);
        if (under != null) {
            under.pause();
        }
        // as on a phone, other threads' messages (the network's answers) wait until the window has drawn its first frame
        synchronized (Looper.getMainLooper().getQueue()) {
            mStack.add(Robolectric.buildActivity(cls, parcelled(intent)).setup());
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        mRequestCodes.add(requestCode);
        if (under != null) {
            under.stop();
        }
    }

    Activity top() {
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
                // the system's chooser hands the intent on to the one app that takes it
                Intent intent = Intent.ACTION_CHOOSER.equals(next.intent.getAction()) ? next.intent.getParcelableExtra(Intent.EXTRA_INTENT) : next.intent;
                if (MESSAGES.equals(intent.getComponent())) {
                    System.out.println("    (handed to " + MESSAGES.getPackageName() + ": " + intent.getStringExtra(Intent.EXTRA_TEXT) + ")");
                } else if (intent.getComponent() != null) {
                    start(intent, next.requestCode);
                } else {
                    System.out.println("    (handed to another app: " + intent + ")");
                    Intent answer = answer(intent);
                    if (answer != null && next.requestCode >= 0) {
                        result(top(), next.requestCode, Activity.RESULT_OK, answer);
                    }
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
                    int requestCode = mRequestCodes.remove(i);
                    if (requestCode >= 0) {
                        result(mStack.get(i - 1).get(), requestCode, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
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

    /** Hands a result to the activity that asked for it: the embedded one showing in a group, as ActivityGroup does. */
    private static void result(Activity activity, int requestCode, int resultCode, Intent data) {
        Activity child = activity instanceof ActivityGroup ? ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity() : null;
        ReflectionHelpers.callInstanceMethod(Activity.class, child != null ? child : activity, "onActivityResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, parcelled(data)));
    }

    /** An intent as the system hands it between activities: written to a parcel and read back (a Vector extra comes back a list). */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff4a90c0);
        return bitmap;
    }

    /**
     * Another app's answer to an intent that the app hands it: the gallery picks the phone's picture, the camera
     * writes one to the file it is given, the crop returns one; null (cancelled) for any other.
     */
    private static Intent answer(Intent intent) throws Exception {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            FileOutputStream stream = new FileOutputStream(sPictures.get(Integer.parseInt(out.getLastPathSegment()) - 1));
            picture().compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            return new Intent();
        } else if (Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            return new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        } else if ("com.android.camera.action.CROP".equals(intent.getAction())) {
            return new Intent().putExtra("data", picture());
        }
        return null;
    }

    /**
     * The phone's media store: its audio files (content://media/external/audio/media) and its pictures
     * (content://media/external/images/media/N), the phone's one and those that it is asked to scan (a camera's output).
     */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean audio = uri.getPath().startsWith("/external/audio/");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < (audio ? MEDIA.length : 1); i++) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    String[] media = MEDIA[i];
                    row.add(column.equals(MediaStore.MediaColumns._ID) ? String.valueOf(i + 1)
                            : column.equals(MediaStore.MediaColumns.DATA) ? (audio ? sPictures.get(0).replace("photo.png", "Music/" + media[3])
                                    : sPictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1))
                            : column.equals(MediaStore.Audio.Media.TITLE) ? media[0]
                            : column.equals(MediaStore.Audio.Media.ARTIST) ? media[1]
                            : column.equals(MediaStore.Audio.Media.ALBUM) ? media[2]
                            : column.endsWith("_id") ? String.valueOf(Math.abs((media[1] + column).hashCode() % 100)) : "1");
                }
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            sPictures.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + sPictures.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The phone's web engine: a page that the app loads (or posts to) is fetched, its text printed, and the
     * WebViewClient hears it start and finish, once more for each address that it redirects to.
     */
    @Implements(WebView.class)
    public static class Engine extends ShadowWebView {
        @RealObject
        private WebView mWebView;

        @Override
        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            open(url, null);
        }

        @Implementation
        protected void postUrl(String url, byte[] data) {
            open(url, data);
        }

        private void open(String url, byte[] data) {
            new Handler(Looper.getMainLooper()).post(() -> {
                String address = url;
                for (byte[] body = data; address != null; body = null) {
                    if (getWebViewClient() != null) {
                        getWebViewClient().onPageStarted(mWebView, address, null);
                    }
                    String next = null;
                    if (address.startsWith("http")) {
                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                            connection.setInstanceFollowRedirects(false);
                            if (body != null) {
                                connection.setDoOutput(true);
                                connection.getOutputStream().write(body);
                            }
                            String location = connection.getHeaderField("Location");
                            next = location == null ? null : new URL(new URL(address), location).toString();
                            if (next == null) {
                                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                                String page = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
                                System.out.println("    web page " + address + ": " + page.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ")
                                        .replaceAll("&nbsp;", " ").replaceAll("\\s+", " ").trim());
                            }
                        } catch (Exception e) {
                            System.out.println("    web page " + address + ": " + e);
                        }
                    }
                    if (getWebViewClient() != null) {
                        getWebViewClient().onPageFinished(mWebView, address);
                    }
                    address = next;
                }
            });
        }
    }

    /** The window that takes touches: the notification shade, a drop-down or a dialog over the activity, else the activity's.
     *  A dialog whose activity is finishing or gone went with that activity's window, as on a phone. */
    private View window() {
        if (mShade) {
            LinearLayout shade = new LinearLayout(RuntimeEnvironment.getApplication());
            for (View n : notifications()) {
                shade.addView(n);
            }
            return shade;
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && !closed(dialogs.get(i).getContext())) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return top().getWindow().getDecorView();
    }

    private static boolean closed(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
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
        if (activity.isFinishing()) {
            System.out.println("=== screen " + (++mScreens) + ": the phone's home screen (the app has no activity left)");
            return;
        }
        Bitmap bitmap = frame();
        System.out.println("=== screen " + (++mScreens) + ": " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        if (window() != activity.getWindow().getDecorView()) {
            System.out.println(mShade ? "  status bar:" : "  dialog:");
            print(window());
        }
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (; mToasts < toasts.size(); mToasts++) {
            View view = toasts.get(mToasts).getView();
            System.out.println("  toast: " + (view != null ? texts(view)
                    : ReflectionHelpers.getField(shadowOf(toasts.get(mToasts)), "text")));
        }
        for (View view : notifications()) {
            System.out.println("  notification: " + texts(view).trim());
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

    /**
     * The notifications that the app has posted, as the status bar draws them (each tagged with its own); a
     * tap on a button that the app gave a PendingIntent sends it.
     */
    private static List<View> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        List<View> views = new ArrayList<View>();
        for (StatusBarNotification s : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            Notification n = s.getNotification();
            RemoteViews content = n.contentView != null ? n.contentView : Notification.Builder.recoverBuilder(app, n).createContentView();
            View view = content.apply(app, new FrameLayout(app), (v, intent, response) -> send(intent));
            view.setTag(s);
            views.add(view);
        }
        return views;
    }

    private static boolean send(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            System.out.println("    (" + e + ")");
        }
        return true;
    }

    /** The texts of a view that shows outside the activity's window (a toast, a notification). */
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
    static String label(View view) {
        CharSequence s = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view instanceof TextView && s.length() == 0) {
            s = ((TextView) view).getHint();
        }
        if (s == null || s.toString().trim().length() == 0) {
            s = view.getContentDescription();
        }
        return s == null || s.toString().trim().length() == 0 ? null : s.toString().trim().replace('\n', ' ');
    }

    /** A view the eye can see: shown, and at least partly inside its window (outside a window: not hidden). */
    private static boolean visible(View view) {
        return view.isAttachedToWindow() ? view.isShown() && view.getGlobalVisibleRect(new Rect()) : view.getVisibility() == View.VISIBLE;
    }

    private void print(View view) {
        List<View> labelled = new ArrayList<View>();
        collect(view, v -> label(v) != null, labelled);
        for (View v : labelled) {
            System.out.println("    " + label(v));
        }
    }

    /** The first visible view that passes the test, preferring one that takes taps (itself or a view around it). */
    static View find(View view, Predicate<View> test) {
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
     * "wait:ms" lets the time pass; "BACK" presses the back key, which first closes the keyboard or the shade.
     * "status bar" pulls down the notification shade, whose buttons send the PendingIntent the app gave them and whose
     * texts send the notification's content intent (closing the shade). "screen off" sends the system's broadcast;
     * "push={json}" the push service's message; "{sms}" in typed words is the last verification code sent by SMS.
     */
    private boolean touch(String text) throws Exception {
        Rect rect = new Rect();
        Application app = RuntimeEnvironment.getApplication();
        if (text.equals("status bar")) {
            mShade = true;
            return true;
        } else if (text.equals("screen off")) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            return true;
        } else if (text.startsWith("push=")) {
            app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", text.substring(5)));
            return true;
        } else if (text.equals("BACK")) {
            if (mShade) {
                mShade = false;
                return true;
            } else if (shadowOf(keyboard()).isSoftInputVisible()) {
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
            ((EditText) view).setText(text.substring(eq + 1).replace("{sms}", sSms));
            return true;
        }
        for (View v = mShade ? view : null; v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                return v.performClick();
            } else if (v.getTag() instanceof StatusBarNotification) {
                StatusBarNotification n = (StatusBarNotification) v.getTag();
                if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(n.getTag(), n.getId());
                }
                mShade = false;
                return send(n.getNotification().contentIntent);
            }
        }
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        finger(hold ? 1000 : 0, rect.exactCenterX(), rect.exactCenterY());
        return true;
    }
}
