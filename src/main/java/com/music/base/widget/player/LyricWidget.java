/*
 * Shows a window of lyric lines as stacked TextViews and scrolls them in step with playback. In
 * the XML constructor, initSytle reads the attributes that set row count, colours and sizes, and
 * init then creates the rows. onFinishInflate enables refreshLyric, which reloads the Lyric for
 * the current song and finds the line due 800 ms ahead. It then either redraws at once or starts a
 * smooth scroll. The smooth scroll is a chain of delayed handler messages, each moving the view a
 * few pixels. When the target distance is reached, the scroll is reset and setCurrentLyric redraws
 * the rows around mCurIndex.
 */
package com.music.base.widget.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.softclient.common.audioplayer.lyric.Lyric;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 字符串滚动控件
 *
 */
public class LyricWidget extends LinearLayout {

    private static final String TAG = "LyricWidget";

    /**
     * Holds the last row created by init; the rows are otherwise read back through getChildAt.
     */
    TextView textView;

    /**
     * Lyric line index shown in the highlight row; refreshLyric compares each new index with it to
     * choose between snapping and smooth scrolling.
     */
    private int mCurIndex = 0; // 当前的行索引

    /**
     * Set only in onFinishInflate; until then refreshLyric returns false without touching the
     * view.
     */
    private boolean mInitFinish = false;

    private Lyric mLyric = null; // 当前的歌词本

    /**
     * Row count, set to 6 or 10 by initSytle; with the one-argument constructor it stays 0, so
     * init adds no rows.
     */
    private int mLyricLines = 0;

    /**
     * Signed pixel distance of the current smooth scroll, starting at 36; refreshLyric sets it to
     * lines moved times row height, so its sign picks the scroll direction in the handler.
     */
    private int mMaxScrollY = 36;

    /**
     * Fetched once from the logic center; refreshLyric reads the current song's duration through
     * it.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    // 歌词滚动
    private static final int MSG_SRCOLLVIEW_ID = 1;

    /**
     * Milliseconds added to the playback position before the line lookup, so the scroll toward a
     * line begins before its timestamp.
     */
    private static final int LYRIC_NEXT_TIME = 800;

    /**
     * Each scroll message moves the view 5 pixels in the direction of mMaxScrollY and posts the
     * next one; once the absolute scroll reaches the absolute target, the chain stops. Example: a
     * 40-pixel target scrolls 5, 10, ... 40, and the eighth message ends it.
     */
    private Handler mScrollHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages arriving while no lyric with lines is loaded are ignored, which also ends
            // the chain.
            if (MSG_SRCOLLVIEW_ID == msg.what && null != mLyric && mLyric.hasLyric()) {
                if (mMaxScrollY > 0) {
                    scrollBy(0, LYRIC_SCROLL_STEP);
                } else {
                    scrollBy(0, -LYRIC_SCROLL_STEP);
                }
                if (Math.abs(getScrollY()) >= Math.abs(mMaxScrollY)) {
                    removeMessages(MSG_SRCOLLVIEW_ID);
                    // Scrolling back by the current offset restores 0 before the rows are
                    // refilled, so the redraw takes the place of the motion.
                    scrollBy(0, -getScrollY());
                    setCurrentLyric(mCurIndex);
                } else {
                    scrollLyricView();
                }
            }
        }
    };

    private static final int LYRIC_SCROLL_STEP = 5;

    /**
     * Delay in milliseconds between scroll messages, recomputed by refreshLyric for each smooth
     * scroll.
     */
    private int mScrollTime = 50;

    /**
     * Scratch result of the latest getLRCByIndex lookup; refreshLyric and setCurrentLyric both
     * overwrite it.
     */
    private SortedMap<Integer, String> mTimeandLyc = new TreeMap<Integer, String>();

    public LyricWidget(Context context) {
        super(context);
        init();
    }

    public LyricWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSytle(context, attrs);
        init();
    }

    /**
     * Blanks the text of every row but keeps the rows and the scroll offset.
     */
    public void clearLyric() {
        for (int i = 0; i < mLyricLines; i++) {
            TextView childView = (TextView) getChildAt(i);
            childView.setText("");
        }
        // No line is shown now, so the next refresh draws the lyric whatever line it is at.
        mCurIndex = -1;
    }

    /**
     * Returns true when a lyric with lines is loaded and the view was updated or already current.
     * Returns false when not yet inflated, lyricPath is null, no lyric exists (the view is then
     * hidden), or the lyric has no lines.
     */
    public boolean refreshLyric(long currentTime, String lyricPath) {
        if (!mInitFinish || null == lyricPath) {
            return false;

        }
        // A fresh Lyric is parsed on every call while a song is current; with no current song the
        // previous mLyric is kept.
        if (mPlayerLogic.getCurPlayMusic() != null) {
            mLyric = new Lyric(lyricPath, mPlayerLogic.getCurPlayMusic().getDuration());
        }

        if(mLyric == null) {
            Logger.d(TAG, "mLyric is null");
            setVisibility(View.GONE);
            return false;
        } else {
            Logger.d(TAG, "MusicPlayInfo : lyric : " + mLyric);
            if (mLyric.hasLyric()) {

                // Example: at 11300 ms the lookup uses 12100 ms, so a line starting at 12000 ms is
                // already chosen.
                int index = mLyric.getLRCIndex((int) currentTime + LYRIC_NEXT_TIME);
                if (index != mCurIndex) {
                    int baseMoveHeight = getChildAt(mHighlightLine).getHeight();
                    if (Math.abs(mCurIndex - index) > 2 || index == 0) {
                        mCurIndex = index;
                        mScrollHandler.removeMessages(MSG_SRCOLLVIEW_ID);
                        scrollBy(0, -getScrollY());
                        setCurrentLyric(mCurIndex);
                        refreshLyric(currentTime, lyricPath);
                    } else {
                        // Smooth scrolling needs the highlight row's measured height; while it is
                        // 0 nothing moves and mCurIndex is left unchanged, so a later call tries
                        // again.
                        if (baseMoveHeight > 0) {
                            mTimeandLyc = mLyric.getLRCByIndex(index);
                            if (mTimeandLyc != null) {
                                mMaxScrollY = (index - mCurIndex) * baseMoveHeight;
                                mScrollTime = (mTimeandLyc.firstKey() - (int) currentTime - (int) mLyric.getOffset())
                                        / mMaxScrollY;
                                mCurIndex = index;
                                scrollLyricView();
                            }
                        }
                    }
                } else {
                    mCurIndex = index;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Marks the widget ready once its XML children are inflated, which unlocks refreshLyric.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.d(TAG, "onFinishInflate");
        mInitFinish = true;
    }

    /**
     * 创建歌词行
     */
    private void init() {
        // Each row spans the width, centres its text and stacks under the previous one; its bottom
        // margin is 0 in mini mode and 20 scaled pixels otherwise.
        for (int i = 0; i < mLyricLines; i++) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLyricTextSize);
            textView.setTextColor(mLyricTextColor);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine(false);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (mIsMiniLyric) {
                p.bottomMargin = (int) (mScaleHight * 0);
            } else {
                p.bottomMargin = (int) (mScaleHight * 20);
            }
            addView(textView, p);
        }

    }

    /**
     * Static, so one flag is shared by every instance: initSytle of any widget and
     * setIsMiniLyricInterval overwrite it, and init reads it when rows are made.
     */
    private static boolean mIsMiniLyric = false;

    /**
     * Only rows created after this call see the new value, because init reads the flag at creation
     * time.
     */
    public static void setIsMiniLyricInterval(boolean isMiniLyric) {
        LyricWidget.mIsMiniLyric = isMiniLyric;

    }

    private int mLyricTextColor;

    private int mLyricHighlightColor;

    private int mLyricTextColorId;

    private int mLyricHighlightColorId;

    private float mLyricTextSize;

    private int mLyricTextSizeId;

    private float mLyricHighlightTextSize;

    private int mLyricHighlightTextSizeId;

    /**
     * Row drawn with the highlight colour and size: mLyricLines / 2, or 0 for a single row; 10
     * rows give row 5 and 6 rows give row 3.
     */
    private int mHighlightLine;

    /**
     * With a null namespace the attributes are matched by their bare names.
     */
    private static final String XML_NS = null;

    private static final String LYRIC_TEXTCOLOR = "lyricTextColor";

    private static final String LYRIC_HIGHLIGHT_TEXTCOLOR = "lyricHighlightColor";

    private static final String LYRIC_TEXTSIZE = "lyricTextSize";

    private static final String LYRIC_HIGHLIGHT_TEXTSIZE = "lyricHighlightTextSize";

    private static final String LYRIC_LINES = "lyricLines";

    private static final String LYRIC_IS_MINI = "lyricIsMini";

    private static final int DEFAULT_TEXTCOLOR = 0xFF808080;

    private static final int DEFAULT_HIGHLIGHT_TEXTCOLOR = 0xFF0A9DCD;

    private static final float DEFAULT_TEXTSIZE = 14;

    private static final int DEFAULT_LYRIC_LINES = 11;

    /**
     * Screen height scale factor, used for row bottom margins.
     */
    private float mScaleHight = ScreenUtil.getInstance().getScaleHight();

    /**
     * Resource-id attributes that are absent read as 0 and fall back to the DEFAULT_ constants for
     * colour and text size.
     */
    private void initSytle(Context context, AttributeSet attrs) {
        ScreenUtil.getInstance().getScaleWidth();
        float scaleHight = ScreenUtil.getInstance().getScaleHight();
        mLyricTextColorId = attrs.getAttributeResourceValue(XML_NS, LYRIC_TEXTCOLOR, 0);
        mLyricHighlightColorId = attrs.getAttributeResourceValue(XML_NS,
                LYRIC_HIGHLIGHT_TEXTCOLOR, 0);
        mLyricTextSizeId = attrs.getAttributeResourceValue(XML_NS, LYRIC_TEXTSIZE, 0);
        mLyricHighlightTextSizeId = attrs.getAttributeResourceValue(XML_NS,
                LYRIC_HIGHLIGHT_TEXTSIZE, 0);
        // Mini mode defaults to true when the attribute is absent.
        mIsMiniLyric = attrs.getAttributeBooleanValue(XML_NS, LYRIC_IS_MINI, true);
        // 小屏且为迷你歌词时只显示6行
        if(scaleHight < SCALE_HEIGHT_THRESHOLD && mIsMiniLyric){
            mLyricLines = 6;
        }else{
            mLyricLines = 10;
        }
        if (mLyricTextColorId == 0) {
            mLyricTextColor = DEFAULT_TEXTCOLOR;
        } else {
            mLyricTextColor = context.getResources().getColor(mLyricTextColorId);
        }

        if (mLyricHighlightColorId == 0) {
            mLyricHighlightColor = DEFAULT_HIGHLIGHT_TEXTCOLOR;
        } else {
            mLyricHighlightColor = context.getResources().getColor(mLyricHighlightColorId);
        }

        if (mLyricTextSizeId == 0) {
            mLyricTextSize = DEFAULT_TEXTSIZE;
        } else {
            mLyricTextSize = context.getResources().getDimension(mLyricTextSizeId);
        }
        if (mLyricHighlightTextSizeId == 0) {
            mLyricHighlightTextSize = DEFAULT_TEXTSIZE;
        } else {
            mLyricHighlightTextSize = context.getResources().getDimension(
                    mLyricHighlightTextSizeId);
        }

        if (mLyricLines == 0) {
            mLyricLines = DEFAULT_LYRIC_LINES;

        }
        if(mLyricLines == 1){
            mHighlightLine = 0;
        }else{
            mHighlightLine = mLyricLines / 2;
        }

        Logger.d(TAG, "mLyricLines:" + mLyricLines);
    }

    /**
     * Queues one scroll step after mScrollTime milliseconds; what 1 equals MSG_SRCOLLVIEW_ID, so
     * the handler accepts it and removeMessages cancels it.
     */
    private void scrollLyricView() {
        Message msg = mScrollHandler.obtainMessage(1);
        mScrollHandler.sendMessageDelayed(msg, mScrollTime);
    }

    /**
     * 以index为高亮行刷新各行歌词
     *
     * @param index
     */
    private void setCurrentLyric(int index) {
        mScrollHandler.removeMessages(MSG_SRCOLLVIEW_ID);
        if (getScrollY() != 0) {
            scrollBy(0, -getScrollY());
        }


        if (mLyric != null && mLyric.hasLyric()) {
            int begin = 0;
            if (mHighlightLine - index > 0) {
                begin = mHighlightLine - index;
            } else {
                begin = 0;
            }

            for (int i = 0; i < mLyricLines; i++) {
                TextView item = (TextView) getChildAt(i);
                if(i >= begin){
                int itemindex = i;
                mTimeandLyc = mLyric.getLRCByIndex(index + itemindex - mHighlightLine);
                // A null lookup blanks the row.
                if (null != mTimeandLyc) {
                    String lyricCont = mTimeandLyc.get(mTimeandLyc.firstKey());
                    // Carriage returns and line feeds are removed so each lyric stays on its
                    // single row.
                    lyricCont = lyricCont.replaceAll("\r", "");
                    lyricCont = lyricCont.replaceAll("\n", "");
                    item.setText(lyricCont);
                    // Only the highlight row is given the highlight colour and size here.
                    if (itemindex == mHighlightLine) {
                        item.setTextColor(mLyricHighlightColor);
                        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLyricHighlightTextSize);

                    }
                } else {
                    item.setText("");
                }
                }else{
                    item.setText("");
                }
            }
        }
    }

    /**
     * Height scale below which mini mode shows 6 rows instead of 10.
     */
    private static final float SCALE_HEIGHT_THRESHOLD = 0.9f;
}
