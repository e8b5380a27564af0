/*
 * Launches the app's entry screen through Usuario.iniciarApp and prints its view tree to standard
 * output: the activity's simple class name, then one line per visible text view, edit field or
 * check control, indented two more spaces for each level of nesting below the window's decor view.
 */
package com.weltenia.voidingdiary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start command, not a test (surefire's patterns skip it): {@code mvn -q test -Dtest=IniciarApp}.
 * Starts the manifest's MAIN/LAUNCHER activity under Robolectric, as a launcher would, and prints
 * what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Activity activity = Usuario.iniciarApp();
        System.out.println("== " + activity.getClass().getSimpleName());
        imprimir(activity.getWindow().getDecorView(), "");
    }

    private static void imprimir(View view, String sangria) {
        // Returning here skips the whole subtree, so children of a GONE or INVISIBLE layout are
        // never printed, even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE)
            return;
        String tipo = view.getClass().getSimpleName();
        // EditText and CompoundButton both extend TextView, so they are tested first. A checked
        // box prints as "[x] label (CheckBox)". A plain TextView prints only when its text is not
        // empty.
        if (view instanceof EditText)
            System.out.println(sangria + "[" + tipo + ": " + ((EditText) view).getText() + "]");
        else if (view instanceof CompoundButton)
            System.out.println(sangria + (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ")
                    + ((TextView) view).getText() + " (" + tipo + ")");
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(sangria + ((TextView) view).getText() + " (" + tipo + ")");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                imprimir(((ViewGroup) view).getChildAt(i), sangria + "  ");
    }
}
