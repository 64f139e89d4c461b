/*
 * Starts tracking one point when a view is clicked, handing the book activity's fast-actions
 * dialog and the stored point model to its trackBLPoint method.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;

public class TrackClickListener implements View.OnClickListener {

    public final TapEventHandler handler;
    public final BLPointModel model;
    public TrackClickListener(TapEventHandler handler, BLPointModel model) {
        this.handler = handler;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        // Add the tracker:
        this.handler.bookActivity.trackBLPoint(BookAppCompatActivity.getFastActionsDialog(this.handler.bookActivity), this.model);
    }
}
