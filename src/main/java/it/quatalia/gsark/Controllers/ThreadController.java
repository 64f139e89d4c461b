/*
 * Tracks background threads and UI-thread tasks by transient IDs from gsArk.newTransientID.
 * runOnBackground registers a thread in vitalities, threadIDs and backgrounds before starting it,
 * and the thread removes its own entries once its runnable ends. interruptBackground records a
 * request in interruptRequests and interrupts the thread unless its vitality is IMMORTAL. Tasks
 * are expected to poll isBackgroundInterruptRequested. The synchronized methods and the thread's
 * cleanup block share the ThreadController.class monitor. postOnBackground instead hands work to a
 * pool with no ID tracking.
 */
package it.quatalia.gsark.Controllers;

import android.app.Activity;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Enums.Threads.ETVitality;
import it.quatalia.gsark.gsArk;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("UnusedReturnValue")
public final class ThreadController {

    /**
     * IDs of foreground runnables now executing on the UI thread; the posted wrapper adds and
     * removes them.
     */
    public final static HashSet<Integer> foregroundIDs = new HashSet<>();

    /**
     * Vitality for each background ID; IMMORTAL threads only get a recorded request, never a
     * Thread.interrupt.
     */
    public final static HashMap<Integer, ETVitality> vitalities = new HashMap<>();
    /**
     * IDs whose interruption was requested; an entry stays until the thread finishes or is seen
     * dead.
     */
    public final static HashMap<Integer, Thread> interruptRequests = new HashMap<>();
    /**
     * Background threads by ID, present from registration until the thread's cleanup runs.
     */
    public final static HashMap<Integer, Thread> backgrounds = new HashMap<>();
    /**
     * Reverse lookup from thread to ID, used by the Thread-based overloads.
     */
    public final static HashMap<Thread, Integer> threadIDs = new HashMap<>();

    /**
     * Keeps 128 core threads, allows at most 256, and lets idle extra threads expire after 60
     * seconds. Because the LinkedBlockingQueue has no bound, tasks queue rather than adding
     * threads beyond the 128 core ones.
     */
    public final static ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(
            128,
            256,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    /**
     * Looks up the thread's ID in threadIDs; an untracked thread yields a null ID and so false.
     */
    public static boolean interruptBackground(final Thread t) {
        final Integer id = getBackgroundID(t);
        return interruptBackground(id);
    }

    /**
     * Walks every tracked ID in threadIDs while holding the class lock, so finishing threads
     * cannot change the map mid-loop. interruptBackground never removes from threadIDs, so the
     * iteration stays valid.
     */
    public static synchronized void interruptBackgrounds() {
        final Collection<Integer> interruptRequests = getThreadIDs().values();
        for (final Integer i : interruptRequests) {
            interruptBackground(i);
        }
    }

    public static boolean isBackgroundInterruptRequested(final Thread t) {
        final Integer i = getBackgroundID(t);
        return isBackgroundInterruptRequested(i);
    }

    public static boolean isBackgroundRunning(final Thread t) {
        final Integer i = getBackgroundID(t);
        return isBackgroundRunning(i);
    }

    /**
     * Returns the new ID, or null for a null runnable. Exceptions thrown by the runnable are
     * swallowed, so the cleanup below always runs.
     */
    public static synchronized @Nullable Integer runOnBackground(final Runnable runnable) {
        if (runnable == null)
            return null;
        final Integer transientID = gsArk.newTransientID();
        final Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception ignored) {
                }
                // Takes the same monitor as the synchronized methods, so removal cannot interleave
                // with a lookup or an interrupt.
                synchronized (ThreadController.class) {
                    getInterruptRequests().remove(transientID);
                    getBackgrounds().remove(transientID);
                    getVitalities().remove(transientID);
                    getThreadIDs().remove(Thread.currentThread());
                }
            }
        });
        // Registration happens before start and while this method holds the class lock. The
        // cleanup block needs that lock too, so even an instantly finishing runnable cannot remove
        // entries before they exist.
        getVitalities().put(transientID, ETVitality.MORTAL);
        getThreadIDs().put(background, transientID);
        getBackgrounds().put(transientID, background);
        background.start();
        return transientID;
    }

    public static @Nullable Integer runOnForeground(final Runnable runnable) {
        return runOnForeground(gsArk.getActivity(), runnable);
    }

    public static boolean setBackgroundVitality(final Thread t, final ETVitality vitality) {
        final Integer id = getBackgroundID(t);
        return setBackgroundVitality(id, vitality);
    }

    /**
     * Returns false for a null or non-positive duration, or when the sleep is interrupted. An
     * interrupted sleep clears the thread's interrupt status, which is why loops poll
     * interruptRequests rather than the flag.
     */
    public static boolean sleep(final Integer miliseconds) {
        if ((miliseconds == null) || (miliseconds <= 0))
            return false;
        try {
            Thread.sleep(miliseconds);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only if the thread is already dead after the attempt. interrupt does not wait,
     * so a thread still running normally yields false while its request stays recorded. Null,
     * unknown or already-dead IDs give false without recording anything.
     */
    public static synchronized boolean interruptBackground(final Integer id) {
        if (id == null)
            return false;
        final HashMap<Integer, Thread> backgrounds = getBackgrounds();
        final Thread t = backgrounds.get(id);
        if ((t == null) || (!t.isAlive()))
            return false;
        final HashMap<Integer, Thread> interruptRequests = getInterruptRequests();
        interruptRequests.put(id, t);
        // The cast is needed because the getter returns a raw HashMap.
        final ETVitality v = (ETVitality) getVitalities().get(id);
        if (v != ETVitality.IMMORTAL)
            try {
                t.interrupt();
            } catch (Exception ignored) {
                return false;
            }
        final boolean ret = !t.isAlive();
        if (ret) {
            interruptRequests.remove(id);
            backgrounds.remove(id);
        }
        return ret;
    }

    public static synchronized boolean isBackgroundInterruptRequested(final Integer id) {
        return ((id != null) && (getInterruptRequests().containsKey(id)));
    }

    public static synchronized boolean isBackgroundRunning(final Integer id) {
        return getBackgrounds().containsKey(id);
    }

    /**
     * Posts the runnable to the UI thread and returns its ID at once. isForegroundRunning(id) is
     * therefore false until the UI thread actually starts the runnable, and again after it ends.
     */
    public static @Nullable Integer runOnForeground(final Activity a, final Runnable runnable) {
        if ((a == null) || (runnable == null))
            return null;
        final int foregroundID = gsArk.newTransientID();
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getForegroundIDs().add(foregroundID);
                try {
                    runnable.run();
                } catch (Exception ignored) {
                }
                foregroundIDs.remove(foregroundID);
            }
        });
        return foregroundID;
    }

    /**
     * If the ID is no longer a registered thread, any leftover vitality is dropped and false is
     * returned. A null or UNKNOWN vitality is stored as MORTAL.
     */
    public static synchronized boolean setBackgroundVitality(final Integer id, ETVitality vitality) {
        if (id == null)
            return false;
        if (!isBackgroundRunning(id)) {
            getVitalities().remove(id);
            return false;
        }
        if ((vitality == null) || (vitality == ETVitality.UNKNOWN))
            vitality = ETVitality.MORTAL;
        getVitalities().put(id, vitality);
        return true;
    }

    /**
     * These getters return the live static collections themselves, typed raw.
     */
    public static HashSet getForegroundIDs() {
        return foregroundIDs;
    }

    public static HashMap getInterruptRequests() {
        return interruptRequests;
    }

    public static HashMap getBackgrounds() {
        return backgrounds;
    }

    public static HashMap getVitalities() {
        return vitalities;
    }

    public static HashMap getThreadIDs() {
        return threadIDs;
    }

    @Nullable
    public static synchronized Thread getBackground(final Integer id) {
        return backgrounds.get(id);
    }

    @Nullable
    public static synchronized Integer getBackgroundID(final Thread t) {
        return threadIDs.get(t);
    }

    public static synchronized int getBackgroundsThreadsRunningSize() {
        return backgrounds.size();
    }

    public static boolean isForegroundRunning(final Integer id) {
        return foregroundIDs.contains(id);
    }

    /**
     * True while the ID is a registered background thread or a foreground runnable currently
     * executing.
     */
    public static boolean isRunning(final Integer id) {
        return (isBackgroundRunning(id) || isForegroundRunning(id));
    }

    /**
     * Returns nothing to track or cancel; exceptions from the runnable are not caught here.
     */
    public static void postOnBackground(Runnable runnable) {
        if (runnable == null)
            return;
        backgroundExecutor.execute(runnable);
    }

}
