/*
 * Binds CodeDescriptionModel items to rows of the code description layout and wires edit and
 * delete events into each row. The two setters store events on the adapter and return it for
 * chaining; onBindViewHolder then copies the current events into every holder it binds, after
 * ARVAdapter's own binding. Items are ordered by code, case-insensitively, and produce no hash
 * key.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.CodesDescriptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.CodesDescriptions.CodeDescriptionViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class CodesDescriptionsRVAdapter
        extends ARVAdapter<CodeDescriptionModel, CodeDescriptionViewHolder>{

    public final static Integer layoutId = R.layout.recycler_view__item__code_description;
    public final static Class<CodeDescriptionViewHolder> holderClass = CodeDescriptionViewHolder.class;
    public final static Class<CodeDescriptionModel> modelClass = CodeDescriptionModel.class;

    /**
     * Read at bind time, so an event set after rows are bound reaches them only when they are
     * bound again.
     */
    public AEventTModel<CodeDescriptionModel> editEvent, deleteEvent;

    public CodesDescriptionsRVAdapter() {
        super(holderClass, modelClass, layoutId);
    }

    public CodesDescriptionsRVAdapter(CodeDescriptionModel[] models) {
        super(holderClass, modelClass, layoutId,models );
    }

    @Override
    public void onInvalidate() {
        // EMPTY!
    }

    /**
     * Whole needs a non-null model, a code with some non-whitespace text and a transient ID above
     * zero; no ID is required.
     */
    @Override
    public boolean isItemWhole(CodeDescriptionModel model) {
        return model != null && !StringUtils.isNullOrEmptyOrWhiteSpace(model.getCode()) && model.getTransientID() > 0;
    }

    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull CodeDescriptionModel model) {
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull CodeDescriptionViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setOnEditEvent(editEvent);
        holder.setOnDeleteEvent(deleteEvent);
    }

    public CodesDescriptionsRVAdapter setOnItemDeleteEvent(AEventTModel<CodeDescriptionModel> model) {
        deleteEvent = model;
        return this;
    }

    public CodesDescriptionsRVAdapter setOnItemEditEvent(AEventTModel<CodeDescriptionModel> model) {
        editEvent = model;
        return this;
    }

    /**
     * Null models sort after non-null ones, and null codes after non-null codes; other codes
     * compare ignoring case, so "abc" precedes "ABD" and "Abc" ties with "aBC".
     */
    @Override
    public Comparator<CodeDescriptionModel> sortItemComparator() {
        return new Comparator<CodeDescriptionModel>() {
            @Override
            public int compare(CodeDescriptionModel o1, CodeDescriptionModel o2) {
                if (o1 == null && o2 == null) return 0;
                if (o1 == null) return 1;
                if (o2 == null) return -1;
                String s2 = o2.getCode();
                String s1 = o1.getCode();
                if (s2 == null && s1 == null) return 0;
                if (s1 == null) return 1;
                if (s2 == null) return -1;
                return s1.compareToIgnoreCase(s2);
            }
        };
    }
};
