package com.weltenia.voidingdiary.activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.fragments.DatePickerFragment;
import com.weltenia.voidingdiary.fragments.TimePickerFragment;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Shared screen for creating or editing one diary record. The "tipo_registro" extra selects the
 * mode: 1 to 4 open a new record, and any other value, including the default 0, is treated as an
 * existing one.
 */
public abstract class RegistroBaseActivity extends AppCompatActivity {

    protected TextView textViewFechaActual, textViewHoraActual;
    protected EditText editTextComentarios;
    /**
     * This is the "dia" extra, 0 if missing. The shown subclasses pass it only when inserting, not
     * when updating.
     */
    protected int dia;

    protected Calendar fechaHora;

    protected int tipoRegistro;
    protected Intent intent;
    protected RegistrosDataSource dataSource;
    protected ActionBar actionBar;
    protected DateFormat dateFormat;
    protected DateFormat timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any findViewById. Every subclass layout has to contain the shared
        // date, time and comment views.
        setContentView(getLayoutResource());

        intent = getIntent();

        // Hacer el boton del header del activity utilizable
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Obtener el dataSource de registros
        dataSource = RegistrosDataSource.darInstancia(this);

        dateFormat = android.text.format.DateFormat.getDateFormat(this);
        timeFormat = android.text.format.DateFormat.getTimeFormat(this);

        textViewFechaActual = findViewById(R.id.textViewFechaActual);
        textViewHoraActual = findViewById(R.id.textViewHoraActual);

        editTextComentarios = findViewById(R.id.editTextComentarios);

        // Obtener el tipo de registro
        tipoRegistro = intent.getIntExtra("tipo_registro", 0);

        // Registro existente (1-4 son registros nuevos)
        if(tipoRegistro != Constantes.NUEVA_INGESTA
                && tipoRegistro != Constantes.NUEVA_MICCION
                && tipoRegistro != Constantes.NUEVA_FUGA
                && tipoRegistro != Constantes.NUEVO_CAMBIO_TOALLA_HIGIENICA) {

            // A missing "fecha" extra gives 0L, so the date and time shown are those of the Unix
            // epoch.
            long longFecha = intent.getLongExtra("fecha", 0L);
            fechaHora = Calendar.getInstance();
            fechaHora.setTimeInMillis(longFecha);
            textViewFechaActual.setText(dateFormat.format(fechaHora.getTimeInMillis()));
            textViewHoraActual.setText(timeFormat.format(fechaHora.getTimeInMillis()));

            String comentarios = intent.getStringExtra("comentarios");
            editTextComentarios.setText(comentarios);
        }
        // Nuevo registro
        else {
            fechaHora = Calendar.getInstance();
        }

        // Obtener el dia
        dia = intent.getIntExtra("dia", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Nuevo registro: mostrar la fecha y la hora del registro
        if(tipoRegistro == Constantes.NUEVA_INGESTA
                || tipoRegistro == Constantes.NUEVA_MICCION
                || tipoRegistro == Constantes.NUEVA_FUGA
                || tipoRegistro == Constantes.NUEVO_CAMBIO_TOALLA_HIGIENICA) {

            // This runs on every start, not only the first. fechaHora holds the moment of onCreate
            // until the pickers change it, and a chosen date or time stays when the screen returns
            // to the foreground.
            textViewFechaActual.setText(dateFormat.format(fechaHora.getTimeInMillis()));
            textViewHoraActual.setText(timeFormat.format(fechaHora.getTimeInMillis()));
        }
    }

    protected abstract int getLayoutResource();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        // Comprobar el tipo de registro
        if(tipoRegistro == Constantes.NUEVA_INGESTA
                || tipoRegistro == Constantes.NUEVA_MICCION
                || tipoRegistro == Constantes.NUEVA_FUGA
                || tipoRegistro == Constantes.NUEVO_CAMBIO_TOALLA_HIGIENICA) {

            menuInflater.inflate(R.menu.hecho_menu, menu);
        } else {
            menuInflater.inflate(R.menu.actualizar_registro_menu, menu);
        }

        return true;
    }

    /**
     * Método genérico invocado por las clases hijas.
     * Elimina el registro de la base de datos y regresa a la actividad DiarioMicional.
     */
    protected void eliminarRegistro() {
        // A missing "_id" extra gives 0L.
        long id = intent.getLongExtra("_id", 0L);
        dataSource.eliminarRegistro(id);
        // Regresar a la actividad DiarioMiccional
        Intent intentDiarioMiccional = new Intent(this, DiarioMiccionalActivity.class);

        // Edit codes map to the codes sent back: 5 to 9, 6 to 10, 7 to 11 and 8 to 12. Any other
        // type sends no "tipo_registro" extra.
        switch (tipoRegistro) {
            case Constantes.ACTUALIZAR_INGESTA:
                intentDiarioMiccional.putExtra("tipo_registro", Constantes.ELIMINAR_INGESTA);
                break;
            case Constantes.ACTUALIZAR_MICCION:
                intentDiarioMiccional.putExtra("tipo_registro", Constantes.ELIMINAR_MICCION);
                break;
            case Constantes.ACTUALIZAR_FUGA:
                intentDiarioMiccional.putExtra("tipo_registro", Constantes.ELIMINAR_FUGA);
                break;
            case Constantes.ACTUALIZAR_CAMBIO_TOALLA_HIGIENICA:
                intentDiarioMiccional.putExtra("tipo_registro", Constantes.ELIMINAR_CAMBIO_TOALLA_HIGIENICA);
                break;
        }

        intentDiarioMiccional.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentDiarioMiccional);
    }

    /**
     * Método invocado por el onClick de la fecha. <br />
     * Muestra un DatePickerDialog para escoger la fecha del registro.
     */
    public void mostrarDatePicker(View view) {
        DialogFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Método invocado por el onClick de la hora. <br />
     * Muestra un TimePickerDialog para escoger la hora del registro.
     */
    public void mostrarTimePicker(View view) {
        DialogFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.show(getFragmentManager(), "timePicker");
    }

    /**
     * Actualizar el dato de la fecha por la fecha escogida por el usuario y mostrar la nueva fecha en el TextView.
     */
    public void actualizarFecha(int year, int month, int day) {
        // The month is zero-based, as Calendar.MONTH expects, so 0 means January. Hour and minute
        // are kept.
        fechaHora.set(Calendar.YEAR, year);
        fechaHora.set(Calendar.MONTH, month);
        fechaHora.set(Calendar.DAY_OF_MONTH, day);
        textViewFechaActual.setText(dateFormat.format(fechaHora.getTimeInMillis()));
    }

    /**
     * Actualizar el dato de la hora por la hora escogida por el usuario y mostrar la nueva hora en el TextView.
     */
    public void actualizarHora(int hourOfDay, int minute) {
        // Seconds and milliseconds keep whatever fechaHora held before.
        fechaHora.set(Calendar.HOUR_OF_DAY, hourOfDay);
        fechaHora.set(Calendar.MINUTE, minute);
        textViewHoraActual.setText(timeFormat.format(fechaHora.getTimeInMillis()));
    }
}
