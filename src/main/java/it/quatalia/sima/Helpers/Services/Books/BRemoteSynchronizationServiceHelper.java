/*
 * Starts remote synchronization of a book in a background service. The shorter overloads fill in
 * the module's current book and a null notification ID, then call the two-argument start. That
 * method schedules the start work on a background thread and returns at once.
 */
package it.quatalia.sima.Helpers.Services.Books;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.sima.Services.Books.BRemoteSynchronizationService;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;

abstract public class BRemoteSynchronizationServiceHelper
{
    public static boolean start() { return start(Module.getBook(), null); }
    public static boolean start(final BookModel param_mBook) { return start(param_mBook, null); }
    public static boolean start(final Integer param_iNotificationID) { return start(Module.getBook(), param_iNotificationID); }

    public static boolean start(final BookModel param_mBook, final Integer param_iNotificationID)
    {
        // With no book nothing is scheduled and false is returned, so start() fails when the
        // module has no current book.
        if (param_mBook == null)
            return false;

        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // The instance is requested only after waiting for startup. If it still cannot be
                // obtained, the book is never handed over and no error is reported.
                ServiceController.startForeground(BRemoteSynchronizationService.class);
                ServiceController.waitStartupForApplication(BRemoteSynchronizationService.class, param_iNotificationID);
                final BRemoteSynchronizationService l_Service = ServiceController.getFromApplication(BRemoteSynchronizationService.class);
                if (l_Service != null)
                    l_Service.start(param_mBook);
            }
        });

        // True only means the work was scheduled, not that the service started or that
        // synchronization began.
        return true;
    }
}
