/*
 * Carries one nullable flag for whether Bluetooth is enabled.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.Bluetooths;

public class REMLIDCBluetoothRemoteModel {

    public Boolean enabled;

}
