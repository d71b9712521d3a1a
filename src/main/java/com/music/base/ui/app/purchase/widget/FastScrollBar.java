/*
 * Draws a vertical index strip of "#" and A to Z that jumps a ListView to the section under the
 * finger and shows the touched letter in a centered overlay TextView. Callers pass the list
 * through setView and the section table through notifyDataSetChanged, and onDraw paints nothing
 * until that table is non-empty. Two strip bitmaps are cached: a pressed one with a stretched
 * three-part background and a plain one with letters only. Both are rebuilt whenever the view
 * height changes. onTouchEvent maps the y coordinate to one of the 27 letter slots, getPosition
 * finds the matching list position, and the overlay is attached to a RelativeLayout parent after
 * the first layout pass.
 */
package com.music.base.ui.app.purchase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.conversiontracking.R;
import com.music.base.ui.app.purchase.data.KeyInfo;

import java.util.ArrayList;

/**
 * 自定义fast的栏
 *
 */

public class FastScrollBar extends View implements ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * True while the finger is inside the strip; it selects which cached bitmap onDraw paints.
     */
    private boolean isTouch = false;
    /**
     * The slot order on screen is "#" first, then A to Z, giving 27 slots of equal height.
     */
    public static final String[] KEYS = {"#", "A", "B", "C", "D", "E","F", "G", "H", "I", "J", "K","L", "M", "N", "O", "P", "Q","R", "S", "T", "U", "V", "W","X", "Y", "Z"};
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5 +
     * 0.5 = 17 px.
     */
    private static final float ROUND_UP_THREDHOLD = 0.5f;
    private ArrayList<KeyInfo> mKeyList;
    private Bitmap mBgBackColor;
    private Bitmap mBgShang;
    private Bitmap mBgXia;
    private ListView mListView;
    private RelativeLayout mRelativeLayout;
    /**
     * Starts in dp and is overwritten with pixels in init, so init must run only once per instance
     * or the size would be scaled twice.
     */
    private int keySize = 11;
    private Context mContext;
    /**
     * Height of one letter slot in pixels, mHeight / 27, used to turn a touch y into a KEYS index.
     */
    private float mWeightHeight;
    /**
     * mHeight and mWidth are the size of the cached bitmap and double as the touch bounds checked
     * in onTouchEvent.
     */
    private int mHeight;
    private int mWidth;
    private static final int KEY_COLOR = 0xffb7b2a7;
    /**
     * Last list position sent to setSelection; -1 means none yet.
     */
    private int lastPositon = -1;

    private TextView overlay;
    private String curKey;
     
    public FastScrollBar(Context context ) {
        super(context);
        init(context);
    }
    
    public FastScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        mContext = context;
        // Must follow the mContext assignment, because dip2px reads the display density through
        // mContext.
        keySize = dip2px(keySize);
        initBitmap(context);
        // The overlay needs the parent view, which is only available after layout, so its creation
        // waits for onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    
    /*
    初始化背景
     */
    private void initBitmap(Context context) {
        mBgShang = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_signin_btn_text_normal_light);
        mBgXia = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_signin_btn_text_pressed_dark);
        mBgBackColor = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_signin_btn_text_normal_dark);
    }
    
    private Bitmap drawBitmap(boolean isTouchs) {
        // Letters use the view height minus 12 dp. With a 300 px view at density 1, height is 288
        // and the slot height h is 287 / 27 ≈ 10.63. "#" then gets its baseline at 10.63 + 6 ≈
        // 16.6 and "Z" at 287 + 6 = 293.
        int height = getHeight() - dip2px(12);
        int width = mBgShang.getWidth();
        
        float h = (float)(height - 1) / KEYS.length;
        Bitmap myBitmap = Bitmap.createBitmap(width, height + dip2px(12), Bitmap.Config.RGB_565);  
        Canvas canvas = new Canvas(myBitmap);
        if (isTouchs) {
            int backColorHeight = mBgBackColor.getHeight();
            int backColorWidth = mBgBackColor.getWidth();
            Matrix matrix = new Matrix();  
            
            // The middle background piece is stretched vertically to fill the space left between
            // the top cap drawn at 0 and the bottom cap aligned to the bitmap's bottom edge.
            int afterHeight = height + dip2px(12) - mBgShang.getHeight() - mBgXia.getHeight();
            float scaleHeight = (float)afterHeight / backColorHeight;
            matrix.postScale(1, scaleHeight);  
  
            Bitmap newBit = Bitmap.createBitmap(mBgBackColor, 0, 0, backColorWidth, backColorHeight, matrix, true); 
            canvas.drawBitmap(mBgShang, 0, 0, null);
            canvas.drawBitmap(newBit, 0, mBgShang.getHeight(), null);
            canvas.drawBitmap(mBgXia, 0, height + dip2px(12) - mBgXia.getHeight(), null);
        }
        Paint paintText = new Paint();
        paintText.setColor(KEY_COLOR);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setAntiAlias(true);
        paintText.setTextSize(keySize); 
        if (KEYS.length > 0) {
            // Since width is the top cap's width, this is the horizontal center; letters are drawn
            // center-aligned 2 px right of it.
            float widthCenter = width - mBgShang.getWidth()/2.0f;
            for (int i = 0; i < KEYS.length; i++) {
                float hs = (i + 1) * h;
                canvas.drawText(KEYS[i], widthCenter + 2, hs + dip2px(6), paintText);
            }
        }
        return myBitmap;
    }
    
    private Bitmap onTonchBmp;
    private Bitmap notOnTonchBmp;
    
    private void initBitmap() {
        // The cached bitmap height equals getHeight(), so the check only triggers a rebuild on a
        // real height change or a missing bitmap.
        if (onTonchBmp == null || notOnTonchBmp == null || mHeight != getHeight()) {
            onTonchBmp = drawBitmap(true);
            notOnTonchBmp = drawBitmap(false);
            mHeight = onTonchBmp.getHeight();
            mWidth = onTonchBmp.getWidth();
            mWeightHeight = mHeight / (float) KEYS.length;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	initBitmap();
    	// With no section table set, or an empty one, the strip stays invisible even though the
    	// bitmaps are prepared.
    	if ( mKeyList != null && mKeyList.size() > 0) {
            if (isTouch) {
                canvas.drawBitmap(onTonchBmp, 0, 0, null);
            }
            else {
                canvas.drawBitmap(notOnTonchBmp, 0, 0, null);
            }
    	}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // A move outside the bitmap bounds acts like a release: the strip returns to its plain
        // look and the overlay hides. The method returns true in every case, so the view keeps
        // receiving the rest of the gesture.
        if (x < 0 || x > mWidth || y < 0 || y >= mHeight) {
            isTouch = false;
            invalidate();
            hideOverlay();
        }
        else {
            if (!isTouch) {
                isTouch = true;
                invalidate();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN resets the last position and deliberately falls through to the
                    // move handling, so a new press selects even the same row as the previous
                    // gesture.
                    lastPositon = -1;
                case MotionEvent.ACTION_MOVE:
                		int position = getPosition(y);
                		// The list is only moved when the position changes, so holding a finger in
                		// one slot does not reselect repeatedly. Negative results are remembered
                		// but never applied.
                		if (lastPositon != position) {
                            lastPositon = position;
                            if (position >= 0) {
                                mListView.setSelection(position);
                            }
                		}
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    invalidate();
                    hideOverlay();
                    break;
            }
        }
        return true;
    }
    
    /**
     * Shifts every currently visible child of the given list by offset pixels; a null list is
     * ignored.
     */
    public void offsetChildrenTopAndBottom(ListView listView,int offset) {
        if (listView == null) {
            return;
        }
        final int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = listView.getChildAt(i);
            v.offsetTopAndBottom(offset);
        }
    }
    
    private int getPosition(float y) {
        int position = -100;
        // Slot index from y: with a slot height of 11.1, y = 40 gives index 3, which is "C".
        int index =  (int) (y / mWeightHeight);
        if (mKeyList != null) {
            
            // As side effects, shows the touched letter in the overlay and moves focus to the list
            // before searching.
            showOverlay(KEYS[index]);
            
            mListView.requestFocus();
            int length = mKeyList.size();
            // Scans in list order and returns the position of the first entry whose uppercased key
            // is not before the touched letter. With keys A→0, C→5, M→20, touching "B" returns 5.
            // Touching "Z" matches nothing and returns the last entry's position, 20. An empty
            // table returns -100.
            for (int i = 0; i < length; i++) {
                String key = mKeyList.get(i).getKey().toUpperCase();
                position = mKeyList.get(i).getPosition();
                if (KEYS[index].compareTo(key) <= 0) {
                    return position;
                }
            }
        }
        return position;
    }
    
    private void initOverlay() {
        // The overlay is inflated centered and is only added to the screen when this view's parent
        // is a RelativeLayout; otherwise it is created but never attached.
        overlay = (TextView) ((LayoutInflater) mContext     
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))     
                .inflate(com.smart.softclient.music.baseline.R.layout.view_scroll_bar_overlay, null);     
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(     
                RelativeLayout.LayoutParams.WRAP_CONTENT,     
                RelativeLayout.LayoutParams.WRAP_CONTENT);     
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);     
        if (getParent() != null && getParent() instanceof RelativeLayout) {
            mRelativeLayout = (RelativeLayout) getParent();
            mRelativeLayout.addView(overlay,lp);    
        }
    }
    
    public void destroyView() {
        // Detaches the overlay and forgets the parent, but keeps the overlay reference.
        if (mRelativeLayout != null) {
            mRelativeLayout.removeView(overlay);
            mRelativeLayout = null;
        }
    }
    
    private void showOverlay(String key) {    
        curKey = key;  
        if(overlay == null)  {
            initOverlay();
        }
        overlay.setText(curKey);  
        overlay.setVisibility(View.VISIBLE);  
    } 
    
    private void hideOverlay() {     
        if(overlay == null)  {
            initOverlay();
        }
        overlay.setVisibility(View.GONE);   
    } 
    
    public void disOverlay() {
        // Unlike destroyView, this also clears the overlay, so the next show or hide inflates and
        // attaches a fresh one.
        if (mRelativeLayout != null && overlay != null) {
            mRelativeLayout.removeView(overlay);
            overlay = null;
        }
    }
    
    public void setView(ListView listView,EditText searchET) {
        mListView = listView;
    }
    
    public final void setView(ListView listView) {
        mListView = listView;
    }
    
    public void notifyDataSetChanged(ArrayList<KeyInfo> list) {
        // Keeps the caller's list by reference and redraws; passing null or an empty list hides
        // the strip.
        mKeyList = list;
        invalidate();
    }
    
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + ROUND_UP_THREDHOLD);
    }

    @Override
    public void onGlobalLayout() {
        // Runs once: the listener removes itself right after attaching the overlay, so later
        // layout passes add no duplicates.
        initOverlay();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
