/*
 * Bootstraps the signal-mapping module and holds its process-wide state: contexts loaded from
 * shared preferences and refreshed from the remote environment, the SQLite connection with its
 * signal tables, and the websocket clients that turn server messages into application events.
 * initializeAndGetLauncherClass must succeed before the event handler, the message-ID map and the
 * client list exist, and the methods that use them guard on the initialized flag.
 * openWSCController routes each received message by payload type and action to a named custom
 * event. Inject.BookModel and Inject.AAppCompatActivity are the hooks a book and its activity
 * lifecycle call to sync plants, reopen the database and start or stop the socket.
 */
package it.quatalia.sima;

import android.util.Log;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines.DHTTP;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Enums.Packets.Messages.EWSPMAction;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Listeners.IWSCListener;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Models.Packets.Messages.WSPMessageModel;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Utils.Packets.Messages.WSPMActionUtils;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.WebSocketClientController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Actions.Databases.Signals.Categories.SCategoryAddDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalAddDBAction;
import it.quatalia.sima.Activities.AppCompats.SignInAppCompatActivity;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantsDBController;
import it.quatalia.sima.Defines.Projects.Plants.Events.DPPEvent;
import it.quatalia.sima.Controllers.Databases.Signals.Categories.SCategoriesDBController;
import it.quatalia.sima.Controllers.Databases.Signals.Categories.SCategoryDBController;
import it.quatalia.sima.Controllers.Databases.Signals.SignalDBController;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Helpers.Databases.Books.Layers.Projects.Plants.BLPPlantDBHelper;
import it.quatalia.sima.Helpers.SharedPreferences.Contexts.ContextsSPHelper;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Models.Books.Metas.BSiMaMetasModel;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.sima.Modules.RemoteModule.Actions.Staffs.SInitializeEnvironmentRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Staffs.StaffRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.ProjectRemoteHelper;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Staffs.StaffRemoteHelper;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Geometries.Polygons.GMultiPolygonRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Geometries.Polygons.GPolygonRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Geometries.Polygons.GeometriesRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.PPlantRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Signals.Categories.SCategoryRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Signals.SignalRemoteModel;
import it.quatalia.sima.Services.Books.BRemoteSynchronizationService;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Handlers.SQLiteDBHandler;
import it.quatalia.tpad.Interfaces.Controllers.DataBases.IDBController;
import it.quatalia.tpad.Modules.BaseModule;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.LauncherAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetasModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class Module extends BaseModule {

    /**
     * Monitor that putContexts holds while writing contexts to shared preferences; getContextsLock
     * exposes it so other writers can serialise with it.
     */
    public static final Object contextsLock = new Object();
    /**
     * Project ID to the last websocket message ID reported in this session. openWSCController
     * compares it with the book's stored value so a reconnect resumes from the later one. It is
     * created as a synchronized map on first initialization and is null before that.
     */
    public static Map<Integer, Integer> lastMessageIDsByProject;
    /**
     * Open websocket clients. openWSCController clears it before adding, so it holds at most the
     * one client that method opened last. It is null until first initialization.
     */
    public static List<WebSocketClientController> webSocketClients;
    /**
     * Shared connection to the module database file. The typed controllers from
     * getSQLDBController(Class) and the import step all run on it.
     */
    @Nullable public static SQLiteDBController databaseController;

    /**
     * Loaded by loadContexts and replaced by the remote result when the refresh returns OK. Nearly
     * every method dereferences it without a null check, so it must be loaded before they run.
     */
    @Nullable public static ContextsRemoteModel contexts;
    // contexts
    public static EventsTHandler<ContextsRemoteModel> contextsEventsHandler;
    /**
     * Returns false without dispatching until initialization has created contextsEventsHandler;
     * otherwise passes the current contexts to every registered listener.
     */
    public static boolean dispatchOnContextsChangedEvents() {
        if(!initialized){
            return false;
        }

        contextsEventsHandler.dispatchEvents(contexts);
        return true;
    }
    /**
     * Returns null before initialization, because the handler does not exist yet. Otherwise
     * returns the ID the handler assigns to the listener.
     */
    @Nullable
    public static Integer addEditOnContextsChangedEvent(AEventTModel<ContextsRemoteModel> Event) {
        if(!initialized){
            return null;
        }

        return contextsEventsHandler.addEditEvent(Event);
    }

    public static class Files {
        /**
         * Set by initializeDatabaseFile; openSQLDBConnection opens it, so that method must run
         * first.
         */
        public static File DATABASE;

    }

    public static Integer sharedInteger;

    /**
     * Set to true only after the first full initialization pass, and set back to false only when
     * the base initialization fails.
     */
    public static boolean initialized = false;

    public static ContextsRemoteModel getContexts(){
        return contexts;
    }

    /**
     * Returns the same field as getContexts.
     */
    public static ContextsRemoteModel getCurrentContexts() {
        return contexts;
    }

    public static Object getContextsLock() { return contextsLock; }
    /**
     * The shared-preferences controller that loadContexts and putContexts store contexts through.
     */
    public static SharedPreferencesController getContextsSPController() {
        return Module._cASPController;
    }

    public static Map getLastMessageIDsByProject() {
        return lastMessageIDsByProject;
    }

    /**
     * Returns the activity to launch, or null if any setup step fails. Every call reruns the
     * database, contexts and import steps. The collections and event handler are created only on
     * the first successful pass, so later calls keep their contents.
     */
    public static Class initializeAndGetLauncherClass() {
        // The base initialization runs only when the module has changed or was never initialized.
        // If it or the root module's launcher lookup fails, the module is marked uninitialized.
        if ((Module._bAIsModuleChanged || !initialized) && (!Module.initialize() || it.quatalia.tpad.Modules.Root.Module.initializeAndGetLauncherClass() == null)) {
            initialized = false;

            return null;
        }
        // The steps run in order and stop at the first failure: the file path is needed to open
        // the connection, and the connection is needed to create tables. An existing open
        // connection is reused instead of opened again.
        if (
                !Module.initializeDatabaseFile()
                        || !Module.loadContexts()
                        || (!Module.isSQLDBConnectionWhole() && !Module.openSQLDBConnection())
                        || !Module.createSQLDBTables()
        ) {
            return null;
        }
        // Runs on every successful pass, after the tables exist, so contexts freshly loaded from
        // the remote are written into the local tables.
        Module.importSignalsAndCategories();

        if (!initialized) {
            lastMessageIDsByProject = Collections.synchronizedMap(new HashMap<Integer, Integer>());
            webSocketClients = Collections.synchronizedList(new ArrayList<WebSocketClientController>());
            contextsEventsHandler = new EventsTHandler<>();

            initialized = true;
        }

        // A staff context that is present and complete sends the user to the launcher; anything
        // else goes to sign-in.
        return contexts.isStaffContextWhole() && contexts.StaffContext.isWhole() ? LauncherAppCompatActivity.class : SignInAppCompatActivity.class;
    }
    /**
     * Returns false only when shared preferences cannot be written. A missing token, an empty
     * response or a non-OK code keeps the locally stored contexts and still returns true.
     */
    public static boolean loadContexts() {
        // On first run nothing is stored, so an empty model is created and persisted to give later
        // reads a value.
        contexts = ContextsSPHelper.get(Module._cASPController);
        if (contexts == null) {
            contexts = new ContextsRemoteModel();
            if (!ContextsSPHelper.put(Module._cASPController, contexts)) return false;
        }
        // Without a staff context and access token there is nothing to refresh, so the locally
        // stored contexts stand.
        if (!contexts.isStaffContextWhole() || !contexts.StaffContext.isAccessTokenWhole()) {
            return true;
        }
        // Refreshing the contexts from the remote environment
        ResponseRemoteModel<ContextsRemoteModel> initializeEnvironmentResponse = StaffRemoteHandler.initializeEnvironment(new SInitializeEnvironmentRemoteAction(), contexts.StaffContext.AccessToken);
        // A null response or a missing status code means the refresh did not complete; the local
        // contexts remain in use and setup goes on.
        if (initializeEnvironmentResponse == null) {
            return true;
        }
        Integer initializeEnvironmentHTTPResponseCode = initializeEnvironmentResponse.HTTPResponse.getCode();
        if (initializeEnvironmentHTTPResponseCode == null) {
            return true;
        }
        switch (initializeEnvironmentHTTPResponseCode) {
            // An OK response with a null Result has no break and falls through into default, where
            // the connection is disconnected and the local contexts are kept.
            case DHTTP.StatusCode.OKAY:
                if (initializeEnvironmentResponse.Result != null) {
                    contexts = initializeEnvironmentResponse.Result;
                    // When the response lists staffs but the staff context has no Staff object, it
                    // is looked up by StaffID within the same contexts before they are persisted.
                    if (contexts.areStaffsWhole() && !contexts.StaffContext.isStaffWhole()) {
                        contexts.StaffContext.Staff = StaffRemoteHelper.getFromContexts(contexts, contexts.StaffContext.StaffID);
                    }

                    // The refreshed contexts replace the stored ones, and the return value reports
                    // whether that write succeeded.
                    return ContextsSPHelper.put(Module._cASPController, contexts);
                }
            // Every status other than a usable OK ends by disconnecting the HTTP response.
            default:
                initializeEnvironmentResponse.HTTPResponse.disconnect();

                break;
        }

        return true;
    }
    public static boolean initializeDatabaseFile() {
        // Resolves a file with the fixed name "_" inside the app's external directory. It returns
        // false when the path cannot be resolved.
        Files.DATABASE = PathController.parse(DirectoryController.getExternal(Module._oAContext), "_");

        return Files.DATABASE != null;
    }
    public static boolean isSQLDBConnectionWhole() {
        // True only for a controller that exists and reports an open connection. Callers use it to
        // decide whether to reopen.
        return databaseController != null && databaseController.isConnectionOpened();
    }
    public static boolean openSQLDBConnection() {
        // Replaces databaseController even on failure, so a failed open leaves the field holding
        // whatever SQLiteDBHandler returned.
        databaseController = SQLiteDBHandler.openConnection(Files.DATABASE);

        return SQLiteDBHandler.isConnectionWhole(databaseController);
    }
    public static boolean closeSQLDBConnection() {
        return SQLiteDBHandler.closeConnection(databaseController);
    }

    /**
     * Requires an open databaseController. IF NOT EXISTS makes the statements harmless to repeat
     * on every initialization, and && stops at the first statement that fails. The category table
     * and its index come first, then the signal table and its indexes.
     */
    public static boolean createSQLDBTables() {
        return (
                databaseController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblSiMaSCategories( iSiMaSCategoryID INTEGER PRIMARY KEY AUTOINCREMENT, iSiMaSCategoryRemoteID INTEGER NOT NULL DEFAULT 0, sSiMaSCategoryName VARCHAR(64) NOT NULL DEFAULT '', tsSiMaSCategoryInsertingTime INTEGER NOT NULL DEFAULT 0, tsSiMaSCategoryUpdatingTime INTEGER NOT NULL DEFAULT 0 )")
                        && databaseController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsSiMaSCategoryName ON tblSiMaSCategories (sSiMaSCategoryName) ")
        )
                && (
                databaseController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblSiMaSignals( iSiMaSignalID INTEGER PRIMARY KEY AUTOINCREMENT, iSiMaSignalCategoryID INTEGER NOT NULL DEFAULT 0, iSiMaSignalRemoteID INTEGER NOT NULL DEFAULT 0, sSiMaSignalName VARCHAR(64) NOT NULL DEFAULT '', sSiMaSignalDescription VARCHAR(128) NOT NULL DEFAULT '', sSiMaSignalArticle VARCHAR(64) NOT NULL DEFAULT '', sSiMaSignalDrawableName VARCHAR(128) NOT NULL DEFAULT '', sSiMaSignalCategoryName VARCHAR(128) NOT NULL DEFAULT '', tsSiMaSignalInsertingTime INTEGER NOT NULL DEFAULT 0, tsSiMaSignalUpdatingTime INTEGER NOT NULL DEFAULT 0 )")
                        && databaseController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaSignalCategoryID ON tblSiMaSignals (iSiMaSignalCategoryID) ")
                        && databaseController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsSiMaSignalName ON tblSiMaSignals (sSiMaSignalName) ")
                        && databaseController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsSiMaSignalDescription ON tblSiMaSignals (sSiMaSignalDescription) ")
                        && databaseController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsSiMaSignalCategoryName ON tblSiMaSignals (sSiMaSignalCategoryName) ")
                        && databaseController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsSiMaSignalArticle ON tblSiMaSignals (sSiMaSignalArticle) ")
        );
    }
    @Nullable
    public static SQLiteDBController getSQLDBController() {
        return databaseController;
    }
    /**
     * Returns a controller of the requested type bound to the shared connection. Callers must
     * handle null, as the import does.
     */
    @Nullable
    public static <DBControllerType extends IDBController> DBControllerType getSQLDBController(Class<DBControllerType> DBControllerT) {
        return SQLiteDBHandler.getExtendedController(databaseController, DBControllerT);
    }
    /**
     * Copies the categories and signals carried by the contexts into the local tables. Signals are
     * imported only when at least one category could be mapped, because each signal row needs the
     * local category that its SCategoryID refers to.
     */
    public static void importSignalsAndCategories() {
        if (!contexts.isSignalsContextWhole()) {
            return;
        }

        // Maps remote category ID to local category row. For example, remote category 7 becomes
        // key 7, and a remote signal with SCategoryID 7 is then linked to that row.
        HashMap<Integer, ADBModel> DBSCategoriesHashMap = null;
        if (contexts.SignalsContext.isSCategoriesWhole()) {
            SCategoriesDBController DBSCategoriesCtrll = SQLiteDBHandler.getExtendedController(
                    databaseController, SCategoriesDBController.class
            );
            SCategoryDBController DBSCategoryCtrll = SQLiteDBHandler.getExtendedController(
                    databaseController, SCategoryDBController.class
            );
            // At least one of the two controllers is needed to fill the map; with neither, nothing
            // can be linked and the import stops.
            if (DBSCategoryCtrll == null && DBSCategoriesCtrll == null) {
                return;
            }
            DBSCategoriesHashMap = new HashMap<>();
            ADBModel DBCategory;
            if (DBSCategoryCtrll != null) {
                // Categories with a remote ID below 1 are skipped, and so are those whose add
                // returns no row or a row ID below 1. Only rows that were actually stored enter
                // the map.
                for (SCategoryRemoteModel RemoteCategory : contexts.SignalsContext.SCategories) {
                    if (RemoteCategory == null || RemoteCategory.ID < 1) {
                        continue;
                    }
                    DBCategory = DBSCategoryCtrll.add(
                            new SCategoryAddDBAction()
                                    .setName(RemoteCategory.Name)
                                    .setRemoteID(RemoteCategory.ID)
                    );
                    if (DBCategory == null || DBCategory.getID() < 1) {
                        continue;
                    }

                    DBSCategoriesHashMap.put(RemoteCategory.ID, DBCategory);
                }
            }
            if (DBSCategoriesCtrll != null) {
                // Every stored category with a remote ID is then read back. Because it is put
                // after the add results, a stored row replaces the add result under the same
                // remote ID.
                SCategoryModel[] DBSCategories = DBSCategoriesCtrll.get();
                if (DBSCategories != null) {
                    for (SCategoryModel DBSCategory : DBSCategories) {
                        if (DBSCategory == null || DBSCategory.getID() < 1 || DBSCategory.getRemoteID() < 1) {
                            continue;
                        }

                        DBSCategoriesHashMap.put(DBSCategory.getRemoteID(), DBSCategory);
                    }
                }
            }
        }
        // Stops when the contexts carry no signals or when no category was mapped.
        if (!contexts.SignalsContext.isSignalsWhole() || DBSCategoriesHashMap == null || DBSCategoriesHashMap.size() < 1) {
            return;
        }

        SignalDBController DBSignalCtrll = SQLiteDBHandler.getExtendedController(
                databaseController, SignalDBController.class
        );
        if (DBSignalCtrll == null) {
            return;
        }
        SCategoryModel DBCategory;
        for (SignalRemoteModel RemoteSignal : contexts.SignalsContext.Signals) {
            // Signals without a valid remote ID or category ID are skipped, and so are those whose
            // category was not mapped, so no signal row is added without its category.
            if (RemoteSignal == null || RemoteSignal.ID < 1 || RemoteSignal.SCategoryID < 1) {
                continue;
            }
            DBCategory = (SCategoryModel) DBSCategoriesHashMap.get(RemoteSignal.SCategoryID);
            if (DBCategory == null) {
                continue;
            }

            DBSignalCtrll.add(
                    new SignalAddDBAction()
                            .setCategory(DBCategory)
                            .setRemoteID(RemoteSignal.ID)
                            .setName(RemoteSignal.Name)
                            .setArticle(RemoteSignal.Article)
                            .setDescription(RemoteSignal.Description)
                            .setDrawableName(RemoteSignal.ImageSlug)
            );
        }
    }

    /**
     * Requires webSocketClients, so it only works after initialization. Auto-opening is stopped
     * before close so the client does not reconnect on its own after being closed.
     */
    public static void closeWebSocketControllers() {
        for (WebSocketClientController WSCController : webSocketClients) {
            if (WSCController == null) {
                continue;
            }
            WSCController.stopAutoOpening();
            WSCController.close();
        }
        webSocketClients.clear();
    }
    /**
     * Replaces any running client with a new one built from the current contexts and open book. It
     * returns without opening anything when there is no staff context, or when a book is open but
     * its linked remote project is absent or incomplete.
     */
    public static void openWSCController() {
        Module.closeWebSocketControllers();
        if (!contexts.isStaffContextWhole()) {
            return;
        }

        // Missing or non-positive environment values fall back to 5 * 1000 for auto-closure and 5
        // * 1000 / 2, that is 2500, for auto-opening, in the same units as the 10 * 1000 opening
        // and closure timeouts below.
        int AutoClosureTimeOut = 0;
        int AutoOpeningTime = 0;
        if (contexts.isEnvironmentContextWhole() && contexts.EnvironmentContext.isWebSocketContextWhole()) {
            AutoClosureTimeOut = IntegerUtils.parseToNotNullable(contexts.EnvironmentContext.WebSocketContext.AutoClosureTimeOut);
            AutoOpeningTime = IntegerUtils.parseToNotNullable(contexts.EnvironmentContext.WebSocketContext.AutoOpeningTime);
        }
        if (AutoClosureTimeOut < 1) {
            AutoClosureTimeOut = 5 * 1000;
        }
        if (AutoOpeningTime < 1) {
            AutoOpeningTime = 5 * 1000 / 2;
        }

        // With no open book, the project ID stays 0, so the socket opens without a project and
        // session message IDs are tracked under key 0.
        it.quatalia.tpad.Modules.Root.Models.Books.BookModel Book = it.quatalia.tpad.Modules.Root.Module.getBook();
        Integer ProjectID = 0;
        ProjectRemoteModel LinkedProject = null;
        Integer ProjectLastPMessageID = 0;
        if (Book != null) {
            LinkedProject = Book.getMetas().getSiMaMetas().getTransientRemoteProject();
            // The transient remote project is set by refreshUsingRemoteData and cleared by whole
            // and unwhole. Until a refresh sets it again, an open book gets no socket.
            if (LinkedProject == null || !LinkedProject.isWhole()) {
                return;
            }

            ProjectID = IntegerUtils.parseToNotNullable(LinkedProject.ID);
            // Trying to use from Book Data
            ProjectLastPMessageID = IntegerUtils.parseToNotNullable(LinkedProject.LastWSPMessageID);
        }
        // Not read again in this method.
        final Integer finalBookLastPMessageID = ProjectLastPMessageID;
        // Using the last message ID received in this session if it is higher
        ProjectLastPMessageID = Math.max(
                ProjectLastPMessageID,
                IntegerUtils.parseToNotNullable(lastMessageIDsByProject.get(ProjectID))
        );

        final Integer finalProjectID = ProjectID;
        Log.d("openWSCController()", "ProjectID " + StringUtils.parseToNotNullable(ProjectID));
        final Integer finalProjectLastPMessageID = ProjectLastPMessageID;
        Log.d("openWSCController()", "LastWSPMessageID " + StringUtils.parseToNotNullable(ProjectLastPMessageID));
        final ProjectRemoteModel finalLinkedProject = LinkedProject;
        // The listener filters each message, maps it to an event name and payload class, decodes
        // the payload and dispatches it through Application's custom events. Message-ID reports
        // update the session map and the linked project.
        WebSocketClientController WSCController = new WebSocketClientController()
                .setListener(new IWSCListener() {

                    @Override
                    public void onMessagesReceived(WSPMessageModel[] Messages) {
                        if (Messages == null) {
                            return;
                        }
                        for (WSPMessageModel Message : Messages) {
                            if (Message == null) {
                                continue;
                            }
                            // Messages without a positive ID are dropped, and so are those with an
                            // empty payload type, action string or payload. The action must also
                            // convert to a known enum value.
                            if (Message.ID == null  || Message.ID < 1) {
                                continue;
                            }
                            if (
                                    StringUtils.isNullOrEmpty(Message.PayLoadType)
                                            || StringUtils.isNullOrEmpty(Message.ActionAsString)
                                            || StringUtils.isNullOrEmpty(Message.PayLoad)
                            ) {
                                continue;
                            }
                            EWSPMAction MessageAction = WSPMActionUtils.Integer2Enum(Message.Action);
                            if (MessageAction == EWSPMAction.Unknown) {
                                continue;
                            }

                            String MessageActionEventName = null;
                            Class MessageActionPayLoadClass;
                            // Matching is by lower-cased substring and in order. A type such as
                            // "ProjectPlant" becomes "projectplant", which contains "project", so
                            // it is handled as a project and never reaches the plant branch.
                            String PayLoadType = Message.PayLoadType.toLowerCase();
                            if (PayLoadType.contains("project")) {
                                MessageActionPayLoadClass = ProjectRemoteModel.class;
                                switch (MessageAction) {
                                    case Add:
                                        MessageActionEventName = "DPEvent.OnAdd";
                                        break;
                                    case Edit:
                                        MessageActionEventName = "DPEvent.OnEdit";
                                        break;
                                    case Delete:
                                        MessageActionEventName = "DPEvent.OnDelete";
                                        break;
                                }
                            } else if (PayLoadType.contains("attachment")) {
                                MessageActionPayLoadClass = AttachmentRemoteModel.class;
                                switch (MessageAction) {
                                    case Add:
                                        MessageActionEventName = "DAEvent.OnAdd";
                                        break;
                                    case Edit:
                                        MessageActionEventName = "DAEvent.OnEdit";
                                        break;
                                    case Delete:
                                        MessageActionEventName = "DAEvent.OnDelete";
                                        break;
                                }
                            } else if (PayLoadType.contains("plant")) {
                                MessageActionPayLoadClass = PPlantRemoteModel.class;
                                switch (MessageAction) {
                                    case Add:
                                        MessageActionEventName = "DPPEvent.OnAdd";
                                        break;
                                    case Edit:
                                        // An edit whose updated-properties text mentions
                                        // geographic, cartesian or coordinates gets its own event,
                                        // so listeners can handle position changes apart from
                                        // other edits; null or empty text counts as a plain edit.
                                        String MessageActionPayLoadUpdatedProperties = StringUtils.isNullOrEmpty(Message.PayLoadUpdatedProperties) ? null : Message.PayLoadUpdatedProperties.toLowerCase();
                                        if (
                                                MessageActionPayLoadUpdatedProperties != null
                                                        && (
                                                        MessageActionPayLoadUpdatedProperties.contains("geographic")
                                                                || MessageActionPayLoadUpdatedProperties.contains("cartesian")
                                                                || MessageActionPayLoadUpdatedProperties.contains("coordinates")
                                                )
                                        ) {
                                            MessageActionEventName = "DPPEvent.OnEditCoordinates";
                                        } else {
                                            MessageActionEventName = "DPPEvent.OnEdit";
                                        }
                                        break;
                                    case Delete:
                                        MessageActionEventName = "DPPEvent.OnDelete";
                                        break;
                                }
                            } else {
                                // Unrecognised payload types get no class and no event name, so
                                // the check below skips them.
                                MessageActionPayLoadClass = null;
                            }
                            // This also skips actions that none of the switches list.
                            if (MessageActionEventName == null) {
                                continue;
                            }
                            // A payload that does not decode into the chosen model is skipped
                            // instead of being dispatched as null.
                            Object MessageActionPayLoad = JSONUtils.decode(Message.PayLoad, MessageActionPayLoadClass);
                            if (MessageActionPayLoad == null) {
                                continue;
                            }

                            Application.dispatchCustomEvents(MessageActionEventName, MessageActionPayLoad);
                        }
                    }

                    @Override
                    public void onOpen(int Code, String Reason) { }
                    @Override
                    public void onClose(int Code, String Reason, boolean isClosedLocally) { }
                    @Override
                    public void onError(Exception E) { }
                    @Override
                    public void onLastMessageIDReceived(Integer messageID) {
                        // Keyed by the project ID captured when this client was built, so a report
                        // from an older client goes to the project that client was opened for.
                        lastMessageIDsByProject.put(finalProjectID, messageID);
                        // Also written into the project object held by the book, so a later
                        // openWSCController reading the book's LastWSPMessageID resumes from it
                        // while that object is still set.
                        if (finalLinkedProject != null) {
                            finalLinkedProject.LastWSPMessageID = messageID;
                        }
                    }
                })
                .setOpeningTimeout(10 * 1000)
                .setClosureTimeout(10 * 1000)
                .setAutoClosureTime(AutoClosureTimeOut)
                .setAutoOpeningTime(AutoOpeningTime)
                .setURI(DRURI.Environment.REQUEST_WEBSOCKET)
                .putQueryParams(new HashMap<String, String>() {
                    {
                        // getCurrentContexts() and contexts read the same field. The values are
                        // taken when the map is built, so later token changes need a new client.
                        put("AccessToken", getCurrentContexts().StaffContext.AccessToken);
                        put("InitializeToken", contexts.StaffContext.InitializeToken);
                        put("LastPMessageID", StringUtils.parse(finalProjectLastPMessageID));
                        put("ProjectID", StringUtils.parse(finalProjectID));
                    }
                });

        // Opened before it is recorded; closeWebSocketControllers stops and closes everything in
        // the list on the next reopen, pause or kill.
        WSCController.open();
        webSocketClients.add(WSCController);
    }
    public static void stopWebSockets() {
        closeWebSocketControllers();
    }
    /**
     * Sockets are closed before the database connection.
     */
    public static void kill() {
        closeWebSocketControllers();

        closeSQLDBConnection();
    }

    /**
     * Does nothing before initialization. Otherwise the write runs off the calling thread under
     * contextsLock, so the caller does not wait for it and concurrent writers do not overlap.
     */
    public static void putContexts() {
        if (!initialized) {
            return;
        }

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (getContextsLock()){
                    ContextsSPHelper.put(getContextsSPController(), Module.contexts);
                }
            }
        });
    }

    /**
     * Entry points that a book and its activities call so the module can adjust its state at those
     * points.
     */
    public static class Inject {

        public static class BookModel {

            // Listeners applying the websocket's plant messages (DPPEvent) to the open book.
            public static Integer[] plantEventIDs = new Integer[0];

            /**
             * Drops the cached remote project (refreshUsingRemoteData sets it again) and applies
             * the websocket's plant messages to the book while it is open.
             */
            public static boolean whole(it.quatalia.tpad.Modules.Root.Models.Books.BookModel CurrentBook) {
                if (CurrentBook == null) {
                    return false;
                }

                CurrentBook.getMetas().getSiMaMetas().setTransientRemoteProject(null);
                // Removing the previous registrations first keeps repeated calls from leaving
                // duplicate plant listeners, each of which would apply the same message again.
                for (Integer ID : plantEventIDs) Application.removeCustomEvent(ID);
                // Registers one listener for each plant event and keeps their IDs, so unwhole or
                // the next whole can remove them.
                plantEventIDs = new Integer[]{addPlantEvent(DPPEvent.OnAdd), addPlantEvent(DPPEvent.OnEdit), addPlantEvent(DPPEvent.OnEditCoordinates), addPlantEvent(DPPEvent.OnDelete)};

                return true;
            }
            public static boolean unwhole(it.quatalia.tpad.Modules.Root.Models.Books.BookModel CurrentBook) {
                if (CurrentBook == null) {
                    return false;
                }

                CurrentBook.getMetas().getSiMaMetas().setTransientRemoteProject(null);
                // Removes the plant listeners and resets the ID array to empty, so a following
                // whole has nothing to remove.
                for (Integer ID : plantEventIDs) Application.removeCustomEvent(ID);
                plantEventIDs = new Integer[0];

                return true;
            }
            /**
             * A plant message of the open book's project: stored in the book (as received, not
             * sent back) through the helpers working on the open book, then the book screen reloads
             * its entities.
             */
            private static Integer addPlantEvent(final String Name) {
                return Application.addEditCustomEvent(Name, new AEventTModel<PPlantRemoteModel>() {
                    @Override
                    public boolean dispatch(PPlantRemoteModel RemotePlant) {
                        // The book is read when the event fires, not when the listener was
                        // registered, so a message arriving with no open book is rejected.
                        it.quatalia.tpad.Modules.Root.Models.Books.BookModel CurrentBook = it.quatalia.tpad.Modules.Root.Module.getBook();
                        if (CurrentBook == null || RemotePlant == null || RemotePlant.ID < 1) {
                            return false;
                        }
                        // A push of the sync service ends first: the server tells this device too of a plant it has
                        // just added, which is then found by the remote ID that the push stores, not stored again.
                        BRemoteSynchronizationService Sync = ServiceController.getFromApplication(BRemoteSynchronizationService.class);
                        // The empty block acquires and releases the service's monitor at once,
                        // which only blocks this thread while another thread holds that monitor.
                        if (Sync != null) synchronized (Sync) { }
                        // A delete needs a local plant with the same remote ID. If none is found,
                        // or the delete fails, nothing is reloaded and false is returned.
                        if (Name.equals(DPPEvent.OnDelete)) {
                            BLPPlantModel DBLPPlant = BLPPlantDBHelper.getUsingRemoteID(BLPPlantDBHelper.newGetUsingRemoteIDDBAction(RemotePlant));
                            if (DBLPPlant == null || !BLPPlantDBHelper.delete(DBLPPlant.getID())) {
                                return false;
                            }
                        } else if ((Name.equals(DPPEvent.OnEditCoordinates) ? BLPPlantDBHelper.editCoordinates(BLPPlantDBHelper.newAddEditDBAction(RemotePlant, true, false))
                                : BLPPlantDBHelper.addEdit(BLPPlantDBHelper.newAddEditDBAction(RemotePlant, true, false))) == null) {
                            return false;
                        }
                        // The reload is posted to the foreground thread, and only when the book
                        // still has an activity attached.
                        final BookAppCompatActivity BookActivity = CurrentBook.getAppCompatActivity();
                        if (BookActivity != null) {
                            ThreadController.runOnForeground(new Runnable() { @Override public void run() { BookActivity.loadCADEngineEntitiesFromDB(); } });
                        }
                        return true;
                    }
                });
            }
            /**
             * Refreshes the open book from the project of the same remote ID in the current
             * contexts: it caches that project, copies its description, creation time and shapes
             * into the book's metadata, then makes the book's plants match the project's. It
             * returns false when any link in the chain is missing or the project is absent or
             * incomplete.
             */
            public static boolean refreshUsingRemoteData(it.quatalia.tpad.Modules.Root.Models.Books.BookModel CurrentBook) {
                if (CurrentBook == null) {
                    return false;
                }
                BMetasModel CurrentBookMetas = CurrentBook.getMetas();
                if (CurrentBookMetas == null) {
                    return false;
                }
                BSiMaMetasModel CurrentBookSiMaMetas = CurrentBookMetas.getSiMaMetas();
                if (CurrentBookSiMaMetas == null) {
                    return false;
                }
                int RemoteProjectID = CurrentBookSiMaMetas.getRemoteID();
                if (RemoteProjectID < 1) {
                    return false;
                }
                ProjectRemoteModel RemoteProject = ProjectRemoteHelper.getUsingID(getCurrentContexts(), RemoteProjectID);
                if (RemoteProject == null || !RemoteProject.isWhole()) {
                    return false;
                }
                // Setting this is what lets openWSCController open a socket for the book's
                // project.
                CurrentBookSiMaMetas.setTransientRemoteProject(RemoteProject);
                CurrentBookMetas
                        .setDescription(RemoteProject.Description)
                        .setCreationTime(RemoteProject.CreationTime);

                if (RemoteProject.isCSGeometryWhole()) {
                    GeometriesRemoteModel RemoteProjectGeometries = JSONUtils.decode(RemoteProject.CSGeometry, GeometriesRemoteModel.class);
                    if (RemoteProjectGeometries != null && RemoteProjectGeometries.GEOMETRIA != null) {
                        GPolygonRemoteModel RemoteProjectGPolygon;
                        GMultiPolygonRemoteModel RemoteProjectGMultiPolygon;
                        // Shapes are cleared only once, when the first usable polygon is found, so
                        // a project whose geometry yields no rings keeps the book's existing
                        // shapes.
                        boolean Cleared = false;
                        for (String RemoteProjectGeometry : RemoteProjectGeometries.GEOMETRIA) {
                            if (StringUtils.isNullOrEmpty(RemoteProjectGeometry)) {
                                continue;
                            }
                            // Each string is tried as a polygon first. A string that decodes as
                            // one is never tried as a multipolygon, even if it yields no rings.
                            if ((RemoteProjectGPolygon = JSONUtils.decode(RemoteProjectGeometry, GPolygonRemoteModel.class)) != null) {
                                if (RemoteProjectGPolygon.coordinates != null && RemoteProjectGPolygon.coordinates.length >= 1) {
                                    if (!Cleared) {
                                        CurrentBookSiMaMetas.clearShapes();
                                        Cleared = true;
                                    }
                                    // Each ring of a polygon becomes its own shape.
                                    for (double[][] coordinate : RemoteProjectGPolygon.coordinates) {
                                        CurrentBookSiMaMetas.newShape().add(coordinate);
                                    }
                                }
                            } else if ((RemoteProjectGMultiPolygon = JSONUtils.decode(RemoteProjectGeometry, GMultiPolygonRemoteModel.class)) != null && RemoteProjectGMultiPolygon.coordinates != null && RemoteProjectGMultiPolygon.coordinates.length >= 1) {
                                // A multipolygon contributes one shape per ring of each member
                                // polygon. For example, two polygons with one and two rings give
                                // three shapes, and null members are skipped.
                                for (double[][][] coordinate : RemoteProjectGMultiPolygon.coordinates) {
                                    if (coordinate == null) {
                                        continue;
                                    }
                                    if (!Cleared) {
                                        CurrentBookSiMaMetas.clearShapes();
                                        Cleared = true;
                                    }
                                    for (double[][] ring : coordinate) {
                                        CurrentBookSiMaMetas.newShape().add(ring);
                                    }
                                }
                            }
                        }
                    }
                }

                // The metadata is saved before the plant sync, so the description and shapes are
                // kept even if that sync stops early.
                CurrentBook.saveMetas();

                BLPPlantModel[] DBLPPlants = CurrentBook.getSQLDBController(BLPPlantsDBController.class).get();
                // Maps remote plant ID to local row ID. Entries still left after the remote plants
                // are applied are the local plants missing from the project.
                HashMap<Integer, Integer> DBLPsIDs = new HashMap<>();
                HashSet<Integer> DBLPsToDeleteIDs = new HashSet<>();
                if (DBLPPlants != null) {
                    for (BLPPlantModel DBLPPlant : DBLPPlants) {
                        if (DBLPPlant == null) {
                            continue;
                        }
                        // A local plant without a remote ID is deleted only if it is marked
                        // SYNCHRONIZED. Any other state keeps it, so plants created locally and
                        // not yet sent survive the refresh.
                        if (DBLPPlant.getRemoteID() < 1) {
                            if (DBLPPlant.getOutRemoteState() == ERemoteState.SYNCHRONIZED) {
                                DBLPsToDeleteIDs.add(DBLPPlant.getID());
                            }

                            continue;
                        }
                        DBLPsIDs.put(DBLPPlant.getRemoteID(), DBLPPlant.getID());
                    }
                }
                // If the project carries no plant list, nothing is removed from the map, and every
                // local plant linked to a remote ID is deleted.
                if (RemoteProject.arePPlantsWhole()) {
                    for (PPlantRemoteModel RemoteProjectPPlant : RemoteProject.PPlants) {
                        if (RemoteProjectPPlant == null || RemoteProjectPPlant.ID < 1) {
                            continue;
                        }
                        BLPPlantDBHelper.addEdit(CurrentBook, BLPPlantDBHelper.newAddEditDBAction(RemoteProjectPPlant, true, false));
                        // For example, with local remote IDs {3, 5} and remote plants {3, 8}: 3 is
                        // updated, 8 is added, and only 5 is left to delete.
                        DBLPsIDs.remove(RemoteProjectPPlant.ID);
                    }
                }
                DBLPsToDeleteIDs.addAll(DBLPsIDs.values());
                for (Integer DBLPToDeleteID : DBLPsToDeleteIDs) {
                    BLPPlantDBHelper.delete(DBLPToDeleteID);
                }

                return true;
            }
        }

        public static class AAppCompatActivity {

            /**
             * Reopens the shared database connection when it is missing or closed, and returns
             * whether it is usable.
             */
            public static boolean onStart() {
                if (!Module.isSQLDBConnectionWhole()) {
                    return Module.openSQLDBConnection();
                }
                return true;
            }
            /**
             * Closing runs off the calling thread so socket shutdown does not block it.
             */
            public static void onPause() {
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        Module.stopWebSockets();
                    }
                });
            }
            /**
             * openWSCController closes any existing client before opening, so repeated resumes
             * leave only one in the list.
             */
            public static void onResume() {
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        Module.openWSCController();
                    }
                });
            }
        }
    }
}
