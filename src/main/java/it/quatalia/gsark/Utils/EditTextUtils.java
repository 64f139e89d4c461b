package it.quatalia.gsark.Utils;

import android.widget.EditText;

public abstract class EditTextUtils {
    /**
     * Disable EditText function (e.g. overwrite, selection, etc.).
     * @param editText EditText to disable.
     * @return <code>true</code> if EditText object is valid (not null) else <code>false</code>.
     */
    public static boolean disable(final EditText editText) {
        if (editText == null) {
            return false ;
        }

        editText.setFocusable(false) ;
        editText.setEnabled(false) ;
        editText.setCursorVisible(false) ;
        // Removing the key listener blocks typing. Disabling focus and hiding the cursor block
        // selection and the caret.
        editText.setKeyListener(null) ;
        return true ;
    }
}
