/*
 * Starts external navigation to one point when a view is clicked. It prefers the point's stored
 * geographic coordinates and falls back to ones computed from its cartesian coordinates by the
 * book activity's CAD engine.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Controllers.NavigationController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;

public class NavigateClickListener implements View.OnClickListener {

    public final TapEventHandler handler;
    public final BLPointModel model;
    public NavigateClickListener(TapEventHandler handler, BLPointModel model) {
        this.handler = handler;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        // Obtain geographic point:
        PointGgrModel model = this.model.getGeographicPoint();
        // The local model shadows the field. When the stored geographic point is invalid and the
        // CAD engine returns null, the click does nothing.
        if(!model.isValid()){

            // Calc geographic point:
            PointGgrModel geographicPoint = BookAppCompatActivity.getCadEngine(this.handler.bookActivity).calcRealGeographicPoint(this.model.getCartesianPoint());
            if(geographicPoint==null)
                return;

            model = geographicPoint;
        }

        // Launch navigation:
        NavigationController.navigate(
                model.getLatitude().toDDAngle().getDecimalDegrees(),
                model.getLongitude().toDDAngle().getDecimalDegrees());
    }
}
