/*
 * Binds a BookModel to a list row that can render in two styles. The default style shows the book
 * name and a human-readable update time. HISTORY shows a history title, a creation label, an
 * autosave-or-import icon and the creation time, all read through BookHelper. Callers pick the
 * style with setStyle, which re-renders at once. They attach click handlers for the whole row
 * through the ripple layout and for the menu icon.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.HumanTimeUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BookViewHolder
    extends AViewHolder<BookViewHolder, BookModel>
{

    /**
     * Ripple animation length passed to the ripple layout, in milliseconds.
     */
    public static final int RIPPLE_DURATION     = 300;

    public LinearLayout            root;
    public MaterialRippleLayout    ripple;
    public TextView                nameText;
    public TextView                updatingTimeText;

    public ImageView               menuIcon;

    public TextView                titleText;
    public TextView                softwareText;

    public ImageView               icon;

    /**
     * Chooses the branch in invalidate; null and every value other than HISTORY use the default
     * layout.
     */
    public EStyle                  style;

    public BookViewHolder(final View itemView) {

        super(itemView, BookModel.class);

        // The ripple is made clickable so it receives the clicks that setOnClickListener routes to
        // it.
        ripple = itemView.findViewById(R.id.x_oMaterialRippleLayout);
        ripple.setRippleDuration(BookViewHolder.RIPPLE_DURATION);
        ripple.setClickable(true);

        nameText                        = itemView.findViewById(R.id.x_tvName);
        titleText                       = itemView.findViewById(R.id.x_tvTitle);
        softwareText                    = itemView.findViewById(R.id.x_tvSoftware);
        updatingTimeText                = itemView.findViewById(R.id.x_tvUpdatingTime);

        menuIcon = itemView.findViewById(R.id.x_ivMenu);

        icon = itemView.findViewById(R.id.x_ivIcon);
    }

    @Override
    public void invalidate() {

        final BookModel book = this.asModel();

        // In this branch only the name and update time are written; the title, software and icon
        // views keep whatever they last showed.
        if (this.style != EStyle.HISTORY) {
            //DEFAULT, OR ELSE.
            nameText.setText(book.getName());
            updatingTimeText.setText(HumanTimeUtils.parse(book.getUpdatingTime()));
        } else {
            //HISTORY
            final String title = BookHelper.getHistoryTitle(book);
            final String software = BookHelper.getHistorySoftware(book);

            // If either history value is null or empty, these views are cleared, so a recycled row
            // keeps nothing of its previous binding.
            if (StringUtils.isNullOrEmpty(title) || StringUtils.isNullOrEmpty(software)) {
                titleText.setText("");
                softwareText.setText("");
                icon.setImageDrawable(null);
                updatingTimeText.setText("");
                return;
            }

            titleText.setText(title);
            // Builds the label as the BOOKVIEWHOLDER_CREATE_ string, a space, then the software
            // value.
            softwareText.setText(Application.String.BOOKVIEWHOLDER_CREATE_ + " " + software);

            // The title is lowercased before the substring test, so the match ignores case only if
            // the AUTOSAVE constant is itself lowercase; any other title gets the import icon.
            icon.setImageDrawable(
                title.toLowerCase().contains(Application.String.BOOKVIEWHOLDER_AUTOSAVE)
                    ? Application.Image.AUTOSAVE__000000 : Application.Image.IMPORT__000000);

            updatingTimeText.setText(HumanTimeUtils.parse(BookHelper.getHistoryCreationTime(book)));
        }

    }

    public void setOnClickListener(final View.OnClickListener onClickListener)
    {
        MaterialRippleLayoutUtils.setOnClickListener(ripple, onClickListener);
    }

    /**
     * Skips wiring when the layout has no menu icon, and returns this for chaining.
     */
    public BookViewHolder setOnMenuClickListener(final View.OnClickListener onClickListener) {
        if (this.menuIcon != null)
            this.menuIcon.setOnClickListener(onClickListener);

        return this;
    }

    public BookViewHolder setStyle(final EStyle style) {
        this.style = style;

        this.invalidate();

        return this;
    }

}
