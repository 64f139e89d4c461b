/*
 * Offers static shortcuts that package attachment arguments into add, delete and edit action
 * objects and hand them to a BAttachmentDBController. A null controller short-circuits to null or
 * false; no other argument is checked here, so any validation is left to the controller and the
 * actions.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentEditDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments.BAttachmentModel;

public abstract class BAttachmentDBHelper {

    /**
     * Builds an add action carrying the book name, entity ID, entity name, entity type and
     * attachment; the returned model is whatever the controller's add produces.
     */
    public static BAttachmentModel add(BAttachmentDBController attachmentDBController, AttachmentModel attachmentModel, String bookName, Integer entityID, String entityName, EBAEntityType entityType) {
        // Check
        if (attachmentDBController == null) {
            return null;
        }

        return attachmentDBController.add(
                new BAttachmentAddDBAction()

                        .setBookName(bookName)
                        .setEntityID(entityID)
                        .setEntityName(entityName)
                        .setEntityType(entityType)

                        .setAttachment(attachmentModel)
        );
    }

    /**
     * Deletes by the book-attachment record ID alone; the boolean is the controller's result, or
     * false when there is no controller.
     */
    public static boolean delete(BAttachmentDBController attachmentDBController, Integer bookAttachmentID) {
        // Check
        if (attachmentDBController == null) {
            return false;
        }

        return attachmentDBController.delete(
                new BAttachmentDeleteDBAction()

                        .setID(bookAttachmentID)
        );
    }

    /**
     * The edit action carries only the entity type with the old and new entity IDs; no attachment
     * or book name is set on it.
     */
    public static boolean edit(BAttachmentDBController attachmentDBController, Integer oldEntityID, Integer newEntityID, EBAEntityType entityType) {
        // Check
        if (attachmentDBController == null) {
            return false;
        }

        return attachmentDBController.edit(
                new BAttachmentEditDBAction()

                        .setEntityNewID(newEntityID)
                        .setEntityOldID(oldEntityID)
                        .setEntityType(entityType)
        );
    }

}
