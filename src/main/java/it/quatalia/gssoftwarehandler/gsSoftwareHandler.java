/*
 * Keeps one product's license state on an Android device and syncs it with a REST API. A
 * SoftwareModel is stored as JSON in shared preferences. Activation, integrity check, deactivation
 * and update lookup are sent as form-encoded POST requests, and the HTTP codes are mapped to
 * EResponseStatus values. The constructor must succeed and set initialized before the persistence
 * and network methods do anything. Activation and update each make two calls: a "can" call returns
 * a token key/value, and the real request then sends it back. Non-OK statuses are written into the
 * model's flags through saveData(status), so refineStatus can replay the last server verdict when
 * the device is offline.
 */
package it.quatalia.gssoftwarehandler;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPCharset;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPConnection;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPEncoding;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Serializers.TimeStampJSONDeserializer;
import it.quatalia.gsark.Serializers.TimeStampJSONSerializer;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.UUIDUtils;
import it.quatalia.gssoftwarehandler.Defines.DRESTAPI;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials.CSSCanActivateRAActionModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials.CSSCanUpdateRAActionModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials.CSSCheckActivationRAActionModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials.CSSDeactivateRAActionModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials.CSSRequestActivationRAActionModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials.CSSRequestUpdateRAActionModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Tokens.RequestTokenRAActionModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.RAResponseModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Customers.CustomerRARResultModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Customers.Softwares.Serials.CSSerialRARResultModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Tokens.Requests.RequestTokenRARResultModel;
import it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Updates.UpdateRARResultModel;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.Models.Updates.UpdateModel;

import java.util.HashMap;

/**
 * One handler per product and release. It holds the model, the preferences store and per-status
 * message overrides, and it is only usable when the constructor reached the point where
 * initialized becomes true.
 */
public class gsSoftwareHandler {
    /**
     * Gate flag read by loadData, saveData, deleteData, getData, the network operations and the
     * custom message methods. It becomes true only after the preferences store reports itself
     * initialized.
     */
    public boolean initialized = false;
    /**
     * Sent unchanged as the "accessToken" form field alongside the action payload in every request
     * built by this class.
     */
    public static String accessToken = "w6czZzlQQUtDLURVMpVBHiLhRKe5Gdq3VV6DF0YGH5SgPJLmSUwzfrgWfmvRVdvXHfAzHFi2XySXEFi7JCM8NNVeUBPpO75zkqH1PnNFkHCyAFg1W3LmKZD1SlFUD1u8HCLfWNNHl1PLx9M8FPj0WwmBSOQOY3D2K2c7VGklQjODWbRNCYIUvMd4AQexAagqFqiMEJF6R8F0CBGwINBsYlNLxhMoOPG2BQFaMo38JfCWVWlxfjnNEKJ5QFEqESR3Z9FwK4SiKIjRvVj8ZA50FTR4MuFKEtc7LE7pBIHePM2aMXLWxSpdP6DMDPSXTlaTlyXdPoiCNjJTCSJCT3JxJNn2mBFaUT8cdSt=";

    /**
     * Mixes local outcomes (INITIALIZATION_REQUIRED, BAD_REQUEST before any call, NO_CONNECTION)
     * with values derived from HTTP codes in parseResponseStatusFrom. saveData(status) turns
     * several of them into persisted model flags.
     */
    public enum EResponseStatus {
        INITIALIZATION_REQUIRED,
        NO_CONNECTION,
        OKAY,
        BAD_REQUEST,
        INTERNAL_SERVER_ERROR,
        NOT_FOUND,
        FORBIDDEN,
        UNAUTHORIZED,
        SERIAL_ALREADY_ACTIVATED,
        SERIAL_IS_INACTIVE,
        SERIAL_IS_BLOCKED,
        RELEASE_IS_OUT_OF_RANGE,
        INCOMPATIBLE_MACHINE_NUMBER,
        SUBSCRIPTION_EXPIRED,
        UPDATE_IS_NOT_NECESSARY,
        INCOMPATIBLE_SOFTWARE
    }

    /**
     * Registry keyed by buildKey output; getInstance looks handlers up here and returns null for
     * keys that are not present.
     */
    public static HashMap<String, gsSoftwareHandler> instances = new HashMap<>();
    /**
     * Created only at the end of a successful constructor, so it stays null when initialization
     * fails; the methods that read it check initialized first.
     */
    public HashMap<EResponseStatus, String> customErrorMessages;

    public Context context;
    public SharedPreferencesController preferences;
    /**
     * Starts as an empty model so that getters used by refineStatus and getErrorMessage have an
     * object to read. loadData replaces it with the stored copy, and deleteData replaces it with a
     * trimmed copy.
     */
    public SoftwareModel data = new SoftwareModel();

    public gsSoftwareHandler(Context applicationContext, Integer productID, String productName, String productCurrentRelease) {
        // Se non ho ottenuto il contesto in cui l'handler è stato avviato, allora l'handler non può essere inizializzato
        if(applicationContext == null)
            return;

        this.context = applicationContext;

        // Se ricevo una stringa di release vuota, la porto a 0.0.0.1
        if(StringUtils.isNullOrEmpty(productCurrentRelease))
            productCurrentRelease = "0.0.0.1";

        // productName must be non-null, because trim runs before buildKey performs its emptiness
        // check.
        productName = productName.trim();
        productCurrentRelease = productCurrentRelease.trim();

        // The key is only used to validate the inputs here. Because the release was defaulted to a
        // dotted value, in practice the check fails only for an empty name or a release with no
        // dot.
        String key = buildKey(productName, productCurrentRelease);

        // Se non ho una chiave 'key' valida, non può procedere l'inizializzazione
        if(StringUtils.isNullOrEmpty(key))
            return;

        // All handlers share the same preferences name, and the model is always stored under the
        // single entry "Data".
        this.preferences = new SharedPreferencesController(this.context, "gsSoftwareHandler");

        // Se non è stato possibile inizializzare le preferenze (utilizzate per la memorizzazione in memoria), allora non può proseguire l'inizializzazione
        if(!this.preferences.isInitialized())
            return;

        // Imposto il metodo di operazione sincrono con le preferenze
        this.preferences.setOperationMode(SharedPreferencesController.EOperationMode.SYNC);

        // Registro un particolare serializzatore ed un particolare deserializzatore per gli oggetti TimeStamp
        JSONUtils.registerTypeAdapter(TimeStamp.class, new TimeStampJSONSerializer());
        JSONUtils.registerTypeAdapter(TimeStamp.class, new TimeStampJSONDeserializer());

        // Set before loadData and saveData, because both return false while the flag is off.
        this.initialized = true;

        // The stored model, when present, brings back the serial, flags and machine number. The
        // values passed to the constructor then overwrite the release, product ID and name, and
        // the start-up counter goes from a stored 3 to 4.
        this.loadData();

        this.data.setCurrentRelease(productCurrentRelease)
                .setProductID(productID)
                .setName(productName)
                .setNumberOfStartUp(this.data.getNumberOfStartUp() + 1); // Se il numero di StartUP è = 0, ora sarà = 1;

        // A random UUID is generated only when none is stored, so the same machine number is sent
        // on later launches as long as the "Data" entry survives.
        if(StringUtils.isNullOrEmpty(this.data.getMachineNumber()))
            this.data.setMachineNumber(UUIDUtils.random().toString());

        this.customErrorMessages = new HashMap<>();

        // Persists the incremented counter and any newly generated machine number straight away.
        this.saveData();
    }

    @Nullable
    public static String buildKey(String productName, String productCurrentRelease) {
        if(!StringUtils.isNullOrEmpty(productName) && !StringUtils.isNullOrEmpty(productCurrentRelease) && productCurrentRelease.contains(".")) {
            String key = productName.trim() + "R" + productCurrentRelease.trim();
            return key.toUpperCase().trim();
        }

        return null;
    }

    /**
     * Only a null or NO_CONNECTION status is replaced, using the first cached flag that is true in
     * the order checked. Any other status passes through unchanged. Example: with both isBlocked
     * and isLastActivated true, the result is SERIAL_IS_BLOCKED. When no flag is set,
     * NO_CONNECTION is returned.
     */
    public final EResponseStatus refineStatus(EResponseStatus responseStatus) {
        if(responseStatus == null)
            responseStatus = EResponseStatus.NO_CONNECTION;

        if(responseStatus == EResponseStatus.NO_CONNECTION) {
            if(this.data.getIsBlocked())
                responseStatus = EResponseStatus.SERIAL_IS_BLOCKED;
            else if(this.data.getIsReleaseOutOfRange())
                responseStatus = EResponseStatus.RELEASE_IS_OUT_OF_RANGE;
            else if(this.data.getIsMachineNumberIncompatible())
                responseStatus = EResponseStatus.INCOMPATIBLE_MACHINE_NUMBER;
            else if(this.data.getIsAlreadyActivated())
                responseStatus = EResponseStatus.SERIAL_ALREADY_ACTIVATED;
            else if(this.data.getIsSoftwareIncompatible())
                responseStatus = EResponseStatus.INCOMPATIBLE_SOFTWARE;
            else if(this.data.getIsSubscriptionExpired())
                responseStatus = EResponseStatus.SUBSCRIPTION_EXPIRED;
            else if(this.data.getIsLastActivated())
                responseStatus = EResponseStatus.SERIAL_IS_INACTIVE;
        }

        return responseStatus;
    }

    /**
     * Builds a new controller per request: POST, UTF-8, connection close, gzip/deflate accepted,
     * 15000 ms connect and response timeouts, and 16384-byte buffers. checkActivation and
     * requestUpdate overwrite both timeouts afterwards.
     */
    public static HTTPRequestController<HTTPApplicationURLEncodedEntity> createRequestController() {
        return new HTTPRequestController<>(HTTPApplicationURLEncodedEntity.class)
                .setRequestMethod(EHTTPRequestMethod.POST)
                .setCharset(EHTTPCharset.UTF8)
                .setConnection(EHTTPConnection.CLOSE)
                .setAcceptEncodings(new EHTTPEncoding[]{EHTTPEncoding.GZIP, EHTTPEncoding.DEFLATE})
                .setConnectionTimeout(15000)
                .setResponseTimeout(15000)
                .setReadBufferSize(16384)
                .setWriteBufferSize(16384);
    }

    /**
     * Returns false when not initialized, when nothing is stored, or when decoding fails. After a
     * failed decode the model is reset to an empty one, so the constructor continues with defaults
     * instead of a null model.
     */
    public final boolean loadData() {
        if(!this.initialized)
            return false;

        String data = preferences.getString("Data");

        if(StringUtils.isNullOrEmpty(data))
            return false;

        this.data = JSONUtils.decode(data, SoftwareModel.class);

        if(this.data == null) {
            this.data = new SoftwareModel();
            return false;
        }

        return true;
    }

    public final boolean applyActivationResponse(HTTPResponseModel response) {
        if(response == null)
            return false;

        // Does not save anything; each caller persists after a true result. A false result is only
        // returned before any model field is touched.
        String responseString = response.getStreamAsString(true);

        if(StringUtils.isNullOrEmpty(responseString))
            return false;

        // Result is expected to be a flat string with at least five "::-::" separated parts. Parts
        // 0 and 1 are used as first and last name, part 3 as the lifetime flag, and part 4 is
        // handled as the comment below states.
        RAResponseModel<String> raResponse = JSONUtils.decode(responseString, new TypeToken<RAResponseModel<String>>(){});

        if(raResponse == null || StringUtils.isNullOrEmpty(raResponse.Result))
            return false;

        // Il risultato contiene i campi separati da "::-::"; il quinto campo è il seriale in formato JSON
        String[] results = raResponse.Result.split("::-::");

        if(results == null || results.length < 5)
            return false;

        // The server accepted the serial, so every error flag left by an earlier saveData(status)
        // is cleared. Lifetime is assumed until the detailed payload says otherwise.
        this.data.setIsActivated(true)
                .setIsLastActivated(false)
                .setIsAlreadyActivated(false)
                .setIsBlocked(false)
                .setIsReleaseOutOfRange(false)
                .setIsSoftwareIncompatible(false)
                .setIsMachineNumberIncompatible(false)
                .setIsLifetimeLicense(true);

        CustomerModel customer = this.data.getCustomer();

        // When part 4 does not decode, the fallback takes the lifetime flag from part 3, resets
        // both subscription dates to the TimeStamp origin and clears the release range.
        CSSerialRARResultModel result = JSONUtils.decode(results[4], CSSerialRARResultModel.class);

        if(result != null) {
            this.data.setIsLifetimeLicense(result.IsLifetimeLicense);
            this.data.setSubscriptionStartDate(new TimeStamp(result.SubscriptionStartDate));
            this.data.setSubscriptionEndDate(new TimeStamp(result.SubscriptionEndDate));
            this.data.setStartRelease(result.ProductStartRelease);
            this.data.setEndRelease(result.ProductEndRelease);
        } else {
            this.data.setIsLifetimeLicense(BooleanUtils.parseToNotNullable(results[3]));
            this.data.setSubscriptionStartDate(TimeStamp.getOrigin());
            this.data.setSubscriptionEndDate(TimeStamp.getOrigin());
            this.data.setStartRelease(null);
            this.data.setEndRelease(null);
        }

        // Type codes: 2 becomes LIFETIME, 4 SUBSCRIPTION and 8 BETA. Any other value, including
        // the 0 used when decoding failed, derives the type from the lifetime flag. Example: part
        // 3 parses to false, so the type is SUBSCRIPTION.
        final int serialType = result != null ? result.Type : 0;

        if(serialType == 2)
            this.data.setType(SoftwareModel.EType.LIFETIME);
        else if(serialType == 4)
            this.data.setType(SoftwareModel.EType.SUBSCRIPTION);
        else if(serialType == 8)
            this.data.setType(SoftwareModel.EType.BETA);
        else
            this.data.setType(this.data.getIsLifetimeLicense() ? SoftwareModel.EType.LIFETIME : SoftwareModel.EType.SUBSCRIPTION);

        // Se ho l'object CustomerRARResultModel, aggiorno tutti i dati del cliente
        if(result != null && result.Customer != null) {
            // Customer Type 2 marks a physical person; any other value, or a null parsed to a
            // non-nullable integer, does not.
            customer.setFirstname(result.Customer.Firstname)
                    .setLastname(result.Customer.Lastname)
                    .setBusinessName(result.Customer.BusinessName)
                    .setIsPhysicalPerson(IntegerUtils.parseToNotNullable(result.Customer.Type) == 2)
                    .setVATNumber(result.Customer.VATNumber)
                    .setTaxCode(result.Customer.TaxCode)
                    .setEmail1(result.Customer.Email1)
                    .setEmail2(result.Customer.Email2)
                    .setPEC(result.Customer.PEC)
                    .setMobilephone1(result.Customer.Mobilephone1)
                    .setMobilephone2(result.Customer.Mobilephone2);

            return true;
        }

        // Fallback when no detailed customer object arrived. The physical-person flag is read back
        // from the last name that was just set, so a non-empty part 1 means a physical person.
        customer.setFirstname(results[0])
                .setFirstname(results[0])
                .setLastname(results[1])
                .setIsPhysicalPerson(!StringUtils.isNullOrEmpty(customer.getLastname()));

        return true;
    }

    /**
     * Returns the handler even when initialization failed; callers should check getIsInitialized
     * before use.
     */
    public static gsSoftwareHandler createInstance(Context applicationContext, Integer productID, String productName, String productCurrentRelease) {
        return new gsSoftwareHandler(applicationContext, productID, productName, productCurrentRelease);
    }

    @Nullable
    public static gsSoftwareHandler getInstance(String productName, String productCurrentRelease) {
        String key = buildKey(productName, productCurrentRelease);

        if(StringUtils.isNullOrEmpty(key))
            return null;

        if(instances.containsKey(key))
            return instances.get(key);

        return null;
    }

    @Nullable
    public SoftwareModel getData() {
        // Hides the default empty model until the constructor has completed initialization.
        return this.initialized ? this.data : null;
    }

    public boolean getIsInitialized() {
        return this.initialized;
    }

    /**
     * Turns a server verdict into persisted flags that refineStatus can read later. Statuses with
     * no branch here, such as NO_CONNECTION or NOT_FOUND, only cause the current model to be saved
     * as it is.
     */
    public boolean saveData(EResponseStatus responseStatus) {
        if(!this.initialized)
            return false;

        // OKAY clears every error flag, so it can be followed by one of the branches below only in
        // theory. In practice the status is a single value, so at most one branch applies.
        if(responseStatus == EResponseStatus.OKAY) {
            this.data.setIsActivated(true)
                    .setIsLastActivated(false)
                    .setIsAlreadyActivated(false)
                    .setIsBlocked(false)
                    .setIsReleaseOutOfRange(false)
                    .setIsSoftwareIncompatible(false)
                    .setIsMachineNumberIncompatible(false);
        }

        if(responseStatus == EResponseStatus.SERIAL_IS_BLOCKED)
            this.data.setIsBlocked(true);
        else if(responseStatus == EResponseStatus.SERIAL_ALREADY_ACTIVATED)
            this.data.setIsActivated(false)
                    .setIsAlreadyActivated(true);
        else if(responseStatus == EResponseStatus.INCOMPATIBLE_MACHINE_NUMBER)
            this.data.setIsActivated(false)
                    .setIsMachineNumberIncompatible(true);
        else if(responseStatus == EResponseStatus.SUBSCRIPTION_EXPIRED)
            this.data.setIsLifetimeLicense(false)
                    .setSubscriptionStartDate(TimeStamp.getOrigin())
                    .setSubscriptionEndDate(TimeStamp.getOrigin());
        else if(responseStatus == EResponseStatus.INCOMPATIBLE_SOFTWARE)
            this.data.setIsActivated(false)
                    .setIsSoftwareIncompatible(true);
        else if(responseStatus == EResponseStatus.RELEASE_IS_OUT_OF_RANGE)
            this.data.setIsActivated(false)
                    .setIsReleaseOutOfRange(true);
        else if(responseStatus == EResponseStatus.SERIAL_IS_INACTIVE) {
            // isLastActivated must be copied before isActivated is cleared. deleteData then
            // carries it into the rebuilt model. Example: an active license becomes lastActivated
            // = true, so getErrorMessage(SERIAL_IS_INACTIVE) later returns the deactivation text.
            this.data.setIsLastActivated(this.data.getIsActivated())
                    .setIsActivated(false);

            // Pulisco la memoria di archiviazione
            this.deleteData();
        }

        return this.saveData();
    }

    /**
     * Serializes the whole model and stores it under "Data". It returns false when not
     * initialized, when encoding yields an empty string, or when the store refuses the write.
     */
    public boolean saveData() {
        if(!this.initialized)
            return false;

        String data = JSONUtils.encode(this.data);

        // Se la serializzazione in json fallisce, allora non posso proseguire con il salvataggio
        if(StringUtils.isNullOrEmpty(data))
            return false;

        return this.preferences.putString("Data", data);
    }

    /**
     * Clears the entire preferences file, then rebuilds a model that keeps the product identity,
     * start-up counter, machine number and isLastActivated. The serial and customer move into
     * their "last" counterparts. Returns false only when not initialized or when clearing fails;
     * the result of the final save is ignored.
     */
    public boolean deleteData() {
        if(!this.initialized)
            return false;

        if(!this.preferences.clear())
            return false;

        // Memorizzo alcuni dati
        final boolean isLastActivated = this.data.getIsLastActivated();
        final String name = this.data.getName();
        final String startRelease = this.data.getStartRelease();
        final String endRelease = this.data.getEndRelease();
        final String currentRelease = this.data.getCurrentRelease();
        final String serial = this.data.getSerial();
        final String machineNumber = this.data.getMachineNumber();

        CustomerModel customer = this.data.getCustomer();
        final String firstname = customer.getFirstname();
        final String lastname = customer.getLastname();
        final String businessName = customer.getBusinessName();
        final String taxCode = customer.getTaxCode();
        final String mail1 = customer.getEmail1();
        final String mail2 = customer.getEmail2();
        final String vatNumber = customer.getVATNumber();
        final String pec = customer.getPEC();
        final String mobilePhone1 = customer.getMobilephone1();
        final String mobilePhone2 = customer.getMobilephone2();
        final String telephone = customer.getTelephone();

        final int numberOfStartUp = this.data.getNumberOfStartUp();
        final int productID = this.data.getProductID();

        // Everything not copied back returns to the fresh model's defaults, including the serial.
        // The next checkActivation therefore stops before any network call.
        this.data = new SoftwareModel();
        this.data.setName(name)
                .setCurrentRelease(currentRelease)
                .setStartRelease(startRelease)
                .setEndRelease(endRelease);


        // The lastSerial of the old model is not copied, so with no current serial it stays at the
        // fresh model's default.
        if(!StringUtils.isNullOrEmpty(serial))
            this.data.setLastSerial(serial);

        this.data.setNumberOfStartUp(numberOfStartUp)
                .setProductID(productID)
                .setIsLastActivated(isLastActivated)
                .setMachineNumber(machineNumber);

        // The active customer's contact data is preserved as lastCustomer, while the fresh model's
        // current customer stays at its defaults.
        this.data.getLastCustomer().setFirstname(firstname)
                .setLastname(lastname)
                .setBusinessName(businessName)
                .setMobilephone1(mobilePhone1)
                .setMobilephone2(mobilePhone2)
                .setEmail1(mail1)
                .setEmail2(mail2)
                .setPEC(pec)
                .setTaxCode(taxCode)
                .setVATNumber(vatNumber)
                .setTelephone(telephone);

        this.saveData();

        return true;
    }

    /**
     * Permette d'impostare un messaggio di errore personalizzato per una particolare tipologia di {@link EResponseStatus}
     *
     * @param status Tipologia di errore di cui impostare il messaggio
     * @param message Messaggio di errore da impostare
     * @return {@code true} se il messaggio di errore &egrave; stato impostato correttamente, {@code false} in caso contrario
     */
    public boolean setCustomErrorMessage(EResponseStatus status, String message) {
        // A later call with the same status overwrites the earlier message. Before initialization
        // the map does not exist, which is why the flag is tested first.
        if(!this.initialized || status == null || StringUtils.isNullOrEmptyOrWhiteSpace(message))
            return false;

        this.customErrorMessages.put(status, message);

        return true;
    }

    /**
     * Permette d'ottenere un messaggio di errore da mostrare all'utente in caso di operazione non riuscita
     *
     * @param status Tipo di errore per cui ottenere il messaggio
     * @return Messaggio di errore impostato oppure un messaggio generale se non presente un messaggio specifico per lo stato {@code status}.<br>
     * Se lo stato {@code status} è {@link EResponseStatus#OKAY}, allora non viene restituito nessun messaggio.<br>
     * Se lo stato {@code status} è {@link EResponseStatus#SERIAL_IS_INACTIVE}, allora viene restituito un messaggio solo se la licenza è stata precedentemente attivata, ottenendo un messaggio simile a "La tua licenza è stata disattivata",
     * in caso contrario non viene restituito nessun messaggio
     */
    @Nullable
    public String getErrorMessage(EResponseStatus status) {
        // Custom messages win over every built-in text, including OKAY, which otherwise yields
        // null. The initialized test keeps the lookup away from a null map.
        String customMessage = this.initialized ? this.customErrorMessages.get(status) : null;

        if(!StringUtils.isNullOrEmptyOrWhiteSpace(customMessage))
            return customMessage;

        if(status == EResponseStatus.OKAY)
            return null;

        if(status == EResponseStatus.NO_CONNECTION)
            return "Nessuna connessione ad Internet oppure i server Acme non sono momentaneamente disponibili. Controlla la connessione internet e riprova in un secondo momento";

        if(status == EResponseStatus.SERIAL_IS_BLOCKED)
            return "La tua licenza è stata bloccata";

        if(status == EResponseStatus.SERIAL_ALREADY_ACTIVATED)
            return "La tua licenza risulta in uso su un altro dispositivo";

        if(status == EResponseStatus.NOT_FOUND)
            return "La licenza che hai inserito non è valida";

        if(status == EResponseStatus.RELEASE_IS_OUT_OF_RANGE)
            return "La tua licenza non è compatibile con questa versione del Software";

        // Uses the same wording as SERIAL_ALREADY_ACTIVATED, so the user sees no difference
        // between the two causes.
        if(status == EResponseStatus.INCOMPATIBLE_MACHINE_NUMBER)
            return "La tua licenza risulta in uso su un altro dispositivo";

        if(status == EResponseStatus.SUBSCRIPTION_EXPIRED)
            return "La tua licenza è scaduta, per continuare ad utilizzare il Software devi effettuare il rinnovo contattando i nostri uffici allo 0000/0000000";

        if(status == EResponseStatus.UPDATE_IS_NOT_NECESSARY)
            return "L'aggiornamento non è necessario";

        // Depends on the flag written by saveData(SERIAL_IS_INACTIVE): only a license that was
        // active when deactivated gets a message.
        if(status == EResponseStatus.SERIAL_IS_INACTIVE && this.data.getIsLastActivated())
            return "La tua licenza è stata disattivata";

        if(status == EResponseStatus.SERIAL_IS_INACTIVE)
            return null;

        // Reached by BAD_REQUEST, UNAUTHORIZED, FORBIDDEN, INTERNAL_SERVER_ERROR,
        // INCOMPATIBLE_SOFTWARE and INITIALIZATION_REQUIRED, none of which has a built-in text.
        return "Errore imprevisto. Riprova in un secondo momento";
    }

    /**
     * A null response or a code of null or 0 means no reply. The 41x codes carry the license
     * verdicts, and 401, 403 and 404 keep their HTTP meaning. Any other code, for example 500 or
     * 302, becomes INTERNAL_SERVER_ERROR.
     */
    public EResponseStatus parseResponseStatusFrom(HTTPResponseModel response) {
        if (response == null || response.getCode() == null || response.getCode() == 0)
            return EResponseStatus.NO_CONNECTION;
        else if (response.getCode() == 415)
            return EResponseStatus.RELEASE_IS_OUT_OF_RANGE;
        else if (response.getCode() == 417)
            return EResponseStatus.INCOMPATIBLE_SOFTWARE;
        else if (response.getCode() == 413)
            return EResponseStatus.SUBSCRIPTION_EXPIRED;
        else if (response.getCode() == 416)
            return EResponseStatus.INCOMPATIBLE_MACHINE_NUMBER;
        else if (response.getCode() == 412)
            return EResponseStatus.SERIAL_IS_BLOCKED;
        else if (response.getCode() == 200)
            return EResponseStatus.OKAY;
        else if (response.getCode() == 410)
            return EResponseStatus.SERIAL_ALREADY_ACTIVATED;
        else if (response.getCode() == 401)
            return EResponseStatus.UNAUTHORIZED;
        else if (response.getCode() == 403)
            return EResponseStatus.FORBIDDEN;
        else if (response.getCode() == 404)
            return EResponseStatus.NOT_FOUND;
        else if (response.getCode() == 411)
            return EResponseStatus.SERIAL_IS_INACTIVE;
        else if (response.getCode() == 414)
            return EResponseStatus.UPDATE_IS_NOT_NECESSARY;

        return EResponseStatus.INTERNAL_SERVER_ERROR;
    }

    public EResponseStatus requestActivation(String serialCode) {
        // Keeps the server-side release check enabled.
        return this.requestActivation(serialCode, false);
    }

    /**
     * Unlike checkActivation, this method does not apply refineStatus, so an offline attempt
     * returns plain NO_CONNECTION. It returns BAD_REQUEST without any network call when the serial
     * or the model's fake release is empty.
     */
    public EResponseStatus requestActivation(String serialCode, Boolean skipProductReleaseCheck) {
        if(!this.initialized)
            return EResponseStatus.INITIALIZATION_REQUIRED;

        if(StringUtils.isNullOrEmpty(serialCode) || StringUtils.isNullOrEmpty(this.data.getFakeRelease()))
            return EResponseStatus.BAD_REQUEST;

        serialCode = serialCode.trim();

        /** EFFETTUO LA RICHIESTA CANCALLACTION **/
        HTTPRequestController<HTTPApplicationURLEncodedEntity> requestController = createRequestController();
        requestController.setURL(DRESTAPI.Endpoint.CustomerSoftwareSerial.CAN_ACTIVATE);

        CSSCanActivateRAActionModel action = new CSSCanActivateRAActionModel();
        action.ProductID = this.data.getProductID();
        action.ProductName = this.data.getName();
        action.ProductRelease = this.data.getFakeRelease();
        action.Serial = serialCode;
        action.SkipProductReleaseCheck = skipProductReleaseCheck;

        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("CustomerSoftwareSerialCanCallActionUsingEntityFilteringModel").setValue(JSONUtils.encode(action)));
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("accessToken").setValue(accessToken));

        HTTPResponseModel response = requestController.execute();
        EResponseStatus status = this.parseResponseStatusFrom(response);

        // The response can be null only in the NO_CONNECTION case. Whatever the cause, the status
        // is persisted so the flags reflect the server's refusal.
        if(status != EResponseStatus.OKAY) {
            if (response != null)
                response.disconnect();

            this.saveData(status);

            return status;
        }

        // OKAY guarantees a non-null response here. The body is read fully before disconnecting,
        // because the stream is unavailable afterwards.
        String responseString = response.getStreamAsString(true);
        RAResponseModel<RequestTokenRARResultModel> raResponse = JSONUtils.decode(responseString, new TypeToken<RAResponseModel<RequestTokenRARResultModel>>(){});

        response.disconnect();

        // A missing token stops the flow before the second call, and nothing is persisted because
        // the first call itself succeeded.
        if(raResponse == null || raResponse.Result == null || StringUtils.isNullOrEmpty(raResponse.Result.Key) || StringUtils.isNullOrEmpty(raResponse.Result.Value))
            return EResponseStatus.INTERNAL_SERVER_ERROR;

        /** EFFETTUO LA RICHIESTA REQUESTACTIVATION **/
        requestController = createRequestController();
        requestController.setURL(DRESTAPI.Endpoint.CustomerSoftwareSerial.REQUEST_ACTIVATION);

        CSSRequestActivationRAActionModel requestActivationAction = new CSSRequestActivationRAActionModel();
        requestActivationAction.RequestToken = new RequestTokenRAActionModel();
        requestActivationAction.RequestToken.Key = raResponse.Result.Key;
        requestActivationAction.RequestToken.Value = raResponse.Result.Value;
        requestActivationAction.Serial = serialCode;
        requestActivationAction.CustomerMachineNumber = this.data.getMachineNumber();

        // The second call proves the first one succeeded by returning its token, and it binds the
        // activation to this device's machine number.
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("CustomerSoftwareSerialRequestActivationUsingEntityFilteringModel").setValue(JSONUtils.encode(requestActivationAction)));
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("accessToken").setValue(accessToken));

        response = requestController.execute();
        status = this.parseResponseStatusFrom(response);

        if(status != EResponseStatus.OKAY) {
            if (response != null)
                response.disconnect();

            this.saveData(status);

            return status;
        }

        // On false, the model is unchanged, because applyActivationResponse fails only before it
        // writes anything.
        if(!this.applyActivationResponse(response)) {
            response.disconnect();
            return EResponseStatus.INTERNAL_SERVER_ERROR;
        }

        // The serial is stored both as current and as last, so deleteData and later sessions keep
        // a record of it.
        this.data.setSerial(serialCode);
        this.data.setLastSerial(serialCode);

        response.disconnect();

        this.saveData();

        return status;
    }

    public EResponseStatus checkActivation(Integer connectionTimeout) {
        // A null release-check flag is sent as is; its meaning is left to the server.
        return this.checkActivation(connectionTimeout, null);
    }

    public EResponseStatus checkActivation(Boolean skipProductReleaseCheck) {
        // A null timeout is passed straight to the controller setters, replacing the 15000 ms
        // default.
        return this.checkActivation(null, skipProductReleaseCheck);
    }

    /**
     * Without a stored serial or fake release, no request is made. The result is
     * SERIAL_IS_INACTIVE when the last deactivation came from the server after an activation, and
     * BAD_REQUEST otherwise.
     */
    public EResponseStatus checkActivation(Integer connectionTimeout, Boolean skipProductReleaseCheck) {
        if(!this.initialized)
            return EResponseStatus.INITIALIZATION_REQUIRED;

        if(StringUtils.isNullOrEmpty(this.data.getSerial()) || StringUtils.isNullOrEmpty(this.data.getFakeRelease())) {
            return this.data.getIsLastActivated() ? EResponseStatus.SERIAL_IS_INACTIVE : EResponseStatus.BAD_REQUEST;
        }

        HTTPRequestController<HTTPApplicationURLEncodedEntity> requestController = createRequestController();

        requestController.setURL(DRESTAPI.Endpoint.CustomerSoftwareSerial.CHECK_INTEGRITY);
        // Both timeouts take the same argument, which may be null when called through the boolean
        // overload.
        requestController.setConnectionTimeout(connectionTimeout);
        requestController.setResponseTimeout(connectionTimeout);

        CSSCheckActivationRAActionModel action = new CSSCheckActivationRAActionModel();
        action.ProductID = this.data.getProductID();
        action.Serial = this.data.getSerial();
        action.ProductRelease = this.data.getFakeRelease();
        action.CustomerMachineNumber = this.data.getMachineNumber();
        action.SkipProductReleaseCheck = skipProductReleaseCheck;

        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("CustomerSoftwareSerialCheckIntegrityUsingEntityFilteringModel").setValue(JSONUtils.encode(action)));
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("accessToken").setValue(accessToken));

        HTTPResponseModel response = requestController.execute();
        // When offline, refineStatus replays the cached verdict. Example: a stored isBlocked flag
        // turns NO_CONNECTION into SERIAL_IS_BLOCKED, which is then saved again unchanged.
        EResponseStatus status = this.refineStatus(this.parseResponseStatusFrom(response));

        // SERIAL_ALREADY_ACTIVATED is let through so that a 410 reply carrying serial data can
        // still refresh the model.
        if (status != EResponseStatus.OKAY && status != EResponseStatus.SERIAL_ALREADY_ACTIVATED) {
            if (response != null)
                response.disconnect();

            this.saveData(status);

            return status;
        }

        if(!this.applyActivationResponse(response)) {
            // Senza connessione lo stato può essere SERIAL_ALREADY_ACTIVATED con risposta assente
            if (response != null)
                response.disconnect();
            return EResponseStatus.INTERNAL_SERVER_ERROR;
        }

        // Reaching this point means applyActivationResponse returned true, which required a
        // non-null response.
        response.disconnect();

        this.saveData();

        // OKAY is reported even after a 410, because the parsed payload has already cleared the
        // already-activated flag.
        return EResponseStatus.OKAY;
    }

    /**
     * Disattiva la licenza dall'insieme delle licenze attive del cliente
     *
     * @return Stato dell'operazione
     */
    public EResponseStatus deactivate() {
        // A failed deactivation leaves the local state untouched: unlike the other operations, no
        // saveData(status) is called.
        if(!this.initialized)
            return EResponseStatus.INITIALIZATION_REQUIRED;

        if(StringUtils.isNullOrEmpty(this.data.getSerial()))
            return EResponseStatus.BAD_REQUEST;

        HTTPRequestController<HTTPApplicationURLEncodedEntity> requestController = createRequestController();
        requestController.setURL(DRESTAPI.Endpoint.CustomerSoftwareSerial.DEACTIVATE);

        CSSDeactivateRAActionModel action = new CSSDeactivateRAActionModel();
        action.ProductID = this.data.getProductID();
        action.Serial = this.data.getSerial();

        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("CustomerSoftwareSerialDeactivateUsingEntityFilteringModel").setValue(JSONUtils.encode(action)));
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("accessToken").setValue(accessToken));

        HTTPResponseModel response = requestController.execute();
        EResponseStatus status = this.parseResponseStatusFrom(response);

        if(status != EResponseStatus.OKAY) {
            if (response != null)
                response.disconnect();

            return status;
        }

        response.disconnect();

        // deleteData keeps isLastActivated as it was, and after a successful activation that is
        // false, so getErrorMessage(SERIAL_IS_INACTIVE) then returns null.
        return !this.deleteData() ? EResponseStatus.INTERNAL_SERVER_ERROR : EResponseStatus.OKAY;
    }

    /**
     * Permette d'ottenere le informazioni sull'aggiornamento di cui &egrave; consentito il download
     *
     * @return Informazioni sull'aggiornamento. Se il numero seriale non &egrave; valido o non &egrave; possibile scaricare l'aggiornamento, viene restituito <code>null</code>
     */
    @Nullable
    public UpdateModel requestUpdate() {
        // 15000 ms matches the default in createRequestController.
        return this.requestUpdate(15000);
    }

    /**
     * Permette d'ottenere le informazioni sull'aggiornamento di cui &egrave; consentito il download
     *
     * @param connectionTimeout Timeout di connessione e di risposta in millisecondi
     * @return Informazioni sull'aggiornamento. Se il numero seriale non &egrave; valido o non &egrave; possibile scaricare l'aggiornamento, viene restituito <code>null</code>
     */
    @Nullable
    public UpdateModel requestUpdate(Integer connectionTimeout) {
        // Returns null for every failure, so callers cannot tell no connection apart from "update
        // not necessary". The status is only persisted through saveData(status).
        if(!this.initialized)
            return null;

        // Uses the real current release, whereas the activation calls send the model's fake
        // release.
        if(StringUtils.isNullOrEmpty(this.data.getSerial()) || StringUtils.isNullOrEmpty(this.data.getCurrentRelease()))
            return null;

        /** EFFETTUO LA RICHIESTA CANCALLACTIONUPDATE **/
        HTTPRequestController<HTTPApplicationURLEncodedEntity> requestController = createRequestController();
        requestController.setURL(DRESTAPI.Endpoint.CustomerSoftwareSerial.CAN_UPDATE);
        requestController.setConnectionTimeout(connectionTimeout);
        requestController.setResponseTimeout(connectionTimeout);

        CSSCanUpdateRAActionModel action = new CSSCanUpdateRAActionModel();
        action.ProductID = this.data.getProductID();
        action.ProductName = this.data.getName();
        action.ProductRelease = this.data.getCurrentRelease();
        action.ProductMarket = 2;
        action.Serial = this.data.getSerial();
        action.CustomerMachineNumber = this.data.getMachineNumber();

        // The first step reuses the same form key as the activation's first step; only the URL and
        // payload fields differ.
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("CustomerSoftwareSerialCanCallActionUsingEntityFilteringModel").setValue(JSONUtils.encode(action)));
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("accessToken").setValue(accessToken));

        HTTPResponseModel response = requestController.execute();
        EResponseStatus status = this.parseResponseStatusFrom(response);

        if(status != EResponseStatus.OKAY) {
            if (response != null)
                response.disconnect();

            this.saveData(status);

            return null;
        }

        String responseString = response.getStreamAsString(true);
        RAResponseModel<RequestTokenRARResultModel> raResponse = JSONUtils.decode(responseString, new TypeToken<RAResponseModel<RequestTokenRARResultModel>>(){});

        response.disconnect();

        // A missing token ends the flow before the second request, and nothing is saved.
        if(raResponse == null || raResponse.Result == null || StringUtils.isNullOrEmpty(raResponse.Result.Key) || StringUtils.isNullOrEmpty(raResponse.Result.Value))
            return null;

        /** EFFETTUO LA RICHIESTA REQUESTUPDATE **/
        requestController = createRequestController();
        requestController.setURL(DRESTAPI.Endpoint.CustomerSoftwareSerial.REQUEST_UPDATE);
        requestController.setConnectionTimeout(connectionTimeout);
        requestController.setResponseTimeout(connectionTimeout);

        CSSRequestUpdateRAActionModel requestUpdateAction = new CSSRequestUpdateRAActionModel();
        requestUpdateAction.RequestToken = new RequestTokenRAActionModel();
        requestUpdateAction.RequestToken.Key = raResponse.Result.Key;
        requestUpdateAction.RequestToken.Value = raResponse.Result.Value;
        requestUpdateAction.ProductMarket = 2;
        requestUpdateAction.ProductRelease = this.data.getCurrentRelease();
        requestUpdateAction.Serial = this.data.getSerial();

        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("CustomerSoftwareSerialRequestUpdateUsingEntityFilteringModel").setValue(JSONUtils.encode(requestUpdateAction)));
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("accessToken").setValue(accessToken));

        response = requestController.execute();
        status = this.parseResponseStatusFrom(response);

        if(status != EResponseStatus.OKAY) {
            if (response != null)
                response.disconnect();

            // Codes such as 414 become UPDATE_IS_NOT_NECESSARY. That status has no branch in
            // saveData(status), so the model is saved without flag changes.
            this.saveData(status);

            return null;
        }

        responseString = response.getStreamAsString(true);
        RAResponseModel<UpdateRARResultModel> updateRaResponse = JSONUtils.decode(responseString, new TypeToken<RAResponseModel<UpdateRARResultModel>>(){});

        response.disconnect();

        if(updateRaResponse == null || updateRaResponse.Result == null)
            return null;

        // Only the release and size from the result are passed on to the caller.
        return new UpdateModel(updateRaResponse.Result.Release, updateRaResponse.Result.Size);
    }
}
