/*
 * Lists the same sign array that ZodiacActivity reads, so a row's position is its sign number. A
 * tap saves that number, opens ZodiacActivity with it and closes the list.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lets the user pick a zodiac sign; the choice is saved and its page opens.
 */
public class ZodiacIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_zodiac_intro);
        ListView list = findViewById(R.id.home_zodiac_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.home_zodiac_signs)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ZodiacConfig.getInstance().setZodiacNumber(position);
            Intent intent = new Intent(this, ZodiacActivity.class);
            // The page reads this extra first and falls back to ZodiacConfig only when the extra
            // is absent.
            intent.putExtra("zodiac_number", position);
            startActivity(intent);
            // finish removes the picker, so back does not return to it.
            finish();
        });
    }
}
