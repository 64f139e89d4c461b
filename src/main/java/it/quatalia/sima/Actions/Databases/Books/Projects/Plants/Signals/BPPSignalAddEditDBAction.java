/*
 * Gathers the fields of a signal record for an add or update. Most getters and setters pass
 * straight through to the inherited _oModel, and each setter returns this for chaining.
 * remoteSignalID is the exception: it is held in a field of the action itself rather than in the
 * model. The signal and the plant can each be given either as an object or as a numeric ID through
 * separate setters.
 */
package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals;

import it.quatalia.sima.Enums.EMaterial;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Enums.Projects.Plants.Signals.EPPSRefraction;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Models.Signals.SignalModel;

/**
 * This class will handle BPPSignalModel's add and update actions.
 */
public class BPPSignalAddEditDBAction extends ABPPSignalDBAction
{
    public int remoteSignalID;

    //region Getters
    public BLPPlantModel getBLPPlant()
    {
        // Returns the plant object as the model holds it; getBLPPlantID reads the plant's ID
        // through a separate accessor.
        return this._oModel.getBLPPlant();
    }

    public int getBLPPlantID()
    {
        return this._oModel.getBLPPlantID();
    }

    public double getDimension()
    {
        // Dimension and material are independent model fields, and nothing here checks them
        // against each other.
        return this._oModel.getDimension();
    }

    public int getDisplacementYear()
    {
        return this._oModel.getDisplacementYear();
    }

    public int getID()
    {
        // Returns the local ID; getRemoteID and getRemoteSignalID return other identifiers, read
        // through separate paths.
        return this._oModel.getID();
    }

    public EMaterial getMaterial()
    {
        return this._oModel.getMaterial();
    }

    public String getNote()
    {
        return this._oModel.getNote();
    }

    public int getProductionYear()
    {
        return this._oModel.getProductionYear();
    }

    public EPPSRefraction getRefraction()
    {
        return this._oModel.getRefraction();
    }

    public int getRemoteID()
    {
        return this._oModel.getRemoteID();
    }

    public int getRemoteSignalID()
    {
        // This is the only getter here that reads the action's own field instead of the model.
        return this.remoteSignalID;
    }

    public SignalModel getSignal()
    {
        // Returns the signal object; getSignalID reads the numeric reference separately.
        return this._oModel.getSignal();
    }

    public int getSignalID()
    {
        return this._oModel.getSignalID();
    }

    public EVisualState getVisualState()
    {
        return this._oModel.getVisualState();
    }
    //endregion

    //region Setters
    public BPPSignalAddEditDBAction setBLPPlant(BLPPlantModel blpPlant)
    {
        // Writes into the model and returns this, so calls chain; for example,
        // setBLPPlantID(3).setSignalID(8) sets both fields on one model object.
        this._oModel.setBLPPlant(blpPlant);
        return this;
    }

    public BPPSignalAddEditDBAction setBLPPlantID(Integer blpPlantID)
    {
        this._oModel.setBLPPlantID(blpPlantID);
        return this;
    }

    public BPPSignalAddEditDBAction setDimension(Double dimension)
    {
        this._oModel.setDimension(dimension);
        return this;
    }

    public BPPSignalAddEditDBAction setDisplacementYear(Integer displacementYear)
    {
        this._oModel.setDisplacementYear(displacementYear);
        return this;
    }

    public BPPSignalAddEditDBAction setID(Integer id)
    {
        this._oModel.setID(id);
        return this;
    }

    public BPPSignalAddEditDBAction setMaterial(EMaterial material)
    {
        this._oModel.setMaterial(material);
        return this;
    }

    public BPPSignalAddEditDBAction setNote(String note)
    {
        this._oModel.setNote(note);
        return this;
    }

    public BPPSignalAddEditDBAction setProductionYear(Integer productionYear)
    {
        this._oModel.setProductionYear(productionYear);
        return this;
    }

    public BPPSignalAddEditDBAction setRefraction(EPPSRefraction refraction)
    {
        this._oModel.setRefraction(refraction);
        return this;
    }

    public BPPSignalAddEditDBAction setRemoteID(Integer remoteID)
    {
        this._oModel.setRemoteID(remoteID);
        return this;
    }

    public BPPSignalAddEditDBAction setRemoteSignalID(Integer remoteSignalID)
    {
        // Unboxing a null Integer into the int field throws NullPointerException, so a value must
        // be passed.
        this.remoteSignalID = remoteSignalID;
        return this;
    }

    public BPPSignalAddEditDBAction setSignal(SignalModel signal)
    {
        this._oModel.setSignal(signal);
        return this;
    }

    public BPPSignalAddEditDBAction setSignalID(Integer signalID)
    {
        this._oModel.setSignalID(signalID);
        return this;
    }

    public BPPSignalAddEditDBAction setVisualState(EVisualState visualState)
    {
        this._oModel.setVisualState(visualState);
        return this;
    }
    //endregion
}
