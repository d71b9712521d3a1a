/*
 * An ImageView that clips its drawing to a rectangle with rounded left corners. The two
 * constructors that take attributes switch the view to a software layer first, since clipping a
 * canvas to a path is not supported with hardware acceleration on older platform versions. The
 * clip path is built once, on the first draw, from the size the view has at that moment.
 */
package com.music.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.ambp.ability.utils.ReflectUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;

public class RoundCornerImageView extends ImageView {

    private static final int LAYER_TYPE_SOFTWARE = 1;
    /**
     * Radius pairs (x, y) for the top-left, top-right, bottom-right and bottom-left corners: the
     * left corners get a 7.4 px radius and the right corners stay square.
     */
    private static float[] posArray = new float[] {7.4f, 7.4f, 0f, 0f, 0f, 0f, 7.4f, 7.4f };
    private Path clipPath;

    public RoundCornerImageView(Context context) {
        super(context);
    }
    
    /**
     * Calls setLayerType through reflection with the software type and a null paint, and only from
     * Honeycomb onward.
     */
    private void disableHardwareAcceleration(){
        if (SystemUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            ReflectUtil.invokeMethod(this, "setLayerType", new Class[] { int.class, Paint.class }, new Object[] { LAYER_TYPE_SOFTWARE, null });
        }
    }

    /**
     * The one-argument constructor skips this call, so a view built in code keeps its default
     * layer type.
     */
    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableHardwareAcceleration();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableHardwareAcceleration();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built lazily so that getWidth and getHeight hold the laid-out size; the path is not
        // rebuilt if the size changes later.
        if (clipPath == null) {
            clipPath = new Path();
            int w = getWidth();
            int h = getHeight();
            clipPath.addRoundRect(new RectF(0, 0, w, h), posArray, Path.Direction.CW);
        }
        // Clipping comes before super.onDraw, so the image is drawn only inside the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);

    }

    /**
     * Layout requests from this view are dropped and never reach the parent.
     */
    @Override
    public void requestLayout() {
        // noop
    }
}
