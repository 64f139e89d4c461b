/*
 * Renders one book-layer point into a list row: name, optional code and description, a fix-quality
 * badge, an acquisition timestamp and a PREGEO base marker. The model comes from asModel, and two
 * holder-level flags, pregeoMode and rtkBasePoint, change how it is shown. Each setter stores its
 * flag and redraws at once through invalidate, so the flags can be set before or after a model is
 * bound. Most views are null-checked because findViewById gives null when the layout lacks that
 * id.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Layers.Points;

import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BLPointViewHolder extends AViewHolder<BLPointViewHolder, BLPointModel> {
    public TextView nameView;
    public TextView codeView;
    public TextView descriptionView;
    public TextView fixQualityView;
    public TextView knockingTimeView;
    public TextView pregeoBaseView;
    public TextView rtkBasePointView;


    /**
     * Takes effect only together with the model's own PREGEO base flag, and both must be true for
     * the marker to show.
     */
    public boolean pregeoMode = false;
    /**
     * Consulted only when the fix level is none of FLOAT_RTK, RTK, DGPS, GPS or PPS.
     */
    public boolean rtkBasePoint = false;

    public BLPointViewHolder(View view){
        super(view, BLPointModel.class);

        this.nameView = view.findViewById(R.id.x_tvName);
        this.codeView = view.findViewById(R.id.x_tvCode);
        this.descriptionView = view.findViewById(R.id.x_tvDescription);
        this.fixQualityView = view.findViewById(R.id.x_tvFixQuality);
        this.knockingTimeView = view.findViewById(R.id.x_tvKnockingTime);
        this.pregeoBaseView = view.findViewById(R.id.x_tvIsPREGEOBase);
        this.rtkBasePointView = view.findViewById(R.id.x_tvIsRTKBasePoint);

    }

    /**
     * Stores the flag and redraws at once, so the badge switches without rebinding the model.
     */
    public void isRTKBasePoint(boolean rtkBasePoint) {
        this.rtkBasePoint = rtkBasePoint;
        this.invalidate();
    }

    public void setPREGEOMode(boolean pregeoMode) {
        this.pregeoMode = pregeoMode;
        this.invalidate();
    }

    @Override
    public void invalidate() {

        //fall back to an empty model when none is bound
        BLPointModel bLPointModel = this.asModel();
        // With no bound model a blank one is drawn, so the row still renders.
        if (bLPointModel == null) {
            bLPointModel = new BLPointModel();
        }

        this.nameView.setText(bLPointModel.getName());
        if(this.codeView != null){
            this.codeView.setText(bLPointModel.getCode());
        }
        if(this.descriptionView != null){
            this.descriptionView.setText(bLPointModel.getDescription());
        }
        // Both badges are reset first, so a recycled row that last showed the RTK base marker gets
        // the fix badge back.
        if(this.fixQualityView != null) {
            this.fixQualityView.setVisibility(View.VISIBLE);
            this.rtkBasePointView.setVisibility(View.GONE);
            int color;
            String text = "NA";
            // Level to badge: FLOAT_RTK gives FLOAT and RTK gives FIX, while DGPS, GPS and PPS all
            // give SINGLE. Each has its own dark color.
            if(bLPointModel.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK){
                color = DFix.Quality.Color.Dark.FLOAT_RTK;
                text = "FLOAT";
            }else if(bLPointModel.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK){
                color = DFix.Quality.Color.Dark.RTK;
                text = "FIX";
            }else if(bLPointModel.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.DGPS
                    || bLPointModel.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.GPS
                    || bLPointModel.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.PPS){
                color = DFix.Quality.Color.Dark.NO_RTK;
                text = "SINGLE";
            }else if(this.rtkBasePoint){
                this.fixQualityView.setVisibility(View.GONE);
                this.rtkBasePointView.setVisibility(View.VISIBLE);
                color = Application.Color.TRANSPARENT;
                text = "-";
            }else {
                color = DFix.Quality.Color.Dark.UNKNOWN;
            }
            this.fixQualityView.setText(text);
            this.fixQualityView.setBackgroundColor(color);

        }
        if(this.knockingTimeView != null){
            this.knockingTimeView.setText(TimeStampUtils.format(bLPointModel.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
        }
        if(this.pregeoBaseView != null) {
            // Visible only when the model marks the point as a PREGEO base and the holder is in
            // PREGEO mode.
            this.pregeoBaseView.setVisibility(bLPointModel.getIsPREGEOBase() && this.pregeoMode ?
                    View.VISIBLE : View.GONE);
        }



    }



}
