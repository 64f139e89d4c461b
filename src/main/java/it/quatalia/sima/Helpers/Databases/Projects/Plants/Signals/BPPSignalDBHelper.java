/*
 * Builds add/edit database actions for a plant's signal, either from a local signal model or from
 * a remote signal record. The local overload copies the local and remote IDs, the linked plant and
 * signal with their IDs, and the descriptive fields as they are. The remote overload copies the
 * remote ID and the remote signal ID. It also turns the integer codes for material, refraction and
 * visual state into enums through the remote utility classes. Both overloads return null for null
 * input.
 */
package it.quatalia.sima.Helpers.Databases.Projects.Plants.Signals;

import androidx.annotation.Nullable;

import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalAddEditDBAction;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.Signals.PPSignalRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Utils.MaterialStateRemoteUtils;
import it.quatalia.sima.Modules.RemoteModule.Utils.RefractionRemoteUtils;
import it.quatalia.sima.Modules.RemoteModule.Utils.VisualStateRemoteUtils;

abstract public class BPPSignalDBHelper
{
    @Nullable
    public static BPPSignalAddEditDBAction newAddEditDBAction(final BPPSignalModel param_model)
    {
        // A null model yields null. Otherwise each getter value goes straight into the setter of
        // the same name, so the action carries both the local ID and the remote ID of the signal.
        return param_model == null ? null : new BPPSignalAddEditDBAction()
                .setBLPPlantID(param_model.getBLPPlantID())
                .setBLPPlant(param_model.getBLPPlant())
                .setRemoteID(param_model.getRemoteID())
                .setID(param_model.getID())
                .setSignalID(param_model.getSignalID())
                .setSignal(param_model.getSignal())
                .setNote(param_model.getNote())
                .setMaterial(param_model.getMaterial())
                .setVisualState(param_model.getVisualState())
                .setDimension(param_model.getDimension())
                .setDisplacementYear(param_model.getDisplacementYear())
                .setProductionYear(param_model.getProductionYear())
                .setRefraction(param_model.getRefraction());
    }

    @Nullable
    public static BPPSignalAddEditDBAction newAddEditDBAction(final PPSignalRemoteModel param_remotePPSignal)
    {
        if (param_remotePPSignal == null)
            return null;
        // Only remote identifiers are set here: neither the local ID nor the plant is filled, so
        // they must be added to the action before it can point at local rows.
        try
        {
            return new BPPSignalAddEditDBAction()
                    .setRemoteID(param_remotePPSignal.ID)
                    .setRemoteSignalID(param_remotePPSignal.SignalID)
                    .setNote(param_remotePPSignal.Note)
                    .setDisplacementYear(param_remotePPSignal.DisplacementYear)
                    .setProductionYear(param_remotePPSignal.ProductionYear)
                    .setMaterial(MaterialStateRemoteUtils.Integer2Enum(param_remotePPSignal.Material))
                    .setRefraction(RefractionRemoteUtils.Integer2Enum(param_remotePPSignal.Refraction))
                    .setDimension(param_remotePPSignal.Dimension)
                    .setVisualState(VisualStateRemoteUtils.Integer2Enum(param_remotePPSignal.VisualState));
        }
        catch (Exception e) { return null; }
    }
}
