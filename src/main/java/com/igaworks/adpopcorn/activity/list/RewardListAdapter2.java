/*
 * Binds each CampaignInfo in a list to a row view built by PremiumRewardItemView, showing its
 * title, icon, point texts and two groups of up to six reward slots. The constructor resolves the
 * theme colours and builds drawables and bitmaps once, and getView reuses them for every row.
 * getView creates a view and ViewHolder only when no recycled view is passed in. Each binding
 * first resets slot backgrounds, animations, badges and icons, then applies state on top in a
 * fixed order: pulse on the in-progress slot, then completed slots, then closed or finished
 * handling, and last a slash pattern on slots with no reward. The labels object supplies every
 * fixed text and format string, and the list given to the constructor or setItems is read by
 * position at bind time.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.ActivityUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.CampaignInfo;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows each render one CampaignInfo from items. Apart from items and viewRefs,
 * its fields are set only in the constructor and are only read after that.
 */
public class RewardListAdapter2 extends BaseAdapter {
	/**
	 * Raw list that getView reads by position and casts to CampaignInfo, so every element must be
	 * a CampaignInfo. A null list is allowed and makes getCount return 0.
	 */
	private List items;
	private Context context;
	/**
	 * Passed to PremiumRewardItemView.create for each row view that getView creates.
	 */
	private boolean compactLayout;
	/**
	 * Source of every fixed label, overlay text and format string the rows show.
	 */
	private Initializer labels;
	/**
	 * One listener shared by all rows and set on each row's first reward container. The row
	 * position travels in that container's tag.
	 */
	private View.OnClickListener itemClickListener;

	/**
	 * Screen density from ActivityUtils. It multiplies pixel sizes such as stroke widths and the
	 * thumbnail request size.
	 */
	private double density;
	/**
	 * Scale from ActivityUtils. It is passed to every TextStyler call and also sizes the info text
	 * padding.
	 */
	private double scale;

	/**
	 * Theme colours kept as #AARRGGBB strings so they can go straight into Color.parseColor.
	 * rewardThemeHex colours the action text border, rewardCheckThemeHex colours checkBorder, and
	 * textThemeHex colours the title.
	 */
	private String rewardThemeHex;
	private String rewardCheckThemeHex;
	private String textThemeHex;

	/**
	 * Built once in the constructor. getView and animateSlot set these same instances on views in
	 * many rows rather than making new ones per binding.
	 */
	private GradientDrawable rewardBorder;
	private GradientDrawable checkBorder;
	private GradientDrawable grayBorder;
	private GradientDrawable whiteOverlay;
	private GradientDrawable activeBackground;
	private GradientDrawable inactiveBackground;
	/**
	 * Loaded through ResourceLoader at construction. premiumPaymentIcon02 marks completed group 1
	 * slots, premiumPaymentIcon01 marks completed group 2 slots, and premiumNonPaymentIcon marks
	 * closed or finished slots that were not completed.
	 */
	private Bitmap premiumPaymentIcon02;
	private Bitmap premiumPaymentIcon01;
	private Bitmap premiumNonPaymentIcon;
	/**
	 * slashBitmap is the source of slashDrawable's tiled pattern, which is set on slot backgrounds
	 * that have no reward text.
	 */
	private Bitmap slashBitmap;
	private ShapeDrawable slashDrawable;
	/**
	 * Filled only by getView, with one entry for each row view it creates.
	 */
	private List viewRefs = new ArrayList();

	/**
	 * Stores the inputs, reads density and scale, turns the three theme colours into hex strings,
	 * then builds drawables and loads bitmaps. All of this runs once. getView reads only the
	 * stored results, so a theme colour changed after construction does not reach rows bound by
	 * this adapter.
	 */
	@SuppressWarnings("unchecked")
	public RewardListAdapter2(Context context, int pointUnitSeq, List items, Initializer labels, boolean compactLayout, View.OnClickListener itemClickListener) {
		this.context = context;
		this.items = items;
		this.labels = labels;
		this.compactLayout = compactLayout;
		this.itemClickListener = itemClickListener;
		this.density = ActivityUtils.getDensity();
		this.scale = ActivityUtils.getScale();
		// A theme still holding its default reward colour gets a fixed hex string. Any other
		// colour is formatted with %08x, which always prints eight hex digits, alpha included. For
		// example, 0x00123456 becomes #00123456, and the negative int 0x80ff0000 prints in its
		// unsigned form as #80ff0000.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			this.rewardThemeHex = "#ffeb4f23";
		else
			this.rewardThemeHex = ("#" + String.format("%08x", AdPOPcornStyler.themeStyle.rewardThemeColor));
		// Same default-or-format rule, applied to the check colour.
		if (AdPOPcornStyler.themeStyle.rewardCheckThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME)
			this.rewardCheckThemeHex = "#ff007aff";
		else
			this.rewardCheckThemeHex = ("#" + String.format("%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor));
		// Same default-or-format rule, applied to the text colour used for titles.
		if (AdPOPcornStyler.themeStyle.textThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			this.textThemeHex = "#ff262626";
		else
			this.textThemeHex = ("#" + String.format("%08x", AdPOPcornStyler.themeStyle.textThemeColor));
		// All three borders share the same shape (a rectangle) and radius (5 px), and use a 2
		// px stroke. Only the stroke colour differs.
		this.rewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		this.rewardBorder.setShape(GradientDrawable.RECTANGLE);
		this.rewardBorder.setCornerRadius(5.0F);
		this.rewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.rewardBorder.setStroke(2, Color.parseColor(this.rewardThemeHex));
		this.checkBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		this.checkBorder.setShape(GradientDrawable.RECTANGLE);
		this.checkBorder.setCornerRadius(5.0F);
		this.checkBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.checkBorder.setStroke(2, Color.parseColor(this.rewardCheckThemeHex));
		this.grayBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		this.grayBorder.setShape(GradientDrawable.RECTANGLE);
		this.grayBorder.setCornerRadius(5.0F);
		this.grayBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.grayBorder.setStroke(2, Color.parseColor("#cdcdcd"));
		// Background placed behind infoText whenever the info box is shown. It has a 30 px corner
		// radius and a 10 px stroke parsed from #ffffff.
		this.whiteOverlay = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 16777215, 16777215 });
		this.whiteOverlay.setShape(GradientDrawable.RECTANGLE);
		this.whiteOverlay.setCornerRadius(30.0F);
		this.whiteOverlay.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.whiteOverlay.setStroke(10, Color.parseColor("#ffffff"));
		// Background for the pulsing in-progress slot of group 1. The stroke width is 3 times
		// density, truncated to int, so density 1.5 gives 4 px (4.5 truncated) and density 2.0
		// gives 6 px.
		this.activeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 1715047907, 1715047907 });
		this.activeBackground.setShape(GradientDrawable.RECTANGLE);
		this.activeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.activeBackground.setStroke((int) (3.0D * this.density), Color.parseColor("#086fd7"));
		// Group 2 counterpart of activeBackground, with the same density-scaled stroke width and
		// its own stroke colour.
		this.inactiveBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 1714006653, 1714006653 });
		this.inactiveBackground.setShape(GradientDrawable.RECTANGLE);
		this.inactiveBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.inactiveBackground.setStroke((int) (3.0D * this.density), Color.parseColor("#1f8360"));
		// Each bitmap is read once from a classpath-style resource path, and the same Bitmap
		// object is set on icons in every row.
		this.premiumPaymentIcon02 = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_premium_payment_02.png");
		this.premiumPaymentIcon01 = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_premium_payment_01.png");
		this.premiumNonPaymentIcon = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_premium_non_payment.png");
		this.slashBitmap = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/img_slash_black.png");
		this.slashDrawable = new ShapeDrawable();
		// Without a loaded image the shader step is skipped. slashDrawable still exists and is
		// still set on empty slots, just without the tiled pattern.
		if (slashBitmap != null) {
			// REPEAT on both axes tiles the image over the whole slot background, whatever its
			// size.
			BitmapShader slashShader = new BitmapShader(slashBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			slashDrawable.getPaint().setShader(slashShader);
		}
	}

	/**
	 * Replaces the list reference only. The caller must call notifyDataSetChanged afterwards for
	 * the list view to pick up the new count and rebind its rows.
	 */
	@SuppressWarnings("unchecked")
	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Starts a pulse on one slot background. isCompleted true targets the group 1 backgrounds with
	 * activeBackground, and false targets group 2 with inactiveBackground. slotNo runs from 1 to
	 * 6, and any other value matches no case and changes nothing. getView passes the completed
	 * count plus one, so with 2 completed the third slot pulses, and with 6 completed the call
	 * does nothing.
	 */
	private void animateSlot(boolean isCompleted, RewardListAdapter2.ViewHolder holder, int slotNo) {
		// A new animation is built on each call. It fades alpha from 1.0 to 0.6 over 500 ms, and
		// with REVERSE and INFINITE repeat it fades back again. One full cycle therefore takes
		// 1000 ms, and the pulse runs until clearAnimation is called on that view.
		Animation pulse = new AlphaAnimation(1.0F, 0.6F);
		pulse.setDuration(500L);
		pulse.setInterpolator(new LinearInterpolator());
		pulse.setRepeatCount(Animation.INFINITE);
		pulse.setRepeatMode(Animation.REVERSE);

		if (!isCompleted)
			switch (slotNo) {
			case 1:
				holder.group2Slot1Background.setBackgroundDrawable(this.inactiveBackground);
				holder.group2Slot1Background.startAnimation(pulse);
				break;
			case 2:
				holder.group2Slot2Background.setBackgroundDrawable(this.inactiveBackground);
				holder.group2Slot2Background.startAnimation(pulse);
				break;
			case 3:
				holder.group2Slot3Background.setBackgroundDrawable(this.inactiveBackground);
				holder.group2Slot3Background.startAnimation(pulse);
				break;
			case 4:
				holder.group2Slot4Background.setBackgroundDrawable(this.inactiveBackground);
				holder.group2Slot4Background.startAnimation(pulse);
				break;
			case 5:
				holder.group2Slot5Background.setBackgroundDrawable(this.inactiveBackground);
				holder.group2Slot5Background.startAnimation(pulse);
				break;
			case 6:
				holder.group2Slot6Background.setBackgroundDrawable(this.inactiveBackground);
				holder.group2Slot6Background.startAnimation(pulse);
			}
		else
			switch (slotNo) {
			case 1:
				holder.group1Slot1Background.setBackgroundDrawable(this.activeBackground);
				holder.group1Slot1Background.startAnimation(pulse);
				break;
			case 2:
				holder.group1Slot2Background.setBackgroundDrawable(this.activeBackground);
				holder.group1Slot2Background.startAnimation(pulse);
				break;
			case 3:
				holder.group1Slot3Background.setBackgroundDrawable(this.activeBackground);
				holder.group1Slot3Background.startAnimation(pulse);
				break;
			case 4:
				holder.group1Slot4Background.setBackgroundDrawable(this.activeBackground);
				holder.group1Slot4Background.startAnimation(pulse);
				break;
			case 5:
				holder.group1Slot5Background.setBackgroundDrawable(this.activeBackground);
				holder.group1Slot5Background.startAnimation(pulse);
				break;
			case 6:
				holder.group1Slot6Background.setBackgroundDrawable(this.activeBackground);
				holder.group1Slot6Background.startAnimation(pulse);
			}
	}

	@Override
	@SuppressWarnings("unchecked")
	public int getCount() {
		if (items != null)
			return items.size();
		return 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object getItem(int position) {
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		RewardListAdapter2.ViewHolder holder = null;
		// The cast requires CampaignInfo elements, and a position past the end of items throws.
		CampaignInfo info = (CampaignInfo) this.items.get(position);

		// A recycled view already carries its ViewHolder as its tag, set when the view was created
		// below, so no child lookups are repeated.
		if (convertView != null) {
			holder = (RewardListAdapter2.ViewHolder) convertView.getTag();
			itemView = convertView;
		} else {
			// compactLayout is passed to PremiumRewardItemView.create only when a view is first
			// created. A recycled view keeps the layout it was built with.
			itemView = PremiumRewardItemView.create(this.context, this.compactLayout);
			holder = new RewardListAdapter2.ViewHolder(itemView);
			// This tag is what lets the recycled branch above find the holder again on later
			// bindings.
			itemView.setTag(holder);
		}

		String iconUrl = info.getIconUrl();
		String campaignName = info.getTitle();

		String pointUnitName = info.getPointUnitName();
		String pointUnit = info.getPointUnit();

		// The condition counts decide whether a group's rewards are parsed and whether its
		// container is shown. The completed counts decide how many leading slots are drawn as done
		// and which slot pulses.
		int group1CompletionConditionCnt = info.getGroup1ConditionCount();
		int group2CompletionConditionCnt = info.getGroup2ConditionCount();

		int group1CompletedCnt = info.getGroup1CompletedCount();
		int group2CompletedCnt = info.getGroup2CompletedCount();

		// Group 1 slot texts, filled from the comma-separated reward string. A slot with no
		// matching token stays empty and later gets the slash background.
		String reward1 = "";
		String reward2 = "";
		String reward3 = "";
		String reward4 = "";
		String reward5 = "";
		String reward6 = "";
		// reward of the first not yet completed slot, empty when none is left
		String nextGroup1Reward = "";

		boolean hasGroup1 = false;

		// Group 2 counterparts of reward1 to reward6 and nextGroup1Reward, filled the same way
		// from the group 2 reward string.
		String reward7 = "";
		String reward8 = "";
		String reward9 = "";
		String reward10 = "";
		String reward11 = "";
		String reward12 = "";
		String nextGroup2Reward = "";

		// Key under which the participation flag for type 19 campaigns is read further down.
		String campaignKey = info.getCampaignKey();
		// Either of these may be null or empty. Both are turned into display strings before they
		// are shown.
		String extraPointStr = info.getExtraPointText();
		String extraPoint = info.getExtraPoint();

		boolean hasGroup2 = false;

		// A completed campaign gets the dimmed info box with the completed overlay text. A pending
		// campaign gets the same box only when neither group is in progress and neither has any
		// completion, and it uses larger padding. Every other case hides the box, which also
		// clears a box left visible by the row this view showed before. Visibility 0 is
		// View.VISIBLE and 8 is View.GONE.
		if (info.isCompleted()) {
			holder.infoBox.setVisibility(0);
			holder.infoBox.setBackgroundColor(Color.parseColor("#99000000"));
			TextStyler.setText(holder.infoText, this.labels.completedOverlayText, 40, 0, Color.parseColor("#ffffff"), null, 0, false, TextUtils.TruncateAt.END, false, this.scale);
			holder.infoText.setBackgroundDrawable(this.whiteOverlay);
			// Padding is 30 times scale, truncated, so scale 1.5 gives 45 px above and below the
			// text.
			holder.infoText.setPadding(0, (int) (30.0D * this.scale), 0, (int) (30.0D * this.scale));
		} else if (!info.isCompleted() && info.isPending()) {
			if ((!info.isGroup1InProgress()) && (info.getGroup1CompletedCount() == 0) && (!info.isGroup2InProgress()) && (info.getGroup2CompletedCount() == 0)) {
				holder.infoBox.setVisibility(0);
				holder.infoBox.setBackgroundColor(Color.parseColor("#99000000"));
				TextStyler.setText(holder.infoText, this.labels.completedOverlayText, 40, 0, Color.parseColor("#ffffff"), null, 0, false, TextUtils.TruncateAt.END, false, this.scale);
				holder.infoText.setBackgroundDrawable(this.whiteOverlay);
				// The pending case uses 40 times scale instead, for example 60 px at scale 1.5.
				holder.infoText.setPadding(0, (int) (40.0D * this.scale), 0, (int) (40.0D * this.scale));
			} else {
				// A pending row that has any progress, or a group in progress, shows no overlay.
				holder.infoBox.setVisibility(8);
			}
		} else {
			holder.infoBox.setVisibility(8);
		}

		// Clears every slot background and animation before any state is applied. Without this, a
		// recycled view would keep the previous campaign's pulse, tint or slash on slots that this
		// campaign leaves untouched.
		holder.group1Slot1Background.setBackgroundDrawable(null);
		holder.group1Slot1Background.clearAnimation();
		holder.group1Slot2Background.setBackgroundDrawable(null);
		holder.group1Slot2Background.clearAnimation();
		holder.group1Slot3Background.setBackgroundDrawable(null);
		holder.group1Slot3Background.clearAnimation();
		holder.group1Slot4Background.setBackgroundDrawable(null);
		holder.group1Slot4Background.clearAnimation();
		holder.group1Slot5Background.setBackgroundDrawable(null);
		holder.group1Slot5Background.clearAnimation();
		holder.group1Slot6Background.setBackgroundDrawable(null);
		holder.group1Slot6Background.clearAnimation();
		holder.group2Slot1Background.setBackgroundDrawable(null);
		holder.group2Slot1Background.clearAnimation();
		holder.group2Slot2Background.setBackgroundDrawable(null);
		holder.group2Slot2Background.clearAnimation();
		holder.group2Slot3Background.setBackgroundDrawable(null);
		holder.group2Slot3Background.clearAnimation();
		holder.group2Slot4Background.setBackgroundDrawable(null);
		holder.group2Slot4Background.clearAnimation();
		holder.group2Slot5Background.setBackgroundDrawable(null);
		holder.group2Slot5Background.clearAnimation();
		holder.group2Slot6Background.setBackgroundDrawable(null);
		holder.group2Slot6Background.clearAnimation();

		// The slot after the last completed one pulses while its group is in progress. Group 1
		// uses the true branch of animateSlot and group 2 the false branch. A completed count of 6
		// gives slot 7, which animateSlot ignores.
		if (info.isGroup1InProgress()) {
			animateSlot(true, holder, group1CompletedCnt + 1);
		}
		if (info.isGroup2InProgress()) {
			animateSlot(false, holder, group2CompletedCnt + 1);
		}

		// Splits the group 1 reward string on commas into at most six slot texts, and the switch
		// skips tokens past the sixth. The string must not be null when the condition count is
		// positive, since split is called on it directly. An empty string splits into one empty
		// token, so reward1 stays empty.
		if (group1CompletionConditionCnt > 0) {
			String[] tokens = info.getGroup1Rewards().split(",");
			for (int i = 0; i < tokens.length; i++) {
				switch (i) {
				case 0:
					reward1 = tokens[i];
					break;
				case 1:
					reward2 = tokens[i];
					break;
				case 2:
					reward3 = tokens[i];
					break;
				case 3:
					reward4 = tokens[i];
					break;
				case 4:
					reward5 = tokens[i];
					break;
				case 5:
					reward6 = tokens[i];
				}

				// Picks the reward of the next slot to complete. A closed group, or a completed
				// count equal to the token count, gives an empty value; otherwise the token at the
				// completed count is used. For example, "10,20,30" with 1 completed gives "20",
				// and with 3 completed it gives empty. A count above the token count matches
				// neither branch and leaves the value empty. Every pass of the loop computes the
				// same result.
				if (info.isGroup1Closed() || (group1CompletedCnt == tokens.length)) {
					nextGroup1Reward = "";
				} else if (tokens.length > group1CompletedCnt) {
					nextGroup1Reward = tokens[group1CompletedCnt];
				}

			}

			// Set only when the condition count is positive. It decides the container's visibility
			// at the end of getView.
			hasGroup1 = true;
		}

		// Same parsing for group 2, filling reward7 to reward12 and nextGroup2Reward, with the
		// same six-token limit and empty-string behaviour.
		if (group2CompletionConditionCnt > 0) {
			String[] tokens = info.getGroup2Rewards().split(",");
			for (int i = 0; i < tokens.length; i++) {
				switch (i) {
				case 0:
					reward7 = tokens[i];
					break;
				case 1:
					reward8 = tokens[i];
					break;
				case 2:
					reward9 = tokens[i];
					break;
				case 3:
					reward10 = tokens[i];
					break;
				case 4:
					reward11 = tokens[i];
					break;
				case 5:
					reward12 = tokens[i];
				}

				if (info.isGroup2Closed() || (group2CompletedCnt == tokens.length)) {
					nextGroup2Reward = "";
				} else if (tokens.length > group2CompletedCnt) {
					nextGroup2Reward = tokens[group2CompletedCnt];
				}
			}
			hasGroup2 = true;
		}

		// Colour 0 is fully transparent, so any background left on the badge container from an
		// earlier binding is removed.
		holder.badgeContainer.setBackgroundColor(0);

		holder.rewardRow1Container.setBackgroundColor(Color.parseColor("#ffffff"));
		// Tags the container with its row position so the shared listener can tell which row was
		// tapped. Re-tagging on every binding keeps a recycled container pointing at the row it
		// now shows.
		holder.rewardRow1Container.setTag(Integer.valueOf(position));
		holder.rewardRow1Container.setOnClickListener(this.itemClickListener);

		// The thumbnail's tag is set to the URL requested by this binding before the load starts.
		holder.thumbnail.setTag(iconUrl);
		// Requests a square image 128 times density pixels on a side, truncated, for example 256
		// by 256 at density 2.0.
		ImageLoader.load(this.context, iconUrl, holder.thumbnail, (int) (128.0D * this.density), (int) (128.0D * this.density), null);

		TextStyler.setText(holder.titleText, campaignName, 32, 0, Color.parseColor(this.textThemeHex), null, 0, true, TextUtils.TruncateAt.END, true, this.scale);
		// Formats rewardFormat with the reward followed directly by the point unit. For example,
		// reward 100 and unit "P" put "100P" into the format's placeholder.
		TextStyler.setText(holder.subtitleText, String.format(this.labels.rewardFormat, new StringBuilder().append(info.getReward()).append(pointUnit).toString()), 24, 0, Color.parseColor("#444848"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		// Joins the prefix label, unit name, unit and suffix label with no separators between
		// them.
		TextStyler.setText(holder.pointsText, new StringBuilder().append(this.labels.pointsPrefix).append(pointUnitName).append(pointUnit).append(this.labels.pointsSuffix).toString(), 24, 0, Color.parseColor("#eb4f23"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		// A completed row shows the earned amount with its unit. Otherwise, type 19 campaigns
		// choose between two labels by a stored flag, and every other type shows actionLabel.
		if (info.isCompleted()) {
			TextStyler.setText(holder.actionText, new StringBuilder().append(info.getReward()).append(pointUnit).toString(), 24, 0, Color.parseColor("#eb4f23"), null, 0, true, TextUtils.TruncateAt.END, true, this.scale);
		} else {
			if (info.getCampaignType() != 19) {
				TextStyler.setText(holder.actionText, this.labels.actionLabel, 24, 0, Color.parseColor("#eb4f23"), null, 0, true, TextUtils.TruncateAt.END, true, this.scale);
			} else {
				// Flags live in the private preferences file participateFlag, keyed by campaign
				// key. A missing key reads as false, which shows participateLabel. Mode 0 is
				// Context.MODE_PRIVATE.
				SharedPreferences participateFlags = this.context.getSharedPreferences("participateFlag", 0);
				if (!participateFlags.getBoolean(campaignKey, false))
					TextStyler.setText(holder.actionText, this.labels.participateLabel, 24, 0, Color.parseColor("#eb4f23"), null, 0, true, TextUtils.TruncateAt.END, true, this.scale);
				else {
					TextStyler.setText(holder.actionText, this.labels.participatedLabel, 24, 0, Color.parseColor("#eb4f23"), null, 0, true, TextUtils.TruncateAt.END, true, this.scale);
				}
			}
		}
		// rewardBorder goes behind the action text in every case, whichever label was chosen
		// above.
		holder.actionText.setBackgroundDrawable(this.rewardBorder);

		TextStyler.setText(holder.descriptionText, this.labels.descriptionLabel, 26, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, true, this.scale);
		// The point unit in parentheses appears three times: after the description label, the
		// price label and the second price label.
		TextStyler.setText(holder.bracketText1, new StringBuilder().append("(").append(pointUnit).append(")").toString(), 22, 0, Color.parseColor("#666666"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.pointsLabel, this.labels.pointsLabel, 24, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		// A missing or empty extra point text shows as "0", and any other value gets a leading
		// plus sign, so "500" becomes "+500".
		if ((extraPointStr == null) || (extraPointStr.length() == 0))
			extraPointStr = "0";
		else {
			extraPointStr = "+" + extraPointStr;
		}

		// extraPoint gets the same "0" fallback but no sign.
		if ((extraPoint == null) || (extraPoint.length() == 0))
			extraPoint = "0";
		TextStyler.setText(holder.bonusValue, extraPointStr, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.bonusLabel, this.labels.bonusLabel, 24, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		TextStyler.setText(holder.bonusPoints, extraPoint, 30, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		TextStyler.setText(holder.priceText, this.labels.priceLabel, 26, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, true, this.scale);
		TextStyler.setText(holder.bracketText2, new StringBuilder().append("(").append(pointUnit).append(")").toString(), 22, 0, Color.parseColor("#666666"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.priceText2, this.labels.priceLabel2, 26, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, true, this.scale);
		TextStyler.setText(holder.bracketText3, new StringBuilder().append("(").append(pointUnit).append(")").toString(), 22, 0, Color.parseColor("#666666"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		// itemCountFormat receives one Integer argument. String.format throws if the format's
		// placeholders cannot take a single integer.
		String itemCntStr = String.format(this.labels.itemCountFormat, Integer.valueOf(info.getItemCount()));
		TextStyler.setText(holder.countText, itemCntStr, 22, 0, Color.parseColor("#5e656f"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.countLabel, this.labels.countLabel, 22, 0, Color.parseColor("#5e656f"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.countWarning, this.labels.countWarning, 22, 0, Color.parseColor("#d11817"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		// Slot names come from labels and are the same for every row. Only their colour changes
		// with slot state below.
		TextStyler.setText(holder.slotName1, this.labels.slotLabel1, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.slotName2, this.labels.slotLabel2, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.slotName3, this.labels.slotLabel3, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.slotName4, this.labels.slotLabel4, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.slotName5, this.labels.slotLabel5, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.slotName6, this.labels.slotLabel6, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		// A slot with a reward shows it as badge text. A slot without one still goes through
		// TextStyler with an empty string, so every badge is restyled on each binding.
		if ((reward1 != null) && (reward1.length() > 0)) {
			TextStyler.setText(holder.slotBadge1, reward1, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.slotBadge1, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward2 != null) && (reward2.length() > 0)) {
			TextStyler.setText(holder.slotBadge2, reward2, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.slotBadge2, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward3 != null) && (reward3.length() > 0)) {
			TextStyler.setText(holder.slotBadge3, reward3, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.slotBadge3, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward4 != null) && (reward4.length() > 0)) {
			TextStyler.setText(holder.slotBadge4, reward4, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.slotBadge4, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward5 != null) && (reward5.length() > 0)) {
			TextStyler.setText(holder.slotBadge5, reward5, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.slotBadge5, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward6 != null) && (reward6.length() > 0)) {
			TextStyler.setText(holder.slotBadge6, reward6, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.slotBadge6, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}

		// Default state for every group 1 slot is badge shown and icon hidden. The blocks below
		// only move slots away from this, so a recycled view starts each binding from the same
		// point.
		holder.slotBadge1.setVisibility(0);
		holder.slotIcon1.setVisibility(8);
		holder.slotBadge2.setVisibility(0);
		holder.slotIcon2.setVisibility(8);
		holder.slotBadge3.setVisibility(0);
		holder.slotIcon3.setVisibility(8);
		holder.slotBadge4.setVisibility(0);
		holder.slotIcon4.setVisibility(8);
		holder.slotBadge5.setVisibility(0);
		holder.slotIcon5.setVisibility(8);
		holder.slotBadge6.setVisibility(0);
		holder.slotIcon6.setVisibility(8);

		// Gives each hidden icon an image that matches the group's closed state. Each later block
		// that makes an icon visible sets its image again.
		if (!info.isGroup1Closed()) {
			holder.slotIcon1.setImageBitmap(this.premiumPaymentIcon02);
			holder.slotIcon2.setImageBitmap(this.premiumPaymentIcon02);
			holder.slotIcon3.setImageBitmap(this.premiumPaymentIcon02);
			holder.slotIcon4.setImageBitmap(this.premiumPaymentIcon02);
			holder.slotIcon5.setImageBitmap(this.premiumPaymentIcon02);
			holder.slotIcon6.setImageBitmap(this.premiumPaymentIcon02);
		} else {
			holder.slotIcon1.setImageBitmap(this.premiumNonPaymentIcon);
			holder.slotIcon2.setImageBitmap(this.premiumNonPaymentIcon);
			holder.slotIcon3.setImageBitmap(this.premiumNonPaymentIcon);
			holder.slotIcon4.setImageBitmap(this.premiumNonPaymentIcon);
			holder.slotIcon5.setImageBitmap(this.premiumNonPaymentIcon);
			holder.slotIcon6.setImageBitmap(this.premiumNonPaymentIcon);
		}

		// Marks the first group1CompletedCnt slots as done with a grey name, the badge swapped for
		// premiumPaymentIcon02, and a tinted background. For example, 3 completed marks slots 1 to
		// 3. The pulsing slot is the completed count plus one, so this loop never replaces its
		// background.
		if (group1CompletedCnt >= 1) {
			holder.slotName1.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotBadge1.setVisibility(8);
			holder.slotIcon1.setVisibility(0);
			holder.slotIcon1.setImageBitmap(this.premiumPaymentIcon02);

			holder.group1Slot1Background.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		if (group1CompletedCnt >= 2) {
			holder.slotName2.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotBadge2.setVisibility(8);
			holder.slotIcon2.setVisibility(0);
			holder.slotIcon2.setImageBitmap(this.premiumPaymentIcon02);

			holder.group1Slot2Background.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		if (group1CompletedCnt >= 3) {
			holder.slotName3.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotBadge3.setVisibility(8);
			holder.slotIcon3.setVisibility(0);
			holder.slotIcon3.setImageBitmap(this.premiumPaymentIcon02);

			holder.group1Slot3Background.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		if (group1CompletedCnt >= 4) {
			holder.slotName4.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotBadge4.setVisibility(8);
			holder.slotIcon4.setVisibility(0);
			holder.slotIcon4.setImageBitmap(this.premiumPaymentIcon02);

			holder.group1Slot4Background.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		if (group1CompletedCnt >= 5) {
			holder.slotName5.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotBadge5.setVisibility(8);
			holder.slotIcon5.setVisibility(0);
			holder.slotIcon5.setImageBitmap(this.premiumPaymentIcon02);

			holder.group1Slot5Background.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		if (group1CompletedCnt >= 6) {
			holder.slotName6.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotBadge6.setVisibility(8);
			holder.slotIcon6.setVisibility(0);
			holder.slotIcon6.setImageBitmap(this.premiumPaymentIcon02);

			holder.group1Slot6Background.setBackgroundColor(Color.parseColor("#26398de3"));
		}

		// A closed group greys all six names. Every slot that has a reward but is not yet
		// completed gets the non-payment icon and the tint, while completed slots keep the payment
		// icon set above. For example, rewards "10,20,30" with 1 completed on a closed group give
		// slot 1 the payment icon and slots 2 and 3 the non-payment icon, and slots 4 to 6 are
		// left for the slash step. A pulsing slot caught here keeps its animation, but its
		// background becomes the tint.
		if (info.isGroup1Closed())
		{
			holder.slotName1.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotName2.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotName3.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotName4.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotName5.setTextColor(Color.parseColor("#9ca0a7"));
			holder.slotName6.setTextColor(Color.parseColor("#9ca0a7"));

			// Slot k qualifies only when it has reward text and group1CompletedCnt is below k.
			if ((reward1 != null) && (reward1.length() > 0) && (group1CompletedCnt < 1)) {
				holder.slotBadge1.setVisibility(8);
				holder.slotIcon1.setVisibility(0);
				holder.slotIcon1.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group1Slot1Background.setBackgroundColor(Color.parseColor("#26398de3"));
			}
			if ((reward2 != null) && (reward2.length() > 0) && (group1CompletedCnt < 2)) {
				holder.slotBadge2.setVisibility(8);
				holder.slotIcon2.setVisibility(0);
				holder.slotIcon2.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group1Slot2Background.setBackgroundColor(Color.parseColor("#26398de3"));
			}
			if ((reward3 != null) && (reward3.length() > 0) && (group1CompletedCnt < 3)) {
				holder.slotBadge3.setVisibility(8);
				holder.slotIcon3.setVisibility(0);
				holder.slotIcon3.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group1Slot3Background.setBackgroundColor(Color.parseColor("#26398de3"));
			}
			if ((reward4 != null) && (reward4.length() > 0) && (group1CompletedCnt < 4)) {
				holder.slotBadge4.setVisibility(8);
				holder.slotIcon4.setVisibility(0);
				holder.slotIcon4.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group1Slot4Background.setBackgroundColor(Color.parseColor("#26398de3"));
			}
			if ((reward5 != null) && (reward5.length() > 0) && (group1CompletedCnt < 5)) {
				holder.slotBadge5.setVisibility(8);
				holder.slotIcon5.setVisibility(0);
				holder.slotIcon5.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group1Slot5Background.setBackgroundColor(Color.parseColor("#26398de3"));
			}
			if ((reward6 != null) && (reward6.length() > 0) && (group1CompletedCnt < 6)) {
				holder.slotBadge6.setVisibility(8);
				holder.slotIcon6.setVisibility(0);
				holder.slotIcon6.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group1Slot6Background.setBackgroundColor(Color.parseColor("#26398de3"));
			}
		}
		else
		{
			// When the group is open but has no next reward, all six names go grey and every slot
			// past the completed count gets the non-payment icon and the tint, whether or not it
			// has a reward. For example, rewards "10,20" with 2 completed give slots 3 to 6 this
			// look, and the slash step then replaces those four backgrounds. A group with no
			// conditions also lands here, since its next reward stays empty.
			if ((nextGroup1Reward == null) || (nextGroup1Reward.length() < 1)) {
				holder.slotName1.setTextColor(Color.parseColor("#9ca0a7"));
				holder.slotName2.setTextColor(Color.parseColor("#9ca0a7"));
				holder.slotName3.setTextColor(Color.parseColor("#9ca0a7"));
				holder.slotName4.setTextColor(Color.parseColor("#9ca0a7"));
				holder.slotName5.setTextColor(Color.parseColor("#9ca0a7"));
				holder.slotName6.setTextColor(Color.parseColor("#9ca0a7"));

				// Slot k qualifies when fewer than k slots are completed; no reward text is needed
				// here.
				if (group1CompletedCnt < 1) {
					holder.slotBadge1.setVisibility(8);
					holder.slotIcon1.setVisibility(0);
					holder.slotIcon1.setImageBitmap(this.premiumNonPaymentIcon);

					holder.group1Slot1Background.setBackgroundColor(Color.parseColor("#26398de3"));
				}
				if (group1CompletedCnt < 2) {
					holder.slotBadge2.setVisibility(8);
					holder.slotIcon2.setVisibility(0);
					holder.slotIcon2.setImageBitmap(this.premiumNonPaymentIcon);

					holder.group1Slot2Background.setBackgroundColor(Color.parseColor("#26398de3"));
				}
				if (group1CompletedCnt < 3) {
					holder.slotBadge3.setVisibility(8);
					holder.slotIcon3.setVisibility(0);
					holder.slotIcon3.setImageBitmap(this.premiumNonPaymentIcon);

					holder.group1Slot3Background.setBackgroundColor(Color.parseColor("#26398de3"));
				}
				if (group1CompletedCnt < 4) {
					holder.slotBadge4.setVisibility(8);
					holder.slotIcon4.setVisibility(0);
					holder.slotIcon4.setImageBitmap(this.premiumNonPaymentIcon);

					holder.group1Slot4Background.setBackgroundColor(Color.parseColor("#26398de3"));
				}
				if (group1CompletedCnt < 5) {
					holder.slotBadge5.setVisibility(8);
					holder.slotIcon5.setVisibility(0);
					holder.slotIcon5.setImageBitmap(this.premiumNonPaymentIcon);

					holder.group1Slot5Background.setBackgroundColor(Color.parseColor("#26398de3"));
				}
				if (group1CompletedCnt < 6) {
					holder.slotBadge6.setVisibility(8);
					holder.slotIcon6.setVisibility(0);
					holder.slotIcon6.setImageBitmap(this.premiumNonPaymentIcon);

					holder.group1Slot6Background.setBackgroundColor(Color.parseColor("#26398de3"));
				}

			}

		}

		// Runs after every tint so it takes effect last. Each group 1 slot without reward text
		// gets the tiled slash background, replacing any tint or pulse drawable set earlier. An
		// animation already started on that view keeps running.
		if ((reward1 == null) || (reward1.length() < 1)) {
			holder.group1Slot1Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward2 == null) || (reward2.length() < 1)) {
			holder.group1Slot2Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward3 == null) || (reward3.length() < 1)) {
			holder.group1Slot3Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward4 == null) || (reward4.length() < 1)) {
			holder.group1Slot4Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward5 == null) || (reward5.length() < 1)) {
			holder.group1Slot5Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward6 == null) || (reward6.length() < 1)) {
			holder.group1Slot6Background.setBackgroundDrawable(this.slashDrawable);
		}

		// Group 2 slots reuse the same six slot labels as group 1.
		TextStyler.setText(holder.rewardRow2Name1, this.labels.slotLabel1, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.rewardRow2Name2, this.labels.slotLabel2, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.rewardRow2Name3, this.labels.slotLabel3, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.rewardRow2Name4, this.labels.slotLabel4, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.rewardRow2Name5, this.labels.slotLabel5, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		TextStyler.setText(holder.rewardRow2Name6, this.labels.slotLabel6, 24, 0, Color.parseColor("#000000"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);

		// Fills the group 2 badges from reward7 to reward12, the same way as group 1.
		if ((reward7 != null) && (reward7.length() > 0)) {
			TextStyler.setText(holder.rewardRow2Badge1, reward7, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.rewardRow2Badge1, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward8 != null) && (reward8.length() > 0)) {
			TextStyler.setText(holder.rewardRow2Badge2, reward8, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.rewardRow2Badge2, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward9 != null) && (reward9.length() > 0)) {
			TextStyler.setText(holder.rewardRow2Badge3, reward9, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.rewardRow2Badge3, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward10 != null) && (reward10.length() > 0)) {
			TextStyler.setText(holder.rewardRow2Badge4, reward10, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.rewardRow2Badge4, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward11 != null) && (reward11.length() > 0)) {
			TextStyler.setText(holder.rewardRow2Badge5, reward11, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.rewardRow2Badge5, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}
		if ((reward12 != null) && (reward12.length() > 0)) {
			TextStyler.setText(holder.rewardRow2Badge6, reward12, 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		} else {
			TextStyler.setText(holder.rewardRow2Badge6, "", 24, 0, Color.parseColor("#fe5a59"), null, 0, true, TextUtils.TruncateAt.END, false, this.scale);
		}

		// Same default state, badge shown and icon hidden, for every group 2 slot.
		holder.rewardRow2Badge1.setVisibility(0);
		holder.rewardRow2Icon1.setVisibility(8);
		holder.rewardRow2Badge2.setVisibility(0);
		holder.rewardRow2Icon2.setVisibility(8);
		holder.rewardRow2Badge3.setVisibility(0);
		holder.rewardRow2Icon3.setVisibility(8);
		holder.rewardRow2Badge4.setVisibility(0);
		holder.rewardRow2Icon4.setVisibility(8);
		holder.rewardRow2Badge5.setVisibility(0);
		holder.rewardRow2Icon5.setVisibility(8);
		holder.rewardRow2Badge6.setVisibility(0);
		holder.rewardRow2Icon6.setVisibility(8);

		// Group 2 uses premiumPaymentIcon01 where group 1 uses premiumPaymentIcon02. The closed
		// state still switches to premiumNonPaymentIcon.
		if (!info.isGroup2Closed()) {
			holder.rewardRow2Icon1.setImageBitmap(this.premiumPaymentIcon01);
			holder.rewardRow2Icon2.setImageBitmap(this.premiumPaymentIcon01);
			holder.rewardRow2Icon3.setImageBitmap(this.premiumPaymentIcon01);
			holder.rewardRow2Icon4.setImageBitmap(this.premiumPaymentIcon01);
			holder.rewardRow2Icon5.setImageBitmap(this.premiumPaymentIcon01);
			holder.rewardRow2Icon6.setImageBitmap(this.premiumPaymentIcon01);
		} else {
			holder.rewardRow2Icon1.setImageBitmap(this.premiumNonPaymentIcon);
			holder.rewardRow2Icon2.setImageBitmap(this.premiumNonPaymentIcon);
			holder.rewardRow2Icon3.setImageBitmap(this.premiumNonPaymentIcon);
			holder.rewardRow2Icon4.setImageBitmap(this.premiumNonPaymentIcon);
			holder.rewardRow2Icon5.setImageBitmap(this.premiumNonPaymentIcon);
			holder.rewardRow2Icon6.setImageBitmap(this.premiumNonPaymentIcon);
		}

		// Completed group 2 slots follow the group 1 pattern, using premiumPaymentIcon01 and the
		// #2629aa7d tint. For example, 2 completed marks slots 1 and 2.
		if (group2CompletedCnt >= 1) {
			holder.rewardRow2Name1.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Badge1.setVisibility(8);
			holder.rewardRow2Icon1.setVisibility(0);
			holder.rewardRow2Icon1.setImageBitmap(this.premiumPaymentIcon01);

			holder.group2Slot1Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
		}
		if (group2CompletedCnt >= 2) {
			holder.rewardRow2Name2.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Badge2.setVisibility(8);
			holder.rewardRow2Icon2.setVisibility(0);
			holder.rewardRow2Icon2.setImageBitmap(this.premiumPaymentIcon01);

			holder.group2Slot2Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
		}
		if (group2CompletedCnt >= 3) {
			holder.rewardRow2Name3.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Badge3.setVisibility(8);
			holder.rewardRow2Icon3.setVisibility(0);
			holder.rewardRow2Icon3.setImageBitmap(this.premiumPaymentIcon01);

			holder.group2Slot3Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
		}
		if (group2CompletedCnt >= 4) {
			holder.rewardRow2Name4.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Badge4.setVisibility(8);
			holder.rewardRow2Icon4.setVisibility(0);
			holder.rewardRow2Icon4.setImageBitmap(this.premiumPaymentIcon01);

			holder.group2Slot4Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
		}
		if (group2CompletedCnt >= 5) {
			holder.rewardRow2Name5.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Badge5.setVisibility(8);
			holder.rewardRow2Icon5.setVisibility(0);
			holder.rewardRow2Icon5.setImageBitmap(this.premiumPaymentIcon01);

			holder.group2Slot5Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
		}
		if (group2CompletedCnt >= 6) {
			holder.rewardRow2Name6.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Badge6.setVisibility(8);
			holder.rewardRow2Icon6.setVisibility(0);
			holder.rewardRow2Icon6.setImageBitmap(this.premiumPaymentIcon01);

			holder.group2Slot6Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
		}

		// A closed group 2 follows the group 1 closed rules: all names grey, and every slot with a
		// reward that is not yet completed gets the non-payment icon and its own tint.
		if (info.isGroup2Closed())
		{
			holder.rewardRow2Name1.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Name2.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Name3.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Name4.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Name5.setTextColor(Color.parseColor("#9ca0a7"));
			holder.rewardRow2Name6.setTextColor(Color.parseColor("#9ca0a7"));

			// Slot k qualifies only when reward text exists for it and group2CompletedCnt is below
			// k.
			if ((reward7 != null) && (reward7.length() > 0) && (group2CompletedCnt < 1)) {
				holder.rewardRow2Badge1.setVisibility(8);
				holder.rewardRow2Icon1.setVisibility(0);
				holder.rewardRow2Icon1.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group2Slot1Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			if ((reward8 != null) && (reward8.length() > 0) && (group2CompletedCnt < 2)) {
				holder.rewardRow2Badge2.setVisibility(8);
				holder.rewardRow2Icon2.setVisibility(0);
				holder.rewardRow2Icon2.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group2Slot2Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			if ((reward9 != null) && (reward9.length() > 0) && (group2CompletedCnt < 3)) {
				holder.rewardRow2Badge3.setVisibility(8);
				holder.rewardRow2Icon3.setVisibility(0);
				holder.rewardRow2Icon3.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group2Slot3Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			if ((reward10 != null) && (reward10.length() > 0) && (group2CompletedCnt < 4)) {
				holder.rewardRow2Badge4.setVisibility(8);
				holder.rewardRow2Icon4.setVisibility(0);
				holder.rewardRow2Icon4.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group2Slot4Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			if ((reward11 != null) && (reward11.length() > 0) && (group2CompletedCnt < 5)) {
				holder.rewardRow2Badge5.setVisibility(8);
				holder.rewardRow2Icon5.setVisibility(0);
				holder.rewardRow2Icon5.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group2Slot5Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			if ((reward12 != null) && (reward12.length() > 0) && (group2CompletedCnt < 6)) {
				holder.rewardRow2Badge6.setVisibility(8);
				holder.rewardRow2Icon6.setVisibility(0);
				holder.rewardRow2Icon6.setImageBitmap(this.premiumNonPaymentIcon);

				holder.group2Slot6Background.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}

		}
		else
		{
			// Unlike the matching group 1 branch, this one greys the names and swaps icons but
			// leaves slot backgrounds as they are. The slash step below still covers slots without
			// rewards.
			if ((nextGroup2Reward == null) || (nextGroup2Reward.length() < 1)) {
				holder.rewardRow2Name1.setTextColor(Color.parseColor("#9ca0a7"));
				holder.rewardRow2Name2.setTextColor(Color.parseColor("#9ca0a7"));
				holder.rewardRow2Name3.setTextColor(Color.parseColor("#9ca0a7"));
				holder.rewardRow2Name4.setTextColor(Color.parseColor("#9ca0a7"));
				holder.rewardRow2Name5.setTextColor(Color.parseColor("#9ca0a7"));
				holder.rewardRow2Name6.setTextColor(Color.parseColor("#9ca0a7"));

				// Slot k qualifies when fewer than k are completed, whether or not its reward text
				// exists.
				if (group2CompletedCnt < 1) {
					holder.rewardRow2Badge1.setVisibility(8);
					holder.rewardRow2Icon1.setVisibility(0);
					holder.rewardRow2Icon1.setImageBitmap(this.premiumNonPaymentIcon);
				}
				if (group2CompletedCnt < 2) {
					holder.rewardRow2Badge2.setVisibility(8);
					holder.rewardRow2Icon2.setVisibility(0);
					holder.rewardRow2Icon2.setImageBitmap(this.premiumNonPaymentIcon);
				}
				if (group2CompletedCnt < 3) {
					holder.rewardRow2Badge3.setVisibility(8);
					holder.rewardRow2Icon3.setVisibility(0);
					holder.rewardRow2Icon3.setImageBitmap(this.premiumNonPaymentIcon);
				}
				if (group2CompletedCnt < 4) {
					holder.rewardRow2Badge4.setVisibility(8);
					holder.rewardRow2Icon4.setVisibility(0);
					holder.rewardRow2Icon4.setImageBitmap(this.premiumNonPaymentIcon);
				}
				if (group2CompletedCnt < 5) {
					holder.rewardRow2Badge5.setVisibility(8);
					holder.rewardRow2Icon5.setVisibility(0);
					holder.rewardRow2Icon5.setImageBitmap(this.premiumNonPaymentIcon);
				}
				if (group2CompletedCnt < 6) {
					holder.rewardRow2Badge6.setVisibility(8);
					holder.rewardRow2Icon6.setVisibility(0);
					holder.rewardRow2Icon6.setImageBitmap(this.premiumNonPaymentIcon);
				}
			}

		}

		// Final slash pass for group 2. It comes after every other background change so that
		// reward-less slots always end with the slash drawable.
		if ((reward7 == null) || (reward7.length() < 1)) {
			holder.group2Slot1Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward8 == null) || (reward8.length() < 1)) {
			holder.group2Slot2Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward9 == null) || (reward9.length() < 1)) {
			holder.group2Slot3Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward10 == null) || (reward10.length() < 1)) {
			holder.group2Slot4Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward11 == null) || (reward11.length() < 1)) {
			holder.group2Slot5Background.setBackgroundDrawable(this.slashDrawable);
		}
		if ((reward12 == null) || (reward12.length() < 1)) {
			holder.group2Slot6Background.setBackgroundDrawable(this.slashDrawable);
		}

		// A group is shown only when its condition count is positive. The slot binding above runs
		// whether or not the group will be visible.
		if (!hasGroup1)
			holder.group1Container.setVisibility(8);
		else {
			holder.group1Container.setVisibility(0);
		}

		if (!hasGroup2)
			holder.group2Container.setVisibility(8);
		else {
			holder.group2Container.setVisibility(0);
		}

		// Weak references keep a record of every view made here without keeping it alive. A
		// recycled view was added when it was made and is not added again.
		if (convertView == null) this.viewRefs.add(new WeakReference(itemView));
		// Returns the bound view, which is the recycled convertView whenever one was passed in.
		return itemView;
	}

	/**
	 * Caches every child view of a row by its numeric id, so getView can rebind without searching
	 * the view tree. One holder is created per row view and stored in that view's tag.
	 */
	private final class ViewHolder {
		private ImageView thumbnail;
		private LinearLayout badgeContainer;
		private LinearLayout rewardRow1Container;
		private TextView titleText;
		private TextView subtitleText;
		private TextView pointsText;
		private TextView actionText;
		private TextView descriptionText;
		private TextView bracketText1;
		private TextView pointsLabel;
		private TextView bonusValue;
		private TextView bonusLabel;
		private TextView bonusPoints;
		private TextView priceText;
		private TextView bracketText2;
		private TextView priceText2;
		private TextView bracketText3;
		private TextView countText;
		private TextView countLabel;
		private TextView countWarning;
		private TextView slotName1;
		private TextView slotBadge1;
		private ImageView slotIcon1;
		private TextView slotName2;
		private TextView slotBadge2;
		private ImageView slotIcon2;
		private TextView slotName3;
		private TextView slotBadge3;
		private ImageView slotIcon3;
		private TextView slotName4;
		private TextView slotBadge4;
		private ImageView slotIcon4;
		private TextView slotName5;
		private TextView slotBadge5;
		private ImageView slotIcon5;
		private TextView slotName6;
		private TextView slotBadge6;
		private ImageView slotIcon6;
		private TextView rewardRow2Name1;
		private TextView rewardRow2Badge1;
		private ImageView rewardRow2Icon1;
		private TextView rewardRow2Name2;
		private TextView rewardRow2Badge2;
		private ImageView rewardRow2Icon2;
		private TextView rewardRow2Name3;
		private TextView rewardRow2Badge3;
		private ImageView rewardRow2Icon3;
		private TextView rewardRow2Name4;
		private TextView rewardRow2Badge4;
		private ImageView rewardRow2Icon4;
		private TextView rewardRow2Name5;
		private TextView rewardRow2Badge5;
		private ImageView rewardRow2Icon5;
		private TextView rewardRow2Name6;
		private TextView rewardRow2Badge6;
		private ImageView rewardRow2Icon6;
		private LinearLayout group1Container;
		private LinearLayout group2Container;
		private LinearLayout infoBox;
		private TextView infoText;
		private LinearLayout group1Slot1Background;
		private LinearLayout group1Slot2Background;
		private LinearLayout group1Slot3Background;
		private LinearLayout group1Slot4Background;
		private LinearLayout group1Slot5Background;
		private LinearLayout group1Slot6Background;
		private LinearLayout group2Slot1Background;
		private LinearLayout group2Slot2Background;
		private LinearLayout group2Slot3Background;
		private LinearLayout group2Slot4Background;
		private LinearLayout group2Slot5Background;
		private LinearLayout group2Slot6Background;

		/**
		 * These ids must match the ones PremiumRewardItemView assigns. A change in numbering breaks the
		 * casts or gives null fields. Ids 56 and 57 are not looked up here.
		 */
		public ViewHolder(View convertView) {
			// Ids follow the field order. Ids 0 to 19 are the header views and texts, and each
			// slot then takes three ids in the order name, badge, icon: from 20 for group 1, so
			// slot 6 uses 35 to 37, and from 38 for group 2.
			this.rewardRow1Container = ((LinearLayout) convertView.findViewById(0));
			this.thumbnail = ((ImageView) convertView.findViewById(1));
			this.badgeContainer = ((LinearLayout) convertView.findViewById(2));
			this.titleText = ((TextView) convertView.findViewById(3));
			this.subtitleText = ((TextView) convertView.findViewById(4));
			this.pointsText = ((TextView) convertView.findViewById(5));
			this.actionText = ((TextView) convertView.findViewById(6));
			this.descriptionText = ((TextView) convertView.findViewById(7));
			this.bracketText1 = ((TextView) convertView.findViewById(8));
			this.pointsLabel = ((TextView) convertView.findViewById(9));
			this.bonusValue = ((TextView) convertView.findViewById(10));
			this.bonusLabel = ((TextView) convertView.findViewById(11));
			this.bonusPoints = ((TextView) convertView.findViewById(12));
			this.priceText = ((TextView) convertView.findViewById(13));
			this.bracketText2 = ((TextView) convertView.findViewById(14));
			this.priceText2 = ((TextView) convertView.findViewById(15));
			this.bracketText3 = ((TextView) convertView.findViewById(16));
			this.countText = ((TextView) convertView.findViewById(17));
			this.countLabel = ((TextView) convertView.findViewById(18));
			this.countWarning = ((TextView) convertView.findViewById(19));
			this.slotName1 = ((TextView) convertView.findViewById(20));
			this.slotBadge1 = ((TextView) convertView.findViewById(21));
			this.slotIcon1 = ((ImageView) convertView.findViewById(22));
			this.slotName2 = ((TextView) convertView.findViewById(23));
			this.slotBadge2 = ((TextView) convertView.findViewById(24));
			this.slotIcon2 = ((ImageView) convertView.findViewById(25));
			this.slotName3 = ((TextView) convertView.findViewById(26));
			this.slotBadge3 = ((TextView) convertView.findViewById(27));
			this.slotIcon3 = ((ImageView) convertView.findViewById(28));
			this.slotName4 = ((TextView) convertView.findViewById(29));
			this.slotBadge4 = ((TextView) convertView.findViewById(30));
			this.slotIcon4 = ((ImageView) convertView.findViewById(31));
			this.slotName5 = ((TextView) convertView.findViewById(32));
			this.slotBadge5 = ((TextView) convertView.findViewById(33));
			this.slotIcon5 = ((ImageView) convertView.findViewById(34));
			this.slotName6 = ((TextView) convertView.findViewById(35));
			this.slotBadge6 = ((TextView) convertView.findViewById(36));
			this.slotIcon6 = ((ImageView) convertView.findViewById(37));
			this.rewardRow2Name1 = ((TextView) convertView.findViewById(38));
			this.rewardRow2Badge1 = ((TextView) convertView.findViewById(39));
			this.rewardRow2Icon1 = ((ImageView) convertView.findViewById(40));
			this.rewardRow2Name2 = ((TextView) convertView.findViewById(41));
			this.rewardRow2Badge2 = ((TextView) convertView.findViewById(42));
			this.rewardRow2Icon2 = ((ImageView) convertView.findViewById(43));
			this.rewardRow2Name3 = ((TextView) convertView.findViewById(44));
			this.rewardRow2Badge3 = ((TextView) convertView.findViewById(45));
			this.rewardRow2Icon3 = ((ImageView) convertView.findViewById(46));
			this.rewardRow2Name4 = ((TextView) convertView.findViewById(47));
			this.rewardRow2Badge4 = ((TextView) convertView.findViewById(48));
			this.rewardRow2Icon4 = ((ImageView) convertView.findViewById(49));
			this.rewardRow2Name5 = ((TextView) convertView.findViewById(50));
			this.rewardRow2Badge5 = ((TextView) convertView.findViewById(51));
			this.rewardRow2Icon5 = ((ImageView) convertView.findViewById(52));
			this.rewardRow2Name6 = ((TextView) convertView.findViewById(53));
			this.rewardRow2Badge6 = ((TextView) convertView.findViewById(54));
			this.rewardRow2Icon6 = ((ImageView) convertView.findViewById(55));

			// The two group containers and the info overlay box and text take ids 58 to 61.
			this.group1Container = ((LinearLayout) convertView.findViewById(58));
			this.group2Container = ((LinearLayout) convertView.findViewById(59));
			this.infoBox = ((LinearLayout) convertView.findViewById(60));
			this.infoText = ((TextView) convertView.findViewById(61));

			// Group 1 slot backgrounds take ids 62 to 67 and group 2's take 68 to 73, in slot
			// order. animateSlot and getView address them by slot number through these fields.
			this.group1Slot1Background = ((LinearLayout) convertView.findViewById(62));
			this.group1Slot2Background = ((LinearLayout) convertView.findViewById(63));
			this.group1Slot3Background = ((LinearLayout) convertView.findViewById(64));
			this.group1Slot4Background = ((LinearLayout) convertView.findViewById(65));
			this.group1Slot5Background = ((LinearLayout) convertView.findViewById(66));
			this.group1Slot6Background = ((LinearLayout) convertView.findViewById(67));

			this.group2Slot1Background = ((LinearLayout) convertView.findViewById(68));
			this.group2Slot2Background = ((LinearLayout) convertView.findViewById(69));
			this.group2Slot3Background = ((LinearLayout) convertView.findViewById(70));
			this.group2Slot4Background = ((LinearLayout) convertView.findViewById(71));
			this.group2Slot5Background = ((LinearLayout) convertView.findViewById(72));
			this.group2Slot6Background = ((LinearLayout) convertView.findViewById(73));
		}
	}
}
