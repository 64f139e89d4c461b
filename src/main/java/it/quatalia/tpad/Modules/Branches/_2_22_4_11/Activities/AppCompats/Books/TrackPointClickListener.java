/*
 * Button handler that asks the book activity to track one point, passing the activity's trust
 * point dialog along with the point it was built with.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;

public class TrackPointClickListener implements View.OnClickListener {

    public final BLPointModel point;
    public final TapEventHandler tapHandler;

    public TrackPointClickListener(TapEventHandler tapHandler, BLPointModel point) {
        this.tapHandler = tapHandler;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        tapHandler.bookActivity.trackBLPoint(BookAppCompatActivity.getTrustPointDialog(tapHandler.bookActivity), point);
    }
}
