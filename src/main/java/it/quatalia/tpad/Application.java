package it.quatalia.tpad;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.FirebaseApp;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.HashingModule.SmartHash;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.ResourcesUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.gsfirebasecloudmessagingclient.gsFCMClient;
import it.quatalia.gslocalization.Enums.ELanguage;
import it.quatalia.gslocalization.gsLocalization;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.Models.Updates.UpdateModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.ChangesLogs.HAChangeLogAcceptanceAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.Policies.HAPoliciesAcceptanceAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.HRequestQuotationAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Updates.HUAvailableInSubscriptionAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Updates.HUAvailableOutSubscriptionAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.KaronteAppCompatActivity;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.FontController;
import it.quatalia.tpad.Controllers.NotificationController;
import it.quatalia.tpad.Controllers.SpeechRecognizerController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Controllers.ThumbnailBatchController;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Enums.Applications.EARFStatus;
import it.quatalia.tpad.Enums.Connectivity.ECStatus;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Interfaces.Controllers.SharedPreferences.ISPController;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Models.Logs.LogsModel;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;
import it.quatalia.tpad.Models.Requests.Inners.ARequestFile2InnerModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.JSONModule.Deserializers.ADescriptorModelJSONDeserializer;
import it.quatalia.tpad.Modules.JSONModule.Deserializers.ANetworkDeviceModelJSONDeserializer;
import it.quatalia.tpad.Modules.JSONModule.Deserializers.AngleModelJSONDeserializer;
import it.quatalia.tpad.Modules.JSONModule.Serializers.ADescriptorModelJSONSerializer;
import it.quatalia.tpad.Modules.JSONModule.Serializers.ANetworkDeviceModelJSONSerializer;
import it.quatalia.tpad.Modules.JSONModule.Serializers.AngleModelJSONSerializer;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Hiddens.Accordions.ChangesLogs.HAChangeLogAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.BooksController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Speeches.Recognizers.SRResultModel;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The app's static holder, not an android.app.Application subclass: every screen reaches the shared
 * context, localization, licence handler, preferences and resources through its static members.
 * KaronteAppCompatActivity (the launcher activity) calls initialize and then start.
 * The flavor is chosen at start by the system property "tpad.flavor" (standard, sima, rent,
 * connector, beta); standard when unset.
 */
public abstract class Application
{
    // region Constants
    public static final int PRODUCT_ID = 1;
    public static final java.lang.String PRODUCT_NAME = "TPad";
    public static final java.lang.String CORE_RELEASE = "6.26.5.18";
    public static final java.lang.String MODULE_RELEASE = "6.26.5.18";
    public static final int MODULE_RELEASE_CODE = 6260518;
    public static final java.lang.String FLAVOR_PROPERTY = "tpad.flavor";
    /**
     * Demo limits: points knocked in a book and books created while no licence is in force.
     */
    public static final int DEMO_MAX_POINTS_TO_KNOCK = 15;
    public static final int DEMO_MAX_BOOKS_TO_CREATE = 1;
    // endregion Constants

    // region Resources filled at initialize (names mirror the keys, colors, dimens, drawables and fonts)
    public static class String
    {
        public static java.lang.String AAPPCOMPATACTIVITY_CONNESSIONE_IN_CORSO;
        public static java.lang.String AAPPCOMPATACTIVITY_CONNESSO_AD_INTERNET;
        public static java.lang.String AAPPCOMPATACTIVITY_IN_ATTESA_DI_CONNESSIONE;
        public static java.lang.String AAPPCOMPATACTIVITY_SINCRONIZZAZIONE_CORSO;
        public static java.lang.String ABMEASURECOMMANDTOOL_TOAST_COMMAND_CANCELLED;
        public static java.lang.String ABMEASURECOMMANDTOOL_TOAST_COMMAND_VALUE;
        public static java.lang.String ABSETTING__SET_MESSAGE;
        public static java.lang.String ACTIVATIONAPPCOMPATACTIVITY_ABBONAMENTO_SCADUTO;
        public static java.lang.String ACTIVATIONAPPCOMPATACTIVITY_ANNULA;
        public static java.lang.String ACTIVATIONAPPCOMPATACTIVITY_RICHIEDI_RINNOVO;
        public static java.lang.String ACTIVATION_SET_BODY_DIALOG;
        public static java.lang.String ACTIVATION_SET_BODY_DIALOG_ACTIVATION;
        public static java.lang.String ACTIVATION_SET_BODY_LICENSE_ALREADY_IN_USE;
        public static java.lang.String ACTIVATION_SET_TITLE_DIALOG;
        public static java.lang.String ACTIVITY_ACTIVATION__BUTTON_ACTIVATION_SERIAL;
        public static java.lang.String ACTIVITY_ACTIVATION__NEED_INTERNET_CONNECTION;
        public static java.lang.String ACTIVITY_ACTIVATION__NEED_SERIAL;
        public static java.lang.String ACTIVITY_ACTIVATION__NEED_SERIAL_FROM_USER;
        public static java.lang.String ACTIVITY_ACTIVATION__NEED_TAP_BUTTON;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_BUTTON_PLUS_CREATE_NEW_BOOK;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__ASSISTENZA;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__BACKUPS;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__COLLEGAMENTO_REMOTO;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__CREATE;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DELETE;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DETAILS;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DIMENSION;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DUPLICATE;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__INVIA_AD_ASSISTENZA;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__MODIFY;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__NO_HYSTORY;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RAPID_ACTION;
        public static java.lang.String ACTIVITY_BOOK_LAUNCHER_NAVIGATION__VER_CREAZIONE;
        public static java.lang.String ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE;
        public static java.lang.String ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE;
        public static java.lang.String ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_MANUAL_INFORMATION;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_CACULATION;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_POINT;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__BUTTON_SELECT_ORIGIN;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_BASE_SETTING;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_CARTISIAN_UTM;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_SETTING_SDR_LOCAL_CARTISIAN;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__LON;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__LON_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__X_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__Y_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_PLANIMETRY__Z_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEEGM2008;
        public static java.lang.String ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEEGM2008_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITALGEO90;
        public static java.lang.String ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITALGEO90_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITG2009;
        public static java.lang.String ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITG2009_SUB;
        public static java.lang.String ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB;
        public static java.lang.String ACTIVITY_SETTING_ANTENNA__HEIGHT_ANTENNA;
        public static java.lang.String ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE;
        public static java.lang.String ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE_METERS;
        public static java.lang.String ACTIVITY_SETTING_ANTENNA__HEIGHT_QUICK_RELEASE;
        public static java.lang.String ACTIVITY_SETTING_ANTENNA__HEIGHT_QUICK_RELEASE_DESCR;
        public static java.lang.String ACTIVITY_SETTING_APP__ANTENNA;
        public static java.lang.String ACTIVITY_SETTING_APP__ANTENNA_SUB;
        public static java.lang.String ACTIVITY_SETTING_APP__BASE;
        public static java.lang.String ACTIVITY_SETTING_APP__BASE_SUB;
        public static java.lang.String ACTIVITY_SETTING_APP__DISTO;
        public static java.lang.String ACTIVITY_SETTING_APP__DISTO_SUB;
        public static java.lang.String ACTIVITY_SETTING_APP__INFORMATION_ON;
        public static java.lang.String ACTIVITY_SETTING_APP__NTRIP;
        public static java.lang.String ACTIVITY_SETTING_APP__NTRIP_SUB;
        public static java.lang.String ACTIVITY_SETTING_APP__PRIVACY;
        public static java.lang.String ACTIVITY_SETTING_APP__USE_CONDICTION;
        public static java.lang.String ACTIVITY_SETTING_DISTO__BOX_CONFIGURE;
        public static java.lang.String ACTIVITY_SETTING_DISTO__BOX_CONFIGURE_BUTTON;
        public static java.lang.String ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_BUTTON;
        public static java.lang.String ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONFIGURATION;
        public static java.lang.String ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONNECTION;
        public static java.lang.String ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_DRESS;
        public static java.lang.String ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_NAME;
        public static java.lang.String ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_TITLE;
        public static java.lang.String ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT;
        public static java.lang.String ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT_SUB;
        public static java.lang.String ACTIVITY_SETTING_DISTO__GENERAL_CONNECTIVITY;
        public static java.lang.String ACTIVITY_SETTING_DISTO__GENERAL_GENERAL_SETTING;
        public static java.lang.String ACTIVITY_SETTING_DISTO__MARCA;
        public static java.lang.String ACTIVITY_SETTING_DISTO__MARCA_SUB;
        public static java.lang.String ACTIVITY_SETTING_DISTO__MODEL;
        public static java.lang.String ACTIVITY_SETTING_DISTO__MODEL_SUB;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX_BLUE_INFORMATION;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__ADDRESS;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__BLUE_BUTTON;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__BUTTON;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__CONNECTION_NAME_RADIO;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__CONNECTION_SETTINGS;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__CONNECTIVITY;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__GENERAL_SETTING;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__MARCA;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__MARCA_SUB;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__MODEL;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4_SUB;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__SELECT_MODEL;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION;
        public static java.lang.String ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION_SUB;
        public static java.lang.String ACTIVITY_SETTING_RADIO__BOX_DETAILS;
        public static java.lang.String ACTIVITY_SETTING_RADIO__BOX_INFORMATION;
        public static java.lang.String ACTIVITY_SETTING_RADIO__BOX_MODELLO;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__ACTIVE_MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__ACTIVE_MIN_TIME_FOR_CONTINUOS_RELIEF;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__CHECK_PRECISION;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__CHECK_PRECISION_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__CONTROLLO_VAR_SOLUZIONE;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__CONTROLLO_VAR_SOLUZIONE_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_CONTINUOS_RELIF;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_MESURE;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__HEIGHT_POLE;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__HEIGHT_POLE_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__MESURE_DURATION;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__MESURE_DURATION_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF_SUB;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__TITLE_SETTING_ACCESSIBILITY;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION;
        public static java.lang.String ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION_SUB;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION_SUB;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION_SUB;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__SETTING_ACCESSIBILITY;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__STAKING;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION_SUB;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION;
        public static java.lang.String ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION_SUB;
        public static java.lang.String ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON;
        public static java.lang.String ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON_SUB;
        public static java.lang.String ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS;
        public static java.lang.String ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS_SUB;
        public static java.lang.String ACTIVITY_SETTING__MESSAGE;
        public static java.lang.String ADISTODIALOG_ATTESA_MISURAZIONE_IN_CORSO;
        public static java.lang.String ADISTODIALOG_CONNESSIONE_DISTO_ANNULLATA;
        public static java.lang.String ADISTODIALOG_CONNESSIONE_IN_CORSO;
        public static java.lang.String ADISTODIALOG_DISTO_DISCONNESSO;
        public static java.lang.String ADISTODIALOG_IMPOSSIBILE_CONNETTERSI_DISTO;
        public static java.lang.String AFFERMATIVE_RESPONSE_YES;
        public static java.lang.String AHACCORDIONAPPCOMPATACTIVITY_MIGLIORAMENTO;
        public static java.lang.String AHACCORDIONAPPCOMPATACTIVITY_NEW;
        public static java.lang.String AHEIGHTDIALOG_SET_TITLE_HEIGTH;
        public static java.lang.String AHEIGHTDIALOG_SET_TITLE_HEIGTH_SUB;
        public static java.lang.String APPLICATION_MESSAGE_DEMO__MAX_BOOKS;
        public static java.lang.String APPLICATION_MESSAGE_DEMO__MAX_POINTS;
        public static java.lang.String APPLICATION_MESSAGE_DEMO__PREVENTIVO;
        public static java.lang.String APPLICATION_MESSAGE_DEMO__TITLE;
        public static java.lang.String APPLICATION_SEND__TITLE;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_POLICIES_ACCEPTANCE__MESSAGE;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_BUTTON_SEND;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_EMAIL;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_INFORMATION_BOTTOM;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_MESSAGE;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_MESSAGE_HINT;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_NOME;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_PHONE;
        public static java.lang.String APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_SURNAME;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_ACTIVE_DEACTIVE;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_PASS;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_PASS_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_USER;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_USER_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_PASSWORD_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_USERNAME_SUB;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_RTK_CORRECTION;
        public static java.lang.String APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE;
        public static java.lang.String APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_CONTACT_INFO;
        public static java.lang.String APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_CONTACT_INFO_TIME_AND_NUM;
        public static java.lang.String APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_DEVELOPER;
        public static java.lang.String APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_MANUALE_UTENTE;
        public static java.lang.String APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_CORE;
        public static java.lang.String APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_MODULO;
        public static java.lang.String APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_RIEPILOGO;
        public static java.lang.String APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_AGGIORNA;
        public static java.lang.String APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_DIMENSIONI;
        public static java.lang.String APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_NUOVA_VERSIONE;
        public static java.lang.String APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_VERSIONE_ATTUALE;
        public static java.lang.String APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_DISPONIBIE_AGGIORNAMENTO;
        public static java.lang.String APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_RICHIEDI_RINNOVO;
        public static java.lang.String APP_COMPAT_ACTIVITY__HIDDEN__UPDATE_AVAIABLE_OUT_SUBSCRIPTION_SCADUTA;
        public static java.lang.String ASSISTENZA_DIALOG_CELLULARE;
        public static java.lang.String ASSISTENZA_DIALOG_CODICE_FISCALE;
        public static java.lang.String ASSISTENZA_DIALOG_EMAIL;
        public static java.lang.String ASSISTENZA_DIALOG_LIBRETTO_INVIATO;
        public static java.lang.String ASSISTENZA_DIALOG_MESSAGGIO;
        public static java.lang.String ASSISTENZA_DIALOG_NOME_COGNOME_REGIONE_SOCIALE;
        public static java.lang.String ASSISTENZA_DIALOG_NON_INVATO_LIBRETTO;
        public static java.lang.String ASSISTENZA_DIALOG_PARTITA_IVA;
        public static java.lang.String ASSISTENZA_DIALOG_RICHIESTA_ASSISTENZA_CLIENTE;
        public static java.lang.String ASSISTENZA_DIALOG_SERIALE_TPAD;
        public static java.lang.String ASSISTENZA_DIALOG_VERSIONE_CORE;
        public static java.lang.String ASSISTENZA_DIALOG_VERSIONE_MODULO;
        public static java.lang.String ATTENTION;
        public static java.lang.String BASE_POINT_RTK_INFO_DIALOG_RTK_POSITION;
        public static java.lang.String BDLPOINTS_SET_TITLE_PLURAL;
        public static java.lang.String BDLPOINTS_SET_TITLE_SINGULAR;
        public static java.lang.String BDLPSELECTE_DIALOG_SELECT_POINT;
        public static java.lang.String BEDDXF_SET_TITLE;
        public static java.lang.String BEDDXF_SET_TITLE_SUB;
        public static java.lang.String BEDGENERIC_ASCII_GENERAL_ERROR;
        public static java.lang.String BEDGENERIC_ASCII_SUB_TITLE_0;
        public static java.lang.String BEDGENERIC_ASCII_SUB_TITLE_1;
        public static java.lang.String BEDGENERIC_ASCII_SUB_TITLE_2;
        public static java.lang.String BIDDXFDIALOG_IMPORTA_DXF;
        public static java.lang.String BIDDXFDIALOG_SELEZIONA_ENTITA;
        public static java.lang.String BIDDXFDIALOG_SELEZIONA_TRASFORMAZIONI;
        public static java.lang.String BIDGENERIC_ASCII_DIALOG_BODY;
        public static java.lang.String BIDGENERIC_ASCII_DIALOG_TITLE;
        public static java.lang.String BIDGENERIC_ASCII_GENERAL_ERROR;
        public static java.lang.String BIDGENERIC_ASCII_PERMISSION;
        public static java.lang.String BIDGENERIC_ASCII_READ_ERROR;
        public static java.lang.String BIDGENERIC_ASCII_READ_FILE;
        public static java.lang.String BIDGENERIC_ASCII_SUB_TITLE;
        public static java.lang.String BIDGENERIC_ASCII_SUB_TITLE_1;
        public static java.lang.String BIDGENERIC_ASCII_SUB_TITLE_2;
        public static java.lang.String BIDGENERIC_ASCII_TITLE;
        public static java.lang.String BIDGENERIC_ASCII_TITLE_1;
        public static java.lang.String BIDGENERIC_ASCII_TITLE_2;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_CANCELLED_OPERETION;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE_IN_PROGRESS;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT_IN_PROGRESS;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_ERROR_FILE_READ;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_ERROR;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML_IN_PROGRESS;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_GENERAL_ERROR;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_DIALOG_PERMESSION_ON_SAVE_FILE;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_ERROR_SAVE_FILE;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_ERROR_WRITE_FILE;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII_DELETE;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII_DELETE_MESSAGE;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_EXPORT_SUCCESS_1;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_EXPORT_SUCCESS_2;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_NO_ENTITY;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_NO_ENTITY_TO_SHOW_ON_GOOGLE_EARTH;
        public static java.lang.String BIMPORTSEXPORTS__MESSAGE_SEE_ON_GOOGLE_EARTH;
        public static java.lang.String BIMPORTSEXPORTS__OPEN_IN_PROGRESS_GOOGLE_EARTH;
        public static java.lang.String BIMPORTSEXPORTS__TITLE_DIALOG_RECAP;
        public static java.lang.String BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII;
        public static java.lang.String BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII_SUB;
        public static java.lang.String BIMPORTSEXPORTS__TITLE_DXF;
        public static java.lang.String BIMPORTSEXPORTS__TITLE_IMPORT_IN_PROCESS;
        public static java.lang.String BLAADDEDIT_MESSAGE_LAYER_TOUCH_COLOR;
        public static java.lang.String BLAADDEDIT_TITLE_LAYER;
        public static java.lang.String BLAADDEDIT_TITLE_LAYER_COLOR;
        public static java.lang.String BLADDEDITDIALOG_ESISTE_GIA_LAYER;
        public static java.lang.String BLADDEDITDIALOG_MODIFICA_LAYER;
        public static java.lang.String BLAYERSFRAGMENT_BLOCCA_TUTTI;
        public static java.lang.String BLAYERSFRAGMENT_SBLOCCA_TUTTI;
        public static java.lang.String BLAYERS__ACTIVE_ALL;
        public static java.lang.String BLAYERS__DEACTIVE__ALL;
        public static java.lang.String BLAYERS__TITLE_DIALOG;
        public static java.lang.String BLAYERS__TITLE_DIALOG_SUB;
        public static java.lang.String BLAYERVIEW_ACTIVE;
        public static java.lang.String BLAYERVIEW_BLOCK;
        public static java.lang.String BLAYERVIEW_CURRENT;
        public static java.lang.String BLAYERVIEW_DEACTIVE;
        public static java.lang.String BLAYERVIEW_DELETE;
        public static java.lang.String BLAYERVIEW_EDIT;
        public static java.lang.String BLAYERVIEW_UNLOCK;
        public static java.lang.String BLPOINTFASTACTIONSDIALOG_AZIONI_VELOCI;
        public static java.lang.String BLPOINT_DIALOG_BODY_DELETE_ERROR;
        public static java.lang.String BLPOINT_DIALOG_BODY_DELETE_POINT;
        public static java.lang.String BLPOINT_DIALOG_REPEAT_OPERATION;
        public static java.lang.String BLPOINT_DIALOG_TITLE_DELETE_POINT;
        public static java.lang.String BLPOINT__INVALIDATE_NO_POINT;
        public static java.lang.String BLPOINT__INVALIDATE__POINTS;
        public static java.lang.String BLPTRACKINGINFO_TITLE_SUB;
        public static java.lang.String BMEASURE__AREA;
        public static java.lang.String BMEASURE__DISTANCE;
        public static java.lang.String BMEASURE__NO_POINT_INVOLVED;
        public static java.lang.String BMEASURE__PERIMETER;
        public static java.lang.String BMEASURE__UNCKNOW;
        public static java.lang.String BOOKAPP_TOCCARE_PER_AGGIUNGERE_IMPIANTO;
        public static java.lang.String BOOKAPP__AGGIUNTA_SEGNALE;
        public static java.lang.String BOOKAPP__SET_BODY_ALERT_DELETE_ENTITY_ERROR_DLGALERT;
        public static java.lang.String BOOKAPP__SET_BODY_ALERT_SMESSAGE_1;
        public static java.lang.String BOOKAPP__SET_BODY_ALERT_SMESSAGE_2;
        public static java.lang.String BOOKAPP__SET_BODY_ALERT_SMESSAGE_3;
        public static java.lang.String BOOKAPP__SET_TITLE_ALERT_DELETE_ENTITY_DLGALERT;
        public static java.lang.String BOOKAPP__SET_TITLE_ALERT_DLGALERT;
        public static java.lang.String BOOKAPP__SET_TITLE_ALERT_DLGALERT_MOVE;
        public static java.lang.String BOOKAPP__SET_TITLE_ALERT__DELETE_ALL_ENTITY_SMESSAGE;
        public static java.lang.String BOOKAPP__SET_TITLE_ALERT__DELETE_ENTITY_SMESSAGE;
        public static java.lang.String BOOKAPP__SET_TITLE_ALERT__DELETE_SELECTED_ENTITY_SMESSAGE;
        public static java.lang.String BOOKAPP__SET_TITLE_ALERT__DELETE_SELECTED_SINGLE_ENTITY_SMESSAGE;
        public static java.lang.String BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT;
        public static java.lang.String BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_DLGRKNOWCKPOINT;
        public static java.lang.String BOOKAPP__SET_TOAST_DIALOG_ERROR;
        public static java.lang.String BOOKAPP__SET_TOAST_DIALOG_SUCCESS;
        public static java.lang.String BOOKVIEWHOLDER_AUTOSAVE;
        public static java.lang.String BOOKVIEWHOLDER_CREATE_;
        public static java.lang.String BOOK__SET_TITLE_ALERT_DIALOG_TRACE_POINT;
        public static java.lang.String BRSRTCOPTION__BODY_DIALOG_CALCULATION;
        public static java.lang.String BRSRTCOPTION__MESSAGE_CALCULATION_IN_PROGRESS;
        public static java.lang.String BRSRTCOPTION__TITLE_DIALOG_CALCULATION;
        public static java.lang.String BRSRTCOPTION__TITLE_ROTOTRANSLATION_SUB_2;
        public static java.lang.String BRSRTCRESULT__SET_CONFIRMATION_BUTTON;
        public static java.lang.String BRSRTCRESULT__SET_MESSAGE_DIALOG_SAVE_IN_PROGRESS;
        public static java.lang.String BRSRTCRESULT__SET_MESSAGE_VALUE;
        public static java.lang.String BRSRTCRESULT__SET_MESSAGE_WASTE;
        public static java.lang.String BRSRTCRESULT__TITLE_DIALOG_ROTOTRASLAZIONE_SUB;
        public static java.lang.String BRSRTPAIRSPOINT__TITLE_CLASSIFICATION;
        public static java.lang.String BRSRTPAIRSPOINT__TITLE_DIALOG_SUB;
        public static java.lang.String BRSRTPPADD__TITLE_DIALOG_CLASSIFICATION;
        public static java.lang.String BRSRTPPADD__TITLE_DIALOG_CLASSIFICATION_SUB;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_X;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_Y;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_INSERT_RELATIVE_COORDINATE_Z;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_1;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_X;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_Y;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_POINT_ABSOLUTE_COORDINATE_Z;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_SELECT_RELATIVE_POINT_FROM;
        public static java.lang.String BRSRTPPDEFINEPOINT__MESSAGE_SELECT_RELATIVE_POINT_FROM_SUB;
        public static java.lang.String BRSRTPPDEFINEPOINT__TITLE_DIALOG_ABSOLUTE_POINT;
        public static java.lang.String BRSRTPPDEFINEPOINT__TITLE_DIALOG_ABSOLUTE_POINT_SUB;
        public static java.lang.String BRSRTPPDEFINEPOINT__TITLE_DIALOG_CLASSIFICARION;
        public static java.lang.String BRSRTPPDEFINEPOINT__TITLE_DIALOG_CLASSIFICARION_SUB;
        public static java.lang.String BRSRTPPDEFINEPOINT__TITLE_DIALOG_RELATIVE_POINT;
        public static java.lang.String BRSRTPPDEFINEPOINT__TITLE_DIALOG_RELATIVE_POINT_SUB;
        public static java.lang.String BRTRACKING__MESSAGE_TRACED_POINT;
        public static java.lang.String BRTRACKING__MESSAGE_TRACED_POINTS;
        public static java.lang.String BRTRACKING__TITLE_DIALOG_NO_POINT_TRACED_SUB;
        public static java.lang.String BRTRACKING__TITLE_DIALOG_REPORT;
        public static java.lang.String BSRALTIMETRY__LOAD_EGM2008;
        public static java.lang.String BSRALTIMETRY__LOAD_ITALGEO90;
        public static java.lang.String BSRALTIMETRY__LOAD_ITG2009;
        public static java.lang.String BSRALTIMETRY__SET_TITLE_ACTION_BAR_SMART;
        public static java.lang.String BSRALTIMETRY__SET_TITLE_ACTION_BAR_TABLET;
        public static java.lang.String BSRSPLANIMETRY__SET_TITLE_ACTION_BAR_SMART;
        public static java.lang.String BSRSPLANIMETRY__SET_TITLE_ACTION_BAR_TABLET;
        public static java.lang.String BSRSPLANIMETRY__UTMFUSE_AUTOMATIC;
        public static java.lang.String BSRSPLANIMETRY__UTM_LOCALE;
        public static java.lang.String BSRSPLANIMETRY__UTM_UTM;
        public static java.lang.String BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_NO_SUCCESS_1;
        public static java.lang.String BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_NO_SUCCESS_2;
        public static java.lang.String BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_QUESTION;
        public static java.lang.String BSRSROTOTRANSLATION__SET_BODY_DIALOG_QUESTION;
        public static java.lang.String BSRSROTOTRANSLATION__SET_TITLE_ACTION_BAR_SMART;
        public static java.lang.String BSRSROTOTRANSLATION__SET_TITLE_ACTION_BAR_TABLET;
        public static java.lang.String BSRSROTOTRANSLATION__SET_TITLE_DIALOG_ALERT;
        public static java.lang.String BVIEWFRAGMENT__MESSAGE_OPERATION_IN_PROGRESS;
        public static java.lang.String BVIEWFRAGMENT__TITLE_COLOR_CAD;
        public static java.lang.String BVIEWFRAGMENT__TITLE_COLOR_CAD_SUB;
        public static java.lang.String BVIEWFRAGMENT__TITLE_DIALOG_SELECT_POIT_SUB;
        public static java.lang.String CADENGINE__ALERT_MESSAGE_NOT_ACTIVE_FUNCTION;
        public static java.lang.String CADENGINE__ALERT_TITLE_NOT_ACTIVE_FUNCTION;
        public static java.lang.String CADENGINE__CONNECTION_RADIO_ERROR;
        public static java.lang.String CADENGINE__ENABLE_BLUETHOOT;
        public static java.lang.String CADENGINE__ENABLE_WIFI;
        public static java.lang.String CADENGINE__EXECUTE_COMMAND;
        public static java.lang.String CADENGINE__EXECUTE_COMMAND_ERROR;
        public static java.lang.String CADENGINE__EXECUTE_CONNECTION_ERROR;
        public static java.lang.String CADENGINE__LAYER_BLOCKED;
        public static java.lang.String CADENGINE__LAYER_INVISIBLE;
        public static java.lang.String CADENGINE__LAYER_SELECT;
        public static java.lang.String CAVERAGEPOINT__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CAVERAGEPOINT__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CAVERAGEPOINT__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CCIRCULARCURVEDSTAKE__MESSAGE_CALCULATION_IN_PROGRESS;
        public static java.lang.String CCIRCULARCURVEDSTAKE__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_CENTER_OF_CURVE;
        public static java.lang.String CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CCIRCULARCURVED_STAKE__TITLE_DIALOG_CURVE;
        public static java.lang.String CCIRCULARCURVED_STAKE__TITLE_DIALOG_CURVE_SUB;
        public static java.lang.String CDADDEDITDIALOG_STILE_PUNTO;
        public static java.lang.String CDADDEDIT_TITLE_DIALOG_ADD;
        public static java.lang.String CDADDEDIT_TITLE_DIALOG_EDIT;
        public static java.lang.String CDADDEDIT_TITLE_DIALOG_EMPTY_CODE;
        public static java.lang.String CDADDEDIT_TITLE_DIALOG_EMPTY_DESCRIPTION;
        public static java.lang.String CDADDEDIT_TITLE_DIALOG_EXISTING_CODE;
        public static java.lang.String CDIVIDEINEQUALPART__MESSAGE_CALCULATION_IN_PROGRESS;
        public static java.lang.String CDIVIDEINEQUALPART__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CDIVIDEINEQUALPART__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CDIVIDEINEQUALPART__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CDIVIDEINEQUALPART__TITLE_DIALOG_DIVEDE;
        public static java.lang.String CDIVIDEINEQUALPART__TITLE_DIALOG_DIVEDE_SUB;
        public static java.lang.String CFOURTHRECTANGLEPOINT__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_THIRD_POINT;
        public static java.lang.String CINTERSECTIONBYSLOPE__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CINTERSECTIONBYSLOPE__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CINTERSECTIONBYSLOPE__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CINTERSECTIONBYSLOPE__TITLE_DIALOG_INTERSECTION;
        public static java.lang.String CINTERSECTIONBYSLOPE__TITLE_DIALOG_INTERSECTION_SUB;
        public static java.lang.String CODES_DESCRIPTIONS__AL__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__AL__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__CH__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__CH__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__CP__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__CP__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__DIV__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__DIV__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__GCP__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__GCP__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__PF__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__PF__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__PH__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__PH__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__PZT__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__PZT__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__QT__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__QT__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__SF__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__SF__VALUE;
        public static java.lang.String CODES_DESCRIPTIONS__ST__KEY;
        public static java.lang.String CODES_DESCRIPTIONS__ST__VALUE;
        public static java.lang.String COLORCHOOSER__TITLE_SELECT_COLOR;
        public static java.lang.String COLORCHOOSER__TITLE_TOUCH_COLOR_SUB;
        public static java.lang.String CONFERMA;
        public static java.lang.String CPOINTFOREXTENSION__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CPOINTFOREXTENSION__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CPOINTFOREXTENSION__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CPOINTFORINTERSECTION__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CPOINTFORINTERSECTION__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CPOINTFORINTERSECTION__MESSAGE_SELECT_FOURT_POINT;
        public static java.lang.String CPOINTFORINTERSECTION__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CPOINTFORINTERSECTION__MESSAGE_SELECT_THIRD_POINT;
        public static java.lang.String CPOINTFORIRRADIATION__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CPOINTFORIRRADIATION__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CPOINTFORIRRADIATION__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CPOINTFORIRRADIATION__MESSAGE_SELECT_THIRD_POINT;
        public static java.lang.String CPOINTFORPROJECTION__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CPOINTFORPROJECTION__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CPOINTIRRADIATION__TITLE_DIALOG_INTERSECTION;
        public static java.lang.String CPOINTIRRADIATION__TITLE_DIALOG_INTERSECTION_SUB;
        public static java.lang.String CPOINTONDEVELOPARC__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CPOINTONDEVELOPARC__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CPOINTONDEVELOPARC__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CPOINTONDEVELOPARC__TITLE_DIALOG_ARC;
        public static java.lang.String CPOINTONDEVELOPARC__TITLE_DIALOG_ARC_SUB;
        public static java.lang.String CPOINTONEXTENSION__TITLE_DIALOG_POINT;
        public static java.lang.String CPOINTONEXTENSION__TITLE_DIALOG_POINT_SUB;
        public static java.lang.String CPOINTSQUAREDIALOG_INSERISCI_DISTANZA;
        public static java.lang.String CPOINTSQUARE__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CPOINTSQUARE__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CPOINTSQUARE__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String CPOINTSQUARE__TITLE_DIALOG_POINT;
        public static java.lang.String CREGULARGRID__MESSAGE_CALCULATION_IN_PROGRESS;
        public static java.lang.String CREGULARGRID__MESSAGE_COMPLETE_IFORMATION;
        public static java.lang.String CREGULARGRID__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CREGULARGRID__TITLE_DIALOG_POINT;
        public static java.lang.String CREGULARGRID__TITLE_DIALOG_POINT_SUB;
        public static java.lang.String CSLOPEFROMTWOPOINT__MESSAGE_SELECT_FIRST_POINT;
        public static java.lang.String CSLOPEFROMTWOPOINT__MESSAGE_SELECT_SECOND_POINT;
        public static java.lang.String DANGLE__GRAD_DEGREE;
        public static java.lang.String DANGLE__RAD_DEGREE;
        public static java.lang.String DANGLE__SIXADECIMAL_DEGREE;
        public static java.lang.String DANGLE__SIX_DECIMAL_DEGREE;
        public static java.lang.String DANGLE__UNKNOWN;
        public static java.lang.String DBLCIRCLECOMMANDTOOL__ACTION_DOWN;
        public static java.lang.String DBLCIRCLECOMMANDTOOL__ACTION_DOWN_GNSS;
        public static java.lang.String DBLCIRCLECOMMANDTOOL__MESSAGE;
        public static java.lang.String DBLCIRCLECOMMANDTOOL__TAP_CENTER;
        public static java.lang.String DBLLINECOMMANDTOOL__ACTION_DOWN;
        public static java.lang.String DBLLINECOMMANDTOOL__MEASURE_GNSS;
        public static java.lang.String DBLLINECOMMANDTOOL__MESSAGE;
        public static java.lang.String DBLLINECOMMANDTOOL__MOVE;
        public static java.lang.String DBLPOINTCOMMANDTOOL__COMPLETE_INFO;
        public static java.lang.String DBLPOINTCOMMANDTOOL__DRAW_POINT;
        public static java.lang.String DBLPOINTCOMMANDTOOL__MESSAGE;
        public static java.lang.String DBLPOLYLINECOMMANDTOOL__COMPLETE_INFO;
        public static java.lang.String DBLPOLYLINECOMMANDTOOL__DRAW_POINT;
        public static java.lang.String DBLPOLYLINECOMMANDTOOL__MESSAGE;
        public static java.lang.String DBLPOLYLINECOMMANDTOOL__MESSAGE_GNSS;
        public static java.lang.String DBLTEXTCOMMANDTOOL__DRAW_POINT;
        public static java.lang.String DBLTEXTCOMMANDTOOL__MESSAGE;
        public static java.lang.String DCOORDINATE_CARTESIANE_COORDINATE;
        public static java.lang.String DCOORDINATE_GEOCENTRICHE_COORDINATE;
        public static java.lang.String DCOORDINATE_GEOGRAFICHE_COORDINATE;
        public static java.lang.String DDATA_ALTITUDINE;
        public static java.lang.String DDATA_ALT_ANTENNA;
        public static java.lang.String DDATA_ALT_GEOC_X;
        public static java.lang.String DDATA_ALT_GEOC_Y;
        public static java.lang.String DDATA_ALT_GEOC_Z;
        public static java.lang.String DDATA_ALT_GEOIDE;
        public static java.lang.String DDATA_ALT_PALINA;
        public static java.lang.String DDATA_ALT_RADIO;
        public static java.lang.String DDATA_CAMPIONATURA;
        public static java.lang.String DDATA_CODICE;
        public static java.lang.String DDATA_DESCRIZIONE;
        public static java.lang.String DDATA_FINE_ACQUISIZIONE;
        public static java.lang.String DDATA_GDoP;
        public static java.lang.String DDATA_HDoP;
        public static java.lang.String DDATA_HRMS;
        public static java.lang.String DDATA_INDEX;
        public static java.lang.String DDATA_INIZIO_ACQUISIZIONE;
        public static java.lang.String DDATA_LATITUDINE;
        public static java.lang.String DDATA_LONGITUDINE;
        public static java.lang.String DDATA_MATRICE_COV_;
        public static java.lang.String DDATA_NOME;
        public static java.lang.String DDATA_N_SATELLITI;
        public static java.lang.String DDATA_PDoP;
        public static java.lang.String DDATA_QUALITA_FIX;
        public static java.lang.String DDATA_QUOTA_ELLISSIDICA;
        public static java.lang.String DDATA_TIP_FIX;
        public static java.lang.String DDATA_VDoP;
        public static java.lang.String DDATA_VRMS;
        public static java.lang.String DDATA_XX;
        public static java.lang.String DDATA_XY;
        public static java.lang.String DDATA_XZ;
        public static java.lang.String DDATA_X_EST;
        public static java.lang.String DDATA_YY;
        public static java.lang.String DDATA_YZ;
        public static java.lang.String DDATA_Y_NORD;
        public static java.lang.String DDATA_ZZ;
        public static java.lang.String DDATA_Z_QUOTA;
        public static java.lang.String DELETE;
        public static java.lang.String DETAILS;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__SCALE_FACTOR;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D_SUB;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D_SUB;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION_SUB;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE;
        public static java.lang.String DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE_SUB;
        public static java.lang.String DIALOG_BOOK_CREATE_NEW_CONTENT__DESCRIZIONE;
        public static java.lang.String DIALOG_BOOK_CREATE_NEW_CONTENT__NAME;
        public static java.lang.String DIALOG_BOOK_EXPORT_ASCII__BUTTON;
        public static java.lang.String DIALOG_BOOK_EXPORT_ASCII__BUTTON__ADD_NEW_FORMAT;
        public static java.lang.String DIALOG_BOOK_EXPORT_ASCII__DECIMAL_PRECISION;
        public static java.lang.String DIALOG_BOOK_EXPORT_ASCII__GEOGRAPHIC_COORDIANTE_MESURE;
        public static java.lang.String DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER;
        public static java.lang.String DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER_SUB;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__CIRCLE;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__CIRCLE_SUB;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__LINES;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__LINES_SUB;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__POLYLINES;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__POLYLINES_SUB;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__TEXT;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__TEXT_SUB;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT;
        public static java.lang.String DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT_SUB;
        public static java.lang.String DIALOG_BOOK_EXPORT_KML__LINES;
        public static java.lang.String DIALOG_BOOK_EXPORT_KML__LINES_SUB;
        public static java.lang.String DIALOG_BOOK_EXPORT_KML__POLYLINES;
        public static java.lang.String DIALOG_BOOK_EXPORT_KML__POLYLINES_SUB;
        public static java.lang.String DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT;
        public static java.lang.String DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT_SUB;
        public static java.lang.String DIALOG_BOOK_IMPORT_ASCII__BUTTON_SELECT_FILE;
        public static java.lang.String DIALOG_BOOK_IMPORT_ASCII__GEOGRAPHIC_COORDIANTE_MESURE;
        public static java.lang.String DIALOG_BOOK_IMPORT_ASCII__SELECTED_FILE;
        public static java.lang.String DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER;
        public static java.lang.String DIALOG_BOOK_IMPORT_ASCII__SEPARETOR_CHARACTER_SUB;
        public static java.lang.String DIALOG_BOOK_IMPORT_ASCII__TYPE_COORDINATE;
        public static java.lang.String DIALOG_BOOK_LAYER_ADD_EDIT__LAYER_COLOR;
        public static java.lang.String DIALOG_BOOK_LAYER_ADD_EDIT__NAME;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_X;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_Y;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_Z;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__REAL_CARTISIAN_COORDINATE;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_X;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_Y;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_Z;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__X;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__Y;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__Z;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__CANCEL;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__DELETE;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__DURATION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__END;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__GENERAL_CARTISIAN_OSSERVETION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__GENERAL_GEOCENTRIC_OSSERVETION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__GENERAL_GEO_OSSERVETION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__GENERAL_PRECISION_OSSERVATION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__GENERAL_X_EST_OSSERVATION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__GENERAL_Y_NORD_OSSERVATION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__GENERAL_Z_QUOTA_OSSERVATION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_GEO_OSSERVETION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__LAT_GEO_OSSERVETION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__LON_GEO_OSSERVETION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__MODIFY_BUTTON;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__PRECISION_GDOP;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__PRECISION_HDOP;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__PRECISION_HRMS;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__PRECISION_PDOP;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__PRECISION_SATS;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__PRECISION_VDOP;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__PRECISION_VRMS;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__SEE_ON_CAD_BUTTON;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__SHOOT_PHOTO;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__SHOOT_VIDEO;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__START;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__TIME_OF_OSSERVATION;
        public static java.lang.String DIALOG_BOOK_LAYER_POINT__TRACE_BUTTON;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__ABSOLUTE_POINT;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__RELATIVE_POINT;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_ADD__WEIGHT;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_CAD;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__BOOK;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINT_POINT_DEFINE__MESURE;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_ABSOLUTE;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_COORDINATE;
        public static java.lang.String DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__WASTE_RELATIVE_ASSOLUTE_COORDINATE;
        public static java.lang.String DIALOG_CODE_DESCRIPTION_ADD_EDIT__CODE;
        public static java.lang.String DIALOG_CODE_DESCRIPTION_ADD_EDIT__DESCRIPTION;
        public static java.lang.String DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART;
        public static java.lang.String DIALOG_COGO_DEVELELOPPOINTONARC__LENGETH;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_A_TO_P_SUB;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__DISTANCE_TO_B_TO_P_SUB;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__MEASURE_BUTTON;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__SELECTION_BUTTON;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__SELECTION_OR_MEASURE;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_A_TO_P_SUB;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P;
        public static java.lang.String DIALOG_COGO_INTERSECTION_POINT__SLOPE_TO_B_TO_P_SUB;
        public static java.lang.String DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_FIRT_POINT;
        public static java.lang.String DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_SECOND_POINT;
        public static java.lang.String DIALOG_COGO_IRRADIATION_POINT__ANGLE;
        public static java.lang.String DIALOG_COGO_IRRADIATION_POINT__DISTANCE;
        public static java.lang.String DIALOG_COGO_POINT_FOR_EXTENSION__DISTANCE;
        public static java.lang.String DIALOG_COGO_POINT_SQUARE__DISTANCE;
        public static java.lang.String DIALOG_COGO_POINT_SQUARE__SQUARE;
        public static java.lang.String DIALOG_COGO_REGULAR_GRID__NUM_COL;
        public static java.lang.String DIALOG_COGO_REGULAR_GRID__NUM_GRID;
        public static java.lang.String DIALOG_COGO_REGULAR_GRID__STEP_X;
        public static java.lang.String DIALOG_COGO_REGULAR_GRID__STEP_Y;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__MODE;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__MODE_DAY;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__MODE_NIGHT;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_CADESTE;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_RELIEF;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_SAT;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_STREET;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_STREETS;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_TRUST_DOTS;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI;
        public static java.lang.String DIALOG_MAPS_CONFIGURATION__TYPE_WATER;
        public static java.lang.String DIALOG_RADIOPOINT_EDIT__CODE;
        public static java.lang.String DIALOG_RADIOPOINT_EDIT__DESCRIPTION;
        public static java.lang.String DIALOG_RADIO_CONFIGURE_SELECT_NETWORK_DEVICE__SELECT_DEVICE;
        public static java.lang.String DIALOG_RADIO_POINT_EDIT__COORD__TYPE;
        public static java.lang.String DIALOG_RADIO_POINT_EDIT__NAME_POINT;
        public static java.lang.String DIALOG_RADIO_POINT_EDIT__RADIO_HEIGHT;
        public static java.lang.String DIALOG_RADIO_POINT_KNOCK__BUTTON_FORCE_MESURE;
        public static java.lang.String DIALOG_RADIO_POINT_KNOCK__PDOP;
        public static java.lang.String DIALOG_RADIO_POINT_KNOCK__PRECISION_H;
        public static java.lang.String DIALOG_RADIO_POINT_KNOCK__PRECISION_V;
        public static java.lang.String DIALOG_RADIO_POINT_KNOCK__STATE;
        public static java.lang.String DIALOG_SELECT_POINT_CHOOSER__BOOK;
        public static java.lang.String DIALOG_SELECT_POINT_CHOOSER__CAD;
        public static java.lang.String DIALOG__TRUST_POINT_INFO__DOWNLOAD;
        public static java.lang.String DIALOG__TRUST_POINT_INFO__NAVIGATION;
        public static java.lang.String DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION;
        public static java.lang.String DSEPARETOR_BACKSLASH_BAR;
        public static java.lang.String DSEPARETOR_COMMA;
        public static java.lang.String DSEPARETOR_OTHER;
        public static java.lang.String DSEPARETOR_SEMICOLON;
        public static java.lang.String DSEPARETOR_SET_SPACES;
        public static java.lang.String DSEPARETOR_SINGLE_SPACE;
        public static java.lang.String DSEPARETOR_SPLIT_BAR;
        public static java.lang.String DSEPARETOR_TABULATION;
        public static java.lang.String DSEPARETOR_TWO_POINT;
        public static java.lang.String DSEPARETOR_UNKNOW;
        public static java.lang.String DTEXTDIALOG_DRAW_TEXT;
        public static java.lang.String DTEXTDIALOG_MESSAGE_ERROR;
        public static java.lang.String ERSPCLALTITUDE__SPHERE;
        public static java.lang.String ERSPCLALTITUDE__TANGENT;
        public static java.lang.String EXPORTTO_DIALOG_ESPORTA_PER;
        public static java.lang.String EXPORTTO_DIALOG_SELEZIONA_PROGRAMMA;
        public static java.lang.String EXPORT_KML_TITLE;
        public static java.lang.String EXPORT_KML_TITLE_SUB;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_ASCII;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_DXF;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_KML;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION_GOOGLE_EARTH;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION_GOOGLE_EARTH_ERROR;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__GENERAL_SETTING;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_ASCII;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_DXF;
        public static java.lang.String FRAGMENT_BOOK_IMPORT_EXPORT__TITLE;
        public static java.lang.String FRAGMENT_BOOK_LAYERS__ACTIVE_ALL;
        public static java.lang.String FRAGMENT_BOOK_LAYERS__NUOVO_LAYER;
        public static java.lang.String FRAGMENT_BOOK_LAYERS__TITLE;
        public static java.lang.String FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT;
        public static java.lang.String FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT_SUB;
        public static java.lang.String FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN;
        public static java.lang.String FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN_SUB;
        public static java.lang.String FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT;
        public static java.lang.String FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT_SUB;
        public static java.lang.String FRAGMENT_BOOK_REFERENCE_SYSTEM__TITLE;
        public static java.lang.String FRAGMENT_BOOK_REPORT_TITLE;
        public static java.lang.String FRAGMENT_BOOK_REPORT_TITLE_TRACKING;
        public static java.lang.String FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_ANGLE;
        public static java.lang.String FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE;
        public static java.lang.String FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE_SUB;
        public static java.lang.String FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE;
        public static java.lang.String FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE_SUB;
        public static java.lang.String FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE;
        public static java.lang.String FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE_SUB;
        public static java.lang.String FRAGMENT_BOOK_SETTINGS__TITLE;
        public static java.lang.String FRAGMENT_BOOK_SNAP__TITLE;
        public static java.lang.String FRAGMENT_BOOK_VIEW__GENERAL_BASE_FUNCTION;
        public static java.lang.String FRAGMENT_BOOK_VIEW__GENERAL_GNSS_FUNCTION;
        public static java.lang.String FRAGMENT_BOOK_VIEW__GNSS_ON_CAD;
        public static java.lang.String FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_CAD_GENERAL;
        public static java.lang.String FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_COLOR;
        public static java.lang.String FRAGMENT_BOOK_VIEW__TITLE;
        public static java.lang.String FRAGMENT_BOOK_VIEW__ZOOM_EXTENSION;
        public static java.lang.String FRAGMENT_BOOK_VIEW__ZOOM_POINT;
        public static java.lang.String FRAGMENT_BOOK_VIEW__ZOOM_WINDOW;
        public static java.lang.String FRAGMENT_BOOK__SNAP_ON_CENTER_CIRCLE;
        public static java.lang.String FRAGMENT_BOOK__SNAP_ON_DIAL_CIRCLE;
        public static java.lang.String FRAGMENT_BOOK__SNAP_ON_EXTERN;
        public static java.lang.String FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_CIRCLE;
        public static java.lang.String FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_POINT;
        public static java.lang.String FRAGMENT_BOOK__SNAP__SNAP_ON_TOPO;
        public static java.lang.String GENERIC;
        public static java.lang.String HACHANGELOGACCEPTANCECOMPACTACTIVITY_AGGIORNAMENTO_TPAD;
        public static java.lang.String HINFORMATIONSAPPCOMPAT__MESSAGE_NUMBER_TOUCH_PART_1;
        public static java.lang.String HINFORMATIONSAPPCOMPAT__MESSAGE_NUMBER_TOUCH_PART_2;
        public static java.lang.String HINFORMATIONSAPPCOMPAT__PIN;
        public static java.lang.String HINFORMATIONSAPPCOMPAT__TITLE_DEVELOP_TOOL;
        public static java.lang.String HINFORMATIONSAPPCOMPAT__TITLE_DEVELOP_TOOL_SUB;
        public static java.lang.String HINFORMATIONSAPPCOMPAT__TITLE_INFO_TPAD_SMART;
        public static java.lang.String HINFORMATIONSAPPCOMPAT__TITLE_INFO_TPAD_TABLET;
        public static java.lang.String HPOLICIES_ACCEPTANCE__TITLE;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_10;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_11;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_12;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_13;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_14;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_15;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_16;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_17;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_18;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_19;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_2;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_20;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_21;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_22;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_23;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_3;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_4;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_5;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_6;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_7;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_8;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_9;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_OWN;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_1;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_2;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_3;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_4;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_5;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_6;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_RIGHTS;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_RIGHTS_CONTENT;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_1;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_2;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_3;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_4;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_SHARED_DATA;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_SHARED_DATA_CONTENT;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_CONTENT_1;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_CONTENT_2;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_DURATION;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_DURATION_CONTENT;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_USED_DATA_1;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_USED_DATA_2;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_CLIENT_USED_DATA_3;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_INFORMATION_SMART;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_INFORMATION_TABLET;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_INTRODUCTION;
        public static java.lang.String HPRIVACYPOLICY__PRIVACY_INTRODUCTION_CONTENT;
        public static java.lang.String HREQUEST_QUOTATION_ERROR_EMPTY;
        public static java.lang.String HREQUEST_QUOTATION_ERROR_EMPTY_EMAIL;
        public static java.lang.String HREQUEST_QUOTATION_ERROR_PHONE;
        public static java.lang.String HREQUEST_QUOTATION_GENERAL_ERROR_DEFCON_2;
        public static java.lang.String HREQUEST_QUOTATION_GENERAL_ERROR_DEFCON_3;
        public static java.lang.String HREQUEST_QUOTATION_NO_INTERNET_2;
        public static java.lang.String HREQUEST_QUOTATION_OK;
        public static java.lang.String HREQUEST_QUOTATION_REQUEST_IN_PROGRESS_;
        public static java.lang.String HREQUEST_QUOTATION_TITLE_LICENZE;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_ACTIVITY_SMART;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_ACTIVITY_TABLET;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_DATA;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_DATA_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_DURATION;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_DURATION_CONTENT;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_EDIT;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION_CONTENT_2;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_2;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_3;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_10;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_2;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_3;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_4;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_5;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_6;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_7;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_8;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_9;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_RESPONSABILITY;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_RESPONSABILITY_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_RIGHT;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_RIGHT_CONTENT;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES_CONTENT_2;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_TERMINATION;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_TERMINATION_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_APP_TERMINATION_CONTENT_2;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_OBJECT;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_OBJECT_CONTENT;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_PRIVACY_POLICY;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_PRIVACY_POLICY_CONTENT;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_SERVICE_DESCRIPTION;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_SERVICE_DESCRIPTION_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_SERVICE_DESCRIPTION_CONTENT_2;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_1;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_10;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_11;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_12;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_13;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_14;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_15;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_16;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_17;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_18;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_2;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_3;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_4;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_5;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_6;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_7;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_8;
        public static java.lang.String HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_9;
        public static java.lang.String HUAVAILABLEINSUBSCRIPTIONAPPCOMPATACTIVITY_AGGIORNAMENTO_TPAD;
        public static java.lang.String HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_CONTATTO_COMMERCIALE;
        public static java.lang.String HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_ERRORE_RICHIESTA_RINNOVO;
        public static java.lang.String HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_NUOVO_AGGIORNAMENTO_TITLE;
        public static java.lang.String HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_NUOVO_AGGIORNAMENTO_TITLE_SMARTPHONE;
        public static java.lang.String HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_1;
        public static java.lang.String HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_2;
        public static java.lang.String HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_3;
        public static java.lang.String HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_4;
        public static java.lang.String HUMANTIMEUTILS_DAYS;
        public static java.lang.String INTERSECTIONPOINT__INTERSECTION_POINT;
        public static java.lang.String INTERSECTIONPOINT__MESSAGE_ERROR_INTERSECTION;
        public static java.lang.String INTERSECTIONPOINT__MESSAGE_ERROR_SUM_DISTANCE;
        public static java.lang.String INTERSECTIONPOINT__MESSAGE_SELECT;
        public static java.lang.String INTERSECTIONPOINT__SELECT_OR_MEASURE;
        public static java.lang.String INTERSECTIONPOINT__SELECT_OR_MESURE_VALUE;
        public static java.lang.String LAUNCHER_ABBONAMENTO_SCADUTO;
        public static java.lang.String LAUNCHER_AGGIORNAMENTI_PER_ALTRI_GIORNI;
        public static java.lang.String LAUNCHER_ALLA_SCADENZA_ABBONAMENTO;
        public static java.lang.String LAUNCHER_ASSISTENZA_NON_DISPONIBILE_DEMO_1;
        public static java.lang.String LAUNCHER_ASSISTENZA_NON_DISPONIBILE_DEMO_2;
        public static java.lang.String LAUNCHER_ASSISTENZA_SCADUTA_1;
        public static java.lang.String LAUNCHER_ASSISTENZA_SCADUTA_2;
        public static java.lang.String LAUNCHER_EDIT_LIBRETTO;
        public static java.lang.String LAUNCHER_LIBRETTO_CHIUSO_AUTOMATICAMENTE;
        public static java.lang.String LAUNCHER_LIBRETTO_COPIA_DI;
        public static java.lang.String LAUNCHER_LIBRETTO_DUPLICATO;
        public static java.lang.String LAUNCHER_LIBRETTO_DUPLICATO_CORRETTAMENTE;
        public static java.lang.String LAUNCHER_LIBRETTO_ELIMINATO_CORRETTAMENTE;
        public static java.lang.String LAUNCHER_LIBRETTO_MODIFICATO_CORRETTAMENTE;
        public static java.lang.String LAUNCHER_LICENZA_ATTIVA;
        public static java.lang.String LAUNCHER_LICENZA_BLOCCATA;
        public static java.lang.String LAUNCHER_NO_AGGIORNAMENTI_RINNOVA_LICENZA;
        public static java.lang.String LAUNCHER_NUOVO_LIBRETTO;
        public static java.lang.String LAUNCHER_RINNOVO_LICENZA;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__ARE_YOU_SURE_IMPORT;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_2;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_DUBLICATE_1;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_DUBLICATE_2;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ERROR_OPEN;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_OPENING;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_PERMISSION;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_RENEAME_2;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__DELETE_BOOK;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_1;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_2;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__LICENSE_DEACTIVATION_ERROR;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__LICENSE_QUESTION;
        public static java.lang.String LAUNCHER_SET_BODY_ALERT_DIALOG__RESTORE;
        public static java.lang.String LAUNCHER_SET_BODY_PROGRESS_DIALOG_ASSISTENCE;
        public static java.lang.String LAUNCHER_SET_DEACTIVATION_MESSAGE_LICENSE;
        public static java.lang.String LAUNCHER_SET_SUB_TITLE_DIALOG_ASSISTENCE_1;
        public static java.lang.String LAUNCHER_SET_SUB_TITLE_DIALOG_ASSISTENCE_2;
        public static java.lang.String LAUNCHER_SET_TITLE_ALERT_DIALOG__DELETE_BOOK;
        public static java.lang.String LAUNCHER_SET_TITLE_BUTTON_SEND_ASSISETENCE;
        public static java.lang.String LAUNCHER_SET_TITLE_DIALOG_ASSISETENCE;
        public static java.lang.String LAUNCHER_SET_TITLE_LICESE_ACTIVE;
        public static java.lang.String LAUNCHER_SET_TITLE_LICESE_MANUALE_UTENTE;
        public static java.lang.String LAUNCHER_SET_TITLE_LICESE_PROC_BACKUP;
        public static java.lang.String LAUNCHER_SET_TITLE_LICESE_SETTING;
        public static java.lang.String LAUNCHER_SET_TITLE_LICESE_VIDEO_TUTORIAL;
        public static java.lang.String LAUNCHER_SET_TITLE_LINCESE_DEACTIVE;
        public static java.lang.String LAUNCHER_SET_TITLE_MESSAGE_LICENSE_DEMO_VER;
        public static java.lang.String LAUNCHER_SET_TITLE_MESSAGE_LICENSE_NOT_ACTIVE;
        public static java.lang.String LAUNCHER_SET_TITLE_TPAD_ASSISTENCE;
        public static java.lang.String LAUNCHER_TPAD_DEMO_15_PUNTI;
        public static java.lang.String MCONFIGURATION__DETAILS;
        public static java.lang.String MCONFIGURATION__MESSAGE_VIEW_INFORMATION;
        public static java.lang.String MCONFIGURATION__MESSAGE_VIEW_INFORMATION_TRASPARENT;
        public static java.lang.String MCONFIGURATION__TITLE_MAP;
        public static java.lang.String MCONFIGURATION__TRANSPARENT;
        public static java.lang.String MEASUREMENT;
        public static java.lang.String MEASUREMENTS;
        public static java.lang.String NEGATIVE_RESPONSE_NO;
        public static java.lang.String NETWORKBROADCASTRECEIVER_ABBONAMENTO_TPAD;
        public static java.lang.String NETWORKBROADCASTRECEIVER_DEMO;
        public static java.lang.String PHOTO;
        public static java.lang.String POINT;
        public static java.lang.String POINTS_LOWERCASE;
        public static java.lang.String POINT_A;
        public static java.lang.String POINT_B;
        public static java.lang.String POINT_LOWERCASE;
        public static java.lang.String PROCEED;
        public static java.lang.String RADIOCOMMANDTOOL__MESSAGE_BODY_CONFIGURATION_ANTENNA;
        public static java.lang.String RADIOCOMMANDTOOL__MESSAGE_BODY_ERROR_CONNECTION_1;
        public static java.lang.String RADIOCOMMANDTOOL__MESSAGE_BODY_ERROR_CONNECTION_2;
        public static java.lang.String RADIOCOMMANDTOOL__MESSAGE_BODY__CONFIGURATION_ANTENNA_ERROR;
        public static java.lang.String RADIOCOMMANDTOOL__MESSAGE_BODY__WAITING;
        public static java.lang.String RADIOCOMMANDTOOL__MESSAGE_CONNECTION_IN_PROGRESS;
        public static java.lang.String RADIOCOMMANDTOOL__TITLE_DIALOG_COMMAND_ESECUTION;
        public static java.lang.String RCONFIGURE__ATTIVAVAZIONE_LOCALIZZAZIONE_IN_CORSO;
        public static java.lang.String RCONFIGURE__ATTIVA_LOCALIZZAZIONE;
        public static java.lang.String RCONFIGURE__CONFIGURA_DISTO_2;
        public static java.lang.String RCONFIGURE__MESSAGE_BLUETOOTH_BLUETOOTH_NOT_ACTIVE;
        public static java.lang.String RCONFIGURE__MESSAGE_BLUETOOTH_NOT_ACTIVE_BUTTON;
        public static java.lang.String RCONFIGURE__MESSAGE_BLUETOOTH_PERMISSION;
        public static java.lang.String RCONFIGURE__MESSAGE_BLUETOOTH_PERMISSION_BUTTON;
        public static java.lang.String RCONFIGURE__MESSAGE_ENABLE_IN_PROGRESS;
        public static java.lang.String RCONFIGURE__MESSAGE_GUIDED_TOUR;
        public static java.lang.String RCONFIGURE__MESSAGE_IP_CHECK;
        public static java.lang.String RCONFIGURE__MESSAGE_REFRESH_DEVICE;
        public static java.lang.String RCONFIGURE__MESSAGE_STOP_REFRESH_DEVICE;
        public static java.lang.String RCONFIGURE__MESSAGE_WIFI_ACTIVATION_IN_PROGRESS;
        public static java.lang.String RCONFIGURE__MESSAGE_WIFI_CONNECTION_IN_PROGRESS;
        public static java.lang.String RCONFIGURE__MESSAGE_WIFI_DIRECT_CONNECTION;
        public static java.lang.String RCONFIGURE__MESSAGE_WIFI_DIRECT_CONNECTION_BUTTON;
        public static java.lang.String RCONFIGURE__MESSAGE_WIFI_NOT_ACTIVE_BUTTON;
        public static java.lang.String RCONFIGURE__MESSAGE_WIFI_PERMISSION;
        public static java.lang.String RCONFIGURE__MESSAGE_WIFI_PERMISSION_BUTTON;
        public static java.lang.String RCONFIGURE__RICHIESTA_ATTIVAZIONE_LOCALIZZAZIONE_1;
        public static java.lang.String RCONFIGURE__RICHIESTA_ATTIVAZIONE_LOCALIZZAZIONE_2;
        public static java.lang.String RCONFIGURE__SELEZIONA_DISTO_LISTA;
        public static java.lang.String RCONFIGURE__TITLE_DIALOG;
        public static java.lang.String RCONFIGURE__TITLE_DIALOG_RADIO;
        public static java.lang.String RECYCLER_VIEW_ITEM_BOOK_IMPORT_DATA_GENERIC_ASCII__EXAMPLE_DATA;
        public static java.lang.String RECYCLER_VIEW_ITEM_BOOK_MESURE__POINT_TOPO;
        public static java.lang.String RECYCLER_VIEW_ITEM_BOOK_REPORT_TRACKING;
        public static java.lang.String RECYCLER_VIEW_ITEM_BOOK_ROTOTRANSLATION_PAIR_POINT__TRACED_WASTE;
        public static java.lang.String REDITPOINTDIALOG__ALREADY_EXIST_THIS_POINT;
        public static java.lang.String REDITPOINTDIALOG__COORDINATETYPE_CARTISIAN;
        public static java.lang.String REDITPOINTDIALOG__COORDINATETYPE_GEOGRAPHIC;
        public static java.lang.String REDITPOINTDIALOG__COORDINATETYPE_X;
        public static java.lang.String REDITPOINTDIALOG__COORDINATETYPE_Y;
        public static java.lang.String REDITPOINTDIALOG__COORDINATETYPE_Z;
        public static java.lang.String REDITPOINTDIALOG__COORDINATE_LAT;
        public static java.lang.String REDITPOINTDIALOG__COORDINATE_LON;
        public static java.lang.String REDITPOINTDIALOG__COORDINATE_QUOTA;
        public static java.lang.String REDITPOINTDIALOG__DELETE_IN_PROGRESS;
        public static java.lang.String REDITPOINTDIALOG__DIALOG_MESSAGE_ARE_YOU_SURE;
        public static java.lang.String REDITPOINTDIALOG__EDIT_POINT;
        public static java.lang.String REDITPOINTDIALOG__IMAGE_REQUEST_PLURAL;
        public static java.lang.String REDITPOINTDIALOG__IMAGE_REQUEST_SINGLE;
        public static java.lang.String REDITPOINTDIALOG__PERMISSIONION;
        public static java.lang.String REDITPOINTDIALOG__PERMISSIONION_PHOTO;
        public static java.lang.String REDITPOINTDIALOG__PERMISSIONION_VIDEO;
        public static java.lang.String REDITPOINTDIALOG__SAVE_POINT;
        public static java.lang.String REDITPOINTDIALOG__TAB_BAR_DIALOG_COORDINATE_TYPE;
        public static java.lang.String REDITPOINTDIALOG__VIDEO_REQUEST_PLURAL;
        public static java.lang.String REDITPOINTDIALOG__VIDEO_REQUEST_SINGLE;
        public static java.lang.String RINTERSECTIONPOINTCOMMANDTOOL__SUBTITLE_DIALOG_1;
        public static java.lang.String RINTERSECTIONPOINTCOMMANDTOOL__SUBTITLE_DIALOG_2;
        public static java.lang.String RKNOCKPOINT__MESURE_POINT;
        public static java.lang.String RKNOCKPOINT__UNKNOWN;
        public static java.lang.String RKNOCKPOINT__WAITING_FOR_MORE_PRECISION;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__10_METERS;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__20_METERS;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__5_METERS;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__GO_AHEAD;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__GO_BACK;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__LEFT;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__RIGHT;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__SLIGHTLY_TO;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__TITLE_DIALOG_TRACE_POINT;
        public static java.lang.String RTRACKPOINTCOMMANDTOOL__TOAST_TRACE_POINT;
        public static java.lang.String SAVE_IN_ACTION;
        public static java.lang.String SDISTO_TITLE_ACTION_BAR__TRACKING_SMART;
        public static java.lang.String SDISTO_TITLE_ACTION_BAR__TRACKING_TABLET;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_ANTENNA;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_BSS_SPS_CON_TERMINALE;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_CREAZIONE_SOCKET;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_HANDSHAKING;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_HANDSHAKING_EFFETTUATO;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_IMPOSSIBILE_CREARE_SOCKET;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_IMPOSSIBILE_INIZIALIZZARE_STREAMING;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_IN_ATTESA_STRAMING;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_SERIAL_SERVICE;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_SERVER_BLUETOOTH;
        public static java.lang.String SDTANTENNAAPPCOMPATACTIVITY_STREAM_INIZIATO;
        public static java.lang.String SELECT;
        public static java.lang.String SELECTIONCOMMANDTOOL__TOUCH_FOR_SELECTION;
        public static java.lang.String SELECTORMODEL_ANTENNA_1;
        public static java.lang.String SELECTORMODEL_ANTENNA_2;
        public static java.lang.String SELECTORMODEL_ANTENNA_ESTERNA_1;
        public static java.lang.String SELECTORMODEL_ANTENNA_ESTERNA_2;
        public static java.lang.String SELECTORMODEL_AUTOMATICA;
        public static java.lang.String SELECTORMODEL_CONFIGURAZIONE_DISTO_1;
        public static java.lang.String SELECTORMODEL_HOTSPOT;
        public static java.lang.String SELECTORMODEL_MANUALE;
        public static java.lang.String SETTING_TITLE_ACTION_BAR__TRACKING_SMART;
        public static java.lang.String SETTING_TITLE_ACTION_BAR__TRACKING_TABLET;
        public static java.lang.String SGCODEDESCRIPTOR_BODY_ALERT_CODE_DESCRIPTION_QUESTION;
        public static java.lang.String SGCODEDESCRIPTOR_TITLE_ACTION_BAR__CODE_DESCRIPTION_SMART;
        public static java.lang.String SGCODEDESCRIPTOR_TITLE_ACTION_BAR__CODE_DESCRIPTION_TABLET;
        public static java.lang.String SGCODEDESCRIPTOR_TITLE_ALERT_CODE_DESCRIPTION;
        public static java.lang.String SGENERAL_TITLE_ACTION_BAR__TRACKING_SMART;
        public static java.lang.String SGENERAL_TITLE_ACTION_BAR__TRACKING_TABLET;
        public static java.lang.String SGENERGYSAVING_TITLE_ACTION_BAR__CODE_DESCRIPTION_SMART;
        public static java.lang.String SGENERGYSAVING_TITLE_ACTION_BAR__CODE_DESCRIPTION_TABLET;
        public static java.lang.String SGRELIEF_TITLE_ACTION_BAR__RELIEF_SMART;
        public static java.lang.String SGRELIEF_TITLE_ACTION_BAR__RELIEF_TABLET;
        public static java.lang.String SGTRACKING_TITLE_ACTION_BAR__TRACKING_SMART;
        public static java.lang.String SGTRACKING_TITLE_ACTION_BAR__TRACKING_TABLET;
        public static java.lang.String SMOVECOMMANDTOOL__DRAG_FOR_COMPLETE;
        public static java.lang.String SMOVECOMMANDTOOL__RELESE_FOR_COMPLETE;
        public static java.lang.String SNTRIPAPPCOMPAT_MESSAGE__DOWNLOAD_;
        public static java.lang.String SNTRIPAPPCOMPAT_MESSAGE__ERROR;
        public static java.lang.String SNTRIPAPPCOMPAT_MESSAGE__ERROR_DOWNLOAD;
        public static java.lang.String SNTRIPAPPCOMPAT_MESSAGE__ERROR_INFO;
        public static java.lang.String SNTRIPAPPCOMPAT_MESSAGE__ERROR_MOUNTHPOINT;
        public static java.lang.String SNTRIPAPPCOMPAT_MESSAGE__ERROR_TIMEOUT;
        public static java.lang.String SNTRIPAPPCOMPAT_MESSAGE__SELECT;
        public static java.lang.String SNTRIPAPPCOMPAT_USA_DATI_MOBILI_ANTENNA;
        public static java.lang.String SNTRIPAPPCOMPAT_USA_DATI_MOBILI_TPAD;
        public static java.lang.String SPLASHAPPCOMPATACTIVITY_MESSAGE;
        public static java.lang.String SRADIO_DESCRIPTION_TILT_ACTIVE_DEACTIVE;
        public static java.lang.String SRADIO_INTERNAL_GPS_POSITION;
        public static java.lang.String SRADIO_INTERNAL_GPS_POSITION_ANTENNA_ESTERNA_1;
        public static java.lang.String SRADIO_INTERNAL_GPS_POSITION_ANTENNA_ESTERNA_2;
        public static java.lang.String SRADIO_INTERNAL_GPS_POSITION_ANTENNA_INTERNA_1;
        public static java.lang.String SRADIO_INTERNAL_GPS_POSITION_ANTENNA_INTERNA_2;
        public static java.lang.String SRADIO_TITLE_ACTION_BAR__BLUETOOTH;
        public static java.lang.String SRADIO_TITLE_ACTION_BAR__INTERNET;
        public static java.lang.String SRADIO_TITLE_ACTION_BAR__SCONOSCIUTO;
        public static java.lang.String SRADIO_TITLE_ACTION_BAR__TRACKING_SMART;
        public static java.lang.String SRADIO_TITLE_ACTION_BAR__TRACKING_TABLET;
        public static java.lang.String SRADIO_TITLE_TILT_COMPENSATION;
        public static java.lang.String SRADIO_TITLE__IMU_SETTINGS;
        public static java.lang.String SRADIO__TILT_DETAILS__ANGLE;
        public static java.lang.String SRADIO__TILT_DETAILS__DIRECTION;
        public static java.lang.String SRADIO__TILT_DETAILS__STATUS;
        public static java.lang.String SRADIO__TILT_DETAILS__TITLE;
        public static java.lang.String TO_COMPLETE;
        public static java.lang.String VIDEO;
        public static java.lang.String VWINDOWZOOMCOMMANDTOOL__DRAG_FOR_DRAW_POINT;
        public static java.lang.String VWINDOWZOOMCOMMANDTOOL__REALASE_FOR_COMPLETE;
        public static java.lang.String app_compat_activity__activation__content__tv_0;
        public static java.lang.String app_compat_activity__activation__content__tv_2;
        public static java.lang.String app_compat_activity__activation__content__tv_4;
        public static java.lang.String app_compat_activity__book__settings__reference_system__altimetry__content__tv_2;
        public static java.lang.String app_compat_activity__book__settings__reference_system__altimetry__content__tv_3;
        public static java.lang.String app_compat_activity__book__settings__reference_system__planimetry__content__tv_13;
        public static java.lang.String app_compat_activity__book__settings__reference_system__planimetry__content__tv_14;
        public static java.lang.String app_compat_activity__book__settings__reference_system__planimetry__content__tv_15;
        public static java.lang.String app_compat_activity__book__settings__reference_system__planimetry__content__tv_18;
        public static java.lang.String app_compat_activity__book__settings__reference_system__planimetry__content__tv_19;
        public static java.lang.String app_compat_activity__book__settings__reference_system__planimetry__content__tv_20;
        public static java.lang.String app_compat_activity__book__settings__reference_system__roto_translation__content__tv_11;
        public static java.lang.String app_compat_activity__book__settings__reference_system__roto_translation__content__tv_7;
        public static java.lang.String app_compat_activity__book__settings__reference_system__roto_translation__content__tv_9;
        public static java.lang.String app_compat_activity__hidden__policies_acceptance__content__btt_3;
        public static java.lang.String app_compat_activity__hidden__update_available_in_subscription__tv_1;
        public static java.lang.String app_compat_activity__hidden__update_available_out_subscription__tv_1;
        public static java.lang.String app_compat_activity__hidden__update_available_out_subscription__tv_2;
        public static java.lang.String app_compat_activity__launcher__book__navigation_view__header__x_tvNV0HVCoreVersion;
        public static java.lang.String app_compat_activity__launcher__book__navigation_view__header__x_tvNV0HVModuleVersion;
        public static java.lang.String app_compat_activity__settings__disto__content__tv_12;
        public static java.lang.String app_compat_activity__settings__disto__content__tv_13;
        public static java.lang.String app_compat_activity__settings__disto__content__tv_14;
        public static java.lang.String app_compat_activity__settings__disto__content__tv_15;
        public static java.lang.String app_compat_activity__settings__disto__content__tv_16;
        public static java.lang.String app_compat_activity__settings__disto__content__tv_17;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_22;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_23;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_24;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_25;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_26;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_27;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_28;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_29;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_30;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_31;
        public static java.lang.String app_compat_activity__settings__general__relief__content__tv_32;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_17;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_18;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_19;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_2;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_20;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_21;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_31;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_32;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_33;
        public static java.lang.String app_compat_activity__settings__radio__content__tv_34;
        public static java.lang.String app_compat_activity__settings_ntrip__content__tv_10;
        public static java.lang.String app_compat_activity__settings_ntrip__content__tv_12;
        public static java.lang.String app_compat_activity__settings_ntrip__content__tv_4;
        public static java.lang.String dialog__book__export_data__generic_ascii__2__content__tv_4;
        public static java.lang.String dialog__book__layer__point__content__btt_5;
        public static java.lang.String dialog__book__layer__point__content__tv_20;
        public static java.lang.String dialog__book__layer__point__content__tv_25;
        public static java.lang.String dialog__book__layer__point__content__tv_27;
        public static java.lang.String dialog__book__layer__point__content__tv_29;
        public static java.lang.String dialog__book__layer__point__content__tv_38;
        public static java.lang.String dialog__book__layer__point__content__tv_70;
        public static java.lang.String dialog__book__layer__point__content__tv_71;
        public static java.lang.String dialog__book__layer__point__content__tv_73;
        public static java.lang.String dialog__book__layer__point__content__tv_74;
        public static java.lang.String dialog__book__layer__point__content__tv_76;
        public static java.lang.String dialog__book__layer__point__content__tv_77;
        public static java.lang.String dialog__book__layer__point__content__tv_84;
        public static java.lang.String dialog__book__layer__point__content__tv_85;
        public static java.lang.String dialog__book__layer__point__content__tv_86;
        public static java.lang.String dialog__book__layer__point__fast_actions__content__tv_4;
        public static java.lang.String dialog__book__layer__point__fast_actions__content__tv_5;
        public static java.lang.String dialog__book__layer__point__fast_actions__content__tv_6;
        public static java.lang.String dialog__book__layer__point__fast_actions__content__tv_7;
        public static java.lang.String dialog__book__layer__points__x_etSearchPoint;
        public static java.lang.String dialog__book__layer__points__x_tvSearchInfos;
        public static java.lang.String dialog__book__reference_system__rototranslation__calculation__options__content__tv_10;
        public static java.lang.String dialog__book__reference_system__rototranslation__calculation__options__content__tv_11;
        public static java.lang.String dialog__book__reference_system__rototranslation__calculation__options__content__tv_12;
        public static java.lang.String dialog__book__reference_system__rototranslation__calculation__options__content__tv_13;
        public static java.lang.String dialog__book__reference_system__rototranslation__calculation__options__content__tv_14;
        public static java.lang.String dialog__book__reference_system__rototranslation__calculation__options__content__tv_5;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__btt_21;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_1;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_10;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_12;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_15;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_17;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_19;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_3;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_5;
        public static java.lang.String dialog__book__reference_system__rototranslation__pair_point__content__tv_8;
        public static java.lang.String dialog__code_description__add_edit__content__tv_10;
        public static java.lang.String dialog__code_description__add_edit__content__tv_4;
        public static java.lang.String dialog__code_description__add_edit__content__tv_5;
        public static java.lang.String dialog__code_description__add_edit__content__tv_6;
        public static java.lang.String dialog__code_description__add_edit__content__tv_8;
        public static java.lang.String dialog__code_description__add_edit__content__tv_9;
        public static java.lang.String dialog__radio__configure__0__content__tv_0;
        public static java.lang.String dialog__radio__point__edit__content__tv_11;
        public static java.lang.String dialog__radio__point__edit__content__tv_12;
        public static java.lang.String dialog__radio__point__edit__content__tv_13;
        public static java.lang.String dialog__radio__point__edit__content__tv_15;
        public static java.lang.String dialog__radio__point__edit__content__tv_16;
        public static java.lang.String dialog__radio__point__edit__content__tv_17;
        public static java.lang.String dialog__radio__point__edit__content__tv_18;
        public static java.lang.String dialog__radio__point__edit__content__tv_19;
        public static java.lang.String dialog__radio__point__edit__content__tv_7;
        public static java.lang.String dialog__radio__point__edit__content__tv_8;
        public static java.lang.String dialog__radio__point__edit__content__tv_9;
        public static java.lang.String dialog__trust_point_info__content__tv_3;
        public static java.lang.String x_bttTrack;
        public static java.lang.String x_tvGeographicLatitudeOrCartesianX;
        public static java.lang.String x_tvGeographicLongitudeOrCartesianY;
        public static java.lang.String x_tvGeographicQuoteOrCartesianZ;
    }
    public static class Color
    {
        public static Integer BEAU_BLEU;
        public static Integer BLUE_GREEN;
        public static Integer BLUE__0;
        public static Integer BLUE__DARK__0;
        public static Integer BLUE__DARK__2;
        public static Integer BLUE__LIGHT__1;
        public static Integer BLUE__LIGHT__2;
        public static Integer BLUE__LIGHT__2__40;
        public static Integer BLUE__LIGHT__4;
        public static Integer CADET_BLUE_CRAYOLA;
        public static Integer DARK;
        public static Integer GHOST_WHITE;
        public static Integer GREEN_HONEYDEW;
        public static Integer GREEN_PANTONE;
        public static Integer GREEN__0;
        public static Integer GREEN__DARK__0;
        public static Integer GREEN__DARK__2;
        public static Integer GREEN__DARK__3;
        public static Integer GREEN__FLUO__0;
        public static Integer GREEN__LIGHT__2;
        public static Integer GREEN__LIGHT__3;
        public static Integer GREEN__LIGHT__4;
        public static Integer GREY__0;
        public static Integer GREY__DARK__0;
        public static Integer GREY__DARK__1;
        public static Integer GREY__DARK__2;
        public static Integer GREY__DARK__3;
        public static Integer GREY__DARK__4;
        public static Integer GREY__LIGHT__0;
        public static Integer GREY__LIGHT__1;
        public static Integer GREY__LIGHT__2;
        public static Integer GREY__LIGHT__4;
        public static Integer INTERNATIONAL_ORANGE;
        public static Integer ORANGE_APRICOT;
        public static Integer OXFORD_BLUE;
        public static Integer PURPLE__0;
        public static Integer PURPLE__DARK__1;
        public static Integer PURPLE__DARK__3;
        public static Integer PURPLE__LIGHT__2;
        public static Integer RED__0;
        public static Integer RED__DARK__0;
        public static Integer RED__DARK__1;
        public static Integer RED__DARK__3;
        public static Integer RED__LIGHT__2;
        public static Integer RED__LIGHT__3;
        public static Integer RED__LIGHT__4;
        public static Integer SAPHIRE_BLUE;
        public static Integer SPANISH_ORANGE;
        public static Integer SPANISH_PINK;
        public static Integer TRANSPARENT;
        public static Integer WHITE;
        public static Integer YELLOW__0;
        public static Integer YELLOW__DARK__0;
        public static Integer YELLOW__DARK__3;
        public static Integer YELLOW__LIGHT__2;
        public static Integer YELLOW__LIGHT__4;
    }
    public static class Dimension
    {
        public static Float TEXT_SIZE__LARGE_0;
        public static Float TEXT_SIZE__LARGE_1;
        public static Float TEXT_SIZE__NORMAL;
        public static Float TEXT_SIZE__SMALL_0;
        public static Float TEXT_SIZE__SMALL_1;
        public static Integer _16DP;
        public static Integer _24DP;
        public static Integer _30DP;
        public static Integer _32DP;
        public static Integer _8DP;
    }
    public static class Image
    {
        public static Drawable ALERT_DIALOG__ERROR__000000;
        public static Drawable ALERT_DIALOG__QUESTION__000000;
        public static Drawable ALERT_DIALOG__SUCCESS__000000;
        public static Drawable ARROW__DOWN__CHEVRON__000000;
        public static Drawable ARROW__UP__CHEVRON__000000;
        public static Drawable AUTOMATIC;
        public static Drawable AUTOSAVE__000000;
        public static Drawable BLANK;
        public static Drawable BLUETOOTH;
        public static Drawable EMLID__REACH__RS2;
        public static Drawable IMPORT__000000;
        public static Drawable INTERNAL_ANTENNA;
        public static Drawable MANUAL;
        public static Drawable WIFI;
    }
    public static class Font
    {
        public static Typeface ARTIFAKT_ELEMENT_REGULAR;
        public static Typeface ARTIFAKT_ELEMENT_MEDIUM;
        public static Typeface ARTIFAKT_ELEMENT_BOLD;
    }
    public static class Directory
    {
        public static File BOOKS;
        public static File DOCUMENTS_MANUALS;
        public static File TEMPS;
        public static File TEMPS__ATTACHMENTS;
        public static File TEMPS__BACKUPS;
        public static File TEMPS__BLOCKS;
    }
    public static File DIRECTORY;
    // endregion Resources

    // region State
    public static volatile boolean Need2UpdateRVABooks = false;
    public static volatile boolean initialized = false;
    public static volatile boolean killed = false;
    public static int resumedActivities = 0;
    public static android.app.Application lifecycleOwner;
    public static java.lang.String flavor = DApplication.Flavor.STANDARD;
    public static boolean firstStart = false;
    public static boolean moduleChanged = false;

    public static Activity activity;
    public static Context context;
    public static FragmentManager fragmentManager;

    public static SharedPreferencesController spController;
    public static final HashMap<Class<?>, ISPController> spControllers = new HashMap<>();
    public static PreferencesModel preferences;
    public static LogsModel logs;
    public static gsLocalization localization;
    public static gsSoftwareHandler softwareHandler;
    public static UpdateModel gsshUpdate;
    public static gsFCMClient fcmClient;
    public static Text2SpeechController t2sController;
    public static SpeechRecognizerController srController;
    public static ThumbnailBatchController thumbnailController;
    public static SmartHash smartHash;

    public static final EventsTHandler<ECStatus> connectivityEvents = new EventsTHandler<>();
    public static final EventsTHandler<gsSoftwareHandler> licenseEvents = new EventsTHandler<>();
    public static final EventsTHandler<SRResultModel> speechRecognizerEvents = new EventsTHandler<>();
    public static final HashMap<java.lang.String, EventsTHandler<Object>> customEvents = new HashMap<>();
    // endregion State

    // region Initialize
    /**
     * Runs off the UI thread from the splash. Order: references, directories, shared preferences,
     * localization and strings, resources, preferences and logs, licence handler, services, then
     * the module launcher.
     */
    public static synchronized boolean initialize(Activity pActivity)
    {
        if (pActivity == null) return false;
        killed = false;
        setActivity(pActivity);
        setContext(pActivity);
        registerLifecycle(pActivity);
        flavor = StringUtils.isNullOrEmptyOrWhiteSpace(System.getProperty(FLAVOR_PROPERTY))
            ? DApplication.Flavor.STANDARD : System.getProperty(FLAVOR_PROPERTY).trim().toLowerCase();

        if (!initializeDirectories()) return false;

        // Shared preferences: first start and module change
        spController = new SharedPreferencesController(context);
        if (!spController.isInitialized()) return false;
        spControllers.clear();
        firstStart = !BooleanUtils.parseToNotNullable(spController.getBoolean(DApplication.SharedPreferences.Key.IS_INITIALIZED));
        Integer lastModuleReleaseCode = spController.getInteger(DApplication.SharedPreferences.Key.LAST_MODULE_RELEASE_CODE);
        moduleChanged = lastModuleReleaseCode == null || lastModuleReleaseCode != MODULE_RELEASE_CODE;

        // Localization: Italian is installed from R.raw.it (again after an update) and is the base language
        localization = gsLocalization.createInstance(context, PRODUCT_ID);
        if (localization == null || !localization.getIsInitialized()) return false;
        if (moduleChanged) localization.removeLanguage(ELanguage.ITALIAN);
        if (!localization.existsLanguage(ELanguage.ITALIAN) && !localization.addLanguage(ELanguage.ITALIAN, R.raw.it)) return false;
        localization.setBaseLanguage(ELanguage.ITALIAN).save();
        if (!initializeLanguageStrings()) return false;
        initializeResources();

        // Preferences and logs (their abstract members decode through these adapters)
        JSONUtils.registerTypeAdapter(AngleModel.class, new AngleModelJSONSerializer());
        JSONUtils.registerTypeAdapter(AngleModel.class, new AngleModelJSONDeserializer());
        JSONUtils.registerTypeAdapter(ANetworkDeviceModel.class, new ANetworkDeviceModelJSONSerializer());
        JSONUtils.registerTypeAdapter(ANetworkDeviceModel.class, new ANetworkDeviceModelJSONDeserializer());
        JSONUtils.registerTypeAdapter(ADescriptorModel.class, new ADescriptorModelJSONSerializer());
        JSONUtils.registerTypeAdapter(ADescriptorModel.class, new ADescriptorModelJSONDeserializer());
        if ((preferences = PreferencesSPHelper.get(spController)) == null)
            PreferencesSPHelper.put(spController, preferences = new PreferencesModel());
        if ((logs = spController.getObject(DApplication.SharedPreferences.Key.LOGS, LogsModel.class)) == null)
            logs = new LogsModel();

        // Licence handler (its server answers whether a serial is in force)
        softwareHandler = gsSoftwareHandler.createInstance(context.getApplicationContext(), PRODUCT_ID, PRODUCT_NAME, CORE_RELEASE);

        // Services
        fcmClient = gsFCMClient.createInstance(context.getApplicationContext(), context.getPackageName());
        NotificationController.registerChannel(NotificationController.createChannel(DApplication.NotificationChannel.ID.MIN_IMPORTANCE, DApplication.NotificationChannel.Name.MIN_IMPORTANCE, NotificationManager.IMPORTANCE_MIN));
        NotificationController.registerChannel(NotificationController.createChannel(DApplication.NotificationChannel.ID.MAX_IMPORTANCE, DApplication.NotificationChannel.Name.MAX_IMPORTANCE, NotificationManager.IMPORTANCE_HIGH));
        t2sController = new Text2SpeechController(pActivity);
        srController = new SpeechRecognizerController(pActivity);
        thumbnailController = new ThumbnailBatchController();
        smartHash = isSiMaFlavor() ? new SmartHash() : null;

        // Modules read the state above through BaseModule.loadApplicationState
        initialized = true;
        if (getModuleLauncherClass() == null)
        {
            initialized = false;
            return false;
        }
        if (moduleChanged && !firstStart) spController.putBoolean(DApplication.SharedPreferences.Key.FORCE_CHANGELOG_TO_SHOW, true);
        spController.putInteger(DApplication.SharedPreferences.Key.LAST_MODULE_RELEASE_CODE, MODULE_RELEASE_CODE);
        spController.putBoolean(DApplication.SharedPreferences.Key.IS_INITIALIZED, true);
        return true;
    }
    public static boolean initializeDirectories()
    {
        if (context == null) return false;
        DIRECTORY = it.quatalia.gsark.Controllers.DirectoryController.getExternal(context);
        Directory.BOOKS = externalDirectory(DApplication.Directory.Name.BOOKS);
        Directory.DOCUMENTS_MANUALS = externalDirectory(DApplication.Directory.Name.DOCUMENTS__MANUALS);
        Directory.TEMPS = externalDirectory(DApplication.Directory.Name.TEMPS);
        Directory.TEMPS__ATTACHMENTS = externalDirectory(DApplication.Directory.Name.TEMPS__ATTACHMENTS);
        Directory.TEMPS__BACKUPS = externalDirectory(DApplication.Directory.Name.TEMPS__BACKUPS);
        Directory.TEMPS__BLOCKS = externalDirectory(DApplication.Directory.Name.TEMPS__BLOCKS);
        return DIRECTORY != null && Directory.BOOKS != null && Directory.DOCUMENTS_MANUALS != null && Directory.TEMPS != null
            && Directory.TEMPS__ATTACHMENTS != null && Directory.TEMPS__BACKUPS != null && Directory.TEMPS__BLOCKS != null
            && externalDirectory(DApplication.Directory.Name.TEMPS__APKS) != null
            && externalDirectory(DApplication.Directory.Name.ATTACHMENTS) != null
            && externalDirectory(DApplication.Directory.Name.DATABASES) != null
            && externalDirectory(DApplication.Directory.Name.LOCALIZATION) != null
            && externalDirectory(DApplication.Directory.Name.LOCALIZATION + "/Languages") != null;
    }
    public static File externalDirectory(java.lang.String name)
    {
        return it.quatalia.gsark.Controllers.DirectoryController.getExternal(context, name);
    }
    /**
     * Fills Application.String from the language file; a key missing from it keeps its current
     * value, or its own name when it has none.
     */
    public static boolean initializeLanguageStrings()
    {
        HashMap<java.lang.String, java.lang.String> values = localization != null ? localization.getLanguageKeys2Values() : null;
        if (values == null) return false;
        for (Field field : String.class.getFields())
        {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != java.lang.String.class) continue;
            try
            {
                java.lang.String value = values.get(field.getName());
                if (value != null) field.set(null, value);
                else if (field.get(null) == null) field.set(null, field.getName());
            }
            catch (Exception ignored) {}
        }
        return true;
    }
    /**
     * Color, Dimension, Image and Font take the resource of the same name.
     */
    public static void initializeResources()
    {
        Resources resources = context.getResources();
        java.lang.String packageName = context.getPackageName();
        try
        {
            for (Field field : Color.class.getFields())
            {
                int id = ResourcesUtils.getIdentifier(resources, "color", field.getName(), packageName);
                if (id != 0) field.set(null, ContextCompat.getColor(context, id));
            }
            for (Field field : Dimension.class.getFields())
            {
                int id = ResourcesUtils.getIdentifier(resources, "dimen", field.getName(), packageName);
                if (id == 0) continue;
                if (field.getType() == Float.class) field.set(null, resources.getDimension(id));
                else field.set(null, resources.getDimensionPixelSize(id));
            }
            for (Field field : Image.class.getFields())
                field.set(null, DrawableUtils.get(resources, field.getName().toLowerCase(), packageName));
            for (Field field : Font.class.getFields())
                field.set(null, FontController.getFromResources(context, ResourcesUtils.getIdentifier(resources, "font", field.getName().toLowerCase(), packageName)));
        }
        catch (IllegalAccessException ignored) {}
    }
    public static void registerLifecycle(Activity pActivity)
    {
        if (pActivity.getApplication() == null || pActivity.getApplication() == lifecycleOwner) return;
        resumedActivities = 0;
        (lifecycleOwner = pActivity.getApplication()).registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks()
        {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) { resumedActivities++; }
            @Override public void onActivityPaused(Activity a) { resumedActivities = Math.max(0, resumedActivities - 1); }
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }
    // endregion Initialize

    // region Start
    /**
     * Runs the module jobs that wait for the start (migrations, block imports, remote tables),
     * then opens the first screen due: policies not yet accepted, the change log after an update,
     * an update held by the licence server, else (when asked) the module launcher.
     * @return True when a screen was opened.
     */
    public static boolean start(final AEventModel onStartEvent, boolean startModuleLauncher)
    {
        if (!initialized) return false;
        if (onStartEvent != null)
            ThreadController.runOnForeground(activity, new Runnable() { @Override public void run() { onStartEvent.dispatch(); } });

        it.quatalia.tpad.Modules.Root.Module.doMigrations();
        it.quatalia.tpad.Modules.Root.Module.doBlocksImports();
        ThreadController.runOnBackground(new Runnable() { @Override public void run() { it.quatalia.tpad.Modules.Root.Module.populateRemoteTables(); } });

        Class<?> next;
        if (!logs.getPoliciesLogs().getHaveBeenRead())
            next = HAPoliciesAcceptanceAppCompatActivity.class;
        else if (BooleanUtils.parseToNotNullable(spController.getBoolean(DApplication.SharedPreferences.Key.FORCE_CHANGELOG_TO_SHOW)))
            next = HAChangeLogAcceptanceAppCompatActivity.class;
        else if ((gsshUpdate = softwareHandler.requestUpdate()) != null)
            next = isSubscriptionInForce() ? HUAvailableInSubscriptionAppCompatActivity.class : HUAvailableOutSubscriptionAppCompatActivity.class;
        else
            next = startModuleLauncher ? getModuleLauncherClass() : null;
        if (next == null) return false;
        final Intent intent = new Intent(activity, next).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Posted before the caller's own posts (the splash finishes right after), so it opens first
        ThreadController.runOnForeground(activity, new Runnable() { @Override public void run() { ActivityController.start(intent); } });
        return true;
    }
    public static boolean start() { return start(null, false); }
    /**
     * Tears the modules down and opens the splash again, as a restart would (after a restore).
     */
    public static void fakeRestart()
    {
        killed = true;
        initialized = false;
        // The modules start over on the restored files, as after a process start
        if (it.quatalia.tpad.Modules.Root.Module.sqlDBController != null) it.quatalia.tpad.Modules.Root.Module.sqlDBController.closeConnection();
        it.quatalia.tpad.Modules.Root.Module.sqlDBController = null;
        it.quatalia.tpad.Modules.Root.Module.initialized = false;
        it.quatalia.sima.Module.initialized = false;
        Context from = activity != null ? activity : context;
        if (from == null) return;
        from.startActivity(new Intent(from, KaronteAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
    // endregion Start

    // region References
    public static void setActivity(Activity pActivity) { activity = pActivity; gsArk.setActivity(pActivity); }
    public static void setContext(Context pContext) { context = pContext; gsArk.setContext(pContext); }
    public static void setFragmentManager(FragmentManager pFragmentManager) { fragmentManager = pFragmentManager; }
    public static Activity getActivity() { return activity; }
    public static AAppCompatActivity getAppCompatActivity() { return activity instanceof AAppCompatActivity ? (AAppCompatActivity) activity : null; }
    public static Context getContext() { return context; }
    public static FragmentManager getFragmentManager() { return fragmentManager; }
    public static Resources getResources() { return context != null ? context.getResources() : null; }
    public static PackageManager getPackageManager() { return context != null ? context.getPackageManager() : null; }
    public static ContentResolver getContentResolver() { return context != null ? context.getContentResolver() : null; }
    // endregion References

    // region Services
    public static SharedPreferencesController getSPController() { return spController; }
    public static boolean isSPControllerWhole() { return spController != null && spController.isInitialized(); }
    /**
     * One typed controller per class, built on the app's SharedPreferencesController.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <SPControllerType extends ISPController> SPControllerType getSPController(Class<SPControllerType> classType)
    {
        if (classType == null || spController == null) return null;
        ISPController result = spControllers.get(classType);
        if (result == null)
        {
            try { result = classType.getConstructor(SharedPreferencesController.class).newInstance(spController); }
            catch (Exception e) { return null; }
            spControllers.put(classType, result);
        }
        return (SPControllerType) result;
    }
    public static PreferencesModel getPreferences() { return preferences; }
    public static void setPreferences(PreferencesModel pPreferences) { if (pPreferences != null) preferences = pPreferences; }
    public static boolean isPreferencesWhole() { return preferences != null; }
    public static boolean putPreferences() { return PreferencesSPHelper.put(spController, preferences); }
    public static LogsModel getLogs() { return logs; }
    public static boolean putLogs() { return spController != null && logs != null && spController.putObject(DApplication.SharedPreferences.Key.LOGS, logs); }
    public static gsLocalization getGSLocalization() { return localization; }
    public static boolean isGSLocalizationWhole() { return localization != null && localization.getIsInitialized(); }
    public static int getLocaleLanguage() { return localization != null ? localization.getLanguage() : ELanguage.ITALIAN; }
    public static gsSoftwareHandler getGSSoftwareHandler() { return softwareHandler; }
    public static boolean isGSSoftwareHandlerInitialized() { return softwareHandler != null && softwareHandler.getIsInitialized(); }
    public static boolean isGSSHUpdate2ConsumeWhole() { return gsshUpdate != null; }
    public static UpdateModel consumeGSSHUpdate() { UpdateModel update = gsshUpdate; gsshUpdate = null; return update; }
    public static gsFCMClient getGSFCMClient() { return fcmClient; }
    public static boolean isFirebaseAppWhole()
    {
        try { return context != null && !FirebaseApp.getApps(context).isEmpty(); }
        catch (Exception e) { return false; }
    }
    public static Text2SpeechController getT2SController() { return t2sController; }
    public static SpeechRecognizerController getSRController() { return srController; }
    public static ThumbnailBatchController getThumbnailController() { return thumbnailController; }
    public static SmartHash getSmartHash() { return smartHash; }
    public static boolean isSmartHashWhole() { return smartHash != null; }
    // endregion Services

    // region Flavor and version
    public static boolean isStandardFlavor() { return DApplication.Flavor.STANDARD.equals(flavor); }
    public static boolean isSiMaFlavor() { return DApplication.Flavor.SIGNAGE_MANAGER.equals(flavor); }
    public static boolean isRentFlavor() { return DApplication.Flavor.RENT.equals(flavor); }
    public static boolean isConnectorFlavor() { return DApplication.Flavor.CONNECTOR.equals(flavor); }
    public static boolean isBetaFlavor() { return DApplication.Flavor.BETA.equals(flavor); }
    public static boolean isBetaVersion() { return false; }
    public static boolean isFirstStart() { return firstStart; }
    public static boolean isModuleChanged() { return moduleChanged; }
    public static boolean isInitialized() { return initialized; }
    public static boolean isKilled() { return killed; }
    public static boolean isInForeground() { return resumedActivities > 0; }
    public static java.lang.String getCoreTag() { return CORE_RELEASE; }
    public static java.lang.String getModuleTag() { return flavor + " " + MODULE_RELEASE; }
    /**
     * The flavor's launcher; initializing its module on the first call (sima: its own module,
     * which initializes Root; the others: Root).
     */
    public static Class getModuleLauncherClass()
    {
        if (!initialized) return null;
        if (isSiMaFlavor()) return it.quatalia.sima.Module.initializeAndGetLauncherClass();
        Class launcher = it.quatalia.tpad.Modules.Root.Module.initializeAndGetLauncherClass();
        return launcher != null && isConnectorFlavor() ? it.quatalia.connector.Activities.AppCompats.LauncherAppCompatActivity.class : launcher;
    }
    public static Class getModuleHAChangeLogClass() { return HAChangeLogAppCompatActivity.class; }
    // endregion Flavor and version

    // region Licence and demo limits
    public static boolean isLicenseInForce()
    {
        SoftwareModel data = softwareHandler != null ? softwareHandler.getData() : null;
        return data != null && data.getIsActivated() && !data.getIsBlocked() && isSubscriptionInForce();
    }
    public static boolean isSubscriptionInForce()
    {
        SoftwareModel data = softwareHandler != null ? softwareHandler.getData() : null;
        return data != null && (data.getIsLifetimeLicense() || (!data.getIsSubscriptionExpired() && data.getDays2SubscriptionEnd() >= 1));
    }
    /**
     * Demo: a book holds at most DEMO_MAX_POINTS_TO_KNOCK knocked points.
     * @return True (and the dialog is shown) when the current book reached it or its count can't be read.
     */
    public static boolean showMaxPointsToKnockDialogIfReached()
    {
        if (isLicenseInForce()) return false;
        BookModel book = it.quatalia.tpad.Modules.Root.Module.getBook();
        Integer points = book != null ? book.getKnockedPointsNumber() : null;
        if (points != null && points < DEMO_MAX_POINTS_TO_KNOCK) return false;
        showDemoDialog(String.APPLICATION_MESSAGE_DEMO__MAX_POINTS);
        return true;
    }
    /**
     * Demo: at most DEMO_MAX_BOOKS_TO_CREATE books.
     * @return True (and the dialog is shown) when one more book would pass it or the books can't be listed.
     */
    public static boolean showMaxBooksToCreateDialogIfReached()
    {
        if (isLicenseInForce()) return false;
        BookModel[] books = BooksController.get();
        // No book listed is none only where the books directory can be read.
        if (books == null ? Directory.BOOKS != null && Directory.BOOKS.list() != null : books.length < DEMO_MAX_BOOKS_TO_CREATE) return false;
        showDemoDialog(String.APPLICATION_MESSAGE_DEMO__MAX_BOOKS);
        return true;
    }
    /**
     * Assistance comes with the subscription (for a lifetime licence, its update period): none in
     * demo, with a blocked licence or once the period ended.
     */
    public static boolean isAssistanceExpired()
    {
        SoftwareModel data = softwareHandler != null ? softwareHandler.getData() : null;
        return data == null || !data.getIsActivated() || data.getIsBlocked() || data.getIsSubscriptionExpired() || data.getDays2SubscriptionEnd() < 1;
    }
    public static void showDemoDialog(final java.lang.String message)
    {
        ThreadController.runOnForeground(activity, new Runnable()
        {
            @Override
            public void run()
            {
                android.app.Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, String.APPLICATION_MESSAGE_DEMO__TITLE, message,
                    String.APPLICATION_MESSAGE_DEMO__PREVENTIVO, String.ACTIVATIONAPPCOMPATACTIVITY_ANNULA,
                    new android.content.DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(android.content.DialogInterface d, int which)
                        {
                            if (which == android.content.DialogInterface.BUTTON_POSITIVE && activity != null)
                                ActivityController.start(new Intent(activity, HRequestQuotationAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        }
                    });
                if (dialog != null) dialog.show();
            }
        });
    }
    // endregion Licence and demo limits

    // region Events
    public static Integer addEditOnConnectivityStatusChangedEvent(AEventTModel<ECStatus> event) { return connectivityEvents.addEditEvent(event); }
    public static boolean removeOnConnectivityStatusChangedEvent(Integer id) { return id != null && connectivityEvents.removeEvent(id); }
    public static boolean[] dispatchOnConnectivityStatusChangedEvents(ECStatus status) { return connectivityEvents.dispatchEvents(status); }
    public static Integer addEditOnLicenseStatusChangedEvent(AEventTModel<gsSoftwareHandler> event) { return licenseEvents.addEditEvent(event); }
    public static boolean[] dispatchOnLicenseStatusChangedEvents() { return licenseEvents.dispatchEvents(softwareHandler); }
    public static Integer addEditOnSpeechRecognizerResultEvent(AEventTModel<SRResultModel> event) { return speechRecognizerEvents.addEditEvent(event); }
    public static boolean removeOnSpeechRecognizerResultEvent(Integer id) { return id != null && speechRecognizerEvents.removeEvent(id); }
    public static boolean[] dispatchOnSpeechRecognizerResultEvents(SRResultModel result) { return speechRecognizerEvents.dispatchEvents(result); }
    @SuppressWarnings("unchecked")
    public static synchronized <T> Integer addEditCustomEvent(java.lang.String name, AEventTModel<T> event)
    {
        if (name == null || event == null) return null;
        EventsTHandler<Object> handler = customEvents.get(name);
        if (handler == null) customEvents.put(name, handler = new EventsTHandler<>());
        return handler.addEditEvent((AEventTModel<Object>) (AEventTModel<?>) event);
    }
    public static synchronized boolean removeCustomEvent(Integer id)
    {
        if (id == null) return false;
        for (EventsTHandler<Object> handler : customEvents.values())
            if (handler.removeEvent(id)) return true;
        return false;
    }
    public static boolean[] dispatchCustomEvents(java.lang.String name, Object payload)
    {
        EventsTHandler<Object> handler;
        synchronized (Application.class) { handler = customEvents.get(name); }
        return handler != null ? handler.dispatchEvents(payload) : new boolean[0];
    }
    // endregion Events

    // region Files
    /**
     * Asks the user for a document to read (system picker) and waits for the answer; call it off
     * the UI thread.
     */
    public static ARequestFile2Model<InputStream> requestFile2Read(java.lang.String mimeType)
    {
        final ARequestFile2InnerModel<InputStream> model = new ARequestFile2InnerModel<>();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(StringUtils.isNullOrEmptyOrWhiteSpace(mimeType) ? "*/*" : mimeType);
        EARFStatus status = requestFile(intent, model);
        if (status != EARFStatus.OKAY) return model.toRequestFile2Model(status);
        try { model.Source.Stream = getContentResolver().openInputStream(model.Source.Uri); }
        catch (Exception e) { model.Source.Stream = null; }
        return model.toRequestFile2Model(model.Source.Stream != null ? EARFStatus.OKAY : EARFStatus.INVALID_IO_STREAM);
    }
    /**
     * Asks the user where to create a document named fileName (its MIME type from the extension)
     * and waits for the answer; call it off the UI thread.
     */
    public static ARequestFile2Model<OutputStream> requestFile2Write(java.lang.String fileName)
    {
        final ARequestFile2InnerModel<OutputStream> model = new ARequestFile2InnerModel<>();
        if (StringUtils.isNullOrEmptyOrWhiteSpace(fileName)) return model.toRequestFile2Model(EARFStatus.INVALID_REQUEST);
        java.lang.String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "";
        java.lang.String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(mimeType != null ? mimeType : "application/octet-stream").putExtra(Intent.EXTRA_TITLE, fileName);
        EARFStatus status = requestFile(intent, model);
        if (status != EARFStatus.OKAY) return model.toRequestFile2Model(status);
        try { model.Source.Stream = getContentResolver().openOutputStream(model.Source.Uri, "wt"); }
        catch (Exception e) { model.Source.Stream = null; }
        return model.toRequestFile2Model(model.Source.Stream != null ? EARFStatus.OKAY : EARFStatus.INVALID_IO_STREAM);
    }
    public static <StreamType extends Closeable> EARFStatus requestFile(final Intent intent, final ARequestFile2InnerModel<StreamType> model)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) return EARFStatus.INVALID_THREAD;
        final AAppCompatActivity from = getAppCompatActivity();
        if (from == null || getContentResolver() == null) return EARFStatus.INVALID_REQUEST;
        model.RequestCode = gsArk.newRequestCode() & 0xFFFF;
        final Object lock = new Object();
        final Uri[] answer = new Uri[1];
        AEventTTTModel<Integer, Integer, Intent> event = new AEventTTTModel<Integer, Integer, Intent>()
        {
            @Override
            public boolean dispatch(Integer requestCode, Integer resultCode, Intent data)
            {
                if (requestCode == null || !requestCode.equals(model.RequestCode)) return false;
                synchronized (lock)
                {
                    answer[0] = data != null ? data.getData() : null;
                    model.ResultCode = resultCode;
                    lock.notifyAll();
                }
                return true;
            }
        };
        model.OnActivityResultEventID = from.addEditOnActivityResultEvent(event);
        ThreadController.runOnForeground(from, new Runnable() { @Override public void run() { from.startActivityForResult(intent, model.RequestCode); } });
        synchronized (lock)
        {
            while (model.ResultCode == null && !from.isDestroyed())
                try { lock.wait(250); } catch (InterruptedException e) { break; }
        }
        from.removeOnActivityResultEvent(event);
        if (model.ResultCode == null) return EARFStatus.INVALID_REQUEST;
        if (model.ResultCode != Activity.RESULT_OK) return EARFStatus.INVALID_RESULT_CODE;
        if ((model.Source.Uri = answer[0]) == null) return EARFStatus.INVALID_IO_URI;
        model.Source.MimeType = getContentResolver().getType(model.Source.Uri);
        if (model.Source.MimeType == null) model.Source.MimeType = intent.getType();
        try (Cursor cursor = getContentResolver().query(model.Source.Uri, new java.lang.String[]{OpenableColumns.DISPLAY_NAME}, null, null, null))
        {
            if (cursor != null && cursor.moveToFirst()) model.Source.Name = cursor.getString(0);
        }
        catch (Exception ignored) {}
        if (model.Source.Name == null) model.Source.Name = model.Source.Uri.getLastPathSegment();
        return EARFStatus.OKAY;
    }
    public static EARFStatus writeRequestedFile(ARequestFile2Model<OutputStream> model, InputStream input)
    {
        if (model == null || !model.isSourceWhole()) return EARFStatus.INVALID_REQUEST;
        if (input == null) return EARFStatus.INVALID_IO_STREAM;
        try
        {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) model.Source.Stream.write(buffer, 0, read);
            model.Source.Stream.flush();
            return EARFStatus.OKAY;
        }
        catch (Exception e) { return EARFStatus.INVALID_WRITE; }
        finally
        {
            try { model.Source.Stream.close(); } catch (Exception ignored) {}
            try { input.close(); } catch (Exception ignored) {}
        }
    }
    public static EARFStatus writeRequestedFile(ARequestFile2Model<OutputStream> model, java.lang.String content, Charset charset)
    {
        if (content == null) return EARFStatus.INVALID_IO_STREAM;
        return writeRequestedFile(model, new java.io.ByteArrayInputStream(content.getBytes(charset != null ? charset : StandardCharsets.UTF_8)));
    }
    /**
     * Offers a written document to the apps that can receive it.
     */
    public static boolean send(ARequestFile2Model<?> model)
    {
        if (model == null || model.Source == null || model.Source.Uri == null || activity == null) return false;
        Intent intent = new Intent(Intent.ACTION_SEND).setType(model.Source.MimeType != null ? model.Source.MimeType : "*/*")
            .putExtra(Intent.EXTRA_STREAM, model.Source.Uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return ActivityController.start(Intent.createChooser(intent, String.APPLICATION_SEND__TITLE)) != null;
    }
    // endregion Files
}
