package unnamed;

import java.io.File;

/** The file named name + extension inside the directory; null without a directory. */
public final class FileNameComposer {
    private FileNameComposer() {}

    public static File compose(StringBuilder name, String extension, File directory) {
        if (directory == null || name == null)
            return null;
        return new File(directory, name.append(extension).toString());
    }

    public static File composeFile(StringBuilder name, String extension, File directory) {
        return compose(name, extension, directory);
    }
}
