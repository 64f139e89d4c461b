/*
 * Base for particle database actions: binds the generic type to CSSParticleModel and passes that
 * class to the AEntityDBAction constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;

public class ACSSParticleDBAction extends AEntityDBAction<CSSParticleModel>
{
	public ACSSParticleDBAction()
	{
		super(CSSParticleModel.class);
	}
}
