package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

/**
 * Foreground reset of the radio tool session state after a command tool stop.
 */
public class StopCommandToolCleanupTask implements Runnable{
    /** Task */
    final StopCommandToolWaitTask task;

    @Override
    public void run() {
        // This uses the same lock as ArrowEntityCompletedEvent, so a completed arrow cannot be
        // stored while radioTool and completedArrowEntity are being cleared.
        synchronized (BookAppCompatActivity.getDataLock())
        {
            // Ripuliamo il radio tool
            this.task.event.listener.getActivity().radioTool = null;

            // Cancelliamo i dati di sessione del radio tool
            this.task.event.listener.getActivity().completedArrowEntity = null;

            // Resettiamo le selezioni dei command tool
            this.task.event.listener.getActivity().antennaPending = false;
            // The footer is cleared only if the tool grid at the listener's index is tagged. Other
            // footer selections stay.
            if( this.task.event.listener.getActivity().isLayoutTagged(this.task.event.listener.getActivity().toolGridLayouts[this.task.event.listener.getGridIndex()]) ) {
                this.task.event.listener.getActivity().selectFooter(null, null);
            }

            // Nascondiamo la GNSS bar
            this.task.event.listener.getActivity().gnssBar.setVisibility(View.GONE);

            // Aggiorniamo l'UI
            this.task.event.listener.getActivity().invalidateUI();
        }
    }

    /**
     * Task di chiusura del comando con richiesta di aggiornamento dell'UI
     * @param task Task
     */
    public StopCommandToolCleanupTask(StopCommandToolWaitTask task)
    {
        // Iniettiamo il task
        this.task = task;
    }
}
