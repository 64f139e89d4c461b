/*
 * List adapter for books that binds BookModel items to BookViewHolder rows in one of two looks
 * chosen by EStyle. The style fixes the row layout at construction and is read again while binding
 * and sorting. In HISTORY style the menu button gets no listener and items sort by the number
 * after the first hyphen in their name. Every other style sorts alphabetically by name. Taps on a
 * row and on its menu button go to the optional click events.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books;

import android.view.View;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.BookViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BooksRVAdapter
        extends ARVAdapter<BookModel, BookViewHolder> {
    public static final Class<BookViewHolder> viewHolderClass = BookViewHolder.class;
    public static final Class<BookModel> modelClass = BookModel.class;
    public static final Integer
            normalLayoutRes = R.layout._1_21_9_22__recycler_view__item__book__normal,
            historyLayoutRes = R.layout._1_21_9_22__recycler_view__item__book__history ;

    /**
     * Both events receive the model held by the holder at tap time; either may be null, and then
     * taps are ignored.
     */
    public AEventTModel<BookModel> onItemClickEvent, onItemMenuClickEvent;

    //region style
    public EStyle style;
    //endregion

    //region init
    public BooksRVAdapter() {
        this(null, EStyle.NORMAL);
    }
    public BooksRVAdapter(EStyle style) {
        this(null, style);
    }
    public BooksRVAdapter(BookModel[] models) {
        this(models, EStyle.NORMAL);
    }
    public BooksRVAdapter(BookModel[] models, EStyle style) {
        // Any style other than HISTORY, null included, takes the normal layout.
        super(viewHolderClass, modelClass, style != EStyle.HISTORY ? normalLayoutRes : historyLayoutRes ,models);
        this.style = style;
    }
    //endregion

    //region override
    @Override
    public void onInvalidate() {

    }
    @Override
    public boolean isItemWhole(BookModel item) {
        // A book is usable only with a non-blank name and a positive transient ID.
        return(item != null &&
            !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName()) &&
            item.getTransientID() > 0 );
    }
    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        holder.setStyle(style);

        holder.shallowLoadFromModel(this.getItem(position));

        // History rows get no menu listener, so a menu tap there never reaches
        // onItemMenuClickEvent.
        if(style != EStyle.HISTORY)
            holder.setOnMenuClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if(onItemMenuClickEvent == null) return;
                    // asModel is read when the tap happens, so the event gets whatever model the
                    // holder holds then, not the one captured at bind time.
                    onItemMenuClickEvent.dispatch(holder.asModel());
                }
            });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(onItemClickEvent == null) return;
                onItemClickEvent.dispatch(holder.asModel());
            }
        });
    }
    //endregion

    //region methods
    public BooksRVAdapter setOnItemClickEvent(AEventTModel<BookModel> onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
        return this;
    }
    public BooksRVAdapter setOnItemMenuClickEvent(AEventTModel<BookModel> onItemMenuClickEvent) {
        this.onItemMenuClickEvent = onItemMenuClickEvent;
        return this;
    }
    //endregion

    //region sorting
    @Override
    public Comparator<BookModel> sortItemComparator() {
        return new Comparator<BookModel>() {
            @Override
            public int compare(BookModel o1, BookModel o2) {
                if (o1 == null && o2 == null) return 0;
                else if (o1 == null) return 1;
                else if (o2 == null) return -1;
                else {
                    // Normal ordering compares upper-cased names, so "apple" and "Banana" sort as
                    // "APPLE" before "BANANA".
                    if(style != EStyle.HISTORY) return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());

                    // In history style only the segment at index 1 matters; a name with no hyphen
                    // falls back to 0.
                    String[] o1Values = o1.getName().split("-"), o2Values = o2.getName().split("-");
                    Long
                            o1i = ArrayUtils.isValidIndex(o1Values, 1) ? LongUtils.parseToNotNullable(o1Values[1]) : 0L,
                            o2i = ArrayUtils.isValidIndex(o2Values, 1) ? LongUtils.parseToNotNullable(o2Values[1]) : 0L;

                    // Operands are swapped for descending order: "x-12" against "y-3" gives
                    // 3.compareTo(12) = -1, so "x-12" comes first.
                    return o2i.compareTo(o1i);
                }
            }
        };
    }
    //endregion

}
