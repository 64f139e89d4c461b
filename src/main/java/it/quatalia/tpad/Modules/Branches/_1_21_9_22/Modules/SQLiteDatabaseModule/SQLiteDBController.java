/*
 * Wraps one Android SQLiteDatabase opened from a path; each method checks isConnectionOpened first
 * and returns false or null until openConnection has succeeded. Statement and query helpers catch
 * exceptions, store them in lastException and report failure through their return value instead of
 * throwing. Transactions are flat: beginTransaction refuses to start while one is active, and
 * commitTransaction or rollbackTransaction end the current one. getFields reads a table's column
 * list, which isFieldExistent searches and renameFields uses to rebuild the table with new column
 * names.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.Models.SQLDBFieldModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SQLiteDBController {

    /**
     * Null until openConnection succeeds, and set back to null when opening throws.
     */
    public SQLiteDatabase database;
    public String databasePath;
    /**
     * Holds the most recent caught exception; successful calls do not clear it, so it can describe
     * an earlier failure.
     */
    public Exception lastException;

    public SQLiteDBController(String databasePath){
        this.databasePath = databasePath;
    }

    public SQLiteDBController(File databaseFile){
        databasePath = databaseFile != null ? databaseFile.getPath() : "";
    }
    
    public boolean beginTransaction(){
        if(!isConnectionOpened()) return false;
        // Nesting is refused: while a transaction is active the caller gets false, and whoever
        // started that transaction must end it.
        if(database.inTransaction()) return false;
        database.beginTransaction();
        return true;
    }

    public boolean closeConnection(){
        if(database != null && database.isOpen()){
            database.close();
            return true;
        }
        else return false;
    }

    public boolean commitTransaction(){
        if(!isConnectionOpened()) return false;
        if(!database.inTransaction()) return false;
        // Marking success before endTransaction is what makes Android commit; endTransaction
        // alone, as in rollbackTransaction, discards the changes.
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    public boolean executeNoQuery(String sql){
        return executeNoQuery(sql, null);
    }

    public boolean executeNoQuery(String sql, Object[] parameters){
        if(!isConnectionOpened() || StringUtils.isNullOrEmpty(sql)) return false;
        try{
            // With no parameters the single-argument execSQL is used, so SQL without placeholders
            // runs without a bind array.
            if(parameters == null) database.execSQL(sql);
            else database.execSQL(sql, parameters);
            return true;
        }
        catch (Exception ex){
            lastException = ex;
            return false;
        }
    }

    @Nullable
    public Cursor executeQuery(StringBuilder sqlBuilder){
        // The empty array is turned into null by the String overload, which rawQuery takes as no
        // bind arguments.
        return sqlBuilder != null ? executeQuery(sqlBuilder.toString(), new String[0]) : null;
    }

    @Nullable
    public Cursor executeQuery(StringBuilder sqlBuilder, List<String> parameters){
        return sqlBuilder != null ? executeQuery(sqlBuilder.toString(), parameters) : null;
    }

    @Nullable
    public Cursor executeQuery(StringBuilder sqlBuilder, String[] parameters){
        return sqlBuilder != null ? executeQuery(sqlBuilder.toString(), parameters) : null;
    }

    @Nullable
    public Cursor executeQuery(String sql){
        return executeQuery(sql, new String[0]);
    }

    @Nullable
    public Cursor executeQuery(String sql, List<String> parameters){
        // A null or empty list becomes null, matching how the array overload treats an empty
        // array.
        String[] parms = parameters != null && parameters.size() > 0 ? parameters.toArray(new String[0]) : null;
        return executeQuery(sql, parms);
    }

    /**
     * Returns null when not connected, when sql is null or empty, or when rawQuery throws;
     * otherwise the caller owns the returned cursor and must close it.
     */
    @Nullable
    public Cursor executeQuery(String sql, String[] parameters){
        if(!isConnectionOpened() || StringUtils.isNullOrEmpty(sql)) return null;
        Cursor returnValue = null;
        String[] normalizedParameters = parameters != null && parameters.length < 1 ? null : parameters;
        try{ returnValue = database.rawQuery(sql, normalizedParameters); }
        catch (Exception ex){ lastException = ex; }
        return returnValue;
    }

    public Exception getLastException(){
        return lastException;
    }

    public boolean inTransaction(){
        return isConnectionOpened() && database.inTransaction();
    }

    public boolean isConnectionOpened(){
        return database != null && database.isOpen();
    }

    /**
     * The comparison uses String.equals, so it is exact and case-sensitive: asking for "Name" does
     * not match a column reported as "name".
     */
    public boolean isFieldExistent(String tableName, String fieldName){
        if(StringUtils.isNullOrEmptyOrWhiteSpace(tableName)) return false;
        if(StringUtils.isNullOrEmptyOrWhiteSpace(fieldName)) return false;
        SQLDBFieldModel[] fields = getFields(tableName);
        if(fields == null || fields.length < 1) return false;
        for(int ai = 0; ai < fields.length; ai++){
            SQLDBFieldModel field = fields[ai];
            if(field != null && fieldName.equals(field.getName())) return true;
        }
        return false;
    }

    @Nullable
    public SQLDBFieldModel[] getFields(String tableName){
        if(StringUtils.isNullOrEmptyOrWhiteSpace(tableName)) return null;
        Cursor cursor = executeQuery("SELECT * FROM pragma_table_info(?) ", new String[]{tableName});
        if(cursor == null) return null;
        ArrayList<SQLDBFieldModel> models = new ArrayList<>();
        while(cursor.moveToNext()){
            SQLDBFieldModel model = null;
            //noinspection EmptyCatchBlock
            try{
                int iCID = cursor.getInt(cursor.getColumnIndex("cid"));
                String sName = cursor.getString(cursor.getColumnIndex("name"));
                String sType = cursor.getString(cursor.getColumnIndex("type"));
                String sDefaultValue = cursor.getString(cursor.getColumnIndex("dflt_value"));
                int iNotNull = cursor.getInt(cursor.getColumnIndex("notnull"));
                int iPK = cursor.getInt(cursor.getColumnIndex("pk"));
                model = new SQLDBFieldModel(iCID, sName, sType, sDefaultValue, iNotNull, iPK);
            }
            catch (Exception eLocal){}
            if(model == null) continue;
            models.add(model);
        }
        //noinspection EmptyCatchBlock
        try{ cursor.close(); }
        catch (Exception cursorCloseException){}
        return models.toArray(new SQLDBFieldModel[0]);
    }

    public boolean openConnection(){
        try{ database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.CREATE_IF_NECESSARY); }
        catch (Exception ex){
            lastException = ex;
            database = null;
        }
        return database != null && database.isOpen();
    }

    /**
     * Renames columns by rebuilding the table: it renames the table to tableName plus "Temp",
     * creates a new table with the renamed column definitions, copies rows from the old column
     * list into the new one by position, then drops the copy. ifFieldName[i] becomes renameTo[i],
     * a blank target keeps the old name, and the first matching entry wins if a name repeats. For
     * example, columns id (single key) and name, renamed name to title, give CREATE TABLE t(id
     * INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NULL DEFAULT NULL).
     */
    public boolean renameFields(String tableName, String[] ifFieldName, String[] renameTo){
        if(StringUtils.isNullOrEmptyOrWhiteSpace(tableName)) return false;
        if(ifFieldName == null || renameTo == null) return false;
        if(ifFieldName.length != renameTo.length) return false;

        SQLDBFieldModel[] fields = getFields(tableName);
        if(fields == null || fields.length < 1) return false;
        boolean wasTransactionActiveBefore = inTransaction();
        // A transaction is started here only if none was active, and only then does this method
        // commit or roll back at the end; otherwise the outcome, including rollback after a false
        // result, is left to the caller's transaction.
        if(!wasTransactionActiveBefore && !beginTransaction()) return false;
        StringBuilder oldFieldsNamesBuilder = new StringBuilder();
        StringBuilder newFieldsNamesBuilder = new StringBuilder();
        StringBuilder newTableFieldsBuilder = new StringBuilder();
        StringBuilder primaryKeyNamesBuilder = new StringBuilder();
        int primaryKeyCount = 0;
        // The key count decides the layout: a single key column gets PRIMARY KEY AUTOINCREMENT
        // inline, while two or more are collected into a trailing PRIMARY KEY(a, b) clause.
        for(SQLDBFieldModel keyField : fields) if(keyField != null && keyField.getIsPrimaryKey()) primaryKeyCount++;

        for(int ai = 0; ai < fields.length; ai++){
            SQLDBFieldModel field = fields[ai];
            if(field == null) continue;
            String fieldName = field.getName();
            if(StringUtils.isNullOrEmptyOrWhiteSpace(fieldName)) continue;

            if(ai > 0) oldFieldsNamesBuilder.append(", ");
            oldFieldsNamesBuilder.append(fieldName);

            int indexOfFieldRename = -1;
            for(int ri = 0; ri < ifFieldName.length; ri++){
                if(fieldName.equals(ifFieldName[ri])){
                    indexOfFieldRename = ri;
                    break;
                }
            }

            String newName = indexOfFieldRename > -1 && ArrayUtils.isValidIndex(renameTo, indexOfFieldRename) ? renameTo[indexOfFieldRename] : null;

            if(!StringUtils.isNullOrEmptyOrWhiteSpace(newName)) fieldName = newName;

            if(ai > 0){
                newTableFieldsBuilder.append(", ");
                newFieldsNamesBuilder.append(", ");
            }
            newFieldsNamesBuilder.append(fieldName);
            newTableFieldsBuilder.append(fieldName).append(" ").append(field.getType());
            newTableFieldsBuilder.append(" ");
            if(field.getIsPrimaryKey() && primaryKeyCount > 1){
                if(primaryKeyNamesBuilder.length() > 0) primaryKeyNamesBuilder.append(", ");
                primaryKeyNamesBuilder.append(fieldName);
            }
            // Non-key columns, and the columns of a composite key, keep their NOT NULL flag and
            // stored default text, with a null default written as DEFAULT NULL.
            if(field.getIsPrimaryKey() && primaryKeyCount < 2) newTableFieldsBuilder.append("PRIMARY KEY AUTOINCREMENT");
            else newTableFieldsBuilder.append(field.getIsNotNull() ? "NOT NULL" : "NULL").append(" DEFAULT ").append(field.getDefaultValue() != null ? field.getDefaultValue() : "NULL");
        }

        if(primaryKeyNamesBuilder.length() > 0) newTableFieldsBuilder.append(", PRIMARY KEY(").append(primaryKeyNamesBuilder).append(")");
        String newFieldsNames = newFieldsNamesBuilder.toString();
        String oldFieldsNames = oldFieldsNamesBuilder.toString();
        String newTableFields = newTableFieldsBuilder.toString();
        String renamedTableName = tableName.concat("Temp");
        // The && chain stops at the first failing statement, whose exception is left in
        // lastException.
        boolean returnValue = executeNoQuery(String.format(Locale.US, "ALTER TABLE %s RENAME TO %s ", tableName, renamedTableName))
                && executeNoQuery(String.format(Locale.US, "CREATE TABLE %s(%s) ", tableName, newTableFields))
                && executeNoQuery(String.format(Locale.US, "INSERT INTO %s(%s) SELECT %s FROM %s ", tableName, newFieldsNames, oldFieldsNames, renamedTableName))
                && executeNoQuery(String.format(Locale.US, "DROP TABLE %s ", renamedTableName));
        if(!wasTransactionActiveBefore){
            if(returnValue) commitTransaction();
            else rollbackTransaction();
        }
        return returnValue;
    }

    public boolean rollbackTransaction(){
        if(!isConnectionOpened()) return false;
        if(!database.inTransaction()) return false;
        // Ending without setTransactionSuccessful rolls back everything done since
        // beginTransaction.
        database.endTransaction();
        return true;
    }

}
