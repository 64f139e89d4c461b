/*
 * A polyline built from geometric lines and geometric vertices. It can be turned into one-, two-
 * or three-dimensional geometric polyline models. The vertex, closure and line-splitting behaviour
 * comes from IPolyLine.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.IPolyLine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.PolyLine1DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.PolyLine2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.PolyLine3DGmtModel;

/**
 * Interfaccia base per una linea spezzata.
 */
public interface IPolyLineGmt<LineType extends ILineGmt, PointType extends IPointGmt>
        extends IPolyLine<LineType, PointType> {

    PolyLine1DGmtModel toPolyLine1DGmtModel();

    PolyLine2DGmtModel toPolyLine2DGmtModel();

    PolyLine3DGmtModel toPolyLine3DGmtModel();

}
