/*
 * Collects two reference points A and B, plus a horizontal distance and a level difference from
 * each of them to an unknown point. On confirm it computes the two candidate positions where the
 * circle around A crosses the circle around B. Choosing and measuring points is delegated to the
 * caller: ripple clicks record an EStatus and forward to registered listeners, and the caller
 * passes points back through setPointA and setPointB. Each numeric EditText writes its parsed
 * value into a double field and calls invalidate. invalidate refreshes the point labels and shows
 * the confirm button only when both points exist and both distances are positive. A successful
 * confirm sets status to ON_DISMISS and dismisses the dialog, and getIntersectionPoints then
 * returns both results.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.DimensionUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Dialogs.ADistoDialog;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.Timer;

import unnamed.EditTextUtils;

/**
 * Keeps all of its working state in fields: the two reference points, the four typed values and
 * the status. Callers read the results back through getStatus and getIntersectionPoints.
 */
public class IntersectionPointDialog extends ADistoDialog {

    // STATIC ---------------------------------------------------------------------------------------------------------

    public enum EStatus {
        /**
         * Set by the constructor and kept until one of the four ripple layouts is clicked.
         */
        UNKNOWN,
        /**
         * Set by the select-A ripple click just before the caller's select-A listener runs. The
         * next three values follow the same pattern for their own layouts.
         */
        ON_SELECT_POINT_A,
        ON_SELECT_POINT_B,
        ON_KNOCK_POINT_A,
        ON_KNOCK_POINT_B,
        /**
         * Set only after a confirm has produced two non-null intersection points, immediately
         * before dismiss.
         */
        ON_DISMISS,
        ;

        /**
         * Returns the constants in declaration order, so each array index equals the constant's
         * ordinal().
         */
        public static EStatus[] asArray() {
            return new EStatus[] {
                UNKNOWN,
                ON_SELECT_POINT_A,
                ON_SELECT_POINT_B,
                ON_KNOCK_POINT_A,
                ON_KNOCK_POINT_B,
                ON_DISMISS,
            };
        }
    }

    private enum FocusTarget {
        FOCUS_FIRST_FIELD,
        FOCUS_SECOND_FIELD;

        /**
         * Same declaration order as the enum, so each index matches ordinal().
         */
        public static FocusTarget[] asArray() {
            return new FocusTarget[]{
                FocusTarget.FOCUS_FIRST_FIELD,
                FocusTarget.FOCUS_SECOND_FIELD,
            };
        }
    }

    /**
     * Tags each of the four EditTexts so that setupInputField and its listeners know which double
     * field to write. setupInputField refuses UNKNOWN.
     */
    private enum InputField {
        UNKNOWN,
        DISTANCE_AP,
        LEVEL_DIFFERENCE_AP,
        DISTANCE_BP,
        LEVEL_DIFFERENCE_BP;

        /**
         * Declaration order is kept here as well, so each index equals ordinal().
         */
        public static InputField[] asArray() {
            return new InputField[] {
                InputField.UNKNOWN,
                InputField.DISTANCE_AP,
                InputField.LEVEL_DIFFERENCE_AP,
                InputField.DISTANCE_BP,
                InputField.LEVEL_DIFFERENCE_BP,
            };
        }
    }

    // ATTRIBUTES -----------------------------------------------------------------------------------------------------

    private FocusTarget focus;

    /**
     * Last user action. The ripple handlers and the confirm handler write it, and callers read it
     * through getStatus.
     */
    private EStatus status;
    /**
     * Null until a confirm passes the geometry checks, which then assigns a fresh two-element
     * array. An entry can be null if PointTpgHelper.extend returned null for it.
     */
    private PointTpgModel[] intersectionPoints;

    /**
     * Supplied by the caller through setPointA and setPointB. The setters replace a point that
     * equals the other one with null, so A and B are never equal by equals().
     */
    private PointTpgModel pointA;
    private PointTpgModel pointB;

    /**
     * Filled by the TextWatchers of the four inputs, all starting at 0. When the text is empty or
     * does not parse as a number, the field keeps its last parsed value.
     */
    private double distanceAP;
    private double levelDifferenceAP;
    private double distanceBP;
    private double levelDifferenceBP;

    private Timer timer;
    private int focusIndex;
    private ProgressDialog progressDialog;
    /**
     * Tapping it starts capture into distanceAInput. A tap on the B image puts emptyDrawableA back
     * on it through f0.
     */
    private ImageView distoImageA;
    private Drawable distoDrawableA;
    private TextView waitingTextA;
    /**
     * Drawable that f0 restores, with its color filter cleared, when capture starts on the other
     * side.
     */
    private Drawable emptyDrawableA;
    private ImageView distoImageB;
    private Drawable distoDrawableB;
    private TextView waitingTextB;
    private Drawable emptyDrawableB;

    /**
     * Ripple areas for choosing an existing point or measuring a new one. Their handlers set
     * status first and then call the caller's listener.
     */
    private MaterialRippleLayout selectPointALayout;
    private MaterialRippleLayout selectPointBLayout;

    private MaterialRippleLayout knockPointALayout;
    private MaterialRippleLayout knockPointBLayout;

    /**
     * Shows either the selected point's name or a prompt; invalidate sets the text, colors and
     * padding.
     */
    private TextView pointANameView;
    private TextView pointBNameView;
    private EditText distanceAInput;
    private EditText levelDifferenceAInput;
    private EditText distanceBInput;
    private EditText levelDifferenceBInput;

    // - Point A

    private Integer padding;
    private TextView labelPointA;
    /**
     * Looks up the same id as pointANameView, x_tvPointAName, so invalidate overwrites the text
     * set on it here.
     */
    private TextView selectionTextA;

    private Button selectButtonA;
    private Button measureButtonA;

    private TextView distanceToAToP;
    private TextView distanceToAToPSub;
    private TextView slopeToAToP;
    private TextView slopeToAToPSub;

    // - Point B

    private TextView labelPointB;
    /**
     * Same view as pointBNameView (both use x_tvPointBName), so invalidate also replaces this
     * text.
     */
    private TextView selectionTextB;

    private TextView selectButtonB;
    private TextView measureButtonB;

    private TextView distanceToBToP;
    private TextView distanceToBToPSub;
    private TextView slopeToBToP;
    private TextView slopeToBToPSub;

    /**
     * Caller-supplied callbacks, null until set. When a callback is null the ripple handler skips
     * the call but still updates status.
     */
    private View.OnClickListener onSelectPointAClickListener;
    private View.OnClickListener onKnockPointAClickListener;
    private View.OnClickListener onSelectPointBClickListener;
    private View.OnClickListener onKnockPointBClickListener;

    // BUILDER --------------------------------------------------------------------------------------------------------

    public IntersectionPointDialog(ReliefPreferencesModel reliefPreferencesModel, BPreferencesModel bPreferencesModel, BMetaDBController dbMetaController, TBReferenceSystemDBController referenceSystemDBController) {
        // The four constructor arguments are used only inside the confirm handler, where each
        // computed point is passed to PointTpgHelper.extend together with them.
        super(R.layout.dialog__intersection_point);

        final Resources res = this.getResources();
        // Each of the four drawables is built separately from the same resource through mutate()
        // and getConstantState().newDrawable(), so every field gets its own instance instead of
        // one shared object.
        this.distoDrawableA = res.getDrawable(R.drawable.bluetooth_disto).mutate().getConstantState().newDrawable();
        this.distoDrawableB = res.getDrawable(R.drawable.bluetooth_disto).mutate().getConstantState().newDrawable();
        this.distoImageA = (ImageView)findViewById(R.id.x_ivDistoAP);
        this.distoImageB = (ImageView)findViewById(R.id.x_ivDistoBP);
        this.emptyDrawableA = res.getDrawable(R.drawable.bluetooth_disto).mutate().getConstantState().newDrawable();
        this.emptyDrawableB = res.getDrawable(R.drawable.bluetooth_disto).mutate().getConstantState().newDrawable();
        this.waitingTextA = (TextView)findViewById(R.id.x_tvWaitingTextAP);
        this.waitingTextB = (TextView)findViewById(R.id.x_tvWaitingTextBP);
        // Both waiting labels start hidden; f0 and setWaitingTextVisibility change them later.
        this.waitingTextA.setVisibility(View.INVISIBLE);
        this.waitingTextB.setVisibility(View.INVISIBLE);

        // 2F is converted with DimensionUtils.parseToPixels and parsed to an Integer. invalidate
        // applies it as left and right padding when a point is selected.
        this.padding = IntegerUtils.parse(DimensionUtils.parseToPixels(2F, 1));

        this.setTitle(Application.String.INTERSECTIONPOINT__INTERSECTION_POINT);
        this.setSubTitle(Application.String.INTERSECTIONPOINT__SELECT_OR_MESURE_VALUE);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);
        this.setConfirmButtonText(Application.String.CONFERMA);

        // Stays UNKNOWN until the user clicks one of the ripple layouts.
        this.status = EStatus.UNKNOWN;
        // Intersection Points ---------------------------------------------------------------------------------------------
        this.selectPointALayout = (MaterialRippleLayout)findViewById(R.id.x_mrlSelectPointA);
        this.knockPointALayout = (MaterialRippleLayout)findViewById(R.id.x_mrlKnockPointA);
        this.selectPointBLayout = (MaterialRippleLayout)findViewById(R.id.x_mrlSelectPointB);
        this.knockPointBLayout = (MaterialRippleLayout)findViewById(R.id.x_mrlKnockPointB);

        this.pointANameView = (TextView)findViewById(R.id.x_tvPointAName);
        this.pointBNameView = (TextView)findViewById(R.id.x_tvPointBName);
        this.distanceAInput = (EditText)findViewById(R.id.x_etDistanceAP);
        this.levelDifferenceAInput = (EditText)findViewById(R.id.x_etLevelDifferenceAP);
        this.distanceBInput = (EditText)findViewById(R.id.x_etDistanceBP);
        this.levelDifferenceBInput = (EditText)findViewById(R.id.x_etLevelDifferenceBP);

        // Moves focus to the A distance field and starts capture for A. It then calls f0 on the B
        // side, which hides B's waiting text and restores B's empty drawable, so at most one side
        // appears to be collecting.
        this.distoImageA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestFocus is called only when the field does not already have focus, which
                // avoids needless focus events and the focus-out handling in setupInputField.
                if (!IntersectionPointDialog.this.distanceAInput.hasFocus())
                    IntersectionPointDialog.this.distanceAInput.requestFocus();
                IntersectionPointDialog.this.startDistoDataCollectionAsync(
                    IntersectionPointDialog.this.distoImageA, IntersectionPointDialog.this.distanceAInput, IntersectionPointDialog.this.waitingTextA
                );
                IntersectionPointDialog.this.f0(
                    IntersectionPointDialog.this.distoImageB, IntersectionPointDialog.this.waitingTextB, IntersectionPointDialog.this.emptyDrawableB
                );
            }
        });
        // Mirror of the A handler: focuses the B distance field, starts capture for B and resets A
        // through f0.
        this.distoImageB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!IntersectionPointDialog.this.distanceBInput.hasFocus())
                    IntersectionPointDialog.this.distanceBInput.requestFocus();
                IntersectionPointDialog.this.startDistoDataCollectionAsync(
                    IntersectionPointDialog.this.distoImageB, IntersectionPointDialog.this.distanceBInput, IntersectionPointDialog.this.waitingTextB
                );
                IntersectionPointDialog.this.f0(
                    IntersectionPointDialog.this.distoImageA, IntersectionPointDialog.this.waitingTextA, IntersectionPointDialog.this.emptyDrawableA
                );
            }
        });

        // - Point A

        this.labelPointA = (TextView)findViewById(R.id.POINT_A);
        this.labelPointA.setText(Application.String.POINT_A);

        this.selectionTextA = (TextView)findViewById(R.id.x_tvPointAName);
        this.selectionTextA.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_OR_MEASURE);

        this.selectButtonA = (Button)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);
        this.selectButtonA.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);

        this.measureButtonA = (Button)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);
        this.measureButtonA.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);

        this.distanceToAToP = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P);
        this.distanceToAToP.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P);

        this.distanceToAToPSub = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P_SUB);
        this.distanceToAToPSub.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P_SUB);

        this.slopeToAToP = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P);
        this.slopeToAToP.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P);

        this.slopeToAToPSub = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P_SUB);
        this.slopeToAToPSub.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P_SUB);

        // - Point B

        this.labelPointB = (TextView)findViewById(R.id.POINT_B);
        this.labelPointB.setText(Application.String.POINT_B);

        this.selectionTextB = (TextView)findViewById(R.id.x_tvPointBName);
        this.selectionTextB.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_OR_MEASURE);

        this.selectButtonB = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON_B);
        this.selectButtonB.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);

        this.measureButtonB = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON_B);
        this.measureButtonB.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);

        this.distanceToBToP = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P);
        this.distanceToBToP.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P);

        this.distanceToBToPSub = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P_SUB);
        this.distanceToBToPSub.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P_SUB);

        this.slopeToBToP = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P);
        this.slopeToBToP.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P);

        this.slopeToBToPSub = (TextView)findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P_SUB);
        this.slopeToBToPSub.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P_SUB);

        // Inizializza i campi
        this.setupInputField(this.distanceAInput, InputField.DISTANCE_AP);
        this.setupInputField(this.levelDifferenceAInput, InputField.LEVEL_DIFFERENCE_AP);
        this.setupInputField(this.distanceBInput, InputField.DISTANCE_BP);
        this.setupInputField(this.levelDifferenceBInput, InputField.LEVEL_DIFFERENCE_BP);

        // ---

        MaterialRippleLayoutUtils.setOnClickListener(this.selectPointALayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntersectionPointDialog.this.status = EStatus.ON_SELECT_POINT_A;
                if (IntersectionPointDialog.this.onSelectPointAClickListener != null)
                    IntersectionPointDialog.this.onSelectPointAClickListener.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.knockPointALayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntersectionPointDialog.this.status = EStatus.ON_KNOCK_POINT_A;
                if (IntersectionPointDialog.this.onKnockPointAClickListener != null)
                    IntersectionPointDialog.this.onKnockPointAClickListener.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.selectPointBLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntersectionPointDialog.this.status = EStatus.ON_SELECT_POINT_B;
                if (IntersectionPointDialog.this.onSelectPointBClickListener != null)
                    IntersectionPointDialog.this.onSelectPointBClickListener.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.knockPointBLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntersectionPointDialog.this.status = EStatus.ON_KNOCK_POINT_B;
                if (IntersectionPointDialog.this.onKnockPointBClickListener != null)
                    IntersectionPointDialog.this.onKnockPointBClickListener.onClick(v);
            }
        });

        // Set conferma button
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // !!! N.B.: Se la distanza tra i punti A e B è maggiore o uguale alla distanza di
                // A dal nuovo punto aggiunta alla distanza di B dal nuovo punto, la geometria del triangolo non permette
                // di trovare un punto di intersezione (in pratica la circonferenza di A e la circonferenza di B sono disgiunte).
                // Si restituisce un errore

                double distanceAToB = IntersectionPointDialog.this.pointA.calcDistanceFromPoint(IntersectionPointDialog.this.pointB);
                // Example: with AB = 15, AP = 6 and BP = 8, 15 >= 14, so the error shows the
                // distance with two decimals and "m" and returns without changing status or
                // intersectionPoints. The equal case, where the circles touch at a single point,
                // is rejected as well.
                if (distanceAToB >= distanceAP + distanceBP) {
                    Dialog d = AlertDialogController.createError(
                        IntersectionPointDialog.this.getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_SUM_DISTANCE + " " + StringUtils.format(distanceAToB, 2, "m"), null);
                    if (d != null)
                        d.show();
                    return;
                }

                    // Calcoli
                /*
                                .
                                |
                               y| angle
                                |
                 . --------------.---------------- .
                           x     A
                 */

                // (1) COSENO DELL'ANGOLO IN A (TEOREMA DEL COSENO)
                // ----------------------------------------------------------------------------------------------------

                double xa2 = Math.pow(distanceAToB, 2);
                double fApp = Math.pow(distanceAP, 2);
                double fBpp = Math.pow(distanceBP, 2);
                double d1 = (xa2 + fApp - fBpp);
                double d2 = 2 * distanceAToB * distanceAP;
                // d2 is zero or negative only when AB or AP is zero or AP is negative. The check
                // stops a division by zero before d is computed.
                if (d2 <= 0) {
                    Dialog d = AlertDialogController.createError(
                            IntersectionPointDialog.this.getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_INTERSECTION, null);
                    if (d != null)
                        d.show();
                    return;
                }
                double d = d1 / d2;
                // A value beyond ±1 means one circle lies entirely inside the other, which the sum
                // check above does not catch. Example: AB = 2, AP = 10, BP = 5 passes 2 < 15, but
                // d = (4 + 100 − 25) / 40 = 1.975, so Math.acos would return NaN.
                if (Math.abs(d) > 1.0) {
                    Dialog dialog = AlertDialogController.createError(
                        IntersectionPointDialog.this.getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_INTERSECTION, null);
                    if (dialog != null)
                        dialog.show();
                    return;
                }

                // (2) TROVA L'ANGOLO DI AB
                // ----------------------------------------------------------------------------------------------------
                double arg = 0;

                PointGmtModel cartesianB = IntersectionPointDialog.this.pointB.getCartesianPoint();
                PointGmtModel cartesianA = IntersectionPointDialog.this.pointA.getCartesianPoint();
                double dx = cartesianB.getX() - cartesianA.getX();
                double dy = cartesianB.getY() - cartesianA.getY();
                // arg is the angle at A between AB and AP, in the range 0 to π. For d = 0.6 it is
                // about 0.927 rad.
                arg = Math.acos(d);
                // Height is the mean of the two height estimates. Example: zA = 100, ΔA = 1.5, zB
                // = 101, ΔB = 0.3 gives (101.5 + 101.3) / 2 = 101.4.
                double dz = cartesianA.getZ() + levelDifferenceAP;
                dz = (dz + cartesianB.getZ() + levelDifferenceBP) / 2.0;
                // The formulas below feed sin into X and cos into Y, so this angle is used as a
                // bearing measured from the Y axis.
                double angle = GeodesicUtils.calcAzimutAngle(dx, dy).toRAngle().getRadians();

                // (3) TROVA I DUE PUNTI
                // ----------------------------------------------------------------------------------------------------

                IntersectionPointDialog.this.intersectionPoints = new PointTpgModel[2];

                // A sinistra: 1
                IntersectionPointDialog.this.intersectionPoints[0] = new PointTpgModel();
                // Example: A at (0, 0), AP = 6, arg ≈ 0.927 and angle = π/2. Index 0 becomes
                // (6·sin(π/2 + 0.927), 6·cos(π/2 + 0.927)) = (3.6, −4.8) and index 1 becomes (3.6,
                // 4.8). Both points are 6 from A, and for B at (10, 0) both are 8 from B.
                IntersectionPointDialog.this.intersectionPoints[0].getCartesianPoint()
                        .setX(cartesianA.getX() + (distanceAP * Math.sin(angle + arg)))
                        .setY(cartesianA.getY() + (distanceAP * Math.cos(angle + arg)))
                        .setZ(dz);
                IntersectionPointDialog.this.intersectionPoints[0].setType(PointTpgModel.EType.KNOCKING);
                IntersectionPointDialog.this.intersectionPoints[0].setName("SX");
                IntersectionPointDialog.this.intersectionPoints[0].setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());
                IntersectionPointDialog.this.intersectionPoints[0].isIntersectionPoint(true);
                // The reference returned by extend replaces the array entry, so a null result
                // leaves that slot null.
                IntersectionPointDialog.this.intersectionPoints[0] = PointTpgHelper.extend(IntersectionPointDialog.this.intersectionPoints[0], reliefPreferencesModel, bPreferencesModel, dbMetaController, referenceSystemDBController);

                // A destra: 2
                IntersectionPointDialog.this.intersectionPoints[1] = new PointTpgModel();
                // Uses angle − arg, the reflection of index 0 across line AB.
                IntersectionPointDialog.this.intersectionPoints[1].getCartesianPoint()
                        .setX(cartesianA.getX() + (distanceAP * Math.sin(angle - arg)))
                        .setY(cartesianA.getY() + (distanceAP * Math.cos(angle - arg)))
                        .setZ(dz);
                IntersectionPointDialog.this.intersectionPoints[1].setType(PointTpgModel.EType.KNOCKING);
                IntersectionPointDialog.this.intersectionPoints[1].setName("DX");
                IntersectionPointDialog.this.intersectionPoints[1].setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());
                IntersectionPointDialog.this.intersectionPoints[1].isIntersectionPoint(true);
                IntersectionPointDialog.this.intersectionPoints[1] = PointTpgHelper.extend(IntersectionPointDialog.this.intersectionPoints[1], reliefPreferencesModel, bPreferencesModel, dbMetaController, referenceSystemDBController);

                // ---

                if (IntersectionPointDialog.this.intersectionPoints[0] != null &&
                        IntersectionPointDialog.this.intersectionPoints[1] != null) {
                    IntersectionPointDialog.this.status = EStatus.ON_DISMISS;
                    IntersectionPointDialog.this.dismiss();
                }
            }
        });
    }

    // METHODS --------------------------------------------------------------------------------------------------------

    private boolean setupInputField(final EditText editText, final InputField field)
    {
        if (editText == null || field == InputField.UNKNOWN)
            return false;
        // Every known field starts at StringUtils.format(0).
        switch (field) {
            case DISTANCE_AP:
                editText.setText(StringUtils.format(0));
                break;
            case LEVEL_DIFFERENCE_AP:
                editText.setText(StringUtils.format(0));
                break;
            case DISTANCE_BP:
                editText.setText(StringUtils.format(0));
                break;
            case LEVEL_DIFFERENCE_BP:
                editText.setText(StringUtils.format(0));
                break;
            default:
                break;
        }
        // Add event change
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Blank or unparseable text returns early, so the matching double keeps its last
                // good value and invalidate is not called.
                if (s == null)
                    return;
                String str = s.toString();
                if (StringUtils.isNullOrEmptyOrWhiteSpace(str))
                    return;
                Double value = DoubleUtils.parse(str);
                if (value == null)
                    return;
                // The captured field value decides which of the four doubles receives the parsed
                // number.
                switch (field) {
                    case DISTANCE_AP:
                        distanceAP = value;
                        break;
                    case LEVEL_DIFFERENCE_AP:
                        levelDifferenceAP = value;
                        break;
                    case DISTANCE_BP:
                        distanceBP = value;
                        break;
                    case LEVEL_DIFFERENCE_BP:
                        levelDifferenceBP = value;
                        break;
                    default:
                        break;
                }
                // Each accepted change refreshes the labels and the confirm button, so the button
                // shows or hides as soon as a distance becomes positive or returns to zero.
                IntersectionPointDialog.this.invalidate();
            }
        });
        // On focus out >>> zero se vuoto
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocused) {
                if (isFocused)
                    return;
                // Setting "0" fires the TextWatcher above, which stores 0 and calls invalidate, so
                // returning here skips only a second refresh.
                if (EditTextUtils.isEmpty(editText)) {
                    editText.setText("0");
                    return;
                }
                IntersectionPointDialog.this.invalidate();
            }
        });
        // Tutto ok
        return true;
    }

    /**
     * Hides the given waiting label, clears the color filter on the given drawable, shows that
     * drawable on the given image and redraws the dialog root. The Disto image handlers use it to
     * reset the side that is not collecting.
     */
    private void f0(
            @NonNull final ImageView distoImage,
            @NonNull final TextView waitingText,
            @NonNull final Drawable alpha)
    {
        waitingText.setVisibility(View.INVISIBLE);
        alpha.clearColorFilter();
        distoImage.setImageDrawable(alpha);
        this.getRoot().invalidate();
    }

    /**
     * Restyles both name views for the selected or empty state and recomputes confirm visibility.
     * It runs after every point change and after every accepted input edit or focus change.
     */
    private void invalidate() {

        // - Point A
        if (this.pointA == null) {
            this.pointANameView.setBackgroundColor(Application.Color.WHITE);
            this.pointANameView.setText(Application.String.INTERSECTIONPOINT__SELECT_OR_MEASURE);
            this.pointANameView.setPadding(0,0,0,0);
            this.pointANameView.setTextColor(Application.Color.GREY__0);
        } else {
            this.pointANameView.setBackgroundColor(Application.Color.BLUE__LIGHT__4);
            this.pointANameView.setText(this.pointA.getName());
            this.pointANameView.setPadding(this.padding,0,this.padding,0);
            this.pointANameView.setTextColor(Application.Color.BLUE__DARK__0);
        }

        // - Point B
        if (this.pointB == null) {
            this.pointBNameView.setBackgroundColor(Application.Color.WHITE);
            this.pointBNameView.setText(Application.String.INTERSECTIONPOINT__SELECT_OR_MEASURE);
            this.pointBNameView.setPadding(0,0,0,0);
            this.pointBNameView.setTextColor(Application.Color.GREY__0);
        } else {
            this.pointBNameView.setBackgroundColor(Application.Color.BLUE__LIGHT__4);
            this.pointBNameView.setText(this.pointB.getName());
            this.pointBNameView.setPadding(this.padding,0,this.padding,0);
            this.pointBNameView.setTextColor(Application.Color.BLUE__DARK__0);
        }

        // Conferma
        this.setIsConfirmButtonVisible(this.pointA != null && this.pointB != null && this.distanceAP > 0 && this.distanceBP > 0);
    }

    /**
     * Passing the same point as B, by equals(), shows an error and stores null instead, which
     * clears A. Passing null also clears A. In either case invalidate runs, and the method returns
     * this for chaining.
     */
    public IntersectionPointDialog setPointA(PointTpgModel point) {
        if (isSamePoint(point, this.pointB)) {
            Dialog d = AlertDialogController.createError(
                    this.getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_SELECT, null);
            if (d != null)
                d.show();
            point = null;
        }
        this.pointA = point;
        this.invalidate();
        return this;
    }

    /**
     * Mirror of setPointA: a point equal to A is rejected with the same error and B becomes null.
     */
    public IntersectionPointDialog setPointB(PointTpgModel point) {
        if (isSamePoint(point, this.pointA)) {
            Dialog d = AlertDialogController.createError(
                    this.getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_SELECT, null);
            if (d != null)
                d.show();
            point = null;
        }
        this.pointB = point;
        this.invalidate();
        return this;
    }

    /**
     * False whenever either point is null, so clearing a point never counts as a duplicate.
     */
    private boolean isSamePoint(PointTpgModel A, PointTpgModel B) {
        return A != null && B != null && A.equals(B);
    }

    private boolean isConfirmable() {
        return true;
    }

    // UI

    private void setWaitingTextVisibility(final int stateA, final int stateB) {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                IntersectionPointDialog.this.waitingTextA.setVisibility(stateA);
                IntersectionPointDialog.this.waitingTextB.setVisibility(stateB);
            }
        });
    }

    // GETTERS / SETTERS ----------------------------------------------------------------------------------------------

    @Nullable
    public PointTpgModel[] getIntersectionPoints() {
        // Null before the first confirm that passes the geometry checks. After that, index 0 holds
        // the point named "SX" and index 1 the point named "DX".
        return this.intersectionPoints;
    }

    /**
     * Read it after dismissal to tell a computed result (ON_DISMISS) from a select or knock
     * action.
     */
    public EStatus getStatus() { return this.status; }

    /**
     * The listener runs after status has become ON_KNOCK_POINT_A; passing null stops the
     * forwarding. The setter returns this for chaining, as do the three below.
     */
    public IntersectionPointDialog setOnKnockPointAButtonClickListener(View.OnClickListener listener) {
        this.onKnockPointAClickListener = listener;
        return this;
    }

    public IntersectionPointDialog setOnKnockPointBButtonClickListener(View.OnClickListener listener) {
        this.onKnockPointBClickListener = listener;
        return this;
    }

    public IntersectionPointDialog setOnSelectPointAButtonClickListener(View.OnClickListener listener) {
        this.onSelectPointAClickListener = listener;
        return this;
    }

    public IntersectionPointDialog setOnSelectPointBButtonClickListener(View.OnClickListener listener) {
        this.onSelectPointBClickListener = listener;
        return this;
    }

}
