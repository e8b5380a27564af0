package com.weltenia.voidingdiary.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.weltenia.voidingdiary.BuildConfig;
import com.weltenia.voidingdiary.R;

/**
 * Credits screen: the app's name and version. Up returns to the diary, its parent in the manifest.
 */
public class CreditosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditos);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.creditos);

        TextView textViewVersion = findViewById(R.id.textViewVersion);
        textViewVersion.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
    }
}
