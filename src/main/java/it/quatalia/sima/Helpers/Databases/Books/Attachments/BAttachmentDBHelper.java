/*
 * Builds attachment database actions and runs them against a book's BAttachmentDBController.
 * Callers first create an action with a newAddEditDBAction or newDeleteDBAction factory, then pass
 * it to addEdit or delete. The target can be a controller, a BookModel, or nothing, in which case
 * the book returned by Module.getBook() is used. Each overload chain returns null or false instead
 * of throwing when the book or controller is missing.
 */
package it.quatalia.sima.Helpers.Databases.Books.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

public class BAttachmentDBHelper {
    @Nullable
    public static BAttachmentAddEditDBAction newAddEditDBAction(AttachmentRemoteModel m){
        if(m == null || m.isWhole() == false){
            return null;
        }
        BAttachmentAddEditDBAction action = new BAttachmentAddEditDBAction();
        try{
            action.setRemoteAttachment(m);
        }catch (Exception e){
            return null;
        }
        return action;
    }
    @Nullable
    public static BAttachmentAddEditDBAction newAddEditDBAction(BLPPlantModel p, AttachmentModel m){
        if(p == null){
            return null;
        }
        BAttachmentAddEditDBAction action = new BAttachmentAddEditDBAction();
        action
                .setAttachment(m)
                .setEntityID(p.getID())
                .setEntityType(EBAEntityType.BLP_PLANT);
        return action;
    }
    @Nullable
    public static BAttachmentDeleteDBAction newDeleteDBAction(AttachmentRemoteModel m){
        if(m == null || m.isWhole() == false){
            return null;
        }
        BAttachmentDeleteDBAction action = new BAttachmentDeleteDBAction();
        try{
            action.setRemoteID(m.ID);
        }catch (Exception e){
            return null;
        }
        return action;
    }
    @Nullable
    public static BAttachmentModel addEdit(BookModel book, BAttachmentAddEditDBAction action){
        return book != null
                ? addEdit(book.getSQLDBController(BAttachmentDBController.class), action)
                : null;
    }
    /**
     * A null book gives false; otherwise the call is forwarded to the controller overload through
     * the book's attachment controller.
     */
    public static boolean delete(BookModel book, BAttachmentDeleteDBAction action){
        return book != null
                ? delete(book.getSQLDBController(BAttachmentDBController.class), action)
                : false;
    }
    @Nullable
    public static BAttachmentModel addEdit(BAttachmentDBController controller, BAttachmentAddEditDBAction action){
        return controller != null
                ? controller.addEdit(action)
                : null;
    }
    public static boolean delete(BAttachmentDBController controller, BAttachmentDeleteDBAction action){
        return controller != null
                ? controller.delete(action)
                : false;
    }



    @Nullable
    public static BAttachmentModel addEdit(BAttachmentAddEditDBAction action){
        return addEdit(it.quatalia.tpad.Modules.Root.Module.getBook(),action);
    }
    public static boolean delete(BAttachmentDeleteDBAction action){
        return delete(it.quatalia.tpad.Modules.Root.Module.getBook(),action);
    }

}
