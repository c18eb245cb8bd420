/*
 * Builds one row of the reward list in code. The row places a weighted column of title,
 * description and reward lines beside a fixed-size action button, with a 10-unit gray divider
 * below. Sizes are design units times the screen scale factors read in the constructor. The
 * children the adapter fills get the small ids declared here, and create gives the row list-view
 * layout params.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ActivityUtils;

public class RewardItemView extends LinearLayout
{
	/**
	 * Ids looked up by the reward adapter. They reuse the same numbers as the offer row's ids, so
	 * each adapter must use the constants of the row class it builds.
	 */
	public static final int ITEM_CONTAINER = 0;
	public static final int ITEM_TEXTCONTAINER = 1;
	public static final int ITEM_TITLE = 2;
	public static final int ITEM_DESCRIPTION = 3;
	public static final int ITEM_REWARD = 4;
	public static final int ITEM_ACTION = 5;

	/**
	 * Read once at construction; every pixel size below is a design value times one of these.
	 */
	private double widthScale;
	private double heightScale;

	public RewardItemView(Context context, boolean compact)
	{
		super(context);

		widthScale = ActivityUtils.getScaleX();
		heightScale = ActivityUtils.getScaleY();

		LinearLayout content = new LinearLayout(context);
		// The 162-unit row is the 152-unit container plus the 10-unit divider; at heightScale 2.0
		// that is 324 px = 304 + 20.
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(162 * heightScale));
		content.setLayoutParams(contentParams);
		content.setOrientation(LinearLayout.VERTICAL);

		LinearLayout container = new LinearLayout(context);
		LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(152 * heightScale));
		container.setLayoutParams(containerParams);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setId(ITEM_CONTAINER);
		container.setPadding((int)(26 * widthScale), 0, (int)(26 * widthScale), 0);

		// 텍스트 컨테이너
		LinearLayout textContainer = new LinearLayout(context);
		LayoutParams textContainerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		textContainer.setLayoutParams(textContainerParams);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		textContainer.setId(ITEM_TEXTCONTAINER);

		TextView title = new TextView(context);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The title and the description each leave 6 units below them, which spaces the three
		// stacked lines.
		titleParams.bottomMargin = (int)(6 * heightScale);
		title.setLayoutParams(titleParams);
		title.setId(ITEM_TITLE);
		title.setSingleLine();
		textContainer.addView(title);

		TextView desc = new TextView(context);
		LayoutParams descParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descParams.bottomMargin = (int)(6 * heightScale);
		desc.setLayoutParams(descParams);
		desc.setId(ITEM_DESCRIPTION);
		desc.setSingleLine();
		textContainer.addView(desc);

		TextView reward = new TextView(context);
		LayoutParams rewardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		reward.setLayoutParams(rewardParams);
		reward.setId(ITEM_REWARD);
		reward.setSingleLine();
		textContainer.addView(reward);

		container.addView(textContainer);
		
		// 보상 버튼
		TextView action = new TextView(context);
		// The button is fixed at 142 by 64 units, so at a scale of 1.5 both ways it is 213 by 96
		// px; the weighted text column takes the rest of the width.
		LayoutParams actionParams = new LayoutParams((int)(142 * widthScale), (int)(64 * heightScale));
		actionParams.leftMargin = (int)(12 * widthScale);
		action.setLayoutParams(actionParams);
		action.setId(ITEM_ACTION);
		action.setGravity(Gravity.CENTER);
		action.setPadding(0, 0, 0, 0);
		container.addView(action);

		content.addView(container);

		ImageView divider = new ImageView(context);
		LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(10 * heightScale));
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.parseColor("#e5e8eb"));
		content.addView(divider);

		this.addView(content);
	}

	/**
	 * Builds a row and gives it AbsListView params, the params type a list view expects on its
	 * child rows.
	 */
	public static RewardItemView create(Context context, boolean compact)
	{
		RewardItemView item = new RewardItemView(context, compact);

		if(!compact)
			item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		else
			item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		return item;
	}
}
