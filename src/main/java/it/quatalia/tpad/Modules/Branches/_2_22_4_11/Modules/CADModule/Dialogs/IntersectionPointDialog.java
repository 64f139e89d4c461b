/*
 * Computes the two planimetric points that lie at typed or measured distances from two known
 * points A and B, that is, where circles centred on A and B cross. The constructor binds the views
 * and four numeric fields; each field's text watcher writes one of distanceAP, levelDifferenceAP,
 * distanceBP or levelDifferenceBP and calls invalidate, which restyles the point labels and shows
 * the confirm button only when both points are set and both distances are positive. The caller
 * supplies A and B through setPointA and setPointB, usually from its select or knock listeners,
 * and reads getStatus to tell which button was pressed. On confirm the geometry is checked, two
 * candidate points are built and extended, and the dialog dismisses with status ON_DISMISS so
 * getIntersectionPoints can be read.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.Timer;

import unnamed.EditTextUtils;

/**
 * INTERSEZIONE TRA DUE CERCHI CENTRATI NEI PUNTI A E B
 */
public class IntersectionPointDialog extends ADistoDialog {

	/**
	 * Last user action. The ripple layout handlers set it before calling the caller's listener,
	 * and the confirm handler sets ON_DISMISS only after both points are built, so callers reading
	 * getStatus after dismissal can tell a completed result from other closings.
	 */
	public enum EStatus {
		UNKNOWN,
		ON_SELECT_POINT_A,
		ON_SELECT_POINT_B,
		ON_KNOCK_POINT_A,
		ON_KNOCK_POINT_B,
		ON_DISMISS
	}

	public enum FocusTarget {
		FOCUS_FIRST_FIELD, FOCUS_SECOND_FIELD
	}

	/**
	 * Tells bindField which of the four double fields an EditText feeds; UNKNOWN makes bindField
	 * refuse the binding.
	 */
	public enum FieldKind {
		UNKNOWN, DISTANCE_AP, LEVEL_DIFFERENCE_AP, DISTANCE_BP, LEVEL_DIFFERENCE_BP
	}

	/**
	 * Only changed through setPointA and setPointB, which refuse a point equal to the other one.
	 */
	public PointTpgModel pointA;
	public PointTpgModel pointB;
	/**
	 * Distances act as circle radii in X/Y; level differences only affect Z. All four stay at the
	 * double default 0 until a field's text parses, so the confirm button starts hidden.
	 */
	public double distanceAP;
	public double levelDifferenceAP;
	public double distanceBP;
	public double levelDifferenceBP;
	public FocusTarget focusTarget;
	/**
	 * Null until a confirm succeeds; then slot 0 holds the point named "SX" (azimuth plus angle)
	 * and slot 1 the point named "DX" (azimuth minus angle).
	 */
	public PointTpgModel[] intersectionPointArray;
	public EStatus status;
	public Timer timer;
	//--- status button listener --------
	public View.OnClickListener onSelectPointAClickListener;
	public View.OnClickListener onSelectPointBClickListener;
	public View.OnClickListener onKnockPointAClickListener;
	public View.OnClickListener onKnockPointBClickListener;

	public MaterialRippleLayout selectPointALayout;
	public MaterialRippleLayout knockPointALayout;
	public MaterialRippleLayout selectPointBLayout;
	public MaterialRippleLayout knockPointBLayout;

	public TextView pointANameView;
	public TextView pointBNameView;

	//views
	public EditText distanceAPField;
	public EditText levelDifferenceAPField;
	public EditText distanceBPField;
	public EditText levelDifferenceBPField;



	public ProgressDialog progressDialog;

	public Drawable distoIconA;
	public Drawable distoIconB;
	public ImageView distoImageA;
	public ImageView distoImageB;
	public TextView waitingTextA;
	public TextView waitingTextB;




	/**
	 * Side padding given to a point name label once a point is set; invalidate resets it to 0 when
	 * the point is null.
	 */
	public Integer paddingPx;

	public int pendingFlags;



	public TextView pointALabel;

	public Button selectButtonA;
	public Button measureButtonA;
	public TextView distanceToAToPLabel;
	public TextView distanceToAToPSubLabel;
	public TextView slopeToAToPLabel;
	public TextView slopeToAToPSubLabel;

	public TextView pointBLabel;

	public TextView selectButtonBLabel;
	public TextView measureButtonBLabel;
	public TextView distanceToBToPLabel;
	public TextView distanceToBToPSubLabel;
	public TextView slopeToBToPLabel;
	public TextView slopeToBToPSubLabel;

	public TextView pointAStatusText;
	public TextView pointBStatusText;

	public IntersectionPointDialog(ReliefPreferencesModel reliefPreferencesModel, BPreferencesModel bPreferencesModel, BMetaDBController bMetaDBController, TBReferenceSystemDBController tbReferenceSystemDBController) {

		super(R.layout._2_22_4_11__dialog__intersection_point);

		Resources resources = getResources();

		// Each icon comes from its own mutated drawable, so a state change on one does not carry
		// over to the other or to the shared resource.
		this.distoIconA = resources.getDrawable(R.drawable.bluetooth_disto).mutate().getConstantState().newDrawable();
		this.distoIconB = resources.getDrawable(R.drawable.bluetooth_disto).mutate().getConstantState().newDrawable();

		this.distoImageA = (ImageView) this.findViewById(R.id.x_ivDistoAP);
		this.distoImageB = (ImageView) this.findViewById(R.id.x_ivDistoBP);

		this.waitingTextA = (TextView) this.findViewById(R.id.x_tvWaitingTextAP);
		this.waitingTextB = (TextView) this.findViewById(R.id.x_tvWaitingTextBP);

		// Hidden until setWaitingVisibility shows them.
		this.waitingTextA.setVisibility(View.INVISIBLE);
		this.waitingTextB.setVisibility(View.INVISIBLE);

		this.paddingPx = IntegerUtils.parse(DimensionUtils.parseToPixels(
				2.0f,
				1
		));


		this.setTitle(Application.String.INTERSECTIONPOINT__INTERSECTION_POINT);
		this.setSubTitle(Application.String.INTERSECTIONPOINT__SELECT_OR_MESURE_VALUE);
		this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);

		// Textual init
		this.setConfirmButtonText(Application.String.CONFERMA);

		this.status = EStatus.UNKNOWN;

		this.selectPointALayout = (MaterialRippleLayout) this.findViewById(R.id.x_mrlSelectPointA);
		this.knockPointALayout = (MaterialRippleLayout) this.findViewById(R.id.x_mrlKnockPointA);
		this.selectPointBLayout = (MaterialRippleLayout) this.findViewById(R.id.x_mrlSelectPointB);
		this.knockPointBLayout = (MaterialRippleLayout) this.findViewById(R.id.x_mrlKnockPointB);

		this.pointANameView = (TextView) this.findViewById(R.id.x_tvPointAName);
		this.pointBNameView = (TextView) this.findViewById(R.id.x_tvPointBName);

		this.distanceAPField = (EditText) this.findViewById(R.id.x_etDistanceAP);
		this.levelDifferenceAPField = (EditText) this.findViewById(R.id.x_etLevelDifferenceAP);
		this.distanceBPField = (EditText) this.findViewById(R.id.x_etDistanceBP);
		this.levelDifferenceBPField = (EditText) this.findViewById(R.id.x_etLevelDifferenceBP);


		// Pairs icon A with the A-P distance field and waiting label A; icon B is wired to the B-P
		// field and label B the same way.
		distoImageA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startDistoDataCollectionAsync(distoImageA, distanceAPField, waitingTextA);
			}
		});

		distoImageB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startDistoDataCollectionAsync(distoImageB, distanceBPField, waitingTextB);
			}
		});


		this.pointALabel = (TextView) this.findViewById(R.id.POINT_A);
		pointALabel.setText( Application.String.POINT_A);
		// Same view id as pointANameView, so this text lasts only until the first invalidate
		// replaces it.
		this.pointAStatusText = (TextView) this.findViewById(R.id.x_tvPointAName);
		pointAStatusText.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_OR_MEASURE);


		this.selectButtonA = (Button) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);
		selectButtonA.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);
		this.measureButtonA = (Button) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);
		measureButtonA.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);

		this.distanceToAToPLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P);
		distanceToAToPLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P);
		this.distanceToAToPSubLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P_SUB);
		distanceToAToPSubLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P_SUB);
		this.slopeToAToPLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P);
		slopeToAToPLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P);
		this.slopeToAToPSubLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P_SUB);
		slopeToAToPSubLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P_SUB);


		this.pointBLabel = (TextView) this.findViewById(R.id.POINT_B);
		pointBLabel.setText( Application.String.POINT_B);
		this.pointBStatusText = (TextView) this.findViewById(R.id.x_tvPointBName);
		pointBStatusText.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_OR_MEASURE);

		this.selectButtonBLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON_B);
		selectButtonBLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON);
		this.measureButtonBLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON_B);
		measureButtonBLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON);

		this.distanceToBToPLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P);
		distanceToBToPLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P);
		this.distanceToBToPSubLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P_SUB);
		distanceToBToPSubLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P_SUB);
		this.slopeToBToPLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P);
		slopeToBToPLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P);
		this.slopeToBToPSubLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P_SUB);
		slopeToBToPSubLabel.setText( Application.String.DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P_SUB);


		// bindField writes the zero text before attaching its watcher, so this initial text does
		// not reach the distance and level fields.
		this.bindField(this.distanceAPField, FieldKind.DISTANCE_AP);
		this.bindField(this.levelDifferenceAPField, FieldKind.LEVEL_DIFFERENCE_AP);
		this.bindField(this.distanceBPField, FieldKind.DISTANCE_BP);
		this.bindField(this.levelDifferenceBPField, FieldKind.LEVEL_DIFFERENCE_BP);

		// Status is assigned before the caller's listener runs, so that listener already sees the
		// new status; the status changes even when no listener is set.
		MaterialRippleLayoutUtils.setOnClickListener(this.selectPointALayout, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				status = EStatus.ON_SELECT_POINT_A;

				if (onSelectPointAClickListener != null) {
					onSelectPointAClickListener.onClick(view);
				}

			}
		});

		MaterialRippleLayoutUtils.setOnClickListener(this.knockPointALayout, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				status = EStatus.ON_KNOCK_POINT_A;

				if (onKnockPointAClickListener != null) {
					onKnockPointAClickListener.onClick(view);
				}

			}
		});

		MaterialRippleLayoutUtils.setOnClickListener(selectPointBLayout, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				status = EStatus.ON_SELECT_POINT_B;

				if (onSelectPointBClickListener != null) {
					onSelectPointBClickListener.onClick(view);
				}

			}
		});

		MaterialRippleLayoutUtils.setOnClickListener(knockPointBLayout, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				status = EStatus.ON_KNOCK_POINT_B;

				if (onKnockPointBClickListener != null) {
					onKnockPointBClickListener.onClick(view);
				}

			}
		});

		this.setOnConfirmButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// value is the cosine of the angle at A between AB and AP by the law of cosines.
				// Example: d=10, distanceAP=6, distanceBP=8 gives (100+36-64)/120 = 0.6, so angle1
				// = acos(0.6) ≈ 53.13°.
				double d = pointA.calcDistanceFromPoint(pointB),
						d2 = Math.pow(d, 2d),
						value = (d2 + Math.pow(distanceAP, 2d) - Math.pow(distanceBP, 2d)) / (2 * d * distanceAP);

				// Circles too far apart never meet; equality (touching circles) is rejected too.
				// Example: d=10, distanceAP=4, distanceBP=6 shows this error with d formatted to 2
				// decimals.
				if (d >= (distanceAP + distanceBP)) {
					Dialog dialog = AlertDialogController.createError(
							getTitle(),
							Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_SUM_DISTANCE + " " + StringUtils.format(d, 2, "m"),
							null
					);
					if (dialog != null) {
						dialog.show();
					}
					return;
				}
				// Catches A and B at the same spot or a non-positive A-P distance. This must stay
				// before the next check: a zero divisor makes value NaN, and Math.abs(NaN) > 1 is
				// false, so NaN would slip through.
				if ((2 * d * distanceAP) <= 0d) {
					Dialog dialog = AlertDialogController.createError(
							getTitle(),
							Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_INTERSECTION,
							null
					);
					if (dialog != null) {
						dialog.show();
					}
					return;
				}

				// One circle lies inside the other. Example: d=2, distanceAP=1, distanceBP=5 gives
				// (4+1-25)/4 = -5, so no intersection.
				if (Math.abs(value) > 1d) {
					Dialog dialog = AlertDialogController.createError(
							getTitle(),
							Application.String.INTERSECTIONPOINT__MESSAGE_ERROR_INTERSECTION,
							null
					);
					if (dialog != null) {
						dialog.show();
					}
					return;
				}

				PointGmtModel pb = pointB.getCartesianPoint(), pa = pointA.getCartesianPoint();

				// x grows with sin and y with cos of the direction, so the angle is measured from
				// the Y axis. Both points share the mean height: zA=100 with +1.5 and zB=102 with
				// -0.3 give (101.5+101.7)/2 = 101.6.
				double U = pb.getX() - pa.getX(), V = pb.getY() - pa.getY(),
						angle1 = Math.acos(value),
						z1 = pa.getZ() + levelDifferenceAP,
						z2 = pb.getZ() + levelDifferenceBP,
						mediaZ = (z1 + z2) / 2d,
						aPilot = GeodesicUtils.calcAzimutAngle(U, V).toRAngle().getRadians();

				// Where aPilot is 0, with A at the origin, B at (0,10), and distances 6 and 8: SX
				// lands at (4.8, 3.6) and DX at (-4.8, 3.6), each 6 from A and 8 from B.
				intersectionPointArray = new PointTpgModel[2];
				intersectionPointArray[0] = new PointTpgModel();
				intersectionPointArray[0].getCartesianPoint()
						.setX(pa.getX() + (distanceAP * Math.sin(aPilot + angle1)))
						.setY(pa.getY() + (distanceAP * Math.cos(aPilot + angle1)))
						.setZ(mediaZ)
				;
				// Each result is marked KNOCKING with fix quality NONE, then passed to
				// PointTpgHelper.extend with the four objects captured from the constructor. The
				// returned reference replaces the slot, so a null return shows up in the check
				// below.
				intersectionPointArray[0].setType(PointTpgModel.EType.KNOCKING);
				intersectionPointArray[0].setName("SX");
				intersectionPointArray[0].setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());

				intersectionPointArray[0] = PointTpgHelper.extend(
						intersectionPointArray[0],
						reliefPreferencesModel,
						bPreferencesModel,
						bMetaDBController,
						tbReferenceSystemDBController
				);


				intersectionPointArray[1] = new PointTpgModel();
				intersectionPointArray[1].getCartesianPoint()
						.setX(pa.getX() + (distanceAP * Math.sin(aPilot - angle1)))
						.setY(pa.getY() + (distanceAP * Math.cos(aPilot - angle1)))
						.setZ(mediaZ)
				;
				intersectionPointArray[1].setType(PointTpgModel.EType.KNOCKING);
				intersectionPointArray[1].setName("DX");
				intersectionPointArray[1].setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());

				intersectionPointArray[1] = PointTpgHelper.extend(
						intersectionPointArray[1],
						reliefPreferencesModel,
						bPreferencesModel,
						bMetaDBController,
						tbReferenceSystemDBController
				);

				// If either extension returned null, the dialog stays open with no message and
				// status unchanged, while intersectionPointArray still holds the partial array.
				if (intersectionPointArray[0] == null || intersectionPointArray[1] == null) {
					return;
				}

				// Set before dismiss so that dismiss handlers read ON_DISMISS.
				status = EStatus.ON_DISMISS;
				dismiss();
			}
		});


	}


	/**
	 * Returns false and attaches nothing for a null field or UNKNOWN kind. Otherwise the field
	 * gets formatted zero text, a watcher that copies parsed values into the matching double, and
	 * a focus listener; returns true.
	 */
	public final boolean bindField(final EditText editText, final FieldKind kind) {

		Integer zero = 0;

		if (editText == null || kind == FieldKind.UNKNOWN) {
			return false;
		}


		switch (kind) {
			case DISTANCE_AP:
				editText.setText(StringUtils.format(zero));
				break;
			case LEVEL_DIFFERENCE_AP:
				editText.setText(StringUtils.format(zero));
				break;
			case DISTANCE_BP:
				editText.setText(StringUtils.format(zero));
				break;
			case LEVEL_DIFFERENCE_BP:
				editText.setText(StringUtils.format(zero));
				break;
		}

		// Blank or unparsable text leaves the stored value as it was. Clearing a distance field
		// keeps the old distance until focus leaves, when the focus listener writes "0" and that
		// text goes through this watcher again.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {

				if (editable == null) {
					return;
				}

				String v = editable.toString();
				if (StringUtils.isNullOrEmptyOrWhiteSpace(v)) {
					return;
				}

				Double value = DoubleUtils.parse(v);
				if (value == null) {
					return;
				}

				switch (kind) {
					case DISTANCE_AP:
						distanceAP = value;
						break;
					case DISTANCE_BP:
						distanceBP = value;
						break;
					case LEVEL_DIFFERENCE_AP:
						levelDifferenceAP = value;
						break;
					case LEVEL_DIFFERENCE_BP:
						levelDifferenceBP = value;
						break;
				}

				invalidate();
			}
		});

		// Acts only on focus loss. An empty field is refilled with "0" and returns early, leaving
		// invalidate to the watcher; a non-empty field just refreshes the view.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					return;
				}
				if (EditTextUtils.isEmpty(editText)) {
					editText.setText("0");
					return;
				}
				invalidate();
			}
		});

		return true;
	}

	/**
	 * Point labels switch between a grey placeholder on white and the point name on light blue
	 * with padding. The confirm button needs both points and both distances above 0. Level
	 * differences play no part, so zero or negative heights are accepted.
	 */
	public final void invalidate() {

		if (this.pointA == null) {
			this.pointANameView.setBackgroundColor(Application.Color.WHITE);
			this.pointANameView.setText(Application.String.INTERSECTIONPOINT__SELECT_OR_MEASURE);
			this.pointANameView.setPadding(0, 0, 0, 0);
			this.pointANameView.setTextColor(Application.Color.GREY__0);
		} else {
			this.pointANameView.setBackgroundColor(Application.Color.BLUE__LIGHT__4);
			this.pointANameView.setText(pointA.getName());
			this.pointANameView.setPadding(paddingPx, 0, paddingPx, 0);
			this.pointANameView.setTextColor(Application.Color.BLUE__DARK__0);
		}

		if (this.pointB == null) {
			this.pointBNameView.setBackgroundColor(Application.Color.WHITE);
			this.pointBNameView.setText(Application.String.INTERSECTIONPOINT__SELECT_OR_MEASURE);
			this.pointBNameView.setPadding(0, 0, 0, 0);
			this.pointBNameView.setTextColor(Application.Color.GREY__0);
		} else {
			this.pointBNameView.setBackgroundColor(Application.Color.BLUE__LIGHT__4);
			this.pointBNameView.setText(pointB.getName());
			this.pointBNameView.setPadding(paddingPx, 0, paddingPx, 0);
			this.pointBNameView.setTextColor(Application.Color.BLUE__DARK__0);
		}

		this.setIsConfirmButtonVisible(
				this.pointA != null
						&& this.pointB != null
						&& this.distanceAP > 0d
						&& this.distanceBP > 0d
		);

	}


	/**
	 * Relies on PointTpgModel.equals; a null on either side gives false, so clearing a point with
	 * null is always accepted.
	 */
	public final boolean isSamePoint(PointTpgModel a, PointTpgModel b) {
		return a!=null && b!=null && a.equals(b);
	}

	/**
	 * Always true; the real checks happen in the confirm listener.
	 */
	public final boolean canConfirm() {
		return true;
	}

	/**
	 * Null before any successful confirm; afterwards, the two-slot array built there.
	 */
	@Nullable
	public PointTpgModel[] getIntersectionPoints() {
		return intersectionPointArray;
	}

	public EStatus getStatus() {
		return this.status;
	}

	/**
	 * Each setter stores the listener that runs after the matching status is set, and returns this
	 * so calls can be chained.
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

	/**
	 * Hands the visibility change to ThreadController.runOnForeground, because view changes belong
	 * on the UI thread.
	 */
	public final void setWaitingVisibility(int waitingVisibilityA, int waitingVisibilityB){
		ThreadController.runOnForeground(new Runnable() {
			@Override
			public void run() {
				waitingTextA.setVisibility(waitingVisibilityA);
				waitingTextB.setVisibility(waitingVisibilityB);
			}
		});
	}
	
	/**
	 * A point equal to B shows an error and clears A rather than keeping the previous A.
	 * invalidate then runs in either case, updating the label and the confirm button.
	 */
	public IntersectionPointDialog setPointA(PointTpgModel p) {
		if (isSamePoint(p, this.pointB)) {
			Dialog dialog = AlertDialogController.createError(
					getTitle(),
					Application.String.INTERSECTIONPOINT__MESSAGE_SELECT,
					null
			);
			if (dialog != null) {
				dialog.show();
			}
			this.pointA = null;
		} else {
			this.pointA = p;
		}
		this.invalidate();
		return this;
	}

	/**
	 * Mirror of setPointA: a point equal to A clears B after the error.
	 */
	public IntersectionPointDialog setPointB(PointTpgModel p) {
		if (isSamePoint(p, this.pointA)) {
			Dialog dialog = AlertDialogController.createError(
					getTitle(),
					Application.String.INTERSECTIONPOINT__MESSAGE_SELECT,
					null
			);
			if (dialog != null) {
				dialog.show();
			}
			this.pointB = null;
		} else {
			this.pointB = p;
		}
		this.invalidate();
		return this;
	}
}
