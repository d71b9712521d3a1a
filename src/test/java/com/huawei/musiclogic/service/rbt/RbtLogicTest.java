/*
 * Tests ring-back tone logic and its screen: browsing and searching the tone store, an order
 * reported with a non-success result code, setting and unsetting a bought tone through the tone
 * screen's menu, refused set and delete calls, and the pause reasons for a guest and a logged-out
 * user. Results reach the test through an Answers object, whose input is passed as each call's
 * callback and whose fetch, next, pause and outputs read back what arrived. Each test that logs in
 * registers its own phone number, so one test's tones and settings do not show up in another. The
 * UI helpers open the first row's menu, read its item names, and check whether the first row's
 * picture shows the set tone's mark.
 */
package com.huawei.musiclogic.service.rbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.ui.music.rbt.adapter.RbtDataCache;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import musicserver.Billing;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ring-back tones: the tone store, the user's tone box and tone settings. */
@RunWith(RobolectricTestRunner.class)
public class RbtLogicTest {

    /**
     * Used both to register each account and as the order password.
     */
    private static final String PASSWORD = "secret1";

    @Rule
    public final ServerSession session = new ServerSession();

    private final IRbtLogic rbt = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.RbtLogic);

    /**
     * Collects every answer, and any pause reason, delivered to the callbacks passed in as
     * input().
     */
    private final Answers answers = new Answers();

    @Test
    public void toneStoreIsBrowsedAndSearchedButSettingAToneIsReportedUnpaid() throws Exception {
        ServerSession.register("639170000321", PASSWORD);
        rbt.queryRbtColContentByType(answers.input(), "1");
        List<RbtColumnInfo> top = answers.fetch();
        // Column type "1" is expected to hold four tones, with rt001 first.
        assertEquals(4, top.size());
        assertEquals("rt001", top.get(0).getToneCode());
        // A search with type 0 for "Sky" must return these two names in this order; the type 1
        // search is only checked for its count.
        rbt.searchRbtColContentByType(answers.input(), 0, "Sky");
        assertEquals("[Night Sky, Morning Sky]", names(answers.<ToneInfo>fetch()).toString());
        rbt.searchRbtColContentByType(answers.input(), 1, "Blue Harbour");
        assertEquals(4, answers.fetch().size());

        IDownloadLogic download = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        download.orderMusicProduct(answers.input(), null, "rt001", PASSWORD, null);
        // The order answer must carry this exact result code. The tone box and settings queried
        // next are both empty, so the order left no tone behind.
        assertEquals("00000001", answers.next().resultCode);

        rbt.queryMyToneLst(answers.input());
        assertTrue(answers.fetch().isEmpty());
        rbt.queryMySettingTone(answers.input());
        assertTrue(answers.fetch().isEmpty());
    }

    @Test
    public void paidToneIsSetAsRingTuneShownAsSetThenUnset() throws Exception {
        ServerSession.register("639170000323", PASSWORD);
        // The tone is bought before the screen opens, so the user's tone list shows it as its
        // first row.
        Billing.buyTone("rt002");

        RbtActivity screen = Robolectric.buildActivity(RbtActivity.class).setup().get();
        ListView tones = (ListView) screen.findViewById(R.id.list);
        ServerSession.waitFor(() -> tones.getChildCount() > 0);
        ListView menu = openMenu(tones);
        // For a tone that is not set, the first menu item is "Set as Ring Tune", which item click
        // 0 selects.
        assertEquals("[Set as Ring Tune, Delete]", itemNames(menu));
        menu.performItemClick(null, 0, 0);
        // Setting is confirmed three ways: the data cache flag for row 0, the mark on the row's
        // picture, and the server's setting list holding only rt002.
        ServerSession.waitFor(() -> RbtDataCache.getInstance().isToneInfoDefSetting(0));
        ServerSession.waitFor(() -> markShown(tones));
        rbt.queryMySettingTone(answers.input());
        assertEquals("[rt002]", answers.<SettingInfo>fetch().get(0).getToneCodes().toString());

        // The menu is reopened, so its first item must now read "Unset Ring Tune"; clicking it
        // must clear the flag, the mark and the server setting.
        menu = openMenu(tones);
        assertEquals("[Unset Ring Tune, Delete]", itemNames(menu));
        menu.performItemClick(null, 0, 0);
        ServerSession.waitFor(() -> !RbtDataCache.getInstance().isToneInfoDefSetting(0));
        ServerSession.waitFor(() -> !markShown(tones));
        rbt.queryMySettingTone(answers.input());
        assertTrue(answers.fetch().isEmpty());
    }

    /** The first tone's menu, as its more button opens it. */
    private static ListView openMenu(ListView tones) {
        // The more button opens a dialog, and its menu list is read from the latest dialog.
        tones.getChildAt(0).findViewById(R.id.rl_tone_more_relative).performClick();
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_menu_listview);
    }

    /** Whether the first tone's picture shows the set tone's mark, not covered by the preview overlay. */
    private static boolean markShown(ListView tones) {
        // All three must hold: the picture is shown, the playing overlay is hidden, and the
        // picture's background was created from the default tone icon resource.
        View row = tones.getChildAt(0);
        View picture = row.findViewById(R.id.iv_tone_song_picture);
        return picture.isShown() && !row.findViewById(R.id.rl_rbt_playing_icon).isShown()
                && shadowOf(picture.getBackground()).getCreatedFromResId() == R.drawable.rbt_default_icon;
    }

    /**
     * Names follow the adapter's order and are formatted as a list string, for example "[Set as
     * Ring Tune, Delete]".
     */
    private static String itemNames(ListView menu) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            names.add(((PopupMenuListItem) menu.getAdapter().getItem(i)).getItemName());
        }
        return names.toString();
    }

    @Test
    public void refusedSettingAndDeletionBringNoRefreshedList() throws Exception {
        ServerSession.register("639170000322", PASSWORD);

        // This newly registered account has no tones, and both the setting of rt001 and the
        // deletion of "person-1" must fail.
        rbt.addMySettingTone(answers.input(), Collections.singletonList("rt001"));
        assertFalse(answers.next().success);
        rbt.delMyToneInfo(answers.input(), Collections.singletonList("person-1"));
        assertFalse(answers.next().success);

        // After 500 ms more, only the two failure answers exist, so neither failure was followed
        // by a refreshed list.
        ServerSession.settle(500);
        assertEquals(2, answers.outputs.size());
    }

    @Test
    public void guestWithoutAPhoneCannotQueryToneSettings() throws Exception {
        ServerSession.loginAsGuest();

        // A guest has no bound phone, so the call stops with UnbindPhone and delivers no output.
        rbt.queryMySettingTone(answers.input());

        assertEquals(PauseReasonType.UnbindPhone, answers.pause());
        assertTrue(answers.outputs.isEmpty());
    }

    @Test
    public void loggedOutToneStoreStopsAtTheLoginCheck() throws Exception {
        // No login happened in this test, so the store query stops with Unlogin before any output.
        rbt.queryRbtColContentByType(answers.input(), "1");

        assertEquals(PauseReasonType.Unlogin, answers.pause());
        assertTrue(answers.outputs.isEmpty());
    }

    /**
     * Tone names in the order the answer returned them.
     */
    private static List<String> names(List<ToneInfo> tones) {
        List<String> names = new ArrayList<String>();
        for (ToneInfo tone : tones) {
            names.add(tone.getToneName());
        }
        return names;
    }
}
