/*
 * The states the service reports to the launcher activity, from starting through GNSS connection,
 * configuration and position reception, down to stopped.
 */
package it.quatalia.connector.Enums.Services.MockPositions;

public enum EMSPStatus {

	Unknown,
	Starting,
	Started,

	VerifingGNSSConfiguration,
	ConfiguringGNSS,
	Connecting2GNSS,
	Impossible2Connect2GNSS,
	Connected2GNSS,

	LostGNSSConnection,

	WaitingGNSSPosition,
	LastGNSSPosition,

	Stopped;

	/**
	 * Builds a new array on each call that holds all twelve constants in declaration order, the
	 * same content as values().
	 */
	public static EMSPStatus[] getAllStatuses() {
		return new EMSPStatus[] { Unknown, Starting, Started, VerifingGNSSConfiguration, ConfiguringGNSS, Connecting2GNSS, Impossible2Connect2GNSS, Connected2GNSS, LostGNSSConnection, WaitingGNSSPosition, LastGNSSPosition, Stopped };
	}

}
