package com.huawei.musiclogic.tools.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;

/**
 * 本地资源图片加载，解码后的图片按缓存键保存在内存中
 */
public class LocalImageLoader {
    private static final String TAG = "LocalImageLoader";

    private static LocalImageLoader instance = new LocalImageLoader();

    private LruCache<String, Bitmap> mCache;

    private LocalImageLoader() {
        // 使用最大内存的八分之一作为缓存，按KB计
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static LocalImageLoader getInstance() {
        return instance;
    }

    public <T extends View> void displayImage(T view, int resId) {
        displayImage(view, resId, null);
    }

    public <T extends View> void displayImage(T view, int resId, IBitmapDisplayer<T> displayer) {
        if (view == null) {
            return;
        }

        String key = String.valueOf(resId);
        Bitmap bitmap = getBitmapByCacheKey(key);
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
            } catch (OutOfMemoryError e) {
                Logger.e(TAG, "displayImage, decode resource out of memory, resId: " + resId);
                return;
            }
            if (bitmap == null) {
                Logger.w(TAG, "displayImage, decode resource failed, resId: " + resId);
                return;
            }
            cacheBitmap(key, bitmap);
        }

        if (displayer != null) {
            displayer.display(view, bitmap);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public Bitmap getBitmapByCacheKey(String key) {
        if (key == null) {
            return null;
        }
        return mCache.get(key);
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        mCache.put(key, bitmap);
    }

    /**
     * 自定义图片显示方式
     */
    public interface IBitmapDisplayer<T> {
        void display(T view, Bitmap bitmap);
    }
}
