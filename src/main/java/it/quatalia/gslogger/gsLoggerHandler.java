/*
 * Writes timestamped, indented log lines to a fresh file per instance inside a given directory.
 * The constructor creates the directory and the file and sets initialized only when both exist;
 * before that, writeLine and flush return false and reset does nothing. writeLine formats records
 * into an in-memory buffer, and flush appends that buffer to the file and empties it, so with
 * autoFlush off, lines stay in memory until flush is called. Depth and padding set through the
 * chainable setters apply to every later line.
 */
package it.quatalia.gslogger;

import it.quatalia.gsark.Controllers.DirectoryController;
import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.DateUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.File;

public class gsLoggerHandler {

    public String logDirectory;
    public String fileName;
    public File logFile;
    public int padding;
    public int cachedPadding;
    public int deepLevel;
    public int cachedDeepLevel;
    public String indentation;
    public StringBuilder buffer;
    public boolean initialized = false;

    public gsLoggerHandler(String directory) {

        if (!DirectoryController.exists(directory)) {
            DirectoryController.make(directory);
        }
        if (!DirectoryController.exists(directory)) {
            return;
        }

        logDirectory = directory;
        String strDate = DateUtils.format(DateUtils.getCurrent(), "yyyyMMddHHmmss");
        // The name is a yyyyMMddHHmmss timestamp, an underscore and the millisecond clock, plus
        // ".log"; if formatting returns null, the name starts with "_".
        fileName = (strDate == null ? "" : strDate) + "_" + System.currentTimeMillis() + ".log";
        logFile = PathController.parse(logDirectory, fileName);
        if (logFile == null) {
            return;
        }

        // A file already at that path is deleted first; if deletion fails, the handler stays
        // uninitialized.
        if (FileController.exists(logFile)) {
            if (!FileController.delete(logFile)) return;
        }

        if (!FileController.exists(logFile)) {
            FileController.create(logFile);
        }
        if (!FileController.exists(logFile)) {
            return;
        }

        initialized = true;
        reset();
    }

    public boolean flush() {
        if (!initialized) {
            return false;
        }

        boolean result = FileController.append(logFile, buffer.toString());
        // The buffer is replaced even when the append failed, so those lines are lost.
        buffer = new StringBuilder();
        return result;
    }

    public void reset() {

        if (!initialized) {
            return;
        }

        // Padding 4 at depth 1, with the cached copies equal, so only the null indentation makes
        // the next writeLine rebuild it.
        padding = 4;
        cachedPadding = padding;
        deepLevel = 1;
        cachedDeepLevel = deepLevel;
        indentation = null;
        buffer = new StringBuilder();
    }

    /**
     * Values below 1 are raised to 1, so previousDeepLevel at depth 1 stays at 1; a null argument
     * throws on unboxing.
     */
    public gsLoggerHandler setDeepLevel(Integer deepLevel) {
        this.deepLevel = deepLevel;
        if (this.deepLevel < 1) {
            this.deepLevel = 1;
        }
        return this;
    }

    /**
     * Negative padding is raised to 0; a null argument throws on unboxing.
     */
    public gsLoggerHandler setPadding(Integer padding) {
        this.padding = padding;
        if (this.padding < 0) {
            this.padding = 0;
        }
        return this;
    }

    public gsLoggerHandler nextDeepLevel() {
        return setDeepLevel(deepLevel + 1);
    }

    public gsLoggerHandler previousDeepLevel() {
        return setDeepLevel(deepLevel - 1);
    }


    public boolean writeLine(String line) {
        return writeLine(line, true);
    }

    public boolean writeLine(String line, Boolean autoFlush) {

        if (!initialized) {
            return false;
        }

        if (line == null) {
            line = "";
        }
        // Rebuild the indentation only when the deep level or the padding changed
        if (indentation == null || deepLevel != cachedDeepLevel || padding != cachedPadding) {
            // The indentation is padLeft("", padding) repeated deepLevel times, so padding 4 at
            // depth 2 concatenates two such pieces.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deepLevel; i++) {
                sb.append(StringUtils.padLeft("", padding));
            }
            indentation = sb.toString();
            cachedDeepLevel = deepLevel;
            cachedPadding = padding;
        }

        // Carriage returns are removed and the text is split on newlines. "\n" splits into an
        // empty array, because split drops trailing empty strings, so a single empty record
        // replaces it; "a\n\nb\n" gives "a", "" and "b".
        String records[] = line.replace("\r", "").split("\n");
        if (records.length == 0) {
            records = new String[]{""};
        }
        // Only the last three digits of the millisecond clock are kept, for example "123" from a
        // value ending in 0123, and appended after a dot to the seconds-resolution date.
        String ms = StringUtils.parseToNotNullable(System.currentTimeMillis());
        if (ms.length() > 3) {
            ms = ms.substring(ms.length() - 3);
        }
        String logDate = DateUtils.format(DateUtils.getCurrent(), "dd/MM/yyyy HH:mm:ss");
        if (logDate == null) {
            logDate = "";
        } else {
            logDate = logDate + "." +  ms;
        }

        // Records after the first get this padLeft of the timestamp's length in place of the
        // timestamp, so they line up under the first record's text.
        String dateSpacer = StringUtils.padLeft("",logDate.length());

        buffer.append(logDate);
        for (int i = 0; i < records.length; i++) {
            if (records[i] == null) {
                continue;
            }

            if (i > 0) {
                buffer.append(dateSpacer);
            }
            buffer.append( indentation + records[i] + "\n" );
        }

        // A failed flush makes the call return false, though the buffer has already been cleared.
        if (autoFlush) {
            if (!flush()) {
                return false;
            }
        }

        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
