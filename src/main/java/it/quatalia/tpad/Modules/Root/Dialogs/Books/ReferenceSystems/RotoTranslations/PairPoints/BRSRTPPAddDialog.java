/*
 * A dialog that collects a pair of points, one relative and one absolute, plus a weight. Each
 * point has a name, an entity ID and an entity type, and each is chosen through its own
 * sub-dialog. Every edit lands in the draft fields first; each sub-dialog's dismiss listener
 * writes its result there and calls invalidate, which refreshes the labels and shows the confirm
 * button only when both points and a weight of at least 1 are present. Pressing confirm copies the
 * drafts into the final fields and closes the dialog. The public getters read only the final
 * fields, so until confirm they stay null and the weight stays 1.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Callers open this dialog and read the getters once it is dismissed; a null point means the user
 * closed it without confirming.
 */
public class BRSRTPPAddDialog extends ABookDialog {

    private TextView relativePointNameView, absolutePointNameView, weightView,
            absolutePointLabel, relativePointLabel, weightLabel;

    private MaterialRippleLayout defineRelativePointLayout, defineAbsolutePointLayout, defineWeightLayout;
    /**
     * The final values are written only by the confirm listener, so dismissing without confirming
     * leaves them untouched.
     */
    private PointGmtModel relativePoint, absolutePoint; //Punti definitivi
    private String relativePointName, absolutePointName;//Nomi dei punti definitivi
    private Integer absoluteEntityID, relativeEntityID;//Entita' di contesto dei punti definitivi
    private EBLEntityType absoluteEntityType, relativeEntityType;//Tipo delle entita' di contesto definitivi
    /**
     * The sub-dialogs edit these drafts, so the user can change choices freely without touching
     * the final fields until confirm.
     */
    private PointGmtModel draftRelativePoint, draftAbsolutePoint; //Punti in bozza
    private String draftRelativePointName, draftAbsolutePointName;//Nomi dei punti in bozza
    private Integer draftAbsoluteEntityID, draftRelativeEntityID;//Entita' di contesto dei punti in bozza
    private EBLEntityType draftAbsoluteEntityType, draftRelativeEntityType;//Tipo delle entita' di contesto in bozza
    /**
     * Both weights start at 1; draftWeight may become null if the weight dialog returns null.
     */
    private Double weight, draftWeight;

    public BRSRTPPAddDialog() {
        /*
          Inizializzo l'interfaccia
         */
        setContentView(R.layout.dialog__book__reference_system__rototranslation__pair_point__add);
        setTitle(Application.String.BRSRTPPADD__TITLE_DIALOG_CLASSIFICATION);
        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        setSubTitle(Application.String.BRSRTPPADD__TITLE_DIALOG_CLASSIFICATION_SUB);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.CONFERMA);
        /*
          Mappatura dei layout dell'interfaccia
         */
        //Define point
        defineRelativePointLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlDefineRP);
        defineAbsolutePointLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlDefineAP);
        defineWeightLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlDefineWeight);
        //Text view
        absolutePointNameView = (TextView) findViewById(R.id.x_tvAPName);
        relativePointNameView = (TextView) findViewById(R.id.x_tvRPName);
        weightView = (TextView) findViewById(R.id.x_tvWeight);
        //Labels
        relativePointLabel = (TextView) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__RELATIVE_POINT);
        relativePointLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__RELATIVE_POINT);
        absolutePointLabel = (TextView) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__ABSOLUTE_POINT);
        absolutePointLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__ABSOLUTE_POINT);
        weightLabel = (TextView) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__WEIGHT);
        weightLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__WEIGHT);
        //Inizializzo le variabili della classe
        weight = 1D;
        draftWeight = weight;
        /*
          Inizializzo gli event listener
         */
        //Relative point
        MaterialRippleLayoutUtils.setOnClickListener(defineRelativePointLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false selects the relative side, both for the values the sub-dialog starts with
                // and for the drafts it writes back.
                createDefinePointDialog(false).show();
            }
        });
        //Absolute point
        MaterialRippleLayoutUtils.setOnClickListener(defineAbsolutePointLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDefinePointDialog(true).show();
            }
        });
        //Weight
        MaterialRippleLayoutUtils.setOnClickListener(defineWeightLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weight dialog starts from the current draft, so reopening it shows the last
                // value entered.
                final BRSRTPPDefineWeightDialog weightDialog = new BRSRTPPDefineWeightDialog(draftWeight);
                weightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Whatever the weight dialog returns replaces the draft, including null;
                        // invalidate then either clamps the value or shows it as to be completed.
                        draftWeight = weightDialog.getDefinedWeight();
                        invalidate();
                    }
                });
                weightDialog.show();
            }
        });
        //Aggiorno l'interfaccia
        invalidate();
    }

    /**
     * Builds a point sub-dialog for one side. Its dismiss listener updates only that side's four
     * draft fields. This method also registers the confirm-button listener each time it is called.
     */
    private BRSRTPPDefinePointDialog createDefinePointDialog(final Boolean isAbsolute) {
        // The Boolean is reduced to a primitive through BooleanUtils before the branch, so a null
        // argument does not fail on unboxing here.
        final boolean absolute = BooleanUtils.parseToNotNullable(isAbsolute);
        // The sub-dialog starts from the chosen side's current drafts, so an earlier choice is
        // shown again for editing.
        final BRSRTPPDefinePointDialog definePoint = absolute ?
                new BRSRTPPDefinePointDialog(draftAbsoluteEntityID, draftAbsoluteEntityType, draftAbsolutePoint, draftAbsolutePointName, isAbsolute) :
                new BRSRTPPDefinePointDialog(draftRelativeEntityID, draftRelativeEntityType, draftRelativePoint, draftRelativePointName, isAbsolute);
        definePoint.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final PointGmtModel definedCartesianPoint = definePoint.getDefinedCartesianPoint();
                final Integer definedEntityID = definePoint.getDefinedEntityID();
                final EBLEntityType definedEntityType = definePoint.getDefinedEntityType();
                final String definedCartesianPointName = definePoint.getDefinedCartesianPointName();
                // A result is accepted only when it has both a point and a non-blank name.
                // Otherwise the previous drafts stay, so cancelling a sub-dialog does not erase an
                // earlier choice. The entity ID and type are copied without any check and may be
                // null.
                if (definedCartesianPoint != null && !StringUtils.isNullOrEmptyOrWhiteSpace(definedCartesianPointName)) {
                    if (absolute) {
                        draftAbsoluteEntityID = definedEntityID;
                        draftAbsoluteEntityType = definedEntityType;
                        draftAbsolutePointName = definedCartesianPointName;
                        draftAbsolutePoint = definedCartesianPoint;
                    } else {
                        draftRelativeEntityID = definedEntityID;
                        draftRelativeEntityType = definedEntityType;
                        draftRelativePointName = definedCartesianPointName;
                        draftRelativePoint = definedCartesianPoint;
                    }
                }
                invalidate();
            }
        });
        // The listener is set again every time a point sub-dialog is created, always with the same
        // body. The confirm button stays hidden until both points exist, which requires opening
        // both sub-dialogs, so the listener is always in place before it can be clicked.
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Inizializzo gli attributi definitivi
                absoluteEntityID = draftAbsoluteEntityID;
                relativeEntityID = draftRelativeEntityID;
                absoluteEntityType = draftAbsoluteEntityType;
                relativeEntityType = draftRelativeEntityType;
                absolutePointName = draftAbsolutePointName;
                relativePointName = draftRelativePointName;
                relativePoint = draftRelativePoint;
                absolutePoint = draftAbsolutePoint;
                weight = draftWeight;
                //Chiudo la dialog
                dismiss();
            }
        });
        return definePoint;
    }

    /**
     * Aggiorno l'interfaccia secondo i dati attuali
     */
    private void invalidate() {
        // This keeps the rule that a point and its name are either both set or both null; a point
        // with a blank name is discarded whole.
        if (draftAbsolutePoint == null || StringUtils.isNullOrEmptyOrWhiteSpace(draftAbsolutePointName)) {
            draftAbsolutePoint = null;
            draftAbsolutePointName = null;
        }
        if (draftRelativePoint == null || StringUtils.isNullOrEmptyOrWhiteSpace(draftRelativePointName)) {
            draftRelativePoint = null;
            draftRelativePointName = null;
        }
        absolutePointNameView.setText(StringUtils.isNullOrEmptyOrWhiteSpace(draftAbsolutePointName) ? Application.String.TO_COMPLETE : draftAbsolutePointName);
        relativePointNameView.setText(StringUtils.isNullOrEmptyOrWhiteSpace(draftRelativePointName) ? Application.String.TO_COMPLETE : draftRelativePointName);
        // Weights below 1 are raised to 1, for example 0.4 becomes 1.0; null is left alone so it
        // can be shown as to be completed.
        if (draftWeight != null && draftWeight < 1D)
            draftWeight = 1D;
        // A null weight shows the to-complete text; otherwise the value is formatted through
        // StringUtils with the argument 3.
        weightView.setText((draftWeight == null) ? Application.String.TO_COMPLETE : StringUtils.format(draftWeight, 3));
        // Confirm is offered only when the weight is at least 1 and both sides hold a point with a
        // non-blank name.
        setIsConfirmButtonVisible(draftWeight != null && 
                draftWeight >= 1 &&
                draftAbsolutePoint != null &&
                draftRelativePoint != null &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(draftAbsolutePointName) &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(draftRelativePointName));
    }

    /**
     * Recuperare il punto cartesiano assoluto
     *
     * @return Oggetto {@link PointGmtModel}
     */
    @Nullable
    public PointGmtModel getAbsoluteCartesianPoint() {
        // This is null until confirm has been pressed at least once.
        return absolutePoint;
    }

    /**
     * Recuperare il nome del punto assoluto
     *
     * @return Stringa del nome del punto assoluto
     */
    @Nullable
    public String getAbsoluteCartesianPointName() {
        // Not blank once confirmed, because confirm requires both names.
        return absolutePointName;
    }

    @Nullable
    public Integer getAbsoluteEntityID() {
        // This may be null even after confirm, since entity IDs are never validated.
        return absoluteEntityID;
    }

    @Nullable
    public EBLEntityType getAbsoluteEntityType() {
        // Like the entity ID, this may be null after confirm.
        return absoluteEntityType;
    }

    /**
     * Recuperare il punto cartesiano relativo
     *
     * @return Oggetto {@link PointGmtModel}
     */
    @Nullable
    public PointGmtModel getRelativeCartesianPoint() {
        // This is null until confirm has been pressed at least once.
        return relativePoint;
    }

    /**
     * Recuperare il nome del punto relativo
     *
     * @return Stringa del nome del punto relativo
     */
    @Nullable
    public String getRelativeCartesianPointName() {
        // Not blank once confirmed, because confirm requires both names.
        return relativePointName;
    }

    @Nullable
    public Integer getRelativeEntityID() {
        // This may be null even after confirm, since entity IDs are never validated.
        return relativeEntityID;
    }

    @Nullable
    public EBLEntityType getRelativeEntityType() {
        // Like the entity ID, this may be null after confirm.
        return relativeEntityType;
    }

    /**
     * Recuperare il peso di classificazione
     *
     * @return Valore del peso
     */
    @Nullable
    public Double getWeight() {
        // This returns 1 if confirm was never pressed; otherwise it returns the confirmed draft,
        // which is at least 1 because the button appears only then.
        return weight;
    }

}
