/*
 * Shows a date picker dialog, optionally preset from a TimeStamp, and on confirm turns the picked
 * day, month and year into a Date through an Italian "dd/MM/yyyy" string. It stores that Date as
 * the selected TimeStamp and closes. Callers read getSelectedTime after the dialog is dismissed;
 * if the user closes without confirming, it still holds the preset value.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Dates;

import android.view.View;
import android.widget.DatePicker;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.DateUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;

import java.util.Date;
import java.util.Locale;

public class DatePickerDialog extends ADialog{

    //##########ATTRIBUTI##########
    private DatePicker oDatePicker = findViewById(R.id.x_oDatePicker);
    /**
     * Null until a valid preset or a successful confirm; a TimeStamp whose toDate is null leaves
     * it null.
     */
    private TimeStamp vSelectedTime = null;
    //############################

    //##########COSTRUTTORI##########
    public DatePickerDialog(){
        this(null);
    }//public DatePickerDialog
    public DatePickerDialog(TimeStamp vTimeStamp){
        super(R.layout._2_22_4_11__dialog__date_picker);

        if(vTimeStamp != null){
            Date vDate = vTimeStamp.toDate();
            if(vDate != null){
                this.vSelectedTime = vTimeStamp;
                // Date.getYear counts from 1900 and Date.getMonth is zero-based, as DatePicker
                // months are, so only the year needs shifting; a month index of 2 goes in
                // unchanged.
                this.oDatePicker.updateDate(
                            vDate.getYear() + 1900,
                            vDate.getMonth(),
                            vDate.getDate());
            }//if(vDate)

        }//if(vTimeStamp)

        setIsConfirmButtonVisible(true);
        setConfirmButtonText("Conferma");

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month is shifted back to one-based for the text: day 5 at month index 2
                // gives "5/3/" followed by the year.
                Date vDate = DateUtils.from(
                        "dd/MM/yyyy", Locale.ITALY,
                        "" + DatePickerDialog.this.oDatePicker.getDayOfMonth() + "/" +
                                + (DatePickerDialog.this.oDatePicker.getMonth() + 1) + "/" +
                                + DatePickerDialog.this.oDatePicker.getYear());
                // If parsing yields null the dialog stays open and the previous selection is kept.
                if(vDate == null){
                    return;
                }//if(vDate)

                DatePickerDialog.this.vSelectedTime = new TimeStamp(vDate);

                DatePickerDialog.this.dismiss();

            }//onClick
        });

    }//public DatePickerDialog
    //################################

    //##########GETTERS##########
    public TimeStamp getSelectedTime(){
        return this.vSelectedTime;
    }//public TimeStamp getSelectedTime
    //###########################

}//DatePickerDialog
