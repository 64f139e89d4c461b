/*
 * Runs the onStart, onStop and onTouch methods of ACommandTool through reflection on a wrapped
 * ICommandTool. The Method objects are looked up once into static fields, guarded by the
 * initialized flag checked outside and again inside a shared lock. Until a lookup succeeds, every
 * call returns false, and exceptions during invocation are logged and reported as false.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools;

import android.util.Log;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.IDeepCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.lang.reflect.Method;

public class DeepCommandTool implements IDeepCommandTool {
  public ICommandTool commandTool;

  public final static Object lock = new Object();
  public static boolean initialized;
  public final static Class<ACommandTool> commandToolClass = ACommandTool.class;

  public static Method startMethod;
  public static Method stopMethod;
  public static Method touchMethod;

  public DeepCommandTool(ICommandTool commandTool) {
    this.commandTool = commandTool;

    // A null tool skips the lookup, so a later wrapper built with a non-null tool still performs
    // it.
    if (this.commandTool == null) {
      return;
    }

    if (DeepCommandTool.initialized) {
      return;
    }

    synchronized (lock) {
      if (DeepCommandTool.initialized) {
        return;
      }

      try {
        DeepCommandTool.startMethod = commandToolClass.getDeclaredMethod("onStart");
        DeepCommandTool.startMethod.setAccessible(true);

        DeepCommandTool.stopMethod = commandToolClass.getDeclaredMethod("onStop");
        DeepCommandTool.stopMethod.setAccessible(true);

        DeepCommandTool.touchMethod = commandToolClass.getDeclaredMethod("onTouch", TouchEventModel.class);
        DeepCommandTool.touchMethod.setAccessible(true);

        DeepCommandTool.initialized = true;
      } catch (Exception e) {
        // Any lookup failure leaves the flag false, so the next constructor call tries again.
        DeepCommandTool.initialized = false;
      }
    }
  }

  @Override
  public boolean start() {
    if (!DeepCommandTool.initialized) {
      return false;
    }

    try {
      // A null tool, or one that is not an ACommandTool, makes invoke throw, and the call returns
      // false.
      return (boolean) DeepCommandTool.startMethod.invoke(commandTool);
    } catch (Exception e) {
      Log.e("Eccezione", e.toString() + "");
      return false;
    }
  }

  @Override
  public boolean stop() {
    if (!DeepCommandTool.initialized) {
      return false;
    }

    try {
      return (boolean) DeepCommandTool.stopMethod.invoke(commandTool);
    } catch (Exception e) {
      Log.e("Eccezione", e.toString() + "");
      return false;
    }
  }

  @Override
  public boolean onTouch(TouchEventModel e) {
    if (!DeepCommandTool.initialized) {
      return false;
    }

    try {
      // invoke dispatches on the runtime class, so overrides such as the snapping onTouch are the
      // ones that run.
      return (boolean) DeepCommandTool.touchMethod.invoke(commandTool, e);
    } catch (Exception ex) {
      Log.e("Eccezione", ex.toString() + "");
      return false;
    }
  }

  @Override
  public ICommandTool getCommandTool() {
    return commandTool;
  }
}
