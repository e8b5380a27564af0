/*
 * Main diary screen: one ViewPager page per diary day, each a ListaRegistrosFragment tied to a
 * TabLayout, plus a floating action menu for new records and menus for day settings, profile,
 * credits and reports. Child screens receive the selected tab position plus one as the "dia"
 * extra, so the current tab decides which day a record or setting belongs to. When another screen
 * returns here with a new intent, onNewIntent refreshes the pages and shows a toast chosen by its
 * "tipo_registro" extra. Reports are built by Reporte after checking all six wake and sleep times,
 * then shared through a chooser.
 */
package com.weltenia.voidingdiary.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.Reporte;
import com.weltenia.voidingdiary.adapters.ViewPagerAdapter;
import com.weltenia.voidingdiary.fragments.ListaRegistrosFragment;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

import java.io.File;

public class DiarioMiccionalActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener
{
    /**
     * Kept as a field so onNewIntent can ask it to refresh the pages after records change.
     */
    private ViewPagerAdapter viewPagerAdapter;

    private TabLayout tabLayout;
    private FloatingActionsMenu fabMenu;

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diario_miccional);

        Toolbar toolbar = findViewById(R.id.toolbarDiarioMiccional);
        setSupportActionBar(toolbar);

        // Se configura el ViewPager de la aplicación
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Positions 0, 1 and 2 hold days 1, 2 and 3; the +1 used when starting other screens
        // depends on this order.
        viewPagerAdapter.adicionarFragment(0, ListaRegistrosFragment.newInstance(1), getString(R.string.dia1));
        viewPagerAdapter.adicionarFragment(1, ListaRegistrosFragment.newInstance(2), getString(R.string.dia2));
        viewPagerAdapter.adicionarFragment(2, ListaRegistrosFragment.newInstance(3), getString(R.string.dia3));
        ViewPager viewPager = findViewById(R.id.viewPagerDiarioMiccional);
        viewPager.setAdapter(viewPagerAdapter);

        // Se configura el TabLayout
        tabLayout = findViewById(R.id.tabLayoutDiarioMiccional);
        tabLayout.setupWithViewPager(viewPager);
        // Wraps the pager listener so tab taps still switch pages, and also collapses the floating
        // menu. It reads fabMenu, which is assigned below, before the saved tab is selected at the
        // end of onCreate.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager)
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                super.onTabSelected(tab);
                fabMenu.collapse();
            }
        });

        fabMenu = findViewById(R.id.fabMenu);

        preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", MODE_PRIVATE);
        // With no stored sex the default is SEX_MALE, and with no stored use_pads the default
        // follows sex, so by default only a non-male profile shows the pad change button.
        int sexo = preferences.getInt("preferencia_sexo", Constantes.SEX_MALE);
        boolean usePads = preferences.getBoolean("use_pads", sexo != Constantes.SEX_MALE);

        if(usePads)
            findViewById(R.id.nuevoCambioToallaHigienica).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.nuevoCambioToallaHigienica).setVisibility(View.GONE);

        // A resource flag forces landscape on configurations where it is set true.
        if(getResources().getBoolean(R.bool.landscape_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Restores the tab saved in onSaveInstanceState; selecting it fires the listener above,
        // which needs fabMenu already set.
        if(savedInstanceState != null)
            tabLayout.getTabAt(savedInstanceState.getInt("dia")).select();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.diario_miccional_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menuAjustesDia:
            {
                Intent intent = new Intent(this, ConfigurarDiaActivity.class);
                // Tab position 0 to 2 becomes day 1 to 3, e.g. the third tab sends dia 3.
                intent.putExtra("dia", tabLayout.getSelectedTabPosition() + 1);
                startActivity(intent);
                break;
            }
            case R.id.menuMasOpciones:
            {
                // The popup is anchored to the toolbar view of the pressed menu item; its
                // selections come back through onMenuItemClick.
                PopupMenu popup = new PopupMenu(this, findViewById(R.id.menuMasOpciones));
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.pop_up_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
            }
        }

        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.verPerfil:
            {
                Intent intent = new Intent(this, PerfilActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.enviarReporte:
            {
                verificarRequisitosReporte();
                break;
            }
            case R.id.creditos:
            {
                Intent intent = new Intent(this, CreditosActivity.class);
                startActivity(intent);
                break;
            }
        }

        return true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Closes the floating menu without animation each time the screen becomes visible, so
        // returning from an entry screen does not show it still open.
        fabMenu.collapseImmediately();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Runs first for every incoming intent, so the day lists refresh even when the extra
        // matches no case below.
        viewPagerAdapter.notifyDataSetChanged();

        // The screen that sent this intent decides which toast appears; an intent without the
        // extra reads 0.
        int tipoRegistro = intent.getIntExtra("tipo_registro", 0);
        switch (tipoRegistro)
        {
            // Registros creados
            case Constantes.NUEVA_INGESTA:
            {
                Toast.makeText(this, R.string.ingestaExito, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.NUEVA_MICCION:
            {
                Toast.makeText(this, R.string.miccionExito, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.NUEVA_FUGA:
            {
                Toast.makeText(this, R.string.fugaExito, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.NUEVO_CAMBIO_TOALLA_HIGIENICA:
            {
                Toast.makeText(this, R.string.cambioToallaHigienicaExito, Toast.LENGTH_LONG).show();
                break;
            }
            // Registros actualizados
            case Constantes.ACTUALIZAR_INGESTA:
            {
                Toast.makeText(this, R.string.ingestaExitoActualizar, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.ACTUALIZAR_MICCION:
            {
                Toast.makeText(this, R.string.miccionExitoActualizar, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.ACTUALIZAR_FUGA:
            {
                Toast.makeText(this, R.string.fugaExitoActualizar, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.ACTUALIZAR_CAMBIO_TOALLA_HIGIENICA:
            {
                Toast.makeText(this, R.string.cambioToallaHigienicaExitoActualizar, Toast.LENGTH_LONG).show();
                break;
            }
            // Registros eliminados
            case Constantes.ELIMINAR_INGESTA:
            {
                Toast.makeText( this, R.string.ingestaExitoEliminar, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.ELIMINAR_MICCION:
            {
                Toast.makeText( this, R.string.miccionExitoEliminar, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.ELIMINAR_FUGA:
            {
                Toast.makeText( this, R.string.fugaExitoEliminar, Toast.LENGTH_LONG).show();
                break;
            }
            case Constantes.ELIMINAR_CAMBIO_TOALLA_HIGIENICA:
            {
                Toast.makeText(this, R.string.cambioToallaHigienicaExitoEliminar, Toast.LENGTH_LONG).show();
                break;
            }
            // Día configurado
            case Constantes.CONFIGURAR_DIA:
            {
                Toast.makeText(this, R.string.diaConfigurado, Toast.LENGTH_LONG).show();
                break;
            }
            // Todos los registros borrados
            case Constantes.BORRAR_TODO:
            {
                Toast.makeText(this, R.string.borrarTodoExito, Toast.LENGTH_LONG).show();
                break;
            }
            // Perfil actualizado
            case Constantes.ACTUALIZAR_PERFIL:
            {
                // A profile change may alter sex or use_pads, so pad button visibility is
                // recomputed with the same defaults as onCreate.
                preferences = getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", MODE_PRIVATE);
                int sexo = preferences.getInt("preferencia_sexo", Constantes.SEX_MALE);
                boolean usePads = preferences.getBoolean("use_pads", sexo != Constantes.SEX_MALE);

                if(usePads)
                    findViewById(R.id.nuevoCambioToallaHigienica).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.nuevoCambioToallaHigienica).setVisibility(View.GONE);

                Toast.makeText(this, R.string.actualizarPerfilExito, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The saved value is the 0-based tab position, unlike the 1-based dia extra sent to other
        // screens; onCreate reads it back under the same key.
        super.onSaveInstanceState(outState);
        // Guardar la página del TabLayout que estaba abierta
        outState.putInt("dia", tabLayout.getSelectedTabPosition());
    }

    public void nuevoRegistroClick(View view)
    {
        Intent intent;
        // Any view id other than the three named buttons falls to the default branch and opens
        // PadChangeActivity.
        switch (view.getId())
        {
            case R.id.nuevaMiccion:
            {
                intent = new Intent(this, MiccionActivity.class);
                intent.putExtra("tipo_registro", Constantes.NUEVA_MICCION);
                break;
            }
            case R.id.nuevaFuga:
            {
                intent = new Intent(this, FugaActivity.class);
                intent.putExtra("tipo_registro", Constantes.NUEVA_FUGA);
                break;
            }
            case R.id.nuevaIngesta:
            {
                intent = new Intent(this, IngestaActivity.class);
                intent.putExtra("tipo_registro", Constantes.NUEVA_INGESTA);
                break;
            }
            default:
            {
                intent = new Intent(this, PadChangeActivity.class);
                intent.putExtra("tipo_registro", Constantes.NUEVO_CAMBIO_TOALLA_HIGIENICA);
                break;
            }
        }

        intent.putExtra("dia", tabLayout.getSelectedTabPosition() + 1);
        startActivity(intent);
    }

    /**
     * Loads the row for the given id, picks the editor screen from its tipo_registro column, and
     * passes the row's values as extras so the editor opens with them.
     */
    public void editarRegistro(long idRegistro)
    {
        RegistrosDataSource registrosDataSource = RegistrosDataSource.darInstancia(this);
        Cursor cursor = registrosDataSource.darRegistro(idRegistro);
        // Moves onto the expected single row; every column below is read from it.
        cursor.moveToNext();

        int tipoRegistro = cursor.getInt(cursor.getColumnIndex("tipo_registro"));
        Intent intent;

        switch (tipoRegistro)
        {
            case Constantes.TIPO_INGESTA:
              {
                intent = new Intent(this, IngestaActivity.class);
                intent.putExtra("tipo_registro", Constantes.ACTUALIZAR_INGESTA);
                break;
              }
            case Constantes.TIPO_MICCION:
              {
                intent = new Intent(this, MiccionActivity.class);
                intent.putExtra("tipo_registro", Constantes.ACTUALIZAR_MICCION);
                break;
              }
            case Constantes.TIPO_FUGA:
              {
                intent = new Intent(this, FugaActivity.class);
                intent.putExtra("tipo_registro", Constantes.ACTUALIZAR_FUGA);

                // The column holds 1 for urgent; any other value becomes false.
                boolean urgencia = cursor.getInt(cursor.getColumnIndex("urgencia")) == 1;
                intent.putExtra("urgencia", urgencia);

                break;
              }
            // Every type other than intake, voiding and leak, pad changes among them, opens
            // PadChangeActivity.
            default:
            {
                intent = new Intent(this, PadChangeActivity.class);
                intent.putExtra("tipo_registro", Constantes.ACTUALIZAR_CAMBIO_TOALLA_HIGIENICA);

                int cantidad_humedad_toalla_higienica = cursor.getInt(cursor.getColumnIndex("cantidad_humedad_toalla_higienica"));
                intent.putExtra("cantidad_humedad_toalla_higienica", cantidad_humedad_toalla_higienica);

                break;
            }
        }

        // The day comes from the currently selected tab, not from the row.
        intent.putExtra("dia", tabLayout.getSelectedTabPosition() + 1);
        intent.putExtra("_id", idRegistro);

        long fecha = cursor.getLong(cursor.getColumnIndex("fecha"));
        intent.putExtra("fecha", fecha);

        String comentarios = cursor.getString(cursor.getColumnIndex("comentarios"));
        intent.putExtra("comentarios", comentarios);

        // cantidad is read and passed as a string whatever its column type.
        String cantidad = cursor.getString(cursor.getColumnIndex("cantidad"));
        intent.putExtra("cantidad", cantidad);
        // Closed only after every needed value has been copied into the intent, and before the
        // editor starts.
        cursor.close();

        startActivity(intent);
    }

    private void verificarRequisitosReporte()
    {
        // Uses the preferences field loaded in onCreate; -1 is the default for a moment never
        // configured.
        long fechaDespertarDia1 = preferences.getLong("preferencia_fecha_despertar_dia1", -1);
        long fechaDespertarDia2 = preferences.getLong("preferencia_fecha_despertar_dia2", -1);
        long fechaDespertarDia3 = preferences.getLong("preferencia_fecha_despertar_dia3", -1);
        long fechaDormirDia1 = preferences.getLong("preferencia_fecha_dormir_dia1", -1);
        long fechaDormirDia2 = preferences.getLong("preferencia_fecha_dormir_dia2", -1);
        long fechaDormirDia3 = preferences.getLong("preferencia_fecha_dormir_dia3", -1);

        // Any one of the six missing triggers a yes/no prompt; yes builds the report anyway, no
        // just closes the dialog.
        if (fechaDespertarDia1 == -1 || fechaDespertarDia2 == -1 || fechaDespertarDia3 == -1 || fechaDormirDia1 == -1 || fechaDormirDia2 == -1 || fechaDormirDia3 == -1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alerta);
            builder.setMessage(R.string.sinConfigurarTodosDias);
            builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    enviarReporte();
                }
            });

            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        else
            enviarReporte();
    }

    private void enviarReporte()
    {
        try
        {
            // Crear reporte PDF
            Reporte reporte = new Reporte(this);
            // crearReporte returns a file path; any exception from it or from the sharing steps
            // below lands in the catch block.
            String rutaReporte = reporte.crearReporte();

            // Enviar reporte
            Intent intentSend = new Intent(Intent.ACTION_SEND);

            // Establecer la ruta al reporte
            intentSend.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.example.voidingdiary", new File(rutaReporte)));

            // Establecer el tipo de contenido a enviar
            intentSend.setType("application/pdf");

            // Dar permisos de lectura a la aplicacion que recibe el reporte
            intentSend.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Filtro de aplicaciones que pueden manejar la acción (IntentFilter)
            Intent intent = Intent.createChooser(intentSend, getString(R.string.enviarReporteVia));

            // If no app accepts a PDF send, startActivity is skipped and the user sees nothing.
            if (intentSend.resolveActivity(getPackageManager()) != null)
                startActivity(intent);
        }
        catch (Exception e)
        {
            // Shown for any exception while building or sharing, so a failure never leaves this
            // method.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.errorReporte);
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
}
