/*
 * Decides what happens to the point produced by a knock point dialog once the dialog closes; with
 * no point it does nothing. For listener.index 2 it fills in a generated name and the last used
 * code and description. It then saves in the background if all three are non-blank, or defers to
 * an edit step otherwise. For any other index it always defers to the edit step.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

         public class KnockDialogDismissListener  implements DialogInterface.OnDismissListener {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        PointTpgModel knockedBlPoint = dialog.getKnockedPoint();
                        // A null point means the dialog produced nothing, so no name is taken from
                        // the generator and nothing is saved.
                        if (knockedBlPoint == null)
                            return;
                        boolean openpoints = listener.index == 2;
                        if (openpoints) {
                            knockedBlPoint.setName(BookAppCompatActivity.getNameGenerator(listener.activity).getNextName());
                            String lastCode = BLPointDBHelper.getLastUsedCode(listener.activity.metaDBController);
                            knockedBlPoint.setCode(lastCode);
                            String lastDesc = BLPointDBHelper.getLastUsedDescription(listener.activity.metaDBController);
                            knockedBlPoint.setDescription(lastDesc);
                            // Blank covers null, empty or whitespace only; for example, a missing
                            // last used code sends the point to editing through the dialog instead
                            // of saving it.
                            boolean openpointsShouldEdit = StringUtils.isNullOrEmptyOrWhiteSpace(knockedBlPoint.getName())
                                    || StringUtils.isNullOrEmptyOrWhiteSpace(knockedBlPoint.getCode())
                                    || StringUtils.isNullOrEmptyOrWhiteSpace(knockedBlPoint.getDescription());
                            if (openpointsShouldEdit) {
                                dialog.setOnEditKnockedPointDialogDismissListener(new PointDialogDismissListener(this, knockedBlPoint));
                                return;
                            }
                            // name, code and description are all set: save in background
                            ThreadController.runOnBackground(new KnockedPointSaveTask(this, knockedBlPoint));
                        } else {
                            // Points from other indexes get no prefilled values here; the
                            // PointDialogDismissListener registered on the dialog receives the
                            // point as knocked.
                            dialog.setOnEditKnockedPointDialogDismissListener(new PointDialogDismissListener(this, knockedBlPoint));
                        }
                    }
            public final CommandToolClickListener listener;
            public final RKnockPointDialog dialog;
            public KnockDialogDismissListener(CommandToolClickListener listener, RKnockPointDialog dialog) {
                this.listener = listener;
                this.dialog = dialog;
            }
        }
