/*
 * Shows the name of one sign, taken from the extra or else from ZodiacConfig, and leads back to
 * the picker.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The page of one zodiac sign (extra "zodiac_number", 0 to 11). Another sign can be picked from
 * here.
 */
public class ZodiacActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_zodiac);
        String[] signs = getResources().getStringArray(R.array.home_zodiac_signs);
        int number = getIntent().getIntExtra("zodiac_number", ZodiacConfig.getInstance().zodiacNumber);
        TextView name = findViewById(R.id.home_zodiac_name);
        // A number outside the array, such as -1 when no sign is saved, shows an empty name.
        name.setText(number >= 0 && number < signs.length ? signs[number] : "");
        findViewById(R.id.home_zodiac_change).setOnClickListener(v -> {
            startActivity(new Intent(this, ZodiacIntroActivity.class));
            // Finishing keeps this page out of the back stack behind the picker.
            finish();
        });
    }
}
