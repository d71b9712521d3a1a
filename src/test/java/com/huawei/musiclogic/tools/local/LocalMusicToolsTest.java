package com.huawei.musiclogic.tools.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.music.base.MusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sort keys of the local music lists, built from the pinyin table that LogicCenter.init loads at
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicToolsTest {

    @Test
    public void titleKeysUsePinyinAndSendOtherTitlesToHash() throws Exception {
        // MusicApplication.onCreate has run LogicCenter.init, which starts loading the table.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicApplication);

        long end = System.currentTimeMillis() + 10000;
        while (!"zhongguo".equals(PinyinUtil.convertCNStringToPinYin("中国"))) {
            assertTrue("pinyin table not loaded", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }

        assertEquals("ZHONGGUO7", LocalMusicTools.createTitleKey("中国", "7"));
        assertEquals("ABC", LocalMusicTools.createTitleKey("abc", null));
        assertTrue(LocalMusicTools.createTitleKey("1999", "3").startsWith("#"));
        assertTrue(LocalMusicTools.createTitleKey(null, null).startsWith("#"));
    }
}
