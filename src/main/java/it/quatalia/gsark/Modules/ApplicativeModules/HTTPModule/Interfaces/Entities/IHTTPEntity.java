/*
 * Contract for an entity that writes itself to a buffered stream and returns a success flag.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Interfaces.Entities;

import java.io.BufferedOutputStream;

public interface IHTTPEntity {
    boolean write(BufferedOutputStream oBufferedOutputStream);
}
