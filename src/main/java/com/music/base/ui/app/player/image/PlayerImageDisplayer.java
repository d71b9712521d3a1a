/*
 * Builds a full-screen player background from an album bitmap on a worker thread and hands the
 * result to an ImageView through a Handler. The composed image has the album scaled to screen
 * width at the top, a vertically mirrored strip of the album's lower rows below it, and a blurred
 * band taken from one third down the album at the bottom. Results are cached under a key built
 * from the album URL, or under one fixed default key, so a later request with the same key skips
 * composition. sLatestWorkers records the newest worker thread per view, and the handler drops any
 * result from an older worker, so a slow earlier request cannot overwrite a newer image.
 */
package com.music.base.ui.app.player.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.image.ImageUtils;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.smart.softclient.music.baseline.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class PlayerImageDisplayer implements BitmapDisplayer {
    private static final String TAG = "PlayerImageDisplayer";
    
    /**
     * Concatenated with the album URL to form the per-album cache key.
     */
    private static final String PLAYER_BG_CACHE_KEY_PREFIX = "player_bg_cache_key";
    
    private static final String PLAYER_DEF_BG_CACHE_KEY = "player_def_bg_cache_key";
    
    private static final String PLAYER_DEF_ALBUM_CACHE_KEY = "player_def_album_cache_key";
    
    /**
     * The display type selects which cache key is read and written, and is also sent as the
     * message's what value.
     */
    private static final int DISPLAY_DEFAULT_PIC = 1;
    
    private static final int DISPLAY_NET_POC = 2;
    
    private String mAlbumUrl;
    
    // The worker thread of the most recent request for each view.
    private static final Map<ImageView, Thread> sLatestWorkers =
            Collections.synchronizedMap(new WeakHashMap<ImageView, Thread>());
    
    public PlayerImageDisplayer(String albumUrl){
        mAlbumUrl = albumUrl;
    }

    //将生成的图片设置到控件上
    private static Handler mHandler = new Handler() {
        // msg.obj is always an Object[] of {ImageView, Bitmap, worker Thread}, filled in by displayPlayerImage.
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            ImageView imageView = (ImageView) objs[0];
            // Identity comparison with the worker thread that produced this bitmap; a result from
            // any worker other than the view's newest one is ignored.
            if (sLatestWorkers.get(imageView) != objs[2]) {
                return;
            }
            Bitmap imageBitmap = (Bitmap) objs[1];
            imageView.setImageBitmap(imageBitmap);
        }
    };
    
    @Override
    public Bitmap display(final Bitmap bitmap, final ImageView imageView) {
        Thread worker = new Thread(new Runnable() {
            
            @Override
            public void run() {
                displayPlayerImage(bitmap, imageView, DISPLAY_NET_POC, mAlbumUrl);
            }
        });
        // Registered before start, so the map already names this worker by the time its message
        // can reach the handler.
        sLatestWorkers.put(imageView, worker);
        worker.start();
        return bitmap;
    }
    
    private static void displayPlayerImage(Bitmap bitmap, ImageView imageView, int displayType, String albumUrl) {
        Bitmap displayBitmap = null;
        if (displayType == DISPLAY_DEFAULT_PIC) {
            displayBitmap = LocalImageLoader.getInstance().getBitmapByCacheKey(PLAYER_DEF_BG_CACHE_KEY);
        }else if(displayType == DISPLAY_NET_POC){
            displayBitmap = LocalImageLoader.getInstance().getBitmapByCacheKey(PLAYER_BG_CACHE_KEY_PREFIX + albumUrl);
        }
        Context context = (Context)SDKInit.getInstance().getContext();
        // Composition runs only on a cache miss; a hit goes straight to posting the cached bitmap.
        if (displayBitmap == null) {
            int screenWidth = ScreenUtil.getInstance().getScreenWidth();
            // The usable height excludes the title bar.
            int screenHeight = ScreenUtil.getInstance().getScreenHeight()
                    - context.getResources().getDimensionPixelSize(R.dimen.title_bar_play_height);
            // 图片原有宽高
            int imageOldWidth = bitmap.getWidth();
            int imageOldHeight = bitmap.getHeight();
            Logger.d(TAG, "displayPlayerImage | imageOldWidth = " + imageOldWidth + ", imageOldHeight = "
                    + imageOldHeight + ", imageOldHeight / imageOldWidth = " + (imageOldHeight / imageOldWidth));
            // 获得缩放到全屏宽高
            Bitmap imageFullScreenBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth * imageOldHeight
                    / imageOldWidth, true);
            // Scaling keeps the aspect ratio at screen width: a 500 by 400 album on a 1080-wide
            // screen becomes 1080 by 864.
            int imageFullScreenWidth = imageFullScreenBitmap.getWidth();
            int imageFullScreenHeight = imageFullScreenBitmap.getHeight();

            // 截取图片三分之一高度处的区域做模糊处理
            int imageTopHeight = context.getResources().getDimensionPixelSize(R.dimen.player_bottom_size);
            // The band starts one third down the scaled image and is player_bottom_size tall; for
            // an 864-high image it starts at row 288, and createBitmap needs 288 plus that height
            // to fit within 864.
            Bitmap imageTopBg = Bitmap.createBitmap(imageFullScreenBitmap, 0, imageFullScreenHeight / 3,
                    imageFullScreenWidth, imageTopHeight);
            imageTopBg = ImageUtils.blurPlayerImage(imageTopBg);

            // 底部图片反转处理
            int imageBottomHeight = screenHeight - imageFullScreenHeight - imageTopHeight;
            // 背景用于反转显示
            Bitmap imageBottomBg = null;
            Logger.d(TAG, "showPlayBackground: <" + screenHeight + ", " + imageFullScreenHeight + ", "
                    + imageBottomHeight + ", " + imageTopHeight + ">");
            // A positive value is the gap left between the scaled image and the blurred band; it
            // is filled with the image's last rows, capped at the image height. With a 1800 screen
            // height, an 864 image and a 300 band, the gap is 636, so the bottom 636 rows are
            // mirrored and drawn at y = 864.
            if (imageBottomHeight > 0) {
                imageBottomHeight = imageFullScreenHeight < imageBottomHeight ? imageFullScreenHeight
                        : imageBottomHeight;
                Matrix matrix = new Matrix();
                // A y scale of -1 flips the copied rows vertically, so the strip reads as a
                // reflection of the image above it.
                matrix.preScale(1, -1);
                imageBottomBg = Bitmap
                        .createBitmap(imageFullScreenBitmap, 0, imageFullScreenHeight - imageBottomHeight,
                                imageFullScreenWidth, imageBottomHeight, matrix, false);
            }

            // RGB_565 has no alpha channel and uses two bytes per pixel.
            displayBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(displayBitmap);
            canvas.drawBitmap(imageFullScreenBitmap, 0, 0, null);
            if (imageBottomBg != null) {
                canvas.drawBitmap(imageBottomBg, 0, imageFullScreenHeight, null);
            }
            // When the image and band are taller than the screen, the gap is clamped to 0, so the
            // band is drawn right under the image and the canvas clips whatever lies past
            // screenHeight.
            if (imageBottomHeight < 0) {
                imageBottomHeight = 0;
            }
            canvas.drawBitmap(imageTopBg, 0, imageFullScreenHeight + imageBottomHeight, null);
            // The composed result is cached under the same key that was checked above, so the next
            // request for this album or for the default skips composition.
            if (displayType == DISPLAY_DEFAULT_PIC) {
                LocalImageLoader.getInstance().cacheBitmap(PLAYER_DEF_BG_CACHE_KEY, displayBitmap);
            }else if(displayType == DISPLAY_NET_POC){
                LocalImageLoader.getInstance().cacheBitmap(PLAYER_BG_CACHE_KEY_PREFIX + albumUrl, displayBitmap);
            }
        }
        // The worker thread travels with the bitmap so the handler can tell whether this result is
        // still the newest for the view.
        Message m = Message.obtain();
        Object[] objs = new Object[3];
        objs[0] = imageView;
        objs[1] = displayBitmap;
        objs[2] = Thread.currentThread();
        m.obj = objs;
        m.what = displayType;
        mHandler.sendMessage(m);
    }
    
    public static void displayPlayerImageRes(final int resId, final ImageView iv){
        // Uses the default-album bitmap from the cache, or decodes resId when it is absent. The
        // composed result is cached under the fixed default key, so once it exists, any later call
        // reuses it whatever resId is passed.
        Thread worker = new Thread(new Runnable() {
            
            @Override
            public void run() {
                Context context = (Context)SDKInit.getInstance().getContext();
                Bitmap bitmap = LocalImageLoader.getInstance().getBitmapByCacheKey(PLAYER_DEF_ALBUM_CACHE_KEY);
                if(bitmap == null){
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                }
                displayPlayerImage(bitmap, iv, DISPLAY_DEFAULT_PIC, null);
            }
        });
        // Registering the worker makes any pending result from an earlier worker for this view
        // stale.
        sLatestWorkers.put(iv, worker);
        worker.start();
    }
}
