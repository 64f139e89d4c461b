/*
 * Shows one generic ASCII export format in a list row, with a name and a columns description read
 * from the bound model. The row's ripple layout also acts as a click debounce. setOnClickListener
 * wraps the caller's listener so that a click clears the layout's clickable flag, and a posted
 * task restores it after CLICK_DELAY_MS; clicks that arrive in between are dropped. The menu
 * icon's listener is passed straight through by setOnMenuClickListener and has no such lockout.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Exports.Datas.GenericASCII;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class EDGenericASCIIFormatViewHolder extends AViewHolder<
            EDGenericASCIIFormatViewHolder,
            EDGenericASCIIFormatModel> {

    //***************************************************************************************************************************<editor-fold" desc="Constantes">

    public static final int CLICK_DELAY_MS = 300;

    //endregion Constantes"</editor-fold>


    //*************************************************************************************************<editor-fold" desc="Attributi">

    public MaterialRippleLayout rippleLayout;

    public TextView nameView;
    public TextView descriptionView;

    public ImageView menuView;

    //endregion Attributi"</editor-fold>

    //*************************************************************************************************<editor-fold" desc="Costruttori">

    public EDGenericASCIIFormatViewHolder(@NonNull View itemView) {
        super( itemView, EDGenericASCIIFormatModel.class );

        rippleLayout = itemView.findViewById(R.id.x_oMaterialRippleLayout);
        // The ripple lasts as long as the click lockout, 300 ms, so a row accepts a new click at
        // about the time its ripple ends.
        rippleLayout.setRippleDuration(CLICK_DELAY_MS);
        // The layout must start clickable, because the click wrapper treats a non-clickable layout
        // as still locked and drops the click.
        rippleLayout.setClickable(true);

        menuView = itemView.findViewById(R.id.x_ivMenu);

        nameView = itemView.findViewById(R.id.x_tvName);
        descriptionView = itemView.findViewById(R.id.x_tvDescription);

        // invalidate runs before any later binding, and it reads the model without a null check.
        // Construction therefore needs asModel() to return a format already.
        invalidate();
    }

    //endregion Costruttori"</editor-fold>

    //*************************************************************************************************<editor-fold" desc="Metodi">

    @Override
    public void invalidate() {
        EDGenericASCIIFormatModel format = asModel();

        // No null check is made, so this requires a bound format whenever it is called.
        nameView.setText( format.getName() );
        descriptionView.setText( format.getColumnsDescription() );
    }

    //endregion Metodi"</editor-fold>

    //****************************************************************************************************************<editor-fold" desc="Setter & Getter">

    public EDGenericASCIIFormatViewHolder setOnMenuClickListener( View.OnClickListener value ) {

        // findViewById gives null when the layout has no such id. In that case the listener is
        // skipped and the holder is still returned for chaining.
        if ( menuView != null )
            menuView.setOnClickListener(value);

        return  this;
    }

    //endregion Setter & Getter"</editor-fold>

    //**********************************************************************************************************************<editor-fold" desc="Listeners">

    public void setOnClickListener( final View.OnClickListener clickListener ) {

        // Each call replaces the layout's listener. With a null clickListener the lockout is still
        // installed, but nothing is forwarded.
        rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores repeated clicks until the delay has elapsed
                if ( ! rippleLayout.isClickable() )
                    return;

                // The flag is cleared before the caller's listener runs, so a click delivered
                // while that listener is still working is ignored as well.
                rippleLayout.setClickable(false);

                if ( clickListener != null )
                    clickListener.onClick( view );

                // Example: a click at t=0 locks the row, a second click at t=150 ms returns early,
                // the posted runnable unlocks the row at about t=300 ms, and the next click is
                // forwarded.
                rippleLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rippleLayout.setClickable( true );
                    }
                }, CLICK_DELAY_MS );
            }
        });
    }

    //endregion Listeners"</editor-fold>

}
