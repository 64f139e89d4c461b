/*
 * Contract for angle values that can convert themselves into each of five angle model
 * representations from the CAD module, so code holding an IAngle can ask for whichever form it
 * needs without knowing the source format.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Interfaces.Geometrics.Angles;

import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

public interface IAngle {
    DDAngleModel toDDAngle();
    DMAngleModel toDMAngle();
    DMSAngleModel toDMSAngle();
    RAngleModel toRAngle();
    GAngleModel toGAngle();
}
