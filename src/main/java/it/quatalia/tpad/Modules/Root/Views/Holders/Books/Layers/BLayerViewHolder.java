/*
 * Row for one book layer. It shows the name, a color swatch and three toggle icons for active,
 * visible and locked, plus a popup menu that repeats those toggles and adds edit and delete. Icon
 * taps send the negated current model flag to the matching handler, and the toggle menu items
 * reuse those taps through performClick, so both paths dispatch the same way. invalidate redraws
 * colors and menu titles from the model and creates the popup menu lazily, keeping it until the
 * model is null. Handlers are attached through chained setters.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Layers;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.PopupMenuController;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;

public class BLayerViewHolder extends AViewHolder<BLayerViewHolder,BLayerModel> {
  // VARIABILI
  // View
  public LinearLayout rootLayout;
  public TextView  nameLabel;
  public LinearLayout colorLayout;
  public ImageView activityIcon;
  public ImageView visibilityIcon;
  public ImageView lockingIcon;
  public ImageView popupMenuIcon;
  public PopupMenu popupMenu;
  /**
   * Points to this same instance and is the holder passed to every event.
   */
  public BLayerViewHolder self;
  public MenuItem  activityMenuItem;

  /**
   * The Boolean handlers receive the requested new value, which is the opposite of the model's
   * current flag.
   */
  public AEventTTModel<BLayerViewHolder,Boolean> activityEditEvent;
  public AEventTTModel<BLayerViewHolder,Boolean> visibilityEditEvent;
  public AEventTTModel<BLayerViewHolder,Boolean> lockingEditEvent;
  public AEventTModel<BLayerViewHolder> editEvent;
  public AEventTModel<BLayerViewHolder> deleteEvent;



  // COSTRUTTOR
  public BLayerViewHolder(View itemView)
  {
    super(itemView, BLayerModel.class);
    // Instanza dei supporti alle View del Layout XML
    this.rootLayout = (LinearLayout) itemView.findViewById(R.id.x_llRoot);
    this.nameLabel = (TextView) itemView.findViewById(R.id.x_tvName);
    this.colorLayout = (LinearLayout) itemView.findViewById(R.id.x_llColor);
    this.activityIcon = (ImageView) itemView.findViewById(R.id.x_ivActivity);
    this.visibilityIcon = (ImageView) itemView.findViewById(R.id.x_ivVisibility);
    this.lockingIcon = (ImageView) itemView.findViewById(R.id.x_ivLocking);
    this.popupMenuIcon = (ImageView) itemView.findViewById(R.id.x_ivPopupMenu);
    this.self = this;

    // Inizio degli eventi
    this.activityIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(BLayerViewHolder.this.activityEditEvent != null) {
          // A layer with getIsActive() false dispatches true. The holder neither changes the model
          // nor redraws here; the row updates only when invalidate runs again.
          BLayerViewHolder.this.activityEditEvent.dispatch(BLayerViewHolder.this.self, !BLayerViewHolder.this.asModel().getIsActive());
        }
      }
    });
    this.visibilityIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(BLayerViewHolder.this.visibilityEditEvent != null) {
          BLayerViewHolder.this.visibilityEditEvent.dispatch(BLayerViewHolder.this.self, !BLayerViewHolder.this.asModel().getIsVisible());
        }
      }
    });
    this.lockingIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(BLayerViewHolder.this.lockingEditEvent != null) {
          BLayerViewHolder.this.lockingEditEvent.dispatch(BLayerViewHolder.this.self, !BLayerViewHolder.this.asModel().getIsLocked());
        }
      }
    });
    this.popupMenuIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The menu is null until invalidate has built it for a non-null model, and it is reset to
        // null when the model goes away, so the tap is ignored then.
        if (BLayerViewHolder.this.popupMenu == null) {
          return;
        }
        BLayerViewHolder.this.popupMenu.show();
      }
    });

    // Istanzio le menuItem
    this.activityMenuItem = (MenuItem) itemView.findViewById(R.id._itmActivity);

    // Inizializzo il viewholder
    this.invalidate();
  }



  // AViewHolder
  @Override
  public void invalidate()
  {
    BLayerModel layer = this.asModel();
    // With no model the row is blanked and the menu is dropped, so the menu icon does nothing
    // until a layer is bound.
    if(layer == null) {
      this.nameLabel.setText("");
      this.colorLayout.setBackgroundColor(Application.Color.TRANSPARENT);
      this.popupMenu = null;
      this.rootLayout.setBackgroundColor(Application.Color.WHITE);
      return;
    }

    // Inizializzo i dati
    this.nameLabel.setText(layer.getName());
    this.colorLayout.setBackgroundColor(layer.getColor());
    // Each icon is tinted dark when its flag is true and light grey when it is false.
    DrawableUtils.setColorFilter(this.activityIcon.getDrawable(), (layer.getIsActive() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0));
    DrawableUtils.setColorFilter(this.visibilityIcon.getDrawable(), (layer.getIsVisible() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0));
    DrawableUtils.setColorFilter(this.lockingIcon.getDrawable(), (layer.getIsLocked() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0));
    // The active layer is the only one with a light green background and dark name text; others
    // are white with grey text.
    if(layer.getIsActive() == true) {
      this.rootLayout.setBackgroundColor(Application.Color.GREEN__LIGHT__4);
      this.nameLabel.setTextColor(Application.Color.DARK);
    } else {
      this.rootLayout.setBackgroundColor(Application.Color.WHITE);
      this.nameLabel.setTextColor(Application.Color.GREY__DARK__3);
    }

    // Inizializzo il Popup Menu
    if(this.popupMenu == null) {
      this.popupMenu = PopupMenuController.get(this.popupMenuIcon, R.menu.popup_menu__recycler_view__item__book__layer);
    }
    if(this.popupMenu == null) {
      return;
    }
    // Personalizzo pezzi menu
    MenuItem activity = this.popupMenu.getMenu().getItem(0);
    MenuItem locking = this.popupMenu.getMenu().getItem(1);
    MenuItem visibility = this.popupMenu.getMenu().getItem(2);
    MenuItem edit = this.popupMenu.getMenu().getItem(3);
    MenuItem remove = this.popupMenu.getMenu().getItem(4);
    activity.setTitle(Application.String.BLAYERVIEW_CURRENT);
    edit.setTitle(Application.String.BLAYERVIEW_EDIT);
    remove.setTitle(Application.String.BLAYERVIEW_DELETE);
    // "Make current" is disabled for the layer that is already active.
    if(layer.getIsActive() == true) {
      activity.setEnabled(false);
    } else {
      activity.setEnabled(true);
    }
    // Both titles offer the opposite action: an unlocked layer shows the lock title, and a hidden
    // layer shows the activate title.
    locking.setTitle((layer.getIsLocked() == false ? Application.String.BLAYERVIEW_BLOCK : Application.String.BLAYERVIEW_UNLOCK));
    visibility.setTitle((layer.getIsVisible() == false ? Application.String.BLAYERVIEW_ACTIVE : Application.String.BLAYERVIEW_DEACTIVE));

    // Creo l'ascoltatore per gestire i pulsanti
    this.popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem == null) {
          return false;
        }
        switch(menuItem.getItemId())
        {
          case R.id._itmActivity:
            // This checks again that the layer is inactive even though the item is disabled in
            // that case, so an active layer never dispatches.
            if(layer.getIsActive() == false) {
              BLayerViewHolder.this.activityIcon.performClick();
            }
            break;
          case R.id._itmVisibility:
            // Goes through the icon's click listener so the negated flag is worked out in one
            // place.
            BLayerViewHolder.this.visibilityIcon.performClick();
            break;
          case R.id._itmLocking:
            BLayerViewHolder.this.lockingIcon.performClick();
            break;
          case R.id._itmEdit:
            if(BLayerViewHolder.this.editEvent != null) {
              BLayerViewHolder.this.editEvent.dispatch(BLayerViewHolder.this.self);
            }
            break;
          case R.id._itmDelete:
            if(BLayerViewHolder.this.deleteEvent != null) {
              BLayerViewHolder.this.deleteEvent.dispatch(BLayerViewHolder.this.self);
            }
            break;
        }
        // Any non-null item counts as handled, including ids that match no case.
        return true;
      }
    });
  }



  // METODI
  // Builders
  public BLayerViewHolder setOnActivityEditEvent(AEventTTModel<BLayerViewHolder,Boolean> activityEditEvent) {
    this.activityEditEvent = activityEditEvent;
    return this;
  }
  public BLayerViewHolder setOnEditEvent(AEventTModel<BLayerViewHolder> editEvent) {
    this.editEvent = editEvent;
    return this;
  }
  /**
   * Delete is reached only through the popup menu, since no icon dispatches this event.
   */
  public BLayerViewHolder setOnDeleteEvent(AEventTModel<BLayerViewHolder> deleteEvent) {
    this.deleteEvent = deleteEvent;
    return this;
  }
  public BLayerViewHolder setOnVisibilityEditEvent(AEventTTModel<BLayerViewHolder,Boolean> visibilityEditEvent) {
    this.visibilityEditEvent = visibilityEditEvent;
    return this;
  }
  public BLayerViewHolder setOnLockingEditEvent(AEventTTModel<BLayerViewHolder,Boolean> lockingEditEvent) {
    this.lockingEditEvent = lockingEditEvent;
    return this;
  }
}
