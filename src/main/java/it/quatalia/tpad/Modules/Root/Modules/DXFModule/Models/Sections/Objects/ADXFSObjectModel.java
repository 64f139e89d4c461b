/*
 * Base for objects-section entries that appends group code 5 with the handle in lowercase hex,
 * such as 26 written as 1a, after the parent text.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Objects;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFObjectModel;

public abstract class ADXFSObjectModel extends DXFObjectModel {
    @NonNull
    @Override
    public String toString() {
        return super.toString() + "5\n" + Integer.toHexString(getHandle()) + "\n";
    }
}
