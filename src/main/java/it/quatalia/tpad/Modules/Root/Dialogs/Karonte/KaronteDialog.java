/*
 * Shows a dialog with a message line and an indicator made of two nested circle grids and a
 * microphone icon. The constructor looks up the four views, which must exist in the layout passed
 * to super, and then sets an initial message. blink and unblink recolour the same three views,
 * using a green set and a grey set, so callers switch between two visual states by calling one or
 * the other. setMessage returns the dialog so it can be chained after construction.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Karonte;

import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.Views.ViewUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class KaronteDialog extends ADialog {

    // ------------------------------------------------------------------------
    //                      T E M P O R A R Y
    // ------------------------------------------------------------------------
    public TextView messageView;
    public GridLayout outerCircle;
    public GridLayout innerCircle;
    public ImageView microphoneIcon;
    // ------------------------------------------------------------------------
    //                       C O N S T R U C T O R S
    // ------------------------------------------------------------------------
    public KaronteDialog() {
        super(R.layout.dialog__karonte);
        // The lookups come after the super call, which supplies the layout, and messageView must
        // be assigned before the setMessage call below, or that call would dereference null.
        this.messageView = findViewById(R.id.x_tvMessage);
        this.outerCircle = findViewById(R.id.x_glOuterCircle);
        this.innerCircle = findViewById(R.id.x_glInnerCircle);
        this.microphoneIcon = findViewById(R.id.x_ivMicrophone);
        this.setMessage("Ciao, come posso aiutarti?");
    }
    // ------------------------------------------------------------------------
    //                              M E T H O D S
    // ------------------------------------------------------------------------
    public void blink() {
        // Outer circle and icon share the dark green while the inner circle takes the light green,
        // giving a two-tone ring; unblink keeps the same pairing with dark and light greys.
        ViewUtils.setBackgroundTintColor(this.outerCircle, Application.Color.GREEN__DARK__0);
        ViewUtils.setBackgroundTintColor(this.innerCircle, Application.Color.GREEN__LIGHT__4);
        ViewUtils.setBackgroundTintColor(this.microphoneIcon, Application.Color.GREEN__DARK__0);
    }
    public void unblink() {
        ViewUtils.setBackgroundTintColor(this.outerCircle, Application.Color.GREY__DARK__3);
        ViewUtils.setBackgroundTintColor(this.innerCircle, Application.Color.GREY__LIGHT__4);
        ViewUtils.setBackgroundTintColor(this.microphoneIcon, Application.Color.GREY__DARK__3);
    }
    public KaronteDialog setMessage(String message) {
        // The argument goes through StringUtils.parseToNotNullable first, so a null message is
        // turned into a non-null value by that helper before it reaches setText.
        this.messageView.setText(StringUtils.parseToNotNullable(message));
        return this;
    }
}
