/*
 * Sends an assistance message with Email.send to a local SMTP server started for each test, then
 * inspects what the server received. setUp saves the two tpad.host.smtp system properties before
 * pointProperties runs, and tearDown stops the server, then restores those properties or clears
 * them, so other tests see their earlier values. The assertions show the first array is the To
 * list and the third is blind copies.
 */
package it.quatalia.tpad.Modules.Root.Models.Email;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import smtp.SMTPServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The assistance e-mail (AssistenzaDialog1 sends a book's zip this way) reaches the SMTP stand-in of stubs/smtp.
 */
public class EmailTest {

    /**
     * Started in setUp and stopped in tearDown for every test.
     */
    private SMTPServer server;
    private String host;
    private String port;

    @Before
    public void setUp() throws Exception {
        // Saved before pointProperties runs so tearDown can put back the previous values, or clear
        // them when there were none.
        host = System.getProperty("tpad.host.smtp");
        port = System.getProperty("tpad.host.smtp.port");
        server = new SMTPServer().pointProperties();
    }

    @After
    public void tearDown() {
        server.stop();
        if (host != null) System.setProperty("tpad.host.smtp", host); else System.clearProperty("tpad.host.smtp");
        if (port != null) System.setProperty("tpad.host.smtp.port", port); else System.clearProperty("tpad.host.smtp.port");
    }

    @Test
    public void sendsTheMessageWithItsAttachmentToTheMailServer() throws Exception {
        // A real temporary file is needed because send takes a path; its generated name is later
        // looked for in the message data.
        File zip = File.createTempFile("Rilievo - ", ".zip");
        Files.write(zip.toPath(), "PK-book-content".getBytes());

        assertTrue(Email.send(new String[]{"helpdesk@service.example"}, null, new String[]{"staff.a@mail.example"},
                "cliente@mail.example", "Assistenza TPad cliente@mail.example", "<b>Messaggio</b><br/>Il libretto non si apre",
                zip.getAbsolutePath()));

        assertEquals(1, server.getMessages().size());
        SMTPServer.Received received = server.getMessages().get(0);
        // The envelope sender is a fixed address, not the customer's; the customer's address
        // travels only as Reply-To.
        assertEquals("sender@mail.example", received.from);
        // Both the To address and the third array's address are envelope recipients, in that
        // order, yet no Bcc header is written, as the last assertion checks.
        assertEquals(Arrays.asList("helpdesk@service.example", "staff.a@mail.example"), received.recipients);
        assertTrue(received.data.contains("Subject: Assistenza TPad cliente@mail.example"));
        assertTrue(received.data.contains("Reply-To: cliente@mail.example"));
        assertTrue(received.data.contains("Il libretto non si apre"));
        assertTrue(received.data.contains(zip.getName()));
        assertFalse(received.data.contains("Bcc:"));
    }

    @Test
    public void refusesAMessageWithoutRecipientOrSubject() {
        // A To list holding only an empty string counts as no recipient, and an empty subject is
        // refused; in both cases send returns false and nothing reaches the server.
        assertFalse(Email.send(new String[]{""}, null, null, null, "Oggetto", "testo", null));
        assertFalse(Email.send(new String[]{"helpdesk@service.example"}, null, null, null, "", "testo", null));
        assertTrue(server.getMessages().isEmpty());
    }
}
