/*
 * Finds the reward group named by the intent and, only when it exists, fills the screen with its
 * name, a collected count and a grid. The grid's adapter reads the group's fragment list directly
 * for its count, its items and each cell's image and fade.
 */
package com.bravoria.lucky.lucky;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.camera.editor.master.BaseActivity;
import com.velvoro.camera.editor.master.LuckyGameManager;
import com.velvoro.camera.editor.master.R;
import com.velvoro.camera.editor.master.RewardGroup;

import java.util.Locale;

/**
 * Shows the pieces of the reward group named by the "key_type" extra: collected pieces in full,
 * the others faded, and how many of the nine are collected. EXTRA_MODE ("preview", from the gift
 * list) and KEY_FROM ("checkdetail", from a grab's result) tell where it was opened from.
 */
public class LuckyPiecesDetailActivity extends BaseActivity {
    public static final String EXTRA_MODE = "extra_mode";
    public static final String KEY_FROM = "key_from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no group matches, the null check below ends the screen before any layout is set.
        final RewardGroup group = LuckyGameManager.getRewardGroups().get(getIntent().getStringExtra("key_type"));
        if (group == null) {
            finish();
            return;
        }
        // The layout is inflated only after the group is found, so an early finish never builds
        // views.
        setContentView(R.layout.lucky_pieces_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(group.name);
        ((TextView) findViewById(R.id.tv_collect)).setText(String.format(Locale.getDefault(), "%d/9", group.collectCount));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((GridView) findViewById(R.id.gv_pieces)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // getCount, getItem and getView all index the same list, so the grid has one cell
                // per fragment.
                return group.fragments.size();
            }

            @Override
            public Object getItem(int position) {
                return group.fragments.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is, so the root of lucky_piece_item must be an
                // ImageView for both casts to hold.
                ImageView piece = convertView != null ? (ImageView) convertView
                        : (ImageView) getLayoutInflater().inflate(R.layout.lucky_piece_item, parent, false);
                RewardGroup.Fragment2 fragment = group.fragments.get(position);
                // Alpha is set on every bind, so a recycled cell never keeps the previous
                // fragment's look; a count of 0 gives 0.3 and any positive count gives 1.
                piece.setAlpha(fragment.collectCount > 0 ? 1f : 0.3f);
                // Glide ties this load to the activity's lifecycle, and loading into a reused view
                // replaces that view's earlier request.
                Glide.with(LuckyPiecesDetailActivity.this).load(fragment.url).into(piece);
                return piece;
            }
        });
    }
}
