// Stand-in for the LG Pocket Photo printer's Bluetooth transfer (a device is not rebuilt here):
// checkBluetooth reads the picture behind the Uri, as the printer would take it, on a background
// thread and reports progress to the handler as message 60 (arg1 bytes sent, arg2 total) up to
// the whole file. The printer's own states (51, 62, 63) never come from this stand-in.
package com.lge.pocketphoto.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BluetoothFileTransfer {
    static final int MSG_PROGRESS = 60;
    static final int CHUNK = 4096;

    final Context mContext;
    final Uri mUri;
    final Handler mHandler;

    public BluetoothFileTransfer(Context context, BluetoothDevice device, Uri uri, Handler handler) {
        mContext = context;
        mUri = uri;
        mHandler = handler;
    }

    public void checkBluetooth() {
        new Thread(new Runnable() {
            public void run() {
                byte[] data;
                try {
                    InputStream in = mContext.getContentResolver().openInputStream(mUri);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[CHUNK];
                    for (int n; (n = in.read(buf)) > 0; )
                        out.write(buf, 0, n);
                    in.close();
                    data = out.toByteArray();
                } catch (Exception e) {
                    Log.e("BluetoothFileTransfer", "cannot read " + mUri, e);
                    return;
                }
                for (int sent = 0; sent < data.length; ) {
                    sent = Math.min(data.length, sent + CHUNK);
                    mHandler.obtainMessage(MSG_PROGRESS, sent, data.length).sendToTarget();
                }
            }
        }).start();
    }

    public void startDiscovery() {
        Log.d("BluetoothFileTransfer", "discovery: no printer in range");
    }
}
