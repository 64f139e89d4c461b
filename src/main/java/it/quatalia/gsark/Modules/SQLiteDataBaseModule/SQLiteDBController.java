/*
 * Wraps one SQLite file: openConnection opens or creates it, and the query, statement and
 * transaction methods then act on the open database. They report failure by returning false or
 * null, storing any caught exception in lastException. beginTransaction refuses to nest,
 * commitTransaction marks success before ending, and rollbackTransaction ends without marking,
 * which discards the work. renameFields uses these steps to rebuild a table under new column
 * names. getWrappizedController keeps one helper per helper class, created on first request and
 * bound to this controller.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.Models.SQLiteDBFieldModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.CursorUtils;

/**
 * Controller per la gestione delle connessioni con i file sqlite
 */
public class SQLiteDBController
{
    //<editor-fold desc="Variables">
    public final String path;
    /**
     * Guards only wrappizedControllers inside getWrappizedController; database calls are not
     * synchronized on it.
     */
    public final Object lock;
    /**
     * Keyed by the helper's fully qualified class name, so each helper class gets at most one
     * cached instance per controller.
     */
    public final HashMap<String, AWrappizedSQLiteDBController> wrappizedControllers;
    /**
     * Null until openConnection succeeds, and set back to null when opening fails.
     */
    public SQLiteDatabase database;
    /**
     * Written by openConnection, executeNoQuery and executeQuery on failure and never cleared, so
     * it may belong to an earlier call.
     */
    public Exception lastException;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public SQLiteDBController(String path)
    {
        this.path = path;
        lock = new Object();
        wrappizedControllers = new HashMap<>();
    }

    public SQLiteDBController(File file)
    {
        // A null file leaves the path empty instead of throwing here.
        path = file != null ? file.getPath() : "";
        lock = new Object();
        wrappizedControllers = new HashMap<>();
    }
    //</editor-fold>

    //<editor-fold desc="Methods">
    public boolean beginTransaction()
    {
        // Returns false rather than nesting when a transaction is already running, which is why
        // renameFields checks inTransaction first.
        if(!isConnectionOpened() || database.inTransaction())
        {
            return false;
        }

        database.beginTransaction();
        return true;
    }

    public boolean closeConnection()
    {
        if(database == null || !database.isOpen())
        {
            return false;
        }

        database.close();
        return true;
    }

    public boolean commitTransaction()
    {
        if(!isConnectionOpened() || !database.inTransaction())
        {
            return false;
        }

        // Marking success before endTransaction is what makes this a commit; without it, ending
        // the transaction rolls the work back.
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    public boolean executeNoQuery(String sql)
    {
        // A null argument array makes executeNoQuery call execSQL without bind arguments.
        return executeNoQuery(sql, null);
    }

    @Nullable
    public SmartCursor executeQuery(StringBuilder sql)
    {
        return sql != null ? executeQuery(sql.toString(), new String[0]) : null;
    }

    @Nullable
    public SQLiteDBFieldModel[] getFields(String tableName)
    {
        if(StringUtils.isNullOrEmptyOrWhiteSpace(tableName))
        {
            return null;
        }

        SmartCursor cursor = executeQuery("SELECT * FROM pragma_table_info(?) ", new String[]{tableName});
        if(cursor == null)
        {
            return null;
        }

        List<SQLiteDBFieldModel> fields = new ArrayList<>();
        while(cursor.moveToNext())
        {
            fields.add(new SQLiteDBFieldModel(
                cursor.getInteger("cid"),
                cursor.getString("name"),
                cursor.getString("type"),
                cursor.getString("dflt_value"),
                cursor.getInteger("notnull"),
                cursor.getInteger("pk")
            ));
        }

        // The cursor is closed only after every row has been copied into field models.
        cursor.close();
        return fields.toArray(new SQLiteDBFieldModel[0]);
    }

    public int getLastInsertedID(String tableName, String key)
    {
        // Stays -1 when a name is empty, the query fails or MAX returns NULL because the table has
        // no rows.
        int result = -1;

        if(!StringUtils.isNullOrEmpty(tableName) &&
            !StringUtils.isNullOrEmpty(key))
        {
            // Names cannot be bound as parameters, so they go into the SQL text; e.g. table
            // "Users" and key "id" give SELECT MAX(id) FROM Users.
            SmartCursor smartCursor = executeQuery("SELECT " + "MAX(" + key + ")" + " FROM " + tableName);
            if(smartCursor != null && smartCursor.moveToFirst())
            {
                Integer value = CursorUtils.getIntegerOrNull(0, smartCursor);
                result = value != null ?
                    value :
                    result;
            }

            if(smartCursor != null)
            {
                smartCursor.close();
            }
        }

        return result;
    }

    @Nullable
    public <WrappizedControllerType extends AWrappizedSQLiteDBController> WrappizedControllerType getWrappizedController(
        Class<WrappizedControllerType> controllerType
    ) {
        // A null class gives null before the lock is taken.
        if(controllerType == null)
        {
            return null;
        }

        String name = controllerType.getName();
        synchronized (lock)
        {
            // Lookup and creation happen under one lock, so two threads asking for the same class
            // get the same instance.
            AWrappizedSQLiteDBController result = wrappizedControllers.get(name);
            if(result != null)
            {
                return (WrappizedControllerType) result;
            }

            // The class must declare a constructor taking a SQLiteDBController, which receives
            // this controller; when creation gives null, nothing is cached and the next call tries
            // again.
            result = ObjectUtils.newInstance(
                ObjectUtils.getDeclaredConstructor(controllerType, SQLiteDBController.class),
                this
            );

            if(result != null)
            {
                wrappizedControllers.put(name, result);
            }

            return (WrappizedControllerType) result;
        }
    }

    public boolean isFieldExistent(String tableName, String columnName)
    {
        // Blank names return false without querying the database.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(tableName) ||
           StringUtils.isNullOrEmptyOrWhiteSpace(columnName))
        {
            return false;
        }

        SQLiteDBFieldModel[] columns = getFields(tableName);
        if(columns == null || columns.length < 1)
        {
            return false;
        }

        for (int i = 0; i < columns.length; i++)
        {
            SQLiteDBFieldModel field = columns[i];
            if(field == null)
            {
                continue;
            }

            if(columnName.equals(field.getName()))
            {
                return true;
            }
        }

        return false;
    }

    public boolean openConnection()
    {
        try
        {
            // CREATE_IF_NECESSARY creates the file if it is missing; the null factory selects the
            // default cursor factory.
            database = SQLiteDatabase.openDatabase(
                path,
                    null,
                SQLiteDatabase.CREATE_IF_NECESSARY
            );
        }
        catch (Exception ex)
        {
            lastException = ex;
            database = null;
        }

        return (database != null && database.isOpen());
    }

    public boolean renameFields(String tableName, String[] oldNames, String[] newNames)
    {
        // oldNames and newNames pair up by index, so oldNames[i] is renamed to newNames[i] and
        // both arrays must have the same length.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(tableName) ||
            oldNames == null ||
            newNames == null ||
            oldNames.length != newNames.length
        ){
            return false;
        }

        SQLiteDBFieldModel[] fields = getFields(tableName);
        if(fields == null || fields.length < 1)
        {
            return false;
        }

        // Inside a caller's transaction the work joins it and leaves commit or rollback to the
        // caller; otherwise this method opens its own transaction and ends it.
        boolean inTransaction = inTransaction();
        if(!inTransaction && !beginTransaction())
        {
            return false;
        }

        StringBuilder oldFields = new StringBuilder();
        StringBuilder newFields = new StringBuilder();
        StringBuilder definition = new StringBuilder();
        StringBuilder primaryKey = new StringBuilder();
        String selectedName;

        // Counting key columns first decides whether a single key can keep its inline
        // AUTOINCREMENT below.
        int primaryKeys = 0;
        for (SQLiteDBFieldModel field : fields)
        {
            if(field != null && field.getIsPrimaryKey()) primaryKeys++;
        }

        boolean autoIncrement = false;
        SmartCursor sqlCursor = executeQuery("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName});
        if(sqlCursor != null)
        {
            if(sqlCursor.moveToFirst())
            {
                String sql = sqlCursor.getString("sql");
                // Locale.ROOT keeps upper-casing independent of the device language; the keyword
                // is searched anywhere in the statement text.
                autoIncrement = sql != null && sql.toUpperCase(Locale.ROOT).contains("AUTOINCREMENT");
            }
            sqlCursor.close();
        }
        for (int i = 0; i < fields.length; i++)
        {
            SQLiteDBFieldModel oldField = fields[i];
            if(oldField == null) continue;

            String oldName = oldField.getName();
            if(StringUtils.isNullOrEmptyOrWhiteSpace(oldName))
            {
                continue;
            }

            if(i > 0) oldFields.append(", ");
            oldFields.append(oldName);

            // A linear search where the first equal entry wins, so a duplicate in oldNames never
            // uses its later new name.
            int index = -1;
            for (int j = 0; j < oldNames.length; j++)
            {
                String name = oldNames[j];
                if(oldName.equals(name))
                {
                    index = j;
                    break;
                }
            }

            String newName = index > -1 &&
                ArrayUtils.isValidIndex(newNames, index) &&
                newNames[index] != null ?
                    newNames[index] :
                    null;

            // A missing, null or blank new name keeps the old one; e.g. columns id, nm, age with
            // oldNames {"nm"} and newNames {"name"} give new columns id, name, age while the copy
            // still reads id, nm, age.
            selectedName = !StringUtils.isNullOrEmptyOrWhiteSpace(newName) ?
                newName :
                oldName;

            if(i > 0)
            {
                definition.append(", ");
                newFields.append(", ");
            }

            newFields.append(selectedName);

            // Each column is redefined from its type, NOT NULL flag, default and key flag only,
            // giving e.g. "name TEXT NOT NULL DEFAULT 'x'"; dflt_value holds the default's SQL
            // text, so it is appended verbatim.
            definition.append(selectedName);
            definition.append(" ");
            definition.append(oldField.getType());
            definition.append(" ");
            // SQLite accepts AUTOINCREMENT only as an inline INTEGER PRIMARY KEY constraint, so a
            // single autoincrement key stays inline; every other key column is collected for a
            // table-level clause.
            if(oldField.getIsPrimaryKey() && primaryKeys == 1 && autoIncrement)
            {
                definition.append("PRIMARY KEY AUTOINCREMENT");
            }
            else
            {
                definition.append(oldField.getIsNotNull() ? "NOT NULL" : "NULL");
                definition.append(" DEFAULT ");
                definition.append(oldField.getDefaultValue() == null ? "NULL" : oldField.getDefaultValue());
                if(oldField.getIsPrimaryKey())
                {
                    if(primaryKey.length() > 0) primaryKey.append(", ");
                    primaryKey.append(selectedName);
                }
            }
        }

        // Composite or non-autoincrement keys become one trailing PRIMARY KEY(a, b) constraint.
        if(primaryKey.length() > 0)
        {
            definition.append(", PRIMARY KEY(");
            definition.append(primaryKey);
            definition.append(")");
        }

        // selectedName is reused to hold the full list of new column names for the INSERT.
        selectedName = newFields.toString();
        oldFields = new StringBuilder(oldFields.toString());
        definition = new StringBuilder(definition.toString());

        StringBuilder qb = new StringBuilder();
        // The old table is parked as tableName + "Temp"; if that name is taken, the rename fails
        // and the work is rolled back.
        StringBuilder temporaryTable = new StringBuilder(tableName);
        temporaryTable.append("Temp");

        // Renaming first frees the original name for the rebuilt table, and the parked copy is
        // dropped only after its rows have been copied.
        qb.append("ALTER TABLE ");
        qb.append(tableName);
        qb.append(" RENAME TO ");
        qb.append(temporaryTable);
        qb.append(" ");

        if(!executeNoQuery(qb.toString()))
        {
            // Rolls back only a transaction this method opened; a caller's transaction is left for
            // the caller to end.
            if(!inTransaction) rollbackTransaction();
            return false;
        }

        qb = new StringBuilder();
        qb.append("CREATE TABLE ");
        qb.append(tableName);
        qb.append("(");
        qb.append(definition);
        qb.append(") ");

        if(!executeNoQuery(qb.toString()))
        {
            if(!inTransaction) rollbackTransaction();
            return false;
        }

        qb = new StringBuilder();
        qb.append("INSERT INTO ");
        qb.append(tableName);
        qb.append("(");
        // The INSERT lists new names and the SELECT lists old names in the same column order, so
        // values map by position.
        qb.append(selectedName);
        qb.append(") ");
        qb.append("SELECT ");
        qb.append(oldFields);
        qb.append(" FROM ");
        qb.append(temporaryTable);
        qb.append(" ");

        if(!executeNoQuery(qb.toString()))
        {
            if(!inTransaction) rollbackTransaction();
            return false;
        }

        qb = new StringBuilder();
        qb.append("DROP TABLE ");
        qb.append(temporaryTable);
        qb.append(" ");

        if(!executeNoQuery(qb.toString()))
        {
            if(!inTransaction) rollbackTransaction();
            return false;
        }

        // Commits only a transaction this method opened.
        if(!inTransaction) commitTransaction();
        return true;
    }

    public boolean rollbackTransaction()
    {
        if(!isConnectionOpened() || !database.inTransaction())
        {
            return false;
        }

        // Ending without setTransactionSuccessful makes SQLite discard everything done since
        // beginTransaction.
        database.endTransaction();
        return true;
    }

    public boolean executeNoQuery(String query, Object... bindArgs)
    {
        // A closed connection or empty statement returns false without recording an exception.
        if(!isConnectionOpened() || StringUtils.isNullOrEmpty(query))
        {
            return false;
        }

        try
        {
            // execSQL is called without arguments when none were given, so a statement without
            // placeholders also works.
            if(bindArgs == null)
            {
                database.execSQL(query);
            }
            else
            {
                database.execSQL(query, bindArgs);
            }
        }
        catch (Exception ex)
        {
            lastException = ex;
            return false;
        }

        return true;
    }

    @Nullable
    public SmartCursor executeQuery(StringBuilder query, List<?> bindArgs)
    {
        return query != null ? executeQuery(query.toString(), bindArgs) : null;
    }

    @Nullable
    public SmartCursor executeQuery(StringBuilder query, String[] bindArgs)
    {
        return query != null ? executeQuery(query.toString(), bindArgs) : null;
    }

    @Nullable
    public SmartCursor executeQuery(String query)
    {
        return executeQuery(query, new String[0]);
    }

    @Nullable
    public SmartCursor executeQuery(String query, List<?> bindArgs)
    {
        // An empty list is passed on as null, meaning no arguments. Values are bound as text,
        // booleans as 1/0 as execSQL stores them.
        return executeQuery(query,
            bindArgs == null ||
            bindArgs.size() <= 0 ?
                null :
                bindArgs.stream().map(o -> o instanceof Boolean ? ((Boolean) o ? "1" : "0") : o != null ? o.toString() : null).toArray(String[]::new)
        );
    }

    @Nullable
    public SmartCursor executeQuery(String query, String... bindArgs)
    {
        // A closed connection or empty query returns null.
        if(!isConnectionOpened() || StringUtils.isNullOrEmpty(query))
        {
            return null;
        }

        // An empty array is turned into null so rawQuery runs the query with no bind arguments.
        if(bindArgs != null && bindArgs.length < 1)
            bindArgs = null;

        Cursor cursor = null;
        try
        {
            // A failing query is recorded in lastException and the method returns null instead of
            // throwing.
            cursor = database.rawQuery(query, bindArgs);
        }
        catch (Exception ex)
        {
            lastException = ex;
        }

        // Only a real cursor is wrapped; callers must close the SmartCursor they receive.
        return cursor != null ?
            new SmartCursor(cursor) :
            null;
    }
    //</editor-fold>

    //<editor-fold desc="Getters/Setters">
    public Exception getLastException()
    {
        return lastException;
    }

    public boolean inTransaction()
    {
        // False when the connection is closed, so it never calls into a null database.
        return isConnectionOpened() && database.inTransaction();
    }

    public boolean isConnectionOpened()
    {
        // True only for an opened database that has not been closed since.
        return database != null && database.isOpen();
    }
    //</editor-fold>
}
