package com.weltenia.voidingdiary.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

/**
 * Profile screen for the name, pad use and unit system. It writes the same
 * "com.weltenia.voidingdiary.PREFERENCES" file that the record screens read.
 */
public class PerfilActivity extends AppCompatActivity {

    private SharedPreferences preferences;
    private EditText editTextNombre;
    private CheckBox checkBoxUsePads;
    private RadioGroup radioGroupUnitOfMeasurement;
    private boolean isUsingPads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.perfil);

        // Obtener el shared preferences
        preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", Context.MODE_PRIVATE);

        String name = preferences.getString("preferencia_nombre", "");

        // Poner el valor del nombre del usuario en el campo de texto
        editTextNombre = findViewById(R.id.editTextNombre);
        editTextNombre.setText(name);

        checkBoxUsePads = findViewById(R.id.check_box_use_pads);
        // Por defecto se usan toallas higiénicas si el sexo no es 1
        int sex = preferences.getInt("preferencia_sexo", Constantes.SEX_MALE);
        // The stored "use_pads" value wins once it exists. Until then the default comes from
        // "preferencia_sexo": false for 1 (also its own default), true for any other value.
        isUsingPads = preferences.getBoolean(
                "use_pads",
                sex != Constantes.SEX_MALE
        );

        if(isUsingPads) {
            checkBoxUsePads.setChecked(true);
        } else {
            checkBoxUsePads.setChecked(false);
        }

        radioGroupUnitOfMeasurement = findViewById(R.id.radio_group_unit_of_measurement);
        // Obtener el sistema de medición configurado en la aplicación (1 = métrico).
        int unitOfMeasurement = preferences.getInt("unit_of_measurement", 0);
        if(unitOfMeasurement == Constantes.SYSTEM_METRIC) {
            radioGroupUnitOfMeasurement.check(R.id.radio_button_metric);
        } else {
            radioGroupUnitOfMeasurement.check(R.id.radio_button_imperial);
        }
    }

    /**
     * Activado cuando se presiona el botón guardar. Guarda todas las preferencias. <br />
     * Si se deja de usar toalla higiénica, mostrar un diálogo de advertencia antes de borrar
     * los registros de cambio de toalla higiénica.
     */
    public void buttonGuardarClick(View view) {
        // The editor is final so the dialog listener can commit it later. Edits stay pending and
        // nothing is written until commit.
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("preferencia_nombre", editTextNombre.getText().toString());

        boolean mostrarMensajeAlerta = false;

        // Obtener la nueva estado del CheckBox de usar toalla higienica
        boolean usePads = checkBoxUsePads.isChecked();

        // Only a change from on to off asks for confirmation. The previous state is the one read
        // in onCreate, and turning pads on saves without a dialog.
        if (!usePads && isUsingPads) {
            // Habilitar diálogo de alerta de que se borrarán todos los registros de cambio de toallahigienica si la preferencia anterior de usar toallahigienica estaba marcada
            // y la preferencia nueva es no usar toallahigiénica
            mostrarMensajeAlerta = true;
        }
        editor.putBoolean("use_pads", usePads);

        // Guardar la nueva unidad de medida (1 = métrico, 2 = imperial)
        int checkedRadioButton = radioGroupUnitOfMeasurement.getCheckedRadioButtonId();
        // Any other id, including -1 when no button is checked, saves 2. The record screens treat
        // only 1 as metric.
        if(checkedRadioButton == R.id.radio_button_metric) {
            editor.putInt("unit_of_measurement", Constantes.SYSTEM_METRIC);
        } else {
            editor.putInt("unit_of_measurement", Constantes.SYSTEM_IMPERIAL);
        }

        if (mostrarMensajeAlerta) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alerta);
            builder.setMessage(R.string.mensajeAlertaBorraCambioToallaHigienica);
            builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Borrar todos los cambios de toalla higienica
                    RegistrosDataSource dataSource = RegistrosDataSource.darInstancia(PerfilActivity.this);
                    // PerfilActivity.this is needed because a bare this here would be the
                    // listener, not a Context. The pad-change records are deleted before the
                    // pending preferences are committed.
                    dataSource.borrarCambiosToallasHigienicas();
                    editor.commit();
                    // Crear el intent que llama a la actividad DiarioMiccional
                    Intent intentDiarioMiccional = new Intent(PerfilActivity.this, DiarioMiccionalActivity.class);
                    intentDiarioMiccional.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Both save paths send code 15.
                    intentDiarioMiccional.putExtra("tipo_registro", Constantes.ACTUALIZAR_PERFIL);
                    startActivity(intentDiarioMiccional);
                }
            });

            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This closes the dialog without committing the editor. Name and unit changes
                    // from this save are therefore not written, and the screen stays open.
                    dialog.dismiss();
                }
            });

            builder.show();
        } else {
            // Guardar preferencias definitivamente
            editor.commit();
            // Crear el intent que llama a la actividad DiarioMiccional
            Intent intentDiarioMiccional = new Intent(this, DiarioMiccionalActivity.class);
            intentDiarioMiccional.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentDiarioMiccional.putExtra("tipo_registro", Constantes.ACTUALIZAR_PERFIL);
            startActivity(intentDiarioMiccional);
        }
    }

    /**
     * Borrar todos los registros.
     */
    public void buttonBorrarTodoClick(View view) {
        // This asks before deleting every record and leaves the preferences untouched. Yes returns
        // with code 14, and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alerta);
        builder.setMessage(R.string.mensajeAlertaBorrarTodo);
        builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RegistrosDataSource dataSource = RegistrosDataSource.darInstancia(PerfilActivity.this);
                dataSource.borrarTodo();
                Intent intentDiarioMiccional = new Intent(PerfilActivity.this, DiarioMiccionalActivity.class);
                intentDiarioMiccional.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentDiarioMiccional.putExtra("tipo_registro", Constantes.BORRAR_TODO);
                startActivity(intentDiarioMiccional);
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
