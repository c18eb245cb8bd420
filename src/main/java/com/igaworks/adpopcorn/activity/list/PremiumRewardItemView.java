package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ActivityUtils;

/**
 * The premium reward row that RewardListAdapter2 binds: a header (thumbnail with badge container,
 * title, subtitle, points, action label), detail lines (description, points, bonus, prices, item
 * count), two groups of six reward slots (name, badge, icon on a slot background) and an info
 * overlay that starts hidden. Ids 0-55 and 58-73 are the ones the adapter looks up; sizes are
 * multiplied by the ActivityUtils width or height scale.
 */
public class PremiumRewardItemView extends FrameLayout {

	/**
	 * Ids 0-19 are the header and detail views; ids 20-55 are the twelve reward slots, so the
	 * detail ids must stay below 20.
	 */
	public static final int ROW_CONTAINER = 0;
	public static final int THUMBNAIL = 1;
	public static final int BADGE_CONTAINER = 2;
	public static final int TITLE = 3;
	public static final int SUBTITLE = 4;
	public static final int POINTS = 5;
	public static final int ACTION = 6;
	/** Group 1 slot n (1-6) has name 17+3n, badge 18+3n, icon 19+3n; group 2 adds 18. */
	public static final int GROUP1_FIRST_SLOT = 20;
	public static final int GROUP2_FIRST_SLOT = 38;
	/**
	 * The container ids follow the last group-2 slot id, 55. This view uses neither 56 nor 57.
	 */
	public static final int GROUP1_CONTAINER = 58;
	public static final int GROUP2_CONTAINER = 59;
	public static final int INFO_BOX = 60;
	public static final int INFO_TEXT = 61;
	/** Slot backgrounds: 62-67 for group 1 and 68-73 for group 2, in slot order. */
	public static final int GROUP1_FIRST_BACKGROUND = 62;
	public static final int GROUP2_FIRST_BACKGROUND = 68;

	private final Context context;
	private final double widthScale;
	private final double heightScale;

	/**
	 * compact only shrinks the thumbnail, from 128 to 100 width-scaled pixels. Every other size is
	 * the same in both modes.
	 */
	public PremiumRewardItemView(Context context, boolean compact) {
		super(context);
		this.context = context;
		this.widthScale = ActivityUtils.getWidthScale();
		this.heightScale = ActivityUtils.getHeightScale();

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// header: thumbnail with its badge container, the text column and the action label
		LinearLayout header = line(ROW_CONTAINER, LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setPadding((int) (12 * widthScale), (int) (12 * heightScale), (int) (12 * widthScale), (int) (12 * heightScale));
		// Both sides use widthScale, so the thumbnail stays square on any screen shape.
		int thumbSize = (int) ((compact ? 100 : 128) * widthScale);
		FrameLayout thumbFrame = new FrameLayout(context);
		thumbFrame.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
		ImageView thumbnail = new ImageView(context);
		thumbnail.setId(THUMBNAIL);
		thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		thumbnail.setLayoutParams(new FrameLayout.LayoutParams(thumbSize, thumbSize));
		thumbFrame.addView(thumbnail);
		LinearLayout badges = line(BADGE_CONTAINER, LinearLayout.HORIZONTAL);
		// The badges are added after the thumbnail in the same FrameLayout, so they draw over its
		// top-left corner.
		badges.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		thumbFrame.addView(badges);
		header.addView(thumbFrame);

		LinearLayout texts = line(View.NO_ID, LinearLayout.VERTICAL);
		// A zero width with weight 1 gives the text column all the width left between the
		// thumbnail and the action label.
		LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		textsParams.leftMargin = (int) (18 * widthScale);
		texts.setLayoutParams(textsParams);
		texts.addView(text(TITLE));
		texts.addView(text(SUBTITLE));
		texts.addView(text(POINTS));
		header.addView(texts);
		TextView action = text(ACTION);
		action.setGravity(Gravity.CENTER);
		action.setPadding((int) (12 * widthScale), (int) (8 * heightScale), (int) (12 * widthScale), (int) (8 * heightScale));
		header.addView(action);
		content.addView(header);

		// detail lines: description, points and bonus, the two prices, the item count
		LinearLayout details = line(View.NO_ID, LinearLayout.VERTICAL);
		details.setPadding((int) (18 * widthScale), 0, (int) (18 * widthScale), (int) (8 * heightScale));
		// These detail ids run 7-19, which fills the gap between ACTION (6) and the first slot id
		// (20).
		details.addView(row(7, 8));
		details.addView(row(9, 10, 11, 12));
		details.addView(row(13, 14));
		details.addView(row(15, 16));
		details.addView(row(17, 18, 19));
		content.addView(details);

		content.addView(slotGroup(GROUP1_CONTAINER, GROUP1_FIRST_SLOT, GROUP1_FIRST_BACKGROUND));
		content.addView(slotGroup(GROUP2_CONTAINER, GROUP2_FIRST_SLOT, GROUP2_FIRST_BACKGROUND));

		View separator = new View(context);
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (10 * heightScale)));
		separator.setBackgroundColor(Color.parseColor("#e5e8eb"));
		content.addView(separator);
		// content is added before infoBox, so the overlay draws on top of the whole row when it is
		// shown.
		addView(content);

		// the info overlay covers the whole row
		LinearLayout infoBox = line(INFO_BOX, LinearLayout.VERTICAL);
		infoBox.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		infoBox.setGravity(Gravity.CENTER);
		// While GONE, the overlay takes no space and gets no touches.
		infoBox.setVisibility(View.GONE);
		TextView infoText = text(INFO_TEXT);
		infoText.setGravity(Gravity.CENTER);
		infoText.setLayoutParams(new LinearLayout.LayoutParams((int) (400 * widthScale), LayoutParams.WRAP_CONTENT));
		infoBox.addView(infoText);
		addView(infoBox);
	}

	private LinearLayout line(int id, int orientation) {
		LinearLayout layout = new LinearLayout(context);
		layout.setId(id);
		layout.setOrientation(orientation);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private TextView text(int id) {
		TextView view = new TextView(context);
		view.setId(id);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	/** One detail line of TextViews with these ids, spaced apart. */
	private LinearLayout row(int... ids) {
		LinearLayout row = line(View.NO_ID, LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(0, (int) (4 * heightScale), 0, 0);
		for (int id : ids) {
			TextView view = text(id);
			((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = (int) (8 * widthScale);
			row.addView(view);
		}
		return row;
	}

	/** Six slots in a row; each is a background holding its name over its badge or icon. */
	private LinearLayout slotGroup(int containerId, int firstSlotId, int firstBackgroundId) {
		LinearLayout group = line(containerId, LinearLayout.HORIZONTAL);
		group.setPadding((int) (12 * widthScale), (int) (4 * heightScale), (int) (12 * widthScale), (int) (8 * heightScale));
		for (int i = 0; i < 6; i++) {
			// Slot i (0-5) gets background id firstBackgroundId + i, for example 62 + 5 = 67 for
			// the last slot of group 1.
			LinearLayout slot = line(firstBackgroundId + i, LinearLayout.VERTICAL);
			slot.setGravity(Gravity.CENTER_HORIZONTAL);
			// The height is fixed, while the six slots share the row width equally through weight
			// 1.
			LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(0, (int) (96 * heightScale), 1f);
			slotParams.leftMargin = slotParams.rightMargin = (int) (3 * widthScale);
			slot.setLayoutParams(slotParams);
			// Name, badge and icon take three consecutive ids per slot. For example, slot i = 2 of
			// group 1 uses 26, 27 and 28.
			slot.addView(text(firstSlotId + 3 * i));
			slot.addView(text(firstSlotId + 3 * i + 1));
			ImageView icon = new ImageView(context);
			icon.setId(firstSlotId + 3 * i + 2);
			icon.setLayoutParams(new LinearLayout.LayoutParams((int) (40 * widthScale), (int) (40 * widthScale)));
			// The icon starts hidden, so a slot shows only its name and badge until the icon is
			// made visible.
			icon.setVisibility(View.GONE);
			slot.addView(icon);
			group.addView(slot);
		}
		return group;
	}

	public static PremiumRewardItemView create(Context context, boolean compact) {
		PremiumRewardItemView item = new PremiumRewardItemView(context, compact);
		// The row is returned for a list, so its root needs AbsListView.LayoutParams; the
		// constructor sets none on itself.
		item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return item;
	}
}
