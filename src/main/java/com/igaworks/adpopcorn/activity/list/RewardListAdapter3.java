/*
 * Feeds a ListView with reward rows: each getView reuses or creates a RewardItemView2, caches its
 * children in a ViewHolder by their fixed ids, then fills title, subtitle, play icon, thumbnail
 * and a status badge from the AdDetail at that position. The badge's text, color and border depend
 * on the item's logic type, the participation and completion flags stored under the item's key,
 * and whether it has a single pack. Theme colors and the two bordered backgrounds are built once
 * in the constructor and shared by all rows. Returned rows are remembered weakly so recycleViews
 * can release them at teardown.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.PreferenceStore;
import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.ActivityUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.AdDetail;
import com.igaworks.adpopcorn.cores.parser.ResponseParser;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter3 extends BaseAdapter {
	private Context context;
	private Initializer options;
	/**
	 * Raw list whose elements getView casts to AdDetail; null makes getCount report zero rows.
	 */
	private List rewards;
	private double density;
	private double textScale;
	private boolean useTabletLayout;
	private String rewardColorHex;
	private String rewardCheckColorHex;
	private String textColorHex;
	private GradientDrawable rewardBackground;
	private GradientDrawable rewardCheckBackground;
	/**
	 * Weak references to views returned by getView, walked by recycleViews and then set to null.
	 */
	private List viewRefs = new ArrayList();

	public RewardListAdapter3(Context context, int layoutResourceId,
			List rewards, Initializer options, boolean useTabletLayout) {
		super();

		this.context = context;
		this.rewards = rewards;
		this.options = options;
		this.useTabletLayout = useTabletLayout;

		// Each theme color falls back to a fixed ARGB hex while at its default; otherwise %08x
		// prints all eight hex digits, so an opaque color such as 0xff336699, negative as an int,
		// still becomes "#ff336699".
		if (AdPOPcornStyler.themeStyle.rewardThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			this.rewardColorHex = "#ffeb4f23";
		else
			this.rewardColorHex = "#"
					+ String.format("%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);

		if (AdPOPcornStyler.themeStyle.rewardCheckThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME)
			this.rewardCheckColorHex = "#ff007aff";
		else
			this.rewardCheckColorHex = "#"
					+ String.format("%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);

		if (AdPOPcornStyler.themeStyle.textThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			this.textColorHex = "#ff262626";
		else
			this.textColorHex = "#"
					+ String.format("%08x", AdPOPcornStyler.themeStyle.textThemeColor);

		// Both gradient stops are opaque white, so the fill is solid; only the 2 px stroke carries
		// the reward color.
		rewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.WHITE, Color.WHITE });
		rewardBackground.setShape(GradientDrawable.RECTANGLE);
		rewardBackground.setCornerRadius(5); // set all corner radius
		rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBackground.setStroke(2, Color.parseColor(this.rewardColorHex));

		rewardCheckBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.WHITE, Color.WHITE });
		rewardCheckBackground.setShape(GradientDrawable.RECTANGLE);
		rewardCheckBackground.setCornerRadius(5); // set all corner radius
		rewardCheckBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardCheckBackground.setStroke(2,
				Color.parseColor(this.rewardCheckColorHex));

		// density takes the width scale and sizes the thumbnail request; textScale takes the
		// height scale and scales every text size.
		this.density = ActivityUtils.getWidthScale();
		this.textScale = ActivityUtils.getHeightScale();
	}

	@Override
	public int getCount() {
		if (this.rewards != null) {
			return this.rewards.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdDetail itemData = (AdDetail) this.rewards.get(position);
		String imageUrl = itemData.getDescription();
		String itemName = itemData.getName();
		String itemPoint = itemData.getVideoImpression();
		int logicType = itemData.getIndex();
		// The icon URL serves as the key for both the completion record and the participateFlag
		// preference.
		String preferenceKey = itemData.getIconUrl();
		String rewardLabel = "";
		boolean hasSinglePack = false;
		boolean hasCompleted = false;

		rewardLabel = ResponseParser.getLocalizedString(
				itemData.getLocalizedData(), "RewardCondition");
		// Exactly one entry in getItems marks a single pack; null, zero or several items take the
		// multi-reward branch with multiRewardPrefix.
		if (itemData != null && itemData.getItems() != null
				&& itemData.getItems().size() == 1)
			hasSinglePack = true;

		RewardListAdapter3.ViewHolder viewHolder;
		if (convertView != null) {
			// A recycled row already carries its ViewHolder as a tag, so the id lookups below run
			// only once per created row.
			viewHolder = (RewardListAdapter3.ViewHolder) convertView.getTag();
		} else {
			viewHolder = new RewardListAdapter3.ViewHolder();
			convertView = RewardItemView2.create(this.context,
					this.useTabletLayout, true);

			// view ids are assigned in RewardItemView2
			viewHolder.contentLayout = ((LinearLayout) convertView
					.findViewById(0));
			viewHolder.thumbView = ((ImageView) convertView
					.findViewById(1));
			viewHolder.iconView = ((ImageView) convertView
					.findViewById(2));
			viewHolder.titleContainer = ((LinearLayout) convertView
					.findViewById(3));
			viewHolder.titleView = ((TextView) convertView
					.findViewById(4));
			viewHolder.subtitleView = ((TextView) convertView
					.findViewById(5));
			viewHolder.statusContainer = ((LinearLayout) convertView
					.findViewById(6));
			viewHolder.statusView = ((TextView) convertView
					.findViewById(7));
			viewHolder.checkBadgeContainer = ((LinearLayout) convertView
					.findViewById(8));
			viewHolder.rootView = convertView;
			viewHolder.position = position;
			convertView.setTag(viewHolder);
		}

		// Completed rows get a translucent grey overlay (alpha 0xb3).
		if (PreferenceStore.getInstance().isCompleted(context, preferenceKey)) {
			hasCompleted = true;
			viewHolder.checkBadgeContainer.setBackgroundColor(Color
					.parseColor("#b3d9d9d9"));
			viewHolder.checkBadgeContainer.setVisibility(View.VISIBLE);
		} else {
			hasCompleted = false;
			// Hidden explicitly because a recycled row may still show the overlay from a completed
			// item.
			viewHolder.checkBadgeContainer.setVisibility(View.GONE);
		}

		// Reset on every bind so a reused row keeps no background from its previous item.
		viewHolder.titleContainer.setBackgroundColor(0);
		viewHolder.contentLayout.setBackgroundColor(Color
				.parseColor("#ffffff"));

		TextStyler.applyStyle(viewHolder.titleView,
				itemName, 32, 0, Color
						.parseColor(this.textColorHex), null, 0, true,
				TextUtils.TruncateAt.END, true, this.textScale);

		TextStyler.applyStyle(viewHolder.subtitleView,
				rewardLabel, 24, 0, Color.parseColor("#444848"), null, 0, true,
				TextUtils.TruncateAt.END, false, this.textScale);

		// Only logic type 16 shows the play icon over the thumbnail; every other type hides it,
		// which also clears it on reused rows.
		if (logicType != 16) {
			viewHolder.iconView.setVisibility(View.GONE);
		} else {
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView
					.setImageBitmap(ResourceLoader.loadBitmap(
							this.context,
							"com/igaworks/adpopcorn/res/ic_play.png"));
		}

		boolean participated = false;

		String participatedLabel = "";
		// Types 7 and 23 show participatedText and type 25 shows alternateParticipatedText, all
		// read from the "participateFlag" preferences under preferenceKey.
		if (logicType == 7
				|| logicType == 23) {
			participated = this.context.getSharedPreferences(
					"participateFlag", Context.MODE_PRIVATE).getBoolean(
					preferenceKey, false);

			if (participated) {
				participatedLabel = this.options.participatedText;
			}
		}
		if (logicType == 25) {
			participated = this.context.getSharedPreferences(
					"participateFlag", Context.MODE_PRIVATE).getBoolean(
					preferenceKey, false);
			if (participated) {
				participatedLabel = this.options.alternateParticipatedText;
			}
		}

		// First match wins: participated and not completed shows participatedLabel in the check
		// color with the check border; an empty point value shows nothing and no border; otherwise
		// the point value is shown in the reward color with the reward border.
		if (participated && !hasCompleted) {
			TextStyler.applyStyle(viewHolder.statusView,
					" " + participatedLabel + " ", 26, 0, Color
							.parseColor(this.rewardCheckColorHex), null,
					0, false, TextUtils.TruncateAt.END, true, this.textScale);
			viewHolder.statusView
					.setBackgroundDrawable(this.rewardCheckBackground);
		} else if ((itemPoint == null) || (itemPoint.length() == 0)) {
			TextStyler.applyStyle(viewHolder.statusView, "", 24,
					0, Color.parseColor(this.rewardColorHex), null, 0, true,
					TextUtils.TruncateAt.END, true, this.textScale);

			viewHolder.statusView.setBackgroundDrawable(null);
		} else {
			if (hasSinglePack) {
				TextStyler.applyStyle(viewHolder.statusView, itemPoint, 26, 0,
						Color.parseColor(this.rewardColorHex), null, 0,
						false, TextUtils.TruncateAt.END, true, this.textScale);

				// Long values shrink the text in pixels (unit 0 is COMPLEX_UNIT_PX): 9 or more
				// chars use 20 units, exactly 8 use 24, shorter keep the styled 26; with textScale
				// 1.5, "12345678" gets 36 px.
				if ((itemPoint != null) && (itemPoint.length() >= 9))
					viewHolder.statusView
							.setTextSize(0,
									(int) ((this.textScale * 20)));
				else if ((itemPoint != null) && (itemPoint.length() > 7)) {
					viewHolder.statusView
							.setTextSize(0,
									(int) ((this.textScale * 24)));
				}
			} else {
				// The prefix is added before the length checks, so its characters count toward the
				// 8 and 9 character thresholds.
				itemPoint = this.options.multiRewardPrefix + itemPoint;

				TextStyler.applyStyle(viewHolder.statusView, itemPoint, 24, 0,
						Color.parseColor(this.rewardColorHex), null, 0,
						true, TextUtils.TruncateAt.END, true, this.textScale);

				// Same shrink rule as the single-pack case but 22 units for 8 chars, with the
				// height scale read afresh from ActivityUtils rather than from textScale.
				if ((itemPoint != null) && (itemPoint.length() >= 9))
					viewHolder.statusView
							.setTextSize(0,
									(int) ((ActivityUtils
											.getHeightScale() * 20)));
				else if ((itemPoint != null) && (itemPoint.length() > 7)) {
					viewHolder.statusView
							.setTextSize(0,
									(int) ((ActivityUtils
											.getHeightScale() * 22)));
				}
			}

			viewHolder.statusView.setBackgroundDrawable(this.rewardBackground);
		}

		viewHolder.thumbView.setTag(imageUrl);
		// The thumbnail is requested at 128 width-scaled units, matching the thumb size in
		// RewardItemView2.
		ImageLoader.loadImage(this.context,
				imageUrl, viewHolder.thumbView, (int) (128.0D * this.density),
				(int) (128.0D * this.density), null);

		// Added on every call, fresh or reused, so the list grows by one entry per bind.
		viewRefs.add(new WeakReference(convertView));
		return convertView;
	}

	public void recycleViews() {
		try {
			if (this.viewRefs != null) {
				// Any exception while recycling is swallowed and ends the walk; after a completed
				// pass viewRefs is null, so later calls do nothing.
				for (WeakReference wrView : (List<WeakReference>) this.viewRefs) {
					RecycleUtils.recursiveRecycle((View) wrView.get());
				}
				this.viewRefs.clear();
				this.viewRefs = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Holds a row's child views, found once by id and stored as the row's tag; position is set
	 * only when the row is created.
	 */
	public class ViewHolder {
		public View rootView;
		public ImageView thumbView;
		public ImageView iconView;
		public TextView titleView;
		public TextView subtitleView;
		public TextView statusView;
		public int position;
		public LinearLayout statusContainer;
		public LinearLayout contentLayout;
		public LinearLayout titleContainer;
		public LinearLayout checkBadgeContainer;

		public ViewHolder() {
		}
	}
}
