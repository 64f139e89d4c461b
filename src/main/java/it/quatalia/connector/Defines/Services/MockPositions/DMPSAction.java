/*
 * Two broadcast action strings that ask the service's receiver to start or stop it.
 */
package it.quatalia.connector.Defines.Services.MockPositions;

public abstract class DMPSAction {
    public static final String START                                            = "DMPSAction.START";
    public static final String STOP                                             = "DMPSAction.STOP";
}
