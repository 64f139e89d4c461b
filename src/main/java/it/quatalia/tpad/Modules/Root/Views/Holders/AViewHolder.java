/*
 * Base RecyclerView holder that looks up an optional check box, ripple layout and image view, owns
 * a model instance and forwards check and click gestures to optional event objects. Setting an
 * event re-runs the update helpers, so views show or hide depending on whether an event is
 * attached, and then calls the subclass's invalidate. The typed setters return the holder cast to
 * ViewHolderType, which allows chained calls.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public abstract class AViewHolder<ViewHolderType extends AViewHolder, ModelType> extends RecyclerView.ViewHolder {

    public Class<ModelType> modelClass;
    public ModelType model;

    /**
     * Assigned from gsArk.newTransientID() when the holder is built, and used by equals as the
     * holder's identity.
     */
    public int transientId = gsArk.newTransientID();
    /**
     * Kept in step with the check box by checkedChangeListener and setIsSelected.
     */
    public boolean selected;

    public AEventTTModel<ViewHolderType, Boolean> checkedChangeEvent;
    public AEventTModel<ViewHolderType> clickEvent;

    public CheckBox checkBox;
    public MaterialRippleLayout rippleLayout;
    public ImageView imageView;

    //------------------------------------------------------------------
    //** Constructor
    //------------------------------------------------------------------

    public AViewHolder(View iView, Class<ModelType> iClass) {
        // Field initializers such as transientId and checkedChangeListener run right after this
        // call, so the listener exists when updateCheckBox uses it.
        super(iView);

        modelClass = iClass;

        checkBox = iView.findViewById( R.id.x_oCheckBox );
        rippleLayout = iView.findViewById( R.id.x_oMaterialRippleLayout );
        imageView = iView.findViewById( R.id.x_oImageView );

        // No events are set yet, so these calls hide the check box and the image view and enable
        // delayed ripple clicks.
        updateCheckBox();
        updateRippleLayout();
        updateClickView();

        createModel();
    }

    //------------------------------------------------------------------
    //** iDStatics
    //------------------------------------------------------------------

    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires for user taps and for the toggle done by the ripple click, updating selected
            // before dispatching the event.
            selected = isChecked;

            if ( checkedChangeEvent != null )
                checkedChangeEvent.dispatch((ViewHolderType) AViewHolder.this, isChecked);
        }
    };

    //------------------------------------------------------------------
    //** Abstract
    //------------------------------------------------------------------

    public abstract void invalidate();

    //------------------------------------------------------------------
    //** Generic
    //------------------------------------------------------------------

    @Override
    public boolean equals(@Nullable Object obj) {
        if ( ! ( obj instanceof AViewHolder ) )
            return false;

        AViewHolder aviewHolder = (AViewHolder) obj;

        // Two holders are equal when they are the same object or share a transient ID.
        return aviewHolder == this

            || aviewHolder.getTransientID() == getTransientID()

            || super.equals(obj);

    }

    //------------------------------------------------------------------
    //** Helpers
    //------------------------------------------------------------------

    public final void updateCheckBox() {
        if ( checkBox == null )
            return;

        if ( isOnCheckedChangedEventWhole() ) {

            checkBox.setOnCheckedChangeListener( checkedChangeListener );
            checkBox.setVisibility( View.VISIBLE );
        }
        else {

            checkBox.setOnCheckedChangeListener( null );
            checkBox.setVisibility( View.GONE );
        }
    }

    public final void updateClickView() {

        if ( imageView == null )
            return;

        if ( isOnClickEventWhole() )
            imageView.setVisibility( View.VISIBLE );
        else
            imageView.setVisibility( View.GONE );

    }

    public final void updateRippleLayout() {
        if ( rippleLayout == null )
            return;

        // Delayed ripple click is enabled unless only a check event is set; with a check event and
        // no click event the tap toggles at once.
        rippleLayout.setRippleDelayClick( ! isOnCheckedChangedEventWhole() || isOnClickEventWhole() );

        MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggling the check box fires checkedChangeListener, so the check event is
                // dispatched before the click event.
                if ( checkBox != null && isOnCheckedChangedEventWhole()) {

                    checkBox.setChecked( ! checkBox.isChecked() );
                }

                if ( clickEvent != null ) {
                    clickEvent.dispatch((ViewHolderType) AViewHolder.this);
                }
            }
        });
    }

    //------------------------------------------------------------------
    //** setter
    //------------------------------------------------------------------

    public final boolean createModel() {
        // Builds a model through the class's no-argument constructor; returns false and leaves
        // model unchanged when no class was given or instantiation throws.
        if ( modelClass == null )
            return false;

        try {
            model = modelClass.newInstance();
        }
        catch ( Exception e ) {
            return false;
        }

        return true;
    }

    public ModelType asModel() {
        return model;
    }

    public boolean getIsSelected() {
        return selected;
    }

    public ViewHolderType setIsSelected(Boolean isSelected) {
        selected = BooleanUtils.parseToNotNullable( isSelected );

        if ( checkBox != null ) {

            // Detaching the listener first keeps setChecked from dispatching the check event for a
            // programmatic change; updateCheckBox then reattaches it only if an event is set.
            checkBox.setOnCheckedChangeListener( null );

            checkBox.setChecked(selected);

            updateCheckBox();
        }

        return (ViewHolderType) this;
    }

    public ViewHolderType setOnCheckedChangeEvent(AEventTTModel<ViewHolderType, Boolean> event) {
        checkedChangeEvent = event;

        updateRippleLayout();
        // Reapplying the current selection runs updateCheckBox, which shows or hides the check box
        // and attaches or removes the listener for the new event.
        setIsSelected( getIsSelected() );
        invalidate();

        return (ViewHolderType) this;
    }

    public ViewHolderType setOnClickEvent(AEventTModel<ViewHolderType> event) {
        clickEvent = event;

        updateRippleLayout();
        updateClickView();
        invalidate();

        return (ViewHolderType) this;
    }

    public ViewHolderType shallowLoadFromModel(ModelType model) {
        // A non-null model is stored by reference; null replaces it with a fresh instance when
        // createModel succeeds.
        if ( model != null )
            this.model = model;
        else
            createModel();

        invalidate();

        return (ViewHolderType) this;
    }

    //------------------------------------------------------------------
    //** getter
    //------------------------------------------------------------------

    public int getTransientID() {
        return transientId;
    }

    public boolean isOnCheckedChangedEventWhole() {
        return checkedChangeEvent != null;
    }

    public boolean isOnClickEventWhole() {
        return clickEvent != null;
    }

}
