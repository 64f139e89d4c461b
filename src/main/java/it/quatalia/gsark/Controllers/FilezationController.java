package it.quatalia.gsark.Controllers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Enums.Files.EFType;
import it.quatalia.gsark.Utils.JSONUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Stores an object in a file, and reads it back, in the format that EFType names (JSON through
 * JSONUtils). UNKNOWN reads null and writes nothing.
 */
public abstract class FilezationController {

    @Nullable
    public static <ObjectType> ObjectType read(EFType type, File file, Class<ObjectType> objectTypeClass) {
        if (type != EFType.JSON || !FileController.exists(file))
            return null;
        return JSONUtils.decode(FileController.read(file, 8192, StandardCharsets.UTF_8), objectTypeClass);
    }

    public static boolean write(EFType type, File file, Object object) {
        // The file's directory must already exist: none is created here.
        if (type != EFType.JSON || file == null || !DirectoryController.exists(file.getParentFile()))
            return false;
        String json = JSONUtils.encode(object);
        return json != null && FileController.write(file, json, 8192, StandardCharsets.UTF_8);
    }

}
