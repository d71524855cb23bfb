/*
 * Drives the settings screen and what it opens: the font size used by tutorial pages, the
 * references page, a question checker behind the about page, and the help-us form. The form posts
 * to a server process started once for the class. That server is given the file OFFERS, where
 * accepted offers appear as tab-separated lines. Settings is always reached through the main menu,
 * and each preference is tapped by finding its row in the settings list.
 */
package ab.quaritro;

import static ab.quaritro.TestSupport.openPart;
import static ab.quaritro.TestSupport.row;
import static ab.quaritro.TestSupport.start;
import static ab.quaritro.TestSupport.started;
import static ab.quaritro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ab.quaritro.CustomView.CustomDialog;
import ab.quaritro.activity.AboutActivity;
import ab.quaritro.activity.CheckQuizActivity;
import ab.quaritro.activity.HelpUsActivity;
import ab.quaritro.activity.MainActivity;
import ab.quaritro.activity.ReferenceActivity;
import ab.quaritro.activity.SettingsActivity;
import ab.quaritro.activity.TutorialActivity;
import ab.quaritro.activity.TxtContentActivity;
import app.constants.AppConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Deleted before the server starts so that lines from an earlier run cannot satisfy the
     * checks; within the class, the file is shared and not cleared between tests.
     */
    private static final File OFFERS = new File("target/helpus-offers.txt");
    private static Process helpServer;
    private static int helpPort;

    @BeforeClass
    public static void startHelpServer() throws Exception {
        OFFERS.delete();
        helpPort = TestSupport.freePort();
        helpServer = TestSupport.startServer(helpPort, "stubs/helpus/HelpUsServer.java", "" + helpPort, OFFERS.getPath());
    }

    @AfterClass
    public static void stopHelpServer() {
        helpServer.destroy();
    }

    private static SettingsActivity settings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_menu_setting);
        return start(SettingsActivity.class, started(main, SettingsActivity.class));
    }

    /** Taps the preference with the key in the settings list. */
    private static void tap(SettingsActivity settings, String key) {
        // The preference is matched by identity against the adapter's items, so the click lands on
        // the row showing that object. A key that is not listed, or that finds no preference,
        // fails with the key as the message.
        Preference preference = settings.getPreferenceManager().findPreference(key);
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void aFontSizeChosenInSettingsIsUsedByTheTutorialPages() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        tap(settings(main), "Font Size");
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        // Item 4 of the size list must give tutorial titles 22 sp. The expected pixels come from
        // the same display metrics, within 0.01.
        sizes.getListView().performItemClick(null, 4, 4);

        TutorialActivity tutorial = start(TutorialActivity.class, openPart(main, 0, 0));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView chapters = tutorial.findViewById(R.id.rv_page_recycler_view);
        // Row 0 and then row 1 are tapped, and the second tap must start a TxtContentActivity.
        row(chapters, 0).performClick();
        row(chapters, 1).performClick();
        TxtContentActivity page = start(TxtContentActivity.class, started(tutorial, TxtContentActivity.class));
        TextView title = page.findViewById(R.id.tv_txt_content_title);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, page.getResources().getDisplayMetrics()),
                title.getTextSize(), 0.01f);
    }

    @Test
    public void referencesShowTheBundledPage() {
        SettingsActivity settings = settings(start(MainActivity.class, null));
        // This and the other preferences are found by string-resource keys, unlike the literal
        // "Font Size" key above.
        tap(settings, settings.getString(R.string.settings_references));
        ReferenceActivity references = start(ReferenceActivity.class, started(settings, ReferenceActivity.class));
        assertTrue(((TextView) references.findViewById(R.id.tv_txt_content_desc)).getText().toString().contains("Kernighan"));
    }

    @Test
    public void fiveTapsOnAboutOpenTheQuestionCheckerWhichSteps() {
        SettingsActivity settings = settings(start(MainActivity.class, null));
        tap(settings, settings.getString(R.string.settings_about));
        AboutActivity about = start(AboutActivity.class, started(settings, AboutActivity.class));
        // Four taps on the about text must start nothing, and the fifth must open the checker.
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.tv_about_us_body).performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.tv_about_us_body).performClick();
        CheckQuizActivity checker = start(CheckQuizActivity.class, started(about, CheckQuizActivity.class));
        // The checker shows the question number in the view the quiz uses for lives: 1 at first, 2
        // after next, and back to 1 after close.
        TextView id = checker.findViewById(R.id.tv_quiz_life);
        assertEquals("1", id.getText().toString());
        assertEquals("Who created the C language?", ((TextView) checker.findViewById(R.id.tv_quiz_question)).getText().toString());
        checker.findViewById(R.id.iv_bn_next).performClick();
        assertEquals("2", id.getText().toString());
        checker.findViewById(R.id.iv_bn_close).performClick();
        assertEquals("1", id.getText().toString());
    }

    @Test
    public void helpUsWithoutANameShowsTheErrorAndSendsNothing() {
        SettingsActivity settings = settings(start(MainActivity.class, null));
        tap(settings, settings.getString(R.string.settings_help_us));
        HelpUsActivity help = start(HelpUsActivity.class, started(settings, HelpUsActivity.class));
        ((EditText) help.findViewById(R.id.user_email)).setText("reader@example.com");
        ((EditText) help.findViewById(R.id.user_note)).setText("I would like to help with content.");
        help.findViewById(R.id.submitValues).performClick();
        // With the name empty, the form must flag the name field and no result dialog may open.
        assertEquals("Please provide Full Name", ((EditText) help.findViewById(R.id.user_name)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Fills in the help-us form opened from settings and submits it. */
    private static HelpUsActivity fillInHelp(int countryCode, String phone) {
        // Set before the form starts, so its submission goes to the local server on helpPort.
        AppConstants.HelpUsUrl = "http://127.0.0.1:" + helpPort + "/help/helpus.php";
        SettingsActivity settings = settings(start(MainActivity.class, null));
        tap(settings, settings.getString(R.string.settings_help_us));
        HelpUsActivity help = start(HelpUsActivity.class, started(settings, HelpUsActivity.class));
        ((EditText) help.findViewById(R.id.user_name)).setText("Grace Hopper");
        ((EditText) help.findViewById(R.id.user_email)).setText("grace@navy.example.org");
        ((Spinner) help.findViewById(R.id.categorySpinner)).setSelection(2);
        ((Spinner) help.findViewById(R.id.countryCodeSpinner)).setSelection(countryCode);
        ((EditText) help.findViewById(R.id.user_mobile_no)).setText(phone);
        ((EditText) help.findViewById(R.id.user_note)).setText("I can write notes for the C chapters");
        // Spinner selections are delivered through the main looper, so idling here runs them
        // before submit reads the form.
        ShadowLooper.idleMainLooper();
        help.findViewById(R.id.submitValues).performClick();
        return help;
    }

    /** Offers help through the form and waits for the result dialog. */
    private static HelpUsActivity offerHelp(int countryCode, String phone) throws Exception {
        HelpUsActivity help = fillInHelp(countryCode, phone);
        // Two seconds of looper time, plus waiting for a CustomDialog, lets the request finish and
        // the result dialog appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return help;
    }

    private static String resultTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    @Test
    public void aValidHelpOfferIsRecordedAndThanked() throws Exception {
        HelpUsActivity help = offerHelp(0, "");
        assertEquals("Thank You", resultTitle());
        // With country position 0 and an empty phone, the recorded line has NA in both fields
        // between the name and the email.
        assertTrue(Files.readAllLines(OFFERS.toPath()).contains(
                "Grace Hopper\tNA\tNA\tgrace@navy.example.org\tContent Development\tI can write notes for the C chapters"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // After a thanked offer, the dialog's positive button closes the form.
        assertTrue(help.isFinishing());
    }

    @Test
    public void anOfferTheServerRefusesKeepsTheFormOpen() throws Exception {
        HelpUsActivity help = offerHelp(1, "98765-43210");
        assertEquals("Wrong information", resultTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertFalse(help.isFinishing());
        // The file may not exist if no offer has been accepted yet, hence the existence check
        // before searching it for the refused number.
        assertFalse(OFFERS.exists() && Files.readAllLines(OFFERS.toPath()).toString().contains("98765-43210"));
    }

    @Test
    public void withACountryCodeAPhoneNumberWithALetterIsNotSent() {
        // Uses fillInHelp instead of offerHelp because no result dialog is expected. Only the
        // looper is idled, and the phone field must carry the error.
        HelpUsActivity help = fillInHelp(1, "98765x4321");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Invalid Mobile No", ((EditText) help.findViewById(R.id.user_mobile_no)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
