package it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces;

/**
 * The type parameter is self-bounded, so toModel returns the implementing model type without a
 * cast.
 */
public interface IModel<ModelType extends IModel<ModelType>> extends it.quatalia.tpad.Interfaces.Models.IModel {
  //<editor-fold defaultstate="collapsed" desc="public int getTransientID()">
  @Override
  public int getTransientID();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public ModelType toModel()">
  public ModelType toModel();
  //</editor-fold>
}
