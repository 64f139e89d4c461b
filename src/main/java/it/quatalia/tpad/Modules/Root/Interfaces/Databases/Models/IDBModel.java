/*
 * Contract for database-backed models. The self-referencing type parameter lets setID return the
 * concrete model type, so calls can be chained. Instances are filled from a SmartCursor through
 * loadFrom.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models;

import androidx.annotation.NonNull;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.tpad.Interfaces.Models.IModel;

public interface IDBModel<ObjectType extends IDBModel> extends IModel
{
    boolean equalsByID(Object object);

    int getID();

    boolean loadFrom(@NonNull SmartCursor smartCursor);

    ObjectType setID(Integer iID);
}
