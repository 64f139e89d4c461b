/*
 * Builds a dialog that collects a pair of points, one absolute and one relative, plus a weight,
 * each chosen through its own child dialog. When a child dialog is dismissed, its result goes into
 * the temp fields, and each change ends with invalidate(). invalidate() drops half-defined points,
 * raises the weight to at least 1, refreshes the three text views, and shows the confirm button
 * only once everything is set. Pressing confirm copies the temp fields into the result fields read
 * by the getters, then dismisses, so callers should read results only after confirmation.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BRSRTPPAddDialog extends ABookDialog
{
    /**
     * Clickable rows that open the point and weight child dialogs; the click handlers are attached
     * in the constructor.
     */
    public MaterialRippleLayout
            absolutePointButton, relativePointButton, weightButton;
    /**
     * The name views show the current temp values or the TO_COMPLETE placeholder, while the labels
     * get their text once in the constructor.
     */
    public TextView
            absolutePointNameView, relativePointNameView, weightView,
            absolutePointLabel, relativePointLabel, weightLabel;

    /**
     * Confirmed results, written only by the confirm handler; apart from weight, they stay null
     * until the dialog is confirmed.
     */
    public Integer absoluteEntityID, relativeEntityID;
    public EBLEntityType absoluteEntityType, relativeEntityType;
    public String  absoluteName, relativeName;
    public PointGmtModel relativePoint, absolutePoint;
    public Double weight;

    // Values being edited; copied to the fields above when the dialog is confirmed
    public Integer tempAbsoluteEntityID, tempRelativeEntityID;
    public EBLEntityType tempAbsoluteType, tempRelativeType;
    public String tempAbsoluteName, tempRelativeName;
    public PointGmtModel tempRelativePoint, tempAbsolutePoint;
    public Double tempWeight;

    /**
     * The getters expose only the confirmed fields, so reading before confirm gives null points
     * and the constructor's weight of 1.
     */
    @Nullable
    public Integer getAbsoluteEntityID()
    { return absoluteEntityID; }

    @Nullable
    public EBLEntityType getAbsoluteEntityType()
    { return absoluteEntityType; }

    @Nullable
    public Integer getRelativeEntityID()
    { return relativeEntityID; }

    @Nullable
    public EBLEntityType getRelativeEntityType()
    { return relativeEntityType; }

    @Nullable
    public PointGmtModel getAbsoluteCartesianPoint()
    { return absolutePoint; }

    @Nullable
    public PointGmtModel getRelativeCartesianPoint()
    { return relativePoint; }

    @Nullable
    public String getAbsoluteCartesianPointName()
    { return absoluteName; }

    @Nullable
    public String getRelativeCartesianPointName()
    { return relativeName; }

    @Nullable
    public Double getWeight()
    { return weight; }

    public BRSRTPPAddDialog() {
        super();

        // The layout is set first because every findViewById lookup below searches it.
        this.setContentView(R.layout._2_22_4_11__dialog__book__reference_system__rototranslation__pair_point__add);

        this.setTitle( Application.String.BRSRTPPADD__TITLE_DIALOG_CLASSIFICATION );
        this.setTitleTextSize( Application.Dimension.TEXT_SIZE__LARGE_0 );

        this.setSubTitle( Application.String.BRSRTPPADD__TITLE_DIALOG_CLASSIFICATION_SUB );
        this.setSubTitleTextSize( Application.Dimension.TEXT_SIZE__NORMAL );

        this.setConfirmButtonText(Application.String.CONFERMA);

        relativePointButton = findViewById(R.id.x_mrlDefineRP);
        absolutePointButton = findViewById(R.id.x_mrlDefineAP);
        weightButton        = findViewById(R.id.x_mrlDefineWeight);

        absolutePointNameView = findViewById(R.id.x_tvAPName);
        relativePointNameView = findViewById(R.id.x_tvRPName);
        weightView            = findViewById(R.id.x_tvWeight);

        relativePointLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__RELATIVE_POINT);
        relativePointLabel.setText( Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__RELATIVE_POINT );

        absolutePointLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__ABSOLUTE_POINT);
        absolutePointLabel.setText( Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__ABSOLUTE_POINT );

        weightLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__WEIGHT);
        weightLabel.setText( Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__WEIGHT );

        // Both weights start at 1, the lowest value invalidate accepts, so the weight row counts
        // as complete from the start.
        weight = tempWeight = 1D;

        MaterialRippleLayoutUtils.setOnClickListener(relativePointButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FALSE selects the relative side; the absolute row below passes TRUE.
                newDefinePointDialog(Boolean.FALSE).show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(absolutePointButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newDefinePointDialog(Boolean.TRUE).show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(weightButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The weight dialog is seeded with the current temp weight, and its result
                // replaces tempWeight on any dismissal, even null; invalidate then handles it,
                // e.g. a returned 0.25 becomes 1.
                final BRSRTPPDefineWeightDialog weightDialog = new BRSRTPPDefineWeightDialog(tempWeight);
                weightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tempWeight = weightDialog.getDefinedWeight();
                        invalidate();
                    }
                });
                weightDialog.show();
            }
        });
        // Refreshes the views once so missing points show TO_COMPLETE and confirm starts hidden.
        invalidate();
    }

    /**
     * Creates, but does not show, a point dialog seeded with the temp values of the chosen side.
     * The flag is reduced to a primitive to pick the side, while the original Boolean is handed on
     * to the child dialog.
     */
    public final BRSRTPPDefinePointDialog newDefinePointDialog(Boolean absoluteFlag) {
        final boolean absolute = BooleanUtils.parseToNotNullable(absoluteFlag);

        final BRSRTPPDefinePointDialog definePointDialog = absolute
            ? new BRSRTPPDefinePointDialog(tempAbsoluteEntityID, tempAbsoluteType, tempAbsolutePoint, tempAbsoluteName, absoluteFlag)
            : new BRSRTPPDefinePointDialog(tempRelativeEntityID, tempRelativeType, tempRelativePoint, tempRelativeName, absoluteFlag);

        definePointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final PointGmtModel definedCartesianPoint    = definePointDialog.getDefinedCartesianPoint();
                final Integer       definedEntityID          = definePointDialog.getDefinedEntityID();
                final EBLEntityType definedEntityType        = definePointDialog.getDefinedEntityType();
                final String        definedCartesianPointName= definePointDialog.getDefinedCartesianPointName();

                // A result is kept only when it has a point and a non-blank name; otherwise the
                // side's previous temp values stay, so cancelling never clears an earlier choice.
                // Entity ID and type are stored even when null.
                if (definedCartesianPoint != null && !StringUtils.isNullOrEmptyOrWhiteSpace(definedCartesianPointName)) {
                    if (absolute) {
                        tempAbsoluteEntityID = definedEntityID;
                        tempAbsoluteType     = definedEntityType;
                        tempAbsoluteName     = definedCartesianPointName;
                        tempAbsolutePoint    = definedCartesianPoint;
                    } else {
                        tempRelativeEntityID = definedEntityID;
                        tempRelativeType     = definedEntityType;
                        tempRelativeName     = definedCartesianPointName;
                        tempRelativePoint    = definedCartesianPoint;
                    }
                }
                // Runs even when the result was rejected, so the views always match the temp state
                // after the child closes.
                invalidate();
            }
        });

        // The confirm handler is installed on each call, replacing the previous one with the same
        // behavior. Confirm only becomes visible after both points were set through dialogs made
        // here, so the handler is registered before the button appears.
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteEntityID   = tempAbsoluteEntityID;
                relativeEntityID   = tempRelativeEntityID;
                absoluteEntityType = tempAbsoluteType;
                relativeEntityType = tempRelativeType;
                absoluteName       = tempAbsoluteName;
                relativeName       = tempRelativeName;
                relativePoint      = tempRelativePoint;
                absolutePoint      = tempAbsolutePoint;
                // Every temp field is copied together, so the getters never mix a new point with
                // an old name.
                weight             = tempWeight;

                // Dismissal comes after the copy, so code reacting to this dialog closing sees the
                // confirmed values.
                dismiss();
            }
        });

        return definePointDialog;
    }

    /**
     * Normalizes the temp state and redraws it; each side's point and name are kept or cleared as
     * a pair. For example, a point with the name "  " is cleared, and that row shows TO_COMPLETE.
     */
    public final void invalidate() {
        if (this.tempAbsolutePoint == null || StringUtils.isNullOrEmptyOrWhiteSpace(this.tempAbsoluteName)) {
            this.tempAbsolutePoint = null;
            this.tempAbsoluteName  = null;
        }

        if (this.tempRelativePoint == null || StringUtils.isNullOrEmptyOrWhiteSpace(this.tempRelativeName)) {
            this.tempRelativePoint = null;
            this.tempRelativeName  = null;
        }

        this.absolutePointNameView.setText( StringUtils.isNullOrEmptyOrWhiteSpace(this.tempAbsoluteName) ? Application.String.TO_COMPLETE : this.tempAbsoluteName );
        this.relativePointNameView.setText( StringUtils.isNullOrEmptyOrWhiteSpace(this.tempRelativeName) ? Application.String.TO_COMPLETE : this.tempRelativeName );

        // Weights below 1 are raised to 1, e.g. 0.5 becomes 1 while 2.75 stays; null is left null
        // so the row shows TO_COMPLETE.
        this.tempWeight       = ( this.tempWeight != null && this.tempWeight < 1D ) ? 1D : this.tempWeight;
        this.weightView.setText( this.tempWeight == null ? Application.String.TO_COMPLETE : StringUtils.format(tempWeight,3) );

        // After the clamp above, the weight check fails only for null, so confirm appears once a
        // weight exists and both points carry non-blank names.
        this.setIsConfirmButtonVisible( this.tempWeight != null && this.tempWeight >= 1D && this.tempAbsolutePoint != null && this.tempRelativePoint != null && !StringUtils.isNullOrEmptyOrWhiteSpace(this.tempAbsoluteName) && !StringUtils.isNullOrEmptyOrWhiteSpace(this.tempRelativeName) );
    }
}
