/*
 * Collects the five data sections needed for a PREGEO export and shows whether each one is
 * complete. The constructor loads census, statistics and technician data from the book's PREGEO
 * preferences and wires one button per section to a sub-dialog. Each sub-dialog's dismiss listener
 * stores the edited model and calls invalidate, which recolours that section's status panel and
 * shows the confirm button only when every section passes isWhole. Confirming builds a DataModel
 * from the five sections, which callers read through getData. Base and topographic data start
 * null, so those two sections always begin incomplete.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Exports.Datas;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditIsPREGEOBaseDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.PREGEO.BPREGEOPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas.BPREGEOCensusDataDialog;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas.BPREGEOStatisticsDataDialog;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas.BPREGEOTechnicianDataDialog;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.BaseDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.CensusDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.DataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.StatisticsDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TopographicDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Results.BEDPREGEOResultModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

@SuppressWarnings({"WeakerAccess", "ConstantConditions"})
public class BEDPREGEODialog extends ABEDPREGEODialog {

    public MaterialRippleLayout statisticsButton;
    public MaterialRippleLayout technicianButton;
    public MaterialRippleLayout censusButton;
    public MaterialRippleLayout baseButton;
    public MaterialRippleLayout topographicButton;

    public GridLayout statisticsError;
    public GridLayout censusError;
    public GridLayout technicianError;
    public GridLayout baseError;
    public GridLayout topographicError;
    // Stays null until a confirm click passes isComplete, so any other way of closing leaves
    // getData returning null.
    public DataModel data;


    public StatisticsDataModel statisticsData;
    public CensusDataModel censusData;
    public TechnicianDataModel technicianData;
    public BaseDataModel baseData;
    public TopographicDataModel topographicData;
    // The selections from the last confirmed points dialogs, passed to the next BLPointsDialog of
    // the same kind; the base array holds at most one point because that dialog caps selection at
    // one.
    public BLPointModel [] basePoints;
    public BLPointModel [] topographicPoints;
    public BPREGEOPreferencesModel preferences;

    public BEDPREGEODialog(BEDPREGEOResultModel result) {
        super(result);
        setContentView(R.layout.dialog__book__export_data__pregeo);
        setTitle("Esporta su PREGEO");
        setConfirmButtonText("Procedi");

        statisticsButton = (MaterialRippleLayout) findViewById(R.id.x_mrlStatisticsData);
        technicianButton = (MaterialRippleLayout) findViewById(R.id.x_mrlTechnicianData);
        censusButton = (MaterialRippleLayout) findViewById(R.id.x_mrlCensusData);
        baseButton = (MaterialRippleLayout) findViewById(R.id.x_mrlBaseData);
        topographicButton = (MaterialRippleLayout) findViewById(R.id.x_mrlTopographicPointsData);

        statisticsError = (GridLayout) findViewById(R.id.x_glStatisticsDataValidationError);
        censusError = (GridLayout) findViewById(R.id.x_glCensusDataValidationError);
        technicianError = (GridLayout) findViewById(R.id.x_glTechnicianDataValidationError);
        baseError = (GridLayout) findViewById(R.id.x_glBaseDataValidationError);
        topographicError = (GridLayout) findViewById(R.id.x_glTopographicDataValidationError);

        // Only these three sections are preloaded; base and topographic data remain null until the
        // user confirms a point selection.
        preferences = getBook().getPreferences().getPREGEOPreferences();
        censusData = preferences.getCensusData();
        statisticsData = preferences.getStatisticsData();
        technicianData = preferences.getTechnicianData();

        MaterialRippleLayoutUtils.setOnClickListener(statisticsButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BPREGEOStatisticsDataDialog statisticsDialog = new BPREGEOStatisticsDataDialog(statisticsData);
                statisticsDialog
                        .setTitle("Esporta su PREGEO\nDati statistici")
                        .setSubTitle("Completa le informazioni richieste")
                        .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                        .setConfirmButtonText("Salva");
                statisticsDialog
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Any dismissal replaces the section, whether or not the user
                                // saved, and the panels are then refreshed.
                                statisticsData = statisticsDialog.getResultModel();
                                invalidate();
                            }
                        });
                statisticsDialog.show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(technicianButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BPREGEOTechnicianDataDialog technicianDialog = new BPREGEOTechnicianDataDialog(technicianData);
                technicianDialog
                        .setTitle("Esporta su PREGEO\nDati del tecnico")
                        .setSubTitle("Completa le informazioni richieste")
                        .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                        .setConfirmButtonText("Salva");
                technicianDialog
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                technicianData = technicianDialog.getResultModel();
                                invalidate();
                            }
                        });
                technicianDialog.show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(censusButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Census data may be absent from preferences; a new model is then created with the
                // book's creation time as acquisition time before it reaches the sub-dialog.
                if (censusData == null)
                {
                    censusData = new CensusDataModel();
                    censusData.setAcquisitionTime(getBook().getMetas().getCreationTimeAsTimeStamp());
                }
                final BPREGEOCensusDataDialog censusDialog = new BPREGEOCensusDataDialog(censusData);
                censusDialog
                        .setTitle("Esporta su PREGEO\nDati censuari")
                        .setSubTitle("Completa le informazioni richieste")
                        .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                        .setConfirmButtonText("Salva");
                censusDialog
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                censusData = censusDialog.getResultModel();
                                invalidate();
                            }
                        });
                censusDialog.show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(baseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BLPointsDialog basePointsDialog = new BLPointsDialog(basePoints);
                // The RTK base point from the relief preferences, if set, is added as an editable
                // item and switches the dialog into PREGEO mode.
                final BLPointModel point = getPreferences().getReliefPreferences().getBLBasePoint();
                if(point != null) {
                    basePointsDialog.addEditItem(getPreferences().getReliefPreferences().getBLBasePoint());

                    //Se nessun punto della base per PREGEO è stato selezionato, preseleziono il punto rilievo RTK della base
                    if(basePoints == null || (basePoints != null && basePoints.length < 1)){
                        basePointsDialog.selectItem(point);
                        point.setIsPREGEOBase(true);
                    }

                    //Se è già selezionato un punto diverso come base per PREGEO, il punto rilievo RTK non è la base
                    if(basePoints != null && basePoints.length > 0 && basePoints[0] != point) {
                        point.setIsPREGEOBase(false);
                    }

                    //Imposto il dialog in modalità PREGEO con il punto base RTK
                    basePointsDialog.setPREGEOMode(true);
                    basePointsDialog.isRTKBasePoint(true);
                }
                // Selection is capped at one point, so the base is always a single point, and the
                // overflow mode decides what happens when a second one is picked.
                basePointsDialog
                        .setIsSearchEnabled(true)
                        .setIsItemsSelectionEnabled(true)
                        .setIsItemsSelectUnselectAllEnabled(false)
                        .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)
                        .setMaxItemsSelection(1)
                        .setTitle("Esporta su PREGEO\nDati della base")
                        .setSubTitle("Seleziona il punto topografico che vuoi utilizzare come base su PREGEO")
                        .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                        .setConfirmButtonText("Procedi");
                basePointsDialog
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Closing without the confirm button leaves baseData and the
                                // previous selection untouched and skips the refresh.
                                if(!basePointsDialog.getIsConfirmButtonClicked()) return;
                                if (baseData == null) baseData = new BaseDataModel();
                                basePoints = basePointsDialog.getSelectedItems();
                                // A confirmed empty selection stores a null point, so completeness
                                // then rests on how BaseDataModel.isWhole treats that.
                                baseData.setPoint((basePoints != null && basePoints.length > 0) ? basePoints[0] : null);
                                // The database write runs off the UI thread, and invalidate below
                                // runs at once without waiting for it. Only the chosen point's
                                // flag is set to true; flags on points chosen earlier are not
                                // cleared here.
                                ThreadController.runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        BLPointModel basePoint = BLPointModel.parseFrom(baseData.getPoint());
                                        // If parseFrom yields null, no database action is built or
                                        // sent.
                                        if(basePoint == null) return;
                                        BLPointEditIsPREGEOBaseDBAction action = new BLPointEditIsPREGEOBaseDBAction();
                                        action.setIsPREGEOBase(true);
                                        action.setID(basePoint.getID());

                                        getBook().getSQLDBController(BLPointDBController.class).editIsPREGEOBase(action);
                                    }
                                });
                                invalidate();
                            }
                        });
                basePointsDialog.show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(topographicButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BLPointsDialog topographicPointsDialog = new BLPointsDialog(topographicPoints);

                // Unlike the base dialog, any number of points can be selected,
                // select/unselect-all is enabled and no overflow mode is set.
                topographicPointsDialog
                        .setIsSearchEnabled(true)
                        .setIsItemsSelectionEnabled(true)
                        .setIsItemsSelectUnselectAllEnabled(true)
                        .setMaxItemsSelection(-1)
                        .setTitle("Esporta su PREGEO\nDati dei punti topografici")
                        .setSubTitle("Seleziona i punti topografici che vuoi esportare su PREGEO")
                        .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                        .setConfirmButtonText("Procedi");

                topographicPointsDialog.setPREGEOMode(true);
                topographicPointsDialog
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // The same confirm guard as the base dialog applies, so a
                                // cancelled selection keeps the earlier topographic data.
                                if(!topographicPointsDialog.getIsConfirmButtonClicked()) return;
                                if(topographicData == null) topographicData = new TopographicDataModel();
                                topographicPoints = topographicPointsDialog.getSelectedItems();
                                // A confirmed empty selection still creates topographicData, and
                                // its completeness is left to TopographicDataModel.isWhole.
                                topographicData.setPoints(topographicPoints);
                                invalidate();
                            }
                        });
                topographicPointsDialog.show();
            }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is shown only when invalidate found everything complete, but the
                // check is repeated so a click never builds a DataModel from incomplete sections.
                if(!isComplete())
                    return;

                // Arguments go in the order statistics, census, technician, base, topographic.
                data = new DataModel(
                        statisticsData,
                        censusData,
                        technicianData,
                        baseData,
                        topographicData
                );
                // The base dismiss hands result to the parent; this class never assigns result, so
                // the assembled sections reach callers only through getData.
                dismiss();
            }
        });

        // This initial pass colours the panels from the preloaded preference data and hides the
        // confirm button while any section is incomplete.
        invalidate();
    }

    @Nullable
    public DataModel getData() { return data; }

    // Evaluation stops at the first incomplete section, left to right, so isWhole of later
    // sections is not called once one fails.
    public final boolean isComplete() {
        return isStatisticsDataComplete()
                && isCensusDataComplete()
                && isTechnicianDataComplete()
                && isBaseDataComplete()
                && isTopographicDataComplete();
    }

    // Each section check treats a null model as incomplete before delegating to the model's own
    // isWhole.
    public final boolean isStatisticsDataComplete() { return statisticsData != null && statisticsData.isWhole(); }

    public final boolean isCensusDataComplete() { return censusData != null && censusData.isWhole(); }

    public final boolean isTechnicianDataComplete() { return technicianData != null && technicianData.isWhole(); }

    public final boolean isBaseDataComplete() {return baseData != null && baseData.isWhole(); }

    public final boolean isTopographicDataComplete() {
        return topographicData != null && topographicData.isWhole();
    }

    // Recomputes all five panels and the confirm button from scratch; it runs once at construction
    // and again after each sub-dialog updates its section, so the screen never keeps a stale
    // state.
    public final void invalidate() {
        setValidationState(
                statisticsError,
                (isStatisticsDataComplete() ? ValidationState.OKAY : ValidationState.ERROR)
        );
        setValidationState(
                censusError,
                (isCensusDataComplete() ? ValidationState.OKAY : ValidationState.ERROR)
        );
        setValidationState(
                technicianError,
                (isTechnicianDataComplete() ? ValidationState.OKAY : ValidationState.ERROR)
        );
        setValidationState(
                baseError,
                (isBaseDataComplete() ? ValidationState.OKAY : ValidationState.ERROR)
        );
        setValidationState(
                topographicError,
                (isTopographicDataComplete() ? ValidationState.OKAY : ValidationState.ERROR)
        );

        setIsConfirmButtonVisible(isComplete());
    }

    // A null panel is skipped silently. Null and UNKNOWN are treated as ERROR, so only OKAY
    // renders green with "Completato" and every other state renders red with "Da completare".
    public final void setValidationState(GridLayout input, ValidationState state) {
        if(input == null)
        {
            return;
        }

        int color;
        int textColor;
        String text;
        if(state == null || state == ValidationState.UNKNOWN)
        {
            state = ValidationState.ERROR;
        }
        if(state == ValidationState.ERROR)
        {
            color = Application.Color.RED__LIGHT__4;
            textColor = Application.Color.RED__DARK__3;
            text = "Da completare";
        }
        else
        {
            color = Application.Color.GREEN__LIGHT__4;
            textColor = Application.Color.GREEN__DARK__3;
            text = "Completato";
        }

        input.setBackgroundColor(color);
        // Only the background changes if the panel has no child with this id.
        TextView baseValidationTextView = (TextView) input.findViewById(R.id.x_oTextView);
        if(baseValidationTextView != null)
        {
            baseValidationTextView.setTypeface(Application.Font.ARTIFAKT_ELEMENT_MEDIUM);
            baseValidationTextView.setTextColor(textColor);
            baseValidationTextView.setText(text);
        }
    }

    // invalidate only ever passes ERROR or OKAY; UNKNOWN exists for callers and is shown as ERROR.
    public enum ValidationState {
        UNKNOWN,
        ERROR,
        OKAY
    }
}
