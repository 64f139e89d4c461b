/*
 * Builds add, edit and delete actions for book attachments and runs them through a
 * BAttachmentDBController. The overloads take either a BookModel, whose name and controller come
 * from getName and getSQLDBController, or a controller with a book name given directly. Each add
 * path ends in the five-argument newAddDBAction and then in controller.addEdit. Overloads without
 * an entityName pass null for it. A null book or controller makes an add return null and a delete
 * or edit return false.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentEditDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

public abstract class BAttachmentDBHelper {

    /**
     * Adds with a null entity name.
     */
    public static BAttachmentModel add(BookModel bookModel, Integer entityID, EBAEntityType type, AttachmentModel attachmentModel) {
        return add(bookModel, entityID, null, type, attachmentModel);
    }

    /**
     * A null book gives false before any controller is looked up.
     */
    public static boolean delete(BookModel bookModel, Integer ID) {
        return bookModel != null && delete(bookModel.getSQLDBController(BAttachmentDBController.class), ID);
    }

    /**
     * Moves attachments from entityOldID to entityNewID for the given entity type, using the
     * book's attachment controller; a null book gives false.
     */
    public static boolean edit(BookModel bookModel, Integer entityOldID, Integer entityNewID, EBAEntityType type) {
        return bookModel != null && edit(bookModel.getSQLDBController(BAttachmentDBController.class), entityOldID, entityNewID, type);
    }

    /**
     * Builds the action with a null entity name, and a null book gives a null book name.
     */
    public static BAttachmentAddEditDBAction newAddDBAction(BookModel bookModel, Integer entityID, EBAEntityType type, AttachmentModel attachmentModel) {
        return newAddDBAction(bookModel, entityID, null, type, attachmentModel);
    }

    /**
     * Only the ID is set, so the action does not say which book it belongs to.
     */
    public static BAttachmentDeleteDBAction newDeleteDBAction(Integer ID) {
        return (new BAttachmentDeleteDBAction())
                .setID(ID);
    }

    public static BAttachmentEditDBAction newEditDBAction(Integer entityOldID, Integer entityNewID, EBAEntityType type) {
        return (new BAttachmentEditDBAction())
                .setEntityOldID(entityOldID)
                .setEntityNewID(entityNewID)
                .setEntityType(type);
    }

    /**
     * Builds the action with the book's name and then sends it through add(bookModel, action),
     * which also fetches the controller from the same book.
     */
    public static BAttachmentModel add(BookModel bookModel, Integer entityID, String entityName, EBAEntityType type, AttachmentModel attachmentModel) {
        if (bookModel != null) {
            BAttachmentAddEditDBAction action = newAddDBAction(bookModel.getName(), entityID, entityName, type, attachmentModel);
            return add(bookModel, action);
        } else {
            return null;
        }
    }

    /**
     * A null book does not stop this method: it still returns an action, with a null book name.
     */
    public static BAttachmentAddEditDBAction newAddDBAction(BookModel bookModel, Integer entityID, String entityName, EBAEntityType type, AttachmentModel attachmentModel) {
        String bookName = bookModel == null ? null : bookModel.getName();
        return newAddDBAction(bookName, entityID, entityName, type, attachmentModel);
    }

    /**
     * Adds with a null entity name on the controller given, without going through a book.
     */
    public static BAttachmentModel add(BAttachmentDBController controller, String bookName, Integer entityID, EBAEntityType type, AttachmentModel attachmentModel) {
        return add(controller, bookName, entityID, null, type, attachmentModel);
    }

    /**
     * The book name is used exactly as given, with no BookModel to fill it in.
     */
    public static BAttachmentModel add(BAttachmentDBController controller, String bookName, Integer entityID, String entityName, EBAEntityType type, AttachmentModel attachmentModel) {
        BAttachmentAddEditDBAction action = newAddDBAction(bookName, entityID, entityName, type, attachmentModel);
        return add(controller, action);
    }

    /**
     * Targets the book returned by Module.getBook(); if that is null, the result is null.
     */
    public static BAttachmentModel add(BAttachmentAddEditDBAction action) {
        return add(it.quatalia.tpad.Modules.Root.Module.getBook(), action);
    }

    public static BAttachmentModel add(BookModel bookModel, BAttachmentAddEditDBAction action) {
        if (bookModel == null || action == null) {
            return null;
        }

        // Replaces any book name already on the action, so the action always carries the name of
        // the book whose controller runs it.
        action.setBookName(bookModel.getName());

        return add(bookModel.getSQLDBController(BAttachmentDBController.class), action);
    }

    /**
     * The controller's addEdit decides whether this adds or edits a row, and its model is returned
     * as it is.
     */
    public static BAttachmentModel add(BAttachmentDBController controller, BAttachmentAddEditDBAction action) {
        return controller == null ? null : controller.addEdit(action);
    }

    /**
     * The ID goes unchecked into a new delete action, and a null controller gives false.
     */
    public static boolean delete(BAttachmentDBController controller, Integer ID) {
        return controller != null && controller.delete(newDeleteDBAction(ID));
    }

    public static BAttachmentAddEditDBAction newAddDBAction(String bookName, Integer entityID, EBAEntityType type, AttachmentModel attachmentModel) {
        return newAddDBAction(bookName, entityID, null, type, attachmentModel);
    }

    /**
     * Gives false for a null controller, and otherwise whatever the controller's edit returns.
     */
    public static boolean edit(BAttachmentDBController controller, Integer entityOldID, Integer entityNewID, EBAEntityType type) {
        return controller != null && controller.edit(newEditDBAction(entityOldID, entityNewID, type));
    }

    /**
     * Each field is set even when null, and the setters are chained, so each one returns the
     * action.
     */
    public static BAttachmentAddEditDBAction newAddDBAction(String bookName, Integer entityID, String entityName, EBAEntityType type, AttachmentModel attachmentModel) {
        return (new BAttachmentAddEditDBAction())
                .setBookName(bookName)
                .setEntityID(entityID)
                .setEntityName(entityName)
                .setEntityType(type)
                .setAttachment(attachmentModel)
                ;
    }

}
