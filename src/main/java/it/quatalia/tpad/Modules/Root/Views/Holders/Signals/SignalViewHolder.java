/*
 * Fills a signal row from its model and forwards taps on the row to a listener. The constructor
 * finds the views and, when the layout has a ripple layout, hooks its click to dispatch whatever
 * event setOnClickEvent last stored. invalidate reads the bound model, or a blank one, and writes
 * the texts, the drawable looked up by name, and the category label with its color.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Signals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.sima.Helpers.Signals.Categories.SCategoryHelper;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Row for a signal: name, description, article, image, and a category label tinted by the category
 * name. Clicks on the ripple layout are passed on to signalClickEvent.
 */
public class SignalViewHolder extends AViewHolder<SignalViewHolder, SignalModel>
{

    public TextView nameView;
    public TextView descriptionView;
    public TextView articleView;
    public ImageView signalImageView;
    public TextView categoryView;
    public MaterialRippleLayout itemRippleLayout;

    public AEventTModel<SignalViewHolder> signalClickEvent;

    public SignalViewHolder(View view)
    {
        super(view, SignalModel.class);

        // Assign views
        this.nameView = view.findViewById(R.id.x_tvName);
        this.descriptionView = view.findViewById(R.id.x_tvDescription);
        this.articleView = view.findViewById(R.id.x_tvArticle);
        this.signalImageView = view.findViewById(R.id.x_oImageView);
        this.categoryView = view.findViewById(R.id.x_tvCName);
        this.itemRippleLayout = view.findViewById(R.id.x_oMaterialRippleLayout);

        // Layouts without the ripple view get no click handling, so signalClickEvent is never
        // dispatched for them.
        if (this.itemRippleLayout != null)
        {
            MaterialRippleLayoutUtils.setOnClickListener(this.itemRippleLayout, new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // signalClickEvent is read when the click happens, so an event set later through
                    // setOnClickEvent still takes effect. With no event set, the click is ignored.
                    if (signalClickEvent != null)
                    {
                        signalClickEvent
                                .dispatch(SignalViewHolder.this);
                    }
                }

            });
        }
    }

    @Override
    public void invalidate()
    {
        SignalModel model = this.asModel();
        // With no model bound, an empty SignalModel stands in so the getters below can still be
        // called.
        if (model == null) model = new SignalModel();

        this.nameView.setText(model.getName());
        this.descriptionView.setText(model.getDescription());
        this.articleView.setText(model.getArticle());

        this.signalImageView.setImageDrawable(DrawableUtils.get(model.getDrawableName()));

        SCategoryModel category = model.getCategory();
        // A missing category is replaced by an empty one, so the label below is built from that
        // model's default name.
        if (category == null)
        {
            category = new SCategoryModel();
        }

        // The color lookup uses the lowercased name while the label shows the name as stored, so
        // "Danger" is displayed as "Danger" and looked up as "danger".
        String name = category.getName().toLowerCase();
        this.categoryView.setText(category.getName());

        // Get color by name
        Integer categoryColor = SCategoryHelper.findColor(name);
        // When the helper finds no color, the label background is left untouched.
        if (categoryColor != null)
        {
            this.categoryView.setBackgroundColor(categoryColor);
        }
    }

    @Override
    public SignalViewHolder setOnClickEvent(AEventTModel<SignalViewHolder> evt)
    {
        signalClickEvent = evt;
        return this;
    }

}
