/*
 * Writes the $HANDSEED header variable as an integer in lowercase hexadecimal. The name embeds
 * group code 5 so the base writes that code before the value.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class DXFSHVHANDSEEDModel extends ADXFSHVariableModel {
    private int _iValue;

    public DXFSHVHANDSEEDModel(Integer iValue) {
        super("$HANDSEED\n5");
        _iValue = IntegerUtils.parseToNotNullable(iValue);
    }

    @NonNull
    @Override
    public String toString() {
        // Integer.toHexString gives 255 as ff, and a negative value comes out as eight hex digits
        // of its two's complement.
        return super.toString() + Integer.toHexString(_iValue) + "\n";
    }
}
