/*
 * Handles the answer to the delete-format question built by FormatDeleteEvent: only the positive
 * button starts a RemoveFormatRunnable on a background thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;

public class DeleteFormatClickListener implements DialogInterface.OnClickListener {

    public final FormatDeleteEvent parent;
    public final EDGenericASCIIFormatModel format;

    public DeleteFormatClickListener(FormatDeleteEvent parent, EDGenericASCIIFormatModel format) {
        this.parent = parent;
        this.format = format;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The negative and neutral buttons match no case and take no action.
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                ThreadController.runOnBackground(new RemoveFormatRunnable(this));
                break;

        }
    }

}
