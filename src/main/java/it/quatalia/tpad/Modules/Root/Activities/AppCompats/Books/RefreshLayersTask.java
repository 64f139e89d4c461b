package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

/**
 * Foreground refresh that runs only after SaveLayerTask stored the layer with a valid ID.
 */
public class RefreshLayersTask implements Runnable {
    /** Task di salvataggio */
    final SaveLayerTask task;

    @Override
    public void run() {
        // Aggiorniamo il layer attivo
        this.task.dismissListener.listener.getActivity().invalidateActiveLayer();

        // Fissiamo i dati caricati
        this.task.dismissListener.listener.getActivity().invalidateDataSet();
    }

    /**
     * Task di aggiornamento del layer attivo su foreground
     * @param task Task di salvataggio
     */
    public RefreshLayersTask(SaveLayerTask task)
    {
        this.task = task;
    }
}
