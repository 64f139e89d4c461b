package it.quatalia.gsark.DataTypes;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;

/**
 * Questa classe e' in grado di estrarre qualsiasi tipo di valore da un item selezionato tramite
 * una query.
 * <p>
 * L'oggetto cursore viene immesso come input alla inizializzazione della classe.
 * Se il cursore è null, non viene lanciata alcuna exception e, nessuna operazione viene eseguita.
 */
public class SmartCursor {
    /**
     * Every reader below turns a missing cursor, a missing column or a thrown exception into null
     * or false instead of propagating it. The index-based readers don't check hasCursor: with no
     * cursor the call inside try throws and the catch returns null.
     */
    final public Cursor cursor;
    final public boolean hasCursor;

    /***
     * Costruttore.
     * @param cursor Oggetto cursore.
     */
    public SmartCursor(Cursor cursor) {
        this.cursor = cursor;
        // Set once at construction; cursor is final, so this flag never goes stale.
        this.hasCursor = this.cursor != null;
    }

    /***
     * Chiudi il cursore.
     *
     * @return Rendi vero se l'operazione e' andata a buon fine.
     */
    public boolean close() {
        // False here means there was no cursor; false after the try means close threw.
        if (!hasCursor) return false;

        try {
            cursor.close();
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    /***
     * Ottieni il valore racchiuso dentro il campo corrente del valore, come di tipo Boolean.
     *
     * @param columnName L'indice del campo dal quale ricavare il valore.
     * @return Il valore ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public Boolean getBoolean(Integer columnName) {
        // Booleans are read as integer columns; a null from getInteger, for a bad index or a
        // failed read, reaches BooleanUtils.parse as null.
        return BooleanUtils.parse(getInteger(columnName));
    }

    /***
     * Ottieni il valore racchiuso dentro il campo corrente del valore, come di tipo Boolean.
     *
     * @param columnName Il nome del campo dal quale ricavare il valore.
     * @return Il valore ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public Boolean getBoolean(String columnName) {
        return BooleanUtils.parse(getInteger(columnName));
    }

    /***
     * Ottieni il valore racchiuso dentro il campo corrente del valore, come di tipo double.
     *
     * @param columnName L'indice del campo dal quale ricavare il valore.
     * @return Il valore ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public Double getDouble(Integer columnName) {
        // Only null and negative indices are filtered here; an index past the last column reaches
        // the cursor and ends in the catch.
        if (!isValidColumnIndex(columnName))
            return null;

        try {
            return cursor.getDouble(columnName);
        } catch (Exception ignored) {
        }

        return null;
    }

    /***
     * Ottieni il valore racchiuso dentro il campo corrente del valore, come di tipo double.
     *
     * @param columnName Il nome del campo dal quale ricavare il valore.
     * @return Il valore ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public Double getDouble(String columnName) {
        // An unknown name gives -1 from getColumnIndex, which isValidColumnIndex rejects, so the
        // result is null rather than an exception. The other name-based readers work the same way.
        return getDouble(getColumnIndex(columnName));
    }

    /***
     * Ottieni il valore racchiuso dentro il campo corrente del valore, come di tipo integer.
     *
     * @param columnName L'indice del campo dal quale ricavare il valore.
     * @return Il valore ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public Integer getInteger(Integer columnName) {
        if (!isValidColumnIndex(columnName))
            return null;

        try {
            return cursor.getInt(columnName);
        } catch (Exception ignored) {
        }

        return null;
    }

    /***
     * Ottieni il valore racchiuso dentro il campo corrente del valore, come di tipo integer.
     *
     * @param columnName Il nome del campo dal quale ricavare il valore.
     * @return Il valore ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public Integer getInteger(String columnName) {
        return getInteger(getColumnIndex(columnName));
    }

    /***
     * Ottieni il valore racchiuso dentro il campo corrente del valore, come di tipo long.
     *
     * @param columnName L'indice del campo dal quale ricavare il valore.
     * @return Il valore ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public Long getLong(Integer columnName) {
        if (!isValidColumnIndex(columnName))
            return null;

        try {
            return cursor.getLong(columnName);
        } catch (Exception ignored) {
        }

        return null;
    }

    /***
     * Ottieni il valore racchiuso dentro il campo corrente del valore, come di tipo long.
     *
     * @param columnName Il nome del campo dal quale ricavare il valore.
     * @return Il valore ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public Long getLong(String columnName) {
        return getLong(getColumnIndex(columnName));
    }

    /***
     * Ottieni un oggetto partendo da un valore di tipo json.
     * @param columnName Nome della colonna da cui ricavare i dati da convertire in oggetto.
     * @param type Tipo di oggetto che si vuoli leggere.
     * @param <Type> Tipo di oggetto che si vuoli leggere.
     * @return Il tipo di dato ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public <Type> Type getObject(String columnName, Class<Type> type) {
        // The column is read as a string and decoded as JSON into type; a missing column passes
        // null on to JSONUtils.decode.
        if (type == null)
            return null;

        return JSONUtils.decode(getString(columnName), type);
    }

    /***
     * Ottieni la stringa racchiusa dentro il campo indicato della riga corrente, se presente.
     *
     * @param columnName L'indice del campo dal quale ricavare il valore.
     * @return La stringa ottenuta in caso di successo, diversamente rende null.
     */
    @Nullable
    public String getString(Integer columnName) {
        if (!isValidColumnIndex(columnName))
            return null;

        try {
            return cursor.getString(columnName);
        } catch (Exception ignored) {
        }

        return null;
    }

    /***
     * Ottieni la stringa racchiusa dentro il campo indicato della riga corrente, se presente.
     *
     * @param columnName Il nome del campo dal quale ricavare il valore.
     * @return La stringa ottenuta in caso di successo, diversamente rende null.
     */
    @Nullable
    public String getString(String columnName) {
        return getString(getColumnIndex(columnName));
    }

    /***
     * Ottieni il valore del campo indicato della riga corrente come TimeStamp, se presente.
     *
     * @param columnName Il nome del campo dal quale ricavare il valore.
     * @return Il TimeStamp ottenuto in caso di successo, diversamente rende null.
     */
    @Nullable
    public TimeStamp getTimeStamp(String columnName) {
        // The column holds whole seconds as an int; the TimeStamp constructor turns zero or
        // negative values into the origin.
        final Integer value = getInteger(columnName);
        return value != null ? new TimeStamp(value) : null;
    }

    /***
     * Ottei se l'oggetto cursore e' valido o chiuso.
     *
     * @return Rendi vero se il cursore e' chiuso.
     */
    public boolean isClosed() {
        // With no cursor this reports false, so "not closed" does not mean a usable cursor exists;
        // check hasCursor as well.
        return hasCursor && cursor.isClosed();
    }

    /***
     * Ottieni l'indice del campo cercato.
     *
     * @param columnName Stringa contenente il nome della colonna di cui si vuole ottenere l'indice.
     * @return Rendi l'indice della colonna richiesta, oppure rendi -1 in caso di errore.
     */
    public final int getColumnIndex(String columnName) {
        // Cursor.getColumnIndex itself returns -1 for an unknown name, so callers see the same -1
        // for no cursor, a null name, an unknown column or an exception.
        if (!hasCursor || columnName == null)
            return -1;

        try {
            return cursor.getColumnIndex(columnName);
        } catch (Exception ignored) {
            return -1;
        }
    }

    /***
     * Controlla se l'indice fornito come parametro corrisponde ad un indice di colonna valido.
     *
     * @param index Indice da controllare,
     * @return Rendi vero se l'indice fornito come parametro corrisponde ad un indice di colonna
     *         valido.
     */
    public final boolean isValidColumnIndex(Integer index) {
        // -1 is the error value of getColumnIndex. The upper bound is not checked here.
        return (index != null && index > -1);
    }

    /***
     * Sposta il cursore in una posizione relativa a quella corrente.
     *
     * @param offset Valore da sommare alla posizione corrente del cursore.
     * @return Rendi vero se il cursore è stato spostato correttamente.
     */
    public boolean move(Integer offset) {
        if (!hasCursor || offset == null)
            return false;

        try {
            // offset is relative to the current position; Cursor.move returns false when the
            // target lies outside the rows.
            return cursor.move(offset);
        } catch (Exception ignored) {
        }

        return false;
    }

    /***
     * Sposta il cursore sulla prima riga della query.
     *
     * @return Rendi vero se il cursore e' stato impostato correttamente.
     */
    public boolean moveToFirst() {
        if (!hasCursor)
            return false;

        try {
            // False also covers an empty result, where there is no row to move to.
            return cursor.moveToFirst();
        } catch (Exception ignored) {
        }

        return false;
    }

    /***
     * Sposta il cursore sull'ultima riga della query.
     *
     * @return Rendi vero se il cursore e' stato impostato correttamente.
     */
    public boolean moveToLast() {
        if (!hasCursor)
            return false;

        try {
            return cursor.moveToLast();
        } catch (Exception ignored) {
        }

        return false;
    }

    /***
     * Sposta il cursore sulla riga successiva della query.
     *
     * @return Rendi vero se il cursore e' stato impostato correttamente.
     */
    public boolean moveToNext() {
        if (!hasCursor)
            return false;

        try {
            // Cursor.moveToNext returns false once past the last row; from the initial position
            // before the first row it moves onto row 0, so a plain while loop reads every row.
            return cursor.moveToNext();
        } catch (Exception ignored) {
        }

        return false;
    }

    /***
     * Sposta il cursore in una posizione della query.
     *
     * @param position Indice della posizione da impostare.
     * @return Rendi vero se il cursore e' stato impostato correttamente.
     */
    public boolean moveToPosition(Integer position) {
        if (!hasCursor || position == null)
            return false;

        try {
            // position is absolute and zero-based; a value out of range gives false.
            return cursor.moveToPosition(position);
        } catch (Exception ignored) {
        }

        return false;
    }
}
