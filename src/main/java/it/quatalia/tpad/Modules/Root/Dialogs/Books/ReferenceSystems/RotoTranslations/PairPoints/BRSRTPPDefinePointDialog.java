/*
 * Lets the user define one point of a rototranslation point pair, absolute or relative, in one of
 * three ways: by picking a layer point from a list dialog, by picking a grip in the CAD activity,
 * or by typing X, Y and Z. The working values (point, name, entity ID and type) change with each
 * pick or edit. The defined values keep what the caller passed until the confirm button copies the
 * working values over them. Callers read the result through the four getDefined getters. A shared
 * updatingFields flag stops code-driven redraws of the coordinate fields from being read back as
 * user edits.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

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
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.CADs.EBCADOperationMode;
import it.quatalia.tpad.Modules.Root.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Root.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Needs an AAppCompatActivity host. With any other host it dismisses itself in the constructor and
 * skips all setup, so its views and listeners stay unset.
 */
public class BRSRTPPDefinePointDialog extends ABookDialog {
    /**
     * Starts without a source point or entity: the working point is a new empty PointGmtModel, and
     * every defined value stays null until confirm.
     */
    public BRSRTPPDefinePointDialog(Boolean absolute){
        this(null, null, null,null, absolute);
    }

    /**
     * Any argument may be null. A null point is replaced by a new PointGmtModel for editing, while
     * definedPoint keeps the null. A blank name shows as the generic label. The defined values
     * keep the raw arguments, so closing without confirm returns exactly what was passed.
     */
    public BRSRTPPDefinePointDialog(Integer entityID, EBLEntityType entityType, PointGmtModel point, String pointName, Boolean absolute){
        super();
        Activity activity = getActivity();
        if (! (activity instanceof AAppCompatActivity) ){
            dismiss();
            return;
        }

        // The host is kept so the CAD selection can register and remove activity-result handlers
        // on it.
        this.hostActivity = (AAppCompatActivity) activity;
        this.absolute = BooleanUtils.parseToNotNullable(absolute);

        // Working and defined values start out equal. The typed-coordinate watcher compares point
        // to definedPoint by identity to know when it must copy before editing.
        this.point = point;
        this.definedPoint = point;
        this.pointName = pointName;
        this.definedPointName = pointName;
        if (this.point == null){
            this.point = new PointGmtModel();
        }

        if (StringUtils.isNullOrEmptyOrWhiteSpace(this.pointName))
            this.pointName = Application.String.GENERIC;

        this.entityID = entityID;
        this.definedEntityID = entityID;
        this.entityType = entityType;
        this.definedEntityType = entityType;

        final int c = R.layout.dialog__book__reference_system__rototranslation__pair_point__point__define;
        setContentView(c);

        this.selectFromBMeasurementsLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlSelectFromBMeasurements);
        this.selectFromCADLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlSelectFromCAD);
        this.knockLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlKnock);
        this.xView = (EditText) findViewById(R.id.x_etX);
        this.yView = (EditText) findViewById(R.id.x_etY);
        this.zView = (EditText) findViewById(R.id.x_etZ);

        this.description0View = (TextView) findViewById(R.id.x_tvDescription0);
        this.description1View = (TextView) findViewById(R.id.x_tvDescription1);
        this.xLabelView = (TextView) findViewById(R.id.x_tvXLabel);
        this.xDescriptionView = (TextView) findViewById(R.id.x_tvXDescription);
        this.yLabelView = (TextView) findViewById(R.id.x_tvYLabel);
        this.yDescriptionView = (TextView) findViewById(R.id.x_tvYDescription);
        this.zLabelView = (TextView) findViewById(R.id.x_tvZLabel);
        this.zDescriptionView = (TextView) findViewById(R.id.x_tvZDescription);

        this.defineBookButton = (Button) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__BOOK);
        this.defineBookButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__BOOK);
        this.cadButton = (Button) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_CAD);
        this.cadButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_CAD);
        this.measureButton = (Button) findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__MESURE);
        this.measureButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__MESURE);

        // Both modes hide the knock option. They differ in titles, descriptions and axis labels,
        // which are upper case for absolute coordinates and lower case for relative ones.
        if (this.absolute){
            this.knockLayout.setVisibility(View.GONE);
            this.setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_ABSOLUTE_POINT);
            this.setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_ABSOLUTE_POINT_SUB);

            this.description0View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE);
            this.description1View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_1);

            this.xLabelView.setText("X");
            this.xDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_X);

            this.yLabelView.setText("Y");
            this.yDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_Y);

            this.zLabelView.setText("Z");
            this.zDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_Z);
        }else{
            this.knockLayout.setVisibility(View.GONE);
            this.setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_RELATIVE_POINT);
            this.setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_RELATIVE_POINT_SUB);

            this.description0View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_SELECT_RELATIVE_POINT_FROM);
            this.description1View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_SELECT_RELATIVE_POINT_FROM_SUB);

            this.xLabelView.setText("x");
            this.xDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_X);

            this.yLabelView.setText("y");
            this.yDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_Y);

            this.zLabelView.setText("z");
            this.zDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_Z);
        }

        // Picking from the layer points list allows at most one item, and a new pick replaces the
        // previous one. The list gets the inverse of absolute as its relative flag.
        MaterialRippleLayoutUtils.setOnClickListener(this.selectFromBMeasurementsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BLPointsDialog dialog = new BLPointsDialog();
                dialog
                        .setIsItemsSelectionEnabled(Boolean.TRUE)
                        .setAreItemsSelected(Boolean.FALSE)
                        .setMaxItemsSelection(1)
                        .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)
                        .setConfirmButtonText(Application.String.CONFERMA);
                dialog.setIsRelative(!BRSRTPPDefinePointDialog.this.absolute);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        // The selection is read only when the list closes. A null or empty
                        // selection leaves all working values untouched.
                        BLPointModel[] s = dialog.getSelectedItems();
                        if ((s == null) || (s.length < 1))
                            return;

                        // A picked layer point binds the working state to that entity: its name
                        // (generic if blank), its cartesian point, its ID and type BL_POINT. The
                        // redraw runs under the updatingFields guard, so it does not reset these
                        // to the generic values.
                        final PointTpgModel p = s[0];
                        if (p != null) {
                            BRSRTPPDefinePointDialog.this.pointName = p.getName();
                            if (StringUtils.isNullOrEmptyOrWhiteSpace(BRSRTPPDefinePointDialog.this.pointName))
                                BRSRTPPDefinePointDialog.this.pointName = Application.String.GENERIC;
                            BRSRTPPDefinePointDialog.this.point = s[0].getCartesianPoint();
                            BRSRTPPDefinePointDialog.this.entityID = s[0].getID();
                            BRSRTPPDefinePointDialog.this.entityType = EBLEntityType.BL_POINT;

                            invalidate();
                            refreshAllFields();
                        }
                    }
                });

                dialog.show();
            }
        });

        // Picking in the CAD view registers a result handler on the host first. It then starts the
        // book activity in point-selection mode, with the point type matching absolute.
        MaterialRippleLayoutUtils.setOnClickListener(this.selectFromCADLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler ID is kept in a field so that the handler can remove itself, and the
                // click can remove it if the start gives no usable request code.
                activityResultEventId = hostActivity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
                    @Override
                    public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
                        // The handler unregisters itself on the first result the host dispatches
                        // to it, whether or not that result matches this selection.
                        if ( activityResultEventId != null )
                            hostActivity.removeOnActivityResultEvent(activityResultEventId);

                        // Only an OK result whose request code equals the one returned by
                        // startForResult is taken. That code is read from the field when the
                        // result arrives.
                        if ((resultCode != null) && resultCode.equals(Activity.RESULT_OK) && (requestCode != null) && (requestCode.equals(selectionRequestCode))) {
                            if (data != null) {
                                // The selected grip comes back in the intent under this key. A
                                // missing grip leaves the working values unchanged.
                                final GripModel gp = (GripModel) IntentController.getObject(data, "DBCAD.Intent.Key.SELECTED_ENTITY_GRIP");
                                if (gp == null)
                                    return false;

                                BRSRTPPDefinePointDialog.this.point = gp.getPoint();
                                BRSRTPPDefinePointDialog.this.pointName = Application.String.GENERIC;
                                // A point picked in the CAD view is not tied to a layer entity. ID
                                // 0 and UNKNOWN mark that, and it takes the generic label.
                                BRSRTPPDefinePointDialog.this.entityType = EBLEntityType.UNKNOWN;
                                BRSRTPPDefinePointDialog.this.entityID = 0;

                                BRSRTPPDefinePointDialog.this.invalidate();
                                refreshAllFields();
                                return true;
                            }
                        }

                        return false;
                    }
                });
                // SINGLE_TOP reuses a BookAppCompatActivity already at the top of the task instead
                // of stacking a new one. The extras ask it for point selection and say whether an
                // absolute or a relative point is wanted.
                selectionRequestCode = ActivityController.startForResult(
                        hostActivity,
                        new Intent(BRSRTPPDefinePointDialog.this.getContext(), BookAppCompatActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("DBCAD.Intent.Key.OPERATION_MODE", EBCADOperationMode.ON_POINT_SELECTION)
                                .putExtra("DBCAD.Intent.Key.POINT_TYPE", (BRSRTPPDefinePointDialog.this.absolute ? EBCADPointType.ABSOLUTE : EBCADPointType.RELATIVE))
                );
                // With a null or non-positive request code, the handler registered above is
                // removed at once instead of staying on the host.
                if ( (selectionRequestCode == null) || (selectionRequestCode < 1) ){
                    if ( activityResultEventId != null )
                        hostActivity.removeOnActivityResultEvent(activityResultEventId);
                }
            }
        });

        this.setConfirmButtonText(Application.String.CONFERMA);
        // Confirm is the only place the defined values change after construction. Any other way of
        // closing leaves them as the caller passed them.
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four working values are copied together, so the getters describe one
                // consistent point.
                definedEntityID = BRSRTPPDefinePointDialog.this.entityID;
                definedEntityType = BRSRTPPDefinePointDialog.this.entityType;
                definedPointName = BRSRTPPDefinePointDialog.this.pointName;
                definedPoint = BRSRTPPDefinePointDialog.this.point;

                dismiss();
            }
        });

        // Each field gets its current coordinate, a text watcher and a focus listener. Binding
        // comes after the constructor has made the working point non-null.
        this.bindCoordinateField(this.xView, CoordinateAxis.X);
        this.bindCoordinateField(this.yView, CoordinateAxis.Y);
        this.bindCoordinateField(this.zView, CoordinateAxis.Z);

        // The check decides whether confirm is shown for the starting values, and the refresh
        // rewrites the three fields under the guard.
        this.invalidate();
        this.refreshAllFields();
    }

    /**
     * Axis that a coordinate field edits. bindCoordinateField and displayCoordinate reject
     * UNKNOWN, and their switches handle only X, Y and Z.
     */
    public enum CoordinateAxis {UNKNOWN, X, Y, Z;

        /**
         * Returns a new array on each call holding all four constants, UNKNOWN included, in
         * declaration order.
         */
        public static CoordinateAxis[] allAxes (){
            return new CoordinateAxis[]{
                    UNKNOWN, X, Y, Z
            };
        }
    }

    /**
     * Set once in the constructor. It chooses the titles, texts, axis labels, the list's relative
     * flag and the CAD point type.
     */
    private boolean absolute;
    /**
     * Working values: changed by each list pick, CAD pick or typed coordinate, and shown in the
     * fields.
     */
    private String pointName;
    private Integer entityID;
    private PointGmtModel point;
    private EBLEntityType entityType;

    /**
     * Defined values returned by the getters. They hold the constructor arguments until confirm
     * copies the working values over them.
     */
    private String definedPointName;
    private Integer definedEntityID;
    private PointGmtModel definedPoint;
    private EBLEntityType definedEntityType;

    /**
     * True while code, rather than the user, writes the coordinate fields. The text watcher
     * ignores changes while it is set, and sets it itself while it runs.
     */
    private boolean updatingFields;

    private AAppCompatActivity hostActivity;
    /**
     * Request code of the pending CAD selection, matched against incoming results.
     */
    private Integer selectionRequestCode;
    /**
     * ID of the registered activity-result handler, kept so the handler can be removed.
     */
    private Integer activityResultEventId;

    private MaterialRippleLayout selectFromBMeasurementsLayout;
    private MaterialRippleLayout selectFromCADLayout;
    private MaterialRippleLayout knockLayout;
    private EditText xView;
    private EditText yView;
    private EditText zView;

    private TextView description0View;
    private TextView description1View;
    private TextView xLabelView;
    private TextView xDescriptionView;
    private TextView yLabelView;
    private TextView yDescriptionView;
    private TextView zLabelView;
    private TextView zDescriptionView;

    private Button defineBookButton;
    private Button cadButton;
    private Button measureButton;

    /**
     * Confirm is shown only for a non-null working point with a non-blank name. This runs after
     * every change to the working values.
     */
    private void invalidate(){
        this.setIsConfirmButtonVisible((this.point != null) && (!StringUtils.isNullOrEmptyOrWhiteSpace(this.pointName)));
    }

    /**
     * Returns false, and binds nothing, for a null field or the UNKNOWN axis.
     */
    private boolean bindCoordinateField(final EditText editText, final CoordinateAxis axis){
        if ((editText == null) || (axis == CoordinateAxis.UNKNOWN))
            return false;

        // The field is filled before the watcher is attached, so this first write is not read back
        // as an edit.
        this.displayCoordinate(editText, axis);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each parsed edit writes one coordinate of the working point and detaches it from any
            // entity. For example, with working point (1, 5, 3) taken from layer point 7, typing 2
            // in the Y field gives (1, 2, 3), the generic name, type UNKNOWN and ID 0.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null)
                    return;
                // Skips writes made by refreshAllFields and, since the flag is set just below, any
                // write made while this handler runs.
                if (updatingFields)
                    return;

                updatingFields = true;
                final String text = editable.toString();
                // Empty or unparseable text changes nothing. The guard is cleared on each early
                // exit so that later edits are still read.
                if (StringUtils.isNullOrEmpty(text)) {
                    updatingFields = false;
                    return;
                }

                final Double c = DoubleUtils.parse(text);
                if (c == null) {
                    updatingFields = false;
                    return;
                }

                // The caller's point is defined only on confirm: the first typed coordinate
                // replaces the working point with a copy.
                if (point == definedPoint)
                    point = new PointGmtModel().setX(point.getX()).setY(point.getY()).setZ(point.getZ());
                // Only one axis changes; the other two keep their previous values.
                switch (axis){
                    case X:
                        point.setX(c);
                        break;
                    case Y:
                        point.setY(c);
                        break;
                    case Z:
                        point.setZ(c);
                        break;
                }
                pointName = Application.String.GENERIC;
                entityType = EBLEntityType.UNKNOWN;
                entityID = 0;
                invalidate();
                updatingFields = false;
            }
        });

        // On leaving a field, its text is normalized. The rewrite goes through the watcher because
        // updatingFields is false at this point.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus)
                    return;

                final String text = editText.getText().toString();
                // A blank field becomes "0". The watcher then sets that coordinate to zero and
                // detaches the point from its entity.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(text)){
                    editText.setText("0");
                    return;
                }

                // Unparseable text is left as typed, and the working point keeps the last value
                // that did parse.
                final Double c = DoubleUtils.parse(text);
                if (c == null)
                    return;

                // The value is redisplayed with 3 decimals, only when that changes the text: the
                // watcher then parses the displayed text again, so the stored coordinate follows
                // what the field shows. An unchanged field keeps the point and its name.
                final String formatted = String.valueOf(StringUtils.format(c, 3));
                if (!formatted.equals(text))
                    editText.setText(formatted);
                invalidate();
            }
        });

        return true;
    }

    /**
     * Writes the working point's coordinate for the axis into the field, with 3 decimals. Callers
     * either write before the watcher exists or set updatingFields first, so the write does not
     * count as an edit.
     */
    private void displayCoordinate(final EditText editText, final CoordinateAxis axis){
        if ((editText == null) || (axis == CoordinateAxis.UNKNOWN))
            return;

        switch (axis){
            case X:
                editText.setText(StringUtils.format(point.getX(),3));
                break;
            case Y:
                editText.setText(StringUtils.format(point.getY(), 3));
                break;
            case Z:
                editText.setText(StringUtils.format(point.getZ(), 3));
                break;
        }
    }

    /**
     * Redraws all three fields from the working point, at construction and after a list or CAD
     * pick. The guard stops the watcher from resetting the name and entity just picked.
     */
    private void refreshAllFields(){
        this.updatingFields = true;
        this.displayCoordinate(this.xView, CoordinateAxis.X);
        this.displayCoordinate(this.yView, CoordinateAxis.Y);
        this.displayCoordinate(this.zView, CoordinateAxis.Z);
        this.updatingFields = false;
    }

    /**
     * Null until confirm unless the caller passed a point. After confirm it is the working point
     * as it was at that moment.
     */
    @Nullable
    public PointGmtModel getDefinedCartesianPoint(){
        return this.definedPoint;
    }

    /**
     * After confirm, the generic label when the source had no name. Before confirm, the raw name
     * argument.
     */
    @Nullable
    public String getDefinedCartesianPointName(){
        return this.definedPointName;
    }

    /**
     * After confirm this is 0 when the point was typed or picked in the CAD view, and the layer
     * point ID after a list pick.
     */
    @Nullable
    public Integer getDefinedEntityID(){
        return this.definedEntityID;
    }

    /**
     * UNKNOWN, BL_POINT or the caller's type, following the same rules as the ID.
     */
    @Nullable
    public EBLEntityType getDefinedEntityType(){
        return this.definedEntityType;
    }
}
