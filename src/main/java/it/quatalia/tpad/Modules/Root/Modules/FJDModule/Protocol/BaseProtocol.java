/*
 * Abstract class with no members; it cannot be instantiated and adds no behaviour to subclasses.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public abstract class BaseProtocol {

}
