/*
 * Robolectric tests of the survey screens against the stub server. Current_Survey lists the active
 * surveys and starts Show_Survey with the survey's id, question and four options as extras.
 * Show_Survey shows the options as radio buttons and posts the chosen one. The votes helper
 * queries the active-survey endpoint directly through User_Authenticate with the logged-in
 * student's codes, so a test can compare the server's counts before and after a submission. Toasts
 * are reset before each test because the submit checks wait for the latest toast.
 */
package third.eye.app.survey;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Set;

import third.eye.StubServer;
import third.eye.app.config.User_Authenticate;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.StartingScreen.MainScreen;
import third.eye.infolabs.common_url_constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** The survey poll: active surveys (Current_Survey) and answering one (Show_Survey). */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * The student record returned by login; its codes are reused for direct server calls and for
     * rewriting the session.
     */
    private JSONObject student;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Without the reset, a toast left by an earlier test would satisfy the waits on
        // getTextOfLatestToast at once.
        ShadowToast.reset();
        student = StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
    }

    private static ListView awaitList(Current_Survey screen) throws Exception {
        ListView list = screen.findViewById(R.id.buckyListView);
        StubServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds the intent Show_Survey reads, with extras surveyid, question and optioni through
     * optioniv. options must have at least four entries or the indexing throws.
     */
    private Show_Survey survey(String id, String question, String... options) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Show_Survey.class).putExtra("surveyid", id)
                .putExtra("question", question).putExtra("optioni", options[0]).putExtra("optionii", options[1])
                .putExtra("optioniii", options[2]).putExtra("optioniv", options[3]);
        return Robolectric.buildActivity(Show_Survey.class, intent).setup().get();
    }

    /** The stored answers per option of a survey, as the server counts them. */
    private JSONArray votes(String surveyId) throws Exception {
        // Sends the three codes the active-survey request takes, then returns the Votes array of
        // the row whose SurveyId matches. A survey that is not active fails the test.
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("FYCode", student.getString("FYCode")));
        pairs.add(new BasicNameValuePair("ClassCode", student.getString("ClassCode")));
        pairs.add(new BasicNameValuePair("CompanyCode", student.getString("CompanyCode")));
        JSONArray rows = new JSONObject(new User_Authenticate().get_user_requested_data(common_url_constant.active_survey_URL, pairs))
                .getJSONArray("AppSurveyPollDataList");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("SurveyId").equals(surveyId)) return rows.getJSONObject(i).getJSONArray("Votes");
        }
        throw new AssertionError("no active survey " + surveyId);
    }

    @Test
    public void listShowsActiveSurveysWithDaysLeftAndOpensOneWithItsOptions() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Current_Survey screen = Robolectric.buildActivity(Current_Survey.class).setup().get();
        ListView list = awaitList(screen);
        assertEquals(2, list.getAdapter().getCount());
        View ptm = list.getAdapter().getView(0, null, list);
        assertEquals("Which day suits you best for the next PTM?", text(ptm, R.id.label));
        assertEquals("10 Days Left", text(ptm, R.id.date));
        assertEquals("2 Days Left", text(list.getAdapter().getView(1, null, list), R.id.date));

        // The shadow clicks position 1, the second survey, whose started intent is then inspected.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Show_Survey.class.getName(), open.getComponent().getClassName());
        Show_Survey poll = Robolectric.buildActivity(Show_Survey.class, open).setup().get();
        assertEquals("Should Class V have a winter reading camp?", text(poll.getWindow().getDecorView(), R.id.textView1));
        RadioGroup options = poll.findViewById(R.id.radioGroup);
        assertEquals("Yes", ((RadioButton) options.getChildAt(0)).getText().toString());
        assertEquals("Not sure", ((RadioButton) options.getChildAt(3)).getText().toString());
        assertEquals("202", open.getStringExtra("surveyid"));
        // The submit button stays hidden until an option is picked; assertNotEquals accepts either
        // GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, poll.findViewById(R.id.button1).getVisibility());
        options.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, poll.findViewById(R.id.button1).getVisibility());

        // a school with no active survey
        SessionManager session = new SessionManager(screen);
        // The session is rewritten from the student's fields with 999 as the seventh argument and
        // empty trailing fields. The next Current_Survey reads this session.
        session.createLoginSession(student.getString("SMSMobile"), student.getString("StudentName"), student.getString("StudentCode"),
                student.getString("ClassName"), student.getString("ClassCode"), student.getString("ClassSection"), "999",
                student.getString("FYCode"), "", "", "", "", "", "", "", "");
        ListView empty = awaitList(Robolectric.buildActivity(Current_Survey.class).setup().get());
        // An empty result still yields one row, which carries the no-survey message.
        assertEquals(1, empty.getAdapter().getCount());
        assertEquals("No Survey Left", text(empty.getAdapter().getView(0, null, empty), R.id.label));
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, Current_Survey.class));
    }

    @Test
    public void submittedAnswerIsStoredByTheServerAndLeadsHome() throws Exception {
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        // the student's answer so far is Monday (a new answer replaces it)
        ArrayList<NameValuePair> earlier = new ArrayList<>();
        // A Monday answer (option index 0) is posted first, so the student has a known earlier
        // vote whatever earlier tests did.
        for (String[] p : new String[][]{{"SurveyId", "201"}, {"OptionIndex", "0"}, {"SelectedOption", "Monday"},
                {"StudentCode", student.getString("StudentCode")}, {"ClassCode", student.getString("ClassCode")},
                {"CompanyCode", student.getString("CompanyCode")}}) earlier.add(new BasicNameValuePair(p[0], p[1]));
        new User_Authenticate().get_user_requested_data(common_url_constant.insert_survey_poll_URL, earlier);
        JSONArray before = votes("201");

        Show_Survey poll = survey("201", "Which day suits you best for the next PTM?", "Monday", "Wednesday", "Friday", "Saturday");
        // The counts checked below show that radioption3 records option index 2.
        poll.findViewById(R.id.radioption3).performClick();
        poll.findViewById(R.id.button1).performClick();
        StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Survey Submitted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MainScreen.class.getName(), shadowOf(poll).getNextStartedActivity().getComponent().getClassName());
        JSONArray after = votes("201");
        // The new answer replaces the old one, so one vote moves from option 0 to option 2; for
        // example, counts of 5 and 3 become 4 and 4.
        assertEquals(before.getInt(0) - 1, after.getInt(0));
        assertEquals(before.getInt(2) + 1, after.getInt(2));

        // submitting again while the server answers with an error is not reported as a success
        ShadowToast.reset();
        String pollUrl = common_url_constant.insert_survey_poll_URL;
        // The URL points at a path the stub does not serve, so the request fails. The finally
        // block restores it so later submissions and tests use the real URL.
        common_url_constant.insert_survey_poll_URL = common_url_constant.newhostname + "/api/gone";
        try {
            poll.findViewById(R.id.button1).performClick();
            StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            common_url_constant.insert_survey_poll_URL = pollUrl;
        }
        assertEquals("Sorry Survey Could Not Be Submitted, Try Again", ShadowToast.getTextOfLatestToast());
        // When the submission fails, no activity is started, so the user stays on the poll.
        assertNull(shadowOf(poll).getNextStartedActivity());
        assertTrue("the progress threads end with the tasks", StubServer.threadsEnd(threads, Show_Survey.class));
    }

    @Test
    public void unknownSurveyShowsTheFailureMessage() throws Exception {
        // The server knows no survey 999, so this submission fails even though an option is
        // picked.
        Show_Survey poll = survey("999", "Gone?", "A", "B", "C", "D");
        poll.findViewById(R.id.radiooption2).performClick();
        poll.findViewById(R.id.button1).performClick();
        StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry Survey Could Not Be Submitted, Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(poll).getNextStartedActivity());
    }
}
