/*
 * Lets the user edit a pair point's weight, which must be at least 1, and returns the result
 * through getDefinedWeight. The constructor fills the field from the given weight and then wires
 * three handlers. The text watcher parses each edit into currentWeight and clamps values below 1.
 * The focus handler tidies the text when the field is left. The confirm button copies
 * currentWeight into definedWeight and dismisses. invalidate shows the confirm button only while
 * currentWeight holds a value of at least 1.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

public class BRSRTPPDefineWeightDialog extends ABookDialog {
    //region UI
    public EditText weightEditText;
    //endregion

    //region Attributes
    public Double currentWeight;
    /**
     * Starts equal to the incoming weight and changes only on confirm, so a dialog closed any
     * other way still reports the original weight, which may be null.
     */
    public Double definedWeight;
    //endregion

    //region Constructors and Initializers
    public BRSRTPPDefineWeightDialog() {
        this(null);
    }

    public BRSRTPPDefineWeightDialog(Double currentWeight) {
        super(R.layout._2_22_4_11__dialog__book__reference_system__rototranslation__pair_point__weight__define);
        setTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_CLASSIFICARION);
        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        setSubTitle(Application.String.BRSRTPPDEFINEPOINT__TITLE_DIALOG_CLASSIFICARION_SUB);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.CONFERMA);
        this.currentWeight = currentWeight;
        this.definedWeight = currentWeight;

        // Initial Values
        this.weightEditText = findViewById(R.id.x_etWeight);
        // This runs before the watcher is attached, so the initial text is not parsed. With a null
        // weight the field shows a formatted 0, currentWeight stays null and confirm stays hidden
        // until the user types.
        weightEditText.setText(StringUtils.format(this.currentWeight != null ? this.currentWeight : 0, 3));


        //region Events
        // Changed
        weightEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(s == null)
                    return;
                String sTxt = s.toString();
                // Empty or unparseable text returns early and leaves currentWeight at its last
                // parsed value.
                if(StringUtils.isNullOrEmpty(sTxt))
                    return;
                Double sNum = DoubleUtils.parse(sTxt);
                if(sNum == null)
                    return;
                // Writing "1" re-enters afterTextChanged, which parses 1 and stores it, so typing
                // 0.4 ends with currentWeight equal to 1.
                if(sNum < 1){
                    weightEditText.setText("1");
                    return;
                }
                BRSRTPPDefineWeightDialog.this.currentWeight = sNum;
                BRSRTPPDefineWeightDialog.this.invalidate();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // Lost Focus
        weightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) return;
                String sTxt = weightEditText.getText().toString();
                // A blank field is reset to "1", and the watcher then stores 1 as the weight.
                if(StringUtils.isNullOrEmptyOrWhiteSpace(sTxt)) {
                    weightEditText.setText("1");
                    return;
                }
                Double sNum = DoubleUtils.parse(sTxt);
                if(sNum == null)
                    return;
                // Values below 1 need no handling here, because the watcher has already replaced
                // them with "1".
                if(sNum < 1)
                    return;
                // Reformatting fires the watcher again with the same number, so currentWeight does
                // not change; only the displayed text is normalized.
                weightEditText.setText(StringUtils.format(sNum, 3));
            }
        });

        // Confirm
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BRSRTPPDefineWeightDialog.this.definedWeight = BRSRTPPDefineWeightDialog.this.currentWeight;
                BRSRTPPDefineWeightDialog.this.dismiss();
            }
        });
        //endregion

        // last
        invalidate();
    }
    //endregion

    //region Refresh
    public final void invalidate(){
        // For example, 1 or 2.5 shows the button, while null hides it.
        this.setIsConfirmButtonVisible(this.currentWeight != null && this.currentWeight >= 1);
    }
    //endregion

    //region Getters and Setters
    @Nullable
    public Double getDefinedWeight() {
        return definedWeight;
    }
    //endregion


}
