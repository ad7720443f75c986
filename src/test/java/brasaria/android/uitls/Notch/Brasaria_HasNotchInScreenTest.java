package brasaria.android.uitls.Notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_HasNotchInScreenTest {

    @Test
    public void notchFromTheDisplayCutout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Brasaria_HasNotchInScreen.hasNotchInScreen(activity));
        assertEquals(0, Brasaria_HasNotchInScreen.getNotchPixelSize_width(activity));

        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        assertTrue(Brasaria_HasNotchInScreen.hasNotchInScreen(activity));
        assertEquals(280, Brasaria_HasNotchInScreen.getNotchPixelSize_width(activity));
        assertEquals(80, Brasaria_HasNotchInScreen.getNotchPixelSize_height(activity));
    }
}
