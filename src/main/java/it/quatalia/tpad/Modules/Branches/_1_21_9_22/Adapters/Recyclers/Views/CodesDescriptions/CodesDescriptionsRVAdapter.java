/*
 * Turns code-description models into recycler rows whose edit and delete actions go straight to
 * the events set on the adapter. Binding hands the current field values to each holder rather than
 * wrapping them in a handler that reads the fields later. An event set through setOnItemEditEvent
 * or setOnItemDeleteEvent therefore reaches only rows bound after the call. A row counts as whole
 * with a non-blank code and a positive transient ID.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.CodesDescriptions;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.CodesDescriptions.CodeDescriptionViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class CodesDescriptionsRVAdapter extends ARVAdapter<CodeDescriptionModel, CodeDescriptionViewHolder>
{
    private final static Integer layoutRes = R.layout._1_21_9_22__recycler_view__item__code_description;
    private final static Class<CodeDescriptionViewHolder> holderClass = CodeDescriptionViewHolder.class;
    private final static Class<CodeDescriptionModel> modelClass = CodeDescriptionModel.class;

    //region events
    private AEventTModel<CodeDescriptionModel> editEvent;
    private AEventTModel<CodeDescriptionModel> deleteEvent;
    //endregion

    @Override public boolean isItemWhole(CodeDescriptionModel obj)
    {
        // Only the code and the transient ID are checked: a model with code "A1" and transient ID
        // 3 is whole whatever its other fields hold, while a code of only spaces fails.
        return obj != null
            && !StringUtils.isNullOrEmptyOrWhiteSpace(obj.getCode())
            && obj.getTransientID() > 0;
    }

    @Override public void onInvalidate()
    {
        // todo: to implement
    }

    @Override public void onBindViewHolder(@NonNull CodeDescriptionViewHolder holder, int position)
    {
        CodeDescriptionModel obj = getItem(position);
        holder.shallowLoadFromModel(obj);

        // The field values are copied into the holder at this point, so later changes to the
        // adapter's events leave this row unchanged until it is bound again.
        holder.setOnEditEvent(this.editEvent);
        holder.setOnDeleteEvent(this.deleteEvent);
    }

    @Override public Comparator<CodeDescriptionModel> sortItemComparator()
    {
        return null;
    }

    /**
     * Starts with no default data; the other constructor takes an initial array.
     */
    public CodesDescriptionsRVAdapter()
    {
        super(holderClass, modelClass, layoutRes);
    }

    public CodesDescriptionsRVAdapter(CodeDescriptionModel[] defaultData)
    {
        super(holderClass, modelClass, layoutRes, defaultData);
    }

    //region events
    public CodesDescriptionsRVAdapter setOnItemEditEvent(
        AEventTModel<CodeDescriptionModel> editEvent)
    {
        // Returns the adapter so both event setters can be chained.
        this.editEvent = editEvent;
        return this;
    }

    public CodesDescriptionsRVAdapter setOnItemDeleteEvent(
        AEventTModel<CodeDescriptionModel> deleteEvent)
    {
        this.deleteEvent = deleteEvent;
        return this;
    }
    //endregion events
}
