package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models;

import androidx.annotation.NonNull;

public
class DXFObjectModel {
    /**
     * A single counter shared by all instances, starting at 0.
     */
    private static int _siHandle;
    private int _iHandle;

    public DXFObjectModel() {
        // Pre-increment gives the first object handle 1, since containers require handles of at
        // least 1.
        _iHandle = ++_siHandle;
    }

    public int getHandle() {
        return _iHandle;
    }

    @Override
    @NonNull
    public String toString(){
        return "";
    }
}
