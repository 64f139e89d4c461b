package unnamed;

import android.widget.EditText;

/** True when the field holds no text. */
public final class EditTextUtils2 {
    private EditTextUtils2() {}

    public static boolean isEmpty(EditText editText) {
        return EditTextUtils.isEmpty(editText);
    }
}
