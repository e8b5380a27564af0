/*
 * Renders every stored record through the diary list adapter and checks that each record type gets
 * the right icon, label and quantity text under both unit settings. The helper first writes the
 * unit choice to shared preferences and only then builds a new adapter over day 1's report. It
 * then turns each row view into one string made from its icon's resource name and two text views.
 */
package com.weltenia.voidingdiary.adapters;

import static com.weltenia.voidingdiary.Usuario.olvidarBaseDeDatos;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;
import com.weltenia.voidingdiary.modelo.Fuga;
import com.weltenia.voidingdiary.modelo.Ingesta;
import com.weltenia.voidingdiary.modelo.Miccion;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListaRegistrosAdapterTest {

    /** Each row as "icon | type | quantity". */
    private static List<String> filas(Context context, int unidad) {
        // The unit is stored before the adapter is built, so the rows it renders use this choice.
        context.getSharedPreferences(Constantes.PREFERENCIAS, Context.MODE_PRIVATE).edit()
                .putInt(Constantes.PREFERENCE_UNIT_OF_MEASUREMENT, unidad).commit();
        ListaRegistrosAdapter adapter = new ListaRegistrosAdapter(context,
                RegistrosDataSource.darInstancia(context).darRegistrosReporte(1));
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView and a fresh parent make the adapter inflate a new row each time
            // instead of reusing one.
            View fila = adapter.getView(i, null, new FrameLayout(context));
            ImageView icono = fila.findViewById(R.id.imageViewIconoLista);
            // The Robolectric shadow remembers which drawable resource the icon was created from,
            // giving a readable name such as ic_leak_black_48dp.
            filas.add(context.getResources().getResourceEntryName(shadowOf(icono.getDrawable()).getCreatedFromResId())
                    + " | " + ((TextView) fila.findViewById(R.id.listItemTipoRegistro)).getText()
                    + " | " + ((TextView) fila.findViewById(R.id.listItemCantidad)).getText());
        }
        return filas;
    }

    @Test
    public void cadaTipoMuestraSuIconoSuEtiquetaYSuCantidadEnLaUnidadElegida() throws Exception {
        olvidarBaseDeDatos();
        Context context = RuntimeEnvironment.getApplication();
        RegistrosDataSource registros = RegistrosDataSource.darInstancia(context);
        registros.insertarRegistro(new Ingesta(1L, 1, "", 1));
        registros.insertarRegistro(new Miccion(2L, 1, "", 300));
        registros.insertarRegistro(new Fuga(3L, 1, "", 1, false));
        registros.insertarRegistro(new Fuga(4L, 1, "", 20, true));
        // Wetness levels 0 to 3 each get the same number as their amount, so the four pad rows
        // read dry, low, moderate and high with 0 to 3 grams.
        for (int humedad = 0; humedad <= 3; humedad++)
            registros.insertarRegistro(new CambioToallaHigienica(5L + humedad, 1, "", humedad, humedad));

        // A quantity of 1 takes the singular unit and other quantities the plural. A leak with
        // urge set to true gets its own label but the same icon as a plain leak.
        assertEquals(asList(
                "ic_intake_black_48dp | Intake | 1 milliliter",
                "ic_toilet_black_48dp | Void | 300 milliliters",
                "ic_leak_black_48dp | Leak | 1 milliliter",
                "ic_leak_black_48dp | Leak with strong urge | 20 milliliters",
                "ic_pad_change_black_48dp | Pad change: dry | 0 grams",
                "ic_pad_change_black_48dp | Pad change: low wetness | 1 gram",
                "ic_pad_change_black_48dp | Pad change: moderate wetness | 2 grams",
                "ic_pad_change_black_48dp | Pad change: high wetness | 3 grams"), filas(context, Constantes.SYSTEM_METRIC));
        // Switching to imperial changes only the unit words: 300 stays 300, now in fluid ounces,
        // and pad grams become ounces.
        assertEquals(asList(
                "ic_intake_black_48dp | Intake | 1 fluid ounce",
                "ic_toilet_black_48dp | Void | 300 fluid ounces",
                "ic_leak_black_48dp | Leak | 1 fluid ounce",
                "ic_leak_black_48dp | Leak with strong urge | 20 fluid ounces",
                "ic_pad_change_black_48dp | Pad change: dry | 0 ounces",
                "ic_pad_change_black_48dp | Pad change: low wetness | 1 ounce",
                "ic_pad_change_black_48dp | Pad change: moderate wetness | 2 ounces",
                "ic_pad_change_black_48dp | Pad change: high wetness | 3 ounces"), filas(context, Constantes.SYSTEM_IMPERIAL));
    }
}
