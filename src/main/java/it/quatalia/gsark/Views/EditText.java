/*
 * EditText subclass that sends keys arriving before the input method straight through normal key
 * dispatch, so the view's own key handling, such as for the back key, sees them first.
 */
package it.quatalia.gsark.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

@SuppressLint("AppCompatCustomView")
public class EditText extends android.widget.EditText
{
    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // Returns whether dispatchKeyEvent handled the key; true keeps the input method from
        // receiving it.
        return super.dispatchKeyEvent(event);
    }

}
