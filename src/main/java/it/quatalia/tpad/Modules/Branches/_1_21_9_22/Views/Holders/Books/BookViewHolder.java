/*
 * Renders one book row in one of two modes chosen by the style field. The default mode shows the
 * book's name and a human-readable updating time. HISTORY mode shows a history title, a creation
 * label with the software name, an icon and the history creation time, all read through
 * BookHelper. The constructor looks up every child view once. setStyle stores the mode and redraws
 * immediately, and the two listener setters wire the menu icon and the ripple-wrapped row.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.HumanTimeUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BookViewHolder extends AViewHolder<BookViewHolder, BookModel> {
    /**
     * Applied to each row's ripple layout in the constructor.
     */
    public static final int RIPPLE_DURATION = 300;

    public MaterialRippleLayout rippleLayout;
    public LinearLayout layout;

    public TextView nameView;
    public TextView titleView;
    public TextView softwareView;
    public TextView updatingTimeView;
    public ImageView menuView;
    public ImageView iconView;

    /**
     * Starts as null, which takes the non-HISTORY branch of invalidate until setStyle is called.
     */
    public EStyle style;

    public BookViewHolder(View itemView) {
        super(itemView, BookModel.class);

        this.rippleLayout = (MaterialRippleLayout)itemView.findViewById(R.id.x_oMaterialRippleLayout);
        this.rippleLayout.setRippleDuration(BookViewHolder.RIPPLE_DURATION);
        // Makes the ripple layout accept touches so the listener set through setOnClickListener
        // can fire.
        this.rippleLayout.setClickable(true);

        this.nameView = (TextView)itemView.findViewById(R.id.x_tvName);
        this.titleView = (TextView)itemView.findViewById(R.id.x_tvTitle);
        this.softwareView = (TextView)itemView.findViewById(R.id.x_tvSoftware);
        this.updatingTimeView = (TextView)itemView.findViewById(R.id.x_tvUpdatingTime);
        this.menuView = (ImageView)itemView.findViewById(R.id.x_ivMenu);
        this.iconView = (ImageView)itemView.findViewById(R.id.x_ivIcon);
    }

    @Override
    public void invalidate() {
        BookModel mdl = this.asModel();
        // Only the name and updating time are written here; the title, software and icon views
        // keep whatever they last held.
        if (this.style != EStyle.HISTORY) {
            this.nameView.setText(mdl.getName());
            this.updatingTimeView.setText(HumanTimeUtils.parse(mdl.getUpdatingTime()));
        } else {
            String title = BookHelper.getHistoryTitle(mdl);
            String software = BookHelper.getHistorySoftware(mdl);
            // An empty title or software clears the views and returns, so a recycled row keeps
            // nothing of its previous binding.
            if (StringUtils.isNullOrEmpty(title) || StringUtils.isNullOrEmpty(software)) {
                this.titleView.setText("");
                this.softwareView.setText("");
                this.iconView.setImageDrawable(null);
                this.updatingTimeView.setText("");
                return;
            }
            this.titleView.setText(title);
            // Joins the localized creation prefix and the software name with one space.
            this.softwareView.setText(Application.String.BOOKVIEWHOLDER_CREATE_ + " " + software);
            // Only the title is lowercased before the check, so a match depends on how
            // BOOKVIEWHOLDER_AUTOSAVE is cased; any title without it gets the import image.
            this.iconView.setImageDrawable(
                    title.toLowerCase().contains(Application.String.BOOKVIEWHOLDER_AUTOSAVE)
                            ? Application.Image.AUTOSAVE__000000
                            : Application.Image.IMPORT__000000
                            );
            this.updatingTimeView.setText(HumanTimeUtils.parse(BookHelper.getHistoryCreationTime(mdl)));
        }
    }

    public BookViewHolder setOnMenuClickListener(View.OnClickListener listener) {
        // Skipped when the layout has no menu icon, so rows without one still accept the call.
        if (this.menuView != null) this.menuView.setOnClickListener(listener);
        return this;
    }

    public BookViewHolder setStyle(EStyle style) {
        this.style = style;
        // Redraws at once, so switching to or from HISTORY refills the views without waiting for
        // the next bind.
        this.invalidate();
       return this;
    }

    /**
     * Goes through MaterialRippleLayoutUtils on the ripple layout, the view made clickable in the
     * constructor, rather than on the item view.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        MaterialRippleLayoutUtils.setOnClickListener(this.rippleLayout, listener);
    }
}
