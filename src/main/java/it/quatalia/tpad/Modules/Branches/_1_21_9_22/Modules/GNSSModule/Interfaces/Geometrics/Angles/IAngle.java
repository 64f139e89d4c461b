/*
 * Contract for angle values that can express themselves in each of five angle model types from the
 * CAD module. Implementers provide one conversion per target type and return a model of that type.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Interfaces.Geometrics.Angles;

import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

public interface IAngle {
    DDAngleModel toDDAngle();
    DMSAngleModel toDMSAngle();
    DMAngleModel toDMAngle();
    RAngleModel toRAngle();
    GAngleModel toGAngle();
}
