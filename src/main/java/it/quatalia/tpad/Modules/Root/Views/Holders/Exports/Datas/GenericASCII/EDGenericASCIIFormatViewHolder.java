/*
 * Shows one generic ASCII export format as a row with name, column description and a menu icon.
 * The constructor finds the views, makes the ripple layout clickable with a fixed animation length
 * and fills the texts. Callers then attach a menu listener and a row listener, and the row
 * listener is guarded so that a click is not processed again until the ripple has run.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Exports.Datas.GenericASCII;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class EDGenericASCIIFormatViewHolder extends AViewHolder<EDGenericASCIIFormatViewHolder, EDGenericASCIIFormatModel> {
    /**
     * Milliseconds; used both as the ripple animation length and as the delay before the row
     * accepts another click.
     */
    public static final int RIPPLE_DURATION = 300;

    public ImageView menuIcon;
    public TextView nameText;
    public TextView descriptionText;

    public MaterialRippleLayout itemRippleLayout;

    /**
     * Inizializza il ViewHolder, identificando tutti gli elementi che lo compongono.
     */
    public EDGenericASCIIFormatViewHolder(@NonNull View itemView) {
        super(itemView, EDGenericASCIIFormatModel.class);

        itemRippleLayout = itemView.findViewById(R.id.x_oMaterialRippleLayout);
        itemRippleLayout.setRippleDuration(RIPPLE_DURATION);
        itemRippleLayout.setClickable(true);

        menuIcon = itemView.findViewById(R.id.x_ivMenu);

        nameText = itemView.findViewById(R.id.x_tvName);
        descriptionText = itemView.findViewById(R.id.x_tvDescription);

        invalidate();
    }

    @Override
    public void invalidate() {
        EDGenericASCIIFormatModel _item = asModel();

        nameText.setText(_item.getName());
        descriptionText.setText(_item.getColumnsDescription());
    }

    public EDGenericASCIIFormatViewHolder setOnMenuClickListener(View.OnClickListener onMenuClickListener) {
        // When the menu view is missing, this does nothing but still returns the holder for
        // chaining.
        if (menuIcon != null) {
            menuIcon.setOnClickListener(onMenuClickListener);
        }

        return this;
    }

    private MaterialRippleLayout getRippleLayout() {
        return itemRippleLayout;
    }

    public void setOnClickListener(final View.OnClickListener onClickListener) {
        // Ignores further clicks until the ripple animation has finished
        itemRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout's clickable flag doubles as the busy marker: it is cleared before the
                // listener runs and set again after the delay.
                if (!getRippleLayout().isClickable())
                    return;

                getRippleLayout().setClickable(false);

                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }

                // For a click at time 0, any click arriving before 300 ms returns at the check
                // above; the posted task then restores clickability.
                getRippleLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRippleLayout().setClickable(true);
                    }
                }, RIPPLE_DURATION);
            }
        });
    }
}
