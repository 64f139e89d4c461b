/*
 * Builds a small dialog of quick actions for one stored point. It shows a header with the point's
 * name, its code and description, a fix-quality badge and the acquisition time, plus tappable rows
 * for information, navigation and either tracking or ending tracking. The constructor reads
 * everything from the model once. The tap handlers on the rows only forward to listener fields, so
 * callers can install actions through the setters at any time after construction. A model that is
 * null or has an ID below 1 makes the dialog dismiss itself without touching any view.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * <h1>BLPointFastActionsDialog</h1>
 * <p>
 *     La classe {@link BLPointFastActionsDialog} è un dialogo che permette di raggiungere velocemente alcune azioni per un punto.
 * </p>
 *
 * @see ABookDialog
 */
public class BLPointFastActionsDialog extends ABookDialog
{
    /**
     * Variabili globali.
     */
    public TextView descriptionView, codeView, fixQualityView, acquisitionTimeView;
    public GridLayout codeDescriptionLayout;
    public MaterialRippleLayout informationsLayout, navigateLayout, trackLayout, terminateTrackingLayout;
    /**
     * Read only when a row is tapped; each stays null until its setter is called.
     */
    public View.OnClickListener informationsClickListener, navigateClickListener, terminateTrackingClickListener, trackClickListener;

    /**
     * Costruttore con cui inizializzare un dialog {@link BLPointFastActionsDialog}.
     * @param model {@link BLPointModel} su cui agire.
     * @param draftModule True per mostrare l'azione di termine del tracciamento al posto di quella di tracciamento.
     */
    public BLPointFastActionsDialog(BLPointModel model, boolean draftModule)
    {
        // The layout must be inflated by the parent constructor before any findViewById below,
        // because those lookups search inside it.
        super(Integer.valueOf(R.layout._2_22_4_11__dialog__book__layer__point__fast_actions));

        // IDs below 1 count as not stored: a model with ID 0, for example, gets no title and the
        // dialog is dismissed in the else branch.
        if (model != null && model.getID() >= 1)
        {
            /** Setto il titolo */
            this.setTitle(model.getName());
            this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
            this.setSubTitle("Azioni veloci");
            this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);

            /** Ottengo le view */
            descriptionView = (TextView) findViewById(R.id.x_tvDescription);
            codeView = (TextView) findViewById(R.id.x_tvCode);
            fixQualityView = (TextView) findViewById(R.id.x_tvFixQuality);
            acquisitionTimeView = (TextView) findViewById(R.id.x_tvAcquisitionTime);
            codeDescriptionLayout = (GridLayout) findViewById(R.id.x_glCodeDescription);
            informationsLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlInformations);
            navigateLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlNavigate);
            trackLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTrack);
            terminateTrackingLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTerminateTracking);

            /** Setto i listener */
            MaterialRippleLayoutUtils.setOnClickListener(informationsLayout, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reading the field at tap time, rather than capturing a listener here, lets
                    // setOnInformationsClickListener be called after the dialog is built; the
                    // three other rows follow the same pattern.
                    if (BLPointFastActionsDialog.this.informationsClickListener != null) BLPointFastActionsDialog.this.informationsClickListener.onClick(v);
                }
            });
            MaterialRippleLayoutUtils.setOnClickListener(navigateLayout, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (BLPointFastActionsDialog.this.navigateClickListener != null) BLPointFastActionsDialog.this.navigateClickListener.onClick(v);
                }
            });
            MaterialRippleLayoutUtils.setOnClickListener(terminateTrackingLayout, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (BLPointFastActionsDialog.this.terminateTrackingClickListener != null) BLPointFastActionsDialog.this.terminateTrackingClickListener.onClick(v);
                }
            });
            MaterialRippleLayoutUtils.setOnClickListener(trackLayout, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (BLPointFastActionsDialog.this.trackClickListener != null) BLPointFastActionsDialog.this.trackClickListener.onClick(v);
                }
            });

            /** Agisco sulle view */
            String code = model.getCode();
            String description = model.getDescription();
            // Code and description are shown only as a pair: if either is null or empty the whole
            // grid is hidden, so a point with a code but no description shows neither.
            if (StringUtils.isNullOrEmpty(code) || StringUtils.isNullOrEmpty(description))
                codeDescriptionLayout.setVisibility(View.GONE);
            else
            {
                codeView.setText(code);
                descriptionView.setText(description);
            }

            // Maps the stored fix level to a short badge label and a dark background color.
            // FLOAT_RTK gives FLOAT, RTK gives FIX, and DGPS, GPS and PPS all give SINGLE; any
            // other level falls back to NA with the unknown color.
            String fixQualityText;
            int fixQualityColor;
            if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK)
            {
                fixQualityColor = DFix.Quality.Color.Dark.FLOAT_RTK;
                fixQualityText = "FLOAT";
            }
            else if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK)
            {
                fixQualityColor = DFix.Quality.Color.Dark.RTK;
                fixQualityText = "FIX";
            }
            else if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.DGPS || model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.GPS || model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.PPS)
            {
                fixQualityColor = DFix.Quality.Color.Dark.NO_RTK;
                fixQualityText = "SINGLE";
            }
            else
            {
                fixQualityColor = DFix.Quality.Color.Dark.UNKNOWN;
                fixQualityText = "NA";
            }

            fixQualityView.setText(fixQualityText);
            fixQualityView.setBackgroundColor(fixQualityColor);
            // The acquisition timestamp is shown as day/month/year followed by 24-hour time with
            // seconds.
            acquisitionTimeView.setText(TimeStampUtils.format(model.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));

            // Exactly one of the two tracking rows is visible: the tracking row outside the draft
            // module and the terminate-tracking row inside it, so only one of their listeners can
            // be reached by a tap.
            if (!draftModule)
            {
                trackLayout.setVisibility(View.VISIBLE);
                terminateTrackingLayout.setVisibility(View.GONE);
            }
            else
            {
                trackLayout.setVisibility(View.GONE);
                terminateTrackingLayout.setVisibility(View.VISIBLE);
            }
        }
        else this.dismiss();
    }

    /**
     * Passing null removes the action again; the row stays visible but a tap does nothing.
     */
    public void setOnInformationsClickListener(View.OnClickListener listener) { this.informationsClickListener = listener; }

    public void setOnNavigateClickListener(View.OnClickListener listener) { this.navigateClickListener = listener; }

    public void setOnTrackClickListener(View.OnClickListener listener) { this.trackClickListener = listener; }

    public void setOnTerminateTrackingClickListener(View.OnClickListener listener) { this.terminateTrackingClickListener = listener; }
}
