/*
 * Button handler that stops the activity's track-point tool and then dismisses
 * tripPointInfoDialog, the same two steps StopToolAndDismissOtherClickListener applies to a
 * different dialog.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

public class StopToolDismissClickListener implements View.OnClickListener {

    public final TapEventHandler tapHandler;

    public StopToolDismissClickListener(TapEventHandler tapHandler) {
        this.tapHandler = tapHandler;
    }

    @Override
    public void onClick(View v) {
        BookAppCompatActivity.getCadEngine(this.tapHandler.bookActivity).stopCommandTool(this.tapHandler.bookActivity.rTrackPointTool);
        this.tapHandler.bookActivity.tripPointInfoDialog.dismiss();
    }
}
