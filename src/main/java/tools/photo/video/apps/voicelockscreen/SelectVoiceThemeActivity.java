/*
 * Shows six lock-screen backgrounds in a grid. Tapping one opens a confirmation dialog, and
 * confirming maps the tapped position to a theme name, saves it under the "lockbg" preference and
 * finishes the activity. Alongside this it drives three interstitials: a Facebook ad loaded in
 * onCreate and shown from its load callback, an AdMob ad loaded in onCreate and shown after a back
 * press, and a publisher ad loaded after a theme is confirmed and shown from its load callback.
 * The field pos carries the tapped position from onItemClick to the dialog's yes handler.
 */
package tools.photo.video.apps.voicelockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import tools.photo.video.apps.voicelockscreen.lock.utils.Utility;
import tools.photo.video.apps.voicelockscreen.splashexit.pubads.PublisherInterstitial;

public class SelectVoiceThemeActivity extends Activity implements
		AdapterView.OnItemClickListener, InterstitialAdListener {

	private GridView gallery;
	/**
	 * The order of this array sets the theme chosen for each grid position in showThemeDialog.
	 */
	private int[] appsBg = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
			R.drawable.bg4, R.drawable.bg5, R.drawable.bg6 };
	private GalleryAdapter galleryAdapter;
	String lockBg;
	Bundle chooseThemeBundle = new Bundle();
	int currSelection;
	private InterstitialAd fbInterstitialAd;
	private PublisherInterstitial pubAdInterstitial;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
	/**
	 * Position of the last tapped grid cell. The yes handler reads this field when it is clicked,
	 * so it always uses the most recent tap.
	 */
	private int pos;
	/**
	 * Starts as "default" and is overwritten each time a theme is confirmed.
	 */
	String strTheme = "default";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectvoicetheme_activity);
		// The AdMob field must be assigned before loadAdmobAd runs, because that method
		// dereferences it. bindView must likewise run before init and addListener, which both use
		// gallery.
		mInterstitialAdMob = createAdmobFullAd();
		loadAdmobAd();
		showFbFullAd();
		initPubAdInterstitial();
		bindView();
		init();
		addListener();
	}

	private void bindView() {
		gallery = (GridView) findViewById(R.id.gallery);
	}

	/**
	 * Stores the cell's ImageView in the view's tag, so a recycled cell skips findViewById.
	 */
	static class ViewHolder {
		public ImageView imageView;
	}

	/**
	 * Backs the grid with appsBg: the count is its length, each item is a drawable id, and each
	 * item id is the position itself.
	 */
	private class GalleryAdapter extends BaseAdapter {

		@SuppressWarnings("unused")
		public GalleryAdapter(Context context) {
		}

		@Override
		public int getCount() {

			return appsBg.length;
		}

		@Override
		public Object getItem(int position) {
			return appsBg[position];
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new cell is inflated only when there is no recycled view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.gallery_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imgGalleryItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image is set on every call, because a recycled cell may still show another
			// position's drawable.
			holder.imageView.setImageResource(appsBg[position]);
			return convertView;
		}
	}

	private void init() {

		Utility.setHeaderFont(SelectVoiceThemeActivity.this,
				R.id.tvHeaderForSetting);
		// Falls back to the literal string "null" when the preference has never been saved.
		lockBg = EPreferences.getInstance(SelectVoiceThemeActivity.this)
				.getPreferencesStr("lockbg", "null");

		galleryAdapter = new GalleryAdapter(SelectVoiceThemeActivity.this);
		gallery.setAdapter(galleryAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only asks the grid to redraw its cells; appsBg itself is unchanged.
		galleryAdapter.notifyDataSetChanged();
		this.pos = position;
		showThemeDialog();
	}

	private void showThemeDialog() {
		final Dialog dialog = new Dialog(SelectVoiceThemeActivity.this,
				R.style.dialog);
		// requestFeature has to come before setContentView, because Android rejects window
		// features requested after content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);

		dialog.show();
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
		tv_title.setText(getString(R.string.theme_title));
		tv_message.setText(getString(R.string.theme_message));
		TextView yes = (Button) dialog.findViewById(R.id.btn_yes);
		TextView no = (Button) dialog.findViewById(R.id.btn_no);
		Utility.setHeaderFont(SelectVoiceThemeActivity.this, tv_title);
		Utility.setFont(SelectVoiceThemeActivity.this, tv_message);
		Utility.setFont(SelectVoiceThemeActivity.this, yes);
		Utility.setFont(SelectVoiceThemeActivity.this, no);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps grid position to a theme name in appsBg order; for example, tapping the
				// third cell (pos 2) stores "bgmaroon".
				if (pos == 0) {
					strTheme = "bggreen";
				} else if (pos == 1) {
					strTheme = "bgblue";
				} else if (pos == 2) {
					strTheme = "bgmaroon";
				} else if (pos == 3) {
					strTheme = "bgskyblue";
				} else if (pos == 4) {
					strTheme = "bgpurple";
				} else if (pos == 5) {
					strTheme = "bggray";
				} else {
					strTheme = "default";
				}
				chooseThemeBundle.putString("str", strTheme);
				EPreferences.getInstance(SelectVoiceThemeActivity.this)
						.setPreferencesStr("lockbg", strTheme);
				dialog.dismiss();
				// The activity is finished first, and the publisher ad then only starts loading.
				// It is displayed later from onPubAdLoad.
				finish();
				showPubInterstitial();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity, and the AdMob ad appears only if it had already loaded by
		// then.
		super.onBackPressed();
		showAdmobInterstitial();
	}

	private void initPubAdInterstitial() {
		pubAdInterstitial = new PublisherInterstitial(
				SelectVoiceThemeActivity.this);
		pubAdInterstitial
				.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {

					@Override
					public void onPubAdClosed() {

						super.onPubAdClosed();
					}

					@Override
					public void onPubAdFailedToLoad(String errorMsg) {
						super.onPubAdFailedToLoad(errorMsg);
						Log.e("error", " " + errorMsg);
					}

					@Override
					public void onPubAdLoad() {

						super.onPubAdLoad();
						Log.e("adload finish", " ");
						// The publisher ad is shown as soon as it loads, so loadPubAd alone leads
						// to a display.
						pubAdInterstitial.showPubAds();
					}

				});
	}

	private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
		com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(
				this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				// Reloading on close keeps a fresh ad ready for the next back press.
				loadAdmobAd();
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdOpened() {
			}
		});

		return mInterstitialAd;
	}

	private void loadAdmobAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAdMob.loadAd(adRequest);
	}

	private void showAdmobInterstitial() {
		// Never waits for a load: if the ad is not ready, nothing is shown.
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();
		}
	}

	private void showPubInterstitial() {
		// Loads only when no ad is loaded yet. If one is already loaded, this call shows nothing,
		// since display happens only in onPubAdLoad.
		if (pubAdInterstitial != null && !pubAdInterstitial.isAdLoaded()) {
			Log.e("adload start", " ");
			pubAdInterstitial.loadPubAd();
		}
	}

	private void showFbFullAd() {
		fbInterstitialAd = new InterstitialAd(SelectVoiceThemeActivity.this,
				getString(R.string.fb_interstitial));
		// This activity is the listener, so the ad reaches onAdLoaded below and is shown there.
		fbInterstitialAd.setAdListener(this);
		fbInterstitialAd.loadAd();
	}

	@Override
	public void onError(Ad ad, AdError error) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
		if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
			return;
		}
		fbInterstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	public void addListener() {
		gallery.setOnItemClickListener(this);
		gallery.setSelection(0);
		// The transparent selector hides the highlight normally drawn on the pressed or selected
		// cell.
		gallery.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
}
