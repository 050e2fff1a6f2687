package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.funnyquiz.Quiz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The funny quizzes, listed in the config under Application/FunnyQuiz/List as maps with type,
 * title and imageUrl, and the quiz being played.
 */
public final class QuizRepository {
    /** The intent extra that carries a Quiz. */
    public static final String EXTRA_QUIZ = "extra_quiz";

    private static Quiz currentQuiz;

    private QuizRepository() {
    }

    public static List<Quiz> getQuizzes() {
        List<Quiz> quizzes = new ArrayList<>();
        List<?> list = RemoteConfig2.getList("Application", "FunnyQuiz", "List");
        if (list == null) {
            return quizzes;
        }
        for (Object entry : list) {
            if (entry instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) entry;
                quizzes.add(new Quiz(asString(map.get("type")), asString(map.get("title")),
                        asString(map.get("imageUrl"))));
            }
        }
        return quizzes;
    }

    public static void setCurrentQuiz(Quiz quiz) {
        currentQuiz = quiz;
    }

    public static Quiz getCurrentQuiz() {
        return currentQuiz;
    }

    private static String asString(Object value) {
        return value == null ? "" : value.toString();
    }
}
