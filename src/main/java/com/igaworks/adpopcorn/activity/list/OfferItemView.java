/*
 * Builds one row of the offer list entirely in code. The row is a vertical column: first a
 * horizontal row holding a thumbnail with a badge over it, a text area and a rank column, then a
 * thin gray divider. Each fixed size is a design value multiplied by the horizontal or vertical
 * scale factor read once in the constructor. The views an adapter fills later get the small
 * integer ids declared here, and the adapter finds them with findViewById on the built row. The
 * static create method builds the row and gives it list-level layout params so a list view can
 * host it.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ActivityUtils;

public class OfferItemView extends LinearLayout
{
	/**
	 * Ids set on the child views that adapters look up; each must stay distinct within one row,
	 * because findViewById returns the first matching view in the row's subtree.
	 */
	public static final int ITEM_CONTAINER = 0;
	public static final int ITEM_THUMBNAIL = 1;
	public static final int ITEM_BADGE = 2;
	public static final int ITEM_TEXTCONTAINER = 3;
	public static final int ITEM_TITLE = 4;
	public static final int ITEM_SUBTITLE = 5;
	public static final int ITEM_REWARD = 6;
	public static final int ITEM_ACTIONCONTAINER = 7;
	public static final int ITEM_ACTION = 8;
	public static final int ITEM_POINTS = 9;

	/**
	 * Read once at construction; every pixel size below is a design value times one of these two
	 * factors.
	 */
	private double scaleX, scaleY;
	private Context context;

	public OfferItemView(Context context)
	{
		super(context);

		this.context = context;
		this.scaleX = ActivityUtils.getScaleX();
		this.scaleY = ActivityUtils.getScaleY();

		LinearLayout content = new LinearLayout(this.context);
		// The row is 162 units tall, which is the 152-unit container plus the 10-unit divider. At
		// a vertical scale of 0.75 the content is 121 px, the container 114 px and the divider 7
		// px, which fill it exactly.
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(162 * this.scaleY));
		content.setLayoutParams(contentParams);
		content.setOrientation(LinearLayout.VERTICAL);

		LinearLayout container = new LinearLayout(this.context);
		LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(152 * this.scaleY));
		container.setLayoutParams(containerParams);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setId(ITEM_CONTAINER);
		
		// Devices older than Honeycomb get 26 units of left padding and later ones get 14; the
		// right padding is 26 in both cases.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			container.setPadding((int)(26 * this.scaleX), 0, (int)(26 * this.scaleX), 0);
		}
		else
		{
			container.setPadding((int)(14 * this.scaleX), 0, (int)(26 * this.scaleX), 0);
		}

		// The frame stacks the badge over the thumbnail; both sit at the frame's top-left, and the
		// badge is added second so it draws on top.
		FrameLayout frame = new FrameLayout(this.context);
		LayoutParams frameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		frameParams.rightMargin = (int)(12 * this.scaleX);
		frame.setLayoutParams(frameParams);

		ImageView thumbnail = new ImageView(this.context);
		// The thumbnail is square and uses the horizontal scale for both sides, so at scaleX 1.5
		// it is 192 by 192 px. The adapter replaces these params each time it binds a row.
		FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams((int)(128 * this.scaleX), (int)(128 * this.scaleX));
		// These margins move the thumbnail away from the frame's corner, so the badge laid at that
		// corner covers the thumbnail's top-left corner.
		thumbnailParams.leftMargin = (int)(18 * this.scaleX);
		thumbnailParams.topMargin = (int)(6 * this.scaleY);
		thumbnail.setLayoutParams(thumbnailParams);
		thumbnail.setId(ITEM_THUMBNAIL);
		frame.addView(thumbnail);

		ImageView badge = new ImageView(this.context);
		badge.setLayoutParams(new FrameLayout.LayoutParams((int)(56 * this.scaleX), (int)(40 * this.scaleY)));
		// FIT_XY stretches the badge bitmap to exactly 56 by 40 scaled units, whatever its own
		// aspect ratio.
		badge.setScaleType(ImageView.ScaleType.FIT_XY);
		badge.setId(ITEM_BADGE);
		frame.addView(badge);

		container.addView(frame);

		// 텍스트 컨테이너
		LinearLayout textContainer = new LinearLayout(this.context);
		// Zero width with weight 1 lets the text column take all the horizontal space left after
		// the thumbnail frame.
		LayoutParams textContainerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		textContainer.setLayoutParams(textContainerParams);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		textContainer.setId(ITEM_TEXTCONTAINER);

		// title + action 컨테이너
		LinearLayout titleContainer = new LinearLayout(this.context);
		LayoutParams titleContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleContainer.setLayoutParams(titleContainerParams);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);

		TextView title = new TextView(this.context);
		// The title takes the rest of its line's width, so the action badge to its right keeps its
		// natural size and a long title is cut to the single line.
		LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		title.setLayoutParams(titleParams);
		title.setId(ITEM_TITLE);
		title.setSingleLine();
		// Glyphs are drawn at 90 percent of their normal width so more characters fit on the
		// single line.
		title.setTextScaleX(0.9f);
		
		titleContainer.addView(title);

		TextView actionView = new TextView(this.context);
		LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		actionView.setLayoutParams(actionParams);
		actionView.setId(ITEM_ACTION);
		actionView.setPadding((int)(8 * this.scaleX), (int)(4 * this.scaleY), (int)(8 * this.scaleX), (int)(4 * this.scaleY));
		actionView.setGravity(Gravity.RIGHT);
		titleContainer.addView(actionView);

		textContainer.addView(titleContainer);

		// subtitle + reward 컨테이너
		LinearLayout subtitleContainer = new LinearLayout(this.context);
		LayoutParams subtitleContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subtitleContainer.setLayoutParams(subtitleContainerParams);
		subtitleContainer.setOrientation(LinearLayout.HORIZONTAL);
		subtitleContainer.setGravity(Gravity.CENTER_VERTICAL);

		// Subtitle and reward are stacked in a weighted column, which leaves the rank column on
		// the right at its natural width.
		LinearLayout subtitleSubContainer = new LinearLayout(this.context);
		LayoutParams subtitleSubContainerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		subtitleSubContainer.setLayoutParams(subtitleSubContainerParams);
		subtitleSubContainer.setOrientation(LinearLayout.VERTICAL);
		subtitleSubContainer.setGravity(Gravity.CENTER_VERTICAL);

		TextView subtitle = new TextView(this.context);
		LayoutParams subtitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subtitle.setLayoutParams(subtitleParams);
		subtitle.setId(ITEM_SUBTITLE);
		subtitle.setSingleLine();
		subtitle.setTextScaleX(0.9f);
		
		subtitleSubContainer.addView(subtitle);

		TextView reward = new TextView(this.context);
		LayoutParams rewardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		reward.setLayoutParams(rewardParams);
		reward.setId(ITEM_REWARD);
		reward.setSingleLine();
		subtitleSubContainer.addView(reward);

		subtitleContainer.addView(subtitleSubContainer);
		
		// Holds the rank text at the right end of the subtitle line, 12 units from the text to its
		// left.
		LinearLayout ctaContainer = new LinearLayout(this.context);
		LayoutParams ctaContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ctaContainerParams.leftMargin = (int)(12 * this.scaleX);
		
		ctaContainer.setLayoutParams(ctaContainerParams);
		ctaContainer.setOrientation(LinearLayout.VERTICAL);
		ctaContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		ctaContainer.setId(ITEM_ACTIONCONTAINER);
		
		TextView pointsText = new TextView(this.context);
		// Fixed at 64 units high; the adapter writes two lines into it, a label and then the rank
		// after a newline.
		LayoutParams pointsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(64 * this.scaleY));
		pointsText.setLayoutParams(pointsParams);
		pointsText.setId(ITEM_POINTS);
		pointsText.setGravity(Gravity.RIGHT);
		
		ctaContainer.addView(pointsText);
		subtitleContainer.addView(ctaContainer);
		
		textContainer.addView(subtitleContainer);

		container.addView(textContainer);

		content.addView(container);

		// 구분선
		ImageView divider = new ImageView(this.context);
		LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(10 * this.scaleY));
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.parseColor("#e5e8eb"));
		content.addView(divider);
		
		this.addView(content);
	}
	
	/**
	 * Builds a row and gives it AbsListView params, the params type a list view expects on its
	 * child rows.
	 */
	public static OfferItemView create(Context context, boolean compact)
	{
		OfferItemView item = new OfferItemView(context);

		if(!compact)
			item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		else
			item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		return item;
	}
}
