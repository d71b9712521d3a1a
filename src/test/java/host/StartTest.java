package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.music.base.ui.app.main.SlidingMainActivity;

import org.junit.Test;

/** The README's start: from the launcher, Skip logs in as a guest and the main shell shows the server's radio list. */
public class StartTest extends AppHost {
    @Override
    @Test
    public void run() throws Exception {
        run("Skip");
        assertEquals(SlidingMainActivity.class, top().getClass());
        for (String radio : new String[] {"Chill Radio", "Party Radio"}) {
            assertNotNull(radio, find(top().getWindow().getDecorView(), v -> radio.equals(label(v))));
        }
    }
}
