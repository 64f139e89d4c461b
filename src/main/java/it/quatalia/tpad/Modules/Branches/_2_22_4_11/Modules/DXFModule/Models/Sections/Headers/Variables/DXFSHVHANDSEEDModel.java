/*
 * Writes the $HANDSEED header variable, with its value under group code 5 in lower-case
 * hexadecimal after the base name line.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

/**
 * Class to define $HANDSEED Model
 */

public class DXFSHVHANDSEEDModel extends ADXFSHVariableModel {

    private int _iValue;

    public DXFSHVHANDSEEDModel(Integer iValue) {
        super("$HANDSEED\n5");
        this._iValue = IntegerUtils.parseToNotNullable(iValue);
    }

    @NonNull
    @Override
    public String toString() {
        // Integer.toHexString writes 255 as "ff", and a negative value in two's complement, so -1
        // becomes "ffffffff".
        return super.toString() +
                Integer.toHexString(_iValue) +
                "\n";
    }

}
