/*
 * Attaches a SlidingMenu to a plain activity and checks where the content sits as the menu opens,
 * closes and is dragged. setUp sets a frame as the activity's content, lets the menu take it over,
 * gives the menu a behind view and lays everything out at 480 by 800 by hand. Scrolling runs on
 * the app's clock, so finishAnimation moves the clock on by a second and calls computeScroll to
 * apply the final position. Positions are read from the left edge of the content's parent, which
 * is the view that the menu slides.
 */
package com.music.base.ui.app.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main shell's sliding menu: attaching, opening, closing through setContent, and dragging.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    private static final int WIDTH = 480;

    private static final int HEIGHT = 800;

    private Activity mActivity;

    private View mFirstContent;

    private SlidingMenu mMenu;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mFirstContent = new FrameLayout(mActivity);
        mActivity.setContentView(mFirstContent);
        mMenu = new SlidingMenu(mActivity);
        // While the menu is open, this many pixels of content stay visible; the first test reads
        // the same dimension back to compute the expected left edge.
        mMenu.setBehindOffsetRes(android.R.dimen.app_icon_size);
        // Attached after setContentView so that there is content for the menu to take over; the
        // first test checks that the menu now sits first in android.R.id.content.
        mMenu.attachToActivity(mActivity, 1);
        mMenu.setMenu(new FrameLayout(mActivity));
        layout();
    }

    private void layout() {
        // The view is never attached to a drawn window here, so measure and layout are run
        // directly with exact sizes.
        mMenu.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        mMenu.layout(0, 0, WIDTH, HEIGHT);
    }

    private int contentLeft(View content) {
        // The content view itself keeps a left of 0; its parent is what the menu moves, so the
        // offset shows there.
        return ((View) content.getParent()).getLeft();
    }

    private void finishAnimation() {
        SystemClock.sleep(1000);
        mMenu.computeScroll();
    }

    private void touch(int action, float x) {
        // Down time and event time are both now, and y is fixed at mid-height, so only x matters
        // to the tests.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x,
                HEIGHT / 2, 0);
        mMenu.dispatchTouchEvent(event);
        event.recycle();
        // Spaces events 50 ms apart on the clock so that successive moves carry distinct times.
        SystemClock.sleep(50);
    }

    private void drag(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX);
        // Two moves rather than one, so the drag passes through a midpoint as a finger would.
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2);
        touch(MotionEvent.ACTION_MOVE, toX);
        touch(MotionEvent.ACTION_UP, toX);
        finishAnimation();
    }

    @Test
    public void showMenuSlidesContentAndSetContentClosesIt() {
        assertSame(mMenu, ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(0, contentLeft(mFirstContent));

        mMenu.showMenu();
        finishAnimation();
        int behindOffset = mActivity.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        assertTrue(mMenu.isMenuShowing());
        // Open content starts at the width minus the offset; for example, with a 48-pixel offset
        // it would start at 480 − 48 = 432.
        assertEquals(WIDTH - behindOffset, contentLeft(mFirstContent));

        View second = new FrameLayout(mActivity);
        // setContent swaps the content and closes the menu at once: isMenuShowing is already false
        // and the old view is detached before any scrolling has run.
        mMenu.setContent(second);
        assertFalse(mMenu.isMenuShowing());
        assertNull(mFirstContent.getParent());
        // The close still scrolls, so the new content reaches left 0 only after the clock moves
        // on.
        finishAnimation();
        assertEquals(0, contentLeft(second));
    }

    @Test
    public void dragOpensOnlyWhereTouchModeAllowsAndTapOnContentCloses() {
        // With TOUCHMODE_NONE, a drag anywhere over the content is ignored.
        mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        drag(100, 400);
        assertFalse(mMenu.isMenuShowing());

        mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // In margin mode, a drag from x=100 starts outside the edge margin and does nothing, while
        // the next one from x=10 opens the menu.
        drag(100, 400);
        assertFalse(mMenu.isMenuShowing());
        drag(10, 400);
        assertTrue(mMenu.isMenuShowing());

        // With the menu open, the content covers the right side; a tap at x=470 lands on it and
        // closes the menu.
        touch(MotionEvent.ACTION_DOWN, WIDTH - 10);
        touch(MotionEvent.ACTION_UP, WIDTH - 10);
        assertFalse(mMenu.isMenuShowing());
        finishAnimation();
        assertEquals(0, contentLeft(mFirstContent));
    }
}
