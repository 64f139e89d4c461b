/*
 * Shows a numeric field for a point-pair weight and returns the value the user confirms. Edits
 * pass through the text watcher into weight. invalidate shows the confirm button only while weight
 * is at least 1. The confirm click copies weight into definedWeight and dismisses the dialog.
 * Callers read the result through getDefinedWeight after the dialog closes.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

public class BRSRTPPDefineWeightDialog extends ABookDialog {

    public EditText weightEditText;
    /**
     * Working value, replaced by each parsable edit of 1 or more; it keeps the opening value,
     * possibly null, until such an edit arrives.
     */
    public Double weight;
    /**
     * Result for callers. It starts as the opening weight, so closing without confirming returns
     * that value, which may be null.
     */
    public Double definedWeight;

    public BRSRTPPDefineWeightDialog(){
        this(null);
    }

    public BRSRTPPDefineWeightDialog(Double weight){
        super(R.layout.dialog__book__reference_system__rototranslation__pair_point__weight__define);
        this.setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_CLASSIFICARION);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_CLASSIFICARION_SUB);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.CONFERMA);
        this.weight = weight;
        this.definedWeight = this.weight;
        weightEditText = findViewById(R.id.x_etWeight);
        // The watcher is attached after this setText, so the initial text never reaches weight.
        // With a null weight the field shows the formatted 0.0 and confirm stays hidden until a
        // value of 1 or more is typed.
        weightEditText.setText(StringUtils.format(weight != null ? weight : 0.0,3));
        weightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable == null) return;
                final String text = editable.toString();
                // Empty and unparsable text return early, so weight keeps its last accepted value
                // and the button state does not change.
                if(StringUtils.isNullOrEmpty(text)) return;
                final Double value = DoubleUtils.parse(text);
                if(value == null) return;
                // A value below 1 is replaced by "1". That setText re-enters this method, which
                // then stores 1.0 and refreshes the button. For example, typing 0.5 ends with
                // weight 1.0.
                if(value < 1.0){
                    weightEditText.setText("1");
                }else{
                    BRSRTPPDefineWeightDialog.this.weight = value;
                    invalidate();
                }
            }
        });
        weightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Acts only when focus leaves the field. Blank text becomes "1", and a parsable
                // value of 1 or more is rewritten through StringUtils.format with precision 3.
                if(b) return;
                final String text = weightEditText.getText().toString();
                if(StringUtils.isNullOrEmptyOrWhiteSpace(text)){
                    weightEditText.setText("1");
                    return;
                }
                final Double value = DoubleUtils.parse(text);
                if(value == null || value < 1.0) return;
                weightEditText.setText(StringUtils.format(value,3));
            }
        });
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                definedWeight = BRSRTPPDefineWeightDialog.this.weight;
                dismiss();
            }
        });
        this.invalidate();
    }

    public final void invalidate() {
        this.setIsConfirmButtonVisible(weight != null && weight >= 1.0);
    }

    @Nullable
    public Double getDefinedWeight() {
        return definedWeight;
    }
}
