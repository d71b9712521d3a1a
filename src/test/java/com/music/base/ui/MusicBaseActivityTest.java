/*
 * Builds a real subclass of the base screen and checks what the base supplies: the title text, the
 * content frame that holds the subclass's layout, a loading view toggled by showLoadingView and
 * hideAllExceptionView, and that a click on a subclass row still reaches the screen. The second
 * test drives ExceptionViewWidget directly to check that its empty icon shows again after an empty
 * view was shown with icon 0.
 */
package com.music.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.music.base.ui.app.setting.SecuritySetActivity;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The base screen as a real subclass gets it: title, content frame, exception area and the GA
 * click listener that hands clicks back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicBaseActivityTest {

    @Test
    public void buildsTitleContentAndExceptionViews() {
        SecuritySetActivity activity = Robolectric.buildActivity(SecuritySetActivity.class).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.title_text);
        assertEquals(activity.getString(R.string.gui_settings_settings_fieldlabel_securitysetting),
                title.getText().toString());
        View neverAsk = activity.findViewById(R.id.neverask_lay);
        // assertSame proves the subclass layout sits inside base_content_container rather than
        // beside it.
        assertSame(neverAsk, activity.findViewById(R.id.base_content_container).findViewById(R.id.neverask_lay));

        View loading = activity.findViewById(R.id.loading_layout);
        activity.showLoadingView();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // hideAllExceptionView has to hide the loading view too, not only the error and empty
        // views.
        activity.hideAllExceptionView();
        assertEquals(View.GONE, loading.getVisibility());

        neverAsk.performClick();
        // The click goes through the base screen's listener, yet the subclass's handling still
        // runs and shows the tick.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.neverask_true).getVisibility());
    }

    @Test
    public void emptyViewShowsAGivenIconAfterOneShownWithoutIcon() {
        SecuritySetActivity activity = Robolectric.buildActivity(SecuritySetActivity.class).setup().get();
        ExceptionViewWidget widget = new ExceptionViewWidget();
        // createView with null arguments still inflates the widget, so its empty image can be held
        // across the calls below.
        View icon = widget.createView(activity, null, null).findViewById(R.id.empty_img);

        // A 0 icon is the case without one; the next call, with a real drawable, must make the
        // image visible again.
        widget.showEmptyView(0, R.string.gui_common_pagefield_no_content, 0, 0, false);
        widget.showEmptyView(R.drawable.comment_no_content, R.string.gui_common_pagefield_no_content, 0, 0, false);
        assertEquals(View.VISIBLE, icon.getVisibility());

        // The same sequence through the String overload, whose extra arguments are null rather
        // than 0.
        widget.showEmptyView(0, "No comments yet", null, null, false);
        widget.showEmptyView(R.drawable.comment_no_content, "No comments yet", null, null, false);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
