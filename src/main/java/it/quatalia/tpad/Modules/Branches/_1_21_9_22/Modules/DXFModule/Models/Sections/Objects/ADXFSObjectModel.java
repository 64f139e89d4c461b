/*
 * Base for OBJECTS section entries: it appends group code 5 with the object's handle in lowercase
 * hex after the parent's text.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Objects;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFObjectModel;

public abstract class ADXFSObjectModel extends DXFObjectModel {

    //region LOG

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "5\n" + Integer.toHexString(getHandle()) + "\n";
    }

    //endregion LOG
}
