/*
 * Checks one Android runtime permission for the wrapped activity and asks for it when it is
 * missing and no rationale is due; results are matched by a single shared request code.
 */
package com.prilevex.app.incard.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    Activity mAct;

    public PermissionUtil(Activity _act) {
        mAct = _act;
    }

    /**
     * Sent with every request from requestPermissionDenial, whatever permission is named, so
     * onRequestPermissionsResult cannot tell permissions apart by code.
     */
    final int MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 10001;

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An interrupted request can deliver an empty result array, so the length is
                // checked before the first entry is read.
                if (grantResults.length > 0) {
                    int granted = grantResults[0];
                }
                break;
        }
    }

    public void requestPermissionDenial(String permission) {
        // Nothing is done when the permission is already granted.
        if (ContextCompat.checkSelfPermission(mAct, permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mAct, permission)) {
                // A rationale should be shown; no request is made here.
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(mAct,
                        new String[] {permission},
                        MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

}
