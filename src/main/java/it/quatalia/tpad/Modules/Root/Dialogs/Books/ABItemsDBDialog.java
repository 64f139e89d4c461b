/*
 * Base for item-list dialogs that need the module's current book with a live SQL connection.
 * Initialization succeeds only when both conditions hold, and it stores the book for subclasses.
 * An empty search result is silently ignored.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Databases.AItemsDBDialog;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;

public abstract class ABItemsDBDialog<DialogType extends ABItemsDBDialog,
        DBControllerType extends ADBController,
        ItemType extends IDBModel<ItemType>,
        ViewHolderType extends AViewHolder<ViewHolderType, ItemType>,
        ItemsRVAdapter extends ARVAdapter<ItemType, ViewHolderType>,
        ItemsSearchDBAction extends AEntitiesSearchDBAction<ItemsSearchDBAction>> extends AItemsDBDialog<DialogType, DBControllerType, ItemType, ViewHolderType, ItemsRVAdapter, ItemsSearchDBAction> {

    /**
     * Set only by onInitialize, and only when the module reports a whole book; it is null before
     * that.
     */
    public BookModel book;

    //----------------------------------------------------------------------------------------------
    //constructor
    //----------------------------------------------------------------------------------------------

    public ABItemsDBDialog(final Class<ItemType> itemType) {
        // Delegates with no preset items.
        this(itemType, null);
    }
    public ABItemsDBDialog(final Class<ItemType> itemType, final ItemType[] items) {
        super(itemType, items);
    }
    public ABItemsDBDialog(final Class<ItemType> itemType, final ItemType[] items, final int viewType) {
        super(itemType, items, viewType);
    }

    //----------------------------------------------------------------------------------------------
    //listeners
    //----------------------------------------------------------------------------------------------

    @Override
    public void onItemsNotFound(){}

    /**
     * The short-circuit order matters: getBook() is called, and book is assigned, only after
     * isBookWhole() returns true. The connection is checked but not opened here. A closed
     * connection therefore makes initialization fail while leaving book set.
     */
    @Override
    public boolean onInitialize(){
        return it.quatalia.tpad.Modules.Root.Module.isBookWhole()
                && (book = it.quatalia.tpad.Modules.Root.Module.getBook()).isSQLDBConnectionWhole();
    }

    //----------------------------------------------------------------------------------------------
    //getter&setter
    //----------------------------------------------------------------------------------------------

    public BookModel getBook() { return this.book; }
}
