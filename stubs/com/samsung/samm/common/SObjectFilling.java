// Stand-in for the note-file library's filling object: the point where a fill starts.
package com.samsung.samm.common;

import android.graphics.PointF;

public class SObjectFilling extends SObject {
    private PointF fillPoint;

    public void setFillPoint(PointF point) {
        fillPoint = point;
    }

    public PointF getFillPoint() {
        return fillPoint;
    }
}
