/*
 * Base for OBJECTS section entries: toString appends group code 5 and the object's handle in
 * lower-case hexadecimal after the inherited DXFObjectModel text.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Objects;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFObjectModel;

/**
 * Base class for Object Section
 */

public abstract class ADXFSObjectModel extends DXFObjectModel {

    @NonNull
    @Override
    public String toString() {
        return super.toString() +
                "5\n" +
                Integer.toHexString(getHandle()) +
                "\n";
    }
}
