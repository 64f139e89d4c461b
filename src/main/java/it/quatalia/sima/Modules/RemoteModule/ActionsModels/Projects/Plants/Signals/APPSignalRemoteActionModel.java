/*
 * Plain data for one signal on a plant, linked by PPlantID and SignalID, with refraction and
 * material codes, a dimension, production and displacement years and a note; every field is
 * nullable.
 */
package it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants.Signals;

public class APPSignalRemoteActionModel {
    /// Variables
    public Integer                  ID;
    public Integer                  VisualState;
    public Integer                  LastClientID;
    public Integer                  PPlantID;
    public Integer                  SignalID;
    public Integer                  Refraction;
    public Integer                  ProductionYear;
    public Integer                  DisplacementYear;
    public Integer                  Material;

    public Double                   Dimension;

    public String                   Note;
}
