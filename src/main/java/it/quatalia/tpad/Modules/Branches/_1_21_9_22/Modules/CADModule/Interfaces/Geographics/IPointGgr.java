/*
 * A geographic point that can be converted to one-, two- or three-dimensional geographic point
 * models. It can also report whether its own content is valid.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geographics;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.IPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point1DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point2DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;

/**
 * Interfaccia di base per i punti geografici.
 */
public interface IPointGgr extends IPoint {

    Point1DGgrModel toPoint1DGgrModel();

    Point2DGgrModel toPoint2DGgrModel();

    Point3DGgrModel toPoint3DGgrModel();

    boolean isValid();

}
