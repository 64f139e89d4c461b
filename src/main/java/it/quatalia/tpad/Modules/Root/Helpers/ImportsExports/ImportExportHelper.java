/*
 * Wraps the application's file read and write requests with user feedback. `requestFile2Read` and
 * `requestFile2Write` ask `Application` for a stream model and map its `EARFStatus` to a message.
 * They hand the model back only when the status is OKAY and `isSourceWhole()` holds; otherwise
 * they return null. The `writeRequestedFile` overloads fill in default texts and all end in
 * `writeRequestedFileAndReport`, which writes either a stream or a string, reports the outcome and
 * may offer to send the file. A caller normally obtains a write model from `requestFile2Write`
 * first and passes it to a write overload. All feedback goes through `showResultMessage`, which
 * posts its work to the foreground thread.
 */
package it.quatalia.tpad.Modules.Root.Helpers.ImportsExports;

import android.app.Dialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.ToastController;
import it.quatalia.tpad.Enums.Applications.EARFStatus;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public abstract class ImportExportHelper
{
  /**
   * Default Italian user-facing texts; `INVALID_RESULT_CODE` and `NOT_OKAY` hold the same text, so
   * a cancelled request and an unexplained failure read alike to the user.
   */
  public static final String INVALID_DEFAULT = "Impossibile completare l'operazione";
  public static final String INVALID_RESULT_CODE = "Operazione annullata";
  public static final String INVALID_READ_PERMISSION = "Per importare il file sono necessari i permessi di lettura";
  public static final String INVALID_WRITE_PERMISSION = "Per esportare il file sono necessari i permessi di scrittura";
  public static final String NOT_OKAY = "Operazione annullata";
  public static final String OKAY = "Operazione completata";

  public static boolean writeRequestedFile(String title, ARequestFile2Model<OutputStream> model, String content, Charset charset)
  {
    return writeRequestedFile(title, model, content, charset, null);
  }
  /**
   * String-content overloads report failure with `NOT_OKAY`, whereas the stream overloads further
   * down use `INVALID_DEFAULT`.
   */
  public static boolean writeRequestedFile(String title, ARequestFile2Model<OutputStream> model, String content, Charset charset, Boolean showSuccessDialog)
  {
    return writeRequestedFile(title, OKAY, NOT_OKAY, model, content, charset, showSuccessDialog);
  }
  public static boolean writeRequestedFile(String title, String message, String invalidRequestMessage, ARequestFile2Model<OutputStream> model, String content, Charset charset)
  {
    return writeRequestedFile(title, message, invalidRequestMessage, model, content, charset, null);
  }
  public static boolean writeRequestedFile(String title, String message, String invalidRequestMessage, ARequestFile2Model<OutputStream> model, String content, Charset charset, Boolean showSuccessDialog)
  {
    // Passing a null input routes the write to the content-and-charset form of
    // `Application.writeRequestedFile`.
    return writeRequestedFileAndReport(title, message, invalidRequestMessage,
      model, null, content, charset,
      showSuccessDialog);
  }
  public static boolean writeRequestedFile(String title, ARequestFile2Model<OutputStream> model, InputStream input)
  {
    return writeRequestedFile(title, model, input, null);
  }
  public static boolean writeRequestedFile(String title, ARequestFile2Model<OutputStream> model, InputStream input, Boolean showSuccessDialog)
  {
    return writeRequestedFile(title, OKAY, INVALID_DEFAULT, model, input, showSuccessDialog);
  }
  public static boolean writeRequestedFile(String title, String message, String invalidRequestMessage, ARequestFile2Model<OutputStream> model, InputStream input)
  {
    return writeRequestedFile(title, message, invalidRequestMessage, model, input, null);
  }
  public static boolean writeRequestedFile(String title, String message, String invalidRequestMessage, ARequestFile2Model<OutputStream> model, InputStream input, Boolean showSuccessDialog)
  {
    // Passing null content and charset is harmless here because a non-null input takes precedence
    // in the reporting method.
    return writeRequestedFileAndReport(title, message, invalidRequestMessage,
      model, input, null, null, showSuccessDialog);
  }

  /**
   * Performs the write and reports it; the return value is true only when `Application` answers
   * `EARFStatus.OKAY`, so any other status, including permission problems, yields false.
   */
  public static boolean writeRequestedFileAndReport(final String title, String message, final String invalidRequestMessage,
                                                    final ARequestFile2Model<OutputStream> model, InputStream input, String content, Charset charset,
                                                    Boolean showSuccessDialog)
  {
    boolean result = false;

    // A non-null input stream wins: content and charset are then ignored even if supplied.
    EARFStatus operationStatus = input != null
      ? Application.writeRequestedFile(model, input)
      : Application.writeRequestedFile(model, content, charset);
    result = operationStatus == EARFStatus.OKAY;

    // Success goes out as a toast with `message`, failure as an error dialog with
    // `invalidRequestMessage`, because `!result` is passed as the error flag.
    showResultMessage(title, result
      ? message
      : invalidRequestMessage, !result);

    // The follow-up dialog is offered only after a successful write and when `showSuccessDialog`
    // parses to true; it names the written file by `model.Source.Name` in quotes.
    if(BooleanUtils.parseToNotNullable(showSuccessDialog) && result)
      ThreadController.runOnForeground(new Runnable()
      {
        @Override
        public void run()
        {
          Dialog dialog = AlertDialogController.create
          (
            AlertDialogController.EIcon.SUCCESS,
            StringUtils.parseToNotNullable(title),
            Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_SUCCESS_1 + " \""
              + model.Source.Name + "\" "
              + Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_SUCCESS_2,
            Application.String.AFFERMATIVE_RESPONSE_YES,
            Application.String.NEGATIVE_RESPONSE_NO,
            new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int id)
              {
                // Yes hands the same model to `Application.send`; No and any other button id
                // simply close the dialog.
                switch (id)
                {
                  case Dialog.BUTTON_POSITIVE:
                    Application.send(model);
                    break;
                  case Dialog.BUTTON_NEGATIVE:
                    break;
                }
              }
            }
          );
          // `AlertDialogController.create` may return null, in which case nothing is shown.
          if(dialog != null)
            dialog.show();
        }
      });

    return result;
  }


  public static ARequestFile2Model<InputStream> requestFile2Read(String title)
  {
    return requestFile2Read(title, null);
  }
  /**
   * Same as the full form with a null request code.
   */
  public static ARequestFile2Model<InputStream> requestFile2Read(String title, String message, String invalidRequestMessage, String invalidResultMessage, String invalidPermissionsMessage, String notOkayMessage, String okayMessage)
  {
    return requestFile2Read(title, null, message, invalidRequestMessage, invalidResultMessage, invalidPermissionsMessage, notOkayMessage, okayMessage);
  }
  /**
   * Maps the request status: invalid request code and invalid permission give an error dialog, an
   * invalid result code (a cancelled request) gives a toast, and OKAY with a whole source returns
   * the model silently. Every other status gives an error dialog with `notOkayMessage`. The
   * `message` argument is shown only when `Application` returns no model at all, and every failure
   * path returns null.
   */
  public static ARequestFile2Model<InputStream> requestFile2Read(String title, String requestCode, String message, String invalidRequestMessage, String invalidResultMessage, String invalidPermissionsMessage, String notOkayMessage, String okayMessage)
  {
    ARequestFile2Model<InputStream> model = null;

    boolean success = false;
    boolean showMessage = false;

    model = Application.requestFile2Read(requestCode);

    if(model != null)
    {
      if(model.Status == EARFStatus.INVALID_REQUEST_CODE)
      {
        message = invalidRequestMessage;
        model = null;
        showMessage = true;
      }
      else if(model.Status == EARFStatus.INVALID_RESULT_CODE)
      {
        message = invalidResultMessage;
        model = null;
        showMessage = false;
      }
      else if(model.Status == EARFStatus.INVALID_PERMISSION)
      {
        message = invalidPermissionsMessage;
        model = null;
        showMessage = true;
      }
      else if(model.Status == EARFStatus.OKAY && model.isSourceWhole())
      {
        message = okayMessage;
        success = true;
      }
      else
      {
        message = notOkayMessage;
        model = null;
        showMessage = true;
      }
    }
    else
      showMessage = true;

    // Failures are reported as an error dialog or, for a cancelled request, as a toast
    if(!success)
      showResultMessage(title, message, showMessage);

    return model;
  }
  public static ARequestFile2Model<InputStream> requestFile2Read(String title, String requestCode)
  {
    // Example: a denied read permission yields status `INVALID_PERMISSION`, an error dialog with
    // `INVALID_READ_PERMISSION`, and a null return.
    return requestFile2Read(title, requestCode, INVALID_DEFAULT, INVALID_DEFAULT, INVALID_RESULT_CODE, INVALID_READ_PERMISSION, NOT_OKAY, OKAY);
  }

  public static ARequestFile2Model<OutputStream> requestFile2Write(String title, String requestCode)
  {
    return requestFile2Write(title, requestCode, INVALID_DEFAULT, INVALID_DEFAULT, INVALID_RESULT_CODE, INVALID_WRITE_PERMISSION, NOT_OKAY, OKAY);
  }
  /**
   * Same status mapping as the read request, but for an output stream, with
   * `INVALID_WRITE_PERMISSION` as the default permission text.
   */
  public static ARequestFile2Model<OutputStream> requestFile2Write(String title, String requestCode, String message, String invalidRequestMessage, String invalidResultMessage, String invalidPermissionsMessage, String notOkayMessage, String okayMessage)
  {
    ARequestFile2Model<OutputStream> model = null;

    boolean success = false;
    boolean showMessage = false;

    model = Application.requestFile2Write(requestCode);

    if(model != null)
    {
      if(model.Status == EARFStatus.INVALID_REQUEST_CODE)
      {
        message = invalidRequestMessage;
        model = null;
        showMessage = true;
      }
      else if(model.Status == EARFStatus.INVALID_RESULT_CODE)
      {
        message = invalidResultMessage;
        model = null;
        showMessage = false;
      }
      else if(model.Status == EARFStatus.INVALID_PERMISSION)
      {
        message = invalidPermissionsMessage;
        model = null;
        showMessage = true;
      }
      else if(model.Status == EARFStatus.OKAY && model.isSourceWhole())
      {
        message = okayMessage;
        success = true;
      }
      else
      {
        message = notOkayMessage;
        model = null;
        showMessage = true;
      }
    }
    else
      showMessage = true;

    // Failures are reported as an error dialog or, for a cancelled request, as a toast
    if(!success)
      showResultMessage(title, message, showMessage);

    return model;
  }


  /**
   * Shows either an error dialog (`isError` true) or a toast, always on the foreground thread so
   * callers on background threads can use it; a null `isError` goes through
   * `BooleanUtils.parseToNotNullable`.
   */
  public static void showResultMessage(final String title, final String message, final Boolean isError)
  {
    ThreadController.runOnForeground(new Runnable() 
    {
      @Override
      public void run() 
      {
        if(BooleanUtils.parseToNotNullable(isError))
        {
          Dialog dialog = AlertDialogController.createError(title, message, null);
          if(dialog != null)
            dialog.show();
        }
        else
          ToastController.make(title, message, true);
      }
    });
  }

}
