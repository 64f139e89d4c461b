/*
 * Lists the states of starting, running and stopping a distance meter's data collection.
 */
package it.quatalia.tpad.Modules.DistoModule.Enums;

public enum EDStatus {
    UNKNOWN,
    START_DATA_COLLECTION,
    DATA_COLLECTING,
    IMPOSSIBLE_TO_START_DATA_COLLECTION,
    STOP_DATA_COLLECTION,
    NO_DATA_COLLECTION,
    IMPOSSIBLE_TO_STOP_DATA_COLLECTION
}
