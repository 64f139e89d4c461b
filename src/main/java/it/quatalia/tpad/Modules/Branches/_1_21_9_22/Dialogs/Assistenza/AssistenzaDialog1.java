/*
 * Builds a dialog that lets an activated customer send a book's folder to support along with a
 * typed message. The constructor checks the book, the software handler, activation and the three
 * book subdirectories, dismissing on any missing piece, then fixes a zip path inside the temps
 * directory. On confirm, the inherited wrapper stores the typed text and calls this listener,
 * which shows a progress dialog, builds the mail body, then zips and emails on a background
 * thread. The result is posted back to the foreground, where the progress dialog closes and a
 * success or error alert appears.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Assistenza;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABActionDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Email.Email;
import it.quatalia.tpad.R;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ExcludeFileFilter;
import net.lingala.zip4j.model.ZipParameters;

public class AssistenzaDialog1 extends ABActionDialog
{
	//<editor-fold defaultstate="collapsed" desc="Variables">
	public gsSoftwareHandler softwareHandler6;
	/**
	 * Source of the serial put in the mail body; the constructor dismisses when it is null or not
	 * activated.
	 */
	public SoftwareModel software;
	/**
	 * Progress dialog shown while a send runs; replaced on each send and dismissed by the
	 * foreground result callbacks.
	 */
	public ProgressDialog pDialog;
	// true from a send's start until its result is shown, so a second tap cannot start another
	// job on the same zip file.
	private boolean sending;
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Constructor">
	public AssistenzaDialog1(BookModel book)
	{
		super(R.layout._1_21_9_22__dialog__assistenza1);
		// Each failed check dismisses and returns early, leaving later fields unset; the confirm
		// button then keeps only the inherited wrapper installed with no listener.
		if (book == null)
		{
			this.dismiss();
			return;
		}
		this.softwareHandler6 = this.getGSSoftwareHandler();
		if (this.softwareHandler6 == null) { this.dismiss(); return; }
		this.software = this.softwareHandler6.getData();
		if (software == null || !this.software.getIsActivated()) { this.dismiss(); return; }
		final CustomerModel customer = this.software.getCustomer();
		final File fatt = book.getDirectory(EBDirectory.ATTACHMENTS);
		final File fras = book.getDirectory(EBDirectory.RASTERS);
		final File ftmp = book.getDirectory(EBDirectory.TEMPS);
		if (fatt == null || fras == null || ftmp == null) { this.dismiss(); return; }

		final TimeStamp timeStamp = TimeStamp.getCurrent();
		// The timestamp is taken once here, so every send from this dialog reuses the same zip
		// name, which is why the background job deletes an existing file first. Example: full name
		// X and book name Y give "X - Y - T.zip", where T is the timestamp's string form. The file
		// sits in the temps directory, which the exclude filter skips, so the archive is not added
		// into itself.
		final File zipFile = PathController.parse(ftmp, customer.getFullName() + " - " + book.getName() + " - " + timeStamp + ".zip");
		if (zipFile == null) { this.dismiss(); return; }
		// Kept as strings for the exclude filter's substring checks.
		final String attachmentsPath = fatt.getPath();
		final String rastersPath = fras.getPath();
		final String tempsPath = ftmp.getPath();

		//Title:
		this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_1);
		this.setTitle(Application.String.LAUNCHER_SET_TITLE_DIALOG_ASSISETENCE);

		//SubTitle:
		this.setSubTitle(
		  Application.String.LAUNCHER_SET_SUB_TITLE_DIALOG_ASSISTENCE_1 + book.getName() +
		  Application.String.LAUNCHER_SET_SUB_TITLE_DIALOG_ASSISTENCE_2);
		this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);

		//ConfirmButtonText:
		this.setConfirmButtonText(Application.String.LAUNCHER_SET_TITLE_BUTTON_SEND_ASSISETENCE);

		//OnClick:
		this.setOnConfirmButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (sending) { return; }
				sending = true;

				// A progress dialog left from an earlier send is closed before the reference is
				// replaced.
				if (pDialog != null) { pDialog.dismiss(); }
				pDialog = ProgressDialogController.create(null, Application.String.LAUNCHER_SET_BODY_PROGRESS_DIALOG_ASSISTENCE, 0, false);
				// A null progress dialog only skips the spinner; the send still goes ahead.
				if (pDialog == null) { }
				else { pDialog.show(); }

				// The body uses HTML line-break and bold tags, so the mail is built as markup, not
				// plain text.
				final StringBuilder sb = new StringBuilder();
				sb.append("Un cliente ha richiesto assistenza su un libretto di TPad<br/>");
				sb.append("<br/><b>Nome Cognome / Ragione Sociale:</b> ").append(customer.getFullName());
				sb.append("<br/><b>Email:</b> ").append(customer.getEmail1());
				sb.append("<br/><b>Cellulare:</b> ").append(customer.getMobilephone1());
				sb.append("<br/><b>Codice Fiscale:</b> ").append(customer.getTaxCode());
				sb.append("<br/><b>Partita IVA:</b> ").append(customer.getVATNumber());
				sb.append("<br/><b>Seriale TPad:</b> ").append(software.getSerial());
				sb.append("<br/><b>Versione Core TPad:</b> ").append(Application.getCoreTag());
				sb.append("<br/><b>Versione Modulo TPad:</b> ").append(Application.getModuleTag());
				sb.append("<br/><b>Messaggio:</b><br/>");
				// getName returns the text the inherited wrapper stored just before calling this
				// listener; newlines become HTML line breaks so the message keeps its lines in the
				// body.
				final String name1 = getName();
				if (name1 != null) { sb.append(name1.replace("\n", "<br/>")); }

				// Zipping and mailing run off the UI thread; the inherited wrapper dismisses this
				// dialog right after this listener returns, while the job keeps running.
				ThreadController.runOnBackground(new Runnable()
				{
					@Override
					public void run()
					{
						//Crea una copia compressa:
						if (FileController.exists(zipFile)) { try { FileController.delete(zipFile); } catch (Exception ex) { /* ignore */ } }
						// Set only after addFolder returns without throwing.
						boolean zipped = false;
						try
						{
							final ExcludeFileFilter excludeFileFilter = new ExcludeFileFilter()
							{
								@Override
								public boolean isExcluded(File file)
								{
									// A file is left out when its path contains any of the three
									// subdirectory paths, so everything under attachments, rasters
									// and temps, including the zip being written, is skipped; null
									// files are skipped too.
									return file == null || file.getPath().contains(attachmentsPath) || file.getPath().contains(rastersPath) || file.getPath().contains(tempsPath);
								}
							};
							final ZipParameters zipParameters = new ZipParameters();
							zipParameters.setExcludeFileFilter(excludeFileFilter);
							ZipFile zipFile1 = new ZipFile(zipFile);
							// The whole book directory is added, with the filter applied to its
							// contents.
							zipFile1.addFolder(new File(book.getDirectory().toString()), zipParameters);
							zipped = true;
						}
						catch (Exception ex) { /* ignore */ }
						// A zip failure is swallowed above and shows up here as an unset flag,
						// which leads to the error alert.
						if (zipped && FileController.exists(zipFile) && Email.send(new String[] { "supporto@helpdesk.example" }, null, new String[] { "staff.a@mail.example", "staff.b@mail.example" }, customer.getEmail1(), Application.String.LAUNCHER_SET_TITLE_TPAD_ASSISTENCE + " " + customer.getEmail1() + " (" + timeStamp + ")", sb.toString(), zipFile.getAbsolutePath()))
						{
							// Reached only when the zip was built, the file exists and Email.send
							// returned true; the alert is posted to the foreground because Android
							// views may only be touched from the UI thread.
							ThreadController.runOnForeground(new Runnable()
							{
								@Override
								public void run()
								{
									// Clearing the flag only once the result is known keeps a
									// second send from starting on the same zip file.
									sending = false;
									if (pDialog != null) { pDialog.dismiss(); }
									final Dialog aDialog = AlertDialogController.create(AlertDialogController.EIcon.SUCCESS, getTitle(), "Il libretto è stato inviato all'assistenza. Riceverai una risposta il prima possibile", "OK", "", null);
									if (aDialog == null) { }
									else { aDialog.show(); }
								}
							});
						}
						else
						{
							// Also reached when the zip file is missing or Email.send returns
							// false.
							ThreadController.runOnForeground(new Runnable()
							{
								@Override
								public void run()
								{
									sending = false;
									if (pDialog != null) { pDialog.dismiss(); }
									final Dialog aDialog = AlertDialogController.createError(getTitle(), "Non è stato possibile inviare il libretto all'assistenza. Riprova in un secondo momento", null);
									if (aDialog == null) { }
									else { aDialog.show(); }
								}
							});
						}

					}
				});
			}
		});

	}
	//</editor-fold>

}
