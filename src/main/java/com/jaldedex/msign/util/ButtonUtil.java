package com.jaldedex.msign.util;

/**
 * Double-tap guard: a second click on the same view within 1000 ms counts as fast. As in
 * CustomClickListener, a fast click does not restart the timer.
 */
public class ButtonUtil {
    private static final long DIFF = 1000;
    /** Id used by the no-argument form. */
    private static final int NO_VIEW_ID = -1;
    private static long lastClickTime = 0;
    private static int lastButtonId = NO_VIEW_ID;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(NO_VIEW_ID);
    }

    public static synchronized boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        if (lastButtonId == viewId && lastClickTime > 0 && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = viewId;
        return false;
    }
}
