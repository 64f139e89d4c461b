package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models;

import androidx.annotation.NonNull;

public class DXFObjectModel
{
    /**
     * This counter is shared by every instance in the process and starts at 0. The first object
     * ever created gets handle 1, since containers refuse handle 0.
     */
    private static int _siHandle;

    private int _iHandle;

    public DXFObjectModel()
    {
        _iHandle = ++DXFObjectModel._siHandle;
    }

    public int getHandle()
    {
        return _iHandle;
    }

    @NonNull
    @Override
    public String toString()
    {
        // Returns an empty string so subclasses can prepend super.toString() without extra output.
        return "";
    }
}
