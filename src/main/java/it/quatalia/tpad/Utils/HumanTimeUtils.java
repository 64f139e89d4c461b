package it.quatalia.tpad.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.TimeStampUtils;

public abstract class HumanTimeUtils
{
    /**
     * Day and time as people read them, e.g. "16/12/2026 14:05"; null for a null time.
     */
    @Nullable
    public static String parse(@Nullable TimeStamp timeStamp)
    {
        return TimeStampUtils.format(timeStamp, "dd/MM/yyyy HH:mm");
    }
}
