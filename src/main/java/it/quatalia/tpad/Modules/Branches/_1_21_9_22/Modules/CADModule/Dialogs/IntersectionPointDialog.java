/*
 * Computes a point P from two known points A and B and the entered distance from each, and offers
 * both circle intersections as candidates. Points arrive through setPointA and setPointB. Callers
 * supply them after the select or knock ripples have set status and invoked the listeners set on
 * this dialog. Distances and level differences come from four EditTexts wired by bindInputField,
 * or from the Disto flow. That flow's click listener, runnables and timer share the disto,
 * progressDialog, connectionTimer and focusField fields. invalidate hides confirm until the inputs
 * are usable. Confirm fills intersectionPoints and dismisses with status ON_DISMISS.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.DimensionUtils;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.DistoController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.Timer;

import unnamed.EditTextUtils;

public class IntersectionPointDialog extends ABookDialog {

    //region Enums

    public enum EStatus {
        /**
         * UNKNOWN is set by the constructor. The four ON_SELECT and ON_KNOCK values are set by the
         * ripple clicks just before the matching listener runs. ON_DISMISS is set only after a
         * confirm that passes every check.
         */
        UNKNOWN,
        ON_SELECT_POINT_A,
        ON_SELECT_POINT_B,
        ON_KNOCK_POINT_A,
        ON_KNOCK_POINT_B,
        ON_DISMISS
    }

    public enum InputField {
        /**
         * bindInputField rejects this value and returns false without touching the field.
         */
        UNKNOWN,
        DISTANCE_AP,
        LEVEL_DIFFERENCE_AP,
        DISTANCE_BP,
        LEVEL_DIFFERENCE_BP
    }

    public enum FocusField {
        /**
         * Set by tapping the A-side Disto icon. It picks which distance input receives readings
         * and which waiting label and icon turn green. focusField stays null until an icon is
         * tapped, and while it is null no focus branch in the state or data code runs.
         */
        FOCUS_FIRST_FIELD,
        FOCUS_SECOND_FIELD
    }

    //endregion

    //region Listeners and Callbacks

    public View.OnClickListener onSelectPointAListener;
    public View.OnClickListener onKnockPointAListener;
    public View.OnClickListener onSelectPointBListener;
    public View.OnClickListener onKnockPointBListener;

    //endregion

    //region Fields
    public EStatus status;
    /**
     * Parsed from the inputs. invalidate requires both to be above zero, and confirm also requires
     * their sum to exceed the A–B distance. A blank or unparsable entry leaves the previous value
     * in place.
     */
    public double distanceA, distanceB;
    /**
     * Added to the Z of A and of B respectively, then averaged for the result's Z. They never
     * affect X or Y.
     */
    public double levelDifferenceA, levelDifferenceB;
    public Point3DTpgModel pointA;
    public Point3DTpgModel pointB;
    /**
     * Null until a confirm passes the triangle checks. Index 0 then holds the point named SX and
     * index 1 the point named DX. The array stays set even when extend returns null for a slot and
     * the dialog stays open.
     */
    public Point3DTpgModel[] intersectionPoints;
    public FocusField focusField;

    //endregion

    //region UI Fields
    public MaterialRippleLayout selectPointARipple;
    public MaterialRippleLayout knockPointARipple;
    public MaterialRippleLayout selectPointBRipple;
    public MaterialRippleLayout knockPointBRipple;

    public TextView pointANameText;
    public TextView pointBNameText;

    public EditText distanceAInput;
    public EditText levelDifferenceAInput;
    public EditText distanceBInput;
    public EditText levelDifferenceBInput;

    public TextView pointALabel;
    public TextView pointANameHint;
    public Button selectButtonA;
    public Button measureButtonA;
    public TextView distanceAToPLabel;
    public TextView distanceAToPSubLabel;
    public TextView slopeAToPLabel;
    public TextView slopeAToPSubLabel;

    public TextView pointBLabel;
    public TextView pointBNameHint;
    public TextView selectButtonB;
    public TextView measureButtonB;
    public TextView distanceBToPLabel;
    public TextView distanceBToPSubLabel;
    public TextView slopeBToPLabel;
    public TextView slopeBToPSubLabel;

    public ImageView distoImageA;
    public ImageView distoImageB;
    public TextView waitingTextA;
    public TextView waitingTextB;

    /**
     * The same blue instance can be shown on both images at once. The green one marks the side
     * waiting for readings.
     */
    public Drawable blueDistoIcon;
    public Drawable greenDistoIcon;

    /**
     * Horizontal padding in pixels that invalidate puts around a chosen point's name. The
     * placeholder text gets zero padding.
     */
    public Integer textPadding;

    //endregion

    //region Variables Disto

    public DistoController disto;
    /**
     * Refreshed from the Disto preferences by connectDisto. DistoClickListener copies it into a
     * one-element countdown array, so timer ticks decrement the copy, not this field.
     */
    public int connectionTimeout;
    /**
     * Replaced on every Disto icon tap by DistoConnectRunnable, after the previous one is
     * dismissed. It is closed either when the countdown ends or by onDistoStateChanged.
     */
    public ProgressDialog progressDialog;
    /**
     * Also replaced on each tap, with the old timer cancelled first. It drives the one-second
     * countdown and is cancelled once the controller reports ready, or connected but not ready.
     */
    public Timer connectionTimer;


    //endregion

    public IntersectionPointDialog(
            final ReliefPreferencesModel reliefPreferencesModel,
            final BPreferencesModel preferencesModel,
            final BMetaDBController metaGController,
            final TBReferenceSystemDBController tbReferenceSystemDBController
    ) {
        super(R.layout._1_21_9_22__dialog__intersection_point);

        Resources r = getResources();

        // Each icon comes from its own getDrawable call and is made mutable, so the blue and green
        // color filters below are set on separate drawables rather than on one shared resource
        // state.
        blueDistoIcon = r.getDrawable(R.drawable.bluetooth_disto).mutate().getConstantState().newDrawable();
        greenDistoIcon = r.getDrawable(R.drawable.bluetooth_disto).mutate().getConstantState().newDrawable();

        distoImageA = (ImageView) findViewById(R.id.x_ivDistoAP);
        distoImageB = (ImageView) findViewById(R.id.x_ivDistoBP);

        DrawableUtils.setColorFilter(blueDistoIcon, Application.Color.BLUE__DARK__0);
        DrawableUtils.setColorFilter(greenDistoIcon, Application.Color.GREEN__DARK__0);

        // Both sides start blue, meaning no side is waiting for Disto data yet.
        distoImageA.setImageDrawable(blueDistoIcon);
        distoImageB.setImageDrawable(blueDistoIcon);

        waitingTextA = (TextView) findViewById(R.id.x_tvWaitingTextAP);
        waitingTextB = (TextView) findViewById(R.id.x_tvWaitingTextBP);
        // The waiting labels stay hidden until onDistoStateChanged fills the one for the focused
        // side.
        waitingTextA.setVisibility(View.INVISIBLE);
        waitingTextB.setVisibility(View.INVISIBLE);

        // One listener serves both icons and tells them apart by view id to set focusField.
        DistoClickListener distoClickListener = new DistoClickListener(this);
        distoImageA.setOnClickListener(distoClickListener);
        distoImageB.setOnClickListener(distoClickListener);

        textPadding = IntegerUtils.parse(DimensionUtils.parseToPixels(2f, 1));

        setTitle(Application.String.INTERSECTIONPOINT__INTERSECTION_POINT);
        setSubTitle(Application.String.INTERSECTIONPOINT__SELECT_OR_MESURE_VALUE);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);
        setConfirmButtonText(Application.String.CONFERMA);

        // getStatus exposes this value. It becomes ON_DISMISS only inside the confirm handler,
        // after both candidates are built.
        status = EStatus.UNKNOWN;

        selectPointARipple = (MaterialRippleLayout) findViewById(R.id.x_mrlSelectPointA);
        knockPointARipple = (MaterialRippleLayout) findViewById(R.id.x_mrlKnockPointA);

        selectPointBRipple = (MaterialRippleLayout) findViewById(R.id.x_mrlSelectPointB);
        knockPointBRipple = (MaterialRippleLayout) findViewById(R.id.x_mrlKnockPointB);

        pointANameText = (TextView) findViewById(R.id.x_tvPointAName);
        pointBNameText = (TextView) findViewById(R.id.x_tvPointBName);

        distanceAInput = (EditText) findViewById(R.id.x_etDistanceAP);
        levelDifferenceAInput = (EditText) findViewById(R.id.x_etLevelDifferenceAP);

        distanceBInput = (EditText) findViewById(R.id.x_etDistanceBP);
        levelDifferenceBInput = (EditText) findViewById(R.id.x_etLevelDifferenceBP);

        //region Labels A Point

        pointALabel = (TextView) findViewById(R.id.POINT_A);
        pointALabel.setText(Application.String.POINT_A);

        // Looks up the same view id as pointANameText, so the next invalidate replaces this hint
        // text and its colors. The same holds for pointBNameHint.
        pointANameHint = (TextView) findViewById(R.id.x_tvPointAName);
        pointANameHint.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_OR_MEASURE);

        selectButtonA = (Button) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);
        selectButtonA.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);

        measureButtonA = (Button) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);
        measureButtonA.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);

        distanceAToPLabel = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P);
        distanceAToPLabel.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P);

        distanceAToPSubLabel = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P_SUB);
        distanceAToPSubLabel.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P_SUB);

        slopeAToPLabel = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P);
        slopeAToPLabel.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P);

        slopeAToPSubLabel = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P_SUB);
        slopeAToPSubLabel.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P_SUB);

        //endregion

        //region Labels B Point

        pointBLabel = (TextView) findViewById(R.id.POINT_B);
        pointBLabel.setText(Application.String.POINT_B);

        pointBNameHint = (TextView) findViewById(R.id.x_tvPointBName);
        pointBNameHint.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_OR_MEASURE);

        selectButtonB = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON_B);
        selectButtonB.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);

        measureButtonB = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON_B);
        measureButtonB.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);

        distanceBToPLabel = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P);
        distanceBToPLabel.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P);

        distanceBToPSubLabel = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P_SUB);
        distanceBToPSubLabel.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P_SUB);

        slopeBToPLabel = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P);
        slopeBToPLabel.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P);

        slopeBToPSubLabel = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P_SUB);
        slopeBToPSubLabel.setText(Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P_SUB);

        //endregion

        bindInputField(distanceAInput, InputField.DISTANCE_AP);
        bindInputField(levelDifferenceAInput, InputField.LEVEL_DIFFERENCE_AP);
        bindInputField(distanceBInput, InputField.DISTANCE_BP);
        bindInputField(levelDifferenceBInput, InputField.LEVEL_DIFFERENCE_BP);

        MaterialRippleLayoutUtils.setOnClickListener(selectPointARipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is set before the caller's listener runs, so the listener can read
                // getStatus to learn which point and action was chosen. With no listener set, only
                // status changes.
                status = EStatus.ON_SELECT_POINT_A;
                if (onSelectPointAListener != null)
                    onSelectPointAListener.onClick(v);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(knockPointARipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = EStatus.ON_KNOCK_POINT_A;
                if (onKnockPointAListener != null)
                    onKnockPointAListener.onClick(v);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(selectPointBRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = EStatus.ON_SELECT_POINT_B;
                if (onSelectPointBListener != null)
                    onSelectPointBListener.onClick(v);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(knockPointBRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = EStatus.ON_KNOCK_POINT_B;
                if (onKnockPointBListener != null)
                    onKnockPointBListener.onClick(v);
            }
        });

        // invalidate shows this button only when pointA, pointB and both positive distances exist,
        // so the handler relies on those when reached through the button.
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Calcolo il terzo lato
                double d = pointA.calcDistanceFromPoint(pointB);

                //   Controllo il differenziale di distanza
                if (d >= distanceA + distanceB) {
                    // Circles of radius distanceA around A and distanceB around B can meet only if
                    // the two radii add up to more than d. Equality is rejected too, so tangent
                    // circles also get this error. Example: d 10 with distances 4 and 6 gives 10
                    // >= 10, and the message shows d with two decimals and "m".
                    Dialog dlg = AlertDialogController.createError(getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_SUM_DISTANCE + " " + StringUtils.format(d, 2, "m"), null);
                    if (dlg != null) dlg.show();
                    return;
                }

                //   Applico sull'equazione la regola di P Pitagora camuffato
                double a2 = Math.pow(d, 2);
                double b2 = Math.pow(distanceA, 2);
                double c2 = Math.pow(distanceB, 2);

                double b2_p_c2 = b2 + a2;
                double b2_m_c2 = b2_p_c2 - c2;

                double n = 2 * d * distanceA;

                // n is zero when A and B have the same coordinates (d is 0) or when distanceA is
                // 0, and negative when distanceA is negative. Dividing by it would give an
                // infinite, NaN or flipped cosine, so the case is reported as no intersection.
                if (n <= 0) {
                    Dialog dlg = AlertDialogController.createError(getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_INTERSECTION, null);
                    if (dlg != null) dlg.show();
                    return;
                }

                double cos_value_alpha = b2_m_c2 / n;

                //   Verifico il limite del coseno
                if (Math.abs(cos_value_alpha) > 1) {
                    Dialog dlg = AlertDialogController.createError(getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_INTERSECTION, null);
                    if (dlg != null) dlg.show();
                    return;
                }

                // Both the A→B offset and the result's X and Y are computed from the Cartesian
                // form of each point.
                Point3DGmtModel pt_b_gmt = pointB.getCartesianPoint();
                Point3DGmtModel pt_a_gmt = pointA.getCartesianPoint();

                //region Calcolo del coseno dei parametri

                double x_dist = pt_b_gmt.getX() - pt_a_gmt.getX();
                double y_dist = pt_b_gmt.getY() - pt_a_gmt.getY();

                // In the example above, acos(0.6) ≈ 0.9273 rad, about 53.13°. So P lies 6·0.6 =
                // 3.6 along AB from A and 6·0.8 = 4.8 to either side of it.
                double alpha_rad = Math.acos(cos_value_alpha);

                // Z is the mean of the heights reached from each end: (zA + levelDifferenceA + zB
                // + levelDifferenceB) / 2. Example: zA 100 with +2 and zB 101 with +1 give (102 +
                // 102) / 2 = 102.
                double z_dist = pt_a_gmt.getZ() + levelDifferenceA;
                z_dist = pt_b_gmt.getZ() + z_dist + levelDifferenceB;
                z_dist /= 2;

                // X offsets below use the sine and Y offsets the cosine of this angle, so it is
                // treated as measured from the Y axis toward X. Each candidate rotates the A→B
                // direction by alpha about A, one each way.
                double az_rad = GeodesicUtils.calcAzimutAngle(x_dist, y_dist).toRAngle().getRadians();


                //endregion

                intersectionPoints = new Point3DTpgModel[2];

                //Punto SX
                intersectionPoints[0] = new Point3DTpgModel();

                // The candidate named SX adds alpha to the azimuth and the one named DX subtracts
                // it. This gives the two mirror points on opposite sides of line AB, each at
                // distanceA from A.
                intersectionPoints[0]
                        .getCartesianPoint()
                        .setX(pt_a_gmt.getX() + distanceA * Math.sin(az_rad + alpha_rad))
                        .setY(pt_a_gmt.getY() + distanceA * Math.cos(az_rad + alpha_rad))
                        .setZ(z_dist);

                // Both results are typed KNOCKING and named by side. Each is then passed, with the
                // preferences and controllers given to the constructor, to PointTpgHelper.extend,
                // whose return value replaces the slot.
                intersectionPoints[0].setType(APointTpgModel.EType.KNOCKING);
                intersectionPoints[0].setName("SX");

                intersectionPoints[0] = PointTpgHelper.extend(intersectionPoints[0], reliefPreferencesModel, preferencesModel, metaGController, tbReferenceSystemDBController);

                //Punto DX
                intersectionPoints[1] = new Point3DTpgModel();

                intersectionPoints[1]
                        .getCartesianPoint()
                        .setX(pt_a_gmt.getX() + distanceA * Math.sin(az_rad - alpha_rad))
                        .setY(pt_a_gmt.getY() + distanceA * Math.cos(az_rad - alpha_rad))
                        .setZ(z_dist);

                intersectionPoints[1].setType(APointTpgModel.EType.KNOCKING);
                intersectionPoints[1].setName("DX");

                intersectionPoints[1] = PointTpgHelper.extend(intersectionPoints[1], reliefPreferencesModel, preferencesModel, metaGController, tbReferenceSystemDBController);

                // If extend returned null for either side, the dialog stays open and status is
                // unchanged, though intersectionPoints already holds the array.
                if (intersectionPoints[0] == null || intersectionPoints[1] == null)
                    return;

                // Status is set before dismiss, so anything reacting to the dismissal already sees
                // ON_DISMISS.
                status = EStatus.ON_DISMISS;
                dismiss();
            }
        });
    }

    //region Methods Disto

    public final void connectDisto() {
        // Read on every call, before the click listener copies it into its countdown array.
        connectionTimeout = Application.getPreferences().getDistoPreferences().getConnectionTimeout();
        // The controller is created at most once per dialog. It is reset, connectionToDisto is
        // tried only when the state is not CONNECTED, and a false return shows a warning. An
        // existing controller that is not connected gets no new connection attempt from this
        // method.
        if (disto == null) {
            disto = new DistoController(getContext());
            disto.resetDisto();
            if (disto.getCurrentStateOfDisto() != DistoController.DISTO_STATE.CONNECTED) {
                if (!disto.connectionToDisto()) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                            .setMessage(Application.String.DISTO__MESSAGE_DIALOG_DISTO_WARNGING)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton(android.R.string.ok, null)
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
        } else if (disto.getCurrentStateOfDisto() == DistoController.DISTO_STATE.CONNECTED) {
            // An existing controller that is already CONNECTED only triggers a warning; nothing
            // else changes.
            new AlertDialog.Builder(getContext())
                    .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                    .setMessage(Application.String.DISTO__MESSAGE_DIALOG_DISTO_ALREADY_CONNECTED)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    /**
     * Ignores the passed state, which DistoClickListener sends as null, and rereads readiness and
     * connection from disto, which must already be set. It first marks the focused side as
     * waiting, then takes one of three outcomes. When ready, it shows the connected text. When not
     * connected, it shows the red disconnected text. Otherwise it only resets the focused icon. It
     * always returns true, and DistoStateChangeListener returns that as its dispatch result.
     */
    public final boolean onDistoStateChanged(DistoController.DISTO_STATE state) {

        Resources r = getResources();

        // With focusField null, no side is marked, and the branches below only close the progress
        // dialog or cancel the timer.
        if (focusField == FocusField.FOCUS_FIRST_FIELD) {
            waitingTextA.setTextColor(r.getColor(R.color.GREEN__DARK__0));
            waitingTextA.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_WAIT);
            distoImageA.setImageDrawable(greenDistoIcon);
            distoImageB.setImageDrawable(blueDistoIcon);
            setWaitingVisibilities(View.VISIBLE, View.GONE);
        } else if (focusField == FocusField.FOCUS_SECOND_FIELD) {
            waitingTextB.setTextColor(r.getColor(R.color.GREEN__DARK__0));
            waitingTextB.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_WAIT);
            distoImageA.setImageDrawable(blueDistoIcon);
            distoImageB.setImageDrawable(greenDistoIcon);
            setWaitingVisibilities(View.GONE, View.VISIBLE);
        }

        // Being ready closes the progress dialog and cancels the countdown timer, so a later tick
        // cannot stop the connection or dismiss the dialog.
        if (disto.isDistoReady()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (connectionTimer != null) {
                connectionTimer.cancel();
            }
            if (focusField == FocusField.FOCUS_FIRST_FIELD) {
                // The plain resource icons set here are replaced by the tinted pair a few lines
                // below, and only that tinted pair stays shown.
                distoImageA.setImageDrawable(r.getDrawable(R.drawable.bluetooth_disto));
                distoImageB.setImageDrawable(r.getDrawable(R.drawable.bluetooth_disto));
                waitingTextA.setTextColor(r.getColor(R.color.GREEN__DARK__0));
                waitingTextA.setText(Application.String.DISTO__CONNECTED);
                distoImageA.setImageDrawable(greenDistoIcon);
                distoImageB.setImageDrawable(blueDistoIcon);
                // Visibility is posted to the foreground, as in setWaitingVisibilities, leaving
                // A's label shown and B's hidden. The FOCUS_SECOND_FIELD branch mirrors this.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        waitingTextA.setVisibility(View.VISIBLE);
                        waitingTextB.setVisibility(View.GONE);
                    }
                });
            } else if (focusField == FocusField.FOCUS_SECOND_FIELD) {
                distoImageB.setImageDrawable(r.getDrawable(R.drawable.bluetooth_disto));
                distoImageA.setImageDrawable(r.getDrawable(R.drawable.bluetooth_disto));
                waitingTextB.setTextColor(r.getColor(R.color.GREEN__DARK__0));
                waitingTextB.setText(Application.String.DISTO__CONNECTED);
                distoImageA.setImageDrawable(blueDistoIcon);
                distoImageB.setImageDrawable(greenDistoIcon);
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        waitingTextA.setVisibility(View.GONE);
                        waitingTextB.setVisibility(View.VISIBLE);
                    }
                });
            }

        } else if (!disto.isDistoConnected()) {
            // When not connected, the progress dialog closes but connectionTimer is not cancelled
            // in this branch. Both icons return to blue and the focused side's label turns red.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (focusField == FocusField.FOCUS_FIRST_FIELD) {
                distoImageA.setImageDrawable(r.getDrawable(R.drawable.bluetooth_disto));
                waitingTextA.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_DISCONNECTED);
                waitingTextA.setTextColor(r.getColor(R.color.RED__DARK__0));
                distoImageA.setImageDrawable(blueDistoIcon);
                distoImageB.setImageDrawable(blueDistoIcon);
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        waitingTextA.setVisibility(View.VISIBLE);
                        waitingTextB.setVisibility(View.GONE);
                    }
                });
            } else if (focusField == FocusField.FOCUS_SECOND_FIELD) {
                distoImageB.setImageDrawable(r.getDrawable(R.drawable.bluetooth_disto));
                waitingTextB.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_DISCONNECTED);
                waitingTextB.setTextColor(r.getColor(R.color.RED__DARK__0));
                distoImageA.setImageDrawable(blueDistoIcon);
                distoImageB.setImageDrawable(blueDistoIcon);
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        waitingTextA.setVisibility(View.GONE);
                        waitingTextB.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            // When connected but not yet ready, it closes the progress dialog, cancels the timer
            // and shows the untinted icon on the focused side only. The waiting text set above
            // stays.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (connectionTimer != null) {
                connectionTimer.cancel();
            }
            if (focusField == FocusField.FOCUS_FIRST_FIELD) {
                distoImageA.setImageDrawable(r.getDrawable(R.drawable.bluetooth_disto));
            } else if (focusField == FocusField.FOCUS_SECOND_FIELD) {
                distoImageB.setImageDrawable(r.getDrawable(R.drawable.bluetooth_disto));
            }
        }

        return true;
    }

    //endregion

    public final void setWaitingVisibilities(final int make_visible, final int gone) {
        // Posts to the foreground. The first value is applied to A's label and the second to B's.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                waitingTextA.setVisibility(make_visible);
                waitingTextB.setVisibility(gone);
            }
        });
    }

    /**
     * Returns false and changes nothing for a null input or UNKNOWN. Otherwise it writes "0" into
     * the field, attaches a watcher and a focus listener that keep the matching number in sync,
     * and returns true.
     */
    public final boolean bindInputField(final EditText input, final InputField field) {

        if (input == null)
            return false;

        if (field == InputField.UNKNOWN)
            return false;

        // All four accepted cases write the same formatted zero.
        Integer zero = 0;

        switch (field) {
            case DISTANCE_AP:
                input.setText(StringUtils.format(zero));
                break;
            case LEVEL_DIFFERENCE_AP:
                input.setText(StringUtils.format(zero));
                break;
            case DISTANCE_BP:
                input.setText(StringUtils.format(zero));
                break;
            case LEVEL_DIFFERENCE_BP:
                input.setText(StringUtils.format(zero));
                break;
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable value) {
                if (value == null)
                    return;

                String str = value.toString();

                // Blank or unparsable text returns early, so the backing number keeps its last
                // value. Example: clearing a field that held 12.5 leaves distanceA at 12.5 until
                // focus leaves and the field is reset to "0".
                if (StringUtils.isNullOrEmptyOrWhiteSpace(str))
                    return;

                Double v = DoubleUtils.parse(str);
                if (v == null)
                    return;

                // Example: typing 12.5 in the A distance field sets distanceA to 12.5 and reruns
                // invalidate, which may reveal the confirm button.
                switch (field) {
                    case DISTANCE_AP:
                        distanceA = v;
                        break;
                    case LEVEL_DIFFERENCE_AP:
                        levelDifferenceA = v;
                        break;
                    case DISTANCE_BP:
                        distanceB = v;
                        break;
                    case LEVEL_DIFFERENCE_BP:
                        levelDifferenceB = v;
                        break;
                }

                invalidate();
            }
        });

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only focus loss matters. An empty field gets "0", which the watcher parses into
                // 0 before calling invalidate. Otherwise invalidate is called directly.
                if (hasFocus)
                    return;

                if (EditTextUtils.isEmpty(input)) {
                    input.setText("0");
                } else {
                    invalidate();
                }
            }
        });

        return true;
    }


    /**
     * Shows each point label as a grey placeholder when its point is null, or as a highlighted
     * padded name otherwise. It then shows confirm only when both points exist and both distances
     * are above zero. Level differences and the triangle checks are left to the confirm handler.
     */
    public final void invalidate() {

        if (pointA == null) {
            pointANameText.setBackgroundColor(Application.Color.WHITE);
            pointANameText.setText(Application.String.INTERSECTIONPOINT__SELECT_OR_MEASURE);
            pointANameText.setPadding(0, 0, 0, 0);
            pointANameText.setTextColor(Application.Color.GREY__0);
        } else {
            pointANameText.setBackgroundColor(Application.Color.BLUE__LIGHT__4);
            pointANameText.setText(pointA.getName());
            pointANameText.setPadding(textPadding, 0, textPadding, 0);
            pointANameText.setTextColor(Application.Color.BLUE__DARK__0);
        }

        if (pointB == null) {
            pointBNameText.setBackgroundColor(Application.Color.WHITE);
            pointBNameText.setText(Application.String.INTERSECTIONPOINT__SELECT_OR_MEASURE);
            pointBNameText.setPadding(0, 0, 0, 0);
            pointBNameText.setTextColor(Application.Color.GREY__0);
        } else {
            pointBNameText.setBackgroundColor(Application.Color.BLUE__LIGHT__4);
            pointBNameText.setText(pointB.getName());
            pointBNameText.setPadding(textPadding, 0, textPadding, 0);
            pointBNameText.setTextColor(Application.Color.BLUE__DARK__0);
        }

        boolean is_visible =
                pointA != null &&
                        pointB != null &&
                        distanceA > 0 &&
                        distanceB > 0;

        setIsConfirmButtonVisible(is_visible);
    }

    /**
     * Returns false if either point is null, so a missing point never counts as a duplicate.
     * Otherwise it delegates to Point3DTpgModel.equals.
     */
    public final boolean isSamePoint(Point3DTpgModel p1, Point3DTpgModel p2) {
        if (p1 == null)
            return false;

        if (p2 == null)
            return false;

        return p1.equals(p2);
    }

    //region Listeners

    public IntersectionPointDialog setOnSelectPointAButtonClickListener(View.OnClickListener onSelectPointAListener) {
        this.onSelectPointAListener = onSelectPointAListener;
        return this;
    }

    public IntersectionPointDialog setOnKnockPointAButtonClickListener(View.OnClickListener onKnockPointAListener) {
        this.onKnockPointAListener = onKnockPointAListener;
        return this;
    }

    public IntersectionPointDialog setOnSelectPointBButtonClickListener(View.OnClickListener onSelectPointBListener) {
        this.onSelectPointBListener = onSelectPointBListener;
        return this;
    }

    public IntersectionPointDialog setOnKnockPointBButtonClickListener(View.OnClickListener onKnockPointBListener) {
        this.onKnockPointBListener = onKnockPointBListener;
        return this;
    }

    //endregion

    public EStatus getStatus() {
        return status;
    }

    /**
     * Null until a confirm has computed the candidates, and a slot can be null when extend
     * returned null for it.
     */
    @Nullable
    public Point3DTpgModel[] getIntersectionPoints() {
        return intersectionPoints;
    }

    /**
     * A point equal to pointB is refused with an error, and pointA becomes null, dropping any
     * earlier choice. A null argument is accepted and clears the point. In every case invalidate
     * refreshes the labels and confirm visibility, and this is returned for chaining.
     */
    public IntersectionPointDialog setPointA(final Point3DTpgModel pointA) {
        if (isSamePoint(pointA, pointB)) {

            Dialog dlg = AlertDialogController.createError(getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_SELECT, null);
            if (dlg != null) dlg.show();

            this.pointA = null;
        } else {
            this.pointA = pointA;
        }

        invalidate();

        return this;
    }

    /**
     * Follows the same rule as setPointA with the roles swapped: a point equal to pointA clears
     * pointB and shows the error.
     */
    public IntersectionPointDialog setPointB(Point3DTpgModel pointB) {
        if (isSamePoint(pointB, pointA)) {

            Dialog dlg = AlertDialogController.createError(getTitle(), Application.String.INTERSECTIONPOINT__MESSAGE_SELECT, null);
            if (dlg != null) dlg.show();

            this.pointB = null;
        } else {
            this.pointB = pointB;
        }

        invalidate();

        return this;
    }
}
