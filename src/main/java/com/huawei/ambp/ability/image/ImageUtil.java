/*
 * Image helpers: one converts density-independent pixels to pixels, the other crops a bitmap to a
 * circle.
 */
package com.huawei.ambp.ability.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Static image helpers.
 */
public final class ImageUtil
{
    private ImageUtil()
    {
    }

    public static int dip2px(Context context, float dpValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Takes the centered square: a 200x100 bitmap gives size 100, left 50 and top 0.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect(left, top, left + size, top + size);
        Rect dst = new Rect(0, 0, size, size);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawOval(new RectF(dst), paint);
        // The oval drawn first is the mask; SRC_IN keeps the bitmap's pixels only where the oval
        // was painted, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
