package com.weltenia.voidingdiary.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.weltenia.voidingdiary.activities.RegistroBaseActivity;

import java.util.Calendar;

/**
 * Esta clase es el fragment que contiene el TimePicker que se utiliza para actualizar la hora en la actividad de registro.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		 // Obtenemos la hora actual
		final Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY is 0..23 whatever display format the dialog uses.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		
		// Construimos un TimePickerDialog mostrando la hora actual y usando el formato de 24 horas dependiendo si el sistema
		// del usuario tiene esto configurado.
		return new TimePickerDialog(getActivity(), this, hour, minute,DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		((RegistroBaseActivity)getActivity()).actualizarHora(hourOfDay, minute);
	}
}
