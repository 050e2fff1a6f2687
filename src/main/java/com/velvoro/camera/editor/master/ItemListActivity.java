/*
 * Lists ClassEntry rows in a vertical list with dividers. Tapping a row starts the activity class
 * it names, or, when it names no class, shows a toast with the row's name.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ItemListActivity extends BaseActivity {
  private List<ClassEntry> items = new ArrayList<>();

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.av);

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.hq);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

    recyclerView.setAdapter(new ClassEntryAdapter(items, this::openItem));

    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
  }

  /**
   * Called by the adapter with the tapped entry; a non-null type becomes the explicit target class
   * of an intent with no extras.
   */
  private void openItem(ClassEntry item) {
    if (item.type != null) {
      Intent intent = new Intent();
      Class activity = item.type;
      intent.setClass(this, activity);
      startActivity(intent);
    } else {
      switch (item.name) {
        default: {
          Toast.makeText(this, "you clicked testName " + item.name, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }
}
