/*
 * Sends one email over SMTP with authentication and STARTTLS, through a single static method that
 * checks the input, turns address strings into InternetAddress objects, builds a MIME multipart
 * message and hands it to the JavaMail transport. The sender address is parsed on first use and
 * cached in a static field that all later calls share. The static properties object is also
 * shared, and its host and port are overwritten from system properties on each call before a new
 * session is created. Bad input, unparsable sender and send errors are reported by returning
 * false, not by throwing.
 */
package it.quatalia.tpad.Modules.Root.Models.Email;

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
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Email {
    /**
     * Cached sender address, null until the first send parses it. If parsing fails, the field
     * stays null and the next call tries again.
     */
    private static InternetAddress FROM_USER_EMAIL = null;
    private static final String USER_EMAIL  = "sender@mail.example";
    private static final String USER_PASSWORD  = "YOUR_PASSWORD";

    /**
     * An instance initializer on an anonymous Properties subclass fills the defaults. Host and
     * port set here are replaced inside send before each session is built.
     */
    private static final Properties PROPERTIES = new Properties(){
        {
            put("mail.smtp.auth", "true");
            put("mail.smtp.starttls.enable", "true");
            put("mail.smtp.host", "smtp.gmail.com");
            put("mail.smtp.port", "587");
        }
    };

    //region Methods
    public static boolean send(String[] to, String[] cc, String[] bcc, String replyTo, String subject, String text, String attachmentPath){
        // The caller must supply at least one To string and a non-empty subject. Text, attachment,
        // cc, bcc and reply-to are all optional.
        if(to == null || to.length < 1 || StringUtils.isNullOrEmpty(subject))
            return false;

        if(FROM_USER_EMAIL == null) {
            try {
                FROM_USER_EMAIL = new InternetAddress(USER_EMAIL);
            } catch (Exception ex) {
                return false;
            }
        }

        // Empty To entries and entries that InternetAddress rejects are dropped without notice.
        // For example, an array of one blank string, one rejected string and one valid address
        // yields a single recipient.
        ArrayList<InternetAddress> sentTo = new ArrayList<>();
        for (String iTo : to) {
            if (StringUtils.isNullOrEmpty(iTo))
                continue;

            try {
                sentTo.add(new InternetAddress(iTo));
            } catch (Exception ignored) {}
        }

        // If every To entry was dropped, nothing is sent.
        if (sentTo.size() < 1)
            return false;

        // Stays null when cc is null. An array whose entries all fail gives an empty list, which
        // is later treated the same as null, so no CC header is set.
        ArrayList<InternetAddress> sentCc = null;
        if (cc != null) {
            sentCc = new ArrayList<>();
            for (String iCc : cc) {
                if (StringUtils.isNullOrEmpty(iCc))
                    continue;

                try {
                    sentCc.add(new InternetAddress(iCc));
                } catch (Exception ignored) {
                }
            }
        }

        ArrayList<InternetAddress> sentBcc = null;
        if (bcc != null) {
            sentBcc = new ArrayList<>();
            for (String iBcc : bcc) {
                if (StringUtils.isNullOrEmpty(iBcc))
                    continue;

                try {
                    sentBcc.add(new InternetAddress(iBcc));
                } catch (Exception ignored) {
                }
            }
        }

        // An unparsable reply-to is ignored, and the message then goes out without a Reply-To
        // header.
        InternetAddress sentReplyTo = null;
        if (!StringUtils.isNullOrEmpty(replyTo)) {
            try {
                sentReplyTo = new InternetAddress(replyTo);
            } catch (Exception ignored) {}
        }

        // The mail host and port can be pointed at another server (stubs/smtp) by the system
        // properties tpad.host.smtp and tpad.host.smtp.port, read on every call.
        PROPERTIES.put("mail.smtp.host", System.getProperty("tpad.host.smtp", "smtp.gmail.com"));
        PROPERTIES.put("mail.smtp.port", System.getProperty("tpad.host.smtp.port", "587"));

        // A new session is built on every call from the just-updated properties. The authenticator
        // returns the fixed account credentials when the transport asks for them.
        Session session = Session.getInstance(PROPERTIES, new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(USER_EMAIL, USER_PASSWORD);
            }
        });

        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(FROM_USER_EMAIL);
            message.setRecipients(Message.RecipientType.TO, sentTo.toArray(new Address[0]));
            if (sentCc != null && sentCc.size() > 0)
                message.setRecipients(Message.RecipientType.CC, sentCc.toArray(new Address[0]));
            if (sentBcc != null && sentBcc.size() > 0)
                message.setRecipients(Message.RecipientType.BCC, sentBcc.toArray(new Address[0]));
            message.setSubject(subject);
            if (sentReplyTo != null)
                message.setReplyTo(new Address[] { sentReplyTo });
            Multipart multipart = new MimeMultipart();

            // The body text is sent as an HTML part. A null or empty text adds no part.
            if (!StringUtils.isNullOrEmpty(text)) {
                MimeBodyPart textPart = new MimeBodyPart();
                textPart.setContent(text, "text/html");
                multipart.addBodyPart(textPart);
            }

            // The attachment is added only when FileController reports that the path exists. A
            // missing path is skipped silently rather than failing the send. The shown name comes
            // from FileUtils.getName, not the full path.
            if (FileController.exists(attachmentPath)) {
                MimeBodyPart attachmentPart = new MimeBodyPart();
                DataSource source = new FileDataSource(attachmentPath);
                attachmentPart.setDataHandler(new DataHandler(source));
                attachmentPart.setFileName(FileUtils.getName(attachmentPath));
                multipart.addBodyPart(attachmentPart);
            }

            // An empty text part is added only when nothing else is in the multipart.
            if (multipart.getCount() == 0) {
                MimeBodyPart textPart = new MimeBodyPart();
                textPart.setContent("", "text/html");
                multipart.addBodyPart(textPart);
            }

            message.setContent(multipart, "text/html" );
            // Transport.send connects, authenticates and delivers. Any exception from building or
            // sending is caught below, and the method returns false.
            Transport.send(message);
            return true;
        } catch (Exception ex){
            return false;
        }
    }
    //endregion
}
