/*
 * Shows one code and its description in a list row, with an overflow icon that opens a popup menu
 * offering edit and delete. When the user picks a menu item, the holder sends the model bound at
 * that moment through the matching event. The events are set through the chained setters or the
 * public fields. If an event is unset, that menu choice does nothing. invalidate copies the
 * model's code and description into the two text views.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.CodesDescriptions;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Controllers.PopupMenuController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class CodeDescriptionViewHolder extends AViewHolder<CodeDescriptionViewHolder, CodeDescriptionModel> {
    public TextView codeText;
    public TextView descriptionText;
    public ImageView menuButton;

    /**
     * Receives the bound model when Edit is chosen; while it is null, the Edit item only closes
     * the menu.
     */
    public AEventTModel<CodeDescriptionModel> editEvent;
    public AEventTModel<CodeDescriptionModel> deleteEvent;

    public CodeDescriptionViewHolder(View view) {
        super(view, CodeDescriptionModel.class);

        codeText = (TextView) view.findViewById(R.id.x_tvCode);
        descriptionText = (TextView) view.findViewById(R.id.x_tvDescription);
        menuButton = (ImageView) view.findViewById(R.id.x_ivMenu);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // PopupMenuController.get can yield null, and then the icon click simply does
                // nothing.
                final PopupMenu menu = PopupMenuController.get(view, R.menu.popup_menu__recycler_view__item__code_description);
                if (menu == null)
                    return;

                // Item picks only arrive through later touches, so attaching the listener right
                // after show still catches every choice.
                menu.show();
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        // A null item is reported as not handled by returning false.
                        if (menuItem == null)
                            return false;

                        switch (menuItem.getItemId()) {
                            case R.id._itmEdit:
                                // asModel is read at pick time, so a recycled holder dispatches
                                // whatever model it is bound to now, not the one it had when
                                // built.
                                if (getEditEvent() != null)
                                    editEvent.dispatch(asModel());
                                break;
                            case R.id._itmDelete:
                                if (getDeleteEvent() != null)
                                    deleteEvent.dispatch(asModel());
                                break;
                        }

                        // Any non-null item counts as handled, even an id that matches neither
                        // case.
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void invalidate() {
        CodeDescriptionModel codeDescriptionModel = asModel();
        // With no model, both texts are blanked so a recycled row does not keep showing the
        // previous item's values.
        if (codeDescriptionModel == null) {
            codeText.setText("");
            descriptionText.setText("");
        } else {
            codeText.setText(codeDescriptionModel.getCode());
            descriptionText.setText(codeDescriptionModel.getDescription());
        }
    }

    private AEventTModel getEditEvent() {
        return editEvent;
    }

    private AEventTModel getDeleteEvent() {
        return deleteEvent;
    }

    /*
    Builder
     */

    public CodeDescriptionViewHolder setOnEditEvent(AEventTModel<CodeDescriptionModel> editEvent) {
        // Returns this so the setters can be chained after construction.
        this.editEvent = editEvent;
        return this;
    }

    public CodeDescriptionViewHolder setOnDeleteEvent(AEventTModel<CodeDescriptionModel> deleteEvent) {
        this.deleteEvent = deleteEvent;
        return this;
    }
}
