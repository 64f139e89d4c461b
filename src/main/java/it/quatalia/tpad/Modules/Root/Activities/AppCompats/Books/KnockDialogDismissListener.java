/*
 * Handles the close of the knock point dialog: it restores the fast actions dialog, then decides
 * whether the knocked point is saved at once or goes through the edit dialog first. In mode 2,
 * name, code and description are prefilled from the databases. The point is then saved on a
 * background thread through KnockedPointSaver if all three are non-blank. In other modes, or when
 * any of them is blank, an EditPointDismissListener is attached so that saving waits for the edit
 * dialog.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class KnockDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActionClickListener actionListener;
    public final RKnockPointDialog dialog;

    public KnockDialogDismissListener(ActionClickListener actionListener, RKnockPointDialog processor) {
        this.actionListener = actionListener;
        this.dialog = processor;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // This runs before the null check, so the fast actions dialog comes back even when no
        // point was knocked.
        BookAppCompatActivity.plantFastActionsDialog(actionListener.activity, Boolean.TRUE);

        PointTpgModel model = dialog.getKnockedPoint();
        if (model == null) {
            return;
        }

        // Editing is the default; only mode 2 with complete texts can skip it.
        boolean requireEdit = true;

        //CHECK FOR EMPTY TEXTS
        if (actionListener.mode == 2) {
            model.setName(actionListener.activity.pointDbController.getNextName());

            model.setCode(BLPointDBHelper.getLastUsedCode(
                    actionListener.activity.metaDbController
            ));

            model.setDescription(BLPointDBHelper.getLastUsedDescription(
                    actionListener.activity.metaDbController
            ));

            // Example: a blank last-used code makes requireEdit true even when the name and
            // description are filled.
            requireEdit = StringUtils.isNullOrEmptyOrWhiteSpace(model.getName())
                    || StringUtils.isNullOrEmptyOrWhiteSpace(model.getCode())
                    || StringUtils.isNullOrEmptyOrWhiteSpace(model.getDescription());
        }

        //DON'T EDIT: SAVE THE POINT
        if (!requireEdit){
            //...AND SAVE ASYNC
            ThreadController.runOnBackground(new KnockedPointSaver(this, model));
            return;
        }

        // Saving now depends on the edit dialog being dismissed. In mode 2 the model passed on
        // already carries the prefilled texts.
        dialog.setOnEditKnockedPointDialogDismissListener(new EditPointDismissListener(this, model));
    }
}
