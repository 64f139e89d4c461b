/*
 * Collects a PIN from a single text field and hands it back only after confirmation. A text
 * watcher copies every edit into inputText and calls invalidate, which shows the confirm button
 * only while the text length equals pinLength. Clicking confirm copies inputText into
 * insertedValue and dismisses, so getInsertedValue stays null if the dialog closes any other way.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.PINs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class InsertPINDialog extends ADialog
{
    public String inputText;
    public String insertedValue;
    public int pinLength;
    public EditText pinEditText;


    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////

    public InsertPINDialog(@Nullable final Integer length)
    {
        super(R.layout._1_21_9_22__dialog__insert_pin);


        // The length that invalidate compares against; the nullable argument is converted through
        // IntegerUtils before it is stored.
        this.pinLength = IntegerUtils.parseToNotNullable(length);
        this.pinEditText = (EditText)this.findViewById(R.id.x_oEditText);
        this.pinEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable text)
            {
                // Guards against a null Editable so inputText keeps its last value instead of
                // failing on toString.
                if(text == null)
                    return;


                inputText = text.toString();

                // Re-checks after every edit, so the button hides again as soon as the text grows
                // past or falls below the required length.
                invalidate();
            }
        });
        this.setConfirmButtonText("Conferma");
        this.setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // insertedValue is written only here, so it holds the text as it was when the
                // visible confirm button was pressed.
                insertedValue = inputText;

                dismiss();
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Publics
    ///////////////////////////////////////////////////////////////////////////////////


    public String getInsertedValue()
    {
        return insertedValue;
    }

    // The confirm button is shown only once the PIN has the expected length
    public final void invalidate()
    {
        // With pinLength 4, "123" and "12345" hide the button and "1234" shows it; with pinLength
        // 0 it never shows, because empty text is rejected first.
        this.setIsConfirmButtonVisible(!StringUtils.isNullOrEmpty(this.inputText) && inputText.length() == pinLength);
    }
}
