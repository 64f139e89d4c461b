/*
 * Base class for book actions: each subclass starts with a BookModel built reflectively through
 * its no-argument constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Books;

import it.quatalia.tpad.Modules.Root.Actions.AEntityAction;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

/**
 * Base action class for Books.
 */
public abstract class ABookAction
    extends AEntityAction<BookModel>
{

    public ABookAction() {
        super(BookModel.class);
    }

}
