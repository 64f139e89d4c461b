/*
 * Builds a holder add/edit remote action from a holder book model. It copies the model's fields
 * and turns its enum fields into integers through the remote utils; a null holder gives null.
 */
package it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Plants.Holders;

import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.Holders.PPHolderAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Utils.MaterialStateRemoteUtils;
import it.quatalia.sima.Modules.RemoteModule.Utils.VisualStateRemoteUtils;

public abstract class PPHolderRemoteHelper {

    @Nullable
    public static PPHolderAddEditRemoteAction newAddEditRemoteAction(BPPHolderModel holder) {
        if (holder == null) return null;
        PPHolderAddEditRemoteAction instance = new PPHolderAddEditRemoteAction();
        // ID takes the model's remote ID, while LastClientID takes its local ID from getID.
        instance.ID = holder.getRemoteID();
        instance.LastClientID = holder.getID();
        instance.Note = holder.getNote();
        // Visual state and poles material are enums in the model and become integers through
        // VisualStateRemoteUtils and MaterialStateRemoteUtils.
        instance.VisualState = VisualStateRemoteUtils.Enum2Integer(holder.getVisualState());
        instance.DisplacementYear = holder.getDisplacementYear();
        instance.ProductionYear = holder.getProductionYear();
        instance.PolesQuantity = holder.getPolesQuantity();
        instance.PolesSection = holder.getPolesSection();
        instance.PolesMaterial = MaterialStateRemoteUtils.Enum2Integer(holder.getPolesMaterial());
        instance.HeightFromGround = holder.getHeightFromGround();
        return instance;
    }

}
