/*
 * Binds the quiz list. Each row shows a title and loads its image through Universal Image Loader.
 * While the image loads, the row's button is disabled with loading text and color, and the image
 * is hidden and unclickable. When loading finishes or fails, the button returns to its normal text
 * and color. A tap on the button or the image passes that row's quiz to the listener.
 */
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public final class QuizAdapter extends RecyclerView.Adapter {
	private List<Quiz> quizzes;
	private QuizAdapter.OnQuizSelectedListener listener;
	/**
	 * Built once in the constructor and shared by all rows: memory and disk caching, scaled
	 * EXACTLY.
	 */
	private DisplayImageOptions imageOptions;

	public QuizAdapter(List<Quiz> quizzes, OnQuizSelectedListener listener) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		imageOptions = builder.build();

		this.quizzes = quizzes;
		this.listener = listener;
	}

	private void onButtonClick(Quiz quiz, View view) {
		// The button and the image both select the row's quiz. The clicked view plays no part.
		listener.onQuizSelected(quiz);
	}

	private void onImageClick(Quiz quiz, View view) {
		listener.onQuizSelected(quiz);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the layout_ attributes on the row's root element are
		// not applied.
		View view = View.inflate(AppContext.getContext(), R.layout.fv, null);
		return new QuizAdapter.QuizViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		QuizViewHolder quizViewHolder = (QuizViewHolder) holder;
		if (quizzes == null || quizzes.size() == 0) {
			return;
		}
		ImageView imageView = quizViewHolder.imageView;
		TextView titleView = quizViewHolder.titleView;
		Button actionButton = quizViewHolder.actionButton;
		ProgressBar progressBar = quizViewHolder.progressBar;
		Quiz quiz = quizzes.get(position);
		titleView.setText(quiz.title);
		// The image stays invisible until loading completes. After a failure it stays hidden and
		// unclickable, but the re-enabled button still selects the quiz.
		imageView.setVisibility(View.INVISIBLE);
		String imageUrl = quiz.imageUrl;
		ImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(imageView), imageOptions, new SimpleImageLoadingListener() {
			@Override
			public final void onLoadingStarted(String imageUri, View view) {
				imageView.setClickable(false);
				progressBar.setVisibility(View.VISIBLE);
				actionButton.setEnabled(false);
				// Loading state: button disabled, text aco, color f7. Completion and failure both
				// restore acs and e5.
				actionButton.setText(R.string.aco);
				QuizAdapter.tintButton(actionButton, R.color.f7);
			}

			@Override
			public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imageView.setClickable(true);
				imageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				actionButton.setEnabled(true);
				actionButton.setText(R.string.acs);
				QuizAdapter.tintButton(actionButton, R.color.e5);
			}

			@Override
			public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
				actionButton.setEnabled(true);
				actionButton.setText(R.string.acs);
				QuizAdapter.tintButton(actionButton, R.color.e5);
			}
		});
		// Listeners are reassigned on every bind, so a recycled holder always reports the quiz at
		// its current position.
		actionButton.setOnClickListener(view -> onButtonClick(quiz, view));
		imageView.setOnClickListener(view -> onImageClick(quiz, view));
	}

	@Override
	public final int getItemCount() {
		return quizzes.size();
	}

	/**
	 * Builds a new rounded-rectangle background each call, from the given color and the kt corner
	 * dimension.
	 */
	static void tintButton(Button button, int colorRes) {
		Resources resources = AppContext.getContext().getResources();
		int color = resources.getColor(colorRes);
		float cornerRadius = resources.getDimension(R.dimen.kt);
		Drawable drawable = DrawableUtils.createRoundRectDrawable(color, cornerRadius);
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

			// The starting tint matches the loaded state, so a fresh row looks ready before
			// binding.
			QuizAdapter.tintButton(actionButton, R.color.e5);
			double width = ScreenUtils.getRealWidth();
			// Example: a real width of 1080 gives 1080 * 0.03 = 32.4, truncated to a 32-pixel
			// start margin. The cast requires the title's parent to be a PercentRelativeLayout.
			int marginStart = (int) (width * 0.03D);
			((PercentRelativeLayout.LayoutParams) titleView.getLayoutParams()).setMarginStart(marginStart);
		}
	}

	/**
	 * Implemented by QuizActivity, which handles permission and capture.
	 */
	interface OnQuizSelectedListener {
		void onQuizSelected(Quiz quiz);
	}
}
