/*
 * Dialog that lets the user fix a 3D point in one of three ways: picking one book point from a
 * selection dialog, picking a grip in the CAD activity started for a result, or typing X, Y and Z
 * into three fields. Every source writes into the working fields (cartesianPoint, pointName,
 * entityID, entityType) and then calls invalidate to show or hide the confirm button; the two
 * picks also call updateCoordinateFields to refresh the text. Only the confirm button copies the
 * working fields into the defined ones that the getters return, so a caller reads the getters
 * after dismissal. The updating flag is shared between the text watchers and
 * updateCoordinateFields, so that writes made by code are not taken as user edits. The absolute
 * flag changes the titles, the labels and the point type sent to the CAD activity.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.CADs.EBCADOperationMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BRSRTPPDefinePointDialog extends ABookDialog {

    /**
     * With no previous point, the working point becomes a new Point3DGmtModel and the name becomes
     * the generic one, while every defined value stays null until the user confirms.
     */
    public BRSRTPPDefinePointDialog(Boolean isAbsolute) { this(null, null, null, null, isAbsolute); }
    public BRSRTPPDefinePointDialog(Integer prevEntityID,
                                    EBLEntityType prevEntityType,
                                    Point3DGmtModel prevCartesianPoint,
                                    String prevPointName,
                                    Boolean isAbsolute) {
        super();
        // Inizializzo l'oggetto d'attivazione della classe
        Activity activity = this.getActivity();
        // The host must be an AAppCompatActivity because the CAD pick registers for activity
        // results on it; otherwise the dialog is dismissed at once and the rest of the constructor
        // is skipped, leaving every view and the working point null.
        if (!(activity instanceof AAppCompatActivity))  {
            this.dismiss();
            return;
        }
        this.appCompatActivity = (AAppCompatActivity) activity;
        // Recupero i dettagli
        this.absolutePoint = BooleanUtils.parseToNotNullable(isAbsolute);
        // Working and defined values both start from the arguments, so dismissing without
        // confirming makes the getters return exactly what was passed in.
        this.cartesianPoint = prevCartesianPoint;
        // When a previous point is passed, the working and defined fields point to the same
        // object. The first typed coordinate replaces the working point with a copy, so the
        // defined point keeps its values until confirm.
        this.definedCartesianPoint = prevCartesianPoint;
        this.pointName = prevPointName;
        this.definedPointName = prevPointName;
        // These defaults apply only to the working values: with a null previous point and a blank
        // name, cartesianPoint gets a new model and pointName the generic text, while
        // definedCartesianPoint and definedPointName stay null.
        if (this.cartesianPoint == null) this.cartesianPoint = new Point3DGmtModel();
        if (StringUtils.isNullOrEmptyOrWhiteSpace(this.pointName)) this.pointName = Application.String.GENERIC;
        this.entityID = prevEntityID;
        this.definedEntityID = prevEntityID;
        this.entityType = prevEntityType;
        this.definedEntityType = prevEntityType;
        // Inizializzo la parte grafica
        this.setContentView(R.layout._1_21_9_22__dialog__book__reference_system__rototranslation__pair_point__point__define);
        // Recupero tutti i controlli necessari
        // Definisco
        this.selectFromMeasurementsLayout = this.findViewById(R.id.x_mrlSelectFromBMeasurements);
        this.selectFromCadLayout = this.findViewById(R.id.x_mrlSelectFromCAD);
        this.knockLayout = this.findViewById(R.id.x_mrlKnock);
            //+++++++++++++++++
            this.xEditText = this.findViewById(R.id.x_etX);
            this.yEditText = this.findViewById(R.id.x_etY);
            this.zEditText = this.findViewById(R.id.x_etZ);
            //+++++++++++++++++
            this.description0View = this.findViewById(R.id.x_tvDescription0);
            this.description1View = this.findViewById(R.id.x_tvDescription1);
            //+++++++++++++++++
            this.xLabelView = this.findViewById(R.id.x_tvXLabel);
            this.xDescriptionView = this.findViewById(R.id.x_tvXDescription);
            //+++++++++++++++++
            this.yLabelView = this.findViewById(R.id.x_tvYLabel);
            this.yDescriptionView = this.findViewById(R.id.x_tvYDescription);
            //+++++++++++++++++
            this.zLabelView = this.findViewById(R.id.x_tvZLabel);
            this.zDescriptionView = this.findViewById(R.id.x_tvZDescription);
        // Bottoni
        this.definePointButton = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__BOOK);
        this.definePointButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__BOOK);
        this.cadPointButton = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_CAD);
        this.cadPointButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_CAD);
        this.measurePointButton = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__MESURE);
        this.measurePointButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__MESURE);
        // Imposto i titoli necessari a seconda del tipo di punto da definire
        if (this.absolutePoint) {
            // The absolute flag selects upper-case axis labels and the absolute texts; the else
            // branch uses lower-case labels and the texts for relative coordinates.
            this.setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_ABSOLUTE_POINT);
            this.setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_ABSOLUTE_POINT_SUB);
            // Imposto le descrizioni
            this.description0View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE);
            this.description1View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_1);
            // Modifico il layout
            this.xLabelView.setText("X");
            this.xDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_X);
            this.yLabelView.setText("Y");
            this.yDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_Y);
            this.zLabelView.setText("Z");
            this.zDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_Z);
        }
        else {
            this.setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_RELATIVE_POINT);
            this.setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_RELATIVE_POINT_SUB);
            // Imposto le descrizioni
            this.description0View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_SELECT_RELATIVE_POINT_FROM);
            this.description1View.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_SELECT_RELATIVE_POINT_FROM_SUB);
            // Modifico il layout
            this.xLabelView.setText("x");
            this.xDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_X);
            this.yLabelView.setText("y");
            this.yDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_Y);
            this.zLabelView.setText("z");
            this.zDescriptionView.setText(Application.String.BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_Z);
        }
        // Permetto di andare a selezionare un punto dai "Misurati" e dal "CAD"
        MaterialRippleLayoutUtils.setOnClickListener(this.selectFromMeasurementsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apro il dialogo di selezione di un punto Book
                BLPSelectDialog dialog = new BLPSelectDialog(ESelection.SINGLE);
                // The result is read whenever the selection dialog is dismissed, for any reason; a
                // null or empty selection, or a null first element, leaves every working value
                // untouched, and with SINGLE selection only the first element is used.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        BLPointModel[] selectedPointModels = dialog.getSelectedBLPoints();
                        if (selectedPointModels == null || selectedPointModels.length < 1) return;
                        APointTpgModel selectedPoint = selectedPointModels[0];
                        if (selectedPoint == null) return;
                        // Aggiorno il nome del punto
                        BRSRTPPDefinePointDialog.this.pointName = selectedPointModels[0].getName();
                        if (StringUtils.isNullOrEmptyOrWhiteSpace(BRSRTPPDefinePointDialog.this.pointName)) BRSRTPPDefinePointDialog.this.pointName = Application.String.GENERIC;
                        // Aggiorno i dettagli
                        BRSRTPPDefinePointDialog.this.cartesianPoint = selectedPointModels[0].getCartesianPoint();
                        // A picked book point fills all four working values: its name (generic if
                        // blank), the point object returned by getCartesianPoint, its ID and the
                        // BL_POINT type. updateCoordinateFields then writes the new coordinates
                        // with updating set, so the watchers do not replace this identity with the
                        // generic one.
                        BRSRTPPDefinePointDialog.this.entityID = selectedPointModels[0].getID();
                        BRSRTPPDefinePointDialog.this.entityType = EBLEntityType.BL_POINT;
                        // Aggiorno la parte grafica
                        BRSRTPPDefinePointDialog.this.invalidate();
                        BRSRTPPDefinePointDialog.this.updateCoordinateFields();
                    }
                });
                dialog.show();
            }
        });
        // The result listener is registered before the CAD activity is started because the request
        // code is known only once startForResult returns; by the time a result arrives,
        // activityRequestCode already holds it for the comparison in dispatch.
        MaterialRippleLayoutUtils.setOnClickListener(this.selectFromCadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inizializzo la chiamata con "startForResult"
                // Sottoscrivo un evento affinchè possa ricevere una risposta alla mia attivazione
                resultEventId = BRSRTPPDefinePointDialog.this.appCompatActivity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
                    // Runs on the next activity result the host delivers and asks the host to
                    // remove it first, so even a rejected result ends the subscription. It returns
                    // false when the result is not for this dialog: a code other than RESULT_OK, a
                    // request code other than the stored one, a null intent or no grip under the
                    // selected-entity key.
                    @Override
                    public boolean dispatch(Integer requestCode, Integer resultCode, Intent intent) {
                        // Rimuovo l'id dell'evento poichè ho già ricevuto il risultato
                        if (BRSRTPPDefinePointDialog.this.resultEventId != null) BRSRTPPDefinePointDialog.this.appCompatActivity.removeOnActivityResultEvent(BRSRTPPDefinePointDialog.this.resultEventId);
                        // Verifico che possa elaborare la richiesta
                        if (resultCode == null || !resultCode.equals(Activity.RESULT_OK) || requestCode == null || !requestCode.equals(BRSRTPPDefinePointDialog.this.activityRequestCode) || intent == null) return false;
                        // Recupero l'oggetto in arrivo
                        GripModel selectedGrip = (GripModel) IntentController.getObject(intent, "DBCAD.Intent.Key.SELECTED_ENTITY_GRIP");
                        if (selectedGrip == null) return false;
                        // Recupero il punto selezionato
                        BRSRTPPDefinePointDialog.this.cartesianPoint = selectedGrip.getPoint();
                        BRSRTPPDefinePointDialog.this.pointName = Application.String.GENERIC;
                        // A CAD grip is not a book entity, so its type is UNKNOWN, its id is 0
                        // and its name is the generic one.
                        BRSRTPPDefinePointDialog.this.entityType = EBLEntityType.UNKNOWN;
                        BRSRTPPDefinePointDialog.this.entityID = 0;
                        BRSRTPPDefinePointDialog.this.invalidate();
                        BRSRTPPDefinePointDialog.this.updateCoordinateFields();
                        return true;
                    }
                });
                // Pronto per ricevere la risposta della chiamata
                BRSRTPPDefinePointDialog.this.activityRequestCode = ActivityController.startForResult(BRSRTPPDefinePointDialog.this.appCompatActivity, new Intent(BRSRTPPDefinePointDialog.this.getContext(), BookAppCompatActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("DBCAD.Intent.Key.OPERATION_MODE", EBCADOperationMode.ON_POINT_SELECTION)
                        .putExtra("DBCAD.Intent.Key.POINT_TYPE", BRSRTPPDefinePointDialog.this.absolutePoint ? EBCADPointType.ABSOLUTE : EBCADPointType.RELATIVE));
                // Se non sono riuscito ad attivare l'elemento passo qualche passo in dietro,
                // rimuovo l'evento
                if (BRSRTPPDefinePointDialog.this.activityRequestCode == null || BRSRTPPDefinePointDialog.this.activityRequestCode < 1) {
                    // A null or non-positive request code is treated as a failed start, so the
                    // subscription registered just above is withdrawn and no result is awaited.
                    if (BRSRTPPDefinePointDialog.this.resultEventId != null) BRSRTPPDefinePointDialog.this.appCompatActivity.removeOnActivityResultEvent(BRSRTPPDefinePointDialog.this.resultEventId);
                }
            }
        });
        // Aggiungo la possibilità di confermare
        this.setConfirmButtonText(Application.String.CONFERMA);
        // Confirm is the only step that commits: the four working values are copied into the
        // defined fields, the point by reference, and the dialog closes. Any other dismissal keeps
        // the previous defined values.
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Imposto i dati definitivi del punto
                BRSRTPPDefinePointDialog.this.definedEntityID = BRSRTPPDefinePointDialog.this.entityID;
                BRSRTPPDefinePointDialog.this.definedEntityType = BRSRTPPDefinePointDialog.this.entityType;
                BRSRTPPDefinePointDialog.this.definedPointName = BRSRTPPDefinePointDialog.this.pointName;
                BRSRTPPDefinePointDialog.this.definedCartesianPoint = BRSRTPPDefinePointDialog.this.cartesianPoint;
                // Rimuovo il dialogo
                BRSRTPPDefinePointDialog.this.dismiss();
            }
        });
        // Aggiungo la possibilità di dover determinare il punto manualmente cambiando le coordinate cartesiane "xyz"
        this.bindCoordinateField(this.xEditText, BRSRTPPDefinePointDialog.CoordinateAxis.X);
        // Each binding writes the current coordinate into its field before attaching the watcher,
        // so the initial text is not counted as an edit and the passed-in identity is kept.
        this.bindCoordinateField(this.yEditText, BRSRTPPDefinePointDialog.CoordinateAxis.Y);
        this.bindCoordinateField(this.zEditText, BRSRTPPDefinePointDialog.CoordinateAxis.Z);
        // Effettuo qualche primissimo aggiornamento grafico
        this.invalidate();
        // invalidate sets the confirm button's visibility from the start; updateCoordinateFields
        // then rewrites all three fields with the guard on, repeating what the bindings already
        // wrote.
        this.updateCoordinateFields();
    }

    // Attributi
    public enum CoordinateAxis {
        /**
         * UNKNOWN stands for no axis: bindCoordinateField and setCoordinateText return at once for
         * it, and the watcher's switch has no branch for it.
         */
        UNKNOWN,
        X,
        Y,
        Z;

        /**
         * Returns a new array on each call, in declaration order, with UNKNOWN included.
         */
        public static CoordinateAxis[] getAll() {
            return new CoordinateAxis[] {
                    UNKNOWN,
                    X,
                    Y,
                    Z
            };
        }

        private CoordinateAxis() {}
    }
    // Campi propri
    public Integer activityRequestCode;
    /**
     * Request code of the last CAD activity start and id of the result subscription made for it;
     * dispatch needs the first to accept a result and the second to unregister itself.
     */
    public Integer resultEventId;
    // Configurazione d'attivazione e stato del dialogo
    public AAppCompatActivity appCompatActivity;
    /**
     * absolutePoint is fixed in the constructor; updating is true while code, not the user, writes
     * the coordinate fields, and it makes every text watcher return at once.
     */
    public boolean absolutePoint, updating;
    /**
     * Each pair holds the value being edited and the value last committed by confirm; since
     * confirm assigns the working point by reference, the two point fields share one object again
     * after each confirm.
     */
    public Point3DGmtModel cartesianPoint, definedCartesianPoint;
    public String pointName, definedPointName;
    public Integer entityID, definedEntityID;
    public EBLEntityType entityType, definedEntityType;
    // Grafica
    public MaterialRippleLayout selectFromMeasurementsLayout, selectFromCadLayout, knockLayout;
    /**
     * Each field is edited by the user and rewritten by setCoordinateText, and gets one text
     * watcher and one focus listener from bindCoordinateField.
     */
    public EditText xEditText, yEditText, zEditText;
    public TextView description0View, description1View,
            xLabelView, xDescriptionView,
            yLabelView, yDescriptionView,
            zLabelView, zDescriptionView;
    // Bottoni grafici
    public Button definePointButton, measurePointButton, cadPointButton;

    // Funzioni proprie
    public final boolean bindCoordinateField(EditText editText, final CoordinateAxis coordinateAxis) {
        // Verifico i dettagli per impostare una gestione
        if (editText == null || coordinateAxis == CoordinateAxis.UNKNOWN) return false;
        // Imposto la gestione
        this.setCoordinateText(editText, coordinateAxis);
        // The watcher turns each valid edit into a manually typed point: it sets the matching axis
        // and drops any picked identity. bindCoordinateField returns false and attaches nothing
        // for a null field or UNKNOWN, and true otherwise.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // This guard is what lets updateCoordinateFields and setCoordinateText write the
                // fields without turning a picked point into a generic one.
                if (editable == null || BRSRTPPDefinePointDialog.this.updating) return;
                // Aggiorno la coordinata e imposto un nome generico
                BRSRTPPDefinePointDialog.this.updating = true;
                // Recupero ciò di cui ho bisogno
                String coordinateString = editable.toString();
                // Each early return clears updating first; leaving it set would make the watchers
                // of all three fields ignore every later edit. Text that DoubleUtils.parse rejects
                // leaves the point at its last valid value.
                if (StringUtils.isNullOrEmpty(coordinateString)) {
                    BRSRTPPDefinePointDialog.this.updating = false;
                    return;
                }
                Double coordinate = DoubleUtils.parse(coordinateString);
                if (coordinate == null) {
                    BRSRTPPDefinePointDialog.this.updating = false;
                    return;
                }
                // Imposto il valore del campo al punto
                if (BRSRTPPDefinePointDialog.this.cartesianPoint == BRSRTPPDefinePointDialog.this.definedCartesianPoint) BRSRTPPDefinePointDialog.this.cartesianPoint = BRSRTPPDefinePointDialog.copyPoint(BRSRTPPDefinePointDialog.this.cartesianPoint);
                // The axis was fixed when the field was bound, and UNKNOWN never reaches here
                // because bindCoordinateField rejects it.
                switch (coordinateAxis) {
                    case X:
                        BRSRTPPDefinePointDialog.this.cartesianPoint.setX(coordinate);
                        break;
                    case Y:
                        BRSRTPPDefinePointDialog.this.cartesianPoint.setY(coordinate);
                        break;
                    case Z:
                        BRSRTPPDefinePointDialog.this.cartesianPoint.setZ(coordinate);
                        break;
                }
                // Imposto un nome generico
                BRSRTPPDefinePointDialog.this.pointName = Application.String.GENERIC;
                // Once a coordinate is typed, the point no longer matches the picked book point or
                // grip, so its identity is reset to the generic name, UNKNOWN type and ID 0, the
                // same values a CAD grip gets.
                BRSRTPPDefinePointDialog.this.entityType = EBLEntityType.UNKNOWN;
                BRSRTPPDefinePointDialog.this.entityID = 0;
                // Aggiorno la grafica
                BRSRTPPDefinePointDialog.this.invalidate();
                // Rimuovo l'ombrellino d'aggiornamento
                BRSRTPPDefinePointDialog.this.updating = false;
            }
        });
        // Imposto un gestore al cambio di focus in modo da centralizzare il valore
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Runs only when the field loses focus and normalises its text so that it matches the
            // value the point holds.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Verifico se ha il focus
                if (hasFocus) return;
                // Recupero il testo attuale del campo
                final String editTextString = editText.getText().toString();
                // Blank text becomes "0", and that setText triggers the watcher, which stores 0 on
                // this axis and resets the identity like any other edit.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(editTextString)) editText.setText("0");
                else {
                    // Recupero il numero attuale
                    Double currentValue = DoubleUtils.parse(editTextString);
                    if (currentValue == null) return;
                    // Imposto il valore centralizzato
                    final String centralizedText = String.valueOf(StringUtils.format(currentValue, 3));
                    // The text is rewritten only when the output of StringUtils.format with 3
                    // differs from what was typed, so the watcher runs again only on a real
                    // change; unparsable text is left as typed.
                    if (!centralizedText.equals(editTextString)) editText.setText(centralizedText);
                    // Considero la modifica
                    BRSRTPPDefinePointDialog.this.invalidate();
                }
            }
        });
        // Funzione completata
        return true;
    }
    /**
     * Shows one axis of the working point, formatted by StringUtils.format with 3. It reads
     * cartesianPoint with no null check. A caller must set updating or call it before a watcher is
     * attached, because otherwise the write counts as a user edit and resets the name, type and
     * ID.
     */
    public final void setCoordinateText(EditText editText, CoordinateAxis coordinateAxis) {
        // Verifico i dettagli
        if (editText == null || coordinateAxis == CoordinateAxis.UNKNOWN) return;
        // Recupero le coordinate
        switch (coordinateAxis) {
            case X:
                editText.setText(StringUtils.format(this.cartesianPoint.getX(), 3));
                break;
            case Y:
                editText.setText(StringUtils.format(this.cartesianPoint.getY(), 3));
                break;
            case Z:
                editText.setText(StringUtils.format(this.cartesianPoint.getZ(), 3));
                break;
        }
    }
    /**
     * The confirm button is shown only when there is a working point and a non-blank working name;
     * each path here that changes either value calls this afterwards.
     */
    public final void invalidate() {
        // Considero lo stato d'abilitazione del bottone di conferma
        this.setIsConfirmButtonVisible(this.cartesianPoint != null && !StringUtils.isNullOrEmptyOrWhiteSpace(this.pointName));
    }
    /**
     * Rewrites all three fields from the working point with updating set, so the watcher calls
     * triggered by setText return at once and the picked name, ID and type survive. It must run
     * after cartesianPoint has been replaced, as both pick handlers do.
     */
    public final void updateCoordinateFields() {
        // Considero che stia effettuando un aggiornamento
        this.updating = true;
        // Recupero le coordinate
        this.setCoordinateText(this.xEditText, CoordinateAxis.X);
        this.setCoordinateText(this.yEditText, CoordinateAxis.Y);
        this.setCoordinateText(this.zEditText, CoordinateAxis.Z);
        // Rimuovo l'ombrellino d'aggiornamento
        this.updating = false;
    }
    /**
     * Copies only X, Y and Z into a new model, so that typing into the copy leaves the original
     * object unchanged.
     */
    private static Point3DGmtModel copyPoint(Point3DGmtModel point) {
        Point3DGmtModel copy = new Point3DGmtModel();
        copy.setX(point.getX());
        copy.setY(point.getY());
        copy.setZ(point.getZ());
        return copy;
    }

    // Funzioni pubbliche proprie
    @Nullable
    public Integer getDefinedEntityID() {
        // Returns the ID committed by the last confirm, or the constructor argument if there was
        // no confirm; a CAD grip or a typed point gives 0.
        return this.definedEntityID;
    }
    /**
     * BL_POINT after a confirmed pick from the book points; UNKNOWN after a confirmed CAD grip or
     * typed coordinate.
     */
    @Nullable
    public EBLEntityType getDefinedEntityType() {
        return this.definedEntityType;
    }
    /**
     * Can be null or blank when the constructor got no name and the user never confirmed, because
     * the generic fallback applies only to the working name.
     */
    @Nullable
    public String getDefinedCartesianPointName() {
        return this.definedPointName;
    }
    /**
     * Null when no previous point was passed and the user never confirmed; after a confirm it is
     * the same object as the working point.
     */
    @Nullable
    public Point3DGmtModel getDefinedCartesianPoint() {
        return this.definedCartesianPoint;
    }
}
