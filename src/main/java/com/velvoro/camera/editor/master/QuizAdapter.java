package com.velvoro.camera.editor.master;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.keyboard.colorcam.funnyquiz.Quiz;
import com.keyboard.colorcam.widget.ProgressButton;

import java.util.List;

/**
 * Binds one row per quiz: title, remote image and action button. Both the image and the button
 * report the same quiz to listener.
 */
public final class QuizAdapter extends RecyclerView.Adapter {
	private List<Quiz> quizzes;
	private QuizAdapter.OnQuizSelectedListener listener;
	private fdg imageOptions;

	public QuizAdapter(List<Quiz> quizzes, OnQuizSelectedListener listener) {
		fdg.a builder = new fdg.a();
		builder.h = true;
		builder.i = true;
		builder.j = fdq.e;
		// Built once and reused for every bound row.
		imageOptions = builder.a();

		this.quizzes = quizzes;
		this.listener = listener;
	}

	private void onButtonClick(Quiz quiz, View view) {
		listener.onQuizSelected(quiz);
	}

	private void onImageClick(Quiz quiz, View view) {
		listener.onQuizSelected(quiz);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(AppContext.get(), R.layout.fv, null);
		return new QuizAdapter.QuizViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		QuizViewHolder quizViewHolder = (QuizViewHolder) holder;
		// A null or empty list binds nothing.
		if (quizzes == null || quizzes.size() == 0) {
			return;
		}
		ImageView imageView = quizViewHolder.imageView;
		TextView titleView = quizViewHolder.titleView;
		Button actionButton = quizViewHolder.actionButton;
		ProgressBar progressBar = quizViewHolder.progressBar;
		Quiz quiz = quizzes.get(position);
		titleView.setText(quiz.title);
		// Hidden at each bind until the load-complete callback makes it visible.
		imageView.setVisibility(View.INVISIBLE);
		String imageUrl = quiz.imageUrl;
		fdh.a().a(imageUrl, new feh(imageView), imageOptions, new fek() {
			@Override
			public final void a(View view) {
				// On load start the image is not clickable, the progress bar shows, and the button
				// is disabled and tinted with f7 until loading completes.
				imageView.setClickable(false);
				progressBar.setVisibility(View.VISIBLE);
				actionButton.setEnabled(false);
				actionButton.setText(R.string.aco);
				QuizAdapter.tintButton(actionButton, R.color.f7);
			}

			@Override
			public final void a(String imageUri, View view, Bitmap loadedImage) {
				imageView.setClickable(true);
				imageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				actionButton.setEnabled(true);
				actionButton.setText(R.string.acs);
				QuizAdapter.tintButton(actionButton, R.color.e5);
			}

			@Override
			public final void a(String imageUri, View view) {
			}
		});
		actionButton.setOnClickListener(view -> onButtonClick(quiz, view));
		imageView.setOnClickListener(view -> onImageClick(quiz, view));
	}

	@Override
	public final int getItemCount() {
		return quizzes.size();
	}

	/**
	 * Replaces the background with a rounded drawable in the given color, using the R.dimen.kt
	 * corner radius.
	 */
	static void tintButton(Button button, int colorRes) {
		Resources resources = AppContext.get().getResources();
		int color = resources.getColor(colorRes);
		float cornerRadius = resources.getDimension(R.dimen.kt);
		Drawable drawable = DrawableFactory.createRounded(color, cornerRadius);
		button.setBackground(drawable);
	}

	final class QuizViewHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;
		TextView titleView;
		ImageView imageView;
		ProgressButton actionButton;

		QuizViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.q4);
			imageView = itemView.findViewById(R.id.q2);
			actionButton = itemView.findViewById(R.id.q9);
			progressBar = itemView.findViewById(R.id.q3);

			QuizAdapter.tintButton(actionButton, R.color.e5);
			double width = ScreenUtils.getRealWidth();
			// Example: a real width of 1080 gives a start margin of 32 px (32.4 truncated).
			int marginStart = (int) (width * 0.03D);
			((PercentRelativeLayout.LayoutParams) titleView.getLayoutParams()).setMarginStart(marginStart);
		}
	}

	interface OnQuizSelectedListener {
		void onQuizSelected(Quiz quiz);
	}
}
