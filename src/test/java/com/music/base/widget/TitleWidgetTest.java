/*
 * Opens two screens and checks the shared title bar's icons. On the nickname editor the right icon
 * must be visible, carry a drawable and have the content description OK, while the left icon has a
 * drawable and the left tip is gone. On the security settings screen, which has no right action,
 * the right icon must be gone.
 */
package com.music.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.music.base.ui.account.userinfo.EditNicknameActivity;
import com.music.base.ui.app.setting.SecuritySetActivity;
import com.smart.softclient.music.baseline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The title bar's right icon says what it does on its screen: it saves on Edit nickname, where its
 * description reads OK, and a screen without one hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleWidgetTest {

    @Test
    public void rightIconReadsOkWhereItSaves() {
        EditNicknameActivity activity = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();

        ImageView right = (ImageView) activity.findViewById(R.id.title_right_icon);
        // Visibility alone is not enough: the drawable and the content description must also be
        // set, so the icon can be used both by sight and through a screen reader.
        assertEquals(View.VISIBLE, right.getVisibility());
        assertNotNull(right.getDrawable());
        assertEquals("OK", right.getContentDescription().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.title_left_icon)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.title_left_tip).getVisibility());
    }

    @Test
    public void screenWithoutRightIconHidesIt() {
        SecuritySetActivity activity = Robolectric.buildActivity(SecuritySetActivity.class).setup().get();

        // Gone rather than invisible, so the icon takes no space in the title bar.
        assertEquals(View.GONE, activity.findViewById(R.id.title_right_icon).getVisibility());
    }
}
