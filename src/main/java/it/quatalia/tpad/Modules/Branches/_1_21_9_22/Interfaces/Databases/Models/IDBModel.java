/*
 * Adds to IModel an integer ID, ID-based equality and filling from an Android Cursor; setID
 * returns ObjectType, not void.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models;

import android.database.Cursor;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;

public interface IDBModel<ObjectType extends IDBModel> extends IModel
{
    int getID();

    ObjectType setID(Integer id);

    boolean equalsByID(Object obj);

    boolean loadFrom(Cursor cursor);
}
