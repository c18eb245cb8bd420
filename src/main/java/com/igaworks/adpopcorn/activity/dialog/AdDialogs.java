/*
 * Builds three kinds of modal dialog in code: a titled message with one to three buttons and an
 * optional clickable link, a titled list of strings, and a bare loading spinner. Each dialog's
 * constructor only stores its inputs and sets a dimmed window; onCreate then builds the view tree.
 * The choice and list dialogs first compute colors, scale factors and drawables in initStyles, and
 * createLayout then reads them, so that order must hold. Sizes are design units multiplied by the
 * width and height scales from ActivityUtils. Colors come from the shared AdPOPcornStyler theme
 * unless it is the default. getThemeId picks a translucent dialog theme that matches whether the
 * host window is fullscreen.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ActivityUtils;
import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the dialog classes as static nested types plus one helper, and keeps no state of its own.
 */
public class AdDialogs {

	/**
	 * Returns the translucent no-title theme, or its fullscreen variant when the host window
	 * carries FLAG_FULLSCREEN, so the dialog matches the host's fullscreen state. A context that
	 * is not an Activity fails the cast inside the try and falls back to the non-fullscreen theme,
	 * as does one whose window is null.
	 */
	public static int getThemeId(Context context) {
		int theme = android.R.style.Theme_Translucent_NoTitleBar;
		
		try {
			int flags = ((Activity) context).getWindow().getAttributes().flags;
			// Masking with the flag and comparing the result to the flag tests that one bit alone,
			// so other window flags do not change the result.
			if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			}
		} catch (Exception e) {}
		
		return theme;
	}
	
	/**
	 * Message dialog with a themed title bar, a scrollable body and a bar of buttons. The
	 * constructor used fixes buttonCount, which decides both how many buttons are laid out and how
	 * wide they are.
	 */
	public static class ChoiceDialog extends Dialog {
		
		private Context context;
		private String title;
		private String message;
		private View.OnClickListener button1Listener;
		private View.OnClickListener button2Listener;
		private View.OnClickListener button3Listener;
		
		private String button1Text;
		private String button2Text;
		private String button3Text;
		
		private int buttonCount;
		/**
		 * When non-null, the bracketed part of the message becomes a clickable span that forwards
		 * taps here; null leaves the message as plain styled text.
		 */
		private View.OnClickListener linkClickListener= null;
		
		private int themeColor;
		private int buttonColor;
		private int buttonPressedColor;
		private String themeColorHex;
		private String themeColorDarkHex;
		
		/**
		 * Multipliers from ActivityUtils that turn the design units in createLayout into pixels.
		 * They are set in initStyles, so they stay zero until onCreate has run.
		 */
		private double widthScale;
		private double heightScale;
		private Initializer initializer;
		
		private GradientDrawable titleBackground;
		private GradientDrawable buttonBarBackground;
		private GradientDrawable buttonNormalBackground;
		
		private GradientDrawable buttonPressedBackground;
		private GradientDrawable grayButtonBackground;
		private GradientDrawable grayButtonPressedBackground;
		
		private StateListDrawable button1Selector;
		private StateListDrawable button2Selector;
		private StateListDrawable button3Selector;

		/**
		 * Three-button form. Each constructor sets window attributes holding only FLAG_DIM_BEHIND
		 * and the given dimAmount, so the screen behind is darkened by that fraction (0.0 none,
		 * 1.0 black). No views are built here; that happens in onCreate.
		 */
		public ChoiceDialog(Context context, int theme, String title, String message, float dimAmount, 
				String btnText1, View.OnClickListener listener1,
				String btnText2, View.OnClickListener listener2,
				String btnText3, View.OnClickListener listener3,
				boolean isLink,
				View.OnClickListener linkListener) {
			super(context, theme);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = dimAmount;
			getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.button1Listener = listener1;
			this.button2Listener = listener2;
			this.button3Listener = listener3;
			
			this.title = title;
			this.message = message;
			
			this.button1Text = btnText1;
			this.button2Text = btnText2;
			this.button3Text = btnText3;
			this.buttonCount = 3;
			this.linkClickListener = linkListener;
		}
		
		/**
		 * Two-button form. button3Text and button3Listener stay null; createLayout still builds
		 * button3 but only adds it when buttonCount is neither 1 nor 2.
		 */
		public ChoiceDialog(Context context, int theme, String title, String message, float dimAmount,
				String btnText1, View.OnClickListener listener1,
				String btnText2, View.OnClickListener listener2,
				boolean isLink,
				View.OnClickListener linkListener) {
			super(context, theme);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = dimAmount;
			getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.button1Listener = listener1;
			this.button2Listener = listener2;
			
			this.title = title;
			this.message = message;
			
			this.button1Text = btnText1;
			this.button2Text = btnText2;
			this.buttonCount = 2;
			this.linkClickListener = linkListener;
		}
		
		/**
		 * One-button form; only button1 is added, and it gets a fixed half width rather than a
		 * weighted share.
		 */
		public ChoiceDialog(Context context, int theme, String title, String message, float dimAmount, String btnText1, View.OnClickListener listener1, boolean isLink,
				View.OnClickListener linkListener) {
			super(context, theme);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = dimAmount;
			getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.button1Listener = listener1;
			this.title = title;
			this.message = message;
			
			this.button1Text = btnText1;
			this.buttonCount = 1;
			this.linkClickListener = linkListener;
		}
		
		/**
		 * Computes the theme colors, the corner radius and every drawable that createLayout
		 * attaches. It has to run before createLayout, which reads the scales and drawables set
		 * here.
		 */
		private void initStyles() {
			
			initializer = Initializer.getInstance(context);
			initializer.initialize();
			
			// With the default theme, fixed greens are used: a lighter one for the title and
			// darker ones for the normal and pressed button fill. A custom theme color is used for
			// all three, so pressed and unpressed buttons then share the same fill.
			if(AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
				
				themeColor = 0xff59c079;
				buttonColor = 0xff00a681;
				buttonPressedColor = 0xff008d6e;
				
				themeColorHex = "#00a681";
				themeColorDarkHex = "#008d6e";
				
			}
			else {
				
				themeColor = AdPOPcornStyler.themeStyle.themeColor;
				buttonColor = AdPOPcornStyler.themeStyle.themeColor;
				buttonPressedColor = AdPOPcornStyler.themeStyle.themeColor;
				
				// The full ARGB value is written as eight zero-padded hex digits, for example
				// 0xff112233 becomes "#ff112233", which parseColor accepts.
				themeColorHex = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.themeColor);
				themeColorDarkHex = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.themeColor);

			}
			
			widthScale = ActivityUtils.getWidthScale();
			heightScale = ActivityUtils.getHeightScale();
					
			// The corner radius scales with width; for example widthScale 1.5 gives (int) 18.0 =
			// 18 px.
			int radius = (int) (widthScale * 12);
			
			this.titleBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {themeColor, themeColor});
			this.titleBackground.setShape(GradientDrawable.RECTANGLE);
			// setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
			// bottom-left, so only the title's top corners are rounded. The button bar background
			// below rounds only its bottom corners, so together they form one rounded card.
			this.titleBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
			this.titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			this.buttonBarBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffffffff});
			this.buttonBarBackground.setShape(GradientDrawable.RECTANGLE);
			this.buttonBarBackground.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
			this.buttonBarBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			this.buttonNormalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {buttonColor, buttonColor});
			this.buttonNormalBackground.setShape(GradientDrawable.RECTANGLE);
			this.buttonNormalBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
			this.buttonNormalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			// The stroke color is parsed from a hex string that encodes the same value as
			// buttonColor, so the one-pixel border matches the fill.
			this.buttonNormalBackground.setStroke(1, Color.parseColor(themeColorHex));
			
			this.buttonPressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {buttonPressedColor, buttonPressedColor});
			this.buttonPressedBackground.setShape(GradientDrawable.RECTANGLE);
			this.buttonPressedBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
			this.buttonPressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			this.buttonPressedBackground.setStroke(1, Color.parseColor(themeColorDarkHex));
			
			// Gray fill used only for button1, which createLayout always places leftmost.
			this.grayButtonBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xff646669, 0xff646669});
			this.grayButtonBackground.setShape(GradientDrawable.RECTANGLE);
			this.grayButtonBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
			this.grayButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			this.grayButtonBackground.setStroke(1, Color.parseColor("#646669"));
			
			this.grayButtonPressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xff555759, 0xff555759});
			this.grayButtonPressedBackground.setShape(GradientDrawable.RECTANGLE);
			this.grayButtonPressedBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
			this.grayButtonPressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			this.grayButtonPressedBackground.setStroke(1, Color.parseColor("#555759"));
			
			// A StateListDrawable uses the first entry whose states match, so the pressed entry
			// must be added before the WILD_CARD entry. In reverse order the wildcard would match
			// every state and the pressed look would never show.
			this.button1Selector = new StateListDrawable();
			this.button1Selector.addState(new int[] {android.R.attr.state_pressed}, this.grayButtonPressedBackground);
			this.button1Selector.addState(StateSet.WILD_CARD, this.grayButtonBackground);
			
			this.button2Selector = new StateListDrawable();
			this.button2Selector.addState(new int[] {android.R.attr.state_pressed}, this.buttonPressedBackground);
			this.button2Selector.addState(StateSet.WILD_CARD, this.buttonNormalBackground);
			
			// button2 and button3 share the same two GradientDrawable objects, but each gets its
			// own StateListDrawable.
			this.button3Selector = new StateListDrawable();
			this.button3Selector.addState(new int[] {android.R.attr.state_pressed}, this.buttonPressedBackground);
			this.button3Selector.addState(StateSet.WILD_CARD, this.buttonNormalBackground);
		}
		
		/**
		 * Builds the title, the scrollable message and the button bar in a vertical card 658 units
		 * wide whose children are 640 units wide, and returns it for setContentView. Views and
		 * listeners are wired here and none is kept in a field.
		 */
		private View createLayout() {

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 658), LinearLayout.LayoutParams.WRAP_CONTENT));
			root.setGravity(Gravity.CENTER);
			
			TextView textViewTitle = new TextView(context);
			// The title height is fixed at 90 units, for example 180 px at heightScale 2.0,
			// whatever the length of the title text.
			textViewTitle.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), (int) (heightScale * 90)));
			textViewTitle.setBackgroundDrawable(this.titleBackground);
			textViewTitle.setGravity(Gravity.CENTER);
			
			TextStyler.textViewWithSize(textViewTitle, this.title, 40, 0, 
					Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, heightScale);
			
			root.addView(textViewTitle);			

			final ScrollView scrollView = new ScrollView(context);
			scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
			scrollView.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), LinearLayout.LayoutParams.WRAP_CONTENT));

			final TextView messageView = new TextView(context);
			messageView.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), LinearLayout.LayoutParams.WRAP_CONTENT));			
			messageView.setPadding((int)(widthScale * 24), (int)(heightScale * 30), (int)(widthScale * 24), (int)(heightScale * 6) );
			messageView.setBackgroundColor(Color.parseColor("#ffffff"));
			
			// Both branches style the message the same way. The link branch then replaces the text
			// with a SpannableString and installs LinkMovementMethod, without which a
			// ClickableSpan receives no taps.
			if (linkClickListener == null) {
				TextStyler.textViewWithSize(messageView, this.message, 30, 0, 
						Color.parseColor("#000000"), null, 0, false, null, false, heightScale);
				
			} else {
				
				TextStyler.textViewWithSize(messageView, this.message, 30, 0, 
						Color.parseColor("#000000"), null, 0, false, null, false, heightScale);
				
				SpannableString linkString = new SpannableString(message);
				// Worked example: for "See [terms] now", indexOf("[") is 4, so linkStart is 5, and
				// lastIndexOf("]") is 10, so the span covers "terms" while the brackets stay
				// visible. With no "[", linkStart is -1 + 1 = 0 and the test below skips the span.
				// With two bracketed parts, as in "a [x] b [y]", the span runs from the first "["
				// to the last "]" and covers "x] b [y".
				int linkStart = linkString.toString().indexOf("[")+1, linkEnd = linkString.toString().lastIndexOf("]");
				
				// Make the text between the square brackets clickable; a message without them has no link
				if (linkStart > 0 && linkEnd >= linkStart)
				linkString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View	view) {
						// Passes the tapped TextView on to the caller's listener.
						linkClickListener.onClick(view);
					}//onClick
				}, linkStart, linkEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				
				messageView.setText(linkString, TextView.BufferType.SPANNABLE);				
				messageView.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			scrollView.addView(messageView);			
			
			/**
			 * Check height of message and apply max height
			 */			
			scrollView.post(new Runnable() {
				
				@Override
				public void run() {
					
					if (messageView != null) {
						// This runs after the first layout pass, when getHeight returns the
						// measured height rather than 0. With heightScale 2.0 the cap is 640 px: a
						// 900 px message fixes the ScrollView at 640 px and scrolls, while a 400
						// px one keeps WRAP_CONTENT.
						if (messageView.getHeight() >= (int) (heightScale * 320)) {
							scrollView.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), (int) (heightScale * 320)));
						}						
					}					
				}//run
			});
			
			root.addView(scrollView);
						
			// The bar gets 24 units of padding above and below, over the white background with
			// rounded bottom corners.
			LinearLayout buttonBar = new LinearLayout(context);
			LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams((int) (widthScale * 640), LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonBar.setPadding(0, (int) (heightScale * 24), 0, (int) (heightScale * 24));
			buttonBar.setLayoutParams(buttonBarParams);
			buttonBar.setOrientation(LinearLayout.HORIZONTAL);
			buttonBar.setBackgroundDrawable(this.buttonBarBackground);
			buttonBar.setGravity(Gravity.CENTER);
			
			LinearLayout.LayoutParams buttonParam;
			
			TextView button1 = new TextView(context);
			button1.setGravity(Gravity.CENTER);
			
			// A single button takes a fixed half of the 640-unit width, centered; for example
			// widthScale 1.5 gives 960 / 2 = 480 px. Otherwise width 0 with weight 1 makes the
			// added buttons split the free width equally.
			if (buttonCount == 1) {
				buttonParam = new LinearLayout.LayoutParams((int) (widthScale * 640) / 2, (int) (heightScale * 80));
				buttonParam.gravity = Gravity.CENTER;
				buttonParam.rightMargin = (int) (widthScale * 20);
				buttonParam.leftMargin = (int) (widthScale * 20);
				button1.setLayoutParams(buttonParam);
			} else {
				buttonParam = new LinearLayout.LayoutParams(0, (int) (heightScale * 80), 1f);
				buttonParam.gravity = Gravity.CENTER;
				buttonParam.rightMargin = (int) (widthScale * 20);
				buttonParam.leftMargin = (int) (widthScale * 20);
				button1.setLayoutParams(buttonParam);
			}
			
			TextStyler.textViewWithSize(button1, this.button1Text, 34, 0, 
					Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, heightScale);
			
			button1.setBackgroundDrawable(this.button1Selector);
			button1.setOnClickListener(this.button1Listener);
			
			TextView button2 = new TextView(context);
			button2.setGravity(Gravity.CENTER);
			// button2 and button3 set only a right margin, so in a row the 20-unit gaps come from
			// button1's left and right margins plus each later button's right margin.
			buttonParam = new LinearLayout.LayoutParams(0, (int) (heightScale * 80), 1f);
			buttonParam.gravity = Gravity.CENTER;
			buttonParam.rightMargin = (int) (widthScale * 20);
			button2.setLayoutParams(buttonParam);
			
			TextStyler.textViewWithSize(button2, this.button2Text, 34, 0, 
					Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, heightScale);
			
			button2.setBackgroundDrawable(this.button2Selector);
			button2.setOnClickListener(this.button2Listener);
			
			// button3 is built even when buttonCount is below 3; it is simply not added to the
			// bar.
			TextView button3 = new TextView(context);
			button3.setGravity(Gravity.CENTER);
			buttonParam = new LinearLayout.LayoutParams(0, (int) (heightScale * 80), 1f);
			buttonParam.gravity = Gravity.CENTER;
			buttonParam.rightMargin = (int) (widthScale * 20);
			button3.setLayoutParams(buttonParam);
			
			TextStyler.textViewWithSize(button3, this.button3Text, 34, 0, 
					Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, heightScale);
			
			button3.setBackgroundDrawable(this.button3Selector);
			button3.setOnClickListener(this.button3Listener);
			
			// Any count other than 1 or 2 uses the order button1, button3, button2, so button2 is
			// the rightmost button in both the two- and three-button layouts.
			switch(buttonCount) {
			case 1:
				buttonBar.addView(button1);
				break;
			case 2:
				buttonBar.addView(button1);
				buttonBar.addView(button2);
				break;
			default:
				buttonBar.addView(button1);
				buttonBar.addView(button3);
				buttonBar.addView(button2);
			}
			
			root.addView(buttonBar);
			
			return root;
		}
		
		/**
		 * initStyles must come before createLayout. With the order swapped, every scaled size
		 * would be zero and every background null.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			initStyles();
			setContentView(createLayout());
		}
	}
	
	/**
	 * Titled list of strings under a divider line. A tap on a row goes straight to the caller's
	 * OnItemClickListener, and limitHeight selects the lower of two height caps.
	 */
	public static class ListDialog extends Dialog {
		
		private Context context;
		/**
		 * Raw list that ItemAdapter reads by index, casting each element to String, so every
		 * element must be a String or getView throws ClassCastException.
		 */
		private ArrayList items;
		private AdapterView.OnItemClickListener itemClickListener;
		private String title;
		private boolean limitHeight;
		
		private int themeColor;
		
		private double widthScale;
		private double heightScale;
		
		private GradientDrawable titleBackground;
		private GradientDrawable listBackground;
		private GradientDrawable selectorNormalBackground;
		private GradientDrawable selectorPressedBackground;

		private StateListDrawable itemSelector;
		
		/**
		 * Dims the screen behind by a fixed 0.5 and stores the inputs; the list itself is built in
		 * onCreate.
		 */
		public ListDialog(Context context, int theme, String title, ArrayList items, boolean limitHeight, AdapterView.OnItemClickListener itemClickListener) {
			super(context, theme);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.5f;
			getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.items = items;
			this.title = title;
			this.itemClickListener = itemClickListener;
			this.limitHeight = limitHeight;
		}
		
		/**
		 * Applies the same default-or-custom theme rule as ChoiceDialog, but only one color is
		 * needed, for the title fill and the pressed-row fill.
		 */
		private void initStyles() {
			if(AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME)
				this.themeColor = 0xff59c079;
			else
				this.themeColor = AdPOPcornStyler.themeStyle.themeColor;
			
			widthScale = ActivityUtils.getWidthScale();
			heightScale = ActivityUtils.getHeightScale();
					
			int radius = (int) (widthScale * 12);
			
			this.titleBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {this.themeColor, this.themeColor});
			this.titleBackground.setShape(GradientDrawable.RECTANGLE);
			this.titleBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
			this.titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			this.listBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffffffff});
			this.listBackground.setShape(GradientDrawable.RECTANGLE);
			// Only the bottom corners are rounded, so the list closes the card under the title,
			// whose bottom corners are square.
			this.listBackground.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
			this.listBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			this.selectorNormalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffffffff});
			this.selectorNormalBackground.setShape(GradientDrawable.RECTANGLE);
			this.selectorNormalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			this.selectorPressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {this.themeColor, this.themeColor});
			this.selectorPressedBackground.setShape(GradientDrawable.RECTANGLE);
			this.selectorPressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			// Pressed comes first and WILD_CARD second, for the same first-match reason as in
			// ChoiceDialog; a pressed row fills with the theme color.
			this.itemSelector = new StateListDrawable();
			this.itemSelector.addState(new int[] {android.R.attr.state_pressed}, this.selectorPressedBackground);
			this.itemSelector.addState(StateSet.WILD_CARD, this.selectorNormalBackground);
		}
		
		private View createLayout() {
			
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setLayoutParams(new ListView.LayoutParams((int) (widthScale * 658), LinearLayout.LayoutParams.WRAP_CONTENT));
			root.setGravity(Gravity.CENTER);
			
			TextView textViewTitle = new TextView(context);
			textViewTitle.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), (int) (heightScale * 90)));
			textViewTitle.setBackgroundDrawable(this.titleBackground);
			textViewTitle.setGravity(Gravity.CENTER);
			
			TextStyler.textViewWithSize(textViewTitle, this.title, 34, 0, 
					Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, heightScale);
			
			root.addView(textViewTitle);
			
			ImageView separator = new ImageView(context);
			// One-pixel gray line between the title and the list. The height 1 is in raw pixels
			// and is not scaled.
			separator.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), 1));
			separator.setBackgroundColor(Color.parseColor("#cdcdcd"));
			root.addView(separator);
			
			final ListView listView = new ListView(context);
			listView.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), LinearLayout.LayoutParams.WRAP_CONTENT));
			// The adapter wraps the same items list that was passed to the constructor.
			listView.setAdapter(new ItemAdapter(context, items));
			listView.setDivider(new ColorDrawable(0xffcdcdcd));
			listView.setDividerHeight(1);
			listView.setBackgroundDrawable(this.listBackground);
			listView.setSelector(itemSelector);
			
			listView.post(new Runnable() {
				
				@Override
				public void run() {
					// After layout the list is capped at 800 units tall when limitHeight is false
					// and at 500 when it is true; a shorter list keeps WRAP_CONTENT. For example,
					// with heightScale 1.5 and limitHeight true the cap is 750 px, so a 1100 px
					// list is set to 750 px and scrolls.
					if (limitHeight == false) {
						
						if (listView != null) {
							if (listView.getHeight() >= (int) (heightScale * 800)) {
								listView.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), (int) (heightScale * 800)));
							}
						}
					} else {
						if (listView != null) {
							if (listView.getHeight() >= (int) (heightScale * 500)) {
								listView.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 640), (int) (heightScale * 500)));
							}
						}
					}
				}//run
				
			});
			
			listView.setOnItemClickListener(this.itemClickListener);
			root.addView(listView);
			
			return root;
		}
		
		/**
		 * Uses the same initStyles-then-createLayout order as ChoiceDialog, for the same reason.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			initStyles();
			setContentView(createLayout());
		}
		
		/**
		 * Non-static inner class, so getView can read the enclosing dialog's widthScale and
		 * heightScale. Each row is a single TextView 110 units tall.
		 */
		public class ItemAdapter extends BaseAdapter {
			
			private Context context;
			private List items;
			
			public ItemAdapter(Context context, List items) {
				this.context = context;
				this.items = items;
			}
			
			@Override
			public int getCount() {
				// A null list gives an empty list view rather than an exception.
				if(this.items != null) {
					return this.items.size();
				}
				
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView;
				
				// A recycled row already has its layout params, padding and gravity, so only a new
				// TextView gets them. The text is set below in both cases because a recycled view
				// still shows the previous row's string.
				if(convertView != null)
					textView = (TextView) convertView;
				else {
					textView = new TextView(context);
					textView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, (int) (heightScale * 110)));
					textView.setPadding((int) (widthScale * 20), 0, (int) (widthScale * 20), 0);
					textView.setGravity(Gravity.CENTER_VERTICAL);
				}
				
				TextStyler.textViewWithSize(textView, (String)items.get(position), 30, 0, 
						Color.parseColor("#262626"), null, 0, true, TextUtils.TruncateAt.END, false, heightScale);
				
				return textView;
			}//getView
		}//ItemAdapter
	}//ListDialog
	
	/**
	 * Dialog showing only a spinner over a 0.4 dim, with no title, text or buttons.
	 */
	public static class LoadingDialog extends Dialog {
		
		private Context context;
		/**
		 * Zero means no custom tint, and createLayout then applies white instead.
		 */
		private int tintColor = 0;
		
		private double widthScale;
		private double heightScale;
		
		public LoadingDialog(Context context, int theme) {
			super(context, theme);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.4f;
			getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.tintColor = 0;
		}
		
		private View createLayout() {

			// LoadingDialog has no initStyles, so the scales are read here, before any size is
			// computed.
			widthScale = ActivityUtils.getWidthScale();
			heightScale = ActivityUtils.getHeightScale();
			
			LinearLayout wrapper = new LinearLayout(context);
			wrapper.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 658), LinearLayout.LayoutParams.WRAP_CONTENT));
			wrapper.setPadding(0, (int) (heightScale * 20), 0, (int) (heightScale * 20));
			wrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapper.setGravity(Gravity.CENTER);
			
			ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
			// Both sides use widthScale so the spinner stays square; for example widthScale 1.5
			// gives 150 x 150 px.
			bar.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScale * 100), (int) (widthScale * 100)));
			
			// MULTIPLY scales each channel of the spinner drawable by the filter color. White,
			// with every channel at its maximum, leaves the drawable's own colors unchanged, while
			// any other tint darkens it toward that color.
			if (this.tintColor == 0) {
				bar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.MULTIPLY);
			} else {
				bar.getIndeterminateDrawable().setColorFilter(this.tintColor, android.graphics.PorterDuff.Mode.MULTIPLY);
			}
			wrapper.addView(bar);
			
			return wrapper;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Only the layout step is needed here, since no drawables are prepared in advance.
			setContentView(createLayout());
		}
	}//LoadingDialog
}
