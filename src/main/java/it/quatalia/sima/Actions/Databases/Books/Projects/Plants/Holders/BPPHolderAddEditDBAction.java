/*
 * Collects the fields of a holder record for an add or update. Each getter reads straight from the
 * inherited _oModel and each setter writes into that same object, then returns this so a caller
 * can chain calls. The action keeps no state of its own; everything it carries lives in the model.
 * The plant can be given as an object or as a numeric ID through two separate setters.
 */
package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders;

import it.quatalia.sima.Enums.EMaterial;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

/**
 * This class will handle BPPHolderModel's add and update actions.
 */
public class BPPHolderAddEditDBAction extends ABPPHolderDBAction
{
    //region Getters
    public BLPPlantModel getBLPPlant()
    {
        // Returns the plant object as the model holds it; the plant's numeric ID is read
        // separately through getBLPPlantID.
        return this._oModel.getBLPPlant();
    }

    public int getBLPPlantID()
    {
        return this._oModel.getBLPPlantID();
    }

    public int getDisplacementYear()
    {
        // Production and displacement years are separate int fields on the model, and this class
        // does not compare them.
        return this._oModel.getDisplacementYear();
    }

    public double getHeightFromGround()
    {
        return this._oModel.getHeightFromGround();
    }

    public int getID()
    {
        // Returns the local ID; getRemoteID reads a second, separate identifier from the same
        // model.
        return this._oModel.getID();
    }

    public String getNote()
    {
        return this._oModel.getNote();
    }

    public EMaterial getPolesMaterial()
    {
        // Poles material, quantity and section are three independent model fields, and nothing
        // here checks them against each other.
        return this._oModel.getPolesMaterial();
    }

    public int getPolesQuantity()
    {
        return this._oModel.getPolesQuantity();
    }

    public double getPolesSection()
    {
        return this._oModel.getPolesSection();
    }

    public int getProductionYear()
    {
        return this._oModel.getProductionYear();
    }

    public int getRemoteID()
    {
        return this._oModel.getRemoteID();
    }

    public EVisualState getVisualState()
    {
        return this._oModel.getVisualState();
    }
    //endregion

    //region Setters
    public BPPHolderAddEditDBAction setBLPPlant(BLPPlantModel blpPlant)
    {
        // Writes into the shared model and returns this, so calls chain; for example, new
        // BPPHolderAddEditDBAction().setID(7).setNote("x") sets both fields on one model object.
        this._oModel.setBLPPlant(blpPlant);
        return this;
    }

    public BPPHolderAddEditDBAction setBLPPlantID(Integer blpPlantID)
    {
        // Takes a boxed Integer, while the matching getter returns an int.
        this._oModel.setBLPPlantID(blpPlantID);
        return this;
    }

    public BPPHolderAddEditDBAction setDisplacementYear(Integer displacementYear)
    {
        this._oModel.setDisplacementYear(displacementYear);
        return this;
    }

    public BPPHolderAddEditDBAction setHeightFromGround(Double heightFromGround)
    {
        this._oModel.setHeightFromGround(heightFromGround);
        return this;
    }

    public BPPHolderAddEditDBAction setID(Integer id)
    {
        this._oModel.setID(id);
        return this;
    }

    public BPPHolderAddEditDBAction setNote(String note)
    {
        this._oModel.setNote(note);
        return this;
    }

    public BPPHolderAddEditDBAction setPolesMaterial(EMaterial polesMaterial)
    {
        this._oModel.setPolesMaterial(polesMaterial);
        return this;
    }

    public BPPHolderAddEditDBAction setPolesQuantity(Integer polesQuantity)
    {
        this._oModel.setPolesQuantity(polesQuantity);
        return this;
    }

    public BPPHolderAddEditDBAction setPolesSection(Double polesSection)
    {
        this._oModel.setPolesSection(polesSection);
        return this;
    }

    public BPPHolderAddEditDBAction setProductionYear(Integer productionYear)
    {
        this._oModel.setProductionYear(productionYear);
        return this;
    }

    public BPPHolderAddEditDBAction setRemoteID(Integer remoteID)
    {
        this._oModel.setRemoteID(remoteID);
        return this;
    }

    public BPPHolderAddEditDBAction setVisualState(EVisualState visualState)
    {
        this._oModel.setVisualState(visualState);
        return this;
    }
    //endregion
}
