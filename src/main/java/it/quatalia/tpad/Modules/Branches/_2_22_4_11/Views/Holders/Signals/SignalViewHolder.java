/*
 * Fills one signal card: the constructor binds the name, description, article, image and category
 * views and, when the layout holds a ripple container, routes its clicks to a handler set through
 * setOnClickEvent. invalidate fills the views from the model, using empty models when the signal
 * or its category is missing, and colors the category label by a lookup on its lowercased name.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Signals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.sima.Helpers.Signals.Categories.SCategoryHelper;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SignalViewHolder extends AViewHolder<SignalViewHolder, SignalModel> {

    public TextView nameView;
    public TextView descriptionView;
    public TextView articleView;
    public ImageView imageView;
    public TextView categoryView;

    public MaterialRippleLayout rippleLayout;

    public AEventTModel<SignalViewHolder> clickEvent;

    public SignalViewHolder(View v) {
        super(v, SignalModel.class);
        nameView = (TextView) v.findViewById(R.id.x_tvName);
        descriptionView = (TextView) v.findViewById(R.id.x_tvDescription);
        articleView = (TextView) v.findViewById(R.id.x_tvArticle);
        imageView = (ImageView) v.findViewById(R.id.x_oImageView);
        categoryView = (TextView) v.findViewById(R.id.x_tvCName);
        rippleLayout = (MaterialRippleLayout) v.findViewById(R.id.x_oMaterialRippleLayout);

        if(rippleLayout != null) {
            MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickEvent is read at click time, so a handler set after construction still
                    // applies; with none set the click does nothing.
                    if(clickEvent != null) { clickEvent.dispatch(SignalViewHolder.this); }
                }
            });
        }

    }

    @Override
    public void invalidate() {

        // Valore del model della vista
        SignalModel _oModel = this.asModel();
        // A missing model is replaced by a new empty SignalModel so the view updates below run
        // without further null checks.
        if(_oModel == null) { _oModel = new SignalModel(); }

        nameView.setText(_oModel.getName());
        descriptionView.setText(_oModel.getDescription());
        articleView.setText(_oModel.getArticle());
        imageView.setImageDrawable(DrawableUtils.get(_oModel.getDrawableName()));

        // Valore del modello della categoria collegata
        SCategoryModel _oCategoryModel = _oModel.getCategory();
        if(_oCategoryModel == null) { _oCategoryModel = new SCategoryModel(); }

        // The lowercased name is used only for the color lookup; the label itself shows the name
        // as stored.
        String _sC_Name = _oCategoryModel.getName().toLowerCase();
        categoryView.setText(_oCategoryModel.getName());

        Integer _iC_Color = SCategoryHelper.findColor(_sC_Name);
        // With no matching color the background is left as it was, so it keeps whatever color it
        // had before.
        if(_iC_Color != null) {
            categoryView.setBackgroundColor(_iC_Color);
        }

    }

    // region EVENT

    /**
     * Associa un gestore all'evento di click.
     */
    public SignalViewHolder setOnClickEvent(AEventTModel<SignalViewHolder> event) {
        // Returns this so the handler can be set in a chain right after the holder is created.
        this.clickEvent = event;
        return this;
    }

    // endregion EVENT
}
