/*
 * Returns true only for a non-null particle model whose local ID and remote ID are both above
 * zero; a null model gives false.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Cities.Sections.Sheets.Particles;

import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;

public abstract class CSSParticleHelper {

    public static boolean isWhole4Remote(CSSParticleModel particleModel) {
        return particleModel != null && particleModel.getID() > 0 && particleModel.getRemoteID() > 0;
    }

}
