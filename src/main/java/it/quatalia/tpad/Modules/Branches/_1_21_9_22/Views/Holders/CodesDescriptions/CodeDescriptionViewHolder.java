/*
 * Binds a code and description item to a list row. The constructor looks up two text views and a
 * menu icon. Tapping the icon opens a popup menu whose edit and delete entries pass the holder's
 * current model to the matching event, if one is set. invalidate copies the model's code and
 * description into the text views, and blanks both when no model is bound. The click handlers read
 * the event fields only when an entry is picked, so the chained setters may be called after
 * construction.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.CodesDescriptions;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Controllers.PopupMenuController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class CodeDescriptionViewHolder extends AViewHolder<
        CodeDescriptionViewHolder,
        CodeDescriptionModel> {

    //****************************************************************************************************<editor-fold" desc="Attributi">

    public TextView codeView;

    public TextView descriptionView;

    public ImageView menuView;

    //endregion Attributi"</editor-fold>

    //****************************************************************************************************<editor-fold" desc="Eventi">

    public AEventTModel<CodeDescriptionModel> onEditEvent;

    public AEventTModel<CodeDescriptionModel> onDeleteEvent;

    //endregion Eventi"</editor-fold>


    //**************************************************************************<editor-fold" desc="Costruttori">

    public CodeDescriptionViewHolder(View itemView) {
        // The base holder receives the row view together with the model class that asModel() is
        // typed on.
        super(itemView, CodeDescriptionModel.class);

        codeView = itemView.findViewById(R.id.x_tvCode);
        descriptionView =  itemView.findViewById(R.id.x_tvDescription);
        menuView = itemView.findViewById(R.id.x_ivMenu);

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is built for the tapped view from this row's menu resource. A null
                // result means no menu is available, and the tap is then ignored.
                PopupMenu tmp_oPopupMenu = PopupMenuController.get(
                        view,
                        R.menu._1_21_9_22__popup_menu__recycler_view__item__code_description
                );
                if ( tmp_oPopupMenu == null )
                    return;

                tmp_oPopupMenu.show();

                // Attaching the item listener after show() still works, because a selection can
                // only arrive as a later UI event.
                tmp_oPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        if ( menuItem == null )
                            return false;

                        int tmp_iItemId = menuItem.getItemId();

                        switch (tmp_iItemId){

                            // asModel() is read when the entry is picked, so the event receives
                            // the item the holder is bound to at that moment, not the one bound
                            // when the menu opened.
                            case R.id._itmEdit:
                                if ( onEditEvent != null )
                                    onEditEvent.dispatch( asModel() );
                            break;

                            case R.id._itmDelete:
                                if ( onDeleteEvent != null )
                                    onDeleteEvent.dispatch( asModel() );
                                break;
                        }

                        // Every non-null item is reported as handled, including ids that match
                        // neither case.
                        return true;
                    }
                });
            }
        });
    }

    //endregion Costruttori"</editor-fold>

    //****************************************************************************************************<editor-fold" desc="Metodi">

    @Override
    public void invalidate() {
        CodeDescriptionModel codeDescription = asModel();

        // With no bound model both texts are emptied, so a recycled row does not keep showing the
        // previous item.
        if ( codeDescription == null ){
            codeView.setText("");
            descriptionView.setText("");

        }else{
            codeView.setText( codeDescription.getCode() );
            descriptionView.setText( codeDescription.getDescription() );
        }
    }

    //endregion Metodi"</editor-fold>

    //**********************************************************************************************************************<editor-fold" desc="Getter | Setter">

    public CodeDescriptionViewHolder setOnDeleteEvent(AEventTModel<CodeDescriptionModel> value) {
        // Returns the holder so the event setters can be chained.
        this.onDeleteEvent = value;
        return this;
    }

    public CodeDescriptionViewHolder setOnEditEvent(AEventTModel<CodeDescriptionModel> value) {
        this.onEditEvent = value;
        return this;
    }

    //endregion Getter | Setter"</editor-fold>

}
