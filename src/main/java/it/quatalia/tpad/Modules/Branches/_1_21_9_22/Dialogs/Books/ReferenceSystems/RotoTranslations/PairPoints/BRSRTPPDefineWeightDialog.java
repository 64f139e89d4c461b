/*
 * Shows a dialog where the user enters a numeric weight of at least 1, optionally starting from a
 * given value. A text watcher parses each edit into the weight field and replaces any value below
 * 1 with "1". A focus listener resets blank input to "1" and reformats valid input when the field
 * loses focus. The invalidate method shows the confirm button only while the weight is at least 1.
 * Confirming copies the working weight into definedWeight, which the caller reads through
 * getDefinedWeight after the dialog is dismissed.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

public class BRSRTPPDefineWeightDialog extends ABookDialog
{
    //----------------------------------------------------------------------------------------------
    // Properties
    //----------------------------------------------------------------------------------------------
    private EditText weightEditText;
    /**
     * Working value; the watcher only ever stores parsed values of 1 or more here, but the
     * constructor stores its argument as given, including null.
     */
    private Double weight;
    /**
     * Result handed to the caller; it keeps the constructor argument until confirm is pressed, so
     * a dialog closed without confirming returns the initial value.
     */
    private Double definedWeight;

    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    public BRSRTPPDefineWeightDialog() {
        // With no initial weight the field starts from 0.0, and the confirm button stays hidden
        // until a valid value is typed.
        this(null);
    }

    public BRSRTPPDefineWeightDialog(Double weight)
    {
        super(R.layout._1_21_9_22__dialog__book__reference_system__rototranslation__pair_point__weight__define);

        this.setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_CLASSIFICARION);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);

        this.setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_CLASSIFICARION_SUB);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        this.setConfirmButtonText(Application.String.CONFERMA);

        this.weight = weight;
        this.definedWeight = weight;
        this.weightEditText = this.findViewById(R.id.x_etWeight);
        // A null weight is only displayed as 0.0; the field itself stays null, so invalidate still
        // hides the confirm button.
        this.weightEditText.setText(StringUtils.format(this.weight != null ? this.weight : 0.0, 3));

        //----------------------------------------------------------------------------------------------
        // Event
        //----------------------------------------------------------------------------------------------
        this.weightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A cleared field returns early and leaves weight at its last valid value, so the
                // confirm button keeps its previous state.
                if(editable == null)
                    return;

                String value = editable.toString();

                if(StringUtils.isNullOrEmpty(value))
                    return;

                Double doubleValue = DoubleUtils.parse(value);

                // When parsing yields null the edit is ignored and weight is not touched.
                if (doubleValue != null) {

                    // setText fires this watcher again with "1", which parses to 1.0 and is
                    // stored; the return keeps the low value out of weight. For example, typing
                    // "0.5" ends with the text "1" and weight 1.0.
                    if (doubleValue < 1.0) {
                        weightEditText.setText("1");
                        return;
                    }

                    BRSRTPPDefineWeightDialog.this.weight = doubleValue;
                    invalidate();
                }
            }
        });
        this.weightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Acts only when focus is lost, not when it is gained.
                if(b)
                    return;

                String value = weightEditText.getText().toString();

                if(StringUtils.isNullOrEmptyOrWhiteSpace(value)) {

                    // Blank text is replaced with "1", and the re-entrant watcher call then stores
                    // 1.0 as the weight.
                    weightEditText.setText("1");
                    return;
                }

                Double doubleValue = DoubleUtils.parse(value);

                if(doubleValue == null || doubleValue < 1)
                    return;

                // Rewriting the text triggers the watcher again, which re-parses the formatted
                // string into weight.
                weightEditText.setText(StringUtils.format(doubleValue, 3));
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Commits the working value; only this path changes definedWeight after
                // construction.
                definedWeight = BRSRTPPDefineWeightDialog.this.weight;
                BRSRTPPDefineWeightDialog.this.dismiss();
            }
        });

        //----------------------------------------------------------------------------------------------
        // invalidate
        //----------------------------------------------------------------------------------------------
        this.invalidate();
    }

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------
    private void invalidate() {

        // Null or below-1 weights hide the button, so confirming can never commit a value under 1
        // typed by the user.
        this.setIsConfirmButtonVisible(this.weight != null && this.weight >= 1);
    }

    //----------------------------------------------------------------------------------------------
    // Getters and Setters
    //----------------------------------------------------------------------------------------------

    @Nullable
    public Double getDefinedWeight() {
        // Null if the dialog was built without a weight and the user never confirmed.
        return this.definedWeight;
    }

}
