// Stand-in for the pen device's hover-icon service (on the device it is reached by reflection,
// hence the checked exceptions). It keeps the icon it was told to show: a built-in id (1 is the
// plain pointer), or the id it gave a registered custom drawable.
package com.samsung.spen.lib.input.core;

import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class HoverIconController {
    /** Ids handed to custom icons start here, above the built-in ones. */
    private static final int FIRST_CUSTOM_ID = 100;
    private static HoverIconController instance;

    private final Map<Integer, Drawable> customIcons = new HashMap<Integer, Drawable>();
    private int nextCustomId = FIRST_CUSTOM_ID;
    private int hoveringIcon = 1;

    public static synchronized HoverIconController getInstance() {
        if (instance == null) {
            instance = new HoverIconController();
        }
        return instance;
    }

    public void setHoveringIcon(int iconId) throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        hoveringIcon = iconId;
    }

    /** Registers the drawable, shows it, and returns its id. */
    public int setCustomHoveringIcon(int type, Drawable icon) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (icon == null) {
            throw new IllegalArgumentException("no icon");
        }
        int id = nextCustomId++;
        customIcons.put(id, icon);
        hoveringIcon = id;
        return id;
    }

    public void removeCustomHoveringIcon(int iconId) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        customIcons.remove(iconId);
    }

    /** The id of the icon shown now. */
    public int getHoveringIcon() {
        return hoveringIcon;
    }

    /** The drawable shown now, or null for a built-in icon. */
    public Drawable getHoveringDrawable() {
        return customIcons.get(hoveringIcon);
    }
}
