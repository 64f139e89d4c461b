/*
 * Shows the name and column description of a generic ASCII export format in a list row. The row
 * has a ripple-wrapped click area and a menu icon. The menu listener goes straight to the icon.
 * The row click listener is wrapped in a debounce: after a click, the ripple layout is made
 * non-clickable and is re-enabled after CLICK_DEBOUNCE_MS, so repeat clicks in that window are
 * dropped.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Exports.Datas.GenericASCII;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class EDGenericASCIIFormatViewHolder extends AViewHolder<EDGenericASCIIFormatViewHolder, EDGenericASCIIFormatModel> {
    /**
     * Used both as the ripple duration and as the debounce window, so clicks are accepted again
     * about when the ripple animation ends.
     */
    public static final int CLICK_DEBOUNCE_MS = 300;
    public MaterialRippleLayout rippleLayout;
    public ImageView menuView;
    public TextView nameView;
    public TextView descriptionView;

    public EDGenericASCIIFormatViewHolder(@NonNull View view) {
        super(view, EDGenericASCIIFormatModel.class);

        rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.x_oMaterialRippleLayout);
        rippleLayout.setRippleDuration(CLICK_DEBOUNCE_MS);
        rippleLayout.setClickable(true);
        menuView = (ImageView) view.findViewById(R.id.x_ivMenu);
        nameView = (TextView) view.findViewById(R.id.x_tvName);
        descriptionView = (TextView) view.findViewById(R.id.x_tvDescription);

        // The texts are filled from the bound model as soon as the holder is built.
        invalidate();
    }

    @Override
    public void invalidate() {
        EDGenericASCIIFormatModel model = asModel();
        nameView.setText(model.getName());
        descriptionView.setText(model.getColumnsDescription());
    }

    public EDGenericASCIIFormatViewHolder setOnMenuClickListener(View.OnClickListener onClickListener) {
        // If the layout has no menu icon, the listener is ignored and the call still returns this
        // for chaining.
        if (menuView != null) {
            menuView.setOnClickListener(onClickListener);
        }
        return this;
    }

    private MaterialRippleLayout getRippleLayout() {
        return rippleLayout;
    }

    public void setOnClickListener(final View.OnClickListener clickListener) {
        // Each call replaces the previous row listener; the caller's listener runs only inside
        // this debounce wrapper.
        rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Listener default controllo click consecutivi ignorando quelli seguenti
                if (!getRippleLayout().isClickable()) {
                    return;
                }
                rippleLayout.setClickable(false);

                // A null listener still arms the debounce, so the row ignores clicks for the
                // window either way.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                // The 300 ms count starts after the caller's listener returns, so a slow listener
                // lengthens the time until the row is clickable again.
                rippleLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRippleLayout().setClickable(true);
                    }
                }, CLICK_DEBOUNCE_MS);
            }
        });
    }

}
