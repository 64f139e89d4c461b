/*
 * Collects one pair of points for a roto-translation, a relative point and an absolute point, plus
 * a weight, in an Android dialog. Clicking a row opens a child dialog seeded with the current
 * draft values. When that child is dismissed, its result is copied into the draft fields, and
 * invalidate redraws the rows and decides whether confirm is shown. Confirm copies every draft
 * field into the selected fields and dismisses, so callers read the getters after this dialog
 * closes. The static helpers let the anonymous listeners read and set this dialog's draft state.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BRSRTPPAddDialog extends ABookDialog {

    /**
     * Elementi grafici
     */
    public MaterialRippleLayout defineRelativePointLayout, defineAbsolutePointLayout, defineWeightLayout;
    public TextView relativePointLabel, absolutePointLabel, weightLabel;
    /**
     * These views show the chosen point names and the weight; invalidate writes them, falling back
     * to the to-complete text when a value is missing.
     */
    public TextView relativePointNameView, absolutePointNameView, weightView;

    /**
     * Dati della bozza
     */
    public Point3DGmtModel draftRelativePoint, draftAbsolutePoint;
    /**
     * Draft values are edited by the child dialogs and reach the selected fields only when confirm
     * is pressed; invalidate keeps or clears a point and its name together.
     */
    public String draftRelativePointName, draftAbsolutePointName;
    public Integer draftRelativeEntityID, draftAbsoluteEntityID;
    public EBLEntityType draftRelativeEntityType, draftAbsoluteEntityType;
    public Double draftWeight;

    /**
     * Dati selezionati
     */
    public Point3DGmtModel relativePoint, absolutePoint;
    /**
     * Selected values are written only by the confirm handler and read through the getters at the
     * bottom; until then they are null, except the weight.
     */
    public String relativePointName, absolutePointName;
    public Integer relativeEntityID, absoluteEntityID;
    public EBLEntityType relativeEntityType, absoluteEntityType;
    public Double weight;

    public BRSRTPPAddDialog() {
        super();
        this.setContentView(R.layout._1_21_9_22__dialog__book__reference_system__rototranslation__pair_point__add);

        this.setTitle(Application.String.BRSRTPPADD__TITLE_DIALOG_CLASSIFICATION);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle(Application.String.BRSRTPPADD__TITLE_DIALOG_CLASSIFICATION_SUB);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.CONFERMA);

        this.defineRelativePointLayout = findViewById(R.id.x_mrlDefineRP);
        this.defineAbsolutePointLayout = findViewById(R.id.x_mrlDefineAP);
        this.defineWeightLayout = findViewById(R.id.x_mrlDefineWeight);
        this.absolutePointNameView = findViewById(R.id.x_tvAPName);
        this.relativePointNameView = findViewById(R.id.x_tvRPName);
        this.weightView = findViewById(R.id.x_tvWeight);
        this.relativePointLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__RELATIVE_POINT);
        this.relativePointLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__RELATIVE_POINT);

        this.absolutePointLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__ABSOLUTE_POINT);
        this.absolutePointLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__ABSOLUTE_POINT);
        this.weightLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__WEIGHT);
        this.weightLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__WEIGHT);

        // Both weights start at 1, the lowest value invalidate accepts, so the weight row is
        // complete from the start and only the two points remain to be chosen.
        this.weight = this.draftWeight = 1d;

        MaterialRippleLayoutUtils.setOnClickListener(this.defineRelativePointLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // False asks for the relative side; a new child dialog is built on every click
                // from the current draft values.
                BRSRTPPAddDialog.buildDefinePointDialog(BRSRTPPAddDialog.this, false).show();
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.defineAbsolutePointLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BRSRTPPAddDialog.buildDefinePointDialog(BRSRTPPAddDialog.this, true).show();
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.defineWeightLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The weight dialog starts from the current draft weight; after it closes,
                // whatever it reports replaces the draft, even null, which hides confirm and shows
                // the to-complete text until a weight is defined again.
                BRSRTPPDefineWeightDialog weightDialog = new BRSRTPPDefineWeightDialog(BRSRTPPAddDialog.getDraftWeight(BRSRTPPAddDialog.this));
                weightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        BRSRTPPAddDialog.setDraftWeight(BRSRTPPAddDialog.this, weightDialog.getDefinedWeight());
                        BRSRTPPAddDialog.this.invalidate();
                    }
                });
                weightDialog.show();
            }
        });
        // Runs once here so both point rows show the to-complete text and confirm stays hidden
        // until both points are defined.
        this.invalidate();
    }

    /**
     * Builds the child dialog for one side, absolute when the flag parses true and relative
     * otherwise, and wires its dismiss handler back into this dialog's draft fields.
     */
    public final BRSRTPPDefinePointDialog createDefinePointDialog(Boolean absolute) {
        // The side is fixed here and captured by the dismiss handler, so a child always writes
        // back to the side it was built for.
        final boolean isAbsolute = BooleanUtils.parseToNotNullable(absolute);
        BRSRTPPDefinePointDialog definePointDialog;

        // The child gets the draft entity id, type, point and name of the chosen side, so
        // reopening it shows the previous choice; the Boolean itself is passed on as given.
        if (isAbsolute)
            definePointDialog = new BRSRTPPDefinePointDialog(this.draftAbsoluteEntityID, this.draftAbsoluteEntityType, this.draftAbsolutePoint, this.draftAbsolutePointName, absolute);
        else
            definePointDialog = new BRSRTPPDefinePointDialog(this.draftRelativeEntityID, this.draftRelativeEntityType, this.draftRelativePoint, this.draftRelativePointName, absolute);

        final BRSRTPPDefinePointDialog d = definePointDialog;
        definePointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                Point3DGmtModel definedPoint = d.getDefinedCartesianPoint();
                Integer definedEntityID = d.getDefinedEntityID();
                EBLEntityType definedEntityType = d.getDefinedEntityType();
                String definedPointName = d.getDefinedCartesianPointName();

                // A result is taken only when both a point and a non-blank name come back; entity
                // id and type are then copied as they are, null included. An incomplete result
                // leaves the previous draft of that side untouched.
                if (definedPoint != null && !StringUtils.isNullOrEmptyOrWhiteSpace(definedPointName)) {
                    if (isAbsolute) {
                        BRSRTPPAddDialog.setDraftAbsoluteEntityID(BRSRTPPAddDialog.this, definedEntityID);
                        BRSRTPPAddDialog.this.draftAbsoluteEntityType = definedEntityType;
                        BRSRTPPAddDialog.this.draftAbsolutePointName = definedPointName;
                        BRSRTPPAddDialog.this.draftAbsolutePoint = definedPoint;
                    }
                    else {
                        BRSRTPPAddDialog.setDraftRelativeEntityID(BRSRTPPAddDialog.this, definedEntityID);
                        BRSRTPPAddDialog.this.draftRelativeEntityType = definedEntityType;
                        BRSRTPPAddDialog.this.draftRelativePointName = definedPointName;
                        BRSRTPPAddDialog.this.draftRelativePoint = definedPoint;
                    }
                }

                // Redraws on every dismissal, whether or not the result was taken.
                BRSRTPPAddDialog.refreshDialog(BRSRTPPAddDialog.this);
            }
        });

        // The confirm handler is set here each time a point dialog is built, replacing the
        // previous identical one. Confirm only becomes visible once both draft points are set, and
        // those are set only through this method, so the handler is in place by then.
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The absolute entity id is read through the static getter and the rest directly;
                // both forms read the same draft fields.
                BRSRTPPAddDialog.this.absoluteEntityID = BRSRTPPAddDialog.getDraftAbsoluteEntityID(BRSRTPPAddDialog.this);
                BRSRTPPAddDialog.this.relativeEntityID = BRSRTPPAddDialog.this.draftRelativeEntityID;

                BRSRTPPAddDialog.this.absoluteEntityType = BRSRTPPAddDialog.this.draftAbsoluteEntityType;
                BRSRTPPAddDialog.this.relativeEntityType = BRSRTPPAddDialog.this.draftRelativeEntityType;

                BRSRTPPAddDialog.this.absolutePointName = BRSRTPPAddDialog.this.draftAbsolutePointName;
                BRSRTPPAddDialog.this.relativePointName = BRSRTPPAddDialog.this.draftRelativePointName;

                BRSRTPPAddDialog.this.relativePoint = BRSRTPPAddDialog.this.draftRelativePoint;
                BRSRTPPAddDialog.this.absolutePoint = BRSRTPPAddDialog.this.draftAbsolutePoint;
                BRSRTPPAddDialog.this.weight = BRSRTPPAddDialog.this.draftWeight;
                // Closing after the copy lets the owner of this dialog read the selected values
                // from the getters.
                BRSRTPPAddDialog.this.dismiss();
            }
        });
        return definePointDialog;
    }

    /**
     * Normalises the draft and redraws. A missing point or name on one side clears both for that
     * side, and a weight below 1 is raised to 1. Confirm is shown only when both points with names
     * and a weight of at least 1 exist; entity ids and types are not checked.
     */
    public final void invalidate() {
        if (this.draftAbsolutePoint == null || StringUtils.isNullOrEmptyOrWhiteSpace(this.draftAbsolutePointName)) {
            this.draftAbsolutePoint = null;
            this.draftAbsolutePointName = null;
        }
        if (this.draftRelativePoint == null || StringUtils.isNullOrEmptyOrWhiteSpace(this.draftRelativePointName)) {
            this.draftRelativePoint = null;
            this.draftRelativePointName = null;
        }

        this.absolutePointNameView.setText(StringUtils.isNullOrEmptyOrWhiteSpace(this.draftAbsolutePointName) ? Application.String.TO_COMPLETE : this.draftAbsolutePointName);
        this.relativePointNameView.setText(StringUtils.isNullOrEmptyOrWhiteSpace(this.draftRelativePointName) ? Application.String.TO_COMPLETE : this.draftRelativePointName);
        // For example, a draft weight of 0.5 becomes 1 here, while null stays null.
        if (this.draftWeight != null && this.draftWeight < 1d)
            this.draftWeight = 1d;
        // The weight is written through StringUtils.format with 3 as its second argument.
        this.weightView.setText(this.draftWeight == null ? Application.String.TO_COMPLETE : StringUtils.format(this.draftWeight, 3));

        this.setIsConfirmButtonVisible(this.draftWeight != null && this.draftWeight >= 1d && this.draftAbsolutePoint != null && this.draftRelativePoint != null
                && !StringUtils.isNullOrEmptyOrWhiteSpace(this.draftAbsolutePointName) && !StringUtils.isNullOrEmptyOrWhiteSpace(this.draftRelativePointName));
    }

    /**
     * Accessors used by the listeners
     */
    public static BRSRTPPDefinePointDialog buildDefinePointDialog(BRSRTPPAddDialog dialog, Boolean absolute) {
        // These are static wrappers around the instance fields and methods; the setters return the
        // value they were given.
        return dialog.createDefinePointDialog(absolute);
    }

    public static Double getDraftWeight(BRSRTPPAddDialog dialog) {
        return dialog.draftWeight;
    }

    public static Double setDraftWeight(BRSRTPPAddDialog dialog, Double draftWeight) {
        dialog.draftWeight = draftWeight;
        return draftWeight;
    }

    public static void refreshDialog(BRSRTPPAddDialog dialog) {
        dialog.invalidate();
    }

    /**
     * Only the absolute id has a static getter; the relative id is read directly by the confirm
     * handler.
     */
    public static Integer getDraftAbsoluteEntityID(BRSRTPPAddDialog dialog) {
        return dialog.draftAbsoluteEntityID;
    }

    public static Integer setDraftAbsoluteEntityID(BRSRTPPAddDialog dialog, Integer entityID) {
        dialog.draftAbsoluteEntityID = entityID;
        return entityID;
    }

    public static Integer setDraftRelativeEntityID(BRSRTPPAddDialog dialog, Integer entityID) {
        dialog.draftRelativeEntityID = entityID;
        return entityID;
    }

    /**
     * Getter and Setter
     */
    @Nullable
    public Point3DGmtModel getAbsoluteCartesianPoint() {
        // Every getter returns the value stored at the last confirm, not the current draft.
        return this.absolutePoint;
    }

    @Nullable
    public String getAbsoluteCartesianPointName() {
        return this.absolutePointName;
    }

    @Nullable
    public Integer getAbsoluteEntityID() {
        return this.absoluteEntityID;
    }

    @Nullable
    public EBLEntityType getAbsoluteEntityType() {
        return this.absoluteEntityType;
    }

    @Nullable
    public Point3DGmtModel getRelativeCartesianPoint() {
        return this.relativePoint;
    }

    @Nullable
    public String getRelativeCartesianPointName() {
        return this.relativePointName;
    }

    @Nullable
    public Integer getRelativeEntityID() {
        return this.relativeEntityID;
    }

    @Nullable
    public EBLEntityType getRelativeEntityType() {
        return this.relativeEntityType;
    }

    @Nullable
    public Double getWeight() {
        // The weight starts at 1 and changes only on confirm, so it is 1 rather than null when
        // nothing was confirmed.
        return this.weight;
    }
}
