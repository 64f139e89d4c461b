/*
 * First step of a generic ASCII import, where the user picks a coordinate type, an angle type and
 * a separator token. The angle type applies only to geographic coordinates, and free text is taken
 * only when the separator is custom. Spinner selections and text edits store each choice in a
 * field and call invalidate. invalidate hides controls that do not apply and resets their values,
 * shows confirm only for a consistent combination, and resizes the scroll view in landscape.
 * Confirm writes the choices into the shared result model and opens BIDGenericASCII2Dialog, hiding
 * this dialog while it shows; when it closes, the model it returns decides whether this dialog
 * closes too or reappears.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Imports.Datas.GenericASCII;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Separators.DSeparator;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DAngleHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DCoordinateHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

public class BIDGenericASCII1Dialog extends ABookDialog {
    //Members region
    public TextView coordinateTypeTitle;
    public Spinner coordinateTypeSpinner;
    /**
     * Each enum array runs parallel to its names array: a spinner position indexes both, and
     * position 0 shows the SELECT prompt. The same pairing holds for the angle and separator
     * arrays below.
     */
    public DCoordinate.EType[] coordinateTypes;
    public String[] coordinateTypeNames;

    public EditText customSeparatorEdit;
    public TextView customSeparatorLabel;
    public TextView angleTypeTitle;

    public TextView angleTypeLabel;
    public Spinner angleTypeSpinner;
    public DAngle.EType[] angleTypes;
    public String[] angleTypeNames;
    public TextView separatorTitle;
    public Spinner separatorTokenSpinner;
    public String[] separatorTokenNames;
    public DSeparator.EToken[] separatorTokens;
    public TextView separatorSubtitle;

    /**
     * Current choices, null until their spinner reports a selection. Confirm copies them into
     * resultModel, and invalidate resets angleType and customSeparatorToken whenever their
     * controls are hidden.
     */
    public DCoordinate.EType coordinateType;

    public DAngle.EType angleType;
    public DSeparator.EToken separatorToken;
    public String customSeparatorToken;

    /**
     * Shared with the second dialog and replaced by that dialog's result when it is dismissed.
     */
    public BIDGenericASCIIResultModel resultModel;

    public LinearLayout contentLayout;
    public ScrollView scrollView;

    /**
     * Id returned when the configuration listener is registered; dismiss uses it to unregister. It
     * stays null when the host is not an IActivity.
     */
    public Integer configurationEventId;
    public IActivity hostActivity;
    //Constructor region
    public BIDGenericASCII1Dialog(BIDGenericASCIIResultModel resultModel){
        super();
        // With no model the dialog dismisses itself and returns at once, so every view field stays
        // unset.
        if (resultModel == null){
            this.dismiss();
            return;
        }

        this.resultModel = resultModel;
        this.coordinateTypes = DCoordinateHelper.getOrderedTypesEnums();
        this.coordinateTypeNames = DCoordinateHelper.getOrderedTypesNames();
        // Replaces the first entry's display text with the SELECT prompt, so position 0 shows a
        // prompt rather than a type name.
        this.coordinateTypeNames[0] = Application.String.SELECT;

        this.angleTypes = DAngleHelper.getOrderedTypesEnums();
        this.angleTypeNames = DAngleHelper.getOrderedTypesNames();
        this.angleTypeNames[0] = Application.String.SELECT;

        this.separatorTokens = DSeparatorHelper.getOrderedTokensEnums();
        this.separatorTokenNames = DSeparatorHelper.getOrderedTokensNames();
        this.separatorTokenNames[0] = Application.String.SELECT;

        this.setContentView(R.layout._1_21_9_22__dialog__book__import_data__generic_ascii__1);
        this.customSeparatorEdit = findViewById(R.id.x_etSeparatorToken);
        this.customSeparatorLabel = findViewById(R.id.x_tvSeparatorToken);
        this.coordinateTypeSpinner = findViewById(R.id.x_spnCoordinateType);
        this.angleTypeLabel = findViewById(R.id.x_tvAngleType);
        this.angleTypeSpinner = findViewById(R.id.x_spnAngleType);
        this.separatorTokenSpinner = findViewById(R.id.x_spnSeparatorToken);
        this.contentLayout = findViewById(R.id.x_oLinearLayout);
        this.scrollView = findViewById(R.id.x_oScrollView);

        this.coordinateTypeTitle = findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__TYPE_COORDINATE);
        this.coordinateTypeTitle.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__TYPE_COORDINATE);

        // Looks up the same view id as angleTypeLabel, so this text is shown and hidden together
        // with the angle spinner in invalidate.
        this.angleTypeTitle = findViewById(R.id.x_tvAngleType);
        this.angleTypeTitle.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__GEOGRAPHIC_COORDIANTE_MESURE);

        this.separatorTitle = findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER);
        this.separatorTitle.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER);

        // Same view as customSeparatorLabel, so this subtitle appears only while the separator is
        // CUSTOM.
        this.separatorSubtitle = findViewById(R.id.x_tvSeparatorToken);
        this.separatorSubtitle.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER_SUB);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(),
                R.layout._1_21_9_22__spinner__item__dark,
                R.id.x_tvName,this.coordinateTypeNames);
        adapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.coordinateTypeSpinner.setAdapter(adapter);
        adapter = new ArrayAdapter<>(this.getContext(),
                R.layout._1_21_9_22__spinner__item__dark,
                R.id.x_tvName,this.angleTypeNames);
        adapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.angleTypeSpinner.setAdapter(adapter);
        adapter = new ArrayAdapter<>(this.getContext(),
                R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName,this.separatorTokenNames);
        adapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.separatorTokenSpinner.setAdapter(adapter);
        //Custom event
        this.coordinateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ArrayUtils.isValidIndex(BIDGenericASCII1Dialog.this.coordinateTypes, position) &&
                        !ArrayUtils.isValidIndex(BIDGenericASCII1Dialog.this.coordinateTypeNames, position)) {
                    return;
                }
                BIDGenericASCII1Dialog.this.coordinateType = BIDGenericASCII1Dialog.this.coordinateTypes[position];
                // Re-running invalidate after each selection updates the dependent controls; for
                // example, choosing GEOGRAPHIC reveals the angle spinner.
                BIDGenericASCII1Dialog.this.invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        this.angleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ArrayUtils.isValidIndex(BIDGenericASCII1Dialog.this.angleTypeNames, position) &&
                        !ArrayUtils.isValidIndex(BIDGenericASCII1Dialog.this.angleTypes, position)) {
                    return;
                }
                BIDGenericASCII1Dialog.this.angleType = BIDGenericASCII1Dialog.this.angleTypes[position];
                BIDGenericASCII1Dialog.this.invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        this.separatorTokenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ArrayUtils.isValidIndex(BIDGenericASCII1Dialog.this.separatorTokenNames, position) &&
                        !ArrayUtils.isValidIndex(BIDGenericASCII1Dialog.this.separatorTokens, position)) {
                    return;
                }
                BIDGenericASCII1Dialog.this.separatorToken = BIDGenericASCII1Dialog.this.separatorTokens[position];
                BIDGenericASCII1Dialog.this.invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        this.customSeparatorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null){
                    return;
                }
                // Stored as typed, including whitespace; invalidate treats a blank value as
                // missing when the separator is CUSTOM.
                BIDGenericASCII1Dialog.this.customSeparatorToken = s.toString();
                BIDGenericASCII1Dialog.this.invalidate();
            }
        });
        //Custom event
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final BIDGenericASCII2Dialog resultDialog;
                // The four choices are written to the model before the second dialog is built from
                // it, so that dialog starts from them.
                BIDGenericASCII1Dialog.this.resultModel.setAngleType(BIDGenericASCII1Dialog.this.angleType);
                BIDGenericASCII1Dialog.this.resultModel.setCoordinateType(BIDGenericASCII1Dialog.this.coordinateType);
                BIDGenericASCII1Dialog.this.resultModel.setSeparatorToken(BIDGenericASCII1Dialog.this.separatorToken);
                BIDGenericASCII1Dialog.this.resultModel.setCustomSeparatorToken(BIDGenericASCII1Dialog.this.customSeparatorToken);

                resultDialog = new BIDGenericASCII2Dialog(BIDGenericASCII1Dialog.this.resultModel);
                resultDialog.setParent(BIDGenericASCII1Dialog.this);
                // Hiding rather than dismissing keeps this dialog, its listeners and its
                // configuration registration alive while the second step is open.
                resultDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        BIDGenericASCII1Dialog.this.hide();
                    }
                });

                //After BIDGenericASCII2Dialog is dismissed, either dismiss this dialog or show it again
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //Take the result of the second dialog; if missing or whole, dismiss this dialog
                        BIDGenericASCII1Dialog.this.resultModel = resultDialog.getResult();
                        if (BIDGenericASCII1Dialog.this.resultModel == null || BIDGenericASCII1Dialog.this.resultModel.isWhole()) {
                            BIDGenericASCII1Dialog.this.dismiss();
                            return;
                        }
                        //Show again this dialog
                        BIDGenericASCII1Dialog.this.show();
                    }
                });
                resultDialog.show();
            }
        });

        // Only an IActivity host receives the configuration listener; with any other activity
        // hostActivity stays null and nothing is registered.
        final Activity cont = this.getActivity();
        if (cont instanceof IActivity){
            this.hostActivity = ((IActivity)cont);
        }
        if (this.hostActivity != null){
            this.configurationEventId = this.hostActivity.addEditOnConfigurationChangedEvent(
                new AEventTModel<Configuration>()
                {
                    @Override
                    public boolean dispatch(Configuration data)
                    {
                        // Running invalidate after a configuration change recomputes the scroll
                        // view height for the new orientation.
                        BIDGenericASCII1Dialog.this.invalidate();
                        return true;
                    }
                }
            );
        }
        // Every selection starts null here, so this first invalidate hides the angle and custom
        // separator controls and keeps confirm hidden; invalidateString then sets the title,
        // subtitle and button text.
        this.invalidate();
        this.invalidateString();
    }

    //Methods region
    public final void invalidate(){
        //Coordinate angle type
        if (this.coordinateType != null && this.coordinateType == DCoordinate.EType.GEOGRAPHIC){
            this.angleTypeLabel.setVisibility(View.VISIBLE);
            this.angleTypeSpinner.setVisibility(View.VISIBLE);
        }else{
            this.angleTypeLabel.setVisibility(View.GONE);
            this.angleTypeSpinner.setVisibility(View.GONE);
            // With the angle hidden, angleType is forced to UNKNOWN so that the consistency check
            // below does not fail on a stale angle. setSelection(0) can fire the angle spinner's
            // listener, which stores angleTypes[0] and calls invalidate again.
            this.angleType = DAngle.EType.UNKNOWN;
            this.angleTypeSpinner.setSelection(0);
        }
        //Separator
        if (this.separatorToken != null && this.separatorToken == DSeparator.EToken.CUSTOM){
            this.customSeparatorLabel.setVisibility(View.VISIBLE);
            this.customSeparatorEdit.setVisibility(View.VISIBLE);
            // Picks up text already in the field when CUSTOM is chosen, because afterTextChanged
            // runs only on edits.
            this.customSeparatorToken = this.customSeparatorEdit.getText().toString();
        }else{
            this.customSeparatorEdit.setVisibility(View.GONE);
            this.customSeparatorLabel.setVisibility(View.GONE);
            // Cleared for any separator other than CUSTOM, because the visibility check that
            // follows hides confirm when a non-custom separator still has non-blank custom text.
            // Confirm shows only when every clause of that check fails. For example, GEOGRAPHIC
            // with angle UNKNOWN hides it, and so does CUSTOM with only spaces typed.
            this.customSeparatorToken = null;
            // Dismisses the soft keyboard together with the hidden field.
            KeyboardUtils.hide(this.customSeparatorEdit);
        }

        //Button enabled
        this.setIsConfirmButtonVisible((this.coordinateType == null || this.coordinateType == DCoordinate.EType.UNKNOWN) ||
                (this.coordinateType == DCoordinate.EType.GEOGRAPHIC &&
                (this.angleType == null || this.angleType == DAngle.EType.UNKNOWN)) ||
                (this.coordinateType != DCoordinate.EType.GEOGRAPHIC &&
                (this.angleType != null && this.angleType != DAngle.EType.UNKNOWN)) ||
                (this.separatorToken == null || this.separatorToken == DSeparator.EToken.UNKNOWN) ||
                (this.separatorToken == DSeparator.EToken.CUSTOM && StringUtils.isNullOrEmptyOrWhiteSpace(this.customSeparatorToken)) ||
                (this.separatorToken != DSeparator.EToken.CUSTOM && !StringUtils.isNullOrEmptyOrWhiteSpace(this.customSeparatorToken)) ?
                        false : true);

        // Without a root view the size adjustment is skipped; the control updates above still
        // apply.
        final View _myView = this.getRoot();
        if (_myView == null){
            return;
        }

        // Posting through the root, then the content layout, then the scroll view queues the
        // sizing behind work already posted to each view, so it runs after that work rather than
        // inside this call.
        _myView.post(new Runnable() {
            @Override
            public void run() {
                BIDGenericASCII1Dialog.this.contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        BIDGenericASCII1Dialog.this.scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The cast expects contentLayout's layout params to be
                                // MarginLayoutParams.
                                ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams)
                                        BIDGenericASCII1Dialog.this.contentLayout.getLayoutParams();
                                ViewGroup.LayoutParams lp = BIDGenericASCII1Dialog.this.scrollView.getLayoutParams();

                                // In portrait the scroll view wraps its content. In landscape it
                                // takes the root height minus the content layout height and that
                                // layout's vertical margins: a 800 px root, 500 px content and 20
                                // px top and bottom margins give 800 − 500 − 20 − 20 = 260 px.
                                lp.height = DeviceUtils.isPortraitOrientation() ? ViewGroup.LayoutParams.WRAP_CONTENT :
                                        _myView.getMeasuredHeight() - BIDGenericASCII1Dialog.this.contentLayout.getMeasuredHeight()-
                                                marginLP.topMargin - marginLP.bottomMargin;

                                BIDGenericASCII1Dialog.this.scrollView.setLayoutParams(lp);
                                BIDGenericASCII1Dialog.this.scrollView.requestLayout();
                            }
                        });
                    }
                });
            }
        });
    }

    public void invalidateString(){
        this.setTitle(Application.String.BIDGENERIC_ASCII_TITLE_1);
        this.setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE_1);
        this.setSubTitleTextSize(it.quatalia.tpad.Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.PROCEED);
    }

    /**
     * The configuration listener goes with the dialog, so the host activity no longer holds it.
     */
    @Override
    public void dismiss(){
        if (this.hostActivity != null && this.configurationEventId != null){
            this.hostActivity.removeOnConfigurationChangedEvent(this.configurationEventId);
        }
        super.dismiss();
    }

    //Getter/Setter region
    @Nullable
    public BIDGenericASCIIResultModel getResult(){
        // Returns the model as last replaced by the second dialog's result, which can be null.
        return this.resultModel;
    }

}
