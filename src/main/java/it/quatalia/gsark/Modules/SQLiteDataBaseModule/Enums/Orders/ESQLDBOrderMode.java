/*
 * Lists the two sort directions, ascending and descending, used for ordering SQLite query results.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule.Enums.Orders;

public enum ESQLDBOrderMode
  {
    ASC,
    DESC,
  }
