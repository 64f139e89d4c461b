/*
 * A line defined only by its two endpoints, point 0 and point 1.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces;

/**
 * Interfaccia di una linea.
 */
public interface ILine<PointType extends IPoint> {

    PointType getPoint0();

    PointType getPoint1();

}
