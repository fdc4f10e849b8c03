/*
 * Checks the newsletter screen, the answers it saves in the Myprefs preferences, and
 * RequestService's upload to the backend replacement. open() follows the home screen's path: it
 * initialises SharedPreferencesUtils and runs the show check before starting NewsLetterActivity
 * with the button's Extra and settings type 0. Tests read the saved keys straight from the
 * preferences. They point backend.url at a closed port to see what each part does when the server
 * cannot be reached.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lordaren.newsletter.RequestService;
import com.lordaren.newsletter.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {
    private Application app;
    private SharedPreferences sp;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        server = Host.server();
        app = RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences("Myprefs", 0);
    }

    private NewsLetterActivity open() {
        SharedPreferencesUtils.initSharedPreferences(app);
        SharedPreferencesUtils.checkIfNewsletterShouldAppear(); // the home screen's check
        Intent i = new Intent(app, NewsLetterActivity.class).putExtra("Extra", "From button").putExtra("SERVER_DATA_TYPE_KEY", 0);
        return Robolectric.buildActivity(NewsLetterActivity.class, i).setup().get();
    }

    /**
     * Binds a free local port and closes it at once, so backend.url names a port that nothing
     * listens on.
     */
    private static void unreachable() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("backend.url", "http://127.0.0.1:" + s.getLocalPort());
        }
    }

    @Test
    public void agreeSavesAnswersAndStartsUpload() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("ana@example.com", "com.google"));
        NewsLetterActivity a = open();
        // The form depends on the settings it loads: with the server reachable, the job title row
        // ends up hidden and the occupation list has 4 entries.
        Host.until(() -> a.findViewById(R.id.layoutJobTitle).getVisibility() == View.GONE);
        assertEquals(4, ((Spinner) a.findViewById(R.id.spinnerOcupation)).getCount());
        ((EditText) a.findViewById(R.id.editTextName)).setText("Ana");
        a.findViewById(R.id.textBirthday).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 0 here is saved as 2005-1-7 below.
        d.updateDate(2005, 0, 7);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agree saves only once the terms view has been clicked.
        a.findViewById(R.id.textTermsAndServices).performClick();
        a.findViewById(R.id.buttonAgree).performClick();
        assertEquals("2", sp.getString("Prefs", null));
        assertEquals("ana@example.com", sp.getString("mail", null));
        assertEquals("7024", sp.getString("themeId", null));
        // The test never picks gender or occupation, so these are the values the form starts with.
        assertEquals("f", sp.getString("gender", null));
        assertEquals("2005-1-7", sp.getString("dateToSend", null));
        assertEquals("Ana", sp.getString("name", null));
        assertEquals("Student", sp.getString("ocupation", null));
        // There is no jobTitle key because its row was hidden.
        assertFalse(sp.contains("jobTitle"));
        assertFalse(sp.getString("uniqueId", "").isEmpty());
        assertEquals(RequestService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private Intent home() throws Exception {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> h.findViewById(R.id.loading_id).getVisibility() == View.GONE);
        // Null when the home screen started nothing after its loading view hid.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Stores an apply time ms in the past, in the MM/dd/yyyy HH:mm:ss form under HammerTime.
     */
    private void appliedAgo(long ms) {
        sp.edit().putString("HammerTime", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ms))).commit();
    }

    @Test
    public void promptOpensOnlyWithinFiveMinutesOfAnApply() throws Exception {
        // Before any apply, the home screen opens nothing and Prefs is 1; saveDateAndStatus then
        // sets it to 0 and stamps HammerTime.
        assertNull(home());
        assertEquals("1", sp.getString("Prefs", null));
        SharedPreferencesUtils.saveDateAndStatus();
        assertEquals("0", sp.getString("Prefs", null));
        assertTrue(sp.contains("HammerTime"));
        // 290 000 ms is 4 min 50 s, inside the window, so the prompt opens. 300 000 ms, exactly
        // five minutes, is outside it, and Prefs goes back to 1.
        appliedAgo(290000);
        Intent i = home();
        assertEquals(NewsLetterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("From button", i.getStringExtra("Extra"));
        appliedAgo(300000);
        assertFalse(SharedPreferencesUtils.checkIfNewsletterShouldAppear());
        assertEquals("1", sp.getString("Prefs", null));
    }

    @Test
    public void uploadRecordedThenStopsAndFailureKeepsGoing() throws Exception {
        // The backend replacement is shared across tests, so this registration is found by a fresh
        // unique id.
        String id = "id-" + System.nanoTime();
        // Started before any answers are saved; the 300 ms pause lets it run before they are
        // written.
        Robolectric.buildService(RequestService.class).create(); // no theme id saved yet
        Thread.sleep(300);
        sp.edit().putString("themeId", "7024").putString("uniqueId", id).putString("mail", "ana@example.com")
                .putString("gender", "f").putString("name", "Ana").putString("dateToSend", "2005-1-7")
                .putString("ocupation", "Student").putString("income", "Over $100,000").putString("jobTitle", "Mid Level").commit();
        RequestService ok = Robolectric.buildService(RequestService.class).create().get();
        Host.until(() -> shadowOf(ok).isStoppedBySelf());
        Map<String, String> r = server.registrations().stream().filter(x -> id.equals(x.get("uniqueId"))).findFirst().get();
        // The upload carries the saved keys in this order, with ocupation sent as occupation and
        // platform and geo added.
        assertEquals("{dateToSend=2005-1-7, gender=f, uniqueId=" + id + ", themeId=7024, mail=ana@example.com, name=Ana,"
                + " occupation=Student, income=Over $100,000, jobTitle=Mid Level, platform=S, geo=0}", r.toString());

        int n = server.registrations().size();
        unreachable();
        // Against the closed port, the service records nothing within 1.5 s and does not stop
        // itself.
        RequestService failing = Robolectric.buildService(RequestService.class).create().get();
        long t = System.currentTimeMillis();
        Host.until(() -> System.currentTimeMillis() - t > 1500);
        assertEquals(n, server.registrations().size());
        assertFalse(shadowOf(failing).isStoppedBySelf());
    }

    @Test
    public void defaultsOnFailureAndAgreeNeedsTerms() throws Exception {
        unreachable();
        NewsLetterActivity a = open();
        Spinner jobTitle = (Spinner) a.findViewById(R.id.spinnerJobTitle);
        Host.until(() -> jobTitle.getAdapter() != null);
        // When the settings cannot load, the job title list still has 5 entries and all six rows
        // stay visible.
        assertEquals(5, jobTitle.getCount());
        for (int id : new int[]{R.id.layoutName, R.id.layoutDateOfBirth, R.id.layoutGender, R.id.layoutOcupation, R.id.layoutJobTitle, R.id.layoutIncome})
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        // With the terms not yet clicked, Agree shows a toast and saves nothing.
        a.findViewById(R.id.buttonAgree).performClick();
        assertEquals(a.getString(R.string.news_letter_terms_and_services_please_check), ShadowToast.getTextOfLatestToast());
        assertEquals("0", sp.getString("Prefs", null));
        assertFalse(sp.contains("themeId"));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.textTermsAndServices).performClick(); // no account, name left as shown
        a.findViewById(R.id.buttonAgree).performClick();
        // With no account on the device, no mail is saved, and the untouched name is saved as an
        // empty string.
        assertFalse(sp.contains("mail"));
        assertEquals("", sp.getString("name", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void disagreeAndBackKeepAgreement() throws Exception {
        NewsLetterActivity a = open();
        // Disagree sets Prefs to 1 and closes the screen. Back leaves Prefs as it was, and once
        // Prefs is 2, neither Back nor Disagree changes it.
        a.findViewById(R.id.buttonDisagree).performClick();
        assertEquals("1", sp.getString("Prefs", null));
        assertTrue(a.isFinishing());
        open().onBackPressed();
        assertEquals("1", sp.getString("Prefs", null));
        sp.edit().putString("Prefs", "2").commit();
        open().onBackPressed();
        assertEquals("2", sp.getString("Prefs", null));
        open().findViewById(R.id.buttonDisagree).performClick();
        assertEquals("2", sp.getString("Prefs", null));
    }
}
