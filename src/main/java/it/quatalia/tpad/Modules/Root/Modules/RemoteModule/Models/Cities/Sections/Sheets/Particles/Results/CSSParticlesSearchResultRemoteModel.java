/*
 * Wraps an array of particle results with a total count; isWhole is true only when CSSParticles is
 * non-null and has at least one element, and TotalCSSParticles plays no part.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Particles.Results;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Particles.CSSParticleRemoteModel;

public class CSSParticlesSearchResultRemoteModel {

    ///region properties
    public CSSParticleRemoteModel[] CSSParticles;
    public Integer TotalCSSParticles;
    ///endregion

    ///region remote methods
    public boolean isWhole(){
        return CSSParticles != null && CSSParticles.length > 0;
    }
    ///endregion

}
