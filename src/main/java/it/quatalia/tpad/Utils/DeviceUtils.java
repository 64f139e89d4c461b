package it.quatalia.tpad.Utils;

import it.quatalia.tpad.Enums.Screens.ESLayout;

/**
 * The orientation checks are gsark's; this adds the phone/tablet test.
 */
public abstract class DeviceUtils extends it.quatalia.gsark.Utils.DeviceUtils
{
    /**
     * SMALL and NORMAL screens are phones; LARGE, XLARGE and UNKNOWN are not.
     */
    public static boolean isPhoneLayout()
    {
        ESLayout layout = ScreenUtils.getLayout();
        return layout == ESLayout.SMALL || layout == ESLayout.NORMAL;
    }
}
