package com.prividex.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prividex.R;
import com.prividex.activity.AppWallType;

import java.util.ArrayList;

/**
 * <p>
 * Helper class za punjenje sadržaja grid layouta na app wall ekranu
 * </p>
 * <p>
 * Xml layout za ove elemente je <i>cms_appwall_grid_item.xml</i>
 * </p>
 */
public class AppWallGridAdapter extends BaseAdapter {
	public Context mContext;

	public ImageLoader imageLoader;
	public int targetLayoutID;
	public DisplayImageOptions options;

	/**
	 * Liste sadrzaja
	 */
	ArrayList<String> appWallListOfIconURLs;
	/**
	 * These lists are the activity's own references. Each is indexed by the same grid position,
	 * and only the icon URL list sets the count, so the others must be at least as long.
	 */
	ArrayList<String> appWallLListOfAppTitles;
	ArrayList<String> appWallLListOfAppDeveloper;
	ArrayList<String> appWallLListOfPrevoiusPrice;
	ArrayList<String> appWallLListOfCurrentPrice;
	ArrayList<Integer[]> appWallRatingsList;

	Typeface typeFace;
	public AppWallType.ScreenSize screenSize;
	int orientation;
	DisplayMetrics metrics;

	/**
	 * Konstruktor za ovu klasu
	 * @param ctx
	 * @param typeFace
	 * @param options
	 * @param metrics
	 * @param screenSize
	 * @param orientation
	 * @param imageLoader
	 * @param appWallListOfIconURLs
	 * @param appWallLListOfAppTitles
	 * @param appWallLListOfAppDeveloper
	 * @param appWallLListOfPrevoiusPrice
	 * @param appWallLListOfCurrentPrice
	 * @param appWallRatingsList
	 */
	public AppWallGridAdapter(Context ctx, Typeface typeFace,
			DisplayImageOptions options, DisplayMetrics metrics,
			AppWallType.ScreenSize screenSize, int orientation,
			ImageLoader imageLoader, ArrayList<String> appWallListOfIconURLs,
			ArrayList<String> appWallLListOfAppTitles,
			ArrayList<String> appWallLListOfAppDeveloper,
			ArrayList<String> appWallLListOfPrevoiusPrice,
			ArrayList<String> appWallLListOfCurrentPrice,
			ArrayList<Integer[]> appWallRatingsList) {
		this.typeFace = typeFace;
		mContext = ctx;
		this.options = options;
		this.imageLoader = imageLoader;
		this.orientation = orientation;
		this.metrics = metrics;
		this.screenSize = screenSize;

		this.appWallListOfIconURLs = appWallListOfIconURLs;
		this.appWallLListOfAppTitles = appWallLListOfAppTitles;
		this.appWallLListOfAppDeveloper = appWallLListOfAppDeveloper;
		this.appWallLListOfPrevoiusPrice = appWallLListOfPrevoiusPrice;
		this.appWallLListOfCurrentPrice = appWallLListOfCurrentPrice;
		this.appWallRatingsList = appWallRatingsList;
	}

	public int getCount() {
		// One cell is created per icon URL.
		return appWallListOfIconURLs.size();
	}

	public Object getItem(int position) {
		// The position itself is returned, so click handling looks data up by position in the
		// activity's lists.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View gridView = convertView;
		// inflate only when there is no view to reuse
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gridView = li.inflate(R.layout.cms_appwall_grid_item, null);
			viewHolder = new ViewHolder();
			// ------------LANDSCAPE------------
			if (orientation == AppWallType.ORIENTATION_LANDSCAPE
					&& screenSize == AppWallType.ScreenSize.ALLREST) {
				// phones and tablets in landscape
				if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
					RelativeLayout rlRight = (RelativeLayout) gridView
							.findViewById(R.id.rlRight);
					rlRight.setPadding(
							(int) convertDpToPixel(5, mContext), 0, 0, 0);

					ImageView myImageView = ((ImageView) gridView
							.findViewById(R.id.imgAppIcon));
					ViewGroup.LayoutParams layoutParams = myImageView
							.getLayoutParams();
					layoutParams.width = (int) convertDpToPixel(60, mContext);
					layoutParams.height = (int) convertDpToPixel(60, mContext);
					myImageView.setLayoutParams(layoutParams);
				} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
					RelativeLayout rlRight = (RelativeLayout) gridView
							.findViewById(R.id.rlRight);
					rlRight.setPadding(
							(int) convertDpToPixel(5, mContext), 0, 0, 0);
					ImageView myImageView = ((ImageView) gridView
							.findViewById(R.id.imgAppIcon));
					ViewGroup.LayoutParams layoutParams = myImageView
							.getLayoutParams();
					layoutParams.width = (int) convertDpToPixel(60, mContext);
					layoutParams.height = (int) convertDpToPixel(60, mContext);
					myImageView.setLayoutParams(layoutParams);
				}
			} else if (orientation == AppWallType.ORIENTATION_PORTRAIT
					&& screenSize == AppWallType.ScreenSize.ALLREST) {
				// phones and tablets in portrait
				if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
					ImageView myImageView = ((ImageView) gridView
							.findViewById(R.id.imgAppIcon));
					ViewGroup.LayoutParams layoutParams = myImageView
							.getLayoutParams();
					// 75 dp at 320 dpi is 150 px.
					layoutParams.width = (int) convertDpToPixel(75, mContext);
					layoutParams.height = (int) convertDpToPixel(75, mContext);
					myImageView.setLayoutParams(layoutParams);
				}
			} else if (orientation == AppWallType.ORIENTATION_LANDSCAPE
					&& screenSize == AppWallType.ScreenSize.XLARGE) {
				// tablets sized 8" and more
				ImageView myImageView = ((ImageView) gridView
						.findViewById(R.id.imgAppIcon));
				ViewGroup.LayoutParams layoutParams = myImageView
						.getLayoutParams();
				// Landscape XLARGE gets 150 dp icons and LARGE gets 130 dp. Portrait LARGE and
				// XLARGE keep the XML sizes.
				layoutParams.width = (int) convertDpToPixel(150, mContext);
				layoutParams.height = (int) convertDpToPixel(150, mContext);
				myImageView.setLayoutParams(layoutParams);
			} else if (orientation == AppWallType.ORIENTATION_LANDSCAPE
					&& screenSize == AppWallType.ScreenSize.LARGE) {
				ImageView myImageView = ((ImageView) gridView
						.findViewById(R.id.imgAppIcon));
				ViewGroup.LayoutParams layoutParams = myImageView
						.getLayoutParams();
				layoutParams.width = (int) convertDpToPixel(130, mContext);
				layoutParams.height = (int) convertDpToPixel(130, mContext);
				myImageView.setLayoutParams(layoutParams);
			}

			viewHolder.appIcon = (ImageView) gridView
					.findViewById(R.id.imgAppIcon);
			viewHolder.txtAppTitle = (TextView) gridView
					.findViewById(R.id.txtAppTitle);
			viewHolder.txtAppDeveloper = (TextView) gridView
					.findViewById(R.id.txtAppDeveloper);
			viewHolder.starOne = (ImageView) gridView
					.findViewById(R.id.imgStarOne);
			viewHolder.starTwo = (ImageView) gridView
					.findViewById(R.id.imgStarTwo);
			viewHolder.starThree = (ImageView) gridView
					.findViewById(R.id.imgStarThree);
			viewHolder.starFour = (ImageView) gridView
					.findViewById(R.id.imgStarFour);
			viewHolder.starFive = (ImageView) gridView
					.findViewById(R.id.imgStarFive);
			viewHolder.txtPrevoiusPrice = (TextView) gridView
					.findViewById(R.id.txtPreviousPrice);
			viewHolder.txtCurrentPrice = (TextView) gridView
					.findViewById(R.id.txtCurrentPrice);
			viewHolder.imgPreviousPrice = (ImageView) gridView
					.findViewById(R.id.imgPreviousPrice);

			gridView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) gridView.getTag();
		}
		// -- typefacing be fast
		viewHolder.txtAppTitle.setTypeface(typeFace);
		viewHolder.txtAppDeveloper.setTypeface(typeFace);
		viewHolder.txtPrevoiusPrice.setTypeface(typeFace);
		viewHolder.txtCurrentPrice.setTypeface(typeFace);

		// sakrivanje ili ne sakrivanje PrevoiusPrice ovisno da li lista sadrzi
		// podatak ili ne
		if (!appWallLListOfPrevoiusPrice.get(position).equalsIgnoreCase("")) {
			viewHolder.imgPreviousPrice.setVisibility(View.VISIBLE);
			viewHolder.txtPrevoiusPrice.setVisibility(View.VISIBLE);
			viewHolder.txtPrevoiusPrice.setText(appWallLListOfPrevoiusPrice
					.get(position));
		} else {
			viewHolder.imgPreviousPrice.setVisibility(View.INVISIBLE);
			viewHolder.txtPrevoiusPrice.setVisibility(View.INVISIBLE);
			viewHolder.txtPrevoiusPrice.setText("0.99$");
		}

		// sakrivanje PrevoiusPrice ako lista CurrentPrice ne sadrzi podatak
		if (appWallLListOfCurrentPrice.get(position).equalsIgnoreCase("")) {
			viewHolder.imgPreviousPrice.setVisibility(View.INVISIBLE);
			viewHolder.txtPrevoiusPrice.setVisibility(View.INVISIBLE);
		}

		// Loading image
		imageLoader.displayImage(appWallListOfIconURLs.get(position),
				viewHolder.appIcon, options);

		viewHolder.txtAppTitle.setText(appWallLListOfAppTitles.get(position));
		viewHolder.txtAppDeveloper.setText(appWallLListOfAppDeveloper
				.get(position));
		viewHolder.txtCurrentPrice.setText(appWallLListOfCurrentPrice
				.get(position));
		// Each ratings entry must have five elements, and getRating always builds five.
		viewHolder.starOne.setImageResource(appWallRatingsList.get(position)[0]);
		viewHolder.starTwo.setImageResource(appWallRatingsList.get(position)[1]);
		viewHolder.starThree.setImageResource(appWallRatingsList.get(position)[2]);
		viewHolder.starFour.setImageResource(appWallRatingsList.get(position)[3]);
		viewHolder.starFive.setImageResource(appWallRatingsList.get(position)[4]);

		// The animation runs on every getView call, including recycled cells during scrolling.
		// Portrait leaves the width at 1 and grows the height from 0 to 1 over 700 ms around a
		// pivot 50 px from the cell's corner.
		if (orientation == AppWallType.ORIENTATION_PORTRAIT) {
			ViewHelper.setPivotX(gridView, 50);
			ViewHelper.setPivotY(gridView, 50);
			AnimatorSet animSetXY = new AnimatorSet();
			ObjectAnimator animator = ObjectAnimator.ofFloat(gridView,
					"scaleX", 1, 1).setDuration(700);

			ObjectAnimator animatorY = ObjectAnimator.ofFloat(gridView,
					"scaleY", 0, 1).setDuration(700);
			animSetXY.playTogether(animator, animatorY);
			animSetXY.start();
		} else {
			// ----animation for grid items------
			Animation slideRight = new TranslateAnimation(
					metrics.widthPixels / 2, 0, //
					0, 0);
			slideRight.setDuration(700);
			gridView.startAnimation(slideRight);
			// ----end of animation---
		}

		return gridView;
	}

	/**
	 * This method converts dp unit to equivalent device specific value in
	 * pixels.
	 * 
	 * @param dp
	 *            A value in dp (Device independent pixels). Which we need to
	 *            convert into pixels
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent px equivalent to dp depending on
	 *         device density
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// px = dp × densityDpi / 160, so 10 dp at 320 dpi is 20 px. This uses the context's
		// metrics, not the adapter's field.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * This method converts device specific pixels to density independent
	 * pixels.
	 * 
	 * @param px
	 *            A value in px (pixels) unit. Which we need to convert into db
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent dp equivalent to px value
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// This is the inverse of convertDpToPixel, so 30 px at 480 dpi is 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * 
	 * <p>
	 * ViewHolder klasa sadrži elemente koje postavljamo u grid na app wall
	 * ekranu
	 * </p>
	 */
	public class ViewHolder {
		/**
		 * Held as the cell's tag, so recycled cells reuse these views without searching the layout
		 * again.
		 */
		public ImageView appIcon;
		public TextView txtAppTitle;
		public TextView txtAppDeveloper;
		public ImageView starOne;
		public ImageView starTwo;
		public ImageView starThree;
		public ImageView starFour;
		public ImageView starFive;
		public TextView txtPrevoiusPrice;
		public TextView txtCurrentPrice;
		public ImageView imgPreviousPrice;

	}

}
