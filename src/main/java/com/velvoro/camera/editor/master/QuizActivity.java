/*
 * Lists the quizzes and, when one is chosen, makes sure camera permission is granted. It then
 * starts the app's own MainActivity with an image-capture intent that writes to a fixed cache
 * file. When that returns RESULT_OK, it opens QuizResultActivity with the chosen quiz and the same
 * file URI. A quiz passed in the launching intent jumps straight to capture. selectedQuiz carries
 * the choice from launch to result.
 */
package com.velvoro.camera.editor.master;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.keyboard.colorcam.funnyquiz.Quiz;

import java.io.File;
import java.util.List;

public class QuizActivity extends BaseActivity implements QuizAdapter.OnQuizSelectedListener {

    /**
     * Assigned in startQuizCapture and read back in onActivityResult to pass on to the result
     * screen.
     */
    private Quiz selectedQuiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a quiz extra, capture starts before the content view is set, and the list is still
        // built underneath.
        if (getIntent().hasExtra(QuizRepository.EXTRA_QUIZ)) {
            Quiz quiz = getIntent().getExtras().getParcelable(QuizRepository.EXTRA_QUIZ);
            if (quiz != null) {
                onQuizSelected(quiz);
            }
        }

        setContentView(R.layout.bc);

        Toolbar toolbar = findViewById(R.id.a9f);
        RecyclerView recyclerView = findViewById(R.id.a1l);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        List<Quiz> quizzes = QuizRepository.getQuizzes();

        recyclerView.setAdapter(new QuizAdapter(quizzes, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(QuizActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Home runs onBackPressed, but the item is still passed to super, whose value is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onQuizSelected(Quiz quiz) {
        // Without camera permission it asks first, with request code 1 and tag "quiz". A denial
        // does nothing and leaves the user on the list.
        boolean permissionGranted = PermissionHelper.hasPermission(Manifest.permission.CAMERA);
        if (!permissionGranted) {
            PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
                @Override
                public final void onGranted() {
                    startQuizCapture(quiz);
                }

                @Override
                public final void onDenied() {
                }
            }, 1, "quiz");
        } else {
            startQuizCapture(quiz);
        }
    }

    private void startQuizCapture(Quiz quiz) {
        EventLogger.logEvent("fq_question_clicked", "type", quiz.type);
        // The file name is fixed, so each capture overwrites the previous photo in the cache
        // directory.
        Uri saveUri = Uri.fromFile(new File(getCacheDir(), "funny_quiz_photo.png"));
        Intent cameraIntent = new Intent();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The explicit class sends the standard capture action and EXTRA_OUTPUT to this app's
        // MainActivity rather than to a system camera.
        cameraIntent.setClass(this, MainActivity.class);
        // Request code 1 is the value checked in onActivityResult.
        QuizActivity.this.startActivityForResult(cameraIntent, 1);
        selectedQuiz = quiz;
        QuizRepository.setCurrentQuiz(quiz);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The URI is rebuilt from the same fixed path rather than read from data. The data
            // intent is not consulted.
            Uri uri = Uri.fromFile(new File(getCacheDir(), "funny_quiz_photo.png"));
            Intent intent = new Intent();
            intent.putExtra(QuizRepository.EXTRA_QUIZ, selectedQuiz);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setClass(this, QuizResultActivity.class);
            startActivity(intent);
        }
    }
}
