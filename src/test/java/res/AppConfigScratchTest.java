package res;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.huawei.musiclogic.tools.config.ConfigMgr;

@RunWith(RobolectricTestRunner.class)
public class AppConfigScratchTest {
    @Test
    public void loaded() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.music.base.MusicApplication);
        assertEquals("http://127.0.0.1:18080", ConfigMgr.getInstance().getString("ose_http_url"));
        assertEquals(200, ConfigMgr.getInstance().getInt("maxpagesize", 0));
        assertEquals("63", ConfigMgr.getInstance().getString("phone_number_country_prefix"));
    }
}
