/*
 * Contract for a measurable sequence of points: points are added one at a time and read by index
 * or at either end, and calcMeasure returns a nullable value.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.APointModel;

public interface IMeasure<PointType extends APointModel> {

    @Nullable
    Double calcMeasure();

    /**
     *
     * Punti
     *
     */

    @Nullable
    PointType getFirstPoint();

    @Nullable
    PointType getLastPoint();

    PointType[] getPoints();

    int getPointsSize();

    @Nullable
    PointType getPoint(Integer index);

    boolean isClosed();

    boolean addPoint(PointType point);

}
