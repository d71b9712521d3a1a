package com.huawei.musiclogic.service.rbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ring-back tones: the tone store, the user's tone box and tone settings. */
@RunWith(RobolectricTestRunner.class)
public class RbtLogicTest {

    private static final String PASSWORD = "secret1";

    @Rule
    public final ServerSession session = new ServerSession();

    private final IRbtLogic rbt = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.RbtLogic);

    private final Answers answers = new Answers();

    @Test
    public void toneStoreIsBrowsedAndSearchedButSettingAToneIsReportedUnpaid() throws Exception {
        ServerSession.register("639170000321", PASSWORD);
        rbt.queryRbtColContentByType(answers.input(), "1");
        List<RbtColumnInfo> top = answers.fetch();
        assertEquals(4, top.size());
        assertEquals("rt001", top.get(0).getToneCode());
        rbt.searchRbtColContentByType(answers.input(), 0, "Sky");
        assertEquals("[Night Sky, Morning Sky]", names(answers.<ToneInfo>fetch()).toString());
        rbt.searchRbtColContentByType(answers.input(), 1, "Blue Harbour");
        assertEquals(4, answers.fetch().size());

        IDownloadLogic download = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        download.orderMusicProduct(answers.input(), null, "rt001", PASSWORD, null);
        assertEquals("00000001", answers.next().resultCode);

        rbt.queryMyToneLst(answers.input());
        assertTrue(answers.fetch().isEmpty());
        rbt.queryMySettingTone(answers.input());
        assertTrue(answers.fetch().isEmpty());
    }

    @Test
    public void refusedSettingAndDeletionBringNoRefreshedList() throws Exception {
        ServerSession.register("639170000322", PASSWORD);

        rbt.addMySettingTone(answers.input(), Collections.singletonList("rt001"));
        assertFalse(answers.next().success);
        rbt.delMyToneInfo(answers.input(), Collections.singletonList("person-1"));
        assertFalse(answers.next().success);

        ServerSession.settle(500);
        assertEquals(2, answers.outputs.size());
    }

    @Test
    public void guestWithoutAPhoneCannotQueryToneSettings() throws Exception {
        ServerSession.loginAsGuest();

        rbt.queryMySettingTone(answers.input());

        assertEquals(PauseReasonType.UnbindPhone, answers.pause());
        assertTrue(answers.outputs.isEmpty());
    }

    @Test
    public void loggedOutToneStoreStopsAtTheLoginCheck() throws Exception {
        rbt.queryRbtColContentByType(answers.input(), "1");

        assertEquals(PauseReasonType.Unlogin, answers.pause());
        assertTrue(answers.outputs.isEmpty());
    }

    private static List<String> names(List<ToneInfo> tones) {
        List<String> names = new ArrayList<String>();
        for (ToneInfo tone : tones) {
            names.add(tone.getToneName());
        }
        return names;
    }
}
