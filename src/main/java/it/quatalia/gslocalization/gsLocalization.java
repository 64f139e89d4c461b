/*
 * Keeps per-product localization state on Android: a pair of directories on external storage,
 * settings in a preferences store named after the product, and .lng translation files. The
 * constructor creates the directories and the store, loads the stored settings, applies defaults
 * on first start, picks the device language when needed and saves. loadLanguageKeys then turns a
 * language into a key-to-text map. It takes the content from the server when downloading is
 * enabled, from the stored file otherwise, and falls back to the base language. The addLanguage,
 * existsLanguage and removeLanguage overloads turn Locale or text input into a language number and
 * act on that language's file.
 */
package it.quatalia.gslocalization;

import android.content.Context;
import android.text.Html;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.DirectoryController;
import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Controllers.RawController;
import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines.DHTTP;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPCharset;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPConnection;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPEncoding;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gslocalization.Defines.DRESTAPI;
import it.quatalia.gslocalization.Enums.EDirectory;
import it.quatalia.gslocalization.Enums.ELanguage;
import it.quatalia.gslocalization.Models.RESTAPI.Actions.Products.Translations.PTranslationGetAsFileContentRAActionModel;
import it.quatalia.gslocalization.Models.RESTAPI.Actions.Responses.RAActionResponseModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

public class gsLocalization
{
    //----------------------------------------------------------------------------------------------
    public static final HashMap<String, gsLocalization> instances = new HashMap<>();
    /**
     * Sent as the accessToken form field next to each translation request in
     * downloadLanguageContent.
     */
    public final static String ACCESS_TOKEN = "w6czZzlQQUtDLURVMpVBHiLhRKe5Gdq3VV6DF0YGH5SgPJLmSUwzfrgWfmvRVdvXHfAzHFi2XySXEFi7JCM8NNVeUBPpO75zkqH1PnNFkHCyAFg1W3LmKZD1SlFUD1u8HCLfWNNHl1PLx9M8FPj0WwmBSOQOY3D2K2c7VGklQjODWbRNCYIUvMd4AQexAagqFqiMEJF6R8F0CBGwINBsYlNLxhMoOPG2BQFaMo38JfCWVWlxfjnNEKJ5QFEqESR3Z9FwK4SiKIjRvVj8ZA50FTR4MuFKEtc7LE7pBIHePM2aMXLWxSpdP6DMDPSXTlaTlyXdPoiCNjJTCSJCT3JxJNn2mBFaUT8cdSt=";
    //----------------------------------------------------------------------------------------------
    public File directory, languagesDirectory;
    /**
     * Set only by the constructor once the directories and preferences store are ready; while
     * false, most methods return null or false.
     */
    public boolean initialized = false;
    public Context context;
    public SharedPreferencesController preferences;
    //----------------------------------------------------------------------------------------------
    public boolean isDownloadLanguageFromServerEnabled, isLanguageChoosedAutomatically;
    /**
     * Captured at construction and parsed by the constructor to choose the language when selection
     * is automatic.
     */
    public Locale locale = Locale.getDefault();
    /**
     * The language fields hold ELanguage numbers. numberOfStartUp counts constructions that got
     * past initialization, and a value below 1 marks the first start.
     */
    public int baseLanguage, language, productId, numberOfStartUp;
    //----------------------------------------------------------------------------------------------
    public static HTTPRequestController<HTTPApplicationURLEncodedEntity> createRequestController()
    {
        // Each call builds a new POST controller with UTF-8, Connection close, gzip or deflate
        // accepted, connection and response timeouts of 15000 and 16384-byte read and write
        // buffers. Callers then add the URL and form fields.
        HTTPRequestController<HTTPApplicationURLEncodedEntity> result =
                new HTTPRequestController<>(HTTPApplicationURLEncodedEntity.class)
                .setRequestMethod(EHTTPRequestMethod.POST).setCharset(EHTTPCharset.UTF8)
                .setConnection(EHTTPConnection.CLOSE)
                .setAcceptEncodings(new EHTTPEncoding[]{EHTTPEncoding.GZIP, EHTTPEncoding.DEFLATE})
                .setConnectionTimeout(15000).setResponseTimeout(15000)
                .setReadBufferSize(16384)
                .setWriteBufferSize(16384);

        return result;
    }
    public final File getExternalDirectory(String SUBDIRECTORY)
    {
        // A null or empty subdirectory gives null instead of asking DirectoryController.
        return !StringUtils.isNullOrEmpty(SUBDIRECTORY)
                ? DirectoryController.getExternal(context, SUBDIRECTORY) : null;
    }
    @Nullable
    public final File getLanguageFile(Integer LANGUAGE)
    {
        // Null before initialization or for a null language. The file name is the language's
        // alpha-2 code plus .lng, so a code of "it" gives it.lng inside languagesDirectory.
        return initialized && LANGUAGE != null
                ? PathController.parse(languagesDirectory,
                ELanguage.toAlpha2Code(LANGUAGE) + ".lng")
                : null;
    }
    public final boolean initDirectories()
    {
        // directory is assigned even when the check below fails; the constructor then stops before
        // setting initialized.
        directory = getExternalDirectory("Localization");

        if(!DirectoryController.exists(directory))
            return false;

        // Nested under Localization, so it is only checked after its parent exists.
        languagesDirectory = getExternalDirectory("Localization/Languages");

        if(!DirectoryController.exists(languagesDirectory))
            return false;

        return true;
    }
    public final boolean loadSettings()
    {
        // This is why the constructor sets initialized before its first call here; otherwise the
        // first load would be skipped.
        if(!initialized)
            return false;

        // Reads the same six keys that save writes, and passes each nullable value through
        // parseToNotNullable.
        isDownloadLanguageFromServerEnabled = BooleanUtils.parseToNotNullable(preferences.getBoolean("DSharedPreference.Key.IS_DOWNLOAD_LANGUAGE_FROM_SERVER_ENABLED"));
        productId = IntegerUtils.parseToNotNullable(preferences.getInteger("DSharedPreference.Key.PRODUCT_ID"));
        numberOfStartUp = IntegerUtils.parseToNotNullable(preferences.getInteger("DSharedPreference.Key.NUMBER_OF_START_UP"));
        isLanguageChoosedAutomatically = BooleanUtils.parseToNotNullable(preferences.getBoolean("DSharedPreference.Key.IS_LANGUAGE_CHOOSED_AUTOMATICALLY"));
        language = IntegerUtils.parseToNotNullable(preferences.getInteger("DSharedPreference.Key.LANGUAGE"));
        baseLanguage = IntegerUtils.parseToNotNullable(preferences.getInteger("DSharedPreference.Key.BASE_LANGUAGE"));

        return true;
    }
    @Nullable
    public final String downloadLanguageContent(Integer LANGUAGE)
    {
        // A product id below 1 or a null language gives null without sending any request.
        if(!initialized || productId < 1 || LANGUAGE == null)
            return null;

        HTTPRequestController<HTTPApplicationURLEncodedEntity> requestController = createRequestController();

        requestController.setURL(DRESTAPI.Endpoint.ProductTranslation.GET_AS_FILE_CONTENT);

        PTranslationGetAsFileContentRAActionModel action = new PTranslationGetAsFileContentRAActionModel();

        action.ProductID = productId;
        action.Language = LANGUAGE;

        // The filter travels as JSON in one form field and the access token in a second one.
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("ProductTranslationGetAsFileContentFilteringModel").setValue(JSONUtils.encode(action)));
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("accessToken").setValue(ACCESS_TOKEN));

        HTTPResponseModel response = requestController.execute();
        Integer code = response.getCode();

        // Any status other than OKAY, or no status at all, closes the connection and returns null.
        // loadLanguageKeys then reads the stored file instead.
        if (code == null || code != DHTTP.StatusCode.OKAY)
        {
            response.disconnect();

            return null;
        }

        TypeToken<RAActionResponseModel<String>> type = new TypeToken<RAActionResponseModel<String>>(){};
        // The body is decoded as a response whose Result holds the whole language file as one
        // string; a null decode result makes this method return null.
        RAActionResponseModel<String> actionResponse = JSONUtils.decode(response.getStreamAsString(), type);

        response.disconnect();

        return actionResponse != null ? actionResponse.Result : null;
    }
    @Nullable
    public final HashMap<String, String> loadLanguageKeys(Integer LANGUAGE, boolean SKIP_SERVER_DOWNLOAD)
    {
        // Also null when the languages directory does not exist.
        if(!initialized || LANGUAGE == null || !DirectoryController.exists(languagesDirectory))
            return null;

        String languageCode = ELanguage.toAlpha2Code(LANGUAGE);
        // The download runs before the file check. A successful download is what gets parsed, even
        // when a stored file exists, and the file is read only when the download is skipped or
        // empty.
        String content = (!SKIP_SERVER_DOWNLOAD && isDownloadLanguageFromServerEnabled) ? downloadLanguageContent(LANGUAGE) : null;
        File LANGUAGE_FILE = PathController.parse(languagesDirectory, languageCode + ".lng");

        if(!FileController.exists(LANGUAGE_FILE))
        {
            // With no stored file, the downloaded content is saved as that file. If downloading is
            // off or nothing could be saved, the base language is loaded instead with
            // SKIP_SERVER_DOWNLOAD set, and a missing base language gives null. Example: language
            // 5 with base 1 and no file for 5 retries once with 1, and never downloads for 1.
            if(!isDownloadLanguageFromServerEnabled || !addLanguage(LANGUAGE, content))
                return LANGUAGE != baseLanguage
                ? loadLanguageKeys(baseLanguage, true) : null;
        }

        if(StringUtils.isNullOrEmpty(content))
            content = FileController.read(LANGUAGE_FILE, 8192, StandardCharsets.UTF_8);

        if(StringUtils.isNullOrEmpty(content))
            return null;

        // Lines are split on \n only, so a file with \r\n endings keeps the \r on every key and
        // value.
        String[] fields = content.split("\n");

        if(fields == null || fields.length < 1)
            return null;

        // Holds the current key; null means the next usable line becomes a key.
        String ID_FIELD = null;
        HashMap<String, String> result = new HashMap<>();

        // A key line is followed by its value lines; an empty line or one with '#' starts a new entry
        for (String FIELD: fields)
        {
            // After a key line, each value line overwrites the previous one. For example, "title",
            // "Hello", "World", "" gives title=World. A key with no value line is dropped, and a
            // repeated key keeps its later entry. Values are HTML-decoded, so "&amp;" becomes "&".
            if (!StringUtils.isNullOrEmpty(FIELD) && !FIELD.contains("#"))
            {
                if(ID_FIELD == null)
                    ID_FIELD = FIELD;
                else
                    result.put(ID_FIELD, Html.fromHtml(FIELD).toString());
            }
            else
                ID_FIELD = null;
        }

        // An empty map means no key line in the content was followed by a value line.
        return result;
    }
    //----------------------------------------------------------------------------------------------
    public boolean addLanguage(Locale LANGUAGE, Integer LANGUAGE_RESOURCES)
    {
        // A null Locale gives false; otherwise its toString text goes to the String overload.
        return LANGUAGE != null && addLanguage(LANGUAGE.toString(), LANGUAGE_RESOURCES);
    }
    public boolean existsLanguage(Locale LANGUAGE)
    {
        return LANGUAGE != null && existsLanguage(LANGUAGE.toString());
    }
    public boolean removeLanguage(Locale LANGUAGE)
    {
        return LANGUAGE != null && removeLanguage(LANGUAGE.toString());
    }
    public boolean addLanguage(String LANGUAGE, Integer LANGUAGE_RESOURCES)
    {
        // ELanguage.parse turns the text into a language number, and the Integer overloads then
        // locate the file with getLanguageFile.
        return addLanguage(Integer.valueOf(ELanguage.parse(LANGUAGE)), LANGUAGE_RESOURCES);
    }
    public boolean existsLanguage(String LANGUAGE)
    {
        return existsLanguage(Integer.valueOf(ELanguage.parse(LANGUAGE)));
    }
    public boolean removeLanguage(String LANGUAGE)
    {
        return removeLanguage(Integer.valueOf(ELanguage.parse(LANGUAGE)));
    }
    public boolean addLanguage(Integer LANGUAGE, Integer LANGUAGE_RESOURCES)
    {
        // LANGUAGE_RESOURCES is a raw resource id. Its content is read as a string and stored
        // through the String overload, so an existing file is kept unchanged.
        return addLanguage(LANGUAGE,
                RawController.readContentAsString(context.getResources(), LANGUAGE_RESOURCES,
                        8192));
    }
    public boolean existsLanguage(Integer LANGUAGE)
    {
        return FileController.exists(getLanguageFile(LANGUAGE));
    }
    public boolean removeLanguage(Integer LANGUAGE)
    {
        // Deleting the file leaves the saved settings alone. The next load of that language
        // downloads it again or falls back to the base language.
        return FileController.delete(getLanguageFile(LANGUAGE));
    }
    public boolean addLanguage(Integer LANGUAGE, String CONTENT)
    {
        File LANGUAGE_FILE = getLanguageFile(LANGUAGE);


        // An existing file is never overwritten: this returns true and keeps the older content, so
        // a language must be removed before it can be replaced.
        if(FileController.exists(LANGUAGE_FILE))
            return true;

        // Empty content creates no file and reports false, which makes loadLanguageKeys fall back
        // to the base language.
        if(StringUtils.isNullOrEmpty(CONTENT))
            return false;

        return FileController.write(LANGUAGE_FILE, CONTENT, 8192, StandardCharsets.UTF_8);
    }
    public Locale asLocale()
    {
        // Returns the locale captured at construction, not the chosen language; setLanguage does
        // not change it.
        return locale;
    }
    //----------------------------------------------------------------------------------------------
    public static gsLocalization createInstance(Context CONTEXT, Integer PRODUCT_ID)
    {
        // Builds a fresh instance on every call, without reading or filling instances.
        return new gsLocalization(CONTEXT, PRODUCT_ID);
    }
    //----------------------------------------------------------------------------------------------
    public gsLocalization(Context CONTEXT, Integer PRODUCT_ID)
    {
        // A null context leaves every field unset and initialized false.
        if(CONTEXT == null)
            return;

        context = CONTEXT;

        // A product id below 1 or a failed directory setup also leaves the instance uninitialized
        // and without a preferences store.
        if(PRODUCT_ID != null && PRODUCT_ID >= 1)
            if(initDirectories())
            {
                // The store is named with buildInstanceKey, so each product keeps its own
                // settings.
                preferences = new SharedPreferencesController(context, buildInstanceKey(PRODUCT_ID));

                if(!preferences.isInitialized())
                    return;

                // SYNC mode is set before any read or write goes through the store.
                preferences.setOperationMode(SharedPreferencesController.EOperationMode.SYNC);

                // Must come before loadSettings and save, both of which do nothing while
                // initialized is false.
                initialized = true;

                loadSettings();

                // On first start the loaded values are replaced by defaults: no download,
                // automatic choice and unknown languages.
                if(numberOfStartUp < 1)
                {
                    isDownloadLanguageFromServerEnabled = false;
                    isLanguageChoosedAutomatically = true;
                    baseLanguage = ELanguage.UNKNOWN;
                    language = ELanguage.UNKNOWN;
                }

                int languageChoosedByDevice = ELanguage.parse(locale);

                // Languages are compared by alpha-2 code, so any number sharing the code of
                // UNKNOWN counts as unset. An unset or automatically chosen language becomes the
                // device's.
                if(ELanguage.toAlpha2Code(language).equals(ELanguage.toAlpha2Code(ELanguage.UNKNOWN))
                        || isLanguageChoosedAutomatically)
                    language = languageChoosedByDevice;

                // An unset base language takes the language just chosen, so on first start both
                // are equal.
                if(ELanguage.toAlpha2Code(baseLanguage).equals(ELanguage.toAlpha2Code(ELanguage.UNKNOWN)))
                    baseLanguage = language;

                // Assigned after loadSettings, so the product id given here replaces the stored
                // one.
                productId = PRODUCT_ID;
                // Incremented only after initialization succeeds and saved right away, so the next
                // construction skips the first-start defaults.
                numberOfStartUp++;

                save();
            }
    }
    //----------------------------------------------------------------------------------------------
    @Nullable
    public static gsLocalization getInstance(Integer PRODUCT_ID)
    {
        String INSTANCE_KEY = buildInstanceKey(PRODUCT_ID);

        // Null for a product that has no entry in instances.
        if(!StringUtils.isNullOrEmpty(INSTANCE_KEY) && instances.containsKey(INSTANCE_KEY))
            return instances.get(INSTANCE_KEY);
        else
            return null;
    }
    public static String buildInstanceKey(Integer PRODUCT_ID)
    {
        // For example, product 42 gives "IT.QUATALIA.GSLOCALIZATION.INSTANCES:42". The same
        // string names the preferences store.
        return ("it.quatalia.gslocalization.instances:" + PRODUCT_ID.toString())
                .toUpperCase(Locale.ROOT).trim();
    }
    //----------------------------------------------------------------------------------------------
    @Nullable
    public File getDirectory()
    {
        return getDirectory(EDirectory.UNKNOWN);
    }
    //----------------------------------------------------------------------------------------------
    @Nullable
    public File getDirectory(EDirectory DIRECTORY)
    {
        if(!initialized)
            return null;

        // Any value other than LANGUAGES gives the Localization root.
        switch (DIRECTORY)
        {
            case LANGUAGES:
                return languagesDirectory;
            case UNKNOWN: default:
                return directory;
        }
    }
    //----------------------------------------------------------------------------------------------
    public int getBaseLanguage()
    {
        return baseLanguage;
    }
    public boolean getIsDownloadLanguageFromServerEnabled()
    {
        return isDownloadLanguageFromServerEnabled;
    }
    public boolean getIsInitialized()
    {
        return initialized;
    }
    public boolean getIsLanguageChoosedAutomatically()
    {
        return isLanguageChoosedAutomatically;
    }
    public int getLanguage()
    {
        return language;
    }
    @Nullable
    public HashMap<String, String> getLanguageKeys2Values()
    {
        // Each call reads the file again or downloads again; the map is not cached.
        return loadLanguageKeys(language, false);
    }
    public int getProductID()
    {
        return productId;
    }
    /**
     * The setters change memory only, and save must be called to store the change. A null argument
     * goes through parseToNotNullable.
     */
    public gsLocalization setBaseLanguage(Integer VALUE)
    {
        baseLanguage = IntegerUtils.parseToNotNullable(VALUE);

        return this;
    }
    public gsLocalization setIsDownloadLanguageFromServerEnabled(Boolean VALUE)
    {
        isDownloadLanguageFromServerEnabled = BooleanUtils.parseToNotNullable(VALUE);

        return this;
    }
    public gsLocalization setIsLanguageChoosedAutomatically(Boolean VALUE)
    {
        isLanguageChoosedAutomatically = BooleanUtils.parseToNotNullable(VALUE);

        return this;
    }
    public gsLocalization setLanguage(Integer VALUE)
    {
        language = IntegerUtils.parseToNotNullable(VALUE);

        return this;
    }
    //----------------------------------------------------------------------------------------------
    public boolean save()
    {
        // Writes the keys in this order and stops at the first put that returns false, leaving the
        // later keys unwritten. The result is false in that case and before initialization.
        return initialized
                && preferences.putInteger("DSharedPreference.Key.PRODUCT_ID", productId)
                && preferences.putBoolean("DSharedPreference.Key.IS_DOWNLOAD_LANGUAGE_FROM_SERVER_ENABLED", isDownloadLanguageFromServerEnabled)
                && preferences.putBoolean("DSharedPreference.Key.IS_LANGUAGE_CHOOSED_AUTOMATICALLY", isLanguageChoosedAutomatically)
                && preferences.putInteger("DSharedPreference.Key.NUMBER_OF_START_UP", numberOfStartUp)
                && preferences.putInteger("DSharedPreference.Key.LANGUAGE", language)
                && preferences.putInteger("DSharedPreference.Key.BASE_LANGUAGE", baseLanguage);
    }
    //----------------------------------------------------------------------------------------------
}
