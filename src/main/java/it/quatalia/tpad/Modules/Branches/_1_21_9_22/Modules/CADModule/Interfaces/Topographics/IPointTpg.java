/*
 * Declares a point contract that extends IPoint and requires conversion into one-, two- and
 * three-dimensional topographic point models, so callers can get the dimension they need without
 * knowing the concrete point type.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Topographics;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.IPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point2DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

public interface IPointTpg extends IPoint
{
	Point1DTpgModel toPoint1DTpgModel();
	Point2DTpgModel toPoint2DTpgModel();
	Point3DTpgModel toPoint3DTpgModel();
}
