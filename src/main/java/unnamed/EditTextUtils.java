package unnamed;

import android.widget.EditText;

/** True when the field holds no text. */
public final class EditTextUtils {
    private EditTextUtils() {}

    public static boolean isEmpty(EditText editText) {
        return editText == null || editText.getText() == null || editText.getText().length() < 1;
    }
}
