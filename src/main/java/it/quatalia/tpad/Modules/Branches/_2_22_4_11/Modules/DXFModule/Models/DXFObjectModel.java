package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models;

import androidx.annotation.NonNull;

public class DXFObjectModel {

    /**
     * Shared by all instances: the first object gets handle 1, the next 2, and so on in creation
     * order, since containers refuse handle 0.
     */
    private static int _siHandle = 0;

    private int _iHandle;

    public DXFObjectModel() {
        _iHandle = ++_siHandle;
    }

    public int getHandle() { return _iHandle; }

    @Override
    @NonNull
    public String toString() { return ""; }

}
