/*
 * Shows a confirmation screen with an up button and a fixed title, fills one text view from the
 * "email" intent extra when it is present, and closes when confirm is called.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class EmailConfirmActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ay);

    ActionBar actionBar = getDelegate().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.u_));
    }

    String email = getIntent().getStringExtra("email");
    // With a missing or empty extra, that view keeps the text the layout gives it.
    if (!TextUtils.isEmpty(email)) {
      TextView title = (TextView) findViewById(R.id.ls);
      title.setText(getString(R.string.u9, email));
    }


    View rootView = findViewById(R.id.gi);

    rootView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(-15368453,
      getResources().getDimension(R.dimen.g0)));
  }

  /**
   * The View parameter matches the signature Android needs for click handlers named in a layout;
   * the method only finishes the activity.
   */
  public void confirm(View view) {
    finish();
  }
}
