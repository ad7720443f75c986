/*
 * Reports the display cutout as one rectangle, the union of its bounding rects, and reads
 * presence, width and height from it.
 */
package brasaria.android.uitls.Notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

/**
 * 刘海屏: read from the display's cutout; false and 0 where there is none.
 */
public class Brasaria_HasNotchInScreen {

	public static boolean hasNotchInScreen(Activity activity) {
		return !notch(activity).isEmpty();
	}

	public static int getNotchPixelSize_width(Activity activity) {
		return notch(activity).width();
	}

	public static int getNotchPixelSize_height(Activity activity) {
		return notch(activity).height();
	}

	/** The bounds of all the cutout's areas together, empty when there is no cutout. */
	private static Rect notch(Activity activity) {
		Rect bounds = new Rect();
		// Cutouts are read only on Android 10 (Q) and later. Below that, or with no cutout, the
		// empty rect gives false, 0 and 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
			if (cutout != null) {
				for (Rect rect : cutout.getBoundingRects()) {
					// Two cutouts at opposite edges union into one rect that spans both, so the
					// width and height also cover the gap between them.
					bounds.union(rect);
				}
			}
		}
		return bounds;
	}
}
