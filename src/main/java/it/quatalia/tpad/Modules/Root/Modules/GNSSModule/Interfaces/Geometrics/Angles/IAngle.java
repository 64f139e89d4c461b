package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Interfaces.Geometrics.Angles;

import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

/**
 Definisce le funzioni che il modello di angolo deve implementare
 (permette il passaggio da un tipo di rappresentazione all'altro)
 */
public interface IAngle
{
	/* ................................................................................................................. */
	DDAngleModel toDDAngle();

	/**
	 * All conversions must describe the same angle in a different representation, so converting
	 * from one model to another keeps its value.
	 */
	DMAngleModel toDMAngle();

	DMSAngleModel toDMSAngle();

	GAngleModel toGAngle();

	RAngleModel toRAngle();
}
