package it.quatalia.tpad.Modules;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gslocalization.gsLocalization;
import it.quatalia.gssoftwarehandler.Models.Updates.UpdateModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;

/**
 *
 * Core Module class
 *
 *
 * It holds a group of commonly used objects and resources
 * taken from the Application, shared with subclasses
 * through protected static members.
 *
 */
public abstract class BaseModule
{

   /**
    * Shared by every module subclass because the fields are static. They stay null until
    * loadApplicationState succeeds, and one load changes them for all modules.
    */
   protected static Context                 _oAContext          = null;
   protected static Activity                _oAActivity         = null;
   protected static Resources               _oAResources        = null;
   protected static gsLocalization          _oAGSLocalization   = null;
   protected static SharedPreferencesController _cASPController = null;


   protected static PreferencesModel        _mAPreferences      = null;
   protected static gsSoftwareHandler       _oAGSSoftwareHandler= null;
   protected static UpdateModel             _mGSSHUpdate        = null;


   /**
    * These flags stay false until the Application has been initialized and loadApplicationState
    * has copied them.
    */
   protected static boolean _bAIsBetaVersion            = false;
   protected static boolean _bAIsSiMaFlavor             = false;
   protected static boolean _bAIsStandardFlavor         = false;
   protected static boolean _bAIsBetaFlavor             = false;
   protected static boolean _bAIsFirstStart             = false;
   protected static boolean _bAIsModuleChanged          = false;


   /**
    * Initializes the shared module state
    */
   public static boolean initialize()
   {

      // This only delegates, so it returns false under the same condition as loadApplicationState.
      return loadApplicationState();
   }


   /**
    * This method will load all needed information from the
    * Application to run modules. Returns false if the
    * Application is not initialized yet.
    */
   public static boolean loadApplicationState()
   {

      // Exits before any assignment, so a failed call leaves every field as it was, which is null
      // or false on the first call. Callers must check the result before reading the fields.
      if(!Application.isInitialized()) return false;

      //load context
      _oAContext = Application.getContext();
      _oAActivity = Application.getActivity();
      _cASPController = Application.getSPController();

      //load gsLocalization
      _oAGSLocalization = Application.getGSLocalization();

      //load the gsSoftwareHandler
      _oAGSSoftwareHandler = Application.getGSSoftwareHandler();


      //Load Resources
      _oAResources = Application.getResources();

      _bAIsFirstStart      = Application.isFirstStart();
      _bAIsBetaVersion     = Application.isBetaVersion();
      _bAIsSiMaFlavor      = Application.isSiMaFlavor();
      _bAIsStandardFlavor  = Application.isStandardFlavor();
      _bAIsBetaFlavor      = Application.isBetaFlavor();
      _bAIsModuleChanged   = Application.isModuleChanged();

      //Load Global Preferences Model
      _mAPreferences = Application.getPreferences();

      // True only after every value has been read from the Application.
      return true;
   }
}
