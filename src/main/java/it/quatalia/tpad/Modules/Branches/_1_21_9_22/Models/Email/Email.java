package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Email;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Utils.FileUtils;

import java.util.ArrayList;
import java.util.Properties;

import javax.activation.DataHandler;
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

/**
 * Static helper that sends mail over SMTP, with authentication and STARTTLS on port 587, as the
 * fixed USER_EMAIL account. Transport.send does network I/O. On Android, calling it from the main
 * thread raises NetworkOnMainThreadException, which the catch below turns into false.
 */
public class Email {

    //region VARIABLES
    private static InternetAddress fromAddress = null;
    private static final String USER_EMAIL = "sender@mailer.example";
    private static final String USER_PASSWORD = "YOUR_EMAIL_PASSWORD";
    /**
     * These properties are shared by every Session this class creates, so changing them affects
     * all sends.
     */
    private static final Properties PROPERTIES = new Properties(){{
        put("mail.smtp.auth", "true");
        put("mail.smtp.starttls.enable", "true");
        put("mail.smtp.host", "smtp.gmail.com");
        put("mail.smtp.port", "587");
    }};
    //endregion VARIABLES

    //region METHODS
    public static boolean send(@Nullable String[] sToArray, @Nullable String[] sCCArray, @Nullable String[] sBCCArray, @Nullable String sReplyTo, @Nullable String sSubject, @Nullable String sBody, @Nullable String sFilePath)
    {
        //Control the mandatory argument-------------------------------------------------------------
        if(sToArray == null || sToArray.length < 1 || StringUtils.isNullOrEmpty(sSubject)) return false;

        //Declare and assign the fromAddress---------------------------------------------------------
        if(fromAddress == null) {
            try {
                // The sender address is parsed once and kept in a static field for later calls. If
                // parsing fails, the call returns false and the next call tries again.
                fromAddress = new InternetAddress(USER_EMAIL);
            } catch (Exception oException) {
                return false;
            }
        }

        //Parse the To Array to list-----------------------------------------------------------------
        final ArrayList<Address> oToAddresses = new ArrayList<>();
        String sTemp;
        for (int i = 0, iLenI = sToArray.length; i < iLenI; i++) {

            //Get the current address into the string temp---------------------------------------
            sTemp = sToArray[i];

            //Parse to InternetAddress object---
            if(!StringUtils.isNullOrEmpty(sTemp))
                try {
                    oToAddresses.add(new InternetAddress(sTemp));
                }catch (Exception ignored){/*DO NOTHING*/}
        }

        //If the address's array is empty return false-----------------------------------------------
        if(oToAddresses.size() < 1) return false;

        //Parse the CC Array to list-----------------------------------------------------------------
        ArrayList<Address> oCCAddresses = null;
        // A null CC or BCC array means no header. An array whose entries are all dropped leaves an
        // empty list, and the empty list is skipped when the recipients are set.
        if(sCCArray != null){
            oCCAddresses = new ArrayList<>();
            for (int i = 0, iLenI = sCCArray.length; i < iLenI; i++) {

                //Get the current address into the string temp-------------------------------------
                sTemp = sCCArray[i];

                //Parse to InternetAddress object---
                if(!StringUtils.isNullOrEmpty(sTemp))
                    try {
                        oCCAddresses.add(new InternetAddress(sTemp));
                    }catch (Exception ignored){/*DO NOTHING*/}
            }
        }

        //Parse the BCC Array to list----------------------------------------------------------------
        ArrayList<Address> oBCCAddresses = null;
        if(sBCCArray != null){
            oBCCAddresses = new ArrayList<>();
            for (int i = 0, iLenI = sBCCArray.length; i < iLenI; i++) {

                //Get the current address into the string temp-------------------------------------
                sTemp = sBCCArray[i];

                //Parse to InternetAddress object---
                if(!StringUtils.isNullOrEmpty(sTemp))
                    try {
                        oBCCAddresses.add(new InternetAddress(sTemp));
                    }catch (Exception ignored){/*DO NOTHING*/}
            }
        }

        //Parse the sReplyTo to InternetAddress------------------------------------------------------
        InternetAddress oReplyTo = null;
        if(!StringUtils.isNullOrEmpty(sReplyTo))
            try{
                // An unparsable reply-to is ignored, and the message is sent without a Reply-To
                // header.
                oReplyTo = new InternetAddress(sReplyTo);
            }catch (Exception e){

            }

        //Init the new Session with the specific Authenticator--------------------------------------
        final Session oSession = Session.getInstance(PROPERTIES, new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                // A new Session is built on every call. It authenticates with the fixed account
                // credentials.
                return new PasswordAuthentication(USER_EMAIL, USER_PASSWORD);
            }
        });

        //Build the message and send it.---------...
        try {

            //1. Init the message..............................
            final MimeMessage oMessage = new MimeMessage(oSession);

            //2. Set the sender, the recipients and the subject -------------------...
            oMessage.setFrom(fromAddress);
            oMessage.setRecipients(Message.RecipientType.TO, oToAddresses.toArray(new Address[0]));
            if(oCCAddresses != null && oCCAddresses.size() > 0) oMessage.setRecipients(Message.RecipientType.CC, oCCAddresses.toArray(new Address[0]));
            if(oBCCAddresses != null && oBCCAddresses.size() > 0) oMessage.setRecipients(Message.RecipientType.BCC, oBCCAddresses.toArray(new Address[0]));
            oMessage.setSubject(sSubject);
            if(oReplyTo != null) oMessage.setReplyTo(new Address[]{oReplyTo});

            //3. Build the content to send----------
            MimeBodyPart oMimeBodyPart;
            final MimeMultipart oContent = new MimeMultipart();

            //Add the text----------------
            if(!StringUtils.isNullOrEmpty(sBody)){
                oMimeBodyPart = new MimeBodyPart();
                // The body is sent as HTML. An empty or null body adds no text part here; an empty
                // one is added below only when nothing else is attached.
                oMimeBodyPart.setContent(sBody, "text/html");
                oContent.addBodyPart(oMimeBodyPart);
            }

            //Add the file--------------
            if(FileController.exists(sFilePath)){
                // The attachment is added only if the path exists. A missing file is skipped and
                // the mail is still sent.
                oMimeBodyPart = new MimeBodyPart();
                oMimeBodyPart.setDataHandler(new DataHandler(new FileDataSource(sFilePath)));
                oMimeBodyPart.setFileName(FileUtils.getName(sFilePath));
                oContent.addBodyPart(oMimeBodyPart);
            }

            if(oContent.getCount() == 0){
                oMimeBodyPart = new MimeBodyPart();
                oMimeBodyPart.setContent("", "text/html");
                oContent.addBodyPart(oMimeBodyPart);
            }

            //4. Set the content to the message----------------------
            oMessage.setContent(oContent, "text/html");

            //5. Send the message-------
            Transport.send(oMessage);

            //6. Return true due to the correct end of the task--------------------------
            return true;
        } catch (Exception ignored) {
            // Any failure while building or sending is reported only as false, and the cause is
            // lost.
            return false;
        }
    }
    //endregion METHODS
}
