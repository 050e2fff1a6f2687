/*
 * Builds the quiz result screen once in onCreate: the title comes from the intent's quiz, else the
 * repository's current quiz, and the photo view is filled only when an output uri was passed.
 */
package com.velvoro.camera.editor.master;

import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.colorcam.funnyquiz.Quiz;

/**
 * Shows the quiz played (extra QuizRepository.EXTRA_QUIZ) with the photo taken for it (extra
 * MediaStore.EXTRA_OUTPUT).
 */
public class QuizResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_quiz_result);
        Quiz quiz = getIntent().getParcelableExtra(QuizRepository.EXTRA_QUIZ);
        // Falls back to the quiz stored by QuizRepository.setCurrentQuiz; both may be null, and
        // the title is then empty.
        if (quiz == null) {
            quiz = QuizRepository.getCurrentQuiz();
        }
        TextView title = findViewById(R.id.home_quiz_result_title);
        title.setText(quiz != null ? quiz.title : "");
        Uri photo = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With no uri the photo view keeps what the layout gives it.
        if (photo != null) {
            ImageView image = findViewById(R.id.home_quiz_result_photo);
            image.setImageURI(photo);
        }
    }
}
