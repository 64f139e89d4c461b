/*
 * Plain data for one holder linked to a plant by PPlantID: pole quantity, material code, section,
 * height from ground, production and displacement years and a note, each nullable.
 */
package it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants.Holders;

public class APPHolderRemoteActionModel {
    /// Variables
    public Integer ID;
    public Integer VisualState;
    public Integer LastClientID;
    public Integer PPlantID;
    public Integer DisplacementYear;
    public Integer ProductionYear;

    public Integer PolesQuantity;
    public Integer PolesMaterial;

    public Double PolesSection;
    public Double HeightFromGround;

    public String Note;
}
