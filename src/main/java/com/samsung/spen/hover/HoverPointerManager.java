/*
 * Keeps the pointer icon shown while a pen hovers over a host view in step with the chosen hover
 * mode and the current pen state. The public setters store the listener, mode and icon choices,
 * then call refreshHoverListener, which either clears the host's hover listener or installs a pair
 * of View.OnHoverListener objects. On hover enter the main listener pushes the chosen icon to
 * HoverIconController and on hover exit it removes it; both listeners watch the secondary button
 * to raise button-down and button-up callbacks. In modes 2 and 3, updatePointer reads
 * PenStateProvider and the settings to build currentIcon through HoverPointerRenderer, optionally
 * passing it through the custom pointer listener first.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spen.engine.canvas.HoverListenerHost;
import com.samsung.spen.engine.control.PenStateProvider;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spen.lib.input.core.HoverIconController;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.CustomHoverPointerSettingListener;
import com.samsung.spensdk.applistener.SPenHoverListener;

import java.lang.reflect.InvocationTargetException;

public class HoverPointerManager {

	// Member Fields
	private Context context = null;
	/**
	 * Supplies the stroke, text and filling settings read by the update*Pointer methods; it stays
	 * null until setDependencies, and those methods return early without it.
	 */
	private SettingViewApi settingsProvider = null;
	/**
	 * Decides which pointer builder updatePointer picks; while null, updatePointer does nothing at
	 * all.
	 */
	private PenStateProvider penStateProvider = null;
	/**
	 * Receives the listeners built by refreshHoverListener; while null, registration and clearing
	 * are skipped without any error.
	 */
	private HoverListenerHost hoverHost = null;
	/**
	 * Application callback for hover and button events; when null, the main listener hands each
	 * event back to View.onHoverEvent and button callbacks are skipped.
	 */
	private SPenHoverListener hoverListener = null;
	/**
	 * When set, each canvas-mode icon built by the renderer is passed to it, and whatever it
	 * returns, null included, becomes currentIcon.
	 */
	private CustomHoverPointerSettingListener customPointerListener = null;
	/**
	 * Created in the constructor, so the create*Icon helpers only return null if it is cleared
	 * later.
	 */
	private HoverPointerRenderer renderer = null;
		
	// Current State
	private int hoverIconId = -1;
	/**
	 * Built-in icon id picked through setHoverIcon, 1 to 9, or -1 when none; it is used only in
	 * mode 1 and only while customIcon is null.
	 */
	private int defaultIconId = -1;
	/**
	 * Icon id applied in modes 2 and 3 while currentIcon is null; only updateHiddenPointer sets
	 * it, to 5, and until then it is -1, so nothing is applied.
	 */
	private int fallbackIconId = -1;
	
	// For CUSTOM Mode
	private Drawable customIcon = null;
	
	// For CANVAS Mode
	private Drawable currentIcon = null;		
	
	// Hover Mode
	private int hoverMode = 0;
	
	/**
	 * The renderer is built here, before any dependency is set, so icon creation needs only the
	 * context.
	 */
	public HoverPointerManager(Context context) {
		this.context = context;

		renderer = new HoverPointerRenderer(this.context);
	}

	/**
	 * Stores references only and re-registers nothing; it must run before updatePointer or
	 * refreshHoverListener for either to have an effect.
	 */
	public void setDependencies(SettingViewApi api, PenStateProvider provider, HoverListenerHost host) {
		this.settingsProvider = api;
		this.penStateProvider = provider;
		this.hoverHost = host;
	}
	
	/**
	 * Delegates to the renderer, which disposes its drawing state only if a stroke preview was
	 * ever drawn.
	 */
	public void releaseResources() {
		if (renderer != null) {
			renderer.releaseResources();
		}
	}
	
	/**
	 * API
	 **/

	public void setHoverConfig(SPenHoverListener listener, int mode, int defaultIconId, Drawable customIcon, CustomHoverPointerSettingListener customPointListener) {
		// Sets every hover option at once and skips the support checks the single setters perform;
		// it re-registers listeners but does not rebuild currentIcon.
		this.hoverListener = listener;
		this.customPointerListener = customPointListener;
		this.defaultIconId = defaultIconId;
		this.customIcon = customIcon;
		this.hoverMode = mode;

		this.refreshHoverListener();
	}

	public void setCustomPointerListener(CustomHoverPointerSettingListener listener) {
		if (SPenEventLibrary.isHoverListenerSupport() == false) {
			Log.e("HoverPointerManager", "S Pen Hover Listener cannot be supported under android ICS");
			return;
		} 
		
		if (SPenEventLibrary.isHoverIconSupport(this.context) == false) {
			Log.e("HoverPointerManager", "S Pen Hover Icon is not supported in this device");
			return;
		}		
		
		// A pointer listener clears both the built-in id and the drawable, so mode 1 applies no
		// icon afterwards; updatePointer(false) then rebuilds currentIcon without showing it until
		// the next hover enter.
		this.defaultIconId = -1;
		this.customIcon = null;
		this.customPointerListener = listener;
		
		this.refreshHoverListener();
		this.updatePointer(false);
	}	
	
	public void setHoverMode(int mode) {
		if (SPenEventLibrary.isHoverListenerSupport() == false) {
			Log.e("HoverPointerManager", "S Pen Hover Event is not supported under android ICS");
			return;
		} 
		
		if (SPenEventLibrary.isHoverIconSupport(this.context) == false) {
			Log.e("HoverPointerManager", "S Pen Hover Icon is not supported in this device");
			return;
		}
		
		// The mode is stored before updatePointer because every update*Pointer method checks it;
		// re-registration runs only for non-zero modes, so switching back to 0 leaves the
		// listeners already installed in place.
		this.hoverMode = mode;
		this.updatePointer(false);

		if (this.hoverMode != 0) {
			this.refreshHoverListener();
		}
	}
	
	public void setHoverListener(SPenHoverListener listener) {
		if (SPenEventLibrary.isHoverListenerSupport() == false) {
			Log.e("HoverPointerManager", "S Pen Hover Listener cannot be supported under android ICS");
			return;
		} 
		
		this.hoverListener = listener;

		this.refreshHoverListener();
	}

	public boolean setHoverIcon(int iconId) {
		if (SPenEventLibrary.isHoverListenerSupport() == false) {
			Log.e("HoverPointerManager", "S Pen Hover Event is not supported under android ICS");
			return false;
		}  
		
		if (SPenEventLibrary.isHoverIconSupport(this.context) == false) {
			Log.e("HoverPointerManager", "S Pen Hover Icon is not supported in this device");
			return false;
		}		
		
		// Only ids 1 through 9 are accepted; for example 10 logs an error, returns false and
		// changes nothing.
		if ((iconId >= 1) && (iconId <= 9)){
			this.defaultIconId = iconId;
			this.customIcon = null;
			
			this.refreshHoverListener();
			
			return true;
		}

		Log.e("HoverPointerManager", "S Pen Hover Icon is invalid : " + iconId);
		return false;
	}
	
	public boolean setCustomHoverIcon(Drawable customIcon) {
		if (SPenEventLibrary.isHoverListenerSupport() == false) {
			Log.e("HoverPointerManager", "S Pen Hover Event is not supported under android ICS");
			return false;
		} 
		
		if (SPenEventLibrary.isHoverIconSupport(this.context) == false) {
			Log.e("HoverPointerManager", "S Pen Hover Icon is not supported in this device");
			return false;
		}

		// The drawable and the built-in id exclude each other, so applyCurrentIcon in mode 1 uses
		// whichever is set; a null drawable is accepted and leaves mode 1 with no icon to apply.
		this.defaultIconId = -1;
		this.customIcon = customIcon;

		this.refreshHoverListener();
		
		return true;
	}
		
	/**
	 * INTERNAL IMPLEMENTAION
	 **/	
	
	private void refreshHoverListener() {
		// Without hover listener support nothing is registered or cleared.
		if (SPenEventLibrary.isHoverListenerSupport() == false) {
			return;
		}
				
		// Reset to the default icon when no custom icon is set
		if ((SPenEventLibrary.isHoverIconSupport(this.context) == true) && (this.customIcon == null)) {
			// Resets the controller to icon 1 and removes id -1 whenever no drawable is set.
			this.removeCustomHoveringIcon(-1);
		}
				
		// The host's listener is cleared only in mode 0 with no app listener, no pointer listener,
		// and either defaultIconId at -1 or customIcon null; for example mode 0 with id 3 and no
		// drawable still clears, because customIcon is null.
		if (
				(this.hoverMode == 0) && ((this.defaultIconId == -1) || (this.customIcon == null)) && // No icon to change in mode 0 and
				(this.hoverListener == null) && // Not register Hover Listener and
				(this.customPointerListener == null)) { // Not register Pointer Listener
			if (this.hoverHost != null) {
				this.hoverHost.onSetOnHoverListener(null);
			}
		} else {
			// allocate anonymous hover listener
			View.OnHoverListener listener = new View.OnHoverListener() {
				// Last button state seen by this listener; each listener instance keeps its own
				// copy.
				public int previousButtonState = 0;
				
				@Override
				public boolean onHover(View v, MotionEvent event) {
					// Pre-process for Pointer Icon
					handleHoverAction(event);

					// Check Button state
					previousButtonState = dispatchButtonState(v, event, previousButtonState, true);

					// Icon handling runs first, then button dispatch, so a button release can
					// re-apply the icon before the app sees the event.
					if (hoverListener == null) {
						return v.onHoverEvent(event);
					}

					return hoverListener.onHover(v, event);
				}
			};

			// Tracks the button only, never touches the icon, and always consumes the event by
			// returning true.
			View.OnHoverListener ignoreListener = new View.OnHoverListener() {
				public int previousButtonState = 0;
				
				@Override
				public boolean onHover(View v, MotionEvent event) {	
					// Check Button state
					previousButtonState = dispatchButtonState(v, event, previousButtonState, false);

					return true;
				}
			};

			if (this.hoverHost != null) {
				this.hoverHost.onSetOnHoverListener(listener, ignoreListener);
			}
		}
	}
	
	/**
	 * Only transitions between 0 and BUTTON_SECONDARY raise callbacks: 0 to SECONDARY gives
	 * button-down, SECONDARY to 0 gives button-up. Any other state, such as SECONDARY combined
	 * with another bit, raises nothing but is still returned, so a later drop to 0 from it raises
	 * no button-up. The return value becomes the caller's new previous state; a null event leaves
	 * it unchanged.
	 */
	private int dispatchButtonState(View v, MotionEvent event, int previousButtonState, boolean usePreProcessor) {
		if (event == null) {
			return previousButtonState;
		}
		
		int currentButtonState = event.getButtonState();

		Log.e("HoverPointerManager", "Test Hover Cur=" + currentButtonState + "Pre=" + previousButtonState);

		if (previousButtonState == 0) {	
			if (currentButtonState == MotionEvent.BUTTON_SECONDARY) {	
				// Dispatch Button Down event
				if (this.hoverListener != null) {
					this.hoverListener.onHoverButtonDown(v, event);
				}
			}
		} else if (previousButtonState == MotionEvent.BUTTON_SECONDARY) {
			if (currentButtonState == 0) {
				// Dispatch Button Up event
				if (this.hoverListener != null) {
					this.hoverListener.onHoverButtonUp(v, event);
				}
				
				// Only the main listener re-applies the icon, since the ignore listener leaves
				// icons alone.
				if (usePreProcessor == true) {
					// Re-apply the current icon when the button is released
					applyCurrentIcon();
				}
				
			}
		}

		return currentButtonState;
	}
	
	
	/**
	 * Hover enter applies the icon and hover exit removes it; other actions, such as hover move,
	 * change nothing. It returns false only for a null event.
	 */
	private boolean handleHoverAction(MotionEvent event) {
		if (event == null) {
			return false;
		}
		
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
			// set pointer icon as it is on action hover enter
			applyCurrentIcon();
		} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
			// set pointer icon as it is on action hover exit
			restoreIcon();
		}

		return true; 
	}

	/**
	 * Mode 1 prefers customIcon over defaultIconId; modes 2 and 3 prefer currentIcon over
	 * fallbackIconId; other modes do nothing. For a drawable, the id returned by the controller is
	 * kept in hoverIconId so restoreIcon can remove it, and it becomes -1 if registration fails.
	 */
	private void applyCurrentIcon() {
		if (this.hoverMode == 1) {
			if (this.customIcon == null) {
				if (this.defaultIconId != -1) {
					setHoveringIcon(this.defaultIconId);
				}
			} else {
				hoverIconId = applyCustomIcon(this.customIcon);
			}
		} else if ((this.hoverMode == 2) || (this.hoverMode == 3)) {
			if (this.currentIcon == null) {
				if (fallbackIconId != -1) {
					setHoveringIcon(fallbackIconId);
				}
			} else {
				hoverIconId = applyCustomIcon(this.currentIcon);
			}
		}
	}
	
	/**
	 * Each listed reflection or lookup failure becomes a logged false return; exceptions not
	 * listed propagate to the caller.
	 */
	private boolean setHoveringIcon(int iconId) {
		if (SPenEventLibrary.isHoverIconSupport(this.context) == false) {
			return false; 
		}

		try {
			HoverIconController.getInstance().setHoveringIcon(iconId);		
			
		} catch (IllegalArgumentException exception) {
			Log.e("HoverPointerManager", "setHoveringIcon() IllegalArgumentException");
			exception.printStackTrace();
			return false;
			
		} catch (Resources.NotFoundException exception) {
			Log.e("HoverPointerManager", "setHoveringIcon() NotFoundException");
			exception.printStackTrace();
			return false;
			
		} catch (ClassNotFoundException exception) {
			Log.e("HoverPointerManager", "setHoveringIcon() ClassNotFoundException");
			exception.printStackTrace();
			return false;
			
		} catch (NoSuchMethodException exception) {
			Log.e("HoverPointerManager", "setHoveringIcon() NoSuchMethodException");
			exception.printStackTrace();
			return false;
			
		} catch (IllegalAccessException exception) {
			Log.e("HoverPointerManager", "setHoveringIcon() IllegalAccessException");
			exception.printStackTrace();
			return false;
			
		} catch (InvocationTargetException exception) {
			Log.e("HoverPointerManager", "setHoveringIcon() InvocationTargetException");
			exception.printStackTrace();
			return false;			
		}
				
		
		return true;
	}
	
	/**
	 * Returns the controller's id for the registered drawable, or -1 when icons are unsupported,
	 * the drawable is null, or a listed exception occurs.
	 */
	private int applyCustomIcon(Drawable icon) {
		if (SPenEventLibrary.isHoverIconSupport(this.context) == false) {
			return -1; 
		}

		try {	
			if (icon == null) {
				return -1; 
			}
				
			return HoverIconController.getInstance().setCustomHoveringIcon(0 , icon);								
			
		} catch (IllegalArgumentException exception) {
			Log.e("HoverPointerManager", "setCustomHoveringIcon() IllegalArgumentException");
			exception.printStackTrace();
			return -1;
			
		} catch (Resources.NotFoundException exception) {
			Log.e("HoverPointerManager", "setCustomHoveringIcon() NotFoundException");
			exception.printStackTrace();
			return -1;
			
		} catch (ClassNotFoundException exception) {
			Log.e("HoverPointerManager", "setCustomHoveringIcon() ClassNotFoundException");
			exception.printStackTrace();
			return -1;
			
		} catch (NoSuchMethodException exception) {
			Log.e("HoverPointerManager", "setCustomHoveringIcon() NoSuchMethodException");
			exception.printStackTrace();
			return -1;
			
		} catch (IllegalAccessException exception) {
			Log.e("HoverPointerManager", "setCustomHoveringIcon() IllegalAccessException");
			exception.printStackTrace();
			return -1;
			
		} catch (InvocationTargetException exception) {
			Log.e("HoverPointerManager", "setCustomHoveringIcon() InvocationTargetException");
			exception.printStackTrace();
			return -1;			
		}
	}		
	
	/**
	 * Mirrors applyCurrentIcon: mode 1 removes hoverIconId whenever a drawable or a built-in id
	 * was in play; modes 2 and 3 remove it only when currentIcon is set, so a fallback icon is not
	 * reset here.
	 */
	private void restoreIcon() {
		
		if(this.hoverMode == 1) {
			if (this.customIcon == null) {
				if (this.defaultIconId != -1) {
					removeCustomHoveringIcon(hoverIconId);
				}
			} else {
				removeCustomHoveringIcon(hoverIconId);

			}

		} else if((this.hoverMode == 2) || (this.hoverMode == 3)) {
			if (this.currentIcon == null) {
				return;
			} else {
				removeCustomHoveringIcon(hoverIconId);
			}

		}

	}
	
	/**
	 * Resets the controller to icon 1 before removing the given id; refreshHoverListener calls it
	 * with -1. Listed failures return false after logging.
	 */
	private boolean removeCustomHoveringIcon(int iconId) {
		if (SPenEventLibrary.isHoverIconSupport(this.context) == false) {
			return false; 
		}

		try {
			HoverIconController.getInstance().setHoveringIcon(1); 
			HoverIconController.getInstance().removeCustomHoveringIcon(iconId);		
			
		}  catch (IllegalArgumentException exception) {
			Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalArgumentException");
			exception.printStackTrace();
			return false;
			
		} catch (ClassNotFoundException exception) {
			Log.e("HoverPointerManager", "removeCustomHoveringIcon() ClassNotFoundException");
			exception.printStackTrace();
			return false;
			
		} catch (NoSuchMethodException exception) {
			Log.e("HoverPointerManager", "removeCustomHoveringIcon() NoSuchMethodException");
			exception.printStackTrace();
			return false;
			
		} catch (IllegalAccessException exception) {
			Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalAccessException");
			exception.printStackTrace();
			return false;
			
		} catch (InvocationTargetException exception) {
			Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalAccessException");
			exception.printStackTrace();
			return false;			
		}		
		
		return true;
	}
	
	/**
	 * IMPLEMENTATION for CANVAS mode 
	 **/
	void updatePointer(boolean applyImmediately) {
		// Checks run in priority order: a hidden pointer first, then color picker mode, then pen
		// type; for example pen type 12 in picker mode gets the picker icon, not the text one.
		// Types 10 and 11 share the stroke icon, 12 gets text, 14 filling, and any other type the
		// default icon.
		if (penStateProvider == null) {
			return;
		}

		if (penStateProvider.isPointerHidden()) {
			updateHiddenPointer(applyImmediately);
			
		} else if (penStateProvider.isColorPickerMode()) {
			updateDefaultPickerPointer(applyImmediately);
			
		} else {
			int penType = penStateProvider.getPenType();

			switch(penType) {
			
			case 10:
			case 11:
				updateStrokePointer(applyImmediately);				
				break;
			
			case 12:
				updateTextPointer(applyImmediately);
				break;

			case 14:
				updateFillingPointer(applyImmediately);
				break;

			default:
				updateDefaultPointer(applyImmediately);
				break;
			}
			
		}
	}
	
	/**
	 * Each update*Pointer method does nothing outside modes 2 and 3 and passes mode 3 on as
	 * isDraftMode. With a pointer listener, the renderer's icon is still built and handed to it.
	 * When applyImmediately is false, the new icon waits for the next hover enter or button
	 * release.
	 */
	void updateStrokePointer(boolean applyImmediately) {
		if ((this.hoverMode == 2) || (this.hoverMode == 3)) {
			boolean isDraftMode = (this.hoverMode == 3);

			if (settingsProvider == null) {
				return;
			}
		
			SettingStrokeInfo strokeInfo = settingsProvider.getStrokeInfo();
			
			if (this.customPointerListener == null) {
				currentIcon = createStrokeIcon(strokeInfo, isDraftMode);
			} else {
				currentIcon = this.customPointerListener.onHoverPointerForStroke(strokeInfo, createStrokeIcon(strokeInfo, isDraftMode));
			}
			
			if (applyImmediately) {
				applyCurrentIcon();
			}
		}
	}	
	
	void updateTextPointer(boolean applyImmediately) {
		if ((this.hoverMode == 2) || (this.hoverMode == 3)) {
			boolean isDraftMode = (this.hoverMode == 3);

			if (settingsProvider == null) {
				return;
			}
		
			SettingTextInfo textInfo = settingsProvider.getTextInfo();

			if (this.customPointerListener == null) {
				currentIcon = createTextIcon(textInfo, isDraftMode);
			} else {
				currentIcon = this.customPointerListener.onHoverPointerForText(textInfo, createTextIcon(textInfo, isDraftMode));
			}
			
			if (applyImmediately) {
				applyCurrentIcon();
			}
		}
	}	

	/**
	 * Unlike the other builders it needs no settings provider; the sampled color is passed
	 * straight to the renderer for tinting.
	 */
	void updatePickerPointer(boolean applyImmediately, int sampledColor) {		
		if ((this.hoverMode == 2) || (this.hoverMode == 3)) {
			boolean isDraftMode = (this.hoverMode == 3);
			
			if (this.customPointerListener == null) {
				currentIcon = this.createColoredIcon(sampledColor, isDraftMode);
			} else {
				currentIcon = this.customPointerListener.onHoverPointerForPicker(this.createColoredIcon(sampledColor, isDraftMode));
			}
			
			if (applyImmediately) {
				applyCurrentIcon();
			}
		}
	}	
		
	void updateFillingPointer(boolean applyImmediately) {
		if ((this.hoverMode == 2) || (this.hoverMode == 3)) {
			boolean isDraftMode = (this.hoverMode == 3);

			if (settingsProvider == null) {
				return;
			}
		
			SettingFillingInfo fillingInfo = settingsProvider.getFillingInfo();

			if (this.customPointerListener == null) {
				currentIcon = createFillingIcon(fillingInfo, isDraftMode);
			} else {
				currentIcon = this.customPointerListener.onHoverPointerForFilling(fillingInfo, createFillingIcon(fillingInfo, isDraftMode));
			}
			
			if (applyImmediately) {
				applyCurrentIcon();
			}
		}
	}	
	
	void updateDefaultPickerPointer(boolean applyImmediately) {
		if ((this.hoverMode == 2) || (this.hoverMode == 3)) {
			boolean isDraftMode = (this.hoverMode == 3);

			if (this.customPointerListener == null) {
				currentIcon = createPickerIcon(isDraftMode);
			} else {
				currentIcon = this.customPointerListener.onHoverPointerForPicker(createPickerIcon(isDraftMode));
			}
			
			if (applyImmediately) {
				applyCurrentIcon();
			}
		}
	}		
	
	/**
	 * Setting currentIcon to null with fallback id 5 makes applyCurrentIcon call
	 * setHoveringIcon(5) rather than register a drawable.
	 */
	void updateHiddenPointer(boolean applyImmediately) {
		if ((this.hoverMode == 2) || (this.hoverMode == 3)) {
			// Always hidden
			currentIcon = null;
			fallbackIconId = 5;
			
			if (applyImmediately) {
				applyCurrentIcon();
			}
		}
	}		
	
	void updateDefaultPointer(boolean applyImmediately) {
		if ((this.hoverMode == 2) || (this.hoverMode == 3)) {
			boolean isDraftMode = (this.hoverMode == 3);

			if (this.customPointerListener == null) {
				currentIcon = createDefaultIcon(isDraftMode);
			} else {
				currentIcon = this.customPointerListener.onHoverPointerDefault(createDefaultIcon(isDraftMode));
			}
			
			if (applyImmediately) {
				applyCurrentIcon();
			}
		}
	}
	
	/**
	 * Each create helper delegates to the renderer and returns null without one. Every renderer
	 * builder except the stroke one returns null in draft mode, so in mode 3 those paths fall back
	 * to fallbackIconId or apply nothing.
	 */
	Drawable createColoredIcon(int color, boolean isDraftMode) {
		if (this.renderer != null) {
			return this.renderer.createColoredIcon(color, isDraftMode);
		}
		
		return null;
	}

	Drawable createStrokeIcon(SettingStrokeInfo strokeInfo, boolean isDraftMode) {
		if (this.renderer != null) {
			return this.renderer.createStrokeIcon(strokeInfo, isDraftMode);
		}
		
		return null;
	}
	
	Drawable createTextIcon(SettingTextInfo settingTextInfo, boolean isDraftMode) {
		if (this.renderer != null) {
			return this.renderer.createTextIcon(settingTextInfo, isDraftMode);
		}
		
		return null;
	}	
	
	Drawable createFillingIcon(SettingFillingInfo settingFillingInfo, boolean isDraftMode) {
		if (this.renderer != null) {
			return this.renderer.createFillingIcon(settingFillingInfo, isDraftMode);
		}
		
		return null;
	}	
		
	Drawable createPickerIcon(boolean isDraftMode) {
		if (this.renderer != null) {
			return this.renderer.createPickerIcon(isDraftMode);
		}
		
		return null;
	}

	Drawable createDefaultIcon(boolean isDraftMode) {
		if (this.renderer != null) {
			return this.renderer.createDefaultIcon(isDraftMode);
		}
		
		return null;
	}
}
