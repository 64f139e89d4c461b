package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule;

import android.annotation.SuppressLint;
import android.content.Context;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

import java.util.HashSet;
import java.util.List;

/**
 * Runs on a background thread. It starts one ItemAnalyzer per model, then polls the results until
 * all are set, the timeout passes or an interrupt is requested, and then dispatches exactly one
 * event.
 */
public class ProcessBatch implements Runnable {
    public final ThumbnailController controller;

    public final int count;
    public final List models;
    public final int sleepDelta;
    public final Context context;
    public final Boolean[] results;
    public final int timeout;

    public final AEventModel successEvent;
    public final AEventModel failEvent;

    public ProcessBatch(
        ThumbnailController controller,
        int count,
        List models,
        int sleepDelta,
        Context context,
        Boolean[] results,
        int timeout,
        AEventModel successEvent,
        AEventModel failEvent
    ) {
        this.controller = controller;

        this.count = count;
        this.models = models;
        this.sleepDelta = sleepDelta;
        this.context = context;
        this.results = results;
        this.timeout = timeout;

        this.successEvent = successEvent;
        this.failEvent = failEvent;
    }

    @Override
    @SuppressLint("CheckResult")
    public void run() {
        boolean timeout = false;
        HashSet<Integer> backgroundIds = new HashSet<>();

        // Guardo se sono stato interrotto.
        boolean requested = false;

        // Recupero l'id del thread.
        Integer backgroundId = ThreadController.getBackgroundID(Thread.currentThread());
        // Registered so that interruptBackgroundsThreads can stop this batch.
        this.controller.backgroundIds.add(backgroundId);

        // Avvio un thread di analisi per ogni elemento.
        for (int i = 0; i < this.count; i ++) {
            // Registro l'id del thread per poterlo tenere da parte per poter essere sicuro di
            // chiuderlo al termine.
            backgroundIds.add(
                ThreadController.runOnBackground(
                    new ItemAnalyzer(this, i, backgroundId)
                )
            );
        }

        // Faccio partire il timer del timeout.

        // Slittamento temporale in millisecondi.
        int elapsed = 0;

        // True, indica che una qualche iterazione deve continuare.
        boolean busy;

        // True, indica che almeno una iterazione ha avuto successo.
        boolean atLeastOneSuccess;

        // Polls every sleepDelta ms. Elapsed counts only sleep time, so the real wait can be
        // longer than the timeout.
        do {
            // Preparo le variabili di verifica.
            busy = false;
            atLeastOneSuccess = false;

            // Scorro su ogni risultato.
            for (int i = 0; i < this.results.length; i ++) {
                // Se il risultato E' nullo, allora significa che non ho ancora avuto un esito dalla
                // particolare iterazione.
                // Per completare il cazzo di 'for' prima di ripetere il 'do-while' ho bisogno di un
                // altro controllo che indichi la necessita di continuare. Aka 'busy'.
                if (this.results[i] == null)
                    busy = true;
                else if (this.results[i])
                    atLeastOneSuccess = true;
            }

            // Blocco la fuorzissima del thread attuale.
            ThreadController.sleep(this.sleepDelta);
            elapsed += this.sleepDelta;
        } while (
            busy
            && ! (
                (timeout = elapsed >= this.timeout)
                || (requested = ThreadController.isBackgroundInterruptRequested(backgroundId))
            )
        );

        // Cerco se qualcuno prima di me, ha avuto successo.
        if (atLeastOneSuccess && ! timeout && ! requested) {
            // Success needs at least one true result with no timeout and no interrupt. A partial
            // success after a timeout still fails.
            if (this.successEvent != null)
                this.successEvent.dispatch();
        } else {
            if (this.failEvent != null)
                this.failEvent.dispatch();
        }

        // Pending items never reached a callback, so their file and view marks are released here.
        // Finished items were already released by setThumbnailDrawable.
        for (int i = 0; i < this.results.length; i ++) {
            if (this.results[i] == null)
                this.controller.releaseModelResources((ProcessModel) this.models.get(i));
        }

        for (Integer _backgroundId : backgroundIds)
            ThreadController.interruptBackground(_backgroundId);
    }
}
