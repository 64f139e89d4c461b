/*
 * Registers a changed copy of the bundled Italian strings with the localization host, checks that
 * English, which has no registered file, downloads nothing, then turns downloads on, picks
 * Italian, saves and reloads the strings, expecting the changed text in Application.String.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule;

import it.quatalia.gslocalization.Enums.ELanguage;
import it.quatalia.gslocalization.gsLocalization;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Language download: with downloads on and Italian chosen, reloading the strings (what pull-to-refresh does) takes the language file
 * the localization stand-in serves; a language it has no file for gives nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageDownloadTest {

    @Before
    public void setUp() {
        RemoteHosts.start();
        RootTestApp.initialize();
    }

    @Test
    public void refreshTakesTheServedLanguageFile() throws Exception {
        Path served = Files.createTempFile("it", ".lng");
        // The replaced text is wrapped in newlines so only the whole line matches. The new text
        // tells the served file apart from the bundled one.
        Files.writeString(served, Files.readString(Path.of("src/main/res/raw/it"), StandardCharsets.UTF_8)
                .replace("\nConnessione in corso\n", "\nConnessione al server in corso\n"), StandardCharsets.UTF_8);
        RemoteHosts.localization.addLanguageFile(Application.PRODUCT_ID, ELanguage.ITALIAN, served);
        gsLocalization localization = Application.getGSLocalization();

        // No file is registered for English, so its download returns null.
        assertNull(localization.downloadLanguageContent(ELanguage.ENGLISH));
        // The settings are saved before initializeLanguageStrings, so the reload sees downloads
        // enabled for Italian.
        localization.setIsDownloadLanguageFromServerEnabled(true).setLanguage(ELanguage.ITALIAN).save();
        assertTrue(Application.initializeLanguageStrings());
        // The string constant now holds the served text, not the bundled one.
        assertEquals("Connessione al server in corso", Application.String.AAPPCOMPATACTIVITY_CONNESSIONE_IN_CORSO);
    }
}
