package com.weltenia.voidingdiary.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.weltenia.voidingdiary.activities.RegistroBaseActivity;

import java.util.Calendar;

/**
 * Esta clase es el fragment que contiene el DatePicker que se utiliza para actualizar la fecha en la actividad de registro.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog always opens at today's date, not at the date already set on the record.
		Calendar calendar = Calendar.getInstance();
	    int year = calendar.get(Calendar.YEAR);
	    int month = calendar.get(Calendar.MONTH);
	    int day = calendar.get(Calendar.DAY_OF_MONTH);
	 
	    return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		((RegistroBaseActivity)getActivity()).actualizarFecha(year, month, day);
	}
}
