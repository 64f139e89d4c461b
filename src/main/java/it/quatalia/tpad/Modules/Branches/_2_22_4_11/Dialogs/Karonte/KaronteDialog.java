/*
 * Builds a voice-prompt dialog from its layout, finds a message label, two circle grids and a
 * microphone icon, and shows a greeting at once. blink and unblink repaint the three shapes in
 * green or grey; neither records which state is showing, so callers alternate them. setMessage
 * returns the dialog so calls can chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Karonte;

import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.Views.ViewUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class KaronteDialog extends ADialog
{
    public TextView messageView;
    public GridLayout outerCircle;
    public GridLayout innerCircle;
    public ImageView microphoneIcon;

    public KaronteDialog()
    {
        super(R.layout._2_22_4_11__dialog__karonte);

        // These lookups use the layout given to the super constructor; a view whose id matches but
        // whose type differs makes the cast throw ClassCastException.
        messageView = (TextView)findViewById(R.id.x_tvMessage);
        outerCircle = (GridLayout)findViewById(R.id.x_glOuterCircle);
        innerCircle = (GridLayout)findViewById(R.id.x_glInnerCircle);
        microphoneIcon = (ImageView)findViewById(R.id.x_ivMicrophone);

        setMessage("Ciao, come posso aiutarti?");
    }

    public void blink()
    {
        // The outer circle and icon share the dark shade while the inner circle takes the light
        // one, so the icon stands out against the inner fill.
        ViewUtils.setBackgroundTintColor(outerCircle, Application.Color.GREEN__DARK__0);
        ViewUtils.setBackgroundTintColor(innerCircle, Application.Color.GREEN__LIGHT__4);
        ViewUtils.setBackgroundTintColor(microphoneIcon, Application.Color.GREEN__DARK__0);
    }
    public void unblink()
    {
        // Mirrors blink's pairing with grey shades, restoring the idle look.
        ViewUtils.setBackgroundTintColor(outerCircle, Application.Color.GREY__DARK__3);
        ViewUtils.setBackgroundTintColor(innerCircle, Application.Color.GREY__LIGHT__4);
        ViewUtils.setBackgroundTintColor(microphoneIcon, Application.Color.GREY__DARK__3);
    }

    /**
     * ### MESSAGE
     */
    public KaronteDialog setMessage(String message)
    {
        // parseToNotNullable keeps a null message away from setText.
        this.messageView.setText(StringUtils.parseToNotNullable(message));
        return this;
    }
}
