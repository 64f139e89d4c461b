/*
 * A polyline as an ordered list of vertices that can be extended one at a time. It reports whether
 * it is closed or whole, and it can be split into an array of lines, which may be null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces;

import androidx.annotation.Nullable;

/**
 * Interfaccia base per una linea spezzata.
 */
public interface IPolyLine<LineType extends ILine, PointType extends IPoint> {

    @Nullable
    PointType getVertex(Integer index);

    @Nullable
    PointType getFirstVertex();

    @Nullable
    PointType getLastVertex();

    PointType[] getVertexs();

    int getVertexsSize();

    boolean addVertex(PointType point);

    boolean isClosed();

    boolean isWhole();

    @Nullable
    LineType[] toLinesArray();

}
