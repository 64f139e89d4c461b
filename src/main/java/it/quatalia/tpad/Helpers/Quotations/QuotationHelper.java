package it.quatalia.tpad.Helpers.Quotations;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gssoftwarehandler.Defines.DRESTAPI;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Modules.Root.Models.Servers.Quotations.QuotationServerModel;

/**
 * Sends a quotation (or subscription renewal) request to the vendor's server, with a progress
 * dialog and the outcome shown to the user. The time of the last request placed is kept in the
 * shared preferences, so a second request within a day is answered with that time instead.
 */
public abstract class QuotationHelper
{
    /**
     * The request endpoint on the vendor's API (the licence server's base URL); the system property
     * "tpad.host.quotation" gives it another base.
     */
    public static final String URL = System.getProperty("tpad.host.quotation", DRESTAPI.getBaseUrl()) + "customer/quotation/request/";
    public static final long REQUEST_INTERVAL_SECONDS = 24L * 60L * 60L;

    @Nullable
    public static TimeStamp getWhenWasRequested()
    {
        Long when = Application.isSPControllerWhole() ? Application.getSPController().getLong(DApplication.SharedPreferences.Key.WHEN_QUOTATION_WAS_REQUESTED) : null;
        return when != null ? new TimeStamp(when) : null;
    }

    /**
     * @param progressMessage        shown while the request runs
     * @param title                  title of the outcome dialogs
     * @param successMessage         shown once the server took the request
     * @param onSuccess              dispatched on the UI thread after the success dialog is shown
     * @param alreadyRequestedMessage shown, without sending, when a request was placed less than a day ago
     * @param blockingErrorMessage   when set, shown as an error and nothing is sent
     * @param noResponseErrorMessage shown when the server did not take the request
     * @param onRequestPlaced        dispatched off the UI thread right after the server took the request
     * @param message                the customer's message, or null
     */
    public static void send2ServerWithUX(final String progressMessage, final String title, final String successMessage, final AEventModel onSuccess,
                                         final String alreadyRequestedMessage, final String blockingErrorMessage, final String noResponseErrorMessage,
                                         final AEventModel onRequestPlaced, final Integer productId, final boolean isRenewal,
                                         final String fullName, final String email, final String mobilephone, final String message)
    {
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(blockingErrorMessage))
        {
            show(AlertDialogController.EIcon.ERROR, title, blockingErrorMessage, null);
            return;
        }
        TimeStamp when = getWhenWasRequested();
        if (when != null && alreadyRequestedMessage != null && TimeStamp.getCurrent().toLong() - when.toLong() < REQUEST_INTERVAL_SECONDS)
        {
            show(AlertDialogController.EIcon.SUCCESS, title, alreadyRequestedMessage, null);
            return;
        }
        final ProgressDialog[] progressDialog = new ProgressDialog[1];
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                if ((progressDialog[0] = ProgressDialogController.create(progressMessage)) != null) progressDialog[0].show();
            }
        });
        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                QuotationServerModel quotation = new QuotationServerModel();
                quotation.ProductID = productId != null ? productId : 0;
                quotation.IsProductUpdate = isRenewal;
                quotation.SkipFiscalValidation = true;
                quotation.CustomerFullName = fullName;
                quotation.CustomerEmail = email;
                quotation.CustomerMobilephone = mobilephone;
                quotation.CustomerMessage = message;
                final boolean sent = send2Server(quotation);
                if (sent)
                {
                    Application.getSPController().putLong(DApplication.SharedPreferences.Key.WHEN_QUOTATION_WAS_REQUESTED, TimeStamp.getCurrent().toLong());
                    if (onRequestPlaced != null) onRequestPlaced.dispatch();
                }
                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (progressDialog[0] != null) progressDialog[0].dismiss();
                    }
                });
                if (sent) show(AlertDialogController.EIcon.SUCCESS, title, successMessage, onSuccess);
                else show(AlertDialogController.EIcon.ERROR, title, noResponseErrorMessage, null);
            }
        });
    }

    /**
     * Posts the request as the form field "QuotationServerModel" (JSON); true on HTTP 200.
     */
    public static boolean send2Server(QuotationServerModel quotation)
    {
        HTTPRequestController<HTTPApplicationURLEncodedEntity> requestController = gsSoftwareHandler.createRequestController();
        requestController.setURL(URL);
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("QuotationServerModel").setValue(JSONUtils.encode(quotation)));
        requestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("accessToken").setValue(gsSoftwareHandler.accessToken));
        HTTPResponseModel response = requestController.execute();
        Integer code = response != null ? response.getCode() : null;
        if (response != null) response.disconnect();
        return code != null && code == 200;
    }

    public static void show(final AlertDialogController.EIcon icon, final String title, final String message, final AEventModel onShown)
    {
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                if (!StringUtils.isNullOrEmptyOrWhiteSpace(message))
                {
                    Dialog dialog = AlertDialogController.create(icon, title, message, "OK", null, null);
                    if (dialog != null) dialog.show();
                }
                if (onShown != null) onShown.dispatch();
            }
        });
    }
}
