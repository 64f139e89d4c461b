/*
 * Wraps a command tool and calls its onStart, onStop and onTouch through reflection on
 * ACommandTool's declared methods, made accessible. The Method objects and the ready flag are
 * static, so all instances share them: the first constructor given a non-null tool looks them up
 * under a lock with a double check, and later constructors skip the lookup. Until a lookup
 * succeeds, start, stop and onTouch return false; a failing invoke is logged and also gives false.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools;

import android.util.Log;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.IDeepCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.lang.reflect.Method;

public class DeepCommandTool implements IDeepCommandTool {

    /**
     * Set only after all three methods are found; a failed lookup leaves it false, so the next
     * construction with a non-null tool tries again.
     */
    public static boolean ready = false;

    public ICommandTool commandTool = null;
    public static Method startMethod;
    public static Method stopMethod;
    public static Method touchMethod;

    public static final Object lock = new Object();

    public static final Class<ACommandTool> commandToolClass = ACommandTool.class;

    public DeepCommandTool(ICommandTool commandTool) {
        this.commandTool = commandTool;

        if (this.commandTool == null) {
            return;
        }

        // Fast check without the lock; the second check inside the lock keeps two threads from
        // both doing the lookup.
        if (this.ready) {
            return;
        }

        synchronized (this.lock) {

            if (this.ready) {
                return;
            }

            try {
                Class<ACommandTool> cls = this.commandToolClass;
                startMethod = cls.getDeclaredMethod("onStart", null);
                startMethod.setAccessible(true);
                stopMethod = cls.getDeclaredMethod("onStop", null);
                stopMethod.setAccessible(true);

                Class<?>[] classes = new Class<?>[1];
                classes[0] = TouchEventModel.class;

                // onTouch is matched by its single TouchEventModel parameter.
                touchMethod = cls.getDeclaredMethod("onTouch", classes);
                touchMethod.setAccessible(true);

                ready = true;
            } catch (Exception e) {
                ready = false;
            }
        }
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        if (!ready) {
            return false;
        }
        try {
            // The Method comes from ACommandTool, so invoke runs the tool's overriding
            // implementation; a tool that is not an ACommandTool makes invoke throw, and the call
            // returns false.
            return (boolean) touchMethod.invoke(commandTool, event);
        } catch (Exception e) {
            Log.e("Eccezione", "" + e.toString());
        }
        return false;
    }

    @Override
    public boolean start() {
        if (!ready) {
            return false;
        }
        try {
            return (boolean) startMethod.invoke(commandTool);
        } catch (Exception e) {
            Log.e("Eccezione", "" + e.toString());
        }
        return false;
    }

    @Override
    public boolean stop() {
        if (!ready) {
            return false;
        }

        try {
            return (boolean) stopMethod.invoke(commandTool);
        } catch (Exception e) {
            Log.e("Eccezione", "" + e.toString());
        }
        return false;
    }

    @Override
    public ICommandTool getCommandTool() {
        return this.commandTool;
    }
}
