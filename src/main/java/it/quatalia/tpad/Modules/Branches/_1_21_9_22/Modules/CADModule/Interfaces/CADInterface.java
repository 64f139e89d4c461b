/*
 * Declares how aspect-ratio-change listeners are registered. Adding a listener returns an int, and
 * removal takes either an Integer or the listener itself.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

/**
 * Interfaccia di base per il CAD
 */
public interface CADInterface {

    int addEditOnAspectRatioChangedEvent(AEventModel aeOnAspectRatioChanged);

    boolean removeOnAspectRatioChangedEvent(AEventModel aeOnAspectRatioChanged);

    boolean removeOnAspectRatioChangedEvent(Integer aeId);

}
