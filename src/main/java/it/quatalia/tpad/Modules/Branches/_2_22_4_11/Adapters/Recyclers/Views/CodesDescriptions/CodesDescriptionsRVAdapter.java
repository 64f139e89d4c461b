/*
 * Shows code and description entries as recycler rows, each with edit and delete actions. When a
 * row is bound, the model is loaded into the holder and the adapter's current edit and delete
 * listeners are passed on as they are. The two constructors differ only in whether an initial
 * model array reaches ARVAdapter.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.CodesDescriptions;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.CodesDescriptions.CodeDescriptionViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class CodesDescriptionsRVAdapter extends ARVAdapter<
        CodeDescriptionModel,
        CodeDescriptionViewHolder>
{

    /*********  CONSTANTS *********/
    public final static Integer
            itemLayoutId  = R.layout._2_22_4_11__recycler_view__item__code_description;
    public final static Class<CodeDescriptionViewHolder>
            viewHolderClass = CodeDescriptionViewHolder.class;
    public final static Class<CodeDescriptionModel>
            modelClass = CodeDescriptionModel.class;

    /*********  GETTER AND SETTER VALUES *********/
    public AEventTModel<CodeDescriptionModel>
            onItemEditEvent;
    public CodesDescriptionsRVAdapter setOnItemEditEvent(AEventTModel<CodeDescriptionModel> onItemEditEvent) {
        this.onItemEditEvent = onItemEditEvent;
        return this;
    }

    public AEventTModel<CodeDescriptionModel>
            onItemDeleteEvent;
    public CodesDescriptionsRVAdapter setOnItemDeleteEvent(AEventTModel<CodeDescriptionModel> onItemDeleteEvent) {
        this.onItemDeleteEvent = onItemDeleteEvent;
        return this;
    }

    /**** DATA METHODS ****/
    @Override
    public boolean isItemWhole(CodeDescriptionModel model) {
        // An entry is whole only when its code is non-blank and its transient id is positive. The
        // description is not checked, so an entry with code "X", transient id 1 and an empty
        // description passes.
        return
                model != null &&
                        !StringUtils.isNullOrEmptyOrWhiteSpace( model.getCode() ) &&
                        model.getTransientID() > 0;
    }

    @Override
    public Comparator<CodeDescriptionModel> sortItemComparator() {
        return null;
    }

    /*********  CONSTRUCTORS *********/
    public CodesDescriptionsRVAdapter()
    {
        super(viewHolderClass, modelClass, itemLayoutId);
    }
    /**
     * Same layout and classes as the no-argument constructor, but also gives ARVAdapter an initial
     * model array.
     */
    public CodesDescriptionsRVAdapter(CodeDescriptionModel[] models)
    {
        super(viewHolderClass, modelClass, itemLayoutId, models);
    }

    /********  CLASS METHODS  ********/
    @Override
    public void onInvalidate() {
    }

    @Override
    public void onBindViewHolder(@NonNull CodeDescriptionViewHolder holder, int position) {
        holder.shallowLoadFromModel( getItem( position ) );
        // The listener references are copied into the holder when the row is bound, not wrapped. A
        // listener set later reaches a row only when that row is bound again, and a null field
        // passes null to the holder.
        holder.setOnEditEvent( onItemEditEvent );
        holder.setOnDeleteEvent( onItemDeleteEvent );
    }
}
