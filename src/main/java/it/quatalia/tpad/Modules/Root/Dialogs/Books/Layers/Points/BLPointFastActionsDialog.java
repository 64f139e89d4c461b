/*
 * Builds a quick-actions dialog for one book-layer point. The constructor checks the point, fills
 * the header, the code/description grid, the fix-quality badge and the acquisition time, and wires
 * five ripple buttons. Each button passes its click to a listener field that the
 * set...ClickListener methods fill. That field is read when the click happens, so callers can
 * register listeners after the dialog is built. The navigating flag given at construction decides
 * whether the track button or the terminate-tracking button is shown.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BLPointFastActionsDialog extends ABookDialog
{
    //region DECLARATIONS

    public TextView descriptionView,
            contentLabel7,
            contentLabel6,
            contentLabel5,
            contentLabel4,
            codeView,
            fixQualityView,
            acquisitionTimeView;
    public GridLayout codeDescriptionGrid;
    /**
     * Ripple wrappers around the action buttons. After a successful construction, exactly one of
     * trackLayout and terminateTrackingLayout is visible.
     */
    public MaterialRippleLayout informationsLayout,
            convertToBaseLayout,
            navigateLayout,
            terminateTrackingLayout,
            trackLayout;

    /**
     * Handlers supplied by the caller. While one is null, tapping its button does nothing.
     */
    public View.OnClickListener convertToBaseClickListener,
            informationsClickListener,
            navigateClickListener,
            terminateTrackingClickListener,
            trackClickListener;

    //endregion

    //region CONSTRUCTORS

    public BLPointFastActionsDialog(BLPointModel item,
                                    boolean navigating)
    {
        // The layout resource goes to the base dialog first, because every view looked up below
        // comes from it.
        super(R.layout.dialog__book__layer__point__fast_actions);

        //Valido il punto
        if(item == null || item.getID() < 1) {
            // A null point, or one with an ID of 0 or less, dismisses the dialog and returns
            // early. No views are looked up, so every view field stays null.
            this.dismiss();
            return;
        }

        //Imposto il titolo
        this.setTitle(item.getName());
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);

        //Imposto il SubTitle
        this.setSubTitle(Application.String.BLPOINTFASTACTIONSDIALOG_AZIONI_VELOCI);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);

        //Inizializzo la vista
        this.descriptionView = this.findViewById(R.id.x_tvDescription);

        this.contentLabel7 = this.findViewById(R.id.dialog__book__layer__point__fast_actions__content__tv_7);
        this.contentLabel6 = this.findViewById(R.id.dialog__book__layer__point__fast_actions__content__tv_6);
        this.contentLabel5 = this.findViewById(R.id.dialog__book__layer__point__fast_actions__content__tv_5);
        this.contentLabel4 = this.findViewById(R.id.dialog__book__layer__point__fast_actions__content__tv_4);

        //Imposto le label secondarie
        this.contentLabel7.setText(Application.String.dialog__book__layer__point__fast_actions__content__tv_7);
        this.contentLabel6.setText(Application.String.dialog__book__layer__point__fast_actions__content__tv_6);
        this.contentLabel5.setText(Application.String.dialog__book__layer__point__fast_actions__content__tv_5);
        this.contentLabel4.setText(Application.String.dialog__book__layer__point__fast_actions__content__tv_4);

        this.codeView = this.findViewById(R.id.x_tvCode);
        this.fixQualityView = this.findViewById(R.id.x_tvFixQuality);
        this.acquisitionTimeView = this.findViewById(R.id.x_tvAcquisitionTime);
        this.codeDescriptionGrid = this.findViewById(R.id.x_glCodeDescription);
        this.informationsLayout = this.findViewById(R.id.x_mrlInformations);
        this.convertToBaseLayout = this.findViewById(R.id.x_mrlConvertToBase);
        this.navigateLayout = this.findViewById(R.id.x_mrlNavigate);
        this.trackLayout = this.findViewById(R.id.x_mrlTrack);
        this.terminateTrackingLayout = this.findViewById(R.id.x_mrlTerminateTracking);

        //Imposto le azioni del materialRipple
        MaterialRippleLayoutUtils.setOnClickListener(this.informationsLayout, new View.OnClickListener() {
            // Each wrapper checks its listener field on every click instead of capturing it now.
            // The fields are still null while the constructor runs, and only the setters fill
            // them.
            @Override
            public void onClick(View v) {
                //Esecuzione dell'evento
                if(informationsClickListener != null)
                    informationsClickListener.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.convertToBaseLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Esecuzione dell'evento
                if(convertToBaseClickListener != null)
                    convertToBaseClickListener.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.navigateLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Esecuzione dell'evento
                if(navigateClickListener != null)
                    navigateClickListener.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.terminateTrackingLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Esecuzione dell'evento
                if(terminateTrackingClickListener != null)
                    terminateTrackingClickListener.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.trackLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Esecuzione dell'evento
                if(trackClickListener != null)
                    trackClickListener.onClick(v);
            }
        });

        //Definizione dei valori fissi
        String code = item.getCode();
        String description = item.getDescription();
        // The grid is shown only when both code and description are non-empty. If either is null
        // or empty, the whole grid is hidden, so neither half appears alone. Example: code "A1"
        // with an empty description hides the grid.
        if(StringUtils.isNullOrEmpty(code)
                || StringUtils.isNullOrEmpty(description) ) {
            this.codeDescriptionGrid.setVisibility(View.GONE);
        } else {
            this.codeView.setText(code);
            this.descriptionView.setText(description);
        }

        //Definizione del livello di fix
        String strFixQualityLevel = "";
        // Both the badge text and its background colour come from the point's fix quality level.
        int intFixQualityLevelColor = 0;
        // FLOAT_RTK shows "FLOAT" and RTK shows "FIX". DGPS, GPS and PPS all show "SINGLE". Any
        // other level, null included, falls through to "NA" with the unknown colour.
        if(item.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK) { /* FLOAT */
            intFixQualityLevelColor = DFix.Quality.Color.Dark.FLOAT_RTK;
            strFixQualityLevel = "FLOAT";
        } else if(item.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK) { /* RTK */
            intFixQualityLevelColor = DFix.Quality.Color.Dark.RTK;
            strFixQualityLevel = "FIX";
        } else if(item.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.DGPS
                || item.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.GPS
                || item.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.PPS) { /* Non RTK */
            intFixQualityLevelColor = DFix.Quality.Color.Dark.NO_RTK;
            strFixQualityLevel = "SINGLE";
        } else {
            intFixQualityLevelColor = DFix.Quality.Color.Dark.UNKNOWN;
            strFixQualityLevel = "NA";
        }
        // The badge always takes a colour from the DFix.Quality.Color.Dark set, paired with the
        // text chosen above.
        this.fixQualityView.setText(strFixQualityLevel);
        this.fixQualityView.setBackgroundColor(intFixQualityLevelColor);
        // The acquisition time is shown day first, then month and year, with a 24-hour clock
        // including seconds.
        this.acquisitionTimeView.setText(TimeStampUtils.format(item.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));

        // When not navigating, the user can start tracking. While navigating, only
        // terminate-tracking is offered, so the two buttons never appear together.
        if(!navigating) {
            this.trackLayout.setVisibility(View.VISIBLE);
            this.terminateTrackingLayout.setVisibility(View.GONE);
        } else {
            this.trackLayout.setVisibility(View.GONE);
            this.terminateTrackingLayout.setVisibility(View.VISIBLE);
        }
    }

    //endregion

    //region METHODS

    public void setOnConvert2BaseClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener. Passing null turns the convert-to-base action off but
        // leaves its button visible.
        this.convertToBaseClickListener = listener;
    }

    /**
     * Replaces the handler used by the informations button; null makes that button do nothing.
     */
    public void setOnInformationsClickListener(View.OnClickListener listener) {
        this.informationsClickListener = listener;
    }

    /**
     * Replaces the handler used by the navigate button; null makes that button do nothing.
     */
    public void setOnNavigateClickListener(View.OnClickListener listener) {
        this.navigateClickListener = listener;
    }

    /**
     * Used only when the dialog was built with navigating set to true, since the button is hidden
     * otherwise.
     */
    public void setOnTerminateTrackingClickListener(View.OnClickListener listener) {
        this.terminateTrackingClickListener = listener;
    }

    /**
     * Used only when the dialog was built with navigating set to false, since the button is hidden
     * otherwise.
     */
    public void setOnTrackClickListener(View.OnClickListener listener) {
        this.trackClickListener = listener;
    }

    //endregion
}
