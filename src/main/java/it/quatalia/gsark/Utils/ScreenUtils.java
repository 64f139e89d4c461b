/*
 * Reports the default display's size, width, height and width-to-height ratio. All of them go
 * through getSize, which gets the WindowManager from ServiceUtils, so the service is cached by
 * name. A missing context, service or display yields null for the size and 0 for the numbers.
 */
package it.quatalia.gsark.Utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import it.quatalia.gsark.gsArk;

public class ScreenUtils
{
    /**
     * Unlike the other methods this is an instance method, so it needs a ScreenUtils object; a
     * 1080 by 1920 display gives 1080 / 1920 = 0.5625, and a height of 0 gives 0 rather than
     * dividing by zero.
     */
    public final double getAspectRatio(Context context)
    {
        int widthPixels = getWidth(context);
        int heightPixels = getHeight(context);

        return heightPixels != 0 ? (double) widthPixels / heightPixels : 0d;
    }

    public static int getHeight()
    {
        return getHeight(gsArk.getContext());
    }

    public static int getHeight(Context context)
    {
        if (context == null)
            return 0;

        Point screenSize = getSize(context);
        return screenSize != null ? screenSize.y : 0;
    }

    public static Point getSize()
    {
        return getSize(gsArk.getContext());
    }

    public static Point getSize(Context context)
    {
        if (context == null)
            return null;

        WindowManager service = ServiceUtils.getFromSystem(context, Context.WINDOW_SERVICE);
        if (service == null)
            return null;

        Display defaultDisplay = service.getDefaultDisplay();
        if (defaultDisplay == null)
            return null;

        Point point = new Point();
        // getSize fills the Point passed in rather than returning one, so a fresh Point is made on
        // each call.
        defaultDisplay.getSize(point);

        return point;
    }

    public static int getWidth()
    {
        return getWidth(gsArk.getContext());
    }

    public static int getWidth(Context context)
    {
        if (context == null)
            return 0;

        Point screenSize = getSize(context);
        return screenSize != null ? screenSize.x : 0;
    }
}
