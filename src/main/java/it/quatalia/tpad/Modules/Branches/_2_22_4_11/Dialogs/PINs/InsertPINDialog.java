/*
 * Shows a PIN entry dialog whose confirm button is visible only when the typed text has exactly
 * the expected length. Each edit copies the text into pin and calls invalidate, which shows or
 * hides the button. Confirming copies pin into insertedValue and dismisses. In the code shown,
 * only the confirm click sets insertedValue, so getInsertedValue returns null after any other kind
 * of dismissal.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.PINs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class InsertPINDialog extends ADialog
{
    /**
     * ### PIN VALUE
     */
    public int pinLength;
    public String pin;
    public EditText pinEditText;

    /**
     * ### INSERTED VALUE
     */
    public String insertedValue;

    public InsertPINDialog(Integer pinLength)
    {
        super(R.layout._2_22_4_11__dialog__insert_pin);

        // A null length is passed through parseToNotNullable before being stored, so the later
        // comparison runs on a plain int.
        this.pinLength = IntegerUtils.parseToNotNullable(pinLength);

        pinEditText = (EditText)findViewById(R.id.x_oEditText);
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
            @Override
            public void afterTextChanged(Editable editable)
            {
                if(editable == null) return;
                pin = editable.toString();
                // Example with pinLength 4: "123" hides the button, "1234" shows it, and "12345"
                // hides it again.
                invalidate();
            }
        });

        setConfirmButtonText("Conferma");
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Takes the PIN as it stands at click time, so edits made after confirming cannot
                // change the result.
                insertedValue = pin;
                dismiss();
            }
        });
    }

    public final void invalidate()
    {
        // A null or empty pin never enables the button, even when pinLength is 0.
        boolean isConformable = !StringUtils.isNullOrEmpty(pin) && pin.length() == pinLength;
        setIsConfirmButtonVisible(isConformable);
    }
    public String getInsertedValue()
    {
        return insertedValue;
    }
}
