/*
 * Builds a dialog that lets an activated customer send a message about a book to support, with the
 * book's folder zipped as an attachment. The constructor checks the book, the software handler,
 * the activation and the book's three subdirectories, dismissing and returning at the first
 * missing one. It then fixes the archive name and wires the message watcher and the confirm
 * handler. A confirm tap builds an HTML body on the tapping thread, then zips and emails in a job
 * handed to ThreadController.runOnBackground. The outcome is posted back through runOnForeground,
 * which closes the progress dialog, clears the shared sending flag and shows a success or error
 * alert.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Assistenza;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Email.Email;
import it.quatalia.tpad.R;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ExcludeFileFilter;
import net.lingala.zip4j.model.ZipParameters;

import unnamed.EditTextUtils;

public class AssistenzaDialog1 extends ADialog
{
    /**
     * Read once from the handler in the constructor; it gates the dialog on activation and
     * supplies the serial for the email body.
     */
    public SoftwareModel softwareModel;
    public gsSoftwareHandler softwareHandler;

    public EditText messageEditText;
    /**
     * Replaced on every send; any earlier instance is dismissed first, so only the newest spinner
     * stays on screen.
     */
    public ProgressDialog progressDialog2;
    // true from a send's start until its result is shown, so a second tap cannot start another
    // job on the same zip file.
    private boolean sending;

    //region Constructor
    public AssistenzaDialog1(BookModel book)
    {
        super(R.layout._2_22_4_11__dialog__assistenza1);

        // Each failed check dismisses and returns before later fields are set, so after any early
        // exit messageEditText stays null and no listeners or button handlers are attached.
        if (book == null)
        {
            dismiss();
            return;
        }

        {
            {
                this.softwareHandler = getGSSoftwareHandler();
                if (softwareHandler == null)
                {
                    dismiss();
                    return;
                }

                this.softwareModel = this.softwareHandler.getData();
            }

            // Only activated installs can request assistance; an inactive model ends the dialog
            // the same way a missing one does.
            if (this.softwareModel == null || !this.softwareModel.getIsActivated())
            {
                dismiss();
                return;
            }
        }

        this.messageEditText = (EditText) this.findViewById(R.id.x_etMessage);

        CustomerModel customer = this.softwareModel.getCustomer();
        // All three directories are required here and are later left out of the archive, so a
        // missing one stops the dialog rather than producing an archive with the wrong contents.
        File attachmentsDirectory   = book.getDirectory(EBDirectory.ATTACHMENTS );
        File rastersDirectory       = book.getDirectory(EBDirectory.RASTERS     );
        File tempsDirectory         = book.getDirectory(EBDirectory.TEMPS       );

        if (
                attachmentsDirectory    == null ||
                rastersDirectory        == null ||
                tempsDirectory          == null)
        {
            dismiss();
            return;
        }

        // The timestamp is taken once, so every send from this dialog reuses one archive name. For
        // customer A and book B this gives "A - B - T.zip", and the email subject repeats the same
        // T.
        TimeStamp now = TimeStamp.getCurrent();
        final File zipFile = PathController.parse(tempsDirectory, customer.getFullName() + " - " + book.getName() + " - " + now + ".zip");
        if (zipFile == null)
        {
            dismiss();
            return;
        }

        // Captured as final strings so the anonymous filter running in the background job can
        // compare against them.
        final String attachmentsPath    = attachmentsDirectory.getPath();
        final String rastersPath        = rastersDirectory.getPath();
        final String tempsPath          = tempsDirectory.getPath();

        this.messageEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Each edit re-evaluates whether the confirm button is shown.
                invalidate();
            }
        });

        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_1);
        this.setTitle(Application.String.LAUNCHER_SET_TITLE_DIALOG_ASSISETENCE);
        this.setSubTitle(Application.String.LAUNCHER_SET_SUB_TITLE_DIALOG_ASSISTENCE_1 + book.getName() + Application.String.LAUNCHER_SET_SUB_TITLE_DIALOG_ASSISTENCE_2);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setConfirmButtonText(Application.String.LAUNCHER_SET_TITLE_BUTTON_SEND_ASSISETENCE);
        this.setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ignores taps while a job is running, because a second job would delete and
                // rewrite the same archive while the first is still using it.
                if (sending)
                    return;
                sending = true;

                if (progressDialog2 != null)
                    progressDialog2.dismiss();
                progressDialog2 = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_PROGRESS_DIALOG_ASSISTENCE);
                if (progressDialog2 != null)
                    progressDialog2.show();

                // The body is HTML, with bold labels and <br/> line ends. It is built before the
                // background job so the message is read from the view at tap time and the job only
                // sees a finished string.
                final StringBuilder body = new StringBuilder();
                body.append("Un cliente ha richiesto assistenza su un libretto di TPad");
                body.append("<br/>");
                body.append("<br/>");
                body.append("<b>Nome Cognome / Ragione Sociale:</b>");
                body.append(" ");
                body.append(customer.getFullName());
                body.append("<br/>");
                body.append("<b>Email:</b>");
                body.append(" ");
                body.append(customer.getEmail1());
                body.append("<br/>");
                body.append("<b>Cellulare:</b>");
                body.append(" ");
                body.append(customer.getMobilephone1());
                body.append("<br/>");
                body.append("<b>Codice Fiscale:</b>");
                body.append(" ");
                body.append(customer.getTaxCode());
                body.append("<br/>");
                body.append("<b>Partita IVA:</b>");
                body.append(" ");
                body.append(customer.getVATNumber());
                body.append("<br/>");
                body.append("<b>Seriale TPad:</b>");
                body.append(" ");
                body.append(softwareModel.getSerial());
                body.append("<br/>");
                body.append("<b>Versione Core TPad:</b>");
                body.append(" ");
                body.append(Application.getCoreTag());
                body.append("<br/>");
                body.append("<b>Versione Modulo TPad:</b>");
                body.append(" ");
                body.append(Application.getModuleTag());
                body.append("<br/>");
                body.append("<b>Messaggio:</b>");
                body.append("<br/>");
                // Newlines become <br/> so the user's line breaks survive in the HTML body; for
                // example "a\nb" becomes "a<br/>b".
                body.append(messageEditText.getText().toString().replace("\n", "<br/>"));

                ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Because the name is fixed for the life of the dialog, a retry finds the
                        // previous archive here. It is deleted first, with any failure ignored, so
                        // the new archive does not start with the old one's entries.
                        if (FileController.exists(zipFile))
                        {
                            try { FileController.delete(zipFile); } catch (Exception e) { }
                        }

                        boolean zipped = false;
                        try
                        {
                            // Attachments, rasters and temporary files are left out of the archive
                            ExcludeFileFilter filter = new ExcludeFileFilter()
                            {
                                @Override
                                public boolean isExcluded(File file)
                                {
                                    // A null file is excluded rather than passed on to the path
                                    // checks.
                                    if (file == null)
                                        return true;

                                    // Matching is by substring of the full path, so each excluded
                                    // directory drops itself and everything below it. The archive
                                    // is created inside the temps directory, so the temps rule
                                    // also keeps it from being added to itself.
                                    if (file.getPath().contains(attachmentsPath))
                                        return true;

                                    if (file.getPath().contains(rastersPath))
                                        return true;

                                    if (file.getPath().contains(tempsPath))
                                        return true;

                                    return false;
                                }
                            };

                            ZipParameters zp = new ZipParameters();
                            zp.setExcludeFileFilter(filter);

                            // Opens or creates the archive at the fixed path; the whole book
                            // directory is then added with the filter applied.
                            ZipFile zf = new ZipFile(zipFile);
                            // Any zip error is swallowed, and the zipped flag below decides what
                            // happens next.
                            zf.addFolder(new File(book.getDirectory().toString()), zp);
                            // Reached only if addFolder returned without throwing.
                            zipped = true;
                        }
                        catch (Exception e) { }

                        // Because && short-circuits, the email is attempted only when zipping
                        // completed and the archive file exists. The subject carries the
                        // customer's email and the same timestamp used in the file name.
                        final boolean sentSuccess =
                                zipped &&
                                FileController.exists(zipFile) &&
                                Email.send(
                                        new String[]{"helpdesk@vendor.example"},
                                        null,
                                        new String[]{"team.one@vendor.example", "team.two@vendor.example"},
                                        customer.getEmail1(),
                                        Application.String.LAUNCHER_SET_TITLE_TPAD_ASSISTENCE + " " + customer.getEmail1() + " (" + now + ")" ,
                                        body.toString(),
                                        zipFile.getAbsolutePath()
                                );

                        // Both outcomes switch to the foreground, where the flag is cleared and
                        // the spinner closed before an alert is shown. A new tap is accepted only
                        // once the result has been posted.
                        if (sentSuccess)
                        {
                            ThreadController.runOnForeground(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    sending = false;
                                    if (progressDialog2 != null)
                                        progressDialog2.dismiss();

                                    // The success alert reuses this dialog's title and has a
                                    // single OK label, an empty second label and no listener.
                                    Dialog alertDialog = AlertDialogController.create(
                                            AlertDialogController.EIcon.SUCCESS,
                                            getTitle(),
                                            "Il libretto è stato inviato all'assistenza. Riceverai una risposta il prima possibile",
                                            "OK",
                                            "",
                                            null
                                    );

                                    if (alertDialog != null)
                                        alertDialog.show();
                                }
                            });
                        }
                        else
                        {
                            ThreadController.runOnForeground(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    sending = false;
                                    if (progressDialog2 != null)
                                        progressDialog2.dismiss();

                                    // The error alert covers every failure the same way: zipping
                                    // threw, the archive is missing, or Email.send returned false.
                                    Dialog alertDialog = AlertDialogController.createError(
                                            getTitle(),
                                            "Non è stato possibile inviare il libretto all'assistenza. Riprova in un secondo momento",
                                            null
                                    );

                                    if (alertDialog != null)
                                        alertDialog.show();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
    //endregion

    //region Logics
    public final void invalidate()
    {
        // Confirm is shown only while the message is non-empty as EditTextUtils judges it. This
        // runs only from the text watcher, so before the first edit the button keeps whatever
        // state the dialog setup left.
        this.setIsConfirmButtonVisible(!EditTextUtils.isEmpty(this.messageEditText));
    }
    //endregion
}
