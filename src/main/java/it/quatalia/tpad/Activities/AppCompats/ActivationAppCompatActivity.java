/*
 * Lets the user enter a license serial and activate the app through the software handler held by
 * Application. onCreate attaches a text watcher that keeps the serial in a six-characters, dash,
 * rest form, and both the Enter key and the ripple button call activate. activate checks the
 * serial, runs the handler's activation request on a background thread, then returns to the UI
 * thread to show a dialog for a failure status or to start the app and close. The
 * forceDeactivation flag links the already-activated dialog to the next activate call, which
 * deactivates before retrying.
 */
package it.quatalia.tpad.Activities.AppCompats;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler.EResponseStatus;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Helpers.Quotations.QuotationHelper;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class ActivationAppCompatActivity extends AAppCompatActivity {

    public MaterialRippleLayout activeTPadLayout;

    public ProgressDialog progressDialog;
    /**
     * Taken from Application in onCreate; every data lookup, deactivation and activation request
     * in this activity goes through it.
     */
    public gsSoftwareHandler softwareHandler2;

    public EditText serialEditText;
    /**
     * Re-entry guard for the text watcher: afterTextChanged calls setText, which fires the watcher
     * again, and the flag makes that nested call do nothing.
     */
    public boolean updatingSerial;

    public TextView serialLabelText;
    public TextView requirementsText;
    public TextView titleText;

    public TextView internetConnectionText;
    public TextView serialText;
    public TextView tapButtonText;
    public TextView serialFromUserText;
    public Button confirmButton;

    /**
     * Set only by the Yes button of the already-activated dialog; the next background run of
     * activate reads it, clears it and deactivates before requesting activation, so each
     * confirmation forces one takeover.
     */
    public boolean forceDeactivation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Checked before super.onCreate so that, without an initialized handler, the activity
        // closes without building any UI, since every later step calls softwareHandler2.
        if (!Application.isGSSoftwareHandlerInitialized()) {
            finish();
            return;
        }
        softwareHandler2 = Application.getGSSoftwareHandler();

        super.onCreate(savedInstanceState);

        if (DeviceUtils.isPhoneLayout())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Window features must be requested before setContentView, so these run ahead of the
        // layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);/*Remove title bar*/
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);

        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        setContentView(R.layout.app_compat_activity__activation);

        serialEditText = (EditText) findViewById(R.id.x_etSerial);
        serialLabelText = (TextView) findViewById(R.id.app_compat_activity__activation__content__tv_4);
        requirementsText = (TextView) findViewById(R.id.app_compat_activity__activation__content__tv_2);
        titleText = (TextView) findViewById(R.id.app_compat_activity__activation__content__tv_0);

        activeTPadLayout = findViewById(R.id.x_mrlActiveTPad);

        internetConnectionText = findViewById(R.id.ACTIVITY_ACTIVATION__NEED_INTERNET_CONNECTION);
        serialText = findViewById(R.id.ACTIVITY_ACTIVATION__NEED_SERIAL);
        tapButtonText = findViewById(R.id.ACTIVITY_ACTIVATION__NEED_TAP_BUTTON);
        serialFromUserText = findViewById(R.id.ACTIVITY_ACTIVATION__NEED_SERIAL_FROM_USER);
        confirmButton = findViewById(R.id.x_bttConfirm);

        serialEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    activate();
                    return true;
                }
                return false;
            }
        });

        serialEditText.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged for the same edit: true when fewer characters were inserted
            // than replaced, e.g. a backspace gives count 0 and before 1.
            boolean deleting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                deleting = count < before;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null)
                    return;
                if (!updatingSerial) {
                    updatingSerial = true;
                    // Dashes are stripped and one is reinserted after the sixth character, so
                    // typing ABCDEFG gives ABCDEF-G, and typing the sixth character F gives
                    // ABCDEF- at once.
                    String serialText = s.toString().replace("-", "");
                    char[] chars = serialText.toCharArray();
                    StringBuilder newField = new StringBuilder();
                    for (int i = 0; i < chars.length; i++) {
                        newField.append(chars[i]);
                        // The length-6 case lets a backspace remove the trailing dash: deleting
                        // from ABCDEF- leaves ABCDEF with deleting true, so no dash is added back;
                        // without it the dash would reappear and the user could not erase past it.
                        if (i == 5 && (chars.length != 6 || (chars.length == 6 && !deleting)))
                            newField.append("-");
                    }
                    serialEditText.setText(newField.toString());
                    // Rewriting the text moves the cursor, so it is put back at the end to let
                    // typing continue.
                    serialEditText.setSelection(serialEditText.length());
                    updatingSerial = false;
                }
            }
        });

        // Set after the watcher is attached, so the stored last serial is shown already in dashed
        // form.
        serialEditText.setText(softwareHandler2.getData().getLastSerial());

        MaterialRippleLayoutUtils.setOnClickListener(activeTPadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });

        updateTexts();
    }

    /**
     * Reads the serial from the field on the UI thread, calls the handler on a background thread,
     * and touches dialogs and activities only inside foreground runnables.
     */
    public final void activate() {
        final String serial = serialEditText.getText().toString();

        // The length includes the dash inserted by the watcher, so 13 means at least 12 serial
        // characters, e.g. ABCDEF-GHIJKL.
        if (StringUtils.isNullOrEmptyOrWhiteSpace(serial) || serial.length() < 13) {
            Dialog dialog = AlertDialogController.createError(
                    Application.String.ACTIVATION_SET_TITLE_DIALOG,
                    Application.String.ACTIVATION_SET_BODY_DIALOG,
                    null);
            if (dialog != null)
                dialog.show();
            return;
        }

        // A previous progress dialog is closed first, since a retry from the already-activated
        // dialog calls activate again.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = ProgressDialogController.create(Application.String.ACTIVATION_SET_BODY_DIALOG_ACTIVATION);
        if (progressDialog != null)
            progressDialog.show();

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final SoftwareModel softwareModel = softwareHandler2.getData();

                // Without software data there is nothing to activate, so the progress dialog is
                // closed and no message is shown.
                if (softwareModel == null) {
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    });
                    return;
                }

                if (forceDeactivation) {
                    forceDeactivation = false;
                    // The entered serial is written to the model and deactivate runs, both before
                    // the fresh activation request below.
                    softwareModel.setSerial(serial);
                    softwareHandler2.deactivate();
                }

                // Status and message are computed off the UI thread and captured as finals for the
                // foreground runnable; a blank message is treated as success.
                final EResponseStatus status = softwareHandler2.requestActivation(serial, true);
                final String errorMessage = softwareHandler2.getErrorMessage(status);

                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        if (!StringUtils.isNullOrEmptyOrWhiteSpace(errorMessage)) {
                            Dialog dialog;
                            // Yes sets forceDeactivation and calls activate again with the same
                            // field content, giving one forced retry; No only closes the dialog.
                            if (status == EResponseStatus.SERIAL_ALREADY_ACTIVATED) {
                                dialog = AlertDialogController.create(
                                        AlertDialogController.EIcon.QUESTION,
                                        Application.String.ACTIVATION_SET_TITLE_DIALOG,
                                        Application.String.ACTIVATION_SET_BODY_LICENSE_ALREADY_IN_USE,
                                        Application.String.AFFERMATIVE_RESPONSE_YES,
                                        Application.String.NEGATIVE_RESPONSE_NO,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        forceDeactivation = true;
                                                        activate();
                                                        break;
                                                }
                                            }
                                        });
                            } else if (status == EResponseStatus.SUBSCRIPTION_EXPIRED) {
                                // For an expired subscription the positive button sends a renewal
                                // request carrying the product ID and the last customer's name,
                                // email and mobile number; with no last customer it does nothing.
                                dialog = AlertDialogController.create(
                                        AlertDialogController.EIcon.ERROR,
                                        "TPad",
                                        Application.String.ACTIVATIONAPPCOMPATACTIVITY_ABBONAMENTO_SCADUTO,
                                        Application.String.ACTIVATIONAPPCOMPATACTIVITY_RICHIEDI_RINNOVO,
                                        Application.String.ACTIVATIONAPPCOMPATACTIVITY_ANNULA,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        CustomerModel lastCustomer = softwareModel.getLastCustomer();
                                                        if (lastCustomer == null)
                                                            return;

                                                        QuotationHelper.send2ServerWithUX(
                                                                Application.String.HREQUEST_QUOTATION_REQUEST_IN_PROGRESS_,
                                                                "TPad",
                                                                Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_1 +
                                                                        "\n\n" +
                                                                        Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_2 +
                                                                        "\n\n" +
                                                                        Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_3,
                                                                null,
                                                                Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_4 + " " + TimeStampUtils.format(QuotationHelper.getWhenWasRequested(), "dd/MM/yyyy HH:mm:ss") + ". " + Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_CONTATTO_COMMERCIALE,
                                                                null,
                                                                Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_ERRORE_RICHIESTA_RINNOVO,
                                                                null,
                                                                softwareModel.getProductID(),
                                                                true,
                                                                lastCustomer.getFullName(),
                                                                lastCustomer.getEmail1(),
                                                                lastCustomer.getMobilephone1(), null);
                                                }
                                            }
                                        });
                            } else {
                                // Any other failing status shows the handler's own error message.
                                dialog = AlertDialogController.createError(
                                        Application.String.ACTIVATION_SET_TITLE_DIALOG,
                                        errorMessage,
                                        null);
                            }
                            // The dialog cannot be dismissed by back or an outside touch, so the
                            // user must pick one of its buttons.
                            dialog.setCancelable(false);
                            dialog.show();

                            return;
                        }

                        // On success Application.start runs off the UI thread; if it returns false
                        // the module launcher activity is opened with CLEAR_TOP and SINGLE_TOP,
                        // and in both cases this activity finishes.
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                final boolean start = Application.start();

                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!start)
                                            ActivityController.start(new Intent(ActivationAppCompatActivity.this, Application.getModuleLauncherClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onBackgroundRefresh() {
        updateTexts();
    }

    /**
     * Reapplies every label from Application.String on the UI thread, so onBackgroundRefresh may
     * call it from any thread; it relies on the view fields set in onCreate.
     */
    public final void updateTexts() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                internetConnectionText.setText(Application.String.ACTIVITY_ACTIVATION__NEED_INTERNET_CONNECTION);
                serialLabelText.setText(Application.String.app_compat_activity__activation__content__tv_4);
                requirementsText.setText(Application.String.app_compat_activity__activation__content__tv_2);
                titleText.setText(Application.String.app_compat_activity__activation__content__tv_0);
                serialText.setText(Application.String.ACTIVITY_ACTIVATION__NEED_SERIAL);
                tapButtonText.setText(Application.String.ACTIVITY_ACTIVATION__NEED_TAP_BUTTON);
                serialFromUserText.setText(Application.String.ACTIVITY_ACTIVATION__NEED_SERIAL_FROM_USER);
                confirmButton.setText(Application.String.ACTIVITY_ACTIVATION__BUTTON_ACTIVATION_SERIAL);
            }
        });
    }
}
