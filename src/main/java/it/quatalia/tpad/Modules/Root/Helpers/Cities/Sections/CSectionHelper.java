/*
 * Returns true only for a non-null section model whose local ID and remote ID are both above zero.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Cities.Sections;

import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;

public abstract class CSectionHelper {

    public static boolean isWhole4Remote(CSectionModel sectionModel) {
        return sectionModel != null && sectionModel.getID() > 0 && sectionModel.getRemoteID() > 0;
    }

}
