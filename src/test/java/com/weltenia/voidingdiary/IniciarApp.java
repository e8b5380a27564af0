package com.weltenia.voidingdiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start command, not a test (surefire's patterns skip it): {@code mvn -q test -Dtest=IniciarApp}.
 * Starts the manifest's MAIN/LAUNCHER activity under Robolectric, as a launcher would, and prints
 * what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> clase = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(clase, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + clase.getSimpleName());
        imprimir(activity.getWindow().getDecorView(), "");
    }

    private static void imprimir(View view, String sangria) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String tipo = view.getClass().getSimpleName();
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
