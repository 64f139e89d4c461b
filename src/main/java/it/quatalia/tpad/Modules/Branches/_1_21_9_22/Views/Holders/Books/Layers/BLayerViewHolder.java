/*
 * Binds one layer row of a book list: the constructor finds the row's views, wires the three state
 * icons and the menu icon, then calls invalidate, which paints the row from the bound BLayerModel
 * and builds its popup menu. A click on the activity, visibility or lock icon does not touch the
 * model; it only dispatches the holder with the negated current flag to the matching listener, so
 * the row shows the new state only after the model changes and invalidate runs again. The popup
 * menu's entries reuse those icon clicks, and the edit and delete entries dispatch their own
 * events.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Layers;

import android.graphics.drawable.Drawable;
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
import it.quatalia.tpad.Controllers.PopupMenuController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BLayerViewHolder extends AViewHolder<BLayerViewHolder, BLayerModel> {
    private LinearLayout root;
    private TextView nameText;
    private LinearLayout colorLayout;
    private ImageView activityIcon;
    private ImageView visibilityIcon;
    private ImageView lockIcon;
    private ImageView popupMenuIcon;
    /**
     * Listeners set through the chainable setters below; each stays null until set, and a null
     * listener makes the matching click do nothing.
     */
    private AEventTModel<BLayerViewHolder> editEvent;
    private AEventTModel<BLayerViewHolder> deleteEvent;
    private AEventTTModel<BLayerViewHolder, Boolean> activityEditEvent;
    private AEventTTModel<BLayerViewHolder, Boolean> visibilityEditEvent;
    private AEventTTModel<BLayerViewHolder, Boolean> lockingEditEvent;
    private PopupMenu popupMenu;
    /**
     * Holds this holder so the anonymous listeners can pass it to the events they dispatch.
     */
    private BLayerViewHolder self;
    private MenuItem activityMenuItem;


    public BLayerViewHolder(View view) {
        super(view, BLayerModel.class);
        this.root = view.findViewById(R.id.x_llRoot);
        this.nameText = view.findViewById(R.id.x_tvName);
        this.colorLayout = view.findViewById(R.id.x_llColor);
        this.activityIcon = view.findViewById(R.id.x_ivActivity);
        this.visibilityIcon = view.findViewById(R.id.x_ivVisibility);
        this.lockIcon = view.findViewById(R.id.x_ivLocking);
        this.popupMenuIcon = view.findViewById(R.id.x_ivPopupMenu);

        // Assigned before any listener is created, so every dispatch receives this holder and
        // never null.
        this.self = this;

        this.activityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityEditEvent == null)
                    return;
                // Sends the requested new value, not the current one: an active layer dispatches
                // false, an inactive one true.
                activityEditEvent.dispatch(self, !asModel().getIsActive());
            }
        });
        this.visibilityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visibilityEditEvent == null)
                    return;
                visibilityEditEvent.dispatch(self, !asModel().getIsVisible());
            }
        });
        this.lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lockingEditEvent == null)
                    return;
                lockingEditEvent.dispatch(self, !asModel().getIsLocked());
            }
        });

        this.popupMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is built lazily by invalidate and cleared when no model is bound, so
                // clicks in those states are ignored.
                if (popupMenu == null)
                    return;
                popupMenu.show();
            }
        });

        this.activityMenuItem = view.findViewById(R.id._itmActivity);

        this.invalidate();
    }

    /**
     * Repaints the row from the current model; safe to call repeatedly, and it is the only place
     * where the displayed state follows the model.
     */
    @Override
    public void invalidate() {
        BLayerModel model = asModel();
        // With no model the text, color strip, background and menu are reset; the icon tints keep
        // whatever the last model set.
        if (model == null) {
            this.nameText.setText("");
            this.colorLayout.setBackgroundColor(Application.Color.TRANSPARENT);
            // Dropping the menu forces a new one to be built on the next call that has a model.
            this.popupMenu = null;
            this.root.setBackgroundColor(Application.Color.WHITE);

            return;
        }

        this.nameText.setText(model.getName());
        this.colorLayout.setBackgroundColor(model.getColor());

        Drawable drawable;

        drawable = this.activityIcon.getDrawable();
        // The three icons share one rule: DARK when the flag is set, GREY__LIGHT__0 when it is
        // clear.
        DrawableUtils.setColorFilter(drawable, model.getIsActive() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0);

        drawable = this.visibilityIcon.getDrawable();
        DrawableUtils.setColorFilter(drawable, model.getIsVisible() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0);

        drawable = this.lockIcon.getDrawable();
        DrawableUtils.setColorFilter(drawable, model.getIsLocked() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0);

        // An active layer is marked by a light green background with dark text; any other gets
        // white with dark grey text.
        if (model.getIsActive()) {
            this.root.setBackgroundColor(Application.Color.GREEN__LIGHT__4);
            this.nameText.setTextColor(Application.Color.DARK);

        } else {
            this.root.setBackgroundColor(Application.Color.WHITE);
            this.nameText.setTextColor(Application.Color.GREY__DARK__3);
        }

        // The menu is created once and reused while a model stays bound; later calls only retitle
        // it and replace its listener.
        if (this.popupMenu == null) {
            this.popupMenu = PopupMenuController.get(
                    this.popupMenuIcon,
                    R.menu._1_21_9_22__popup_menu__recycler_view__item__book__layer
            );
        }

        // PopupMenuController.get can still leave the menu unset, and the code below needs it.
        if (this.popupMenu == null)
            return;

        // The positions follow the order of entries in the menu resource: 0 activity, 1 lock, 2
        // visibility, 3 edit, 4 delete; reordering the resource without changing these indexes
        // retitles the wrong entries.
        final MenuItem activityItem = this.popupMenu.getMenu().getItem(0);
        final MenuItem lockItem = this.popupMenu.getMenu().getItem(1);
        final MenuItem visibilityItem = this.popupMenu.getMenu().getItem(2);
        final MenuItem editItem = this.popupMenu.getMenu().getItem(3);
        final MenuItem deleteItem = this.popupMenu.getMenu().getItem(4);

        activityItem.setTitle(Application.String.BLAYERVIEW_CURRENT);
        editItem.setTitle(Application.String.BLAYERVIEW_EDIT);
        deleteItem.setTitle(Application.String.BLAYERVIEW_DELETE);

        // An active layer cannot be made current again from the menu, so that entry is greyed out.
        if (model.getIsActive()) {
            activityItem.setEnabled(false);
        } else {
            activityItem.setEnabled(true);
        }

        // The lock and visibility titles name the action a tap would take, so a locked layer
        // offers the unlock title and a visible one the deactivate title.
        lockItem.setTitle(model.getIsLocked() ? Application.String.BLAYERVIEW_UNLOCK : Application.String.BLAYERVIEW_BLOCK);
        visibilityItem.setTitle(model.getIsVisible() ? Application.String.BLAYERVIEW_DEACTIVE : Application.String.BLAYERVIEW_ACTIVE);

        // A new listener is set on each invalidate, so the captured model is always the one bound
        // at the last repaint.
        this.popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem == null)
                    return false;

                switch (menuItem.getItemId()) {
                    case R.id._itmEdit:
                        if (editEvent != null)
                            editEvent.dispatch(self);
                        break;
                    // Guarded twice, by the disabled entry and by this check; when it passes, the
                    // icon click dispatches true.
                    case R.id._itmActivity:
                        if (!model.getIsActive())
                            activityIcon.performClick();
                        break;
                    case R.id._itmLocking:
                        lockIcon.performClick();
                        break;
                    case R.id._itmVisibility:
                        visibilityIcon.performClick();
                        break;
                    case R.id._itmDelete:
                        if (deleteEvent != null)
                            deleteEvent.dispatch(self);
                        break;
                }

                // Every non-null item is reported as handled, including ids not listed above.
                return true;
            }
        });
    }

    /**
     * Each setter replaces any earlier listener and returns this holder so calls can be chained.
     */
    public BLayerViewHolder setOnActivityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
        this.activityEditEvent = event;

        return this;
    }

    public BLayerViewHolder setOnVisibilityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
        this.visibilityEditEvent = event;

        return this;
    }

    public BLayerViewHolder setOnLockingEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
        this.lockingEditEvent = event;

        return this;
    }

    public BLayerViewHolder setOnDeleteEvent(AEventTModel<BLayerViewHolder> event) {
        this.deleteEvent = event;

        return this;
    }

    public BLayerViewHolder setOnEditEvent(AEventTModel<BLayerViewHolder> event) {
        this.editEvent = event;
        return this;
    }
}
