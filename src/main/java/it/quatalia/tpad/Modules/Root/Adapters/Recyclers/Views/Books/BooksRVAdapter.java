/*
 * Shows book models in one of two styles that fix the item layout, the sort order and which
 * listeners a holder gets. The HISTORY style uses the history layout, sorts by the number after
 * the first '-' in the name, and binds no menu or layout-changed listeners. Other styles use the
 * normal layout and sort by orderProperty in orderMode, which default to NAME and ASC and are
 * never null. The click listeners read the holder's model when the click happens and pass it to
 * events set through chained setters.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.Enums.Orders.ESQLDBOrderMode;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Enums.Books.Orders.EBOrderProperty;
import it.quatalia.tpad.Modules.Root.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.BookViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BooksRVAdapter extends ARVAdapter<BookModel, BookViewHolder> {

    public static final Integer normalLayoutId = R.layout.recycler_view__item__book__normal;
    public static final Integer historyLayoutId = R.layout.recycler_view__item__book__history;
    public static final Class<BookViewHolder> viewHolderClass = BookViewHolder.class;
    public static final Class<BookModel> modelClass = BookModel.class;

    /**
     * Used only outside HISTORY style; the setters replace null with NAME and ASC, so the sort
     * switch always gets a value.
     */
    public EBOrderProperty orderProperty;
    public ESQLDBOrderMode orderMode;

    /**
     * The layout is chosen from this only in the constructor; later changes affect binding and
     * sorting but not the layout.
     */
    public EStyle style;
    public AEventTModel<BookModel> menuClickEvent;
    public AEventTModel<BookModel> clickEvent;
    public AEventTModel<BookModel> layoutChangedEvent;

    public BooksRVAdapter() {
        // The cast picks the array constructor for a null argument instead of the style one.
        this((BookModel[])null);
    }
    public BooksRVAdapter(EStyle _style) {
        this((BookModel[])null, _style);
    }
    public BooksRVAdapter(BookModel[] _items) {
        this(_items, EStyle.NORMAL);
    }
    /**
     * Only HISTORY selects the history layout; any other style, null included, gets the normal
     * one.
     */
    public BooksRVAdapter(BookModel[] _items, EStyle _style) {
        super(viewHolderClass,
                modelClass,
                (_style == EStyle.HISTORY ? historyLayoutId : normalLayoutId),
                _items);
        setOrderProperty(null);
        setOrderMode(null);
        style = _style;
    }

    @Override
    public void onInvalidate() {
    }
    @Override
    public boolean equals(BookModel _modelA, BookModel _modelB) {
        // Books are equal only if both are whole and BookModel.equals agrees.
        return isItemWhole(_modelA) &&
                isItemWhole(_modelB) &&
                _modelA.equals(_modelB);
    }
    @Override
    @Nullable
    public String onItemHashKeyCalculation(@NonNull BookModel _model) {
        // The key joins the name and creation time, for example name "Notes" with time 42 gives
        // "Notes:42"; two books with the same name and time share a key.
        return _model.getName()
                + ":" + _model.getMetas().getCreationTime();
    }
    @Override
    public boolean isItemWhole(BookModel _book) {
        // A book is whole if it exists, its name is not blank and its transient ID is positive.
        return _book != null
                && !StringUtils.isNullOrEmptyOrWhiteSpace(_book.getName())
                && _book.getTransientID() > 0;
    }

    @Override
    public BooksRVAdapter setOnItemClickEvent(AEventTModel<BookModel> _value) {
        clickEvent = _value;
        return this;
    }
    public BooksRVAdapter setOnItemMenuClickEvent(AEventTModel<BookModel> _value) {
        menuClickEvent = _value;
        return this;
    }
    public BooksRVAdapter setOnItemLayoutChangedEvent(AEventTModel<BookModel> _value) {
        layoutChangedEvent = _value;
        return this;
    }

    public ESQLDBOrderMode getOrderMode() {
        return orderMode;
    }

    public BooksRVAdapter setOrderMode(ESQLDBOrderMode _mode) {
        orderMode = (_mode == null ? ESQLDBOrderMode.ASC : _mode);
        return this;
    }

    public EBOrderProperty getOrderProperty() {
        return orderProperty;
    }

    public BooksRVAdapter setOrderProperty(EBOrderProperty _property) {
        orderProperty = (_property == null ? EBOrderProperty.NAME : _property);
        return this;
    }

    @Override
    public Comparator<BookModel> sortItemComparator() {
        return new Comparator<BookModel>() {
            @Override
            public int compare(BookModel modelA, BookModel modelB) {
                if (modelA == null && modelB == null)
                    return 0;
                if(modelA == null)
                    return 1;
                else if(modelB == null)
                    return -1;
                // HISTORY ignores orderProperty and orderMode.
                if (style == EStyle.HISTORY) {
                    // History items sort by the number after '-', descending.
                    String nameA = modelA.getName();
                    String nameB = modelB.getName();
                    // Only the part after the first '-' counts; a name without '-' gets 0.
                    String[] nameAs = nameA.split("-");
                    String[] nameBs = nameB.split("-");
                    Long numberA = ArrayUtils.isValidIndex(nameAs, 1) ? LongUtils.parseToNotNullable(nameAs[1]) : 0l;
                    Long numberB = ArrayUtils.isValidIndex(nameBs, 1) ? LongUtils.parseToNotNullable(nameBs[1]) : 0l;
                    // For "Book-12" and "Book-7", numberB.compareTo(numberA) is 7 against 12,
                    // which is negative, so "Book-12" comes first.
                    return numberB.compareTo(numberA);
                }
                switch(orderProperty) {
                    case LENGTH:
                        Long a = modelA.getLength();
                        Long b = modelB.getLength();
                        // Books without a length go last in either direction.
                        if ( a == null && b == null)
                            return 0;
                        if(a == null)
                            return 1;
                        else if(b == null)
                            return -1;
                        switch (orderMode) {
                            case DESC:
                                return b.compareTo(a);
                            case ASC:
                            default:
                                return a.compareTo(b);
                        }
                    case CREATION:
                        // These times are compared with no null check, so getMetas() and its
                        // creation time must be non-null for every book.
                        Long dateAt = modelA.getMetas().getCreationTime();
                        Long dateBt = modelB.getMetas().getCreationTime();
                        switch (orderMode) {
                            case DESC:
                                return dateBt.compareTo(dateAt);
                            case ASC:
                            default:
                                return dateAt.compareTo(dateBt);
                        }
                    case UPDATING:
                        TimeStamp dateAu = modelA.getUpdatingTime();
                        TimeStamp dateBu = modelB.getUpdatingTime();
                        // Books without an updating time go last in either direction.
                        if (dateAu == null && dateBu == null)
                            return 0;
                        if(dateAu == null)
                            return 1;
                        else if(dateBu == null)
                            return -1;
                        switch (orderMode) {
                            case DESC:
                                return dateBu.compareTo(dateAu);
                            case ASC:
                            default:
                                return dateAu.compareTo(dateBu);
                        }
                    case NAME:
                    default:
                        // Upper-casing makes the order ignore case; names must be non-null.
                        String uNameA = modelA.getName().toUpperCase();
                        String uNameB = modelB.getName().toUpperCase();
                        switch (orderMode) {
                            case DESC:
                                return uNameB.compareTo(uNameA);
                            case ASC:
                            default:
                                return uNameA.compareTo(uNameB);
                        }
                }
            }
        };
    }
    @Override
    public void onBindViewHolder(@NonNull BookViewHolder _viewHolder, int _position) {
        super.onBindViewHolder(_viewHolder, _position);
        // The style is pushed on every bind, so a recycled holder always matches the adapter.
        _viewHolder.setStyle(style);
        // History items get no menu click or layout-changed listener.
        if (style != EStyle.HISTORY) {
            _viewHolder.setOnMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(menuClickEvent != null) {
                        // The model is read when the click happens, so a recycled holder passes on
                        // the book it shows now, not the one it had when the listener was made.
                        BookModel model = _viewHolder.asModel();
                        menuClickEvent.dispatch(model);
                    }
                }
            });
            _viewHolder.setOnLayoutChangedEvent(layoutChangedEvent);
        }
        // Every style gets the click listener; it does nothing while clickEvent is null.
        _viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickEvent != null) {
                    BookModel model = _viewHolder.asModel();
                    clickEvent.dispatch(model);
                }
            }
        });
    }

}
