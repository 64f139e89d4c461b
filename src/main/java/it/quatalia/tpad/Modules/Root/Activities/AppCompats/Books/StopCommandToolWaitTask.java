package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;

/**
 * Background pause of 40 ms before the foreground cleanup, which gives the stop time to take
 * effect.
 */
public class StopCommandToolWaitTask implements Runnable {
    /** Evento */
    final StopCommandToolEvent event;

    @Override
    public void run() {
        // Aspettiamo che il command tool termini
        ThreadController.sleep(40);

        // Ripuliamo lo stato sul foreground
        ThreadController.runOnForeground(new StopCommandToolCleanupTask(this));
    }

    /**
     * Task per il fermo del comando
     * @param event Evento
     */
    public StopCommandToolWaitTask(StopCommandToolEvent event)
    {
        // Iniettiamo l'evento
        this.event = event;
    }
}
