package it.quatalia.tpad.Activities.AppCompats.Hiddens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gsark.Utils.ValidationUtils;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Helpers.Quotations.QuotationHelper;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.KmlTextJoiner;

/**
 * Screen where the customer asks for a licence quotation or a renewal. onCreate closes it unless a
 * software handler, a product ID of 1 or more and a customer are all available.
 */
public class HRequestQuotationAppCompatActivity extends AHiddenAppCompatActivity {

    //<editor-fold desc="PUBLIC_ENUMs">
    /**
     * Different customer fields, these are used for specific validations and they match to specific
     * field that have validation constraints
     */
    public enum CUSTOMER_FIELD {

        /**
         * Unknown field, not manageable
         */
        UNKNOWN,

        /**
         * Customer firstname
         */
        CUSTOMER_FIRSTNAME,

        /**
         * Customer lastname
         */
        CUSTOMER_LASTNAME,

        /**
         * Customer email
         */
        CUSTOMER_EMAIL,

        /**
         * Customer mobile phone
         */
        CUSTOMER_MOBILEPHONE;

        /**
         * @return All of the possible values that this enum can express
         */
        public static CUSTOMER_FIELD[] allValues(){
            // Builds a new array on each call, in declaration order, so a caller can change it
            // without affecting other callers.
            return new CUSTOMER_FIELD[]{
                UNKNOWN,
                CUSTOMER_FIRSTNAME,
                CUSTOMER_LASTNAME,
                CUSTOMER_EMAIL,
                CUSTOMER_MOBILEPHONE
            };
        }
    }
    //</editor-fold>

    //<editor-fold desc="FIELDs">

    public int productId;

    /**
     * Are we rewquesting a renewal of an active license that will expire soon?
     */
    public boolean renewalRequest;

    //<editor-fold desc="SoftwareHandler">

    /**
     * Local reference to application GSSoftwareHandler
     */
    public gsSoftwareHandler softwareHandler4;
    //</editor-fold>

    //<editor-fold desc="ProgressDialog">

    /**
     * Progress dialog
     */
    public ProgressDialog progressDialog;
    //</editor-fold>

    //<editor-fold desc="UI REFs">

    //<editor-fold desc="labels">

    //  *********************** CUSTOMER INFORMATIONs
    public TextView nameLabel;
    public TextView surnameLabel;
    public TextView phoneLabel;
    public TextView emailLabel;
    public TextView messageLabel;
    public TextView messageHintView;
    public TextView bottomInfoLabel;
    public Button sendButton;

    //<editor-fold desc="Inputs">
    public EditText firstnameInput;
    public EditText lastnameInput;
    public EditText emailInput;
    public EditText mobilephoneInput;
    public EditText messageInput;

    public TextView firstnameError;
    public TextView lastnameError;
    public TextView emailError;
    public TextView mobilephoneError;

    /**
     * submitRequest sets this to true, and validateField can only turn it false. It therefore
     * reflects the last submit attempt only.
     */
    public boolean formValid;

    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="Send button">
    public MaterialRippleLayout sendRippleLayout;
    //</editor-fold>

    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="PUBLIC_METHODs">
    @Override
    public void onCreate(
        @Nullable Bundle savedInstanceState
    ) {
        // Order matters: the early exits run before setContentView, the view refs are taken before
        // refreshTexts, and a renewal auto-submit runs last, once the inputs exist. A renewal
        // prefill still passes through validation, so bad stored customer data shows errors
        // instead of sending.
        super.onCreate(savedInstanceState);

        //Get extras
        this.renewalRequest =
            BooleanUtils.parseToNotNullable(IntentController.getBoolean(getIntent(),
                "DActivity.Intent.Key.IS_RENEWAL_REQUEST"));

        //Get local reference to gsSoftwareHandler
        this.softwareHandler4 = getGSSoftwareHandler();
        // finish() does not stop onCreate, so every early exit needs its return. Otherwise later
        // lines would use the null handler or model.
        if (this.softwareHandler4 == null){
            finish();
            return;
        }

        //Get authorization data
        SoftwareModel authorizationData =
            this.softwareHandler4.getData();
        // A product ID below 1 counts as missing, the same as absent data. Any ID of 1 or more is
        // kept for the request.
        if (
            (authorizationData == null) ||
            (authorizationData.getProductID() < 1)
        ){
            finish();
            return;
        }
        else {
            this.productId =
                authorizationData.getProductID();
        }

        //Get customer
        CustomerModel customer =
            authorizationData.getCustomer();
        // The customer is required even when this is not a renewal, although only the renewal
        // prefill reads it.
        if (customer == null){
            finish();
            return;
        }

        //Set base UX
        setContentView(R.layout.app_compat_activity__hidden__request_quotation);

        //Get UI refs
        //<editor-fold desc="labels">
        this.nameLabel =
            (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_NOME);
        this.surnameLabel =
            (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_SURNAME);
        this.phoneLabel =
            (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_PHONE);
        this.emailLabel =
            (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_EMAIL);
        this.messageLabel =
            (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_MESSAGE);
        // Uses the same view ID as messageInput, so this is the message EditText itself and
        // refreshTexts sets its hint.
        this.messageHintView =
            (TextView) findViewById(R.id.x_etCustomerMessage);
        this.sendButton =
            (Button) findViewById(R.id.x_bttConfirm);
        this.bottomInfoLabel =
            (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_INFORMATION_BOTTOM);
        //</editor-fold>

        //<editor-fold desc="Inputs">
        this.firstnameInput =
            (EditText) findViewById(R.id.x_etCustomerFirstname);
        this.lastnameInput =
            (EditText) findViewById(R.id.x_etCustomerLastname);
        this.emailInput =
            (EditText) findViewById(R.id.x_etCustomerEmail);
        this.mobilephoneInput =
            (EditText) findViewById(R.id.x_etCustomerMobilephone);
        this.messageInput =
            (EditText) findViewById(R.id.x_etCustomerMessage);
        EditText editText =
            this.messageInput;
        // The IME action only changes the keyboard button. Submitting is wired through the key
        // listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps one Enter press from submitting twice, once
                // on down and once on up. Returning true consumes the Enter, so no newline reaches
                // the message.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    //Effettuo la submit della richiesta
                    performSubmit(HRequestQuotationAppCompatActivity.this);

                    //handled
                    return true;
                }

                //not handled
                return false;
            }
        });

        //Errors feedback
        this.firstnameError =
            (TextView) findViewById(R.id.x_tvCustomerFirstnameError);
        this.lastnameError =
            (TextView) findViewById(R.id.x_tvCustomerLastnameError);
        this.emailError =
            (TextView) findViewById(R.id.x_tvCustomerEmailError);
        this.mobilephoneError =
            (TextView) findViewById(R.id.x_tvCustomerMobilephoneError);
        //</editor-fold>

        //<editor-fold desc="Send button">
        //Send button
        //Set on click listener for send button
        this.sendRippleLayout =
            (MaterialRippleLayout) findViewById(R.id.x_mrlSendRequest);
        // Clicks are taken by the ripple layout, not by sendButton, which refreshTexts only
        // labels.
        MaterialRippleLayoutUtils.setOnClickListener(
            this.sendRippleLayout,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSubmit(HRequestQuotationAppCompatActivity.this);
                }
            }
        );
        //</editor-fold>

        //<editor-fold desc="Refresh texts">
        //Refresh texts of the UI
        refreshTexts();
        //</editor-fold>

        //<editor-fold desc="Auto send request when renewaling">
        /*
         * If renewaling current software, is not necessary that user writes his/her data because
         * they are already known... So we can auto-invoke the send request method
         */
        if (this.renewalRequest){
            //Firstname
            this.firstnameInput
                .setText(customer.getFirstname());
            //Lastname
            this.lastnameInput
                .setText(customer.getLastname());
            //Email1
            this.emailInput
                .setText(customer.getEmail1());
            //Mobilephone1
            this.mobilephoneInput
                .setText(customer.getMobilephone1());
            //Send!
            submitRequest();
        }
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold desc="METHODs">

    //<editor-fold desc="HTTPModule">

    /**
     * @param response server replied with
     * @return The error to produce as message. If the resulting string is empty, does not produce
     * any error messages. If is not empty, represents the complete message string
     */
    public final String toErrorMessage(
        HTTPResponseModel response
    ){
        // A null response, a null code or code 0 all mean no server reply and get the no-internet
        // text.
        if (
            (response == null) ||
            (response.getCode() == null) ||
            (response.getCode() == 0)
        ){
            return Application.String.HREQUEST_QUOTATION_NO_INTERNET_2;
        }
        else if(response.getCode() != 200){
            // Any code other than 200, including other 2xx codes, is reported as a general error.
            return Application.String.HREQUEST_QUOTATION_GENERAL_ERROR_DEFCON_3;
        }
        else {
            // An empty string means "no error", so callers must test for emptiness, not null.
            return "";
        }
    }
    //</editor-fold>

    /**
     * Method to submit the contact request to the server. This method will validate
     * the current fields (showing errors to the user if cannot go on with submission
     * process). If all data is now error-free, will submit the request and wait feedback from
     * server
     */
    public final void submitRequest(){

        //Set form is valid
        this.formValid =
            true;

        //Validating the fields for error. If form is not valid will result as not valid and will
        //not go beyond this point
        validateField(this.firstnameInput, CUSTOMER_FIELD.CUSTOMER_FIRSTNAME);
        // All four validations run with no short-circuit, so every invalid field is flagged in a
        // single pass.
        validateField(this.lastnameInput, CUSTOMER_FIELD.CUSTOMER_LASTNAME);
        validateField(this.emailInput, CUSTOMER_FIELD.CUSTOMER_EMAIL);
        validateField(this.mobilephoneInput, CUSTOMER_FIELD.CUSTOMER_MOBILEPHONE);

        //Check errors
        if (!this.formValid){
            // Nothing is captured or sent while any field failed. The errors stay visible until
            // the next attempt.
            return;
        }

        //Capturing values from UI
        String firstname =
            this.firstnameInput
                .getText()
                .toString();
        String lastname =
            this.lastnameInput
                .getText()
                .toString();
        String email =
            this.emailInput
                .getText()
                .toString();
        String mobilePhone =
            this.mobilephoneInput
                .getText()
                .toString();
        // The message is never validated, so an empty message is sent as is.
        String message =
            this.messageInput
                .getText()
                .toString();

        //Submit and at the end of the process manage responses
        QuotationHelper.send2ServerWithUX(
            //Dialog
            Application.String.HREQUEST_QUOTATION_REQUEST_IN_PROGRESS_,

            //Toolbart title
            getActionBarTitle(),

            //onSuccess Toast
            Application.String.HREQUEST_QUOTATION_OK,

            //Next
            new AEventModel() {
                // Runs only after a successful send. It empties all five inputs, so a later submit
                // fails validation until the user types again.
                @Override
                public boolean dispatch() {
                    //Clear fields
                    getFirstnameInput(HRequestQuotationAppCompatActivity.this)
                        .setText("");
                    // Reads the fields directly. Equivalent to the static getters used on the line
                    // above.
                    lastnameInput
                        .setText("");
                    mobilephoneInput
                        .setText("");
                    emailInput
                        .setText("");
                    messageInput
                        .setText("");

                    //always handled
                    return true;
                }
            },

            //Request acknowledges message
            Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_4 +
                TimeStampUtils.format(
                    QuotationHelper.getWhenWasRequested(),
                    "dd/MM/yyyy HH:mm:ss"
                ) + ". " +
                Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_CONTATTO_COMMERCIALE,

            //Blocking error
            null,

            //not server responded
            Application.String.HREQUEST_QUOTATION_GENERAL_ERROR_DEFCON_2,

            //Place over request listener
            null,

            //Product id
            this.productId,

            //Renew subscription
            this.renewalRequest,

            //FUllname
            KmlTextJoiner.join(firstname, " ", lastname),

            //Email
            email,

            //Mobile phone
            mobilePhone,

            //Message
            message
        );
    }

    /**
     * Validates a field of cutomer
     * @param what field to validate
     * @param whichField which field is to check validation for
     */
    public final void validateField(
        EditText what,
        CUSTOMER_FIELD whichField
    ){

        //Check null vars
        if (
            (what == null) ||
            (whichField == CUSTOMER_FIELD.UNKNOWN)
        ){
            // A null input or UNKNOWN leaves formValid untouched, so it never blocks submission.
            return;
        }

        //Variavles
        TextView feedbackError =
            null;
        String errorDesc =
            null;

        //Match feedback error field
        switch (whichField){
            case CUSTOMER_FIRSTNAME:
                feedbackError =
                    this.firstnameError;
                break;

            case CUSTOMER_LASTNAME:
                feedbackError =
                    this.lastnameError;
                break;

            case CUSTOMER_EMAIL:
                feedbackError =
                    this.emailError;
                break;

            case CUSTOMER_MOBILEPHONE:
                feedbackError =
                    this.mobilephoneError;
                break;
        }

        //Checking null
        if (feedbackError == null){
            // Without an error view the field is skipped entirely and counts as valid.
            return;
        }

        //Get written value
        String whatVal =
            what
                .getText()
                .toString();

        //Checks
        if (StringUtils.isNullOrEmpty(whatVal)){
            // The empty check comes first. A blank email or phone gets the generic empty text, not
            // the format error.
            errorDesc =
                Application.String.HREQUEST_QUOTATION_ERROR_EMPTY;
        }
        else {
            switch (whichField){
                // Names only need to be non-empty.
                case CUSTOMER_FIRSTNAME:
                    //No validations
                    break;

                case CUSTOMER_LASTNAME:
                    //No validations
                    break;

                case CUSTOMER_EMAIL:
                    //Check validation
                    if (!ValidationUtils.isValidEmail(whatVal)){
                        // A non-empty address that fails the format check gets this text.
                        errorDesc =
                            Application.String.HREQUEST_QUOTATION_ERROR_EMPTY_EMAIL;
                    }
                    break;

                case CUSTOMER_MOBILEPHONE:
                    //Check validation
                    if (!ValidationUtils.isValidPhone(whatVal)){
                        errorDesc =
                            Application.String.HREQUEST_QUOTATION_ERROR_PHONE;
                    }
                    break;
            }
        }

        //Here we can set validations
        if (!StringUtils.isNullOrEmpty(errorDesc)){
            //Update form
            this.formValid =
                false;

            //Update UI
            //Field sbagliato: colori rossi
            what
                .setTextColor(Application.Color.RED__0);
            what
                .setHintTextColor(Application.Color.RED__LIGHT__3);
            what
                .setBackgroundColor(Application.Color.RED__LIGHT__4);

            //Set error desc
            feedbackError
                .setText(errorDesc);
        }
        else {
            //All ok, field si sta bene
            //Field giusto: colori grigi
            what
                .setTextColor(Application.Color.GREY__DARK__3);
            // Resetting to grey clears the red state and error text left by an earlier failed
            // attempt, once the field is corrected.
            what
                .setHintTextColor(Application.Color.GREY__LIGHT__1);
            what
                .setBackgroundColor(Application.Color.GREY__LIGHT__4);

            //Unsetting error desc
            feedbackError
                .setText("");
        }
    }

    /**
     * Submits the request of the given activity
     */
    public static void performSubmit(HRequestQuotationAppCompatActivity activity){
        // No null check on activity.
        activity.submitRequest();
    }

    //<editor-fold desc="Get subobjects">

    //<editor-fold desc="What">

    //<editor-fold desc="Customer">

    //<editor-fold desc="Inputs">

    public static EditText getFirstnameInput(HRequestQuotationAppCompatActivity activity){
        // These getters return null before onCreate assigns the views, or after onCreate exited
        // early.
        return activity.firstnameInput;
    }

    public static EditText getLastnameInput(HRequestQuotationAppCompatActivity activity){
        return activity.lastnameInput;
    }

    public static EditText getEmailInput(HRequestQuotationAppCompatActivity activity){
        return activity.emailInput;
    }

    public static EditText getMobilephoneInput(HRequestQuotationAppCompatActivity activity){
        return activity.mobilephoneInput;
    }

    public static EditText getMessageInput(HRequestQuotationAppCompatActivity activity){
        return activity.messageInput;
    }
    //</editor-fold>

    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="Labels">

    //<editor-fold desc="Customer">
    public static TextView getNameLabel(HRequestQuotationAppCompatActivity activity){
        return activity.nameLabel;
    }

    public static TextView getSurnameLabel(HRequestQuotationAppCompatActivity activity){
        return activity.surnameLabel;
    }

    public static TextView getPhoneLabel(HRequestQuotationAppCompatActivity activity){
        return activity.phoneLabel;
    }

    public static TextView getEmailLabel(HRequestQuotationAppCompatActivity activity){
        return activity.emailLabel;
    }

    public static TextView getMessageLabel(HRequestQuotationAppCompatActivity activity){
        return activity.messageLabel;
    }

    public static TextView getMessageHintView(HRequestQuotationAppCompatActivity activity){
        return activity.messageHintView;
    }

    public static Button getSendButton(HRequestQuotationAppCompatActivity activity){
        return activity.sendButton;
    }

    public static TextView getBottomInfoLabel(HRequestQuotationAppCompatActivity activity){
        return activity.bottomInfoLabel;
    }
    //</editor-fold>

    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="Override">
    /**
     * Refresh ui texts an background thread invoke
     */
    @Override
    public void onBackgroundRefresh(){
        // May be called off the UI thread. refreshTexts posts its work to the foreground thread.
        refreshTexts();
    }

    //<editor-fold desc="Refresh">

    /**
     * Refresh texts of the UI
     */
    public final void refreshTexts(){
        // View updates must happen on the UI thread, hence the hop. It also means the texts change
        // slightly after this call returns, not during it.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                //Toolbar
                setActionBarTitle(
                    Application.String.HREQUEST_QUOTATION_TITLE_LICENZE
                );

                //<editor-fold desc="Labels">

                //<editor-fold desc="Customer information">
                getNameLabel(HRequestQuotationAppCompatActivity.this)
                    .setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_NOME);
                // Uses the fields assigned in onCreate. Calling refreshTexts before those
                // assignments, or after an early finish, would hit null views.
                surnameLabel
                    .setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_SURNAME);
                phoneLabel
                    .setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_PHONE);
                emailLabel
                    .setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_EMAIL);
                messageLabel
                    .setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_MESSAGE);
                // This is the message input, because it shares its ID, so the hint appears inside
                // the message field.
                messageHintView
                    .setHint(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_MESSAGE_HINT);
                // Labels only the button. The click handling sits on sendRippleLayout.
                sendButton
                    .setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_BUTTON_SEND);
                //</editor-fold>

                //Text at bottom
                bottomInfoLabel
                    .setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_REQUEST_QUOTATION_INFORMATION_BOTTOM);

                //</editor-fold>
            }
        });
    }
    //</editor-fold>
    //</editor-fold>
    //</editor-fold>
}
