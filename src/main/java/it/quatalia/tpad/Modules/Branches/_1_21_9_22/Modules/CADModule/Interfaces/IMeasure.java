/*
 * A measurement over an ordered, growable list of points. It may be closed, and its computed value
 * is nullable, as are single-point lookups.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces;

import androidx.annotation.Nullable;

public interface IMeasure<PointType extends IPoint> {

    PointType[] getPoints();

    @Nullable
    PointType getPoint(Integer index);

    @Nullable
    PointType getFirstPoint();

    @Nullable
    PointType getLastPoint();

    int getPointsSize();

    boolean addPoint(PointType point);

    boolean isClosed();

    @Nullable
    Double calcMeasure();

}
