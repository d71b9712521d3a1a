/*
 * A thin static front over the Universal Image Loader singleton, which it sets up on first use
 * with the SDK context and default options that cache in memory and on disc. Each display method
 * builds DisplayImageOptions from a fresh default builder. It may add placeholder images or a
 * displayer that transforms the bitmap, then hands the URL and view to the shared loader.
 * loadImage fetches an image without a view and reports only through a listener.
 */
package com.huawei.musiclogic.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 网络图片加载，内存和磁盘缓存
 */
public final class OnlineImageLoader {

    private OnlineImageLoader() {
    }

    /**
     * Synchronized so that two first calls cannot both run init. The isInited check makes
     * initialization happen once, and SDKInit must already hold a context when the first image is
     * requested.
     */
    private static synchronized ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context context = (Context) SDKInit.getInstance().getContext();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(getDefaultDisplayImageOptionsBuilder().build())
                    .build();
            loader.init(config);
        }
        return loader;
    }

    /**
     * Returns a new builder on every call, so options one caller adds never reach another call or
     * the loader-wide defaults that getLoader builds from it.
     */
    public static DisplayImageOptions.Builder getDefaultDisplayImageOptionsBuilder() {
        return new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc();
    }

    public static void displayImage(String url, ImageView imageView, int defResId) {
        displayImage(url, imageView, getDefaultDisplayImageOptionsBuilder(), defResId);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions.Builder builder,
            int defResId) {
        // The one resource id serves as the loading stub, the image for an empty URI and the image
        // on failure. This changes the builder the caller passed in.
        builder.showStubImage(defResId).showImageForEmptyUri(defResId).showImageOnFail(defResId);
        getLoader().displayImage(url, imageView, builder.build());
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions.Builder builder,
            ImageLoadingListener listener) {
        // Unlike the overload above, this one adds no placeholders; the view shows only what the
        // caller's builder sets, and the listener receives the loading events.
        getLoader().displayImage(url, imageView, builder.build(), listener);
    }

    public static void displayRoundImage(String url, ImageView imageView, int defResId) {
        DisplayImageOptions.Builder builder = getDefaultDisplayImageOptionsBuilder();
        builder.displayer(new BitmapDisplayer() {
            @Override
            public Bitmap display(Bitmap bitmap, ImageView view) {
                // This displayer replaces the default one: the loaded bitmap is rounded and set on
                // the view, and the rounded copy is what the loader gets back.
                Bitmap roundBitmap = ImageUtil.toRoundBitmap(bitmap);
                view.setImageBitmap(roundBitmap);
                return roundBitmap;
            }
        });
        displayImage(url, imageView, builder, defResId);
    }

    public static void displayBlurImage(String url, ImageView imageView, int defResId) {
        DisplayImageOptions.Builder builder = getDefaultDisplayImageOptionsBuilder();
        builder.displayer(new BitmapDisplayer() {
            @Override
            public Bitmap display(Bitmap bitmap, ImageView view) {
                // Same pattern as the round variant, except that the blurred bitmap from
                // ImageUtils is shown and returned.
                Bitmap blurBitmap = ImageUtils.blurPlayerImage(bitmap);
                view.setImageBitmap(blurBitmap);
                return blurBitmap;
            }
        });
        displayImage(url, imageView, builder, defResId);
    }

    public static void loadImage(String url, Handler handler, ImageLoadingListener listener) {
        // The handler goes into the options rather than into the call, and no view is involved, so
        // the result reaches only the listener.
        DisplayImageOptions options = getDefaultDisplayImageOptionsBuilder().handler(handler).build();
        getLoader().loadImage(url, options, listener);
    }
}
