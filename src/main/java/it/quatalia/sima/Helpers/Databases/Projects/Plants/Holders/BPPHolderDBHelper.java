/*
 * Builds BPPHolderAddEditDBAction instances for a plant's holders, from either a local
 * BPPHolderModel or a PPHolderRemoteModel. The local variant copies the ID and owning plant along
 * with the descriptive fields. The remote variant sets the remote ID and descriptive fields,
 * converting the integer material and visual-state codes to enums, and returns null when any step
 * throws. Both return null for null input.
 */
package it.quatalia.sima.Helpers.Databases.Projects.Plants.Holders;

import androidx.annotation.Nullable;

import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderAddEditDBAction;
import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.Holders.PPHolderRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Utils.MaterialStateRemoteUtils;
import it.quatalia.sima.Modules.RemoteModule.Utils.VisualStateRemoteUtils;

/**
 * Declared abstract and holds only static methods; BLPPlantDBHelper calls both overloads while
 * building plant actions.
 */
public abstract class BPPHolderDBHelper {
    /**
     * Copies the local ID and the owning BLPPlant, neither of which the remote variant sets. Every
     * setter returns the action, so the chain yields the finished action in one expression.
     */
    @Nullable
    public static BPPHolderAddEditDBAction newAddEditDBAction(@Nullable BPPHolderModel bppHolderModel) {
        return bppHolderModel==null ? null :
                new BPPHolderAddEditDBAction()
                        .setID(bppHolderModel.getID())
                        .setBLPPlant(bppHolderModel.getBLPPlant())
                        .setNote(bppHolderModel.getNote())
                        .setRemoteID(bppHolderModel.getRemoteID())
                        .setVisualState(bppHolderModel.getVisualState())
                        .setDisplacementYear(bppHolderModel.getDisplacementYear())
                        .setProductionYear(bppHolderModel.getProductionYear())
                        .setPolesQuantity(bppHolderModel.getPolesQuantity())
                        .setPolesSection(bppHolderModel.getPolesSection())
                        .setPolesMaterial(bppHolderModel.getPolesMaterial())
                        .setHeightFromGround(bppHolderModel.getHeightFromGround());
    }

    /**
     * The integer codes for poles material and visual state go through Integer2Enum. Any exception
     * there or in a setter is swallowed by the empty catch and falls through to the final null,
     * the same result as a null input.
     */
    @Nullable
    public static BPPHolderAddEditDBAction newAddEditDBAction(@Nullable PPHolderRemoteModel ppHolderRemoteModel) {
        if (ppHolderRemoteModel == null)
            return null;

        try {
            return new BPPHolderAddEditDBAction()
                    .setRemoteID(ppHolderRemoteModel.ID)
                    .setNote(ppHolderRemoteModel.Note)
                    .setDisplacementYear(ppHolderRemoteModel.DisplacementYear)
                    .setProductionYear(ppHolderRemoteModel.ProductionYear)
                    .setPolesMaterial(MaterialStateRemoteUtils.Integer2Enum(ppHolderRemoteModel.PolesMaterial))
                    .setPolesSection(ppHolderRemoteModel.PolesSection)
                    .setPolesQuantity(ppHolderRemoteModel.PolesQuantity)
                    .setHeightFromGround(ppHolderRemoteModel.HeightFromGround)
                    .setVisualState(VisualStateRemoteUtils.Integer2Enum(ppHolderRemoteModel.VisualState));
        } catch (Exception exception) {
        }
        return null;
    }
}
