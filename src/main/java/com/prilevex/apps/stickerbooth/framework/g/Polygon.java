package com.prilevex.apps.stickerbooth.framework.g;

/**
 * A closed outline of npoints points, drawn by Graphics.drawPolygon.
 */
public class Polygon
{
    public int     npoints;
    public float[] xpoints;
    public float[] ypoints;

    public Polygon(float[] xpoints, float[] ypoints, int npoints)
    {
        this.xpoints = xpoints;
        this.ypoints = ypoints;
        // The arrays are stored as given, not copied, so later changes by the caller change the
        // outline.
        this.npoints = npoints;
    }
}
