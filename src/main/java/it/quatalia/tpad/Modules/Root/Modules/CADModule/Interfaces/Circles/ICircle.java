/*
 * Contract for shapes that expose a centre point, typed by the point model the implementation
 * uses.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.Circles;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.APointModel;

public interface ICircle<PointType extends APointModel> {
  //<editor-fold defaultstate="collapsed" desc="public PointType getCenterPoint()">
  public PointType getCenterPoint();
  //</editor-fold>
}
