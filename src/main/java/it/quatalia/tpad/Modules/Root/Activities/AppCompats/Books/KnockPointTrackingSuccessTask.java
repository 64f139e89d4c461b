package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;

/**
 * Foreground end of the tracking flow, reached only after the tracker link was saved.
 */
public class KnockPointTrackingSuccessTask implements Runnable {
    /** Task */
    final KnockPointTrackingTask task;

    /**
     * The tracking tool is stopped only here, so any earlier failure leaves it running.
     */
    @Override
    public void run() {
        // Fermiamo il command tool di tracking
        BookAppCompatActivity.getCadEngine(this.task.listener.activity).stopCommandTool(this.task.listener.activity.trackPointTool);

        // Mostriamo il messaggio di successo
        ToastController.make(this.task.listener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_SUCCESS, ToastController.EDuration.SHORT, Boolean.TRUE);
    }

    /**
     * Aggiornamento dell'interfaccia dopo aver impostato con successo il punto come tracking
     * @param task Task
     */
    public KnockPointTrackingSuccessTask(KnockPointTrackingTask task)
    {
        // Iniettiamo i dati
        this.task = task;
    }
}
