/*
 * Shows a code and description pair in a list row and offers edit and delete through a popup menu
 * on the row's menu icon. The constructor wires the icon once, and each tap builds a fresh popup,
 * relabels its entries and forwards the chosen action to the matching event with the currently
 * bound model. invalidate() only refreshes the two texts, while the fluent setters let callers
 * attach the edit and delete events after construction.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.CodesDescriptions;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.PopupMenuController;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class CodeDescriptionViewHolder extends AViewHolder<CodeDescriptionViewHolder, CodeDescriptionModel> {

    public TextView codeText;
    public TextView descriptionText;
    public ImageView menuIcon;
    public MaterialRippleLayout itemRippleLayout;

    /**
     * Both events are optional; while one is null, the matching menu choice does nothing.
     */
    public AEventTModel<CodeDescriptionModel> onDeleteEvent;
    public AEventTModel<CodeDescriptionModel> onEditEvent;

    public CodeDescriptionViewHolder(View itemView) {
        super(itemView, CodeDescriptionModel.class);

        codeText = (TextView) itemView.findViewById(R.id.x_tvCode);
        descriptionText = (TextView) itemView.findViewById(R.id.x_tvDescription);
        menuIcon = (ImageView) itemView.findViewById(R.id.x_ivMenu);
        itemRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.x_oMaterialRippleLayout);

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = PopupMenuController.get(view, R.menu.popup_menu__recycler_view__item__code_description);
                // When the controller gives no menu, the tap is ignored and no popup appears.
                if (popupMenu == null)
                    return;
                // The titles are replaced from Application.String, so the visible labels come from
                // code and override whatever the menu resource sets.
                popupMenu.getMenu().findItem(R.id._itmEdit).setTitle(Application.String.BLAYERVIEW_EDIT);
                popupMenu.getMenu().findItem(R.id._itmDelete).setTitle(Application.String.BLAYERVIEW_DELETE);

                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem == null)
                            return false;

                        switch (menuItem.getItemId()) {
                            case R.id._itmEdit:
                                // asModel() is read at click time, so the event receives the model
                                // bound when the user picks the entry, not the one present when
                                // the listener was created.
                                if (getOnEditEvent() != null)
                                    getOnEditEvent().dispatch(asModel());
                                break;

                            case R.id._itmDelete:
                                if (getOnDeleteEvent() != null)
                                    getOnDeleteEvent().dispatch(asModel());
                                break;
                        } // switch (menuItem.getItemId())

                        // Any non-null item counts as handled, even one whose id is neither edit
                        // nor delete.
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void invalidate() {
        CodeDescriptionModel item = asModel();

        // A missing model blanks both texts instead of leaving the previous row's values on
        // screen.
        if (item == null) {
            codeText.setText("");
            descriptionText.setText("");

        } else {
            codeText.setText(item.getCode());
            descriptionText.setText(item.getDescription());

        }
    }

    private AEventTModel<CodeDescriptionModel> getOnDeleteEvent() {
        return onDeleteEvent;
    }

    public CodeDescriptionViewHolder setOnDeleteEvent(AEventTModel<CodeDescriptionModel> onDeleteEvent) {
        this.onDeleteEvent = onDeleteEvent;
        return this;
    }

    private AEventTModel<CodeDescriptionModel> getOnEditEvent() {
        return onEditEvent;
    }

    public CodeDescriptionViewHolder setOnEditEvent(AEventTModel<CodeDescriptionModel> onEditEvent) {
        this.onEditEvent = onEditEvent;
        return this;
    }
}
