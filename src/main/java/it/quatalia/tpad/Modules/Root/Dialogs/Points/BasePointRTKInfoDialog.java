/*
 * Displays a point model's geographic position as latitude, longitude and altitude in a titled
 * dialog. Given a null point, the constructor dismisses and returns before touching any view.
 * Otherwise it sets the title, tints two chevron drawables grey, looks up the label and value
 * views, and fills the labels through invalidateString. It then writes the coordinates through
 * AngleTextViewFormatter and UnitTextSetter, passing 3 to each. invalidateString only rewrites the
 * three label texts, so it can be called again later to refresh them.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Points;

import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.R;

import unnamed.AngleTextViewFormatter;
import unnamed.UnitTextSetter;

public class BasePointRTKInfoDialog extends ADialog {
    // ------------------------------------------------------------------------
    //                      T E M P O R A R Y
    // ------------------------------------------------------------------------
    public GridLayout coordinatesGrid;
    public TextView rtkCoordinatesView;
    public TextView latitudeLabel;
    public TextView rtkLatitudeView;
    public TextView longitudeLabel;
    public TextView rtkLongitudeView;
    public TextView heightLabel;
    public TextView rtkHeightView;
    // ------------------------------------------------------------------------
    //                       C O N S T R U C T O R S
    // ------------------------------------------------------------------------
    public BasePointRTKInfoDialog(PointTpgModel point) {
        super(R.layout.dialog__rtk_base_point);
        // On a null point every view field stays null, so invalidateString must not be called on
        // an instance built this way.
        if (point == null) {
            this.dismiss();
            return;
        }
        // Title
        this.setTitle(Application.String.BASE_POINT_RTK_INFO_DIALOG_RTK_POSITION);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle(null);
        // Colors
        DrawableUtils.setColorFilter(Application.Image.ARROW__DOWN__CHEVRON__000000, Application.Color.GREY__DARK__3);
        DrawableUtils.setColorFilter(Application.Image.ARROW__UP__CHEVRON__000000, Application.Color.GREY__DARK__3);
        // Coordinates
        this.coordinatesGrid = findViewById(R.id.x_glCoordinates);
        this.rtkCoordinatesView = findViewById(R.id.x_tvRTKCoordinates);
        this.latitudeLabel = findViewById(R.id.x_tvLatitude);
        this.rtkLatitudeView = findViewById(R.id.x_tvRTKPointLatitude);
        this.longitudeLabel = findViewById(R.id.x_tvLongitude);
        this.rtkLongitudeView = findViewById(R.id.x_tvRTKPointLongitude);
        this.heightLabel = findViewById(R.id.x_tvHeight);
        this.rtkHeightView = findViewById(R.id.x_tvRTKPointHeight);
        // Update strings
        this.invalidateString();
        // Update texts
        AngleTextViewFormatter.format(3, point.getGeographicPoint().getLatitude().toDMSAngle(), this.rtkLatitudeView);
        AngleTextViewFormatter.format(3, point.getGeographicPoint().getLongitude().toDMSAngle(), this.rtkLongitudeView);
        UnitTextSetter.set(3, point.getGeographicPoint().getAltitude(), "m", this.rtkHeightView);
    }
    // ------------------------------------------------------------------------
    //                              M E T H O D S
    // ------------------------------------------------------------------------
    public void invalidateString() {
        // Only the three label views are set here; the value texts come from the constructor.
        this.latitudeLabel.setText(Application.String.DDATA_LATITUDINE);
        this.longitudeLabel.setText(Application.String.DDATA_LONGITUDINE);
        this.heightLabel.setText(Application.String.DDATA_QUOTA_ELLISSIDICA);
    }
}
