package com.weltenia.voidingdiary.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.modelo.Miccion;

/**
 * Screen for a voiding record. tipoRegistro 2 creates one and 6 edits one. The quantity is
 * required.
 */
public class MiccionActivity extends RegistroBaseActivity {

    private EditText editTextCantidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editTextCantidad = findViewById(R.id.editTextCantidad);

        // Cambiar el encabezado
        actionBar.setTitle(R.string.miccion);

        TextView textViewCantidad = findViewById(R.id.textViewCantidad);
        // Obtener el sistema de medición configurado en la aplicación (1 = métrico).
        SharedPreferences preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", Context.MODE_PRIVATE);
        int unitOfMeasurement = preferences.getInt("unit_of_measurement", 0);
        // Only 1 means metric. The default 0 (nothing saved yet) and 2 both show fluid ounces.
        if(unitOfMeasurement == Constantes.SYSTEM_METRIC) {
            textViewCantidad.setText(getString(R.string.quantity_ml));
        } else {
            textViewCantidad.setText(getString(R.string.quantity_fl_oz));
        }

        // Comprobar si es un registro de Micción que existe
        if(tipoRegistro == Constantes.ACTUALIZAR_MICCION) {
            // Obtener la cantidad del registro de Micción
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
                // Si la cantidad es vacia
                if(editTextCantidad.getText().toString().equals("")) {
                    editTextCantidad.setError(getString(R.string.cantidadNoPuedeSerVacia));
                    editTextCantidad.requestFocus();
                } else {
                    // This is reached only with non-empty text. guardarRegistro has no empty check
                    // of its own, and Integer.parseInt("") throws NumberFormatException.
                    try {
                        guardarRegistro();
                    } catch (NumberFormatException e) {
                        // Text that is not an int, such as a number above 2147483647, saves nothing.
                        editTextCantidad.setError(getString(R.string.cantidadNoValida));
                        editTextCantidad.requestFocus();
                    }
                }
                break;
            case R.id.menuEliminar:
                eliminarRegistro();
                break;
        }
        // True is returned for every item, including unmatched ids.
        return true;
    }

    /**
     * Invocado por el botón hecho en el menú. <br />
     * Verifica el tipo de registro a guardar y lo guarda en la base de datos. <br />
     * Regresa a la actividad DiarioMiccional.
     */
    private void guardarRegistro() {
        // Obtener la cantidad
        String cantidad = editTextCantidad.getText().toString();
        // Obtener los comentarios
        String comentarios = editTextComentarios.getText().toString();

        // Crear un intent para llamar a la actividad DiarioMiccional
        Intent intentDiarioMiccional = new Intent(this, DiarioMiccionalActivity.class);

        // Un nuevo registro de micción
        if(tipoRegistro == Constantes.NUEVA_MICCION) {
            // The text must parse as an int. Values beyond 2147483647 throw NumberFormatException.
            Miccion miccion = new Miccion(
                    fechaHora.getTimeInMillis(),
                    dia,
                    comentarios,
                    Integer.parseInt(cantidad)
            );

            dataSource.insertarRegistro(miccion);
            intentDiarioMiccional.putExtra("tipo_registro", Constantes.NUEVA_MICCION);
        }
        // Un existente registro de micción
        else {
            // Obtener el id del registro de micción que se quiere actualizar
            long _id = intent.getLongExtra("_id", 0L);
            // Any tipoRegistro other than 2 updates the row with the intent's "_id" (0L if
            // missing), without dia. The code sent back is 2 after an insert and 6 after an
            // update.
            Miccion miccion = new Miccion(
                    _id,
                    fechaHora.getTimeInMillis(),
                    comentarios,
                    Integer.parseInt(cantidad)
            );

            dataSource.actualizarRegistro(miccion);
            intentDiarioMiccional.putExtra("tipo_registro", Constantes.ACTUALIZAR_MICCION);
        }

        // Limpiar la pila de activities por encima de DiarioMiccional
        intentDiarioMiccional.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP returns to an existing DiarioMiccionalActivity and finishes the screens above
        // it, rather than stacking another copy.
        startActivity(intentDiarioMiccional);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_miccion;
    }
}
