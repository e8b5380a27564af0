/*
 * Drives the app under Robolectric the way a person would and reads back what the screens show.
 * Every action that can post work ends with esperar, which drains the main looper so that later
 * assertions see the outcome. Navigation is checked through the shadow activity's queue of started
 * intents: siguiente opens the screen that a given activity launched, and volver hands an intent
 * back to the diary's existing controller. Tests call olvidarBaseDeDatos first, and most then call
 * registrarse, which goes through the welcome form to reach the diary.
 */
package com.weltenia.voidingdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltenia.voidingdiary.activities.BienvenidoActivity;
import com.weltenia.voidingdiary.activities.DiarioMiccionalActivity;
import com.weltenia.voidingdiary.fragments.ListaRegistrosFragment;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: uses the app's screens as a person does (type, tap, answer dialogs) and reads back
 * what they show.
 */
public final class Usuario {

    /**
     * Only static helpers here, so no instances are made.
     */
    private Usuario() {
    }

    /** Each test has its own files; the data source singleton must open this test's database. */
    public static void olvidarBaseDeDatos() throws Exception {
        // Sets the private static field to null, using a null receiver as a static field requires,
        // so the next darInstancia call cannot reuse the previous test's instance.
        Field instancia = RegistrosDataSource.class.getDeclaredField("instancia");
        instancia.setAccessible(true);
        instancia.set(null, null);
    }

    public static void esperar() {
        // Runs every task queued on the main looper, such as posted UI updates and dialog
        // callbacks, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> ActivityController<T> abrir(Class<T> clase, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out and usable.
        ActivityController<T> controller = Robolectric.buildActivity(clase, intent).setup();
        esperar();
        return controller;
    }

    /** Starts the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> siguiente(Activity desde, Class<T> clase) {
        // getNextStartedActivity removes the intent from the queue, so each launch can be consumed
        // only once. The class-name check fails clearly when a different screen was started, and a
        // missing launch fails on the null intent.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return abrir(clase, intent);
    }

    /** Delivers what a screen sent back to the diary, as singleTop does. */
    public static void volver(ActivityController<DiarioMiccionalActivity> diario, Activity desde) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(DiarioMiccionalActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must carry CLEAR_TOP. It goes to the existing controller's newIntent, so the
        // same diary instance receives it, as singleTop delivers it on a device.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        diario.newIntent(intent);
        esperar();
    }

    public static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    public static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void pulsar(View view) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails the test.
        assertTrue(view.performClick());
        esperar();
    }

    public static void pulsar(Activity activity, int id) {
        pulsar(activity.findViewById(id));
    }

    /** Taps the first view showing this text. */
    public static void pulsarTexto(Activity activity, int texto) {
        pulsar(buscarTexto(activity.getWindow().getDecorView(), activity.getString(texto)));
    }

    private static View buscarTexto(View view, String texto) {
        // Searches depth first in child order. The first TextView whose whole text equals the
        // string wins, and null comes back when none matches.
        if (view instanceof TextView && texto.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View hallada = buscarTexto(((android.view.ViewGroup) view).getChildAt(i), texto);
                if (hallada != null)
                    return hallada;
            }
        return null;
    }

    public static void menu(Activity activity, int id) {
        // Fails when the shadow reports that the item could not be clicked.
        assertTrue(shadowOf(activity).clickMenuItem(id));
        esperar();
    }

    /** Picks an item of the diary's "more options" popup, anchored to its Toolbar button. */
    public static void opcion(DiarioMiccionalActivity diario, int item) {
        // Tapping the toolbar button shows the popup. The item is then chosen by calling the
        // popup's own listener with that item from its menu, which is what tapping the row would
        // trigger.
        pulsar(diario, R.id.menuMasOpciones);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        esperar();
    }

    /** Answers the latest date picker, then the time picker, opened by tapping the given views. */
    public static void elegirFechaYHora(Activity activity, int vistaFecha, int vistaHora, int anio, int mes,
                                        int dia, int hora, int minuto) {
        // Each picker is read as the latest dialog right after its view is tapped, so the date is
        // confirmed before the time view is tapped. Months are zero-based as in Calendar: (2026,
        // 11, 2, 6, 15) means December 2, 2026 at 6:15.
        pulsar(activity, vistaFecha);
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(anio, mes, dia);
        pulsar(fecha.getButton(DatePickerDialog.BUTTON_POSITIVE));
        pulsar(activity, vistaHora);
        TimePickerDialog tiempo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tiempo.updateTime(hora, minuto);
        pulsar(tiempo.getButton(TimePickerDialog.BUTTON_POSITIVE));
    }

    public static AlertDialog dialogo() {
        // Returns the latest alert dialog shown in this test, or null if none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String mensaje(AlertDialog dialogo) {
        return shadowOf(dialogo).getMessage().toString();
    }

    public static void responder(int boton) {
        // Presses a button of the latest alert dialog, such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
        pulsar(dialogo().getButton(boton));
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as a launcher does. */
    public static Activity iniciarApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The query is limited to this app's package. The first matching activity is loaded by
        // class name and started with the same MAIN intent, so it sees ACTION_MAIN as on a real
        // launch.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        return abrir(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).get();
    }

    /** The app's first start: the welcome form, filled in and confirmed. */
    public static ActivityController<DiarioMiccionalActivity> registrarse(String nombre, boolean pads,
                                                                           boolean metrico) throws Exception {
        // The cast holds only when no one has registered yet in this test, since a later start
        // finishes the welcome screen at once.
        BienvenidoActivity bienvenido = (BienvenidoActivity) iniciarApp();
        escribir(bienvenido, R.id.editTextNombre, nombre);
        ((CheckBox) bienvenido.findViewById(R.id.check_box_use_pads)).setChecked(pads);
        ((RadioGroup) bienvenido.findViewById(R.id.radio_group_unit_of_measurement))
                .check(metrico ? R.id.radio_button_metric : R.id.radio_button_imperial);
        // Saving asks for confirmation. After the positive answer, the welcome screen has started
        // the diary, which is opened and returned as a controller so that later screens can send
        // results back through volver.
        pulsarTexto(bienvenido, R.string.guardar);
        responder(AlertDialog.BUTTON_POSITIVE);
        return siguiente(bienvenido, DiarioMiccionalActivity.class);
    }

    /** Taps the tab of a day, 1 to 3. */
    public static void dia(DiarioMiccionalActivity diario, int dia) {
        ((TabLayout) diario.findViewById(R.id.tabLayoutDiarioMiccional)).getTabAt(dia - 1).select();
        esperar();
    }

    /** Taps a row of the selected day's list, which opens the record's screen. */
    public static void tocarFila(DiarioMiccionalActivity diario, int dia, int posicion) {
        ListView lista = lista(diario, dia);
        // getView with a null convertView inflates a fresh row. performItemClick passes that row,
        // its position and its id to the list's item click listener.
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion,
                lista.getAdapter().getItemId(posicion));
        esperar();
    }

    /** The text of every page of a PDF. */
    public static String textoPdf(PdfReader pdf) throws Exception {
        StringBuilder texto = new StringBuilder();
        // PdfReader numbers pages from 1, and a newline follows each page's text.
        for (int pagina = 1; pagina <= pdf.getNumberOfPages(); pagina++)
            texto.append(PdfTextExtractor.getTextFromPage(pdf, pagina)).append("\n");
        return texto.toString();
    }

    /** The rows of one day's list, as the adapter draws them: "type | quantity | date". */
    public static List<String> filas(DiarioMiccionalActivity diario, int dia) {
        ListView lista = lista(diario, dia);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            // Each row is inflated fresh and contributes two fields, type and quantity, for
            // example "Intake | 250 milliliters".
            filas.add(((TextView) fila.findViewById(R.id.listItemTipoRegistro)).getText() + " | "
                    + ((TextView) fila.findViewById(R.id.listItemCantidad)).getText());
        }
        return filas;
    }

    public static ListView lista(DiarioMiccionalActivity diario, int dia) {
        // The diary may hold several list fragments. The one that is added and whose "dia"
        // argument matches is chosen; if none matches, the test fails with an AssertionError
        // naming the day.
        for (Fragment fragment : diario.getSupportFragmentManager().getFragments())
            if (fragment instanceof ListaRegistrosFragment && fragment.isAdded()
                    && fragment.getArguments().getInt("dia") == dia)
                return ((ListaRegistrosFragment) fragment).getListView();
        throw new AssertionError("no list for day " + dia);
    }
}
