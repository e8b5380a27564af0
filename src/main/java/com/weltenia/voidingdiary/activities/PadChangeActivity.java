/*
 * Creates or edits a pad-change record from a wetness spinner and an optional weight field, then
 * returns to the diary screen. The base class onCreate loads the layout from getLayoutResource and
 * sets intent, tipoRegistro, fechaHora, dia and actionBar, which this class then uses. On Done,
 * guardarRegistro parses the weight, maps the spinner position to a wetness constant, and inserts
 * or updates the record depending on tipoRegistro. Delete goes to the base eliminarRegistro.
 */
package com.weltenia.voidingdiary.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;

public class PadChangeActivity extends RegistroBaseActivity {

    /**
     * Its position is mapped to a wetness constant in guardarRegistro, so the order of the array
     * resource decides which constant each option saves.
     */
    private Spinner spinnerHumedadToallaHigienica;
    /**
     * Holds an optional weight; empty text is saved as 0.
     */
    private EditText editTextQuantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first: it calls setContentView and sets actionBar, intent and
        // tipoRegistro, so the findViewById calls and the checks below depend on it.
        super.onCreate(savedInstanceState);

        spinnerHumedadToallaHigienica = findViewById(R.id.spinnerHumedadToallaHigienica);
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(
                this,
                R.array.opciones_cambio_toalla_higienica,
                android.R.layout.simple_spinner_item
        );
        // The dropdown uses a separate layout from the collapsed spinner row.
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerHumedadToallaHigienica.setAdapter(arrayAdapter);

        TextView textViewCantidad = findViewById(R.id.textViewCantidad);
        // Obtener el sistema de medición configurado en la aplicación (1 = métrico).
        SharedPreferences preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", Context.MODE_PRIVATE);
        // Any value other than SYSTEM_METRIC, including the default 0 when nothing is stored,
        // shows the ounce label.
        int unitOfMeasurement = preferences.getInt("unit_of_measurement", 0);
        if(unitOfMeasurement == Constantes.SYSTEM_METRIC) {
            textViewCantidad.setText(getString(R.string.weight_grams));
        } else {
            textViewCantidad.setText(getString(R.string.weight_oz));
        }

        editTextQuantity = findViewById(R.id.editTextCantidad);
        // The hint is set for every record type; in an edit, text set below hides it only when the
        // stored quantity is non-empty.
        editTextQuantity.setHint(getString(R.string.opcional));

        actionBar.setTitle(R.string.cambioToallaHigienica);

        // Only an edit loads stored values; a new record keeps spinner position 0 and an empty
        // weight.
        if(tipoRegistro == Constantes.ACTUALIZAR_CAMBIO_TOALLA_HIGIENICA) {
            // Registro que ya existe
            // Obtener el cantidad_humedad_toalla_higienica del registro
            int humedad = intent.getIntExtra("cantidad_humedad_toalla_higienica", 0);
            // The extra is used directly as a spinner position; a missing extra selects position
            // 0.
            spinnerHumedadToallaHigienica.setSelection(humedad);
            // Obtener la cantidad del registro
            String quantity = intent.getStringExtra("cantidad");
            editTextQuantity.setText(quantity);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            // guardarRegistro parses the weight before any database call, so a
            // NumberFormatException here means nothing was saved.
            case R.id.menuHecho:
                try {
                    guardarRegistro();
                } catch (NumberFormatException e) {
                    // Text that is not an int, such as a number above 2147483647, saves nothing.
                    editTextQuantity.setError(getString(R.string.cantidadNoValida));
                    editTextQuantity.requestFocus();
                }
                break;
            case R.id.menuEliminar:
                eliminarRegistro();
                break;
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }

    /**
     * Invocado por el botón hecho en el menú. <br />
     * Verifica el tipo de registro a guardar y lo guarda en la base de datos. <br />
     * Regresa a la actividad DiarioMiccional.
     */
    private void guardarRegistro() {
        // Obtener los comentarios
        String comentarios = editTextComentarios.getText().toString();

        // Crear un intent para llamar a la actividad DiarioMiccional
        Intent intentDiarioMiccional = new Intent(this, DiarioMiccionalActivity.class);

        // Obtener la opcion escogida por el usuario
        int selectedOption = spinnerHumedadToallaHigienica.getSelectedItemPosition();

        // Obtener la cantidad de peso. Si es vacia poner 0
        String quantity = editTextQuantity.getText().toString();

        // Parsing example: "" stays 0, "120" gives 120, and "12.5" or "3000000000" throws
        // NumberFormatException, caught in onOptionsItemSelected.
        int quantityInt = 0;
        if(!quantity.equals(""))
            quantityInt = Integer.parseInt(quantity);

        // Nuevo registro de CambioToallaHigienica
        if(tipoRegistro == Constantes.NUEVO_CAMBIO_TOALLA_HIGIENICA) {

            CambioToallaHigienica cambioToallaHigienica;

            // Position 0 saves SECA, 1 HUMEDAD_BAJA, 2 HUMEDAD_MODERADA; any other position,
            // including -1 when nothing is selected, saves HUMEDAD_ALTA.
            switch (selectedOption) {
                case 0:
                    cambioToallaHigienica = new CambioToallaHigienica(
                            fechaHora.getTimeInMillis(),
                            dia,
                            comentarios,
                            CambioToallaHigienica.SECA,
                            quantityInt
                    );
                    break;
                case 1:
                    cambioToallaHigienica = new CambioToallaHigienica(
                            fechaHora.getTimeInMillis(),
                            dia,
                            comentarios,
                            CambioToallaHigienica.HUMEDAD_BAJA,
                            quantityInt
                    );
                    break;
                case 2:
                    cambioToallaHigienica = new CambioToallaHigienica(
                            fechaHora.getTimeInMillis(),
                            dia,
                            comentarios,
                            CambioToallaHigienica.HUMEDAD_MODERADA,
                            quantityInt
                    );
                    break;
                default:
                    cambioToallaHigienica = new CambioToallaHigienica(
                            fechaHora.getTimeInMillis(),
                            dia,
                            comentarios,
                            CambioToallaHigienica.HUMEDAD_ALTA,
                            quantityInt
                    );
            }

            // The new record takes dia from the base class, while the update constructor below
            // takes _id in its place.
            dataSource.insertarRegistro(cambioToallaHigienica);
            intentDiarioMiccional.putExtra("tipo_registro", Constantes.NUEVO_CAMBIO_TOALLA_HIGIENICA);
        }
        // Registro de CambioToallaHigienica Existente
        else {
            // Obtener el id del registro que se quiere actualizar
            long _id = intent.getLongExtra("_id", 0L);

            CambioToallaHigienica cambioToallaHigienica;

            // Uses the same position-to-constant mapping as the insert path; a change to the array
            // order must be made in both switches.
            switch (selectedOption) {
                case 0:
                    cambioToallaHigienica = new CambioToallaHigienica(
                            _id,
                            fechaHora.getTimeInMillis(),
                            comentarios,
                            CambioToallaHigienica.SECA,
                            quantityInt
                    );
                    break;
                case 1:
                    cambioToallaHigienica = new CambioToallaHigienica(
                            _id,
                            fechaHora.getTimeInMillis(),
                            comentarios,
                            CambioToallaHigienica.HUMEDAD_BAJA,
                            quantityInt
                    );
                    break;
                case 2:
                    cambioToallaHigienica = new CambioToallaHigienica(
                            _id,
                            fechaHora.getTimeInMillis(),
                            comentarios,
                            CambioToallaHigienica.HUMEDAD_MODERADA,
                            quantityInt
                    );
                    break;
                default:
                    cambioToallaHigienica = new CambioToallaHigienica(
                            _id,
                            fechaHora.getTimeInMillis(),
                            comentarios,
                            CambioToallaHigienica.HUMEDAD_ALTA,
                            quantityInt
                    );
            }

            dataSource.actualizarRegistro(cambioToallaHigienica);
            // The extra tells the diary screen what kind of change happened.
            intentDiarioMiccional.putExtra("tipo_registro", Constantes.ACTUALIZAR_CAMBIO_TOALLA_HIGIENICA);
        }

        // Limpiar la pila de activities por encima de DiarioMiccional
        intentDiarioMiccional.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing diary screen, this one
        // included, are finished, so Back does not reopen the form.
        startActivity(intentDiarioMiccional);
    }

    @Override
    protected int getLayoutResource() {
        // The base onCreate passes this to setContentView, so the layout must contain the ids used
        // here and in the base class, such as textViewFechaActual and editTextComentarios.
        return R.layout.activity_cambio_toalla_higienica;
    }
}
