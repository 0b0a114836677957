/*
 * An EditText that keeps the caret at the end of its text. Whenever the selection collapses to one
 * point, it is moved to the text length, while range selections are left alone.
 */
package com.jaldedex.msign.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class LastInputEditText extends EditText {
    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            // For example, tapping at offset 2 in "hello" puts the caret at 5.
            setSelection(getText().length());
        }
    }
}
