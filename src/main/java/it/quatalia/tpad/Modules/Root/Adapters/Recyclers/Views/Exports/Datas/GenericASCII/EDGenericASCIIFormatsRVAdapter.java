/*
 * Binds EDGenericASCIIFormatModel items to rows of the export formats layout and routes row and
 * menu clicks to two optional events. The only constructor takes the initial models and passes
 * them to ARVAdapter with the layout and classes. Completeness is left to the model, no hash key
 * is produced, and items sort by name.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Exports.Datas.GenericASCII;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Views.Holders.Exports.Datas.GenericASCII.EDGenericASCIIFormatViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class EDGenericASCIIFormatsRVAdapter
        extends ARVAdapter<EDGenericASCIIFormatModel, EDGenericASCIIFormatViewHolder> {

    public final static Integer layoutId =
            R.layout.recycle__view__item__export_formats;
    public final static Class<EDGenericASCIIFormatViewHolder> holderClass =
            EDGenericASCIIFormatViewHolder.class;
    public final static Class<EDGenericASCIIFormatModel> modelClass =
            EDGenericASCIIFormatModel.class;

    /**
     * Each may stay null; the click listeners check for null on every click and then do nothing.
     */
    public AEventTModel<EDGenericASCIIFormatModel> clickEvent, menuClickEvent;

    @Override
    public void onInvalidate() {
        //EMPTY!
    }

    @Override
    public boolean isItemWhole(EDGenericASCIIFormatModel model) {
        return model.isWhole();
    }

    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull EDGenericASCIIFormatModel model) {
        return null;
    }

    /**
     * After ARVAdapter binds the row, two listeners are attached; they read the event fields when
     * clicked, not when bound, so events set later still apply to rows already bound, and each
     * dispatches the model the holder returns at that moment.
     */
    @Override
    public void onBindViewHolder(@NonNull final EDGenericASCIIFormatViewHolder holder,
                                 int position) {
        super.onBindViewHolder(holder, position);
        holder.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickEvent != null) {
                    menuClickEvent.dispatch(holder.asModel());
                }
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEvent != null) {
                    clickEvent.dispatch(holder.asModel());
                }
            }
        });
    }

    public EDGenericASCIIFormatsRVAdapter(EDGenericASCIIFormatModel[] models) {
        super(holderClass, modelClass, layoutId, models);
    }

    public EDGenericASCIIFormatsRVAdapter setOnMenuClickEvent(
            AEventTModel<EDGenericASCIIFormatModel> model) {
        this.menuClickEvent = model;
        return this;
    }

    /**
     * Overrides the base setter and stores the event in this class's own field, which the row
     * click listener reads.
     */
    @Override
    public EDGenericASCIIFormatsRVAdapter setOnItemClickEvent(
            AEventTModel<EDGenericASCIIFormatModel> model) {
        this.clickEvent = model;
        return this;
    }


    /**
     * Null models go last; names compare case-sensitively by character code, so "Zeta" sorts
     * before "alpha" because uppercase letters come first.
     */
    @Override
    public Comparator<EDGenericASCIIFormatModel> sortItemComparator() {
        return  new Comparator<EDGenericASCIIFormatModel>() {
            @Override
            public int compare(EDGenericASCIIFormatModel o1, EDGenericASCIIFormatModel o2) {
                if (o1 == null && o2 == null) return 0;
                if (o1 == null) return 1;
                if (o2 == null) return -1;
                return o1.getName().compareTo(o2.getName());
            }
        };
    }
}
