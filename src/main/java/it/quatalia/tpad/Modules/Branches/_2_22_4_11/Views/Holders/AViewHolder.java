/*
 * Base RecyclerView holder that pairs a view with a model object of a given class and a
 * per-instance transient id. The constructor assigns the id and creates an empty model by
 * reflection. shallowLoadFromModel swaps in a supplied model, or a fresh one when given null, and
 * then calls the subclass's invalidate to refresh the view. ViewHolderType is the concrete
 * subclass, so the loader can return it for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.gsArk;

public abstract class AViewHolder<ViewHolderType extends AViewHolder, ModelType> extends RecyclerView.ViewHolder {

    //<editor-fold desc="Variables">
    public int transientId;                        // (RO)
    public Class<ModelType> modelClass;            // (RO)
    public ModelType model;
    //</editor-fold>
    //<editor-fold desc="Internals">
    public final boolean instantiateModel() {
        // Returns false and leaves model unchanged when no class is set or newInstance throws, for
        // example when the class has no accessible no-argument constructor.
        if (modelClass != null)
            try {
                model = modelClass.newInstance();
                return true;
            } catch (Exception ignored) {}
        return false;
    }
    //</editor-fold>
    //<editor-fold desc="Constructors">
    public AViewHolder(View itemView, Class<ModelType> type) {
        super(itemView);
        this.transientId = gsArk.newTransientID();
        this.modelClass = type;
        this.instantiateModel();
    }
    //</editor-fold>
    //<editor-fold desc="Methods">
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AViewHolder))
            return false;
        AViewHolder davh = (AViewHolder) obj;
        // Holders with equal transient ids count as equal even when they are different instances.
        return davh == this
                || davh.getTransientID() == this.getTransientID()
                || super.equals(obj);
    }
    abstract public void invalidate();
    @SuppressWarnings("UnusedReturnValue")
    public ViewHolderType shallowLoadFromModel(ModelType instance) {
        if (instance != null)
            this.model = instance;
        else
            this.instantiateModel();
        invalidate();

        //noinspection unchecked
        return (ViewHolderType) this;
    }
    //</editor-fold>
    //<editor-fold desc="Properties">
    @SuppressWarnings("WeakerAccess")
    public int getTransientID() { return this.transientId; }
    @SuppressWarnings("unused")
    public ModelType asModel() { return this.model; }
    //</editor-fold>

}
