/*
 * Base RecyclerView holder that pairs an item view with a model object of a given class. It builds
 * a blank model by reflection at construction and whenever a null model is loaded. Subclasses
 * implement invalidate to redraw, and shallowLoadFromModel swaps the model and then calls it,
 * returning the holder cast to its subclass for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.gsArk;

public abstract class AViewHolder<ViewHolderType extends AViewHolder, ModelType> extends RecyclerView.ViewHolder
{
    public Class<ModelType> modelClass;
    public ModelType model;
    /**
     * Taken from gsArk when the holder is built and used by equals as an identity key.
     */
    public int transientID = gsArk.newTransientID();

    public AViewHolder(View itemView, Class<ModelType> modelClass)
    {
        super(itemView);

        this.modelClass = modelClass;

        initModel();
    }

    /**
     * newInstance needs an accessible no-argument constructor. On a null class or any failure it
     * returns false and leaves the current model unchanged.
     */
    public final boolean initModel()
    {
        try
        {
            if (this.modelClass != null)
            {
                this.model = this.modelClass.newInstance();
                return true;
            }
        }
        catch (Exception ignored) {}

        return false;
    }

    @Override
    public boolean equals(Object compared)
    {
        if (!(compared instanceof AViewHolder))
            return false;

        AViewHolder comparedHolder = (AViewHolder) compared;

        // Two holders count as equal when they are the same instance, share a transient id, or the
        // superclass equality holds.
        return comparedHolder == this || comparedHolder.getTransientID() == this.getTransientID() || super.equals(compared);
    }

    public abstract void invalidate();

    /**
     * The given model is kept by reference, not copied. A null model resets to a fresh instance,
     * and invalidate then redraws from whichever model is now set.
     */
    public ViewHolderType shallowLoadFromModel(ModelType model)
    {
        if (model != null)
            this.model = model;
        else
            initModel();

        this.invalidate();

        return (ViewHolderType)this;
    }

    public ModelType asModel()
    {
        return this.model;
    }

    public int getTransientID()
    {
        return this.transientID;
    }
}
