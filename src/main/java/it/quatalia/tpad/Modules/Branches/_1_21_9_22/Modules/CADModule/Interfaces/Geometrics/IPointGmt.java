/*
 * A geometric point that can produce one-, two- or three-dimensional geometric point models. It
 * also exposes a validity check that callers can use before converting.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.IPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point1DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

/**
 * Interfaccia di base per i punti geometrici.
 */
public interface IPointGmt extends IPoint {

    Point1DGmtModel toPoint1DGmtModel();

    Point2DGmtModel toPoint2DGmtModel();

    Point3DGmtModel toPoint3DGmtModel();

    boolean isValid();

}
