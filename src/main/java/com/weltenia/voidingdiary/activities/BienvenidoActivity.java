/*
 * Gates first launch on a stored user name. onCreate reads the shared preferences file and, when a
 * name is already saved, forwards straight to DiarioMiccionalActivity and closes itself; otherwise
 * it shows the welcome form. buttonGuardarClick validates the name and shows an instructions
 * dialog. Only when that dialog's OK button is pressed does it write the name, pad usage and unit
 * system to the same preferences file and open the diary. Because onCreate checks the name, saving
 * it is what stops this screen from appearing on later launches.
 */
package com.weltenia.voidingdiary.activities;

import android.app.AlertDialog;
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

public class BienvenidoActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        SharedPreferences preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", MODE_PRIVATE);
        String nombre = preferences.getString("preferencia_nombre", "");
        
        // An empty string is the default when the key has never been written, so only a user who
        // completed the welcome form skips it.
        if(!nombre.equals(""))
        {
            Intent intent = new Intent(this, DiarioMiccionalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // finish removes this activity, so Back from the diary does not return to the welcome
            // screen.
            finish();
        }
        else
        {
            setContentView(R.layout.activity_bienvenido);

            // Configurar la barra de acciones de la actividad
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(R.string.tituloBienvenido);
        }
    }

    public void buttonGuardarClick(View view)
    {
        final EditText nombre = findViewById(R.id.editTextNombre);

        // Trimming rejects a name made only of spaces, but the value stored later is the untrimmed
        // text, e.g. "  x " is saved with its spaces.
        if(nombre.getText().toString().trim().isEmpty())
            nombre.setError(getString(R.string.nombreNoPuedeSerVacio));
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.instrucciones);
            builder.setMessage(R.string.informacion);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Se obtiene referencia al archivo de preferencias del app
                    SharedPreferences preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    // Se guardan las preferencias del nombre y si el usuario utiliza pads o no
                    editor.putString("preferencia_nombre", nombre.getText().toString());
                    CheckBox check_box_use_pads = findViewById(R.id.check_box_use_pads);
                    editor.putBoolean("use_pads", check_box_use_pads.isChecked());

                    RadioGroup radio_group_unit_of_measurement = findViewById(R.id.radio_group_unit_of_measurement);
                    // Any checked button other than the metric one, including no selection at all,
                    // stores the imperial system.
                    if(radio_group_unit_of_measurement.getCheckedRadioButtonId() == R.id.radio_button_metric)
                        editor.putInt("unit_of_measurement", Constantes.SYSTEM_METRIC);
                    else
                        editor.putInt("unit_of_measurement", Constantes.SYSTEM_IMPERIAL);

                    // commit writes synchronously, so the diary started next already sees use_pads
                    // when its onCreate reads it.
                    editor.commit();

                    startActivity(new Intent(getBaseContext(), DiarioMiccionalActivity.class));
                    finish();
                }
            });
            builder.show();
        }
    }
}
