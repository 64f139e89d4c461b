package it.quatalia.connector.Services.MocksPositions;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Stand-in for the platform's mock-location service, which Robolectric's LocationManager lacks: a location set on a
 * test provider becomes that provider's location, as a device's location service makes it (listeners and last
 * known location), after the same completeness check.
 */
@Implements(LocationManager.class)
public class ShadowTestProvidersLocationManager extends ShadowLocationManager {

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        if (!location.isComplete()) throw new IllegalArgumentException("incomplete location object, missing timestamp or accuracy?");
        this.simulateLocation(provider, location);
    }
}
