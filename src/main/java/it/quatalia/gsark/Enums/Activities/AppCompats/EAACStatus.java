/*
 * Names activity lifecycle callbacks, plus Unknown for a value outside them.
 */
package it.quatalia.gsark.Enums.Activities.AppCompats;

public enum EAACStatus {

    Unknown,
    OnCreate,
    OnPause,
    OnResume,
    OnStop,
    OnStart,
    OnDestroy
}
