/*
 * Base RecyclerView view holder that pairs each holder with a model item and a transient ID taken
 * from gsArk. Subclasses implement invalidateLayout to draw an item. invalidateModel stores the
 * item, calls invalidateLayout and returns the holder typed as the subclass, so calls can be
 * chained. Holders with the same transient ID compare as equal.
 */
package it.quatalia.gsark.ViewHolders.RecyclerViews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.gsArk;

public abstract class ARVViewHolder<RVViewHolderType extends ARVViewHolder, ItemType extends AModel>
    extends RecyclerView.ViewHolder
{
    public ItemType item;
    /**
     * Assigned once per holder at construction; equals relies on it.
     */
    public int transientId = gsArk.newTransientID();


    public ARVViewHolder(View view, Class<ItemType> itemType)
    {
        super(view);

        // The holder starts with a new instance of itemType from ObjectUtils.newInstance, which is
        // replaced when invalidateModel receives a non-null item.
        this.item = ObjectUtils.<ItemType>newInstance(itemType);
    }


    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof ARVViewHolder))
            return false;

        ARVViewHolder holder = (ARVViewHolder)o;

        if(holder == this) return true;
        if(holder.getTransientID() == this.getTransientID()) return true;

        return super.equals(o);
    }


    @SuppressWarnings("unchecked")
    public RVViewHolderType invalidateModel(ItemType item)
    {
        // A null item keeps the previous model but is still passed to invalidateLayout, so
        // subclasses must handle null.
        if(item != null)
            this.item = item;

        this.invalidateLayout(item);

        return (RVViewHolderType) this;
    }
    
    /**
     * @param item target of the model for Layout
     */
    public abstract void invalidateLayout(ItemType item);


    public ItemType asItem()
    {
        return this.item;
    }

    public int getTransientID()
    {
        return this.transientId;
    }
}
