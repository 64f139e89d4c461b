/*
 * Builds attachment database actions and runs them on a book's BAttachmentDBController. The add
 * overloads all pass through newAddDBAction(String, ...) to build the action, and each add path
 * ends in add(controller, action), which calls addEdit. Book-based overloads get the controller
 * with getSQLDBController and write the book's name onto the action first. Delete and edit follow
 * the same pattern with their own action builders. A null book or controller returns null or false
 * and never reaches the controller.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentEditDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;

public abstract class BAttachmentDBHelper {

    /**
     * Same as the five-argument add with a null entity name.
     */
    public static BAttachmentModel add(@Nullable final BookModel bookModel, @Nullable final Integer entityID, @Nullable final EBAEntityType entityType, @Nullable final AttachmentModel attachmentModel){
        return add(bookModel, entityID, null, entityType, attachmentModel);
    }

    public static BAttachmentModel add(@Nullable final BookModel bookModel, @Nullable final Integer entityID, @Nullable final String entityName, @Nullable final EBAEntityType entityType, @Nullable final AttachmentModel attachmentModel){
        // A null book returns null before any action is built. Otherwise the book's name goes into
        // the action.
        if(bookModel == null){
            return null;
        }

        return add(
                bookModel,
                newAddDBAction(bookModel.getName(), entityID, entityName, entityType, attachmentModel)
        );
    }

    public static BAttachmentAddEditDBAction newAddDBAction(@Nullable final BookModel bookModel, @Nullable final Integer entityID, @Nullable final EBAEntityType entityType, @Nullable final AttachmentModel attachmentModel){
        return newAddDBAction(bookModel, entityID, null, entityType, attachmentModel);
    }

    /**
     * Unlike add, a null book does not stop the call: the action is built with a null book name.
     */
    public static BAttachmentAddEditDBAction newAddDBAction(@Nullable final BookModel bookModel, @Nullable final Integer entityID, @Nullable final String entityName, @Nullable final EBAEntityType entityType, @Nullable final AttachmentModel attachmentModel){
        return newAddDBAction(bookModel == null ? null : bookModel.getName(), entityID, entityName, entityType, attachmentModel);
    }

    public static BAttachmentAddEditDBAction newAddDBAction(@Nullable final String bookName, @Nullable final Integer entityID, @Nullable final EBAEntityType entityType, @Nullable final AttachmentModel attachmentModel){
        return newAddDBAction(bookName, entityID, null, entityType, attachmentModel);
    }

    /**
     * Core builder that every add overload uses. Every value, null included, is copied onto the
     * action unchanged.
     */
    public static BAttachmentAddEditDBAction newAddDBAction(@Nullable final String bookName, @Nullable final Integer entityID, @Nullable final String entityName, @Nullable final EBAEntityType entityType, @Nullable final AttachmentModel attachmentModel){
        return new BAttachmentAddEditDBAction()
                    .setBookName(bookName)
                    .setEntityID(entityID)
                    .setEntityName(entityName)
                    .setEntityType(entityType)
                    .setAttachment(attachmentModel);
    }

    public static BAttachmentModel add(@Nullable final BAttachmentAddEditDBAction action){
        // Uses the book that Module.getBook() returns at the time of the call. If there is none,
        // the result is null.
        return add(it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook(), action);
    }

    public static BAttachmentModel add(@Nullable final BookModel bookModel, @Nullable final BAttachmentAddEditDBAction action){
        if(bookModel == null || action == null){
            return null;
        }

        // Overwrites any book name already on the caller's action, so the name always matches the
        // book whose controller runs it.
        action.setBookName(bookModel.getName());

        return add(bookModel.getSQLDBController(BAttachmentDBController.class), action);
    }

    public static BAttachmentModel add(@Nullable final BAttachmentDBController attachmentDBController, @Nullable final String bookName, @Nullable final Integer entityID, @Nullable final EBAEntityType entityType, @Nullable final AttachmentModel attachmentModel){
        return add(attachmentDBController, bookName, entityID, null, entityType, attachmentModel);
    }

    public static BAttachmentModel add(@Nullable final BAttachmentDBController attachmentDBController, @Nullable final String bookName, @Nullable final Integer entityID, @Nullable final String entityName, @Nullable final EBAEntityType entityType, @Nullable final AttachmentModel attachmentModel){
        return add(
                attachmentDBController,
                newAddDBAction(bookName, entityID, entityName, entityType, attachmentModel)
        );
    }

    /**
     * Only the controller is checked for null. The action goes to addEdit as given, and its return
     * value is passed back unchanged.
     */
    public static BAttachmentModel add(@Nullable final BAttachmentDBController attachmentDBController, @Nullable final BAttachmentAddEditDBAction action){
        if(attachmentDBController == null){
            return null;
        } else {
            return attachmentDBController.addEdit(action);
        }
    }

    /**
     * The id is set as given, null included.
     */
    public static BAttachmentDeleteDBAction newDeleteDBAction(@Nullable final Integer id){
        return new BAttachmentDeleteDBAction()
                .setID(id);
    }

    /**
     * Returns false for a null controller. Otherwise it returns whatever the controller's delete
     * reports.
     */
    public static boolean delete(@Nullable final BAttachmentDBController attachmentDBController, @Nullable final Integer id){
        if(attachmentDBController == null){
            return false;
        } else {
            return attachmentDBController.delete(newDeleteDBAction(id));
        }
    }

    /**
     * Resolves the attachment controller from the book, then goes through the controller-based
     * delete.
     */
    public static boolean delete(@Nullable final BookModel bookModel, @Nullable final Integer id){
        if(bookModel == null){
            return false;
        } else {
            return delete(bookModel.getSQLDBController(BAttachmentDBController.class), id);
        }
    }

    /**
     * Carries the old and new entity IDs with the entity type, all copied unchanged.
     */
    public static BAttachmentEditDBAction newEditDBAction(@Nullable final Integer entityOldID, @Nullable final Integer entityNewID, @Nullable final EBAEntityType entityType){
        return new BAttachmentEditDBAction()
                .setEntityOldID(entityOldID)
                .setEntityNewID(entityNewID)
                .setEntityType(entityType);
    }

    /**
     * Returns false for a null controller. Otherwise it returns the controller's edit result for
     * the built action.
     */
    public static boolean edit(@Nullable final BAttachmentDBController attachmentDBController, @Nullable final Integer entityOldID, @Nullable final Integer entityNewID, @Nullable final EBAEntityType entityType){
        if(attachmentDBController == null){
            return false;
        } else {
            return attachmentDBController.edit(newEditDBAction(entityOldID, entityNewID, entityType));
        }
    }

    /**
     * Resolves the attachment controller from the book, then goes through the controller-based
     * edit.
     */
    public static boolean edit(@Nullable final BookModel bookModel, @Nullable final Integer entityOldID, @Nullable final Integer entityNewID, @Nullable final EBAEntityType entityType){
        if(bookModel == null){
            return false;
        } else {
            return edit(bookModel.getSQLDBController(BAttachmentDBController.class), entityOldID, entityNewID, entityType);
        }
    }
}
