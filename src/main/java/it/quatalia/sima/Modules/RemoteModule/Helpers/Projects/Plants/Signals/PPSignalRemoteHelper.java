/*
 * Builds a signal add/edit remote action from a signal book model. It copies the plain fields and
 * maps the material, visual state and refraction enums to integers through their remote utils; a
 * null signal gives null.
 */
package it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Plants.Signals;

import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.Signals.PPSignalAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Utils.MaterialStateRemoteUtils;
import it.quatalia.sima.Modules.RemoteModule.Utils.RefractionRemoteUtils;
import it.quatalia.sima.Modules.RemoteModule.Utils.VisualStateRemoteUtils;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;

public abstract class PPSignalRemoteHelper {

    @Nullable
    public static PPSignalAddEditRemoteAction newAddEditRemoteAction(BPPSignalModel signal) {
        if (signal == null) return null;
        PPSignalAddEditRemoteAction instance = new PPSignalAddEditRemoteAction();
        // ID is the model's remote ID, whereas LastClientID below is its local ID.
        instance.ID = signal.getRemoteID();
        instance.Dimension = signal.getDimension();
        instance.Note = signal.getNote();
        instance.LastClientID = signal.getID();
        instance.Material = MaterialStateRemoteUtils.Enum2Integer(signal.getMaterial());
        // The linked signal record is referred to by its remote ID; when the model has no linked
        // signal, SignalID is not assigned here and keeps whatever value the new action starts
        // with.
        ARemoteDBModel signalGSO = signal.getSignal();
        if(signalGSO != null) instance.SignalID = signalGSO.getRemoteID();
        instance.VisualState = VisualStateRemoteUtils.Enum2Integer(signal.getVisualState());
        instance.Refraction = RefractionRemoteUtils.Enum2Integer(signal.getRefraction());
        instance.DisplacementYear = signal.getDisplacementYear();
        instance.ProductionYear = signal.getProductionYear();
        return instance;
    }

}
