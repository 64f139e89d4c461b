/*
 * RecyclerView adapter for book items in one of two styles fixed at construction: HISTORY selects
 * the history layout, and any other style selects the normal one. The style also drives sorting.
 * In normal style, books sort alphabetically by name, ignoring case. In HISTORY style, they sort
 * by the number in the second '-'-separated part of the name, highest first. On bind, each holder
 * gets the style and model, then click listeners that forward the holder's model to
 * onItemClickEvent and, outside HISTORY, to onItemMenuClickEvent; both events are read at click
 * time, so they may be set after binding.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books;

import android.view.View;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.BookViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

/**
 * Book adapter
 */
public class BooksRVAdapter extends ARVAdapter<BookModel, BookViewHolder> {

    public final static Integer normalLayout = R.layout._2_22_4_11__recycler_view__item__book__normal;
    public final static Integer historyLayout = R.layout._2_22_4_11__recycler_view__item__book__history;
    public final static Class<BookViewHolder> holderClass = BookViewHolder.class;
    public final static Class<BookModel> modelClass = BookModel.class;

    /**
     * Set once by the constructor and read by the comparator and on every bind; changing it later
     * does not change the layout passed to the base class.
     */
    public EStyle style;

    /**
     * Receives the clicked holder's model; while null, clicks do nothing.
     */
    public AEventTModel<BookModel> onItemClickEvent;
    /**
     * Wired only outside HISTORY style.
     */
    public AEventTModel<BookModel> onItemMenuClickEvent;

    /**
     * Model Object constructor
     */
    public BooksRVAdapter() {
        // No items, NORMAL style.
        this(null, EStyle.NORMAL);
    }

    /**
     * Model Object constructor
     */
    public BooksRVAdapter(final EStyle style) {
        this(null, style);
    }

    /**
     * Model multiple objects constructor
     *
     * @param items Model objects
     */
    public BooksRVAdapter(BookModel[] items) {
        this(items, EStyle.NORMAL);
    }

    /**
     * Model multiple objects constructor
     *
     * @param items Model objects
     */
    public BooksRVAdapter(BookModel[] items, final EStyle style) {
        // Any style other than HISTORY, including null, uses normalLayout.
        super(holderClass, modelClass, (style != EStyle.HISTORY) ? normalLayout : historyLayout, items);

        // Style
        this.style = style;
    }

    /**
     * Comparator
     *
     * @return Comparator
     */
    @Override
    public Comparator<BookModel> sortItemComparator() {
        return new Comparator<BookModel>() {
            @Override
            public int compare(BookModel o1, BookModel o2) {
                if (o1 == null && o2 == null)
                    return 0;
                else if (o1 == null)
                    return 1;
                else if (o2 == null)
                    return -1;
                else {
                    if (style != EStyle.HISTORY) {
                        // Normal style sorts ascending by upper-cased name, so 'apple' and 'Apple'
                        // compare equal and both come before 'banana'; names must be non-null
                        // here.
                        String n1 = o1.getName().toUpperCase();
                        String n2 = o2.getName().toUpperCase();
                        return n1.compareTo(n2);
                    } else {
                        String historyNumber1 = o1.getName();
                        String historyNumber2 = o2.getName();

                        // Example: 'H-12' splits into 'H' and '12', giving number 12; a name with
                        // no '-' has no index 1 and counts as 0.
                        String[] splitStr1 = historyNumber1.split("-");
                        String[] splitStr2 = historyNumber2.split("-");

                        Long number1 = (ArrayUtils.isValidIndex(splitStr1, 1)) ? LongUtils.parseToNotNullable(splitStr1[1]) : 0L;
                        Long number2 = (ArrayUtils.isValidIndex(splitStr2, 1)) ? LongUtils.parseToNotNullable(splitStr2[1]) : 0L;

                        // The reversed operands give descending order: for 'H-12' against 'H-3',
                        // 3.compareTo(12) is negative, so 'H-12' sorts first.
                        return number2.compareTo(number1);
                    }
                }
            }
        };
    }

    /**
     * Equals
     *
     * @param a Object A
     * @param b Object B
     * @return Equals?
     */
    @Override
    public boolean equals(BookModel a, BookModel b) {
        // Items are equal only when both are whole, so null or incomplete items never match, not
        // even themselves; the short-circuit also keeps a.equals from running on null.
        return (this.isItemWhole(a) && this.isItemWhole(b) && a.equals(b));
    }

    /**
     * Item whole
     *
     * @param item Item
     * @return Item whole?
     */
    @Override
    public boolean isItemWhole(final BookModel item) {
        // Whole means non-null, with a name that is not blank and a positive transient ID.
        if (
                item != null
                        && !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName())
                        && item.getTransientID() > 0
        )
            return true;
        else
            return false;
    }

    /**
     * On bind view holder
     *
     * @param holder Holder
     * @param i      Item number
     */
    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int i) {
        final BookModel model = getItem(i);

        // Style
        holder.setStyle(this.style);

        // Load item
        holder.shallowLoadFromModel(model);

        // Events
        if (this.style != EStyle.HISTORY) {
            // The menu listener is attached only outside HISTORY style.
            holder.setOnMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads holder.asModel() at click time, so it sends whatever model the holder
                    // holds when clicked.
                    if (onItemMenuClickEvent != null)
                        onItemMenuClickEvent.dispatch(holder.asModel());
                }
            });
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickEvent != null)
                    onItemClickEvent.dispatch(holder.asModel());
            }
        });
    }

    /**
     * On invalidate
     */
    @Override
    public void onInvalidate() {
    }

    /**
     * Set on item click event
     *
     * @param event Click event
     * @return Self
     */
    public BooksRVAdapter setOnItemClickEvent(AEventTModel<BookModel> event) {
        // Can be set after binding, because the listeners read this field on each click.
        this.onItemClickEvent = event;
        return this;
    }

    /**
     * Set on item menu click event
     *
     * @param event Click event
     * @return Self
     */
    public BooksRVAdapter setOnItemMenuClickEvent(AEventTModel<BookModel> event) {
        this.onItemMenuClickEvent = event;
        return this;
    }
}
