/*
 * Builds a reward-offer popup dialog entirely in code, with no XML layout. It shows a
 * theme-colored banner with the offer image, title, condition and reward amount, a white scrolling
 * body with two titled HTML text sections, a footer with a confirm button, and a close button over
 * the top-right corner. onCreate dims the window, runs initStyles to compute colors, scale factors
 * and shared rounded backgrounds, then installs the tree from buildContentView. onStop releases
 * that tree and sets a flag, and onStart rebuilds it when the flag is set. Confirm clicks go to
 * the caller's listener; the close button dismisses.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.common.ActivityUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.model.OfferModel;
import com.igaworks.adpopcorn.cores.parser.ResponseParser;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

/**
 * A Dialog whose whole view tree is produced by buildContentView from an OfferModel,
 * caller-supplied texts and two HTML-capable strings. initStyles must run before buildContentView,
 * because every size and background depends on the fields it fills.
 */
public class RewardDialog extends Dialog {

	/* 
	 * Contents
	 */
	private Context context;
	/**
	 * Shown as HTML in the body. It is passed through replaceAll before parsing, so the
	 * constructor argument must not be null; the "" default is overwritten by the constructor.
	 */
	private String contentText = "";
	/**
	 * Same handling as contentText, shown under the extra title after the dividers. It must also
	 * be non-null when the view is built.
	 */
	private String extraContent = "";
	/**
	 * Chooses between two size sets: a 658-wide frame with a 640-wide card, or a 974-wide frame
	 * with 960-wide banner, body and footer. Every later size branch reads this flag.
	 */
	private boolean wideLayout = false;
	private OfferModel offer;
	private View.OnClickListener confirmListener;
	/**
	 * Supplies amountPrefix, contentTitle, extraContentTitle and confirmText, which
	 * buildContentView reads on every build.
	 */
	private Initializer texts;
	/**
	 * Set by onStop after the tree is recycled and cleared by onStart, so a rebuild happens only
	 * after a stop.
	 */
	private boolean released = false;
	
	/*
	 * Styles
	 */
	private int themeColor, buttonColor, buttonPressedColor;
	/**
	 * Kept as strings because each is passed to Color.parseColor when a view or stroke is styled.
	 */
	private String textColor, themeColorHex, themeColorDarkHex;
	/**
	 * Read from ActivityUtils in initStyles and multiplied into every size. Widths and horizontal
	 * margins use scaleX, heights and text sizes use scaleY, so with scaleX 1.5 the 658 frame
	 * becomes 987 px wide.
	 */
	private double scaleX, scaleY;
	
	/*
	 * Backgrounds
	 */
	private GradientDrawable headerBackground, bannerBackground, footerBackground, buttonNormalBackground, buttonPressedBackground;
	/**
	 * Built once per onCreate and attached to views in every tree buildContentView makes,
	 * including the rebuilds done in onStart.
	 */
	private StateListDrawable buttonBackground;
	
	/**
	 * Only stores its arguments; no views or drawables exist until onCreate runs. The theme is
	 * passed straight to Dialog.
	 */
	public RewardDialog(Context context, int theme,
						OfferModel offer, 
						Initializer texts,
						View.OnClickListener confirmListener, 
						String contentText, 
						String extraContent, 
						boolean wideLayout) {
        
		// Must be the first statement; the fields below are only saved for use when the dialog is
		// created.
		super(context, theme);
		
		this.context = context;
		this.offer = offer;
		this.contentText = contentText;
		this.extraContent = extraContent;
		this.texts = texts;
		this.confirmListener = confirmListener;
		this.wideLayout = wideLayout;
    }
	
	/**
	 * Fills the color, scale and drawable fields from AdPOPcornStyler.themeStyle. It falls back to
	 * fixed default colors when the styler still holds its default markers.
	 */
	private void initStyles() {
		// The default theme gets a lighter banner color and separate darker normal and pressed
		// button colors. Any other value is used as is for banner and button alike.
		if (AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			this.themeColor = 0xff59c079;
			this.buttonColor = 0xff00a681;
			this.buttonPressedColor = 0xff008d6e;
			this.themeColorHex = "#00a681";
			this.themeColorDarkHex = "#008d6e";
		} else {
			this.themeColor = AdPOPcornStyler.themeStyle.themeColor;
			this.buttonColor = AdPOPcornStyler.themeStyle.themeColor;
			this.buttonPressedColor = AdPOPcornStyler.themeStyle.themeColor;
			// A custom theme color is reused for the normal and pressed button states, so the
			// pressed state shows no color change. The hex form is padded to 8 digits, so any ARGB
			// value, such as 0xff123456 ("#ff123456") or 0x05123456 ("#05123456"), is one that
			// Color.parseColor accepts.
			this.themeColorHex = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.themeColor);
			this.themeColorDarkHex = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.themeColor);
		}
		// The text color only affects the two section titles; the body text and banner texts use
		// fixed colors set in buildContentView.
		if (AdPOPcornStyler.themeStyle.textThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			this.textColor = "#ff262626";
		} else {
			// The same padded hex form is used for the text color.
			this.textColor = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}
		
		// Read here rather than in the constructor, so sizes reflect ActivityUtils at creation
		// time. buildContentView relies on these being set first.
		this.scaleX = ActivityUtils.getScaleX();
    	this.scaleY = ActivityUtils.getScaleY();
    	
		// A solid fill, since both gradient stops are the same color. Small fixed 5-px corners and
		// a 2-px white stroke give the reward-amount badge its outline.
		this.headerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
		this.headerBackground.setShape(GradientDrawable.RECTANGLE);
		this.headerBackground.setCornerRadius(5f);
        this.headerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.headerBackground.setStroke(2, Color.parseColor("#ffffff"));
        
        // One radius scaled by width. For example, scaleX 0.75 gives (int) 9.0 = 9 px.
        int cornerRadius = (int) (12.0 * this.scaleX);
        // The eight values are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Here only the top two are rounded; bottomRadii mirrors this for the lower two.
        float topRadii[] = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f };
        float bottomRadii[] = new float[] { 0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
        
        // The banner rounds its top corners and the footer its bottom corners. The square-cornered
        // white body between them completes one rounded card.
        this.bannerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
        this.bannerBackground.setShape(GradientDrawable.RECTANGLE);
        this.bannerBackground.setCornerRadii(topRadii);
        this.bannerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        this.footerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.footerBackground.setShape(GradientDrawable.RECTANGLE);
        this.footerBackground.setCornerRadii(bottomRadii);
        this.footerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // The button is rounded on all four corners with the same scaled radius.
        float allRadii[] = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
        this.buttonNormalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{buttonColor, buttonColor});
        this.buttonNormalBackground.setShape(GradientDrawable.RECTANGLE);
        this.buttonNormalBackground.setCornerRadii(allRadii);
        this.buttonNormalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.buttonNormalBackground.setStroke(1, Color.parseColor(themeColorHex));
        
        this.buttonPressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{buttonPressedColor, buttonPressedColor});
        this.buttonPressedBackground.setShape(GradientDrawable.RECTANGLE);
        this.buttonPressedBackground.setCornerRadii(allRadii);
        this.buttonPressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.buttonPressedBackground.setStroke(1, Color.parseColor(themeColorDarkHex));
        
        // StateListDrawable picks the first state set that matches. The pressed entry must
        // therefore be added before the WILD_CARD entry, or the wildcard would match every state
        // and the pressed look would never show.
        this.buttonBackground = new StateListDrawable();
    	this.buttonBackground.addState(new int[]{android.R.attr.state_pressed}, this.buttonPressedBackground);
    	this.buttonBackground.addState(StateSet.WILD_CARD, this.buttonNormalBackground);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before the window is changed and the content is set, as Dialog.onCreate requires.
        super.onCreate(savedInstanceState);
        
        // A fresh LayoutParams dims whatever is behind the dialog to half strength.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        
        // Must precede buildContentView, which reads scaleX, scaleY and the drawables this fills.
        initStyles();
        
        setContentView(buildContentView());
    }
	
	@Override
    protected void onStart() {
    	super.onStart();
    	
    	// onCreate runs only for the first show, so showing the same instance again after a stop
    	// builds a fresh tree here in place of the one onStop released.
    	if (this.released) setContentView(buildContentView());
    	// Cleared on every start, so a second start without a stop in between builds nothing.
    	this.released = false;
    }
	
	@Override
    protected void onStop() {
    	super.onStop();
    	
    	// Bitmaps and drawables built for this dialog are released when it stops; onStart builds
    	// a fresh tree if the same instance is shown again, so no view is reused across a stop.
    	RecycleUtils.recursiveRecycle(getWindow().getDecorView());
    	this.released = true;
    }
	
	/**
	 * Builds a new view tree on each call and returns it. The structure is root, then a frame
	 * holding the card and the close button; the card stacks banner, scrolling body and footer.
	 * Nothing is kept in fields, so calling it again after onStop gives independent views that
	 * share the drawables from initStyles.
	 */
	private View buildContentView() {
		/* 
		 * Contents 
		 */
		final String bannerImagePath = this.offer.getImageUrl();
		final String bannerTitle = this.offer.getTitle();
		final String bannerAmount = this.offer.getRewardAmount();
		// The condition line is read from the offer's campaign detail under the "RewardCondition"
		// key.
		final String bannerCondition = ResponseParser.getValue(this.offer.getCampaignDetail(), "RewardCondition");
		final int offerType = this.offer.getCampaignType(); 
		boolean prefixAmount = true;
		// The amount is shown bare only when the offer has exactly one reward. A null list, an
		// empty list or one with several entries prepends texts.amountPrefix; for example, a list
		// of three rewards shows amountPrefix followed by the amount.
		if (this.offer.getRewardList() == null || this.offer.getRewardList().size() != 1) {
			prefixAmount = true;
		} else {
			prefixAmount = false;
		}
		
        /*
         * Root view
         */
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.setGravity(Gravity.CENTER);
        
        /*
         * Frame layout
         */
        FrameLayout frameLayout = new FrameLayout(context);
        if (!this.wideLayout) frameLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (658.0 * this.scaleX), LinearLayout.LayoutParams.WRAP_CONTENT));
        else frameLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (974.0 * this.scaleX), LinearLayout.LayoutParams.WRAP_CONTENT));
        
        /*
         * Background layout
         */
        LinearLayout backgroundLayout = new LinearLayout(context);
        if (!this.wideLayout) {
        	// Below API 11 the 7-unit left offset is given as left padding inside the card. From
        	// API 11 on it is a left margin in the frame. Both variants leave the 640-wide card
        	// inside the 658-wide frame, with room at the right for the close button to overhang.
        	if (Build.VERSION.SDK_INT < 11) {
        		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (640.0 * this.scaleX), LinearLayout.LayoutParams.WRAP_CONTENT);
            	backgroundLayout.setPadding((int) (7.0 * this.scaleX), 0, 0, (int) (15.0 * this.scaleY));
            	backgroundLayout.setLayoutParams(params);
        	} else {
        		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (640.0 * this.scaleX), LinearLayout.LayoutParams.WRAP_CONTENT);
        		params.leftMargin = (int) (7.0 * this.scaleX);
        		backgroundLayout.setPadding(0, 0, 0, (int) (15.0 * this.scaleY));
        		backgroundLayout.setLayoutParams(params);
        	}
        } else {
        	// The wide card fills the whole 974-wide frame, with no left offset.
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (974.0 * this.scaleX), LinearLayout.LayoutParams.WRAP_CONTENT);
        	backgroundLayout.setPadding(0, 0, 0, (int) (15.0 * this.scaleY));
        	backgroundLayout.setLayoutParams(params);
        }
        backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundLayout.setGravity(Gravity.CENTER);
        
        /*
         * Banner outer layout
         */
        LinearLayout bannerOuterLayout = new LinearLayout(context);
        // The outer banner box is taller than the banner itself: 190 against 170, or 176 when
        // wide. The weighted spacer added first takes the difference, pushing the colored banner
        // down so the close button overlaps its top edge.
        if (!this.wideLayout) bannerOuterLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (640.0 * this.scaleX), (int) (190.0 * this.scaleY)));
        else bannerOuterLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (974.0 * this.scaleX), (int) (190.0 * this.scaleY)));
        bannerOuterLayout.setOrientation(LinearLayout.VERTICAL);
        
        View bannerOuterTopSpace = new View(context);
        // Zero height with weight 1 gives the spacer all leftover height. For example,
        // (int)(190*1.0) - (int)(170*1.0) = 20 px in the normal layout.
        bannerOuterTopSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1f));
        
        /*
         * Banner layout
         */
        LinearLayout bannerLayout = new LinearLayout(context);
        if (!this.wideLayout) bannerLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (640.0 * this.scaleX), (int) (170.0 * this.scaleY)));
        else bannerLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (960.0 * this.scaleX), (int) (176.0 * this.scaleY)));
        bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
        bannerLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The 24-unit padding on every side, scaled per axis, holds the image and text away from
        // the rounded edges.
        bannerLayout.setPadding((int) (24.0 * this.scaleX), (int) (24.0 * this.scaleY), (int) (24.0 * this.scaleX), (int) (24.0 * this.scaleY));
        bannerLayout.setBackgroundDrawable(bannerBackground);
        
        bannerOuterLayout.addView(bannerOuterTopSpace);
        bannerOuterLayout.addView(bannerLayout);
        
        /*
         * Image layout: 128 * 128 (dp)
         */
        FrameLayout imageLayout = new FrameLayout(context);
        // Both dimensions use scaleX, so the image box stays square even when scaleX and scaleY
        // differ.
        LinearLayout.LayoutParams bannerImageLayoutParams = new LinearLayout.LayoutParams((int) (128.0 * this.scaleX), (int) (128.0 * this.scaleX));
        bannerImageLayoutParams.rightMargin = (int) (14.0 * this.scaleX);
        imageLayout.setLayoutParams(bannerImageLayoutParams);
        
        ImageView bannerImage = new ImageView(context);
        bannerImage.setLayoutParams(new FrameLayout.LayoutParams((int) (128.0 * this.scaleX), (int) (128.0 * this.scaleX)));
        imageLayout.addView(bannerImage);
        
        ImageView bannerPlayButton = new ImageView(context);
        // The play icon is centered over the image in the same FrameLayout. It is hidden below
        // unless the offer type calls for it.
        FrameLayout.LayoutParams bannerPlayButtonLayoutParams = new FrameLayout.LayoutParams((int) (74.0 * this.scaleX), (int) (74.0 * this.scaleX));
        bannerPlayButtonLayoutParams.gravity = Gravity.CENTER;
        bannerPlayButton.setLayoutParams(bannerPlayButtonLayoutParams);
        imageLayout.addView(bannerPlayButton);
        
        bannerLayout.addView(imageLayout);
        
        /*
         * Description layout
         */
        LinearLayout descriptionLayout = new LinearLayout(context);
        // Zero width with weight 1 lets the text column take the banner width left after the image
        // and its 14-unit right margin.
        descriptionLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
        descriptionLayout.setOrientation(LinearLayout.VERTICAL);
        descriptionLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        /*
         * Description title layout
         */
        TextView bannerTitleView = new TextView(context);
        LinearLayout.LayoutParams bannerTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (this.wideLayout) bannerTitleParams.topMargin = (int) (14.0 * this.scaleY);
        bannerTitleView.setLayoutParams(bannerTitleParams);
        // Narrows glyphs to 90% width, so more of the single-line title fits before the end
        // ellipsis.
        bannerTitleView.setTextScaleX(0.9f);
        bannerTitleView.setSingleLine();
        descriptionLayout.addView(bannerTitleView);
        
        /*
         * Description area layout
         */
        LinearLayout descriptionAreaLayout = new LinearLayout(context);
        // Weight 1 with zero height gives this row the column height left below the title.
        descriptionAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        descriptionAreaLayout.setOrientation(LinearLayout.HORIZONTAL);

        /*
         * Description condition layout
         */
        TextView bannerConditionView = new TextView(context);
        // Weight 1 lets the condition take the row width not used by the fixed 142-wide amount
        // badge on its right.
        LinearLayout.LayoutParams bannerConditionParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        bannerConditionParams.gravity = Gravity.TOP|Gravity.LEFT;
        bannerConditionView.setLayoutParams(bannerConditionParams);
        bannerConditionView.setSingleLine();
        bannerConditionView.setTextScaleX(0.9f);
        descriptionAreaLayout.addView(bannerConditionView);
        
        /*
         * Description amount layout
         */
        TextView bannerAmountView = new TextView(context);
        LinearLayout.LayoutParams bannerAmountParams = new LinearLayout.LayoutParams((int)(142.0 * this.scaleX), (int)(64.0 * this.scaleY));
        if (!this.wideLayout) bannerAmountParams.leftMargin = (int) (5.0 * this.scaleX);
        bannerAmountParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        bannerAmountView.setLayoutParams(bannerAmountParams);
        bannerAmountView.setSingleLine();
        bannerAmountView.setGravity(Gravity.CENTER);
        // The badge uses the theme-colored headerBackground with its white stroke. That drawable
        // is attached only here.
        bannerAmountView.setBackgroundDrawable(this.headerBackground);
        descriptionAreaLayout.addView(bannerAmountView);
        
        descriptionLayout.addView(descriptionAreaLayout);
        
        bannerLayout.addView(descriptionLayout);
        
        // Offer type 16 shows a play icon over the banner image
        if (offerType != 16) bannerPlayButton.setVisibility(View.GONE);
        else {
        	// The bitmap is loaded only when the play icon is shown; other offer types skip the
        	// load.
        	bannerPlayButton.setVisibility(View.VISIBLE);
        	bannerPlayButton.setImageBitmap(ResourceLoader.getBitmap(context, "com/igaworks/adpopcorn/res/ic_play.png"));
        }
        
        ImageView closeButton = new ImageView(context);
        // The close button is placed top-right in the frame and added after the card, so it is
        // drawn above the banner corner.
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams((int) (56.0 * this.scaleX), (int) (56.0 * this.scaleX));
        
        closeButtonParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeButton.setLayoutParams(closeButtonParams);
        
        closeButton.setBackgroundDrawable(new BitmapDrawable(ResourceLoader.getBitmap(context, "com/igaworks/adpopcorn/res/btn_close.png")));
        
        closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button dismisses the dialog; the confirm button's behavior is left to
				// the caller's listener.
				dismiss();
			}
		});
        
        /*
         * Styling
         */
        TextStyler.applyStyle(bannerTitleView, bannerTitle, 32, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, this.scaleY);
        // MARQUEE truncation scrolls only while the view is selected, which is why the next line
        // selects it.
        TextStyler.applyStyle(bannerConditionView, bannerCondition, 24, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.MARQUEE, false, this.scaleY);
        bannerConditionView.setSelected(true);
        // In the single-reward case an empty or null amount hides the badge. The prefixed branch
        // always shows it.
        if (!prefixAmount) {
        	TextStyler.applyStyle(bannerAmountView, bannerAmount, 26, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, this.scaleY);
        	if (bannerAmount == null || bannerAmount.length() < 1) {
        		bannerAmountView.setVisibility(View.GONE);
        	}
        } else {
        	TextStyler.applyStyle(bannerAmountView, texts.amountPrefix + bannerAmount, 26, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, this.scaleY);
        }
        
        // Called on every build, right before the load. The target size passed matches the square
        // 128-unit image view.
        ImageLoader.initialize(context);
        ImageLoader.loadImage(context, bannerImagePath, bannerImage, (int) (128.0 * this.scaleX), (int) (128.0 * this.scaleX), null);
        
        /*
         * Content area
         */
        ScrollView contentArea = new ScrollView(context);
        LinearLayout.LayoutParams contentAreaLayoutParams;
        if (!this.wideLayout) {
        	// The body has a fixed height, 710 normal or 312 wide, scaled by scaleY. Longer text
        	// scrolls inside the ScrollView instead of growing the dialog.
        	contentAreaLayoutParams = new LinearLayout.LayoutParams((int) (640.0 * this.scaleX), (int) (710.0 * this.scaleY));
        } else {
        	contentAreaLayoutParams = new LinearLayout.LayoutParams((int) (960.0 * this.scaleX), (int) (312 * this.scaleY));
        	// The negative margin shifts the wide body 7 units left. The wide footer uses the same
        	// shift, so the two stay aligned.
        	contentAreaLayoutParams.leftMargin = -(int) (7.0 * this.scaleX);
        }
        contentArea.setLayoutParams(contentAreaLayoutParams);
        contentArea.setBackgroundColor(Color.WHITE);
        
        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setVerticalScrollBarEnabled(true);
        
        /* 
         * Title
         */
        TextView descriptionTitle = new TextView(context);
        TextStyler.applyStyle(descriptionTitle, texts.contentTitle, 24, 0, Color.parseColor(textColor), null, 0, true, TextUtils.TruncateAt.END, true, this.scaleY);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.leftMargin = (int) (24.0 * this.scaleX);
        titleLayoutParams.rightMargin = (int) (24.0 * this.scaleX);
        titleLayoutParams.topMargin = (int) (20.0 * this.scaleY);
        titleLayoutParams.bottomMargin = (int) (12.0 * this.scaleY);
        descriptionTitle.setLayoutParams(titleLayoutParams);
        contentLayout.addView(descriptionTitle);
        
        /* 
         * Content
         */
        TextView descriptionText = new TextView(context);
        // HTML parsing treats a plain newline as whitespace, so each one becomes <br> first to
        // keep line breaks. The text may carry HTML tags.
        descriptionText.setText(Html.fromHtml(this.contentText.replaceAll("\n", "<br>")));
        LinearLayout.LayoutParams contentTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentTextViewLayoutParams.leftMargin = (int) (24.0 * this.scaleX);
        contentTextViewLayoutParams.rightMargin = (int) (24.0 * this.scaleX);
        contentTextViewLayoutParams.bottomMargin = (int) (20.0 * this.scaleY);
        descriptionText.setLayoutParams(contentTextViewLayoutParams);
        // The size is in raw pixels scaled by height. For example, scaleY 1.5 gives (int) 33.0 =
        // 33 px.
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0 * this.scaleY));
        descriptionText.setTextColor(Color.parseColor("#222c23"));
        contentLayout.addView(descriptionText);
        
        /*
         * Divider
         */
        ImageView divider = new ImageView(context);
        // Two stacked 1-px lines, dark then white, form the divider. Their height is not scaled.
        divider.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 1));
        divider.setBackgroundColor(Color.parseColor("#3e3f3d"));
        contentLayout.addView(divider);
        
        ImageView divider2 = new ImageView(context);
        divider2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 1));
        divider2.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.addView(divider2);
        
        /* 
         * Extra title
         */
        TextView extraTitle = new TextView(context);
        TextStyler.applyStyle(extraTitle, texts.extraContentTitle, 24, 0, Color.parseColor(textColor), null, 0, true, TextUtils.TruncateAt.END, true, this.scaleY);
        LinearLayout.LayoutParams extraTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        extraTitleLayoutParams.leftMargin = (int) (24.0 * this.scaleX);
        extraTitleLayoutParams.rightMargin = (int) (24.0 * this.scaleX);
        extraTitleLayoutParams.topMargin = (int) (20.0 * this.scaleY);
        extraTitleLayoutParams.bottomMargin = (int) (12.0 * this.scaleY);
        // The extra title is set to titleLayoutParams, the same params object as the first title,
        // so the margins built just above are never applied to it.
        extraTitle.setLayoutParams(titleLayoutParams);
        contentLayout.addView(extraTitle);
        
        /* 
         * Extra content
         */ 
        TextView extraText = new TextView(context);
        // Same newline-to-<br> conversion as the main content. The extra text has no bottom
        // margin; the card's 15-unit bottom padding follows the footer.
        extraText.setText(Html.fromHtml(this.extraContent.replaceAll("\n", "<br>")));
        LinearLayout.LayoutParams extraTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        extraTextViewLayoutParams.leftMargin = (int) (24.0 * this.scaleX);
        extraTextViewLayoutParams.rightMargin = (int) (24.0 * this.scaleX);
        extraText.setLayoutParams(extraTextViewLayoutParams);
        extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0 * this.scaleY));
        extraText.setTextColor(Color.parseColor("#222c23"));
        contentLayout.addView(extraText);
        
        contentArea.addView(contentLayout);
        
        /*
         * Footer layout
         */
        LinearLayout footerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams footerLayoutLayoutParams;
        if (!this.wideLayout) {
        	// The normal footer centers the button. The wide footer aligns it right and adds a
        	// 24-unit right margin below.
        	footerLayoutLayoutParams = new LinearLayout.LayoutParams((int) (640.0 * this.scaleX), LinearLayout.LayoutParams.WRAP_CONTENT);
        	footerLayout.setGravity(Gravity.CENTER);
        } else {
        	footerLayoutLayoutParams = new LinearLayout.LayoutParams((int) (960.0 * this.scaleX), LinearLayout.LayoutParams.WRAP_CONTENT);
        	footerLayoutLayoutParams.leftMargin = -(int) (7.0 * this.scaleX);
        	footerLayout.setGravity(Gravity.RIGHT);
        }
        
        footerLayout.setLayoutParams(footerLayoutLayoutParams);
        // The white background with rounded bottom corners closes off the card under the white
        // body.
        footerLayout.setBackgroundDrawable(footerBackground);

        TextView confirmButton = new TextView(context);
        confirmButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams((int) (290.0 * this.scaleX), (int) (90.0 * this.scaleY));
        confirmButtonParams.gravity = Gravity.CENTER;
        confirmButtonParams.topMargin = (int) (24.0 * this.scaleY);
        confirmButtonParams.bottomMargin = (int) (24.0 * this.scaleY);
        if (this.wideLayout) {
        	confirmButtonParams.rightMargin = (int) (24.0 * this.scaleX);
        }
        confirmButton.setLayoutParams(confirmButtonParams);
        TextStyler.applyStyle(confirmButton, texts.confirmText, 38, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, this.scaleY);
        // The state-list background shows the pressed color only while the button is pressed; with
        // a custom theme both states share one color.
        confirmButton.setBackgroundDrawable(buttonBackground);
        
        // The caller's listener is attached unchanged; the dialog does not dismiss itself on
        // confirm.
        confirmButton.setOnClickListener(confirmListener);
        
        footerLayout.addView(confirmButton);
        
        /*
         * Build contents
         */
        backgroundLayout.addView(bannerOuterLayout);
        backgroundLayout.addView(contentArea);
        backgroundLayout.addView(footerLayout);
        frameLayout.addView(backgroundLayout);
        frameLayout.addView(closeButton);
        rootView.addView(frameLayout);
        
        return rootView;
	}
}
