/*
 * Binds campaign groups to offer rows for a list view. The constructor resolves the theme colors
 * and builds the drawables once. When the list offers no view to reuse, getView creates a row
 * through OfferItemView and caches its children in a ViewHolder stored as the view's tag. It then
 * sets the children's background, visibility, layout params and text from the item. Each newly
 * created row is also remembered through a weak reference, and recycle walks those references to
 * release the rows' resources; setItems only replaces the list reference.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.ActivityUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.CampaignGroup;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfferListAdapter extends BaseAdapter
{
	/**
	 * Holds the cached child views of one row, so a reused row is rebound without searching its
	 * tree again.
	 */
	public class ViewHolder
	{
		public LinearLayout container;
		public ImageView thumbnailView;
		public ImageView badgeView;
		public LinearLayout textContainer;
		public TextView titleView;
		public TextView subtitleView;
		public TextView rewardView;
		public LinearLayout actionContainer;
		public TextView actionView;
		public TextView pointsView;
		public View rootView;
		public int position;
	}

	private Context context;
	/**
	 * Raw list; getView casts each element to CampaignGroup, so it must hold only those.
	 */
	private List items;
	/**
	 * Source of the label and badge strings written into the rows.
	 */
	private Initializer texts;
	private double scaleX;
	private double scaleY;
	private GradientDrawable activeBackground;
	private GradientDrawable normalBackground;
	private GradientDrawable badgeBackground;
	/**
	 * Color strings in # hex form: rewardColor and textColor are passed to Color.parseColor, and
	 * darkTextColor is placed in an HTML font tag.
	 */
	private String rewardColor;
	private String textColor;
	private String darkTextColor;
	private boolean compact;
	/**
	 * Weak references to the rows getView has created, used by recycle; because they are weak,
	 * holding them does not keep discarded rows alive.
	 */
	private List weakViews = new ArrayList();

	public OfferListAdapter(Context context, int defaultAction, List items, Initializer texts, boolean compact)
	{
		this.context = context;
		this.items = items;
		this.texts = texts;
		this.compact = compact;
		
		scaleX = ActivityUtils.getScaleX();
		scaleY = ActivityUtils.getScaleY();

        // The default theme uses a fixed color. Otherwise the int is printed as eight hex digits,
        // alpha first. %08x prints a negative int in two's complement, so 0xffeb4f23 gives
        // "#ffeb4f23", and 0x0000ff00 keeps its leading zeros as "#0000ff00".
        if(AdPOPcornStyler.themeStyle.rewardThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
        {
        	rewardColor = "#ffeb4f23";
        }
        else
        {
        	rewardColor = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.rewardThemeColor) ;
        }
        
        if(AdPOPcornStyler.themeStyle.textThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
        {
        	textColor = "#ff262626";
        	darkTextColor = "#262626";
        }
        else
        {
        	textColor = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        	darkTextColor = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        	
        	// A formatted color has only one '#', at the start, so this matches only a fully
        	// opaque alpha. For example, 0xff112233 gives "#ff112233", which becomes "#00112233"
        	// for the font tag.
        	if(darkTextColor.contains("#ff"))
        	{
        		darkTextColor = darkTextColor.replace("#ff", "#00");
        	}
        }

		activeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		activeBackground.setShape(GradientDrawable.RECTANGLE);
		activeBackground.setCornerRadius(5.0f);
		activeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		activeBackground.setStroke(2, Color.parseColor(rewardColor));

		normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		normalBackground.setShape(GradientDrawable.RECTANGLE);
		normalBackground.setCornerRadius(5.0f);
		normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		normalBackground.setStroke(2, Color.parseColor("#007aff"));
		
		// Radius in pixels scaled by width, for example 12 px at scaleX 1.5. All eight entries, an
		// x and a y for each corner, get this same value.
		int radius = (int)(8 * scaleX);

		// Dark gray rounded rectangle placed behind the action badge text; the same instance is
		// set on each row that shows the badge.
		badgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff545757, 0xff545757 });
		
		badgeBackground.setShape(GradientDrawable.RECTANGLE);
		badgeBackground.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
		badgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * Passes each row created by getView to RecycleUtils; a reference whose row was already
	 * collected yields null from get. Afterwards the reference list is null, and getView adds to
	 * it whenever it creates a row, so call this only once no new rows are needed. An exception is
	 * caught and ignored, and the rest of the list is skipped.
	 */
	public void recycle()	
	{
		try{
			if(this.weakViews != null)
			{
				for(Iterator iter = this.weakViews.iterator(); iter.hasNext();)
				{
					WeakReference ref = (WeakReference)iter.next();
					View itemView = (View)ref.get();
					
					RecycleUtils.recursiveRecycle(itemView);
				}
				
				this.weakViews.clear();
				this.weakViews = null;
			}
		}catch(Exception ex)
		{
			
		}
	}
	
	public void setItems(List items)
	{
		this.items = items;
	}
	
	/**
	 * A null list counts as empty.
	 */
	public int getCount()
	{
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
		
		// All fields are read up front from the item at this position; the cast fails unless the
		// element is a CampaignGroup.
		CampaignGroup item = (CampaignGroup)this.items.get(position);
		
		String thumbnail = item.getThumbnailUrl();
		String title = item.getTitle();
		String subtitle = item.getSubtitle();
		String exposureRank = item.getExposureRank();
		int badgeType = item.getBadgeType();
		boolean hasActionBadge = item.hasActionBadge();
		int rewardType = item.getRewardType();
		String rewardText = item.getRewardText();
		int exposureType = item.getExposureType();
		
		// A non-null view is a row this adapter built earlier, so its tag holds the ViewHolder.
		if(view != null)
		{
			holder = (ViewHolder)view.getTag();
		}
		else
		{
			holder = new ViewHolder();
			// A new row is built, and its children are found by the ids that OfferItemView sets.
			view = OfferItemView.create(this.context, this.compact);
			holder.container = (LinearLayout)view.findViewById(OfferItemView.ITEM_CONTAINER);
			
			holder.thumbnailView = (ImageView)view.findViewById(OfferItemView.ITEM_THUMBNAIL);
			holder.badgeView = (ImageView)view.findViewById(OfferItemView.ITEM_BADGE);

			holder.textContainer = (LinearLayout)view.findViewById(OfferItemView.ITEM_TEXTCONTAINER);
			holder.titleView = (TextView)view.findViewById(OfferItemView.ITEM_TITLE);
			holder.subtitleView = (TextView)view.findViewById(OfferItemView.ITEM_SUBTITLE);
			holder.rewardView = (TextView)view.findViewById(OfferItemView.ITEM_REWARD);

			holder.actionContainer = (LinearLayout)view.findViewById(OfferItemView.ITEM_ACTIONCONTAINER);
			holder.actionView = (TextView)view.findViewById(OfferItemView.ITEM_ACTION);
			holder.pointsView = (TextView)view.findViewById(OfferItemView.ITEM_POINTS);

			holder.rootView = view;
			holder.position = position;

			view.setTag(holder);
			// A reference is kept once for each view made here, not again when it is rebound.
			this.weakViews.add(new WeakReference(view));
		}
	
		// The background is set on every bind so a reused row shows no earlier state.
		holder.container.setBackgroundColor(Color.WHITE);

		// Badge type 0 hides the badge and drops the thumbnail's top margin; type 1 shows
		// ic_new.png, and any other value shows ic_hot.png. The params are rebuilt on every bind
		// because a reused row still carries the previous item's margins, and the left margin
		// becomes 12 units instead of the 18 set when the row was built.
		if(badgeType != 0)
		{
			FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams((int)(128 * scaleX), (int)(128 * scaleX));
			thumbnailParams.leftMargin = (int)(12 * scaleX);
			thumbnailParams.topMargin = (int)(6 * scaleY);
			holder.thumbnailView.setLayoutParams(thumbnailParams);

			holder.badgeView.setVisibility(View.VISIBLE);
			
			if(badgeType != 1)
				holder.badgeView.setImageBitmap(ResourceLoader.loadBitmap(this.context, "com/igaworks/adpopcorn/res/ic_hot.png"));
			else
				holder.badgeView.setImageBitmap(ResourceLoader.loadBitmap(this.context, "com/igaworks/adpopcorn/res/ic_new.png"));
		}
		else
		{
			FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams((int)(128 * scaleX), (int)(128 * scaleX));
			thumbnailParams.leftMargin = (int)(12 * scaleX);
			holder.thumbnailView.setLayoutParams(thumbnailParams);

			// INVISIBLE hides the badge but keeps its space in the frame, unlike GONE.
			holder.badgeView.setVisibility(View.INVISIBLE);
		}

		// GONE removes the action badge from the layout, so the title gets the full width of its
		// line.
		if(!hasActionBadge)
		{
			holder.actionView.setVisibility(View.GONE);
		}
		else
		{
			holder.actionView.setVisibility(View.VISIBLE);
			
			TextStyler.styleText(holder.actionView, this.texts.actionBadgeText, 18, 0, Color.parseColor("#ffffff"), null, 0, false, TruncateAt.END, true, scaleY);
			holder.actionView.setBackgroundDrawable(badgeBackground);
		}

		TextStyler.styleText(holder.titleView, title, 32, 0, Color.parseColor(textColor), null, 0, true, TruncateAt.END, true, scaleY);
		TextStyler.styleText(holder.subtitleView, subtitle, 24, 0, Color.parseColor("#444848"), null, 0, true, TruncateAt.END, false, scaleY);
		
		// Only reward types 1 and 2 set a reward text; any other type clears what a recycled row
		// showed before.
		switch(rewardType)
		{
			case 1:
				TextStyler.styleText(holder.rewardView, "", 24, 0, Color.parseColor(rewardColor), null, 0, true, TruncateAt.END, false, scaleY);
		
				// The label is followed by rewardText inside a font tag colored darkTextColor.
				// With the default theme the markup is the label, then " <font color=#262626>",
				// then rewardText, then "</font>".
				holder.rewardView.setText(Html.fromHtml(this.texts.normalRewardLabel + " " + "<font color=" + darkTextColor + ">" + rewardText + "</font>"));
				break;
			case 2:
				TextStyler.styleText(holder.rewardView, "", 24, 0, Color.parseColor(rewardColor), null, 0, true, TruncateAt.END, false, scaleY);
				holder.rewardView.setText(Html.fromHtml(this.texts.actionRewardLabel + " " + "<font color=" + darkTextColor + ">" + rewardText + "</font>"));
				break;
			default:
				holder.rewardView.setText("");
				break;
		}
		
		// Styled with an empty string here; the exposure type below decides the text.
		TextStyler.styleText(holder.pointsView, "", 24, 0, Color.parseColor(rewardColor), null, 0, false, TruncateAt.END, true, scaleY);
		
		// The exposure type picks the label shown above the rank: 0 uses the alphabet label, 1
		// numeric, 2 total point and 3 payout. Any other value falls back to the alphabet label.
		switch(exposureType)
		{
			case 0: 
				holder.pointsView.setText(this.texts.alphabetRankLabel + "\n" + exposureRank);
				break;
			case 1:
				holder.pointsView.setText(this.texts.numericRankLabel + "\n" + exposureRank);
				break;
			case 2:
				holder.pointsView.setText(this.texts.totalPointRankLabel + "\n" + exposureRank);
				break;
			case 3:
				holder.pointsView.setText(this.texts.payoutRankLabel + "\n" + exposureRank);
				break;
			default:
				holder.pointsView.setText(this.texts.alphabetRankLabel + "\n" + exposureRank);
				break;
		}
		
		// The image is requested at the thumbnail's square size, 128 units times scaleX each way,
		// into the reused ImageView.
		ImageLoader.loadImage(this.context, thumbnail, holder.thumbnailView, (int)(128 * scaleX), (int)(128 * scaleX), null);
		
		return view;
	}

}
