package it.quatalia.tpad.Controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Activities.IActivity;

import java.util.HashMap;

/**
 * Static helpers that start or finish activities through a given activity or the current one from
 * Application. Exceptions are swallowed and the outcome is reported only through the return value.
 */
public class ActivityController {

    /**
     * Maps each request code issued by startForResult to the event id registered on the IActivity.
     * The one-shot result wrapper uses it to find and remove its own listener.
     */
    public static final HashMap<Integer, Integer> activityResultEvents
            = new HashMap<>();

    /**
     * Tentativo di attivazione finish sull'activity corrente
     *
     * @return (true) se invio finish avvenuto con successo
     * @see ActivityController#finish(Activity)
     */
    public static boolean finish() {
        // Returns false when Application has no current activity.
        return finish(Application.getActivity());
    }

    /**
     * Tentativo di attivazione finish con Affinity sull'activity corrente
     *
     * @return (true) se invio finishAffinity avvenuto con successo
     * @see ActivityController#finishAffinity(Activity)
     */
    public static boolean finishAffinity() {
        return finishAffinity(Application.getActivity());
    }

    /**
     * Tentativo di attivazione di un intento con ritorno static
     *
     * @param intent Oggetto con i dati da utilizzare per la definizione dell'intento
     * @return (null) se falliti invii
     * @see ActivityController#start(Intent, Bundle)
     */
    @Nullable
    public static Integer start(Intent intent) {
        return start(Application.getActivity(), intent, null);
    }

    /**
     * Tentativo di attivazione di un intento con ritorno, senza listener
     *
     * @param intent Oggetto con i dati da utilizzare per la definizione dell'intento
     * @return Codice della richiesta, (null) se falliti invii
     * @see ActivityController#startForResult(Intent, AEventTTTModel)
     */
    @Nullable
    public static Integer startForResult(Intent intent) {
        return startForResult(intent, null);
    }

    /**
     * Tentativo di attivazione di un intento con bundle di transizione
     *
     * @param intent Oggetto con i dati da utilizzare per la definizione dell'intento
     * @param bundle Oggetto di transizione opzionale
     * @return (null) se falliti invii
     */
    @Nullable
    public static Integer start(Intent intent, @Nullable Bundle bundle) {
        return start(Application.getActivity(), intent, bundle);
    }

    /**
     * Tentativo di attivazione di un intento con ritorno static
     *
     * @param intent Oggetto con i dati da utilizzare per la definizione dell'intento
     * @param model  Oggeto del tipo AEventTTTModel<Integer, Integer, Intent>, da utilizzare come driver dell'evento
     * @return (null) se falliti invii
     * @see ActivityController#startForResult(Activity, Intent, AEventTTTModel)
     */
    @Nullable
    public static Integer startForResult(Intent intent, @Nullable AEventTTTModel<Integer, Integer, Intent> model) {
        return startForResult(Application.getActivity(), intent, model);
    }

    @Nullable
    public static Integer startForResult(Activity from, @Nullable Intent intent) {
        return startForResult(from, intent, null);
    }

    /**
     * Tentativo di attivazione finish
     *
     * @param from Oggetto dal quale inoltrare la chiamata finish
     * @return (true) se invio finish avvenuto con successo
     */
    public static boolean finish(Activity from) {
        // True means finish() returned without throwing. A null activity or an exception gives
        // false.
        if (from != null) {
            try {
                from.finish();
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Tentativo di attivazione finish con Affinity
     *
     * @param from Oggetto dal quale inoltrare la chiamata finishAffinity
     * @return (true) se invio finishAffinity avvenuto con successo
     */
    public static boolean finishAffinity(Activity from) {
        if (from != null) {
            try {
                from.finishAffinity();
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Tentativo di attivazione di un intento
     *
     * @param from   Oggetto dal quale inoltrare la chiamata
     * @param intent Oggetto con i dati da utilizzare per la definizione dell'intento
     * @return (null) se falliti invii
     * @see ActivityController#start(Activity, Intent, Bundle)
     */
    @Nullable
    public static Integer start(Activity from, Intent intent) {
        return start(from, intent, null);
    }

    /**
     * Tentativo di attivazione di un intento con bundle di transizione
     *
     * @param from   Oggetto dal quale inoltrare la chiamata
     * @param intent Oggetto con i dati da utilizzare per la definizione dell'intento
     * @param bundle Oggetto di transizione opzionale
     * @return (null) se falliti invii
     * @see ActivityController#start(Intent, Bundle)
     */
    @Nullable
    public static Integer start(Activity from, @Nullable Intent intent, @Nullable Bundle bundle) {
        // A null activity or intent skips the start entirely.
        if (from != null && intent != null) {
            try {
                // With a bundle the options overload of startActivity is used; otherwise the plain
                // one.
                if (bundle != null)
                    from.startActivity(intent, bundle);
                else
                    from.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        // Always returns null, even after a successful start. Only startForResult hands back a
        // request code.
        return null;
    }

    /**
     * Tentativo di attivazione di un intento con ritorno e tramiti l'utilizzo di un listener
     *
     * @param from   Oggetto dal quale inoltrare la chiamata
     * @param intent Oggeto con i dati da utilizzare per la definizione dell'intento
     * @param model  Oggeto del tipo AEventTTTModel<Integer, Integer, Intent>, da utilizzare come driver dell'evento
     * @return (null) se falliti invii
     * @see IActivity#addEditOnActivityResultEvent(AEventTTTModel)
     */
    @Nullable
    public static Integer startForResult(Activity from, @Nullable Intent intent,
                                         @Nullable final AEventTTTModel<Integer, Integer, Intent> model) {
        if (from != null && intent != null) {
            // A fresh request code is taken for every call, before any listener is registered, so
            // the map key and the code passed to startActivityForResult are the same value.
            final Integer requestCode = gsArk.newRequestCode();
            IActivity listenerActivity = null;
            Integer eventId = null;
            // A listener is registered only when a model is given and the activity implements
            // IActivity. Otherwise the activity still starts, but nothing here forwards its
            // result.
            if (model != null
                    && from instanceof IActivity) {
                listenerActivity = (IActivity) from;
                // An effectively final copy, so the anonymous class can capture the activity.
                final IActivity resultListener = listenerActivity;
                final Integer issuedCode = requestCode;
                eventId = listenerActivity
                        .addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
                            @Override
                            public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
                                if (!issuedCode.equals(requestCode))
                                    return false;
                                // The wrapper cannot capture eventId, which is assigned only after
                                // addEditOnActivityResultEvent returns. So after forwarding, it
                                // takes its own id out of the map by request code and unregisters
                                // itself.
                                model.dispatch(requestCode, resultCode, data);
                                /* I need (eventId) to delete it after */
                                resultListener.removeOnActivityResultEvent((Integer) getActivityResultEvents().remove(requestCode));
                                // Reports the result as handled whatever the model's dispatch
                                // returns.
                                return true;
                            }
                        });
                // Stored before startActivityForResult is called, so the entry already exists by
                // the time any result is dispatched.
                activityResultEvents.put(requestCode, eventId);
            }
            try {
                from.startActivityForResult(intent, requestCode);
                return requestCode;
            } catch (Exception ignored) {
                // When the start throws, the listener registered above is removed so no orphan
                // handler is left behind. The method then returns null.
                if (listenerActivity != null)
                    listenerActivity.removeOnActivityResultEvent(eventId);
                activityResultEvents.remove(requestCode);
            }
        }
        return null;
    }

    /**
     * Verifica dell'oggetto passato come classe che sia di tipo Activity
     *
     * @param clazz Parametro di classe che debba estendre Activity
     * @return (boolean true) se estendente activity
     */
    public static boolean is(Class clazz) {
        // True for Activity and any class that extends it.
        return clazz != null && Activity.class.isAssignableFrom(clazz);
    }

    public static HashMap getActivityResultEvents() {
        return activityResultEvents;
    }
}
