/*
 * Wraps an ICommandTool and calls ACommandTool's onStart, onStop and onTouch through reflection,
 * so callers can drive a tool through start, stop and onTouch. The Method handles are static and
 * looked up once, on the first construction with a non-null tool, guarded by a check, the lock,
 * then a second check. Each call returns false if the lookup failed, and any exception from invoke
 * is logged and turned into false.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools;

import android.util.Log;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.IDeepCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.lang.reflect.Method;

public class DeepCommandTool implements IDeepCommandTool{
    public ICommandTool commandTool;
    public static Method startMethod;
    public static Method stopMethod;
    public static Method touchMethod;

    public static boolean initialized = false;
    public static final Object lock = new Object();
    public static final Class<ACommandTool> toolClass = ACommandTool.class;

    public DeepCommandTool(ICommandTool commandTool){
        this.commandTool = commandTool;
        //condizioni per uscire con successo
        {
            if(commandTool == null) {return;}
            // Fast path: once the handles exist, later wrappers skip the lock entirely.
            if(initialized) {return;}
        }
        synchronized (lock){
            //test nuovamente la prima informazione
            if(initialized) {return;}
            //ora procedo nel configurare tutto
            try{
                // getDeclaredMethod finds the methods declared on ACommandTool, and setAccessible
                // lets them be called whatever their access. invoke still dispatches virtually, so
                // a subclass override such as CAveragePointCommandTool's runs.
                startMethod = toolClass.getDeclaredMethod("onStart");
                startMethod.setAccessible(true);

                stopMethod = toolClass.getDeclaredMethod("onStop");
                stopMethod.setAccessible(true);

                touchMethod = toolClass.getDeclaredMethod("onTouch", TouchEventModel.class);
                touchMethod.setAccessible(true);

                initialized = true;
            }catch(Exception ex){
                // On failure the flag stays false, so the next construction tries the lookup
                // again.
                initialized = false;
            }
        }
    }
    @Override
    public boolean onTouch(TouchEventModel touchEvent) {
        if(!initialized) {return false;}
        try{
            // The boxed Boolean is unboxed; an exception thrown inside the tool, or invoking on a
            // null tool, is caught and yields false.
            return (Boolean)touchMethod.invoke(commandTool, touchEvent);
        }catch(Exception ex){
            Log.e("Eccezione", ""+ex.getMessage());
            return false;
        }
    }

    @Override
    public boolean start() {
        if(!initialized) {return false;}
        try{
            return (Boolean)startMethod.invoke(commandTool);
        }catch(Exception e){
            Log.e("Eccezione", ""+e.toString());
            return false;
        }
    }

    @Override
    public boolean stop() {
        if(!initialized) {return false;}
        try{
            return (Boolean)stopMethod.invoke(commandTool);
        }catch(Exception e){
            Log.e("Eccezione", ""+e.toString());
            return false;
        }
    }

    @Override
    public ICommandTool getCommandTool() {
        return commandTool;
    }
}
