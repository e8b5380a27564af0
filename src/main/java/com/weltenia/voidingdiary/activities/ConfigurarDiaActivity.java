/*
 * Lets the user set the wake-up and bedtime moments for one of three diary days, stored as epoch
 * milliseconds in the shared preferences file. onCreate picks the day from the "dia" extra, loads
 * any stored moments into two Calendar fields and shows them. The date and time picker fragments
 * call back into actualizarFecha and actualizarHora, which update those calendars and their text
 * views. The done menu item runs guardarConfiguracion, which saves only when none of the four text
 * views still shows the "indefinido" text, then returns to DiarioMiccionalActivity with an extra
 * saying a day was configured.
 */
package com.weltenia.voidingdiary.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;

import java.text.DateFormat;
import java.util.Calendar;

public class ConfigurarDiaActivity extends AppCompatActivity
{
    /**
     * Day number from the caller, its tab position plus one; it selects which pair of preference
     * keys is read and written.
     */
    private int dia;

    private SharedPreferences preferences;

    private TextView textViewFechaDespertar;
    private TextView textViewHoraDespertar;
    private TextView textViewFechaDormir;
    private TextView textViewHoraDormir;

    /**
     * Stay null until a stored value is loaded or a picker sets them; each text view is only
     * changed together with its calendar, which guardarConfiguracion relies on.
     */
    private Calendar calendarDespertar;
    private Calendar calendarDormir;

    private DateFormat dateFormat;
    private DateFormat timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_configurar_dia);

        // Se añade el botón de Up a la ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.ajustesDia);

        Intent intent = getIntent();
        dia = intent.getIntExtra("dia", 0);

        // Both formats follow the device's locale and 12/24-hour setting, so the same millis
        // render differently per device.
        dateFormat = android.text.format.DateFormat.getDateFormat(this);
        timeFormat = android.text.format.DateFormat.getTimeFormat(this);

        textViewFechaDespertar = findViewById(R.id.textViewFechaDespertar);
        textViewHoraDespertar = findViewById(R.id.textViewHoraDespertar);
        textViewFechaDormir = findViewById(R.id.textViewFechaDormir);
        textViewHoraDormir = findViewById(R.id.textViewHoraDormir);

        preferences= getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", MODE_PRIVATE);

        // -1 marks a moment that was never saved. Any dia other than 1 or 2, including the extra's
        // default 0, reads the day-3 keys.
        long fechaDespertar = -1;
        if(dia == 1)
            fechaDespertar = preferences.getLong("preferencia_fecha_despertar_dia1", -1);
        else if(dia == 2)
            fechaDespertar = preferences.getLong("preferencia_fecha_despertar_dia2", -1);
        else
            fechaDespertar = preferences.getLong("preferencia_fecha_despertar_dia3", -1);

        if(fechaDespertar != -1)
        {
            calendarDespertar = Calendar.getInstance();
            calendarDespertar.setTimeInMillis(fechaDespertar);

            // DateFormat.format accepts the long millis as a Number, so the stored value is
            // formatted without building a Date.
            textViewFechaDespertar.setText(dateFormat.format(fechaDespertar));
            textViewHoraDespertar.setText(timeFormat.format(fechaDespertar));
        }

        long fechaDormir = -1;
        if(dia == 1)
            fechaDormir = preferences.getLong("preferencia_fecha_dormir_dia1", -1);
        else if(dia == 2)
            fechaDormir = preferences.getLong("preferencia_fecha_dormir_dia2", -1);
        else
            fechaDormir = preferences.getLong("preferencia_fecha_dormir_dia3", -1);

        if(fechaDormir != -1)
        {
            calendarDormir = Calendar.getInstance();
            calendarDormir.setTimeInMillis(fechaDormir);

            textViewFechaDormir.setText(dateFormat.format(fechaDormir));
            textViewHoraDormir.setText(timeFormat.format(fechaDormir));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.hecho_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Up leaves without saving, so anything picked on this screen is discarded.
            case android.R.id.home:
            {
                // Volver a la actividad padre
                NavUtils.navigateUpFromSameTask(this);
                break;
            }
            case R.id.menuHecho:
            {
                guardarConfiguracion();
                break;
            }
        }

        // Returns true for every item, handled or not, so the framework treats any selection as
        // consumed.
        return true;
    }

    private void guardarConfiguracion()
    {
        preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String indefinido = getString(R.string.indefinido);

        // A view whose text still equals the indefinido string counts as unset. Since texts change
        // only alongside their calendars, passing this check means both calendars are non-null.
        // Example: picking the wake date and time but no bedtime leaves two views unset and opens
        // the error dialog instead.
        if(!textViewFechaDespertar.getText().equals(indefinido) && !textViewHoraDespertar.getText().equals(indefinido) &&
                !textViewFechaDormir.getText().equals(indefinido) && !textViewHoraDormir.getText().equals(indefinido))
        {
            // Values of dia outside 1 to 3 match no case, so nothing is written although commit
            // still runs.
            switch (dia)
            {
                case 1:
                {
                    editor.putLong("preferencia_fecha_despertar_dia1", calendarDespertar.getTimeInMillis());
                    editor.putLong("preferencia_fecha_dormir_dia1", calendarDormir.getTimeInMillis());
                    break;
                }
                case 2:
                {
                    editor.putLong("preferencia_fecha_despertar_dia2", calendarDespertar.getTimeInMillis());
                    editor.putLong("preferencia_fecha_dormir_dia2", calendarDormir.getTimeInMillis());
                    break;
                }
                case 3:
                {
                    editor.putLong("preferencia_fecha_despertar_dia3", calendarDespertar.getTimeInMillis());
                    editor.putLong("preferencia_fecha_dormir_dia3", calendarDormir.getTimeInMillis());
                    break;
                }
            }

            editor.commit();

            // Regresar a la actividad principal de la aplicación
            Intent intent = new Intent(this, DiarioMiccionalActivity.class);

            // Avisar a la actividad principal que un día fue configurado
            // 13 makes DiarioMiccionalActivity.onNewIntent show the "day configured" toast.
            intent.putExtra("tipo_registro", Constantes.CONFIGURAR_DIA);
            // CLEAR_TOP removes activities above an existing DiarioMiccionalActivity in the task,
            // closing this screen as the diary comes back to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            // Nothing is saved on this path; the dialog only reports that all four values are
            // required.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.errorConfiguracionDia);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * The clicked view's id travels with the picker so its callback knows which moment to update;
     * actualizarFecha acts only on fechaDespertar and fechaDormir.
     */
    public void mostrarDatePicker(View view)
    {
        DatePickerFragment newFragment = DatePickerFragment.newInstance(view.getId());
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void mostrarTimePicker(View view)
    {
        DialogFragment timePicker = TimePickerFragment.newInstance(view.getId());
        timePicker.show(getFragmentManager(), "timePicker");
    }

    /**
     * Creates the calendar on first use at the current moment, then overwrites only year, month
     * and day, keeping the hour and minute already there. mes is 0-based like Calendar.MONTH, as
     * DatePicker reports it, so March arrives as 2.
     */
    private void actualizarFecha(int anio, int mes, int dia, int vistaId)
    {
        if(vistaId == R.id.fechaDespertar)
        {
            if(calendarDespertar == null)
                calendarDespertar = Calendar.getInstance();

            calendarDespertar.set(Calendar.YEAR, anio);
            calendarDespertar.set(Calendar.MONTH, mes);
            calendarDespertar.set(Calendar.DAY_OF_MONTH, dia);

            textViewFechaDespertar.setText(dateFormat.format(calendarDespertar.getTimeInMillis()));
        }
        else if(vistaId == R.id.fechaDormir)
        {
            if(calendarDormir == null)
                calendarDormir = Calendar.getInstance();

            calendarDormir.set(Calendar.YEAR, anio);
            calendarDormir.set(Calendar.MONTH, mes);
            calendarDormir.set(Calendar.DAY_OF_MONTH, dia);

            textViewFechaDormir.setText(dateFormat.format(calendarDormir.getTimeInMillis()));
        }
    }

    /**
     * Sets only hour and minute; seconds and milliseconds stay as they were, which for a calendar
     * created here are those of the current moment. If the time is picked before the date, the
     * date part is today's until a date is chosen.
     */
    private void actualizarHora(int hora, int minuto, int vistaId)
    {
        if(vistaId == R.id.horaDespertar)
        {
            if(calendarDespertar == null)
                calendarDespertar = Calendar.getInstance();

            calendarDespertar.set(Calendar.HOUR_OF_DAY, hora);
            calendarDespertar.set(Calendar.MINUTE, minuto);

            textViewHoraDespertar.setText(timeFormat.format(calendarDespertar.getTimeInMillis()));
        }
        else if(vistaId == R.id.horaDormir)
        {
            if(calendarDormir == null)
                calendarDormir = Calendar.getInstance();

            calendarDormir.set(Calendar.HOUR_OF_DAY, hora);
            calendarDormir.set(Calendar.MINUTE, minuto);

            textViewHoraDormir.setText(timeFormat.format(calendarDormir.getTimeInMillis()));
        }
    }

    /**
     * Keeps the target view id in its arguments bundle rather than a field, since the framework
     * restores arguments when it recreates the fragment, e.g. after rotation.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
    {
        public static TimePickerFragment newInstance(int vistaId)
        {
            TimePickerFragment f = new TimePickerFragment();

            Bundle args = new Bundle(1);
            args.putInt("vista_id", vistaId);

            f.setArguments(args);

            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // The picker opens at the current time, not at the moment already stored for the day.
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, android.text.format.DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute)
        {
            // Assumes the fragment is hosted by ConfigurarDiaActivity; the cast fails in any other
            // activity.
            ConfigurarDiaActivity configurarDiaActivity = (ConfigurarDiaActivity)getActivity();
            configurarDiaActivity.actualizarHora(hour, minute, getArguments().getInt("vista_id"));
        }
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        public static DatePickerFragment newInstance(int vistaId)
        {
            DatePickerFragment f = new DatePickerFragment();

            Bundle args = new Bundle(1);
            args.putInt("vista_id", vistaId);

            f.setArguments(args);

            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // Forwards the picked date with the view id that opened the dialog; month is still
            // 0-based here.
            ConfigurarDiaActivity configurarDiaActivity = (ConfigurarDiaActivity)getActivity();
            configurarDiaActivity.actualizarFecha(year, month, day, getArguments().getInt("vista_id"));
        }
    }
}
