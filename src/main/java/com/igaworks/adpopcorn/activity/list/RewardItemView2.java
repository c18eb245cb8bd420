/*
 * Builds one reward-list row entirely in code: a vertical column holding a horizontal status row
 * (thumbnail with an optional centered icon, title and subtitle, status label) above a thin
 * separator, plus a hidden overlay of the same size and, on tablets, a right-edge separator strip.
 * Every size is a base unit multiplied by the screen scales from ActivityUtils. RewardListAdapter3
 * finds the children through the fixed ids 0 to 8. The phone or tablet choice comes from the
 * static tabletLayout flag, so create sets it before the constructor runs.
 */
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

public class RewardItemView2 extends FrameLayout {

	private Context context;
	private double widthScale;
	private double heightScale;
	/**
	 * Shared by every instance and read only inside the constructor; a constructor called directly
	 * uses whatever the last create call left here.
	 */
	private static boolean tabletLayout = false;

	public RewardItemView2(Context context)
	{
		super(context);
		this.context = context;

		this.widthScale = ActivityUtils.getWidthScale();
		this.heightScale = ActivityUtils.getHeightScale();

		// view ids are looked up by the list adapter
		LinearLayout contentLayout = new LinearLayout(this.context);
		FrameLayout.LayoutParams contentLayoutLp = null;
		
		if(!tabletLayout){
			// Row height is 162 scaled units: the 152-unit status row plus the 10-unit separator
			// below it; with heightScale 1.5 that is 243 px.
			contentLayoutLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(heightScale * 162));
		}
		else{
			// On tablets the row is a fixed 630 units wide, the 610-unit status row plus the
			// 20-unit right separator added at the end.
			contentLayoutLp = new FrameLayout.LayoutParams((int)(widthScale * 630), (int)(heightScale * 162));
			contentLayoutLp.gravity = Gravity.TOP;
		}

		contentLayout.setLayoutParams(contentLayoutLp);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout statusViewsLayout = new LinearLayout(this.context); 
		if(!tabletLayout){
			statusViewsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(heightScale * 152)));
		}
		else{
			statusViewsLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(widthScale * 610), (int)(heightScale * 152)));
		}
		statusViewsLayout.setOrientation(LinearLayout.HORIZONTAL);
		statusViewsLayout.setGravity(Gravity.CENTER_VERTICAL);
		statusViewsLayout.setId(0);

		if(!tabletLayout){
			statusViewsLayout.setPadding((int)(widthScale * 26), 0, (int)(widthScale * 26), 0);
		}
		else{
			// No right padding on tablets; the status container's 26-unit right margin takes its
			// place.
			statusViewsLayout.setPadding((int)(widthScale * 26), 0, 0, 0);
		}
		

		FrameLayout thumbContainer = new FrameLayout(this.context);
		// Both sides use widthScale so the thumbnail stays square whatever the screen's aspect
		// ratio.
		LinearLayout.LayoutParams thumbContainerLp = new LinearLayout.LayoutParams((int)(widthScale * 128), (int)(widthScale * 128));
		thumbContainerLp.rightMargin = (int)(widthScale * 12);
		thumbContainer.setLayoutParams(thumbContainerLp);

		ImageView thumbImg = new ImageView(this.context);
		thumbImg.setLayoutParams(new FrameLayout.LayoutParams((int)(widthScale * 128), (int)(widthScale * 128)));
		thumbImg.setId(1);
		thumbContainer.addView(thumbImg);

		ImageView iconImg = new ImageView(this.context);
		FrameLayout.LayoutParams iconImgLp = new FrameLayout.LayoutParams((int)(widthScale * 74), (int)(widthScale * 74)); 
		// The 74-unit icon sits centered over the 128-unit thumbnail inside the same frame.
		iconImgLp.gravity = Gravity.CENTER;
		iconImg.setLayoutParams(iconImgLp);
		iconImg.setId(2);
		thumbContainer.addView(iconImg);

		statusViewsLayout.addView(thumbContainer);

		LinearLayout labelContainer = new LinearLayout(this.context); 
		// Zero width with weight 1 gives the text column whatever width the thumbnail and status
		// container leave.
		labelContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		labelContainer.setOrientation(LinearLayout.VERTICAL);
		labelContainer.setGravity(Gravity.CENTER_VERTICAL);
		labelContainer.setId(3);

		TextView titleLabel = new TextView(this.context);
		LinearLayout.LayoutParams titleLabelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLabelLp.bottomMargin = (int)(heightScale * 8);
		titleLabel.setLayoutParams(titleLabelLp);
		titleLabel.setId(4);
		titleLabel.setSingleLine();

		// Text is squeezed horizontally to 90 percent so more of a single-line title fits.
		titleLabel.setTextScaleX(0.9f);

		labelContainer.addView(titleLabel);

		TextView subtitleLabel = new TextView(this.context);
		subtitleLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		subtitleLabel.setId(5);
		subtitleLabel.setTextScaleX(0.9f);
		subtitleLabel.setSingleLine();
		labelContainer.addView(subtitleLabel);

		statusViewsLayout.addView(labelContainer);

		LinearLayout statusContainer = new LinearLayout(this.context); 
		LinearLayout.LayoutParams statusContainerLp = new LinearLayout.LayoutParams((int)(widthScale * 142), LinearLayout.LayoutParams.WRAP_CONTENT);
		statusContainerLp.leftMargin = (int)(widthScale * 12);
		if(tabletLayout){
			statusContainerLp.rightMargin = (int)(widthScale * 26);}
		statusContainer.setLayoutParams(statusContainerLp);
		statusContainer.setOrientation(LinearLayout.VERTICAL);
		statusContainer.setGravity(Gravity.CENTER_VERTICAL);
		statusContainer.setId(6);

		TextView statusLabel = new TextView(this.context); 
		statusLabel.setLayoutParams(new LinearLayout.LayoutParams((int)(widthScale * 142), (int)(widthScale * 64)));
		statusLabel.setId(7);
		statusLabel.setGravity(Gravity.CENTER);
		statusContainer.addView(statusLabel);

		statusViewsLayout.addView(statusContainer);

		contentLayout.addView(statusViewsLayout);

		ImageView separator = new ImageView(this.context); 
		separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(heightScale * 10)));
		separator.setBackgroundColor(Color.parseColor("#e5e8eb"));
		contentLayout.addView(separator);

		// The content column is added first so the overlay and tablet separator, added after it,
		// draw on top of it in the frame.
		addView(contentLayout);

		LinearLayout checkBadgeLayout = new LinearLayout(this.context); 
		// Reuses the content column's layout params so the overlay, id 8, covers exactly the row
		// area; it stays GONE until the adapter marks the row completed.
		checkBadgeLayout.setLayoutParams(contentLayoutLp);
		checkBadgeLayout.setId(8);
		checkBadgeLayout.setVisibility(View.GONE);

		addView(checkBadgeLayout);
		
		if(tabletLayout){
			ImageView rightSeparator = new ImageView(this.context);
			FrameLayout.LayoutParams rightSeparatorLp = new FrameLayout.LayoutParams((int)(widthScale * 20), (int)(heightScale * 162));
			rightSeparatorLp.gravity = Gravity.RIGHT;
			rightSeparator.setLayoutParams(rightSeparatorLp);
			rightSeparator.setBackgroundColor(Color.parseColor("#e5e8eb"));
			addView(rightSeparator);
		}
	}

	public static RewardItemView2 create(Context context, boolean tabletVersionRequested, boolean isListItem) {
		// Set before the constructor, which reads it to pick phone or tablet sizes.
		RewardItemView2.tabletLayout = tabletVersionRequested;
		RewardItemView2 newRewardItemView =  new RewardItemView2(context);

		if(!tabletLayout){
			// Phone rows fill the parent regardless of isListItem.
			newRewardItemView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		else{
			// Outside a list a LinearLayout parent is assumed; inside one,
			// AbsListView.LayoutParams is the type a list view uses for its children.
			if(!isListItem){
				newRewardItemView.setLayoutParams(new LinearLayout.LayoutParams((int)(ActivityUtils.getWidthScale() * 630), (int)(ActivityUtils.getHeightScale() * 162)));
			}
			else{
				newRewardItemView.setLayoutParams(new AbsListView.LayoutParams((int)(ActivityUtils.getWidthScale() * 630), (int)(ActivityUtils.getHeightScale() * 162)));
			}
		}

		return newRewardItemView;
	}
}
