/*
 * Shows the public gifts list of RewardGroups as grid items. Each item loads the group's home
 * image with Glide and shows how many of nine fragments have been collected. Tapping the image
 * opens LuckyPiecesDetailActivity in preview mode for that group. The redeem label only shows a
 * toast. The list is filled from outside, and getItemCount reads it directly, so it must not
 * shrink without the adapter being told.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.lucky.lucky.LuckyPiecesDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.bumptech.glide.Glide;

public final class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public List<RewardGroup> gifts = new ArrayList<>();
  Activity activity;

  public GiftAdapter(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating with a null parent ignores the item root's layout params; the RecyclerView gives
    // the item default params instead.
    final View view = View.inflate(activity, R.layout.lucky_main_gifts_item, null);
    return new GiftViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
    GiftViewHolder viewHolder = (GiftViewHolder) baseViewHolder;
    final RewardGroup gift = gifts.get(position);
    Glide.with(activity).load(gift.homeUrl).into(viewHolder.image);
    viewHolder.image.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        Intent intent = new Intent(GiftAdapter.this.activity, LuckyPiecesDetailActivity.class);
        // The group name is read from the list when tapped, using the position captured at bind
        // time, so it names whatever group sits at that index by then.
        intent.putExtra("key_type", gifts.get(position).name);
        intent.putExtra(LuckyPiecesDetailActivity.EXTRA_MODE, "preview");
        GiftAdapter.this.activity.startActivity(intent);
      }
    });
    // collectCount counts fragments with at least one piece, so zero selects the "none"
    // background; for stored counts 2,0,1 it is 2.
    if (gift.collectCount <= 0) {
      viewHolder.collectText.setBackgroundResource(R.drawable.lucky_collect_no_bg);
    } else {
      viewHolder.collectText.setBackgroundResource(R.drawable.lucky_collect_number_bg);
    }
    // Counts 2,0,1 give "2/9"; the fixed 9 matches the nine count slots LuckyGameManager creates
    // for a new group.
    viewHolder.collectText.setText(String.format(Locale.getDefault(), "%d/9", gift.collectCount));
  }

  @Override
  public final int getItemCount() {
    return gifts.size();
  }

  final class GiftViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView collectText;
    private TextView redeemText;

    public GiftViewHolder(View view) {
      super(view);
      image = (ImageView) view.findViewById(R.id.iv_image);
      collectText = (TextView) view.findViewById(R.id.tv_collect);
      redeemText = (TextView) view.findViewById(R.id.tv_redeem);
      // The listener is attached once per holder rather than per bind, because it does the same
      // thing for every position.
      redeemText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ToastUtils2.show(R.string.redeem_msg);
        }
      });
    }
  }
}
