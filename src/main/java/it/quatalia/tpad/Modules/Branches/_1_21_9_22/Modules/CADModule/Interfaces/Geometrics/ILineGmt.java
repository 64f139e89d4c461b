/*
 * A line whose endpoints are geometric points, with conversions to one-, two- and
 * three-dimensional geometric line models. The endpoint type comes from the ILine parameter.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.ILine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line1DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;

/**
 * Interfaccia di una linea geometrica.
 */
public interface ILineGmt<PointType extends IPointGmt> extends ILine<PointType> {

    Line1DGmtModel toLine1DGmtModel();

    Line2DGmtModel toLine2DGmtModel();

    Line3DGmtModel toLine3DGmtModel();

}
