package com.weltenia.voidingdiary.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.modelo.Fuga;

/**
 * Screen for a leak record. tipoRegistro 3 opens a new one and 7 an existing one. Unlike intake
 * and voiding, the quantity may be left empty here.
 */
public class FugaActivity extends RegistroBaseActivity {

    private EditText editTextCantidad;
    private CheckBox checkBoxFuerteNecesidadOrinar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This call must come first. The base class sets the layout, intent, tipoRegistro,
        // actionBar and the shared fields used below.
        super.onCreate(savedInstanceState);

        editTextCantidad = findViewById(R.id.editTextCantidad);

        checkBoxFuerteNecesidadOrinar = findViewById(R.id.checkBoxFuerteNecesidadOrinar);

        // Cambiar el encabezado
        actionBar.setTitle(R.string.fuga);

        TextView textViewCantidad = findViewById(R.id.textViewCantidad);
        // Obtener el sistema de medición configurado en la aplicación (1 = métrico).
        SharedPreferences preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", Context.MODE_PRIVATE);
        int unitOfMeasurement = preferences.getInt("unit_of_measurement", 0);
        // Only 1 means metric. The default 0 (nothing saved yet) and the 2 written by the profile
        // screen both show fluid ounces.
        if(unitOfMeasurement == Constantes.SYSTEM_METRIC) {
            textViewCantidad.setText(getString(R.string.quantity_ml));
        } else {
            textViewCantidad.setText(getString(R.string.quantity_fl_oz));
        }

        // Comprobar si es un nuevo registro de Fuga o un registro de fuga que existe
        if(tipoRegistro == Constantes.NUEVA_FUGA) {
            // Nuevo registro de fuga
            editTextCantidad.setHint(R.string.opcional);
        } else if(tipoRegistro == Constantes.ACTUALIZAR_FUGA) {
            // Registro de fuga que ya existe
            // Obtener si la Fuga tuvo fuerte necesidad de orinar
            boolean fuerteNecesidadOrinar = intent.getBooleanExtra("urgencia", false);
            if(fuerteNecesidadOrinar) {
                checkBoxFuerteNecesidadOrinar.setChecked(true);
            } else {
                checkBoxFuerteNecesidadOrinar.setChecked(false);
            }
            // Obtener la cantidad del registro de Fuga
            String cantidad = intent.getStringExtra("cantidad");
            editTextCantidad.setText(cantidad);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menuHecho:
                try {
                    guardarRegistro();
                } catch (NumberFormatException e) {
                    // Text that is not an int, such as a number above 2147483647, saves nothing.
                    editTextCantidad.setError(getString(R.string.cantidadNoValida));
                    editTextCantidad.requestFocus();
                }
                break;
            case R.id.menuEliminar:
                eliminarRegistro();
                break;
        }
        // True is returned for every item, so unmatched ids are also consumed here.
        return true;
    }

    /**
     * Invocado por el botón hecho en el menú. <br />
     * Verifica el tipo de registros a guardar y los guarda en la base de datos. <br />
     * Regresa a la actividad DiarioMiccional y muestrar los nuevos registros.
     */
    private void guardarRegistro() {
        // Obtener la cantidad
        String cantidad = editTextCantidad.getText().toString();
        // Obtener los comentarios
        String comentarios = editTextComentarios.getText().toString();

        // Crear un intent para llamar a la actividad DiarioMiccional
        Intent intentDiarioMiccional = new Intent(this, DiarioMiccionalActivity.class);

        // Un nuevo registro de Fuga
        if(tipoRegistro == Constantes.NUEVA_FUGA) {
            // An empty quantity is stored as 0. No error is shown for it.
            Fuga fuga;

            // Comprobar si se introdujo un valor de cantidad
            if(cantidad.equals("")) {
                fuga = new Fuga(
                        fechaHora.getTimeInMillis(),
                        dia,
                        comentarios,
                        0,
                        checkBoxFuerteNecesidadOrinar.isChecked()
                );
            } else {
                // Integer.parseInt needs the whole text to be a decimal int. Anything else,
                // including values above 2147483647, throws NumberFormatException.
                fuga = new Fuga(
                        fechaHora.getTimeInMillis(),
                        dia,
                        comentarios,
                        Integer.parseInt(cantidad),
                        checkBoxFuerteNecesidadOrinar.isChecked()
                );
            }

            dataSource.insertarRegistro(fuga);
            // The code sent back matches the mode: 3 after an insert, 7 after an update.
            intentDiarioMiccional.putExtra("tipo_registro", Constantes.NUEVA_FUGA);
        }
        // Un existente registro de Fuga
        else {
            // Obtener el id del registro de Fuga que se quiere actualizar
            long _id = intent.getLongExtra("_id", 0L);
            // Every tipoRegistro other than 3 reaches this branch and updates the row with the
            // intent's "_id" (0L if missing). The dia value is not passed on update.
            Fuga fuga;

            // Comprobar si se introdujo un valor de cantidad
            if(cantidad.equals("")) {
                fuga = new Fuga(
                        _id,
                        fechaHora.getTimeInMillis(),
                        comentarios,
                        0,
                        checkBoxFuerteNecesidadOrinar.isChecked()
                );
            } else {
                fuga = new Fuga(
                        _id,
                        fechaHora.getTimeInMillis(),
                        comentarios,
                        Integer.parseInt(cantidad),
                        checkBoxFuerteNecesidadOrinar.isChecked()
                );
            }

            dataSource.actualizarRegistro(fuga);
            intentDiarioMiccional.putExtra("tipo_registro", Constantes.ACTUALIZAR_FUGA);
        }

        // Limpiar la pila de activities por encima de DiarioMiccional
        intentDiarioMiccional.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing DiarioMiccionalActivity in the task is brought
        // forward and the screens above it are finished, instead of a new copy being stacked.
        startActivity(intentDiarioMiccional);
    }

    /**
     * Alterna el estado del CheckBox de fuerte necesidad de orinar.
     */
    public void fuerteNecesidadOrinarClick(View view) {
        // The public void method with a single View parameter is the form an XML android:onClick
        // handler requires.
        checkBoxFuerteNecesidadOrinar.toggle();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fuga;
    }
}
