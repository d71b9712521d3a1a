package res;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.smart.softclient.music.baseline.R;

@RunWith(RobolectricTestRunner.class)
public class ValuesScratchTest {
    @Test
    public void all() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Resources r = c.getResources();
        assertEquals("Save all 5 songs for offline listening?", String.format(r.getString(R.string.gui_common_pagedialog_offline_all_message_via_wifi), 5));
        assertEquals("20% off", c.getString(R.string.gui_userinfo_musicclub_pagefield_package_detail_percent_sign, 20));
        assertEquals(" songs", c.getString(R.string.gui_mymusic_pagefield_myplaylist_songs));
        assertEquals("\n", c.getString(R.string.gui_setting_pagefield_upgrade_tip_newline));
        assertEquals("Resend (9s)", c.getString(R.string.gui_register_pagebtn_resend_confirmation_code_hint_x, "9"));
        Properties p = new Properties();
        InputStream in = r.openRawResource(com.google.ads.conversiontracking.R.string.common_google_play_services_install_text_phone);
        p.load(in);
        assertEquals("http://127.0.0.1:18080", p.getProperty("ose_http_url"));
        assertEquals("\u20B1", p.getProperty("currency_symbols"));
        assertTrue(p.getProperty("navigation").startsWith("[["));
        for (int id : new int[] {com.google.ads.conversiontracking.R.id.demote_common_words, com.google.ads.conversiontracking.R.id.demote_rfc822_hostnames,
                com.google.ads.conversiontracking.R.id.icon_uri, com.google.ads.conversiontracking.R.id.intent_action, com.google.ads.conversiontracking.R.id.intent_data,
                com.google.ads.conversiontracking.R.id.intent_data_id, com.google.ads.conversiontracking.R.id.intent_extra_data, com.google.ads.conversiontracking.R.id.large_icon_uri,
                com.google.ads.conversiontracking.R.id.match_global_nicknames, com.google.ads.conversiontracking.R.id.plain}) {
            assertNotNull(AnimationUtils.loadAnimation(c, id));
        }
        ImageView iv = new ImageView(c);
        iv.setImageResource(com.google.ads.conversiontracking.R.id.html);
        assertTrue(iv.getDrawable() instanceof AnimationDrawable);
        assertNotNull(BitmapFactory.decodeResource(r, com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_normal_dark));
        assertNotNull(BitmapFactory.decodeResource(r, R.drawable.player_bg_album_cover_default));
        assertTrue(r.getDrawable(R.drawable.choose_tag_item_bg_selector) instanceof StateListDrawable);
        assertTrue(r.getDrawable(R.drawable.icon_views).getIntrinsicWidth() > 0);
        assertEquals(0x7f030092, com.music.ui.common.R.layout.toast_default_layout);
        assertEquals(com.music.ui.common.R.id.toast_content_tv, R.id.toast_content_tv);
        assertEquals(com.music.ui.common.R.layout.toast_music_club_layout, R.layout.toast_music_club_layout);
        assertNotNull(c.getTheme());
        new android.app.Dialog(c, R.style.dialog_alert_style);
        r.getDimensionPixelSize(R.dimen.sliding_menu_behind_offset);
        r.getColor(R.color.tab_common_selected_text);
    }
}
