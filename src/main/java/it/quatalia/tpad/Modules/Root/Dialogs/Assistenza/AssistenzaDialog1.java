/*
 * Collects a free-text support message for the given book and emails it with a zip of the book's
 * folder. The constructor checks the book, the software handler, activation, the three book
 * subfolders and the zip path, and closes the dialog at the first one that is missing. The confirm
 * button shows only while the message is non-empty. A send builds the HTML body on the UI thread
 * and zips and mails on a background thread. It then returns to the foreground to clear the
 * sending flag, close the progress dialog and show a success or error alert.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Assistenza;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Email.Email;
import it.quatalia.tpad.R;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ExcludeFileFilter;
import net.lingala.zip4j.model.ZipParameters;

import unnamed.EditTextUtils;

public class AssistenzaDialog1 extends ADialog {

    /**
     * Recreated on every send; the previous instance is dismissed first, so only one progress
     * dialog is on screen at a time.
     */
    public ProgressDialog progressDialog;
    public SoftwareModel softwareModel;
    public gsSoftwareHandler softwareHandler;
    public EditText messageEditText;
    public TextView infoTextView;
    // true from a send's start until its result is shown, so a second tap cannot start another
    // job on the same zip file.
    private boolean sending;

    /**
     * Each early return leaves every field after it unset, so this constructor attaches the text
     * watcher and confirm listener only once all checks have passed.
     */
    public AssistenzaDialog1(final BookModel book) {
        super(R.layout.dialog__assistenza1);

        if(book == null) {
            dismiss();
            return;
        }

        softwareHandler = getGSSoftwareHandler();
        if(softwareHandler == null){
            dismiss();
            return;
        }
        else softwareModel = softwareHandler.getData();

        // A non-activated installation cannot request support, so the dialog closes before any
        // view lookup.
        if(softwareModel == null || !softwareModel.getIsActivated()){
            dismiss();
            return;
        }

        messageEditText = findViewById(R.id.x_etMessage);
        infoTextView = findViewById(R.id.dialog__assistenza1__tv_0);

        final CustomerModel customer = softwareModel.getCustomer();

        // These three subfolders are needed only to build the exclusion filter below; if any one
        // is missing, the dialog closes.
        final File attachmentsDir = book.getDirectory(EBDirectory.ATTACHMENTS);
        final File rastersDir = book.getDirectory(EBDirectory.RASTERS);
        final File tempsDir = book.getDirectory(EBDirectory.TEMPS);
        if(attachmentsDir == null || rastersDir == null || tempsDir == null) {
            dismiss();
            return;
        }

        // The timestamp is taken once, so every send from this dialog reuses the same zip name and
        // subject suffix, which is why the background job first deletes an existing zip. Example:
        // customer "A B" and book "X" give "<temps>/A B - X - <ts>.zip".
        final TimeStamp ts = TimeStamp.getCurrent();
        final File zipFile = PathController.parse(tempsDir, customer.getFullName() + " - " + book.getName() + " - " + ts + ".zip");
        if(zipFile == null) {
            dismiss();
            return;
        }

        // These plain path strings are captured for the filter, which matches each candidate
        // file's path by substring.
        final String attachmentsPath = attachmentsDir.getPath();
        final String rastersPath = rastersDir.getPath();
        final String tempsPath = tempsDir.getPath();

        // Keeps the confirm button in step with the message, so it is visible only while the
        // message is non-empty.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

            @Override
            public void afterTextChanged(final Editable s) {
                invalidate();
            }
        });

        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_1);
        setTitle(Application.String.LAUNCHER_SET_TITLE_DIALOG_ASSISETENCE);
        setSubTitle(Application.String.LAUNCHER_SET_SUB_TITLE_DIALOG_ASSISTENCE_1 + book.getName() + Application.String.LAUNCHER_SET_SUB_TITLE_DIALOG_ASSISTENCE_2);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        setConfirmButtonText(Application.String.LAUNCHER_SET_TITLE_BUTTON_SEND_ASSISETENCE);
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

               // The guard is reset only in the two foreground callbacks below, so the flag stays
               // set for the whole background job.
               if(sending)
                   return;
               sending = true;

               if(progressDialog != null)
                   progressDialog.dismiss();

                progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_PROGRESS_DIALOG_ASSISTENCE);
                if(progressDialog != null)
                    progressDialog.show();

                // The body is built here on the UI thread because it reads the EditText, and the
                // background runnable only uses the finished string. Newlines in the message
                // become <br/> so that line breaks survive in the HTML body.
                final String body = Application.String.ASSISTENZA_DIALOG_RICHIESTA_ASSISTENZA_CLIENTE
                        + "<br/><br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_NOME_COGNOME_REGIONE_SOCIALE + "</b> " + customer.getFullName() + "<br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_EMAIL + "</b> " + customer.getEmail1() + "<br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_CELLULARE + "</b>" + customer.getMobilephone1() + "<br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_CODICE_FISCALE + "</b>" + customer.getTaxCode() + "<br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_PARTITA_IVA + "</b>" + customer.getVATNumber() + "<br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_SERIALE_TPAD + "</b>" + softwareModel.getSerial() + "<br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_VERSIONE_CORE + "</b>" + Application.getCoreTag() + "<br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_VERSIONE_MODULO + "</b>" + Application.getModuleTag() + "<br/>"
                        + "<b> " + Application.String.ASSISTENZA_DIALOG_MESSAGGIO + "</b>" + "<br/>"
                        + messageEditText.getText().toString().replace("\n", "<br/>");

                // Clean-up, zip and mail run off the UI thread. Each outcome posts back through
                // runOnForeground because dialogs must be touched on the UI thread.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        //-----------------------------------
                        //clear old zip file

                        if(FileController.exists(zipFile)) {
                            // A failed delete is ignored, and the zip step then writes to the same
                            // path.
                            try { FileController.delete(zipFile); }
                            catch (Exception e) {}
                        }

                        //-----------------------------------
                        //create zip file

                        boolean zipped = false;
                        try {
                            final ExcludeFileFilter filter = new ExcludeFileFilter() {
                                @Override
                                public boolean isExcluded(File file) {
                                    // Skips the attachments, rasters and temps folders by
                                    // substring match on the path, and skips a null file. The zip
                                    // itself is created in the temps folder, so when that folder
                                    // lies inside the book directory, this also keeps the archive
                                    // out of its own contents.
                                    return file == null || file.getPath().contains(attachmentsPath) || file.getPath().contains(rastersPath) || file.getPath().contains(tempsPath);
                                }
                            };
                            final ZipParameters parameters  = new ZipParameters();
                            parameters.setExcludeFileFilter(filter);
                            // Zip errors are swallowed; success is judged by whether the zip
                            // completed and its file exists afterwards.
                            new ZipFile(zipFile).addFolder(new File(book.getDirectory().toString()), parameters);
                            // This line is reached only if addFolder returned without throwing.
                            zipped = true;
                        }
                        catch (Exception e) {}

                        //-----------------------------------
                        //send mail

                        if(zipped && FileController.exists(zipFile)) {
                            // The customer's first email is passed both as its own argument and
                            // inside the subject, next to the timestamp; the zip's absolute path
                            // is passed as the attachment.
                            final boolean res双ts = Email.send(new String[]{"helpdesk@service.example"}, null, new String[]{"staff.a@mail.example", "staff.b@mail.example"},
                                    customer.getEmail1(),
                                    Application.String.LAUNCHER_SET_TITLE_TPAD_ASSISTENCE + " " + customer.getEmail1() + " (" + ts + ")",
                                    body,
                                    zipFile.getAbsolutePath());

                            // Only a true result counts as success; a false result or a failed zip
                            // falls through to the error alert below.
                            if(res双ts) {
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is cleared before the alert is shown, so the
                                        // user can send again from this same dialog.
                                        sending = false;
                                        if(progressDialog != null)
                                            progressDialog.dismiss();

                                        final Dialog dialog = AlertDialogController.create(
                                                AlertDialogController.EIcon.SUCCESS,
                                                getTitle(),
                                                Application.String.ASSISTENZA_DIALOG_LIBRETTO_INVIATO,
                                                "OK",
                                                "",
                                                null);
                                        if(dialog != null) dialog.show();
                                    }
                                });
                                // This return skips the error callback that follows.
                                return;
                            }
                        }

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                sending = false;
                                if(progressDialog != null)
                                    progressDialog.dismiss();

                                final Dialog dialog = AlertDialogController.createError(
                                        getTitle(),
                                        Application.String.ASSISTENZA_DIALOG_NON_INVATO_LIBRETTO,
                                        null);
                                if(dialog != null) dialog.show();
                            }

                        });
                    }
                });
            }
        });
    }

    /**
     * Shows the confirm button only when the message has text; it is called after every edit.
     */
    public final void invalidate(){
        setIsConfirmButtonVisible((!EditTextUtils.isEmpty(messageEditText)));
    }
}
