/*
 * Reads the screen width and height in pixels from the utilcode ScreenUtils helper.
 */
package common.util;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * The screen size in pixels.
 */
public class ScreenSize {

    public static int screenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int screenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
