/*
 * Writes the $HANDSEED header variable as a hexadecimal handle under group code 5, which the name
 * embeds.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class DXFSHVHANDSEEDModel extends ADXFSHVariableModel {

    //region VARS

    private int _iValue;

    //endregion VARS

    //region CTORS

    public DXFSHVHANDSEEDModel(Integer value) {
        super("$HANDSEED\n5");
        _iValue = IntegerUtils.parseToNotNullable(value);
    }

    //endregion CTORS

    //region LOG

    @NonNull
    @Override
    public String toString() {
        // The seed is written in lowercase hex without a prefix; for example, 255 becomes "ff".
        return super.toString() + Integer.toHexString(_iValue) + "\n";
    }

    //endregion LOG
}
