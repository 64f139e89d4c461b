package it.quatalia.tpad.Interfaces.Controllers.SharedPreferences;

/**
 * A shared-preferences store read and written by key.
 */
public interface ISPController {
    <ObjectType> ObjectType get(Class<ObjectType> type, String key);
    <ObjectType> ObjectType put(ObjectType value, String key);
    boolean remove(String key);
}
