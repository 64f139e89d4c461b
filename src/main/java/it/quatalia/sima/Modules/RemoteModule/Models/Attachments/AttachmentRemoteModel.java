/*
 * Describes a remote attachment and builds its download URL from the base URL, the name, an
 * optional flavor suffix and the extension. getFullURL trims stray separators off Name, the flavor
 * suffix and Extension before joining them. isWhole adds entity and URL checks on top of the
 * positive ID.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

import java.util.HashMap;

public class AttachmentRemoteModel extends ARemoteModel {

    public String BaseURL;
    public String Name;
    public String Extension;
    public Integer EntityID;
    public Integer EntityType;
    public TimeStamp InsertingTime;
    public TimeStamp LastUpdatingTime;
    public Boolean IsDeleted;
    public HashMap<String, String> Flavors;

    @Nullable
    public String getFullURL() {
        return getFullURL(null);
    }

    @Nullable
    public String getFullURL(String flavor) {
        if (!isURLWhole()) return null;
        StringBuilder builder = new StringBuilder();
        // Exactly one slash joins BaseURL and Name. The trim loops below write the trimmed Name
        // and Extension back into the fields, so later calls see the shortened values.
        builder.append(BaseURL.endsWith("/") ? BaseURL : BaseURL + "/");
        while (Name.startsWith("/") || Name.endsWith(".") || Name.endsWith("_") || Name.endsWith("/")) {
            if (Name.startsWith("/")) Name = Name.substring(1);
            else Name = Name.substring(0, Name.length() - 1);
        }
        builder.append(Name);
        // A requested flavor with no Flavors map, or with no non-empty suffix for it, gives null
        // rather than the unflavored URL. Example: BaseURL "files", Name "/doc.", flavor suffix
        // "_small/" and Extension ".pdf" give "files/doc_small.pdf".
        if (!StringUtils.isNullOrEmpty(flavor)) {
            if(Flavors == null) return null;
            String flavorSuffix = Flavors.get(flavor);
            if (StringUtils.isNullOrEmpty(flavorSuffix)) return null;
            while (flavorSuffix.startsWith("_") || flavorSuffix.endsWith("/")) {
                if (flavorSuffix.startsWith("_")) flavorSuffix = flavorSuffix.substring(1);
                else flavorSuffix = flavorSuffix.substring(0, flavorSuffix.length() - 1);
            }
            builder.append("_");
            builder.append(flavorSuffix);
        }
        while (Extension.startsWith(".") || Extension.startsWith("/") || Extension.endsWith("/")) {
            if (Extension.startsWith(".") || Extension.startsWith("/")) Extension = Extension.substring(1);
            else Extension = Extension.substring(0, Extension.length() - 1);
        }
        builder.append(".");
        builder.append(Extension);
        return builder.toString();
    }

    public boolean isURLWhole() {
        return !StringUtils.isNullOrEmpty(BaseURL) && !StringUtils.isNullOrEmpty(Name)
                && !StringUtils.isNullOrEmpty(Extension);
    }

    @Override
    public boolean isWhole() {
        // Unlike isURLWhole, this also requires a positive EntityID and EntityType.
        return super.isWhole() && EntityID != null && EntityID > 0 && EntityType != null && EntityType > 0
                && !StringUtils.isNullOrEmpty(BaseURL) && !StringUtils.isNullOrEmpty(Name)
                && !StringUtils.isNullOrEmpty(Extension);
    }

}
