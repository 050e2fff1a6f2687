/*
 * Hosts the store as a tabbed pager of live sticker, sticker and filter pages, or a single page
 * when the intent asks for the default tab only. onCreate builds tabKeys, which sets the page
 * count, the page types and the new-mark categories. It then links the pager to the tab layout,
 * gives each tab a custom title view and selects the tab the intent names. Selecting a tab
 * recolors titles and clears its new mark, and onResume restyles the tab strip by reflection.
 * Pages report downloads through onFinished, and onDestroy logs whether any happened.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyboard.colorcam.widget.NewMarkTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 商城页面
 */
public class StorePageActivity extends BaseActivity implements BaseFilterPage.Callback {

	@Nullable private Toolbar toolbar;
	/**
	 * Sized to match tabKeys, because instantiateItem stores each page at its pager position.
	 */
	@Nullable private BaseFilterPage[] fragments;


	/**
	 * Created only when the intent asks for it and no interstitial was shown earlier in this
	 * session; paused in onPause.
	 */
	@Nullable private PlacementLoader interstitialAd;

	/**
	 * Set by onFinished and logged as YES or NO in onDestroy.
	 */
	private boolean downloaded;

	private final EventListener configListener = this::onConfigChanged;
	@SuppressWarnings("unused")
	private void onConfigChanged(String key, EventData eventData) {
		"hs.commons.config.CONFIG_CHANGED".equals(key);
	}

	private int currentPage = 0;
	/**
	 * Order is live sticker (only when the flag is on), then sticker, then filter; pager and tab
	 * positions index into this list.
	 */
	private List<String> tabKeys = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bl);
		tabKeys = new ArrayList<>();
		String key = getIntent().getStringExtra("intent_key_default_tab"); //默认显示的tab
		// Default-tab-only mode keeps just the requested key, so the pager has one page and the
		// tab bar is hidden further down.
		if(getIntent().getBooleanExtra("show_default_tab_only", false)) {
			tabKeys.add(key);
			fragments = new BaseFilterPage[1];
		}
		else {
			if(FlagHolder.getInstance().enabled) {
				tabKeys.add("tab_live_sticker");
				fragments = new BaseFilterPage[3];
			}
			else {
				fragments = new BaseFilterPage[2];
			}
			tabKeys.add("tab_sticker");
			tabKeys.add("tab_filter");
		}
		// markInterstitialShown sets the session flag once an ad is shown, so later entries in the
		// same session create no interstitial.
		if (getIntent().getBooleanExtra(KEY_SHOW_INTERSTITIAL, false)
				&& !SessionFlagHolder.getInstance().stateA) {
			EventLogger.reportChance("interstitial_home_icon_entry");
			this.interstitialAd = AlertTracker.create("interstitial_home_icon_entry",
					getString(R.string.rd),
					getString(R.string.sq),
					StorePageActivity::markInterstitialShown);
		}
		toolbar = findViewById(R.id.a9f);
		AdPreloader.getInstance().preload("FilterDownloadExpress", 1);
		AdPreloader.getInstance().preload("Defuse", 2);

		setSupportActionBar(toolbar);
		ViewPager viewPager = findViewById(R.id.gm);
		final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this);

		viewPager.setAdapter(adapter);
		final TabLayout tabLayout = findViewById(R.id.a89);


		tabLayout.setupWithViewPager(viewPager);
		for(int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if(tab != null) {

				FeatureNewMarkManager.FeatureKey featureKey = tabCategoryAt(i);
				boolean hasNewMark = FeatureNewMarkManager.getInstance().hasNewMark(featureKey);
				View view = LayoutInflater.from(adapter.context).inflate(R.layout.de, null);
				NewMarkTextView tabTitle = view.findViewById(R.id.a8n);
				// Titles come from the adapter's own list, which is built from the flag rather
				// than from tabKeys.
				tabTitle.setText(adapter.titles.get(i));
				if (hasNewMark) {
					tabTitle.setShowNewMark(true);
				}
				// The first tab starts in the same color the selection listener below gives to a
				// selected title.
				if (i == 0) {
					TextView tv = view.findViewById(R.id.a8n);
					tv.setTextColor(getResources().getColor(R.color.e5));
				}
				tab.setCustomView(view);
			}
		}
		if(getIntent().getBooleanExtra("show_default_tab_only", false)) {
				tabLayout.setVisibility(View.GONE);

		}

		// Selected titles use color e5 and unselected ones use bj; reselection changes nothing
		// here.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View customView = tab.getCustomView();
				if (customView != null) {
					TextView tv = customView.findViewById(R.id.a8n);
					tv.setTextColor(getResources().getColor(R.color.bj));
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				View customView = tab.getCustomView();
				if (customView != null) {
					TextView tv = customView.findViewById(R.id.a8n);
					tv.setTextColor(getResources().getColor(R.color.e5));

				}
			}
		});

		// A limit of 2 keeps pages up to two positions away alive, which covers all three tabs.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {

			}
			@Override
			public void onPageSelected(int position) {
				StorePageActivity.this.invalidateOptionsMenu();
				currentPage = position;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});


		// A second listener clears the new mark when a tab is selected and again when it is
		// reselected.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				updateTabMark(tab);

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				updateTabMark(tab);

			}
		});
		String key2 = getIntent().getStringExtra("intent_key_default_tab"); //默认显示的tab
		// Only one-tab mode sets a toolbar title, because the tab bar that shows titles is hidden
		// there.
		if(getIntent().getBooleanExtra("show_default_tab_only", false)) {
			if(key2.equals("tab_filter")) {
				toolbar.setTitle(R.string.alq);
			}
			else if(key2.equals("tab_sticker")) {
				toolbar.setTitle(R.string.als);
			}
		}
		// A missing or unknown key falls back to the first tab; for example, tab_filter with the
		// flag off gives index 1.
		int index = 0;
		if(key2 != null) {
			index = tabKeys.indexOf(key2);
			if(index < 0)
				index = 0;
		}

		viewPager.setCurrentItem(index);
		// Clears the initial tab's new mark directly rather than relying on a selection event for
		// it.
		updateTabMark(tabLayout.getTabAt(index));

		EventBus.subscribe("hs.commons.config.CONFIG_CHANGED", configListener);

		AutopilotEventLogger.logAppEvent("camera_app_open");
		EventLogger.logEvent("store_page_activity_show");
	}

	private static final String KEY_SHOW_INTERSTITIAL = "extra_show_interstitial_entry_ad";

	/**
	 * Receives whether the interstitial was shown; only true sets the session flag that onCreate
	 * checks.
	 */
	private static void markInterstitialShown(boolean shown) {
		if (shown) {
			SessionFlagHolder.getInstance().stateA = true;
		}
	}

	/**
	 * Does nothing when the tab's category has no new mark; otherwise it hides the badge and
	 * records the visit with markVisited.
	 */
	private void updateTabMark(TabLayout.Tab tab) {
		FeatureNewMarkManager.FeatureKey featureKey = tabCategoryAt(tab.getPosition());
		if(FeatureNewMarkManager.getInstance().hasNewMark(featureKey)) {
			View customView = tab.getCustomView();
			if(customView == null) {
				return;
			}
			NewMarkTextView tabTitle = customView.findViewById(R.id.a8n);
			tabTitle.setShowNewMark(false);
			FeatureNewMarkManager.getInstance().markVisited(featureKey);
		}
	}

	@Nullable
	private FeatureNewMarkManager.FeatureKey tabCategoryAt(int position) {
		switch (tabKeys.get(position)) {
			case "tab_live_sticker":
				return FeatureNewMarkManager.storeLivesticker;
			case "tab_sticker":
				return FeatureNewMarkManager.storeStickers;
			case "tab_filter":
				return FeatureNewMarkManager.storeFilter;
			default:
				return null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EventLogger.logEvent("primary_activities_open",
				"activityName", getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// (after tablayout cooked ,in ui thread)
		toolbar.post(this::styleTabStrip);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Called by a page; one report is enough for onDestroy to log a download.
	 */
	@Override public final void onFinished() { downloaded = true; }

	@Override
	public void onPause() {
		if (null != interstitialAd)
			interstitialAd.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		EventBus.unsubscribe(configListener);
		EventLogger.logEvent("temp_enter_store_download_effects",
				"Is_Download", downloaded ? "YES" : "NO");
		super.onDestroy();
	}

	/**
	 * Reaches the tab strip and each tab's text view through declared fields; if any lookup or
	 * cast throws, the trace is printed and the tabs not yet reached keep their style.
	 */
	public void styleTabStrip() {
		TabLayout tabLayout = this.findViewById(R.id.a89);
		Class<?> tabLayoutClass = tabLayout.getClass();
		int padding = 0;
		try {
			Field fieldTabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
			fieldTabStrip.setAccessible(true);
			LinearLayout llTabStrip = (LinearLayout) fieldTabStrip.get(tabLayout);
			for (int i = 0; i < llTabStrip.getChildCount(); i++) {
				View tabView = llTabStrip.getChildAt(i);
				Field mTextView = tabView.getClass().getDeclaredField("mTextView");
				mTextView.setAccessible(true);
				TextView mTextViewObj = (TextView) mTextView.get(tabView);

				FontUtils.FontRequest request = new FontUtils.FontRequest(
						this.getString(R.string.lr));
				Typeface typeface = FontUtils.load(request, 0);
				if (typeface != null) {
					mTextViewObj.setTypeface(typeface);
				}

				// Padding is computed once from the first tab and reused for all of them: screen
				// width 1080, three tabs and text width 100 give (360 - 100) / 2 * 0.8 = 104 per
				// side.
				if (i == 0) {
					int textWidth = mTextViewObj.getWidth();
					if (textWidth == 0) {
						// Before layout the width reads 0, so an unspecified measure supplies the
						// text's natural width.
						mTextViewObj.measure(0, 0);
						textWidth = mTextViewObj.getMeasuredWidth();
					}
					// first, calculate padding in all options
					padding = (int) ((DensityUtils.screenWidth / llTabStrip.getChildCount() - textWidth) / 2 * 0.8f);
				}


				// Zero width with equal weights splits the strip evenly, and the margins then
				// shrink each tab's share around its text.
				tabView.setPadding(0, 0, 0, 0);
				// make it 1 weight to percent by calculating.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				layoutParams.leftMargin = padding;
				layoutParams.rightMargin = padding;

				tabView.setLayoutParams(layoutParams);
				tabView.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds pages from tabKeys, while titles are gathered separately in the flag's order.
	 */
	final class TabPagerAdapter extends FragmentPagerAdapter
	{
		final List<String> titles;
		Context context;
		TabPagerAdapter(FragmentManager fRegistry, Context context) {
			super(fRegistry);
			this.titles = new ArrayList<>();
			if(FlagHolder.getInstance().enabled) {
				this.titles.add(getResources().getString(R.string.alr));
			}
			this.titles.add(getResources().getString(R.string.als));
			this.titles.add(getResources().getString(R.string.alq));
			this.context = context;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BaseFilterPage page = (BaseFilterPage)super.instantiateItem(container, position);
			// Records the page whether it is newly made or restored by the fragment manager, a
			// case in which getItem is not called.
			StorePageActivity.this.fragments[position] = page;
			return page;
		}

		@Override
		public Fragment getItem(int index) {
			BaseFilterPage filterPage = null;
			int entryFrom = getIntent().getIntExtra("entry_from", 0);
			Bundle bundle = new Bundle();
			bundle.putInt("entry_from", entryFrom);
			String tabKey = tabKeys.get(index);
			if (tabKey.equals("tab_live_sticker")) {
				filterPage = new LiveStickerStorePage();
				// The default live sticker is passed on only when the intent's entry_from is 2.
				if (2 == getIntent().getIntExtra("entry_from", -1)) {
					bundle.putString("default_live_sticker", getIntent().getStringExtra("default_live_sticker"));
				}
			} else if (tabKey.equals("tab_sticker")) {
				filterPage = new StickerStoreFragment();
			} else if (tabKey.equals("tab_filter")) {
				filterPage = new FilterStorePage();
			}
			// A key outside the three known ones leaves filterPage null, so no arguments are set
			// and null is returned.
			if(null != filterPage) {
				filterPage.setArguments(bundle);
			}
			return filterPage;
		}

		@Override
		public int getCount() {
			return tabKeys.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}


}
