/*
 * Declares a circle-like shape that exposes its center as a point of the chosen point model type.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.Circles;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.APointModel;

public interface ICircle<PointType extends APointModel> {

    /**
     *
     * CenterPoint of radius
     *
     */
    PointType getCenterPoint();

}
