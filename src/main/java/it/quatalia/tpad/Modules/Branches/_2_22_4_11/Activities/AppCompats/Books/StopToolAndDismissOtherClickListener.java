/*
 * Button handler that stops the activity's track-point tool through the CAD engine, then dismisses
 * the fast-actions dialog. It differs from StopToolDismissClickListener only in which dialog it
 * closes.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

public class StopToolAndDismissOtherClickListener implements View.OnClickListener {

    public final TapEventHandler tapHandler;

    public StopToolAndDismissOtherClickListener(TapEventHandler tapHandler) {
        this.tapHandler = tapHandler;
    }

    @Override
    public void onClick(View v) {
        BookAppCompatActivity.getCadEngine(this.tapHandler.bookActivity).stopCommandTool(this.tapHandler.bookActivity.rTrackPointTool);
        this.tapHandler.bookActivity.fastActionsDialog.dismiss();
    }
}
