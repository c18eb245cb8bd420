/*
 * Binds reward entries to rows built by RewardItemView for a list view. The constructor resolves
 * the text and reward colors from the theme and makes two outlined backgrounds for the action
 * button. getView reuses a row through its ViewHolder tag when one is offered, and otherwise
 * builds a new one. It then restyles every child, choosing the active or inactive button look from
 * the entry's action flag.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ActivityUtils;
import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.RewardInfo;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.util.List;

public class RewardListAdapter extends BaseAdapter
{
	/**
	 * Holds the cached child views of one row, so a reused row is rebound without searching its
	 * tree again.
	 */
	public class ViewHolder
	{
		public LinearLayout container;
		public TextView titleView;
		public TextView descriptionView;
		public TextView rewardView;
		public TextView actionView;
		public View rootView;
		public int position;
	}

	private Context context;
	private List items;
	private Initializer texts;
	private boolean compact;
	/**
	 * Gray outline for the inactive button and blue for the active one; each matches the text
	 * color getView gives that button.
	 */
	private GradientDrawable normalBackground;
	private GradientDrawable activeBackground;
	/**
	 * Only the vertical scale factor is kept, and it is passed to every styleText call.
	 */
	private double scale;
	private String textColor;
	private String rewardColor;

	public RewardListAdapter(Context context, List items, Initializer texts, boolean compact)
	{
		this.context = context;
		this.items = items;
		this.texts = texts;
		this.compact = compact;

		// The default theme uses fixed colors. Otherwise the int is printed as eight hex digits,
		// alpha first, so 0xff0a0b0c gives "#ff0a0b0c".
		if(AdPOPcornStyler.themeStyle.textThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			this.textColor = "#ff262626";
		else
			this.textColor = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.textThemeColor);

		if(AdPOPcornStyler.themeStyle.rewardThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			this.rewardColor = "#ffeb4f23";
		else
			this.rewardColor = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);

		normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		normalBackground.setShape(GradientDrawable.RECTANGLE);
		normalBackground.setCornerRadius(5.0f);
		normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		normalBackground.setStroke(2, Color.parseColor("#939394"));

		activeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		activeBackground.setShape(GradientDrawable.RECTANGLE);
		activeBackground.setCornerRadius(5.0f);
		activeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		activeBackground.setStroke(2, Color.parseColor("#007aff"));
		
		this.scale = ActivityUtils.getScaleY();
	}

	public int getCount()
	{
		// A null list counts as empty.
		if(this.items != null)
			return this.items.size();
		else
			return 0;
	}

	public Object getItem(int i)
	{
		return null;
	}

	public long getItemId(int i)
	{
		return 0L;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		// The cast requires each element to be a RewardInfo.
		RewardInfo item = (RewardInfo)this.items.get(position);

		String title = item.getTitle();
		String desc = item.getDescription();
		String reward = item.getReward();
		String actionFlag = item.getActionFlag();

		// A non-null view is a row built earlier by this adapter, so its tag holds the ViewHolder.
		if(view != null)
		{
			holder = (ViewHolder)view.getTag();
		}
		else
		{
			holder = new ViewHolder();
			view = RewardItemView.create(context, compact);
			holder.container = (LinearLayout)view.findViewById(RewardItemView.ITEM_CONTAINER);

			holder.titleView = (TextView)view.findViewById(RewardItemView.ITEM_TITLE);
			holder.descriptionView = (TextView)view.findViewById(RewardItemView.ITEM_DESCRIPTION);
			holder.rewardView = (TextView)view.findViewById(RewardItemView.ITEM_REWARD);
			holder.actionView = (TextView)view.findViewById(RewardItemView.ITEM_ACTION);

			holder.rootView = view;
			holder.position = position;

			view.setTag(holder);
		}

		// The background is reset on every bind so a reused row shows no earlier state.
		holder.container.setBackgroundColor(Color.parseColor("#ffffff"));

		TextStyler.styleText(holder.titleView, title, 32, 0, Color.parseColor(textColor), null, 0, true, TextUtils.TruncateAt.END, true, scale);

		// Only the exact string "1" enables the button; "0", an empty string or any other value
		// disables it, and a null flag throws NullPointerException.
		boolean disabled = !actionFlag.equals("1");

		// The description and reward are styled the same in both branches; only the action text,
		// its color and the button background change. The reward is prefixed, so "500" shows as "+
		// 500".
		if(!disabled)
		{
			TextStyler.styleText(holder.descriptionView, desc, 24, 0, Color.parseColor("#222c23"), null, 0, true, TextUtils.TruncateAt.END, false, scale);
			TextStyler.styleText(holder.rewardView, "+ " + reward, 26, 0, Color.parseColor(rewardColor), null, 0, true, TextUtils.TruncateAt.END, true, scale);
			TextStyler.styleText(holder.actionView, texts.activeActionText, 26, 0, Color.parseColor("#007aff"), null, 0, true, TextUtils.TruncateAt.END, true, scale);
			holder.actionView.setBackgroundDrawable(activeBackground);
		}
		else
		{
			TextStyler.styleText(holder.descriptionView, desc, 24, 0, Color.parseColor("#222c23"), null, 0, true, TextUtils.TruncateAt.END, false, scale);
			TextStyler.styleText(holder.rewardView, "+ " + reward, 26, 0, Color.parseColor(rewardColor), null, 0, true, TextUtils.TruncateAt.END, true, scale);
			TextStyler.styleText(holder.actionView, texts.inactiveActionText, 26, 0, Color.parseColor("#939394"), null, 0, true, TextUtils.TruncateAt.END, true, scale);
			holder.actionView.setBackgroundDrawable(normalBackground);
		}

		return view;
	}
}
