package it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.APointModel;

/**
 * A measure built from points added one at a time. calcMeasure and the single-point getters are
 * nullable, so callers must handle null from each of them.
 */
public interface IMeasure<PointType extends APointModel> {
  //<editor-fold defaultstate="collapsed" desc="public boolean addPoint(PointType)">
  public boolean addPoint(PointType oPoint);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public Double calcMeasure()">
  @Nullable public Double calcMeasure();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public PointType getFirstPoint()">
  @Nullable public PointType getFirstPoint();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public PointType getLastPoint()">
  @Nullable public PointType getLastPoint();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public PointType getPoint(Integer)">
  @Nullable public PointType getPoint(Integer nIndex);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public PointType[] getPoints()">
  public PointType[] getPoints();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public int getPointsSize()">
  public int getPointsSize();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public boolean isClosed()">
  public boolean isClosed();
  //</editor-fold>
}
