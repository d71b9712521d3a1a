/*
 * Inflates every layout resource ID found by reflection on R.layout under Robolectric. Each
 * RuntimeException is recorded with its innermost cause instead of stopping the loop, so one run
 * lists every broken layout. It then asserts that more than 200 layouts were found and that none
 * failed.
 */
package res;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.smart.softclient.music.baseline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout resource inflates, with the view classes and attributes its XML names.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(android.R.style.Theme_DeviceDefault_Light);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        List<String> failed = new ArrayList<String>();
        Field[] fields = R.layout.class.getFields();
        for (Field field : fields) {
            try {
                // attachToRoot is false, so parent only supplies layout params and holds no
                // children from one layout to the next.
                inflater.inflate(field.getInt(null), parent, false);
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
        // Guards against reflection finding few or no layouts, which would leave failed empty and
        // let the next assert pass vacuously.
        assertTrue(fields.length > 200);
        assertTrue(failed.size() + " of " + fields.length + " failed: " + failed, failed.isEmpty());
    }
}
