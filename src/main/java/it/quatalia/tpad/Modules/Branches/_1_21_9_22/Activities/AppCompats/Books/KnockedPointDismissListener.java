/*
 * Decides what happens to a knocked point when its dialog closes. In mode 2 the point gets an
 * automatic name plus the last used code and description. If all three are non-blank it is saved
 * at once on a background thread through SavePointTask. Otherwise an EditedPointDismissListener is
 * registered on the dialog, so the save happens only after the user edits the point.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

class KnockedPointDismissListener implements DialogInterface.OnDismissListener
{
    private final BookToolbarClickListener owner;
    private final RKnockPointDialog dialog;

    public KnockedPointDismissListener(BookToolbarClickListener owner, RKnockPointDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    BookToolbarClickListener getOwner(){return owner;}

    @Override
    public void onDismiss(DialogInterface dialog) {
        Point3DTpgModel knockedPoint = this.dialog.getKnockedPoint();
        // With no knocked point, nothing is saved or registered.
        if(knockedPoint == null) return;

        //Changing fields with automatic values
        boolean hasAttributes = false;
        // In any other mode hasAttributes stays false, so the point always goes through the edit
        // dialog.
        if(owner.mode == 2)
        {
            knockedPoint.setName(BookAppCompatActivity.getPointDB(owner.activity).getNextName());
            knockedPoint.setCode(BLPointDBHelper.getLastUsedCode(owner.activity.metaDB));
            knockedPoint.setDescription(BLPointDBHelper.getLastUsedDescription(owner.activity.metaDB));
            // For example, a blank last used code makes this false and sends the point to editing
            // even though the name was filled.
            hasAttributes =
                    !StringUtils.isNullOrEmptyOrWhiteSpace(knockedPoint.getName()) &&
                            !StringUtils.isNullOrEmptyOrWhiteSpace(knockedPoint.getCode()) &&
                            !StringUtils.isNullOrEmptyOrWhiteSpace(knockedPoint.getDescription());
        }
        //saving the point
        if(!hasAttributes)
            this.dialog.setOnEditKnockedPointDialogDismissListener(new EditedPointDismissListener(this, knockedPoint));
        else{
            //on background save the point
            ThreadController.runOnBackground(new SavePointTask(this, knockedPoint));
        }
    }
}
