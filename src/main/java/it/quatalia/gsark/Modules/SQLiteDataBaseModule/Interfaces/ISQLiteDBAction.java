/*
 * Empty marker interface implemented by the SQLite database action types.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule.Interfaces;

public interface ISQLiteDBAction
  {
  }
