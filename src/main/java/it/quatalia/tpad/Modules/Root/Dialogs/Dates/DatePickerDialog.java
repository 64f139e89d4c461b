/*
 * A date-only dialog. The constructor loads its layout, binds the DatePicker and preloads it from
 * an optional TimeStamp. The confirm button reads the picker's day, month and year, parses them
 * into a Date, stores it as selectedTime and dismisses, and callers then read getSelectedTime.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Dates;

import android.view.View;
import android.widget.DatePicker;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.DateUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

import java.util.Date;
import java.util.Locale;

public class DatePickerDialog extends ADialog
{
	public DatePicker  datePicker;
	/**
	 * Null until a non-null TimeStamp with a usable Date is passed in or confirm parses the
	 * picker; closing without confirming keeps the initial value.
	 */
	public TimeStamp selectedTime;
	
	
	/*
	 *
	 * INIT DATA
	 *
	 */

	private void initData()
	{
		this.datePicker = (DatePicker)findViewById(R.id.x_oDatePicker);
		
		this.selectedTime	= null;						
	}
	
	
	
	/*
	 *
	 * INIT GUI
	 *
	 */

	private void t_updateTimePicker(TimeStamp timeStamp)
	{
		Date date = null;
		
		if (timeStamp == null)
			return;
		
		date = timeStamp.toDate();
		
		if (date == null)
			return;
		
		this.selectedTime = timeStamp;
		
	
		// Date.getYear counts from 1900, so adding 1900 gives the calendar year; getMonth is
		// zero-based, the same base DatePicker.updateDate takes, so it passes unchanged.
		final int year	= date.getYear() + 1900;
		final int month	= date.getMonth();
		final int day	= date.getDate();
	
		this.datePicker.updateDate(year, month, day);
	}
	
	
	
	/*
	 *
	 * GETTERS
	 *
	 */	

	public TimeStamp getSelectedTime()
	{
		return this.selectedTime;
	}
	
	

	/*
	 * 
	 * CONSTRUCTOR
	 * 
	*/

	public DatePickerDialog()
	{
		// With no TimeStamp the picker keeps its own default date and selectedTime stays null.
		this(null);
	}
	
	public DatePickerDialog(TimeStamp timeStamp)
	{
		super(R.layout.dialog__date_picker);
		
		
		
		initData();
		
		
		t_updateTimePicker(timeStamp);
		
		
		setIsConfirmButtonVisible(true);
		setConfirmButtonText(Application.String.CONFERMA);
		setOnConfirmButtonClickListener
		(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						// DatePicker months are zero-based, hence the +1 before building the
						// day/month/year text, e.g. picker month 0 becomes 1.
						final String sTime		= DatePickerDialog.this.datePicker.getDayOfMonth() + "/" + (DatePickerDialog.this.datePicker.getMonth() + 1) + "/" + DatePickerDialog.this.datePicker.getYear();
						final String sDateFormat= "dd/MM/yyyy";
						final Date date = DateUtils.from(sDateFormat, Locale.ITALY, sTime);
	
						// If parsing fails the dialog stays open and selectedTime keeps its
						// previous value.
						if (date == null)
							return;
	
						DatePickerDialog.this.selectedTime	= new TimeStamp(date);
	
						dismiss();
					}
				}
		);
	}
}
