/*
 * Binds a BPPSignalModel to a list row. The constructor looks up the row's views, keeps the
 * category label's original background, and wires the row click and the options popup. invalidate
 * reads the bound model through asModel and substitutes empty models for any missing link in the
 * entry, signal and category chain. It then fills the texts, icon, visual-state tint and category
 * colour, and attaches the popup's item listener. Clicks are forwarded, with the holder itself as
 * payload, to the click, edit and delete events set through the chained setters; each is skipped
 * while unset.
 */
package it.quatalia.sima.Views.Holders.Books.Projects.Plants.Signals;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Helpers.Signals.Categories.SCategoryHelper;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.PopupMenuController;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * The type arguments make the chained setters and event payloads use this holder type, and make
 * asModel yield a BPPSignalModel.
 */
public class BPPSignalViewHolder extends AViewHolder<BPPSignalViewHolder, BPPSignalModel> {

    public TextView nameView;
    public TextView articleView;
    public TextView categoryView;
    public TextView textView;

    public ImageView popupButton;
    public ImageView iconView;
    public MaterialRippleLayout rowRippleLayout;
    public PopupMenu popupMenu;
    public LinearLayout visualStateLayout;
    /**
     * Shared constant state of the category label's initial background, kept so invalidate can
     * rebuild that background after a colour has replaced it. It is null when the layout gives the
     * label no background.
     */
    private Drawable.ConstantState categoryBackgroundState;

    public BPPSignalViewHolder(View p_View){
        super(p_View, BPPSignalModel.class);

        // Instanziamo gli elementi della interfaccia.
        this.nameView = (TextView) p_View.findViewById(R.id.x_tvSName);
        this.visualStateLayout = (LinearLayout) p_View.findViewById(R.id.x_llVisualState);
        this.articleView = (TextView) p_View.findViewById(R.id.x_tvSArticle);
        this.iconView = (ImageView) p_View.findViewById(R.id.x_ivSIcon);
        this.categoryView = (TextView) p_View.findViewById(R.id.x_tvSCName);
        // Read before any colour is applied, so this is the background the layout itself defines.
        final Drawable lo_CategoryBackground = this.categoryView.getBackground();
        this.categoryBackgroundState = lo_CategoryBackground != null ? lo_CategoryBackground.getConstantState() : null;
        this.rowRippleLayout = (MaterialRippleLayout) p_View.findViewById(R.id.x_oMaterialRippleLayout);
        this.popupButton = (ImageView) p_View.findViewById(R.id.x_ivPopupMenu);

        // Gestione intercettazione click.
        MaterialRippleLayoutUtils.setOnClickListener(this.rowRippleLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event field is read at click time, so an event set after construction still
                // takes effect; with no event set, the click does nothing.
                if(BPPSignalViewHolder.this.onClickEvent != null){
                    BPPSignalViewHolder.this.onClickEvent.dispatch(BPPSignalViewHolder.this);
                }
            }
        });

        // Gestione PopupMenu.
        this.popupMenu = PopupMenuController.get(this.popupButton, R.menu.sima__popup_menu__recycler_view__item__book__project__plant__signal__options);
        // The menu's items carry no text: their titles come from the language strings, as the layers' menu does.
        if (this.popupMenu != null) {
            // findItem returns null for an id that is not in the menu resource, so both ids must
            // exist there.
            this.popupMenu.getMenu().findItem(R.id._itmEdit).setTitle(Application.String.BLAYERVIEW_EDIT);
            this.popupMenu.getMenu().findItem(R.id._itmDelete).setTitle(Application.String.BLAYERVIEW_DELETE);
        }
        // Each tap shows the same menu instance built above. Its item listener is attached later,
        // in invalidate.
        this.popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p_View) {
                BPPSignalViewHolder.this.popupMenu.show();
            }
        });
    }

    @Override
    public void invalidate() {
        // asModel, and each getter further down, may return null. Empty models replace any missing
        // level, so the chain below can be followed without a null check at each step.
        BPPSignalModel lo_BPPModel = this.asModel();
        if(lo_BPPModel == null){
            lo_BPPModel = new BPPSignalModel();
        }

        SignalModel lo_SModel = lo_BPPModel.getSignal();
        if(lo_SModel == null){
            lo_SModel = new SignalModel();
        }
        SCategoryModel lo_SCModel = lo_SModel.getCategory();
        if(lo_SCModel == null){
            lo_SCModel = new SCategoryModel();
        }

        // Cattura dello stato visuale della segnaletica
        EVisualState lo_VisualState = lo_BPPModel.getVisualState();
        // A null state becomes UNKNOWN, because a switch on a null enum would throw; the switch
        // then sends UNKNOWN to the default dark tint.
        if(lo_VisualState == null){
            lo_VisualState = EVisualState.UNKNOWN;
        }

        // Colore di sfondo in base allo stato visuale della segnaletica.
        switch (lo_VisualState){
            // A tint is applied instead of replacing the background, so the layout's own drawable
            // shape is kept.
            case GOOD:{
                this.visualStateLayout.setBackgroundTintList(ColorStateList.valueOf(Application.Color.GREEN__DARK__3));
                break;
            }
            case NOT_GOOD:{
                this.visualStateLayout.setBackgroundTintList(ColorStateList.valueOf(Application.Color.YELLOW__DARK__3));
                break;
            }
            case INEXISTENT:{
                this.visualStateLayout.setBackgroundTintList(ColorStateList.valueOf(Application.Color.RED__0));
                break;
            }
            // UNKNOWN and any other state not listed above land here.
            default:{
                this.visualStateLayout.setBackgroundTintList(ColorStateList.valueOf(Application.Color.DARK));
                break;
            }
        }

        // Popolamento dati.
        this.nameView.setText(lo_SModel.getName());
        this.articleView.setText(lo_SModel.getArticle());
        // The icon is looked up by drawable name through DrawableUtils on every bind.
        this.iconView.setImageDrawable(DrawableUtils.get(lo_SModel.getDrawableName()));

        // The lower-cased name serves only as the key for the colour lookup, while the label shows
        // the name as stored. Calling toLowerCase requires the category name to be non-null.
        final String l_CategoryName = lo_SCModel.getName().toLowerCase();
        this.categoryView.setText(lo_SCModel.getName());
        final Integer l_Color = SCategoryHelper.findColor(l_CategoryName);
        // When no colour is found, the layout's original background is restored.
        if(l_Color != null){
            this.categoryView.setBackgroundColor(l_Color);
        } else {
            // invalidate can run again for another entry, so this branch clears a colour left by
            // an earlier bind. newDrawable gives the label a drawable of its own built from the
            // shared state.
            this.categoryView.setBackground(this.categoryBackgroundState != null ? this.categoryBackgroundState.newDrawable() : null);
        }

        // PopupMenu
        this.popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // A new listener replaces the previous one on each invalidate. It reads the event
            // fields only when an item is picked.
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returning false for a null item leaves the click unhandled.
                if(menuItem == null) return false;

                // Ids other than edit and delete match no case and are still reported as handled
                // by the return below.
                switch (menuItem.getItemId()){
                    // Edit and delete only dispatch events; the holder itself makes no change to
                    // the model.
                    case R.id._itmEdit:{
                        if(BPPSignalViewHolder.this.onEditEvent != null){
                            BPPSignalViewHolder.this.onEditEvent.dispatch(BPPSignalViewHolder.this);
                        }

                        break;
                    }
                    case R.id._itmDelete:{
                        if(BPPSignalViewHolder.this.onDeleteEvent != null){
                            BPPSignalViewHolder.this.onDeleteEvent.dispatch(BPPSignalViewHolder.this);
                        }

                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Public, and also settable through the chained setter below; while it is null, row clicks are
     * ignored.
     */
    public AEventTModel<BPPSignalViewHolder> onClickEvent;
    @Override
    public BPPSignalViewHolder setOnClickEvent(AEventTModel<BPPSignalViewHolder> p_Event) {
        this.onClickEvent = p_Event;
        return this;
    }

    public AEventTModel<BPPSignalViewHolder> onEditEvent;
    /**
     * Unlike setOnClickEvent this is not an override. It returns this so the setters can be
     * chained.
     */
    public BPPSignalViewHolder setOnEditEvent(AEventTModel<BPPSignalViewHolder> onEditEvent) {
        this.onEditEvent = onEditEvent;
        return this;
    }

    /**
     * Dispatched with this holder as payload when the delete item of the popup is picked.
     */
    public AEventTModel<BPPSignalViewHolder> onDeleteEvent;
    public BPPSignalViewHolder setOnDeleteEvent(AEventTModel<BPPSignalViewHolder> p_Event) {
        this.onDeleteEvent = p_Event;
        return this;
    }
}
