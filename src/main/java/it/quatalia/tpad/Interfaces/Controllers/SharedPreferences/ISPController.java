package it.quatalia.tpad.Interfaces.Controllers.SharedPreferences;

/**
 * Declares no members.
 */
public interface ISPController {
}
