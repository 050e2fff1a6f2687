package com.velvoro.camera.editor.master;

import android.support.v7.app.AppCompatActivity;

/** The base of the app's activities: an AppCompatActivity (action bar, support fragments). */
public abstract class BaseActivity extends AppCompatActivity {
}
