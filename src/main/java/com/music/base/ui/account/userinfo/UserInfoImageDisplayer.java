/*
 * Builds a blurred background bitmap for a user-info view from an already loaded image, then swaps
 * it into the ImageView. display returns the bitmap at once and starts a new thread. That thread
 * reads the result from LocalImageLoader under the prefix plus URL key, or crops, stretches,
 * scales, blurs and caches it. It then posts the view and the result to a shared static Handler,
 * whose handleMessage sets the image.
 */
package com.music.base.ui.account.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class UserInfoImageDisplayer implements BitmapDisplayer {
    
    private static final String TAG = "UserInfoImageDisplayer";
    
    private static final String USERINFO_BG_CACHE_KEY_PREFIX = "userinfo_bg_cache_key";
    
    /**
     * The URL is used only to form the cache key, so images with the same URL reuse one cached
     * background.
     */
    private String mPicUrl;
    
    public UserInfoImageDisplayer(String picUrl) {
        this.mPicUrl = picUrl;
    }
    
    @Override
    public Bitmap display(final Bitmap bitmap, final ImageView imageView) {
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                backGroundImageShow(bitmap, imageView, mPicUrl);
            }
            
        }).start();
        
        // The original bitmap is returned unchanged, so the view shows it until the handler
        // replaces it with the blurred version.
        return bitmap;
    }
    
    private static void backGroundImageShow(Bitmap originalImage, ImageView imageView, String url) {
        Context context = (Context)SDKInit.getInstance().getContext();
        
        Bitmap totalViewAreaImage = LocalImageLoader.getInstance().getBitmapByCacheKey(
                USERINFO_BG_CACHE_KEY_PREFIX + url);
        if (totalViewAreaImage == null) {
            int viewWidth = ScreenUtil.getInstance().getScreenWidth();
            int viewHeight = context.getResources().getDimensionPixelSize(R.dimen.load_logo_height);
            // 切中间的1/2 生成 和原图一样大小的图 再fixxy到目标view得大小  以便实现 图片 编辑中 顶部放大 底部缩小得效果。
            int imageOldWidth = originalImage.getWidth();
            int imageOldHeight = originalImage.getHeight();
            Bitmap centerAreaImageNoFit = Bitmap.createBitmap(originalImage, 0, imageOldHeight / 4, imageOldWidth,
                    imageOldHeight / 2);
            Bitmap centerAreaImageCen = Bitmap.createScaledBitmap(centerAreaImageNoFit, imageOldWidth, imageOldHeight,
                    true);
            Bitmap blurAreaImageOrigin = Bitmap.createScaledBitmap(centerAreaImageCen, viewWidth, viewHeight, true);

            int imageNewWidth = blurAreaImageOrigin.getWidth();
            int imageNewHeight = blurAreaImageOrigin.getHeight();
            
            Logger.d(TAG, "imageNewWidth:" + imageNewWidth);
            Logger.d(TAG, "imageNewHeight:" + imageNewHeight);
            
            Bitmap blurBitmap = Bitmap.createBitmap(blurAreaImageOrigin, 0, 0, imageNewWidth, imageNewHeight);
            Bitmap blurAreaImage = ImageUtils.blurImage(blurBitmap, 50, 50);
            
            // Drawing onto a new RGB_565 bitmap makes the cached image exactly the view's width
            // and height.
            totalViewAreaImage = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
            new Canvas(totalViewAreaImage).drawBitmap(blurAreaImage, 0, 0, null);
            LocalImageLoader.getInstance().cacheBitmap(USERINFO_BG_CACHE_KEY_PREFIX + url, totalViewAreaImage);
        }
        Message message = Message.obtain();
        // Slot 0 holds the ImageView and slot 1 the bitmap, and handleMessage casts them back in
        // that order.
        Object[] backgroundParams = new Object[2];
        backgroundParams[0] = imageView;
        backgroundParams[1] = totalViewAreaImage;
        message.obj = backgroundParams;
        mHandler.sendMessage(message);
    }
    
    /**
     * It is created with no Looper argument, so it is bound to the looper of the thread that
     * initializes this class. Messages from the worker threads are therefore handled there.
     */
    private static Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            Object[] backgroundParams = (Object[]) msg.obj;
            ImageView imageView = (ImageView) backgroundParams[0];
            Bitmap imageBitmap = (Bitmap) backgroundParams[1];
            imageView.setImageBitmap(imageBitmap);
        }
    };
}
