/*
 * Looks up a sheet particle through the particle SQL controller, and builds the fetch action for
 * that lookup from a particle model. The lookup key is the particle name together with its sheet
 * ID. The overload that takes a sheet stores it on the particle before the values are copied.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.Sheets.Particles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticleFetchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticleGetUsingPseudoUniqueIndexDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.Particles.CSSParticleDBController;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;
import it.quatalia.tpad.Modules.Root.Module;

public abstract class CSSParticleDBHelper {
    @Nullable
    public static CSSParticleModel fetch(CSSParticleFetchDBAction action) {
        return fetch(Module.getSQLDBController(CSSParticleDBController.class), action);
    }

    /**
     * Mutates the passed particle by setting its sheet first, so the sheet ID copied into the
     * action is read after that assignment; a null particle leaves the sheet unused and returns
     * null.
     */
    @Nullable
    public static CSSParticleFetchDBAction toFetchDBAction(CSSheetModel sheet, CSSParticleModel particle) {
        if (particle != null) {
            particle.setCSSheet(sheet);
        }
        return toFetchDBAction(particle);
    }

    @Nullable
    public static CSSParticleModel fetch(CSSParticleDBController controller, CSSParticleFetchDBAction action) {
        if (action != null) {
            // Whatever IDs the action holds, this lookup is always by name plus sheet ID.
            return controller.getUsingPseudoUniqueIndex(new CSSParticleGetUsingPseudoUniqueIndexDBAction()
                    .setName(action.getName()).setCSSheetID(action.getCSSheetID()));
        } else
            return null;
    }

    @Nullable
    public static CSSParticleFetchDBAction toFetchDBAction(CSSParticleModel item) {
        if (item != null) {
            CSSParticleFetchDBAction fetchDBAction = new CSSParticleFetchDBAction()
                    .setCSSheetID(item.getCSSheetID())
                    .setName(item.getName())
                    .setRemoteID(item.getRemoteID());
            return fetchDBAction;
        } else
            return null;
    }
}
