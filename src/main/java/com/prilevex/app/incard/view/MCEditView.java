/*
 * EditText carrying a maximum line count and a maximum text length, set through its two setters.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.prilevex.app.incard.util.MLog;

public class MCEditView extends EditText {
    public MCEditView(Context context) {
        super(context);
    }
    CharSequence str;
    int max_line;
    /**
     * Defaults to 100 until set_max_string_length is called.
     */
    int max_string_length=100;
    public void set_max_line(int max_line) {
    	this.max_line = max_line;
    }

    public void set_max_string_length(int max_string_length) {
    	MLog.d("max", "=="+max_string_length);
    	this.max_string_length = max_string_length;
    }
    Toast toast;

}
