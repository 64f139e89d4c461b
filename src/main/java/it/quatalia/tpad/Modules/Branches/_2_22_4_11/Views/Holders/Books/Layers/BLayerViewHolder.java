/*
 * Shows one layer row in a list: its name, color swatch, and three icons tinted dark or light for
 * active, visible and locked, plus an overflow popup menu. The constructor finds the views and
 * binds icon clicks, then calls invalidate, which redraws from the bound model and rebuilds the
 * menu titles and listener. Clicking an icon or choosing a menu item never changes the model here;
 * it only dispatches the requested value to the matching event, if one has been set. Menu items
 * for activity, visibility and locking reuse the icon click path through performClick.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Layers;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BLayerViewHolder
        extends AViewHolder<BLayerViewHolder, BLayerModel>
{


                            //FIELDS

    public BLayerViewHolder self;

    public MenuItem mActivityMenuItem;
    /**
     * Created lazily by invalidate on the first non-null model and set back to null when the model
     * is null, so the menu icon does nothing until a layer is bound.
     */
    public PopupMenu mPopupMenu;

    public ImageView mActivityIcon;
    public ImageView mLockingIcon;
    public ImageView menuIcon;
    public ImageView mVisibilityIcon;

    public TextView nameText;

    public LinearLayout mColorLayout;

    public LinearLayout rootLayout;

    /**
     * Each event is optional; a null event makes the matching click a no-op.
     */
    public AEventTTModel<BLayerViewHolder, Boolean> activityEditEvent;
    public AEventTModel<BLayerViewHolder> deleteEvent;
    public AEventTModel<BLayerViewHolder> editEvent;
    public AEventTTModel<BLayerViewHolder, Boolean> lockingEditEvent;
    public AEventTTModel<BLayerViewHolder, Boolean> visibilityEditEvent;


                            //CONSTRUCTORS

    public BLayerViewHolder(View v)
    {
        //init
        super(v, BLayerModel.class);

        rootLayout = (LinearLayout) v.findViewById(R.id.x_llRoot);

        nameText = (TextView) v.findViewById(R.id.x_tvName);

        mColorLayout = (LinearLayout) v.findViewById(R.id.x_llColor);

        mActivityIcon = (ImageView) v.findViewById(R.id.x_ivActivity);
        mVisibilityIcon = (ImageView) v.findViewById(R.id.x_ivVisibility);
        mLockingIcon = (ImageView) v.findViewById(R.id.x_ivLocking);

        menuIcon = (ImageView) v.findViewById(R.id.x_ivPopupMenu);


        //init auto-reference
        self = this;


        //Bind a click listener to toggle the edit activity of this layer
        mActivityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event gets the negated current state, e.g. an inactive layer dispatches
                // true. The listener must update the model and redraw, because the icon is not
                // retinted here.
                if (activityEditEvent == null) return;
                activityEditEvent.dispatch(self, !asModel().getIsActive());
            }
        });

        //Bind a click listener to toggle visibility of this layer
        mVisibilityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibilityEditEvent == null) return;
                visibilityEditEvent.dispatch(self, !asModel().getIsVisible());
            }
        });

        //Bind a click listener to toggle locking of this layer
        mLockingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lockingEditEvent == null) return;
                lockingEditEvent.dispatch(self, !asModel().getIsLocked());
            }
        });

        // Opens the overflow menu only when invalidate has built one.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupMenu == null) return;

                mPopupMenu.show();
            }
        });

        mActivityMenuItem = (MenuItem) v.findViewById(R.id._itmActivity);

        // Draws the initial state; with no model bound yet this takes the empty-row branch.
        invalidate();
    }




                    //MANAGEMENT

    @Override
    public void invalidate()
    {
        BLayerModel layer = asModel();

        // With no layer the row shows blank text, a transparent swatch and a white background, and
        // drops the menu so it is rebuilt for the next layer. Icon tints keep their previous
        // colors.
        if (layer == null)
        {
            nameText.setText("");
            mColorLayout.setBackgroundColor(Application.Color.TRANSPARENT);
            mPopupMenu = null;

            rootLayout.setBackgroundColor(Application.Color.WHITE);
            return;
        }


        //Sets descriptive texts
        nameText.setText(layer.getName());


        //Sets the layer color indicator
        mColorLayout.setBackgroundColor(layer.getColor());

        //Sets up the icons
        DrawableUtils.setColorFilter(mActivityIcon.getDrawable(), layer.getIsActive() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0);
        // Each icon is dark when its flag is true and light grey when false.
        DrawableUtils.setColorFilter(mVisibilityIcon.getDrawable(), layer.getIsVisible() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0);
        DrawableUtils.setColorFilter(mLockingIcon.getDrawable(), layer.getIsLocked() ? Application.Color.DARK : Application.Color.GREY__LIGHT__0);


        //Highlights the current layer with a green background
        if (layer.getIsActive())
        {
            rootLayout.setBackgroundColor(Application.Color.GREEN__LIGHT__4);

            nameText.setTextColor(Application.Color.DARK);
        }
        else
        {
            rootLayout.setBackgroundColor(Application.Color.WHITE);

            nameText.setTextColor(Application.Color.GREY__DARK__3);
        }


        // The menu is built once and kept across redraws of the same holder; only its titles,
        // enabled state and listener are refreshed below.
        if (mPopupMenu == null)
        {
            mPopupMenu = PopupMenuController.get(menuIcon, R.menu.popup_menu__recycler_view__item__book__layer);
        }
        if (mPopupMenu == null) return;

        // Items are read by position, so the menu resource must list current, locking, visibility,
        // edit and delete in this order, or the titles land on the wrong items.
        MenuItem mi1 = mPopupMenu.getMenu().getItem(0);
        MenuItem mi2 = mPopupMenu.getMenu().getItem(1);
        MenuItem mi3 = mPopupMenu.getMenu().getItem(2);
        MenuItem mi4 = mPopupMenu.getMenu().getItem(3);
        MenuItem mi5 = mPopupMenu.getMenu().getItem(4);

        //set titles
        mi1.setTitle(Application.String.BLAYERVIEW_CURRENT);
        mi4.setTitle(Application.String.BLAYERVIEW_EDIT);
        mi5.setTitle(Application.String.BLAYERVIEW_DELETE);

        // Making the current layer current again has no effect, so that item is disabled while the
        // layer is active.
        if (layer.getIsActive())
        {
            mi1.setEnabled(false);
        }
        else
        {
            mi1.setEnabled(true);
        }

        // Titles name the action a click would take, e.g. an unlocked layer offers the block
        // title.
        mi2.setTitle(!layer.getIsLocked() ? Application.String.BLAYERVIEW_BLOCK : Application.String.BLAYERVIEW_UNLOCK);
        mi3.setTitle(!layer.getIsVisible() ? Application.String.BLAYERVIEW_ACTIVE : Application.String.BLAYERVIEW_DEACTIVE);


        // The listener is replaced on every redraw so it captures the layer bound now, not one
        // from an earlier bind.
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                if (menuItem == null) return false;

                int id = menuItem.getItemId();
                switch (id)
                {
                    case R.id._itmActivity:
                        // Guards the same case as the disabled item: an already active layer does
                        // not dispatch a new activity value.
                        if (!layer.getIsActive())
                            mActivityIcon.performClick();
                        break;

                    case R.id._itmVisibility:
                        // Clicking the icon routes the choice through the same event dispatch as a
                        // direct icon tap.
                        mVisibilityIcon.performClick();
                        break;

                    case R.id._itmLocking:
                        mLockingIcon.performClick();
                        break;

                    case R.id._itmEdit:
                        if (editEvent != null)
                        {
                            editEvent.dispatch(self);
                        }
                        break;

                    case R.id._itmDelete:
                        if (deleteEvent != null)
                        {
                            deleteEvent.dispatch(self);
                        }
                        break;
                }

                // Every non-null item counts as handled, including ids not listed above.
                return true;
            }
        });
    }




                    //EVENTS

    public BLayerViewHolder setOnActivityEditEvent
            (
                    AEventTTModel<BLayerViewHolder, Boolean> eventTT
            )
    {
        // Each setter replaces any earlier event and returns this so calls can be chained.
        activityEditEvent = eventTT;

        return this;
    }

    public BLayerViewHolder setOnDeleteEvent
            (
                    AEventTModel<BLayerViewHolder> eventT
            )
    {
        deleteEvent = eventT;

        return this;
    }

    public BLayerViewHolder setOnEditEvent
            (
                    AEventTModel<BLayerViewHolder> eventT
            )
    {
        editEvent = eventT;

        return this;
    }

    public BLayerViewHolder setOnLockingEditEvent(AEventTTModel<BLayerViewHolder, Boolean> eventTT)
    {
        lockingEditEvent = eventTT;

        return this;
    }

    public BLayerViewHolder setOnVisibilityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> eventTT)
    {
        visibilityEditEvent = eventTT;

        return this;
    }
}
