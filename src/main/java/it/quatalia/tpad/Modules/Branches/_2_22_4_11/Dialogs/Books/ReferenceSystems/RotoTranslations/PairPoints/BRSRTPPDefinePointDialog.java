/*
 * Lets the user set one 3D point in one of three ways: pick a stored book point in a selection
 * dialog, pick a grip in a CAD activity started for a result, or type X, Y and Z. Each pick or
 * edit changes the working state (currentPoint, pointName, entityId, entityType). The confirm
 * button copies that state into the defined* fields and dismisses, and the getters return those
 * fields. The updating flag links updateCoordinateTexts to the text watchers: a refill under the
 * flag keeps a picked name and entity, while user typing resets them to GENERIC, UNKNOWN and 0.
 * The absolute flag picks the texts, the labels and the point type sent to both pickers.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.CADs.EBCADOperationMode;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Holds two copies of the same four values. The working copy moves with every pick or keystroke,
 * and the defined copy changes only on confirm.
 */
public class BRSRTPPDefinePointDialog extends ABookDialog
{
    // <editor-fold desc="--- ATTRIBUTES ---------------------------------------------------------------------------------------------------------------------------------------------------">
    // Suppresses the text watchers while the coordinate fields are filled programmatically
    public boolean updating;

    // ___ System ___
    public AAppCompatActivity activity;

    // <editor-fold desc="__ Attribute __">
    public boolean absolute;
    /**
     * Working point read by showCoordinate and changed by the pickers and watchers. It is non-null
     * after construction unless a picker assigns a null point.
     */
    public PointGmtModel currentPoint;
    /**
     * Point returned by getDefinedCartesianPoint. It can be the same object as currentPoint, and
     * the watcher checks this by reference before it changes any coordinate.
     */
    public PointGmtModel definedPoint;

    /**
     * Working name. Every path that assigns it falls back to GENERIC when the new value is blank.
     */
    public String pointName;
    public String definedPointName;

    /**
     * Working entity id. Picks from the book store the point's id, while CAD grips and typed edits
     * store 0.
     */
    public Integer entityId;
    public Integer definedEntityId;

    public EBLEntityType entityType;
    public EBLEntityType definedEntityType;
    // </editor-fold>

    // <editor-fold desc="__ Activity Result __">
    public Integer activityRequestCode;
    /**
     * Id of the activity-result handler registered for the CAD pick. It is used to unregister that
     * handler.
     */
    public Integer activityResultEventId;
    // </editor-fold>

    // <editor-fold desc="__ Views __">
    public MaterialRippleLayout selectFromMeasurementsLayout;
    public MaterialRippleLayout selectFromCadLayout;
    public MaterialRippleLayout knockLayout;

    public EditText xEditText;
    public EditText yEditText;
    public EditText zEditText;

    public TextView description0View;
    public TextView description1View;

    public TextView xLabel;
    public TextView xDescription;
    public TextView yLabel;
    public TextView yDescription;
    public TextView zLabel;
    public TextView zDescription;

    public Button defineBookButton;
    public Button cadButton;
    public Button measureButton;
    // </editor-fold>
    // </editor-fold>

    // <editor-fold desc="--- CONSTRUCTORS -------------------------------------------------------------------------------------------------------------------------------------------------">
    public BRSRTPPDefinePointDialog(Boolean absolute)
    {
        // All nulls, so the point starts as a new PointGmtModel, the name as GENERIC and the
        // entity id and type as null.
        this(null, null, null, null, absolute);
    }

    public BRSRTPPDefinePointDialog(Integer entityId, EBLEntityType entityType, PointGmtModel currentPoint, String currentPointName, Boolean absolute)
    {
        super();

        // The dialog needs the host AAppCompatActivity to register result handlers and start the
        // CAD activity. Without one it dismisses and returns, and every view and field after this
        // point stays unset.
        Activity activity = getActivity();
        if (!(activity instanceof AAppCompatActivity)) {
            dismiss();
            return;
        }
        else this.activity = (AAppCompatActivity)activity;

        this.absolute = BooleanUtils.parseToNotNullable(absolute);

        this.currentPoint = currentPoint;
        // The defined* values start as the arguments, so closing without confirm hands back what
        // the caller passed. definedPoint is the same reference as the argument, or null; the
        // first typed coordinate replaces the working point with a copy.
        definedPoint = currentPoint;
        // definedPointName takes the raw argument before the GENERIC default below. A caller that
        // never confirms can therefore get back a null or blank name, while pointName itself is
        // never blank.
        this.pointName = currentPointName;
        definedPointName = currentPointName;

        if (this.currentPoint == null)
        {
            this.currentPoint = new PointGmtModel();
        }
        if (StringUtils.isNullOrEmptyOrWhiteSpace(pointName))
        {
            pointName = Application.String.GENERIC;
        }

        this.entityId = entityId;
        definedEntityId = entityId;

        this.entityType = entityType;
        definedEntityType = entityType;

        // -- Layout
        setContentView(R.layout._2_22_4_11__dialog__book__reference_system__rototranslation__pair_point__point__define);

        // -- Views
        selectFromMeasurementsLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlSelectFromBMeasurements);
        selectFromCadLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlSelectFromCAD);
        knockLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlKnock);

        xEditText = (EditText) findViewById(R.id.x_etX);
        yEditText = (EditText) findViewById(R.id.x_etY);
        zEditText = (EditText) findViewById(R.id.x_etZ);

        description0View = (TextView) findViewById(R.id.x_tvDescription0);
        description1View = (TextView) findViewById(R.id.x_tvDescription1);

        xLabel = (TextView) findViewById(R.id.x_tvXLabel);
        xDescription = (TextView) findViewById(R.id.x_tvXDescription);
        yLabel = (TextView) findViewById(R.id.x_tvYLabel);
        yDescription = (TextView) findViewById(R.id.x_tvYDescription);
        zLabel = (TextView) findViewById(R.id.x_tvZLabel);
        zDescription = (TextView) findViewById(R.id.x_tvZDescription);

        defineBookButton = (Button) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__BOOK);
        defineBookButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__BOOK);

        cadButton = (Button) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_CAD);
        cadButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_CAD);

        measureButton = (Button) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__MESURE);
        measureButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__MESURE);

        // --- Interface

            // Dialog
        if (this.absolute) {
            // Only absolute mode hides the knock option. Relative mode leaves it as the layout
            // declares it.
            knockLayout.setVisibility(View.GONE);

            setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_ABSOLUTE_POINT);
            setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_ABSOLUTE_POINT_SUB);

            description0View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE);
            description1View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_1);

            // Uppercase axis labels mark absolute coordinates, and the else branch uses lowercase
            // ones for relative coordinates.
            xLabel.setText("X");
            xDescription.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_X);
            yLabel.setText("Y");
            yDescription.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_Y);
            zLabel.setText("Z");
            zDescription.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_Z);
        } else {
            setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_RELATIVE_POINT);
            setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_RELATIVE_POINT_SUB);

            description0View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_SELECT_RELATIVE_POINT_FROM);
            description1View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_SELECT_RELATIVE_POINT_FROM_SUB);

            xLabel.setText("x");
            xDescription.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_X);
            yLabel.setText("y");
            yDescription.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_Y);
            zLabel.setText("z");
            zDescription.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_Z);
        }


        // -- Events
        // ___ Buttons ___
        MaterialRippleLayoutUtils.setOnClickListener(selectFromMeasurementsLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Single selection, filtered to the point type of this dialog's mode, so only
                // points of the matching kind can be picked.
                final BLPSelectDialog dialog = new BLPSelectDialog(
                        ESelection.SINGLE,
                        BRSRTPPDefinePointDialog.this.absolute ? EBCADPointType.ABSOLUTE : EBCADPointType.RELATIVE
                );
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        BLPointModel[] selectedBLPoints = dialog.getSelectedBLPoints();
                        // The result is read when the selection dialog closes. A null or empty
                        // selection leaves all working values as they were, and only the first
                        // point is used.
                        if ((selectedBLPoints != null) && (selectedBLPoints.length >= 1))
                        {
                            PointTpgModel pointModel = selectedBLPoints[0];
                            if (pointModel != null)
                            {
                                pointName = pointModel.getName();
                                if (StringUtils.isNullOrEmptyOrWhiteSpace(pointName))
                                {
                                    pointName = Application.String.GENERIC;
                                }

                                // Only the working values change here. The defined* values keep
                                // the caller's arguments until confirm.
                                BRSRTPPDefinePointDialog.this.currentPoint = selectedBLPoints[0].getCartesianPoint();
                                BRSRTPPDefinePointDialog.this.entityId = selectedBLPoints[0].getID();
                                BRSRTPPDefinePointDialog.this.entityType = EBLEntityType.BL_POINT;

                                // updateCoordinateTexts refills the fields under the updating
                                // flag, so the watchers skip the change and the picked name and
                                // entity survive. Writing the fields without the flag would reset
                                // them to GENERIC, UNKNOWN and 0.
                                invalidate();
                                updateCoordinateTexts();
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(selectFromCadLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The handler is registered before the activity starts. It compares against
                // activityRequestCode, which the startForResult call below assigns.
                activityResultEventId = BRSRTPPDefinePointDialog.this.activity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>()
                {
                    @Override
                    public boolean dispatch(Integer requestCode, Integer resultCode, Intent resultIntent)
                    {
                        // The handler unregisters itself on its first dispatch, before any
                        // filtering, so a result with another code also removes it.
                        if (activityResultEventId != null) BRSRTPPDefinePointDialog.this.activity.removeOnActivityResultEvent(activityResultEventId);

                        // Accepts only a RESULT_OK result for this dialog's request code that
                        // carries an intent. In any other case it returns false and the working
                        // values stay unchanged.
                        if ((resultCode == null) || !resultCode.equals(Activity.RESULT_OK) || (requestCode == null) || !requestCode.equals(activityRequestCode) || (resultIntent == null)) return false;

                        // The CAD activity returns the chosen grip under this key. A missing or
                        // null grip is ignored.
                        GripModel selectedGrip = (GripModel)IntentController.getObject(resultIntent, "DBCAD.Intent.Key.SELECTED_ENTITY_GRIP");
                        if (selectedGrip == null) return false;

                        BRSRTPPDefinePointDialog.this.currentPoint = selectedGrip.getPoint();
                        BRSRTPPDefinePointDialog.this.pointName = Application.String.GENERIC;
                        // A CAD grip is not a book entity, so the type is UNKNOWN, the id is 0
                        // and the name is the generic one.
                        BRSRTPPDefinePointDialog.this.entityType = EBLEntityType.UNKNOWN;
                        BRSRTPPDefinePointDialog.this.entityId = 0;

                        BRSRTPPDefinePointDialog.this.invalidate();
                        BRSRTPPDefinePointDialog.this.updateCoordinateTexts();
                        return true;
                    }
                });
                // Starts the CAD screen in point-selection mode, with the point type of this
                // dialog's mode, so the user picks a grip that matches it.
                activityRequestCode= ActivityController.startForResult(
                        BRSRTPPDefinePointDialog.this.activity,
                        new Intent(getContext(), BookAppCompatActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("DBCAD.Intent.Key.OPERATION_MODE", EBCADOperationMode.ON_POINT_SELECTION)
                                .putExtra("DBCAD.Intent.Key.POINT_TYPE", absolute ? EBCADPointType.ABSOLUTE : EBCADPointType.RELATIVE)
                );

                // A null or non-positive request code means no result is tracked for this launch.
                // The handler registered above is then removed instead of being left waiting.
                if (((activityRequestCode == null) || (activityRequestCode < 1)) && (activityResultEventId != null)) BRSRTPPDefinePointDialog.this.activity.removeOnActivityResultEvent(activityResultEventId);
            }
        });

        // ___ Dialog ___
        setConfirmButtonText(Application.String.CONFERMA);
        // Confirm is the only place the defined* values change. Dismissing any other way returns
        // the values from construction.
        setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                definedEntityId = BRSRTPPDefinePointDialog.this.entityId;
                definedEntityType = BRSRTPPDefinePointDialog.this.entityType;
                definedPointName = pointName;
                // After confirm, definedPoint and currentPoint are one object again, so the next
                // typed coordinate swaps currentPoint for another object once more.
                definedPoint = BRSRTPPDefinePointDialog.this.currentPoint;

                dismiss();
            }
        });

        // ___ Edit Texts ___
        bindCoordinateField(xEditText, CoordinateAxis.X);
        bindCoordinateField(yEditText, CoordinateAxis.Y);
        bindCoordinateField(zEditText, CoordinateAxis.Z);

        // -- Invalidate Interface
        invalidate();
        updateCoordinateTexts();
    }
    // </editor-fold>

    // <editor-fold desc="--- GENERIC METHODS ----------------------------------------------------------------------------------------------------------------------------------------------">
    // <editor-fold desc="__ Protected">
    // <editor-fold desc="*** HELPERS ***">
    public final boolean bindCoordinateField(EditText editText, final CoordinateAxis axis)
    {
        // Returns false and attaches nothing for a null field or the UNKNOWN axis. The constructor
        // ignores the result.
        if ((editText == null) || (axis == CoordinateAxis.UNKNOWN)) return false;

        // The field is filled before the watcher is attached, so this first text does not reset
        // the name or the entity.
        showCoordinate(editText, axis);
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Skips the work while updateCoordinateTexts refills the fields. Setting the flag
                // below also makes any nested text change inside this handler a no-op.
                if ((s == null) || updating)
                {
                    return;
                }

                updating = true;

                String text = s.toString();
                // Empty or unparseable text leaves the point unchanged. The flag is cleared on
                // each early exit so later edits are still handled.
                if (StringUtils.isNullOrEmpty(text))
                {
                    updating = false;
                    return;
                }

                // Runs on every keystroke. For example, typing 12.5 into X sets X to 1, then 12,
                // then 12.5 as each parseable prefix arrives, and each step resets the name and
                // entity.
                Double value = DoubleUtils.parse(text);
                if (value == null)
                {
                    updating = false;
                    return;
                }

                // While currentPoint is still the very object in definedPoint, it is replaced by
                // what toPointGmtModel returns before any setter runs. A later reference check
                // compares against this new object.
                if (currentPoint == definedPoint) currentPoint = currentPoint.toPointGmtModel();
                switch (axis)
                {
                    case X:
                    {
                        currentPoint.setX(value);
                    } break;
                    case Y:
                    {
                        currentPoint.setY(value);
                    } break;
                    case Z:
                    {
                        currentPoint.setZ(value);
                    } break;
                }

                // A typed coordinate no longer matches the picked point, so the name falls back to
                // GENERIC and the entity is dropped.
                pointName = Application.String.GENERIC;
                entityType = EBLEntityType.UNKNOWN;
                entityId = 0;

                // Updates the confirm button for the changed name and point.
                invalidate();

                updating = false;
            }
        });
        // Normalises the field only when it loses focus, so text being typed is not rewritten
        // mid-entry.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    return;
                }

                String text = editText.getText().toString();
                if (StringUtils.isNullOrEmptyOrWhiteSpace(text))
                {
                    // A field left blank becomes 0. That setText runs the watcher, which sets this
                    // axis to 0 and resets the name and entity like any typed edit.
                    editText.setText("0");
                    return;
                }

                Double value = DoubleUtils.parse(text);
                // Unparseable text is left in the field as typed, and currentPoint keeps the last
                // value that parsed.
                if (value == null)
                {
                    return;
                }

                // The three-decimal text is written only when it differs from the typed text, since
                // setText fires the watcher, which resets the name to GENERIC.
                final String centralizedText = String.valueOf(StringUtils.format(value, 3));
                if (!centralizedText.equals(text)) editText.setText(centralizedText);

                // Refreshes the confirm button after the watcher has possibly changed the name and
                // point.
                invalidate();
            }
        });

        return true;
    }

    /**
     * Has no updating guard of its own. Callers must either run it before a watcher is attached,
     * as bindCoordinateField does, or under the flag, as updateCoordinateTexts does. Otherwise the
     * written text resets the name and entity.
     */
    public final void showCoordinate(EditText editText, CoordinateAxis axis)
    {
        if ((editText == null) || (axis == CoordinateAxis.UNKNOWN))
        {
            return;
        }

        switch (axis)
        {
            case X:
            {
                // Reads currentPoint directly, so it needs a non-null working point. The same
                // three-decimal format is used as in the focus handler.
                editText.setText(StringUtils.format(currentPoint.getX(), 3));
            } break;
            case Y:
            {
                editText.setText(StringUtils.format(currentPoint.getY(), 3));
            } break;
            case Z:
            {
                editText.setText(StringUtils.format(currentPoint.getZ(), 3));
            } break;
        }
    }

    /**
     * The confirm button shows only when there is a working point and a non-blank name. invalidate
     * is called after every change to either.
     */
    public final void invalidate()
    {
        setIsConfirmButtonVisible((currentPoint != null) && !StringUtils.isNullOrEmptyOrWhiteSpace(pointName));
    }

    /**
     * Refills all three fields from currentPoint with the watchers disabled. It is used after
     * construction and after each pick, so the picked name and entity are not overwritten.
     */
    public final void updateCoordinateTexts()
    {
        updating = true;

        showCoordinate(xEditText, CoordinateAxis.X);
        showCoordinate(yEditText, CoordinateAxis.Y);
        showCoordinate(zEditText, CoordinateAxis.Z);

        updating = false;
    }
    // </editor-fold>
    // </editor-fold>

    // <editor-fold desc="__ Public">
    @Nullable
    public PointGmtModel getDefinedCartesianPoint() { return definedPoint; }

    /**
     * Returns the constructor argument, which may be null or blank, until confirm stores the
     * working name, which never is.
     */
    @Nullable
    public String getDefinedCartesianPointName() { return definedPointName; }

    /**
     * The id of the confirmed book point, or 0 for a CAD grip or a typed point. It can be null
     * when the constructor received null and confirm was never pressed.
     */
    @Nullable
    public Integer getDefinedEntityID() { return definedEntityId; }

    /**
     * BL_POINT for a book pick and UNKNOWN for a CAD grip or typed values. Otherwise it holds the
     * constructor argument.
     */
    @Nullable
    public EBLEntityType getDefinedEntityType() { return definedEntityType; }
    // </editor-fold>
    // </editor-fold>

    // <editor-fold desc="--- INNER CLASSES ------------------------------------------------------------------------------------------------------------------------------------------------">
    public enum CoordinateAxis
    {
        /**
         * bindCoordinateField and showCoordinate reject UNKNOWN, and the watcher's switch has no
         * case for it. Only X, Y and Z map to a coordinate.
         */
        UNKNOWN,
        X,
        Y,
        Z;
    }
    // </editor-fold>
}
