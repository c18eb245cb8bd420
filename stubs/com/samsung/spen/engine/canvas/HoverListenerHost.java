// Stand-in for the drawing engine's host of hover listeners: the view that takes them. One null
// argument removes the listener; two set the main and the secondary View.OnHoverListener.
package com.samsung.spen.engine.canvas;

public interface HoverListenerHost {
    void onSetOnHoverListener(Object hoverListener);

    void onSetOnHoverListener(Object hoverListener, Object secondaryListener);
}
