/*
 * Collects a PIN of a fixed length and exposes it only after the user confirms it. Each edit in
 * the input copies the current text into enteredPin and calls invalidate, which shows the confirm
 * button only when that text is non-empty and exactly pinLength characters long. Pressing confirm
 * copies enteredPin into insertedPin and dismisses the dialog. getInsertedValue therefore returns
 * null until confirm has been pressed, and after that the text that was confirmed.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.PINs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class InsertPINDialog extends ADialog {
    // ------------------------------------------------------------------------
    //                      T E M P O R A R Y
    // ------------------------------------------------------------------------
    public String enteredPin;
    /**
     * Two copies are kept: enteredPin follows the live text on every keystroke, while insertedPin
     * changes only when confirm is pressed.
     */
    public String insertedPin;
    public int pinLength;
    public EditText pinInput;
    public TextView pinLabel;
    // ------------------------------------------------------------------------
    //                       C O N S T R U C T O R S
    // ------------------------------------------------------------------------
    public InsertPINDialog(Integer pinLength) {
        super(R.layout.dialog__insert_pin);
        // The boxed length is normalised by the helper before it is stored as an int. With a
        // length of 0 the button never shows, because invalidate also requires non-empty text.
        this.pinLength = IntegerUtils.parseToNotNullable(pinLength);
        this.pinInput = findViewById(R.id.x_oEditText);
        this.pinLabel = findViewById(R.id.HINFORMATIONSAPPCOMPAT__PIN);
        this.pinLabel.setText(Application.String.HINFORMATIONSAPPCOMPAT__PIN);
        pinInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is ignored. Otherwise the text is stored and the button
                // visibility is recomputed on every change.
                if (s == null) return;
                enteredPin = s.toString();
                invalidate();
            }
        });
        this.setConfirmButtonText(Application.String.CONFERMA);
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only through the button that invalidate shows for a full-length entry,
                // so the stored value has pinLength characters.
                insertedPin = enteredPin;
                InsertPINDialog.this.dismiss();
            }
        });
    }
    // ------------------------------------------------------------------------
    //                              M E T H O D S
    // ------------------------------------------------------------------------
    public final void invalidate() {
        // The emptiness check also guards length() against a null enteredPin. Example with
        // pinLength 4: "1234" gives true and shows the button, while "123" or "" gives false and
        // hides it.
        boolean ok = !StringUtils.isNullOrEmpty(enteredPin) && enteredPin.length() == this.pinLength;
        this.setIsConfirmButtonVisible(ok);
    }
    public String getInsertedValue() {
        return this.insertedPin;
    }
}
