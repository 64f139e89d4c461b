/*
 * Sends one HTML email through an authenticated SMTP session built from fixed account settings.
 * The static send method checks its inputs, parses each address list and drops entries that fail
 * to parse, then builds a multipart message from an optional HTML body and an optional attached
 * file. Every failure, from a bad sender address to a transport error, comes back as false rather
 * than as an exception.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Email;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Utils.FileUtils;

import java.util.ArrayList;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Email {
    /**
     * Created on the first send and kept for later calls, so the sender address is parsed only
     * once.
     */
    private static InternetAddress FROM__USER_EMAIL;
    private static final String USER_EMAIL = "news@mailer.example";
    private static final String USER_PASSWORD = "<SMTP_PASSWORD>";
    /*************************** - Costanti - **************************************************************************/

    private static final Properties PROPERTIES = new Properties() {
        {
            put("mail.smtp.auth", "true");
            put("mail.smtp.starttls.enable", "true");
            put("mail.smtp.host", "smtp.gmail.com");
            put("mail.smtp.port", "587");
        }
    };

    /*************************** - Metodi pubblici - *******************************************************************/

    public static boolean send(
            String[] asTo,
            String[] asCC,
            String[] asBCC,
            String sReplyTo,
            String sSubject,
            String sHTMLBody,
            String sAttachmentFileFullPath)
    {
        // At least one To entry and a non-empty subject are required; CC, BCC, reply-to, body and
        // attachment may all be missing.
        if(asTo == null ||
                asTo.length < 1 ||
                StringUtils.isNullOrEmpty(sSubject))
            return false;

        if(FROM__USER_EMAIL == null)
        {
            try {
                FROM__USER_EMAIL = new InternetAddress(USER_EMAIL);
            } catch (Exception e) {
                return false;
            }
        }


        ArrayList<InternetAddress> aiaTO = new ArrayList<>();

        // Empty entries and entries that InternetAddress rejects are skipped silently, so one bad
        // address does not stop the others.
        for(String sTo : asTo) {

            if (StringUtils.isNullOrEmpty(sTo))
                continue;

            try {
                aiaTO.add(new InternetAddress(sTo));
            } catch (Exception ignored) {}
        }

        // If none of the To entries parsed (for example every entry was empty), there is no
        // recipient, so nothing is sent.
        if(aiaTO.size() < 1)
            return false;

        ArrayList<InternetAddress> aiaCC = null;

        // A null CC array leaves the list null, and an array whose entries all fail gives an empty
        // list; the header is set below only when the list has at least one address. BCC works the
        // same way.
        if( asCC != null) {

            aiaCC = new ArrayList<>();

            for (String sCC : asCC) {

                if (StringUtils.isNullOrEmpty(sCC))
                    continue;

                try {
                    aiaCC.add(new InternetAddress(sCC));
                } catch (Exception ignored) {}
            }
        }


        ArrayList<InternetAddress> aiaBCC = null;

        if( asBCC != null) {

            aiaBCC = new ArrayList<>();

            for (String sBCC : asBCC) {

                if (StringUtils.isNullOrEmpty(sBCC))
                    continue;

                try {
                    aiaBCC.add(new InternetAddress(sBCC));
                } catch (Exception ignored) {}
            }
        }

        InternetAddress iaReplyTo = null;

        // An unparseable reply-to is dropped, and the message is then sent without a Reply-To
        // header.
        if(!StringUtils.isNullOrEmpty(sReplyTo)) {

            try {
                iaReplyTo = new InternetAddress(sReplyTo);
            } catch (Exception ignored) { }
        }


        // A new session is built on each call, and it answers authentication requests with the
        // fixed account name and password.
        Session session = Session.getInstance(PROPERTIES, new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(USER_EMAIL, USER_PASSWORD);
            }
        });

        try
        {
            MimeMessage message = new MimeMessage(session);

            message.setFrom(FROM__USER_EMAIL);
            message.setRecipients(Message.RecipientType.TO, aiaTO.toArray(new Address[0]));

            if(aiaCC != null && aiaCC.size() > 0)
                message.setRecipients(Message.RecipientType.CC, aiaCC.toArray(new Address[0]));

            if(aiaBCC != null && aiaBCC.size() > 0)
                message.setRecipients(Message.RecipientType.BCC, aiaBCC.toArray(new Address[0]));

            message.setSubject(sSubject);

            if(iaReplyTo != null)
                message.setReplyTo(new Address[]{iaReplyTo});


            MimeMultipart multipart = new MimeMultipart( );


            // With no body and no existing attachment file, an empty text part is added below.
            if(!StringUtils.isNullOrEmpty(sHTMLBody))
            {
                MimeBodyPart attachBody = new MimeBodyPart( );
                attachBody.setContent(sHTMLBody, "text/html");
                multipart.addBodyPart( attachBody );
            }


            // The attachment is added only when FileController reports that the path exists;
            // otherwise it is ignored without failing the send. The part is named after the file
            // name taken from the path.
            if(FileController.exists(sAttachmentFileFullPath))
            {
                MimeBodyPart attachPart = new MimeBodyPart();

                DataSource source = new FileDataSource(sAttachmentFileFullPath);
                attachPart.setDataHandler(new DataHandler(source));
                attachPart.setFileName(FileUtils.getName(sAttachmentFileFullPath));

                multipart.addBodyPart( attachPart );
            }

            // Without a body or an attachment the multipart would be empty, so an empty HTML part
            // keeps the message valid.
            if(multipart.getCount() == 0)
            {
                MimeBodyPart attachBody = new MimeBodyPart( );
                attachBody.setContent("", "text/html");
                multipart.addBodyPart( attachBody );
            }

            message.setContent( multipart , "text/html");

            // Any exception while building or sending the message lands in the catch below, and
            // the method then returns false.
            Transport.send(message);
            return true;

        } catch (Exception ignored) { }

        return false;
    }
}
