/*
 * Checks ExamResultActivity's nested lists, an outer RecyclerView of exams whose rows each hold an
 * inner RecyclerView of subjects, and the Bar_Charts screen opened from an exam's chart icon. Exam
 * rows are taken from real view holders after scrolling, because the inner lists only exist inside
 * laid-out rows. Both tests then log in as a student whose absent marks come back blank and expect
 * those marks as 0, first in the subject list and then as a bar.
 */
package third.eye.app.examresult.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import third.eye.StubServer;
import third.eye.infolabs.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** Exam results (ExamResultActivity with its two adapters) and one exam's bar chart (Bar_Charts). */
@RunWith(RobolectricTestRunner.class)
public class ExamResultTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
    }

    private static View exam(RecyclerView exams, int position) throws Exception {
        // A holder exists only once its row is laid out, so the test scrolls to the position and
        // polls until the holder appears.
        exams.scrollToPosition(position);
        StubServer.waitFor(() -> exams.findViewHolderForAdapterPosition(position) != null);
        return exams.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView exams(ExamResultActivity screen) throws Exception {
        RecyclerView exams = screen.findViewById(R.id.event_recycler_view_parent);
        StubServer.waitFor(() -> exams.getAdapter() != null);
        return exams;
    }

    @Test
    public void examsShowTheirTotalsAndSubjects() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        RecyclerView exams = exams(Robolectric.buildActivity(ExamResultActivity.class).setup().get());
        assertEquals(2, exams.getAdapter().getItemCount());
        // The second exam's obtained total keeps its half mark.
        assertEquals("321.5", text(exam(exams, 1), R.id.total_obt_marks));
        View first = exam(exams, 0);
        assertEquals("Unit Test 1", text(first, R.id.title_exam));
        assertEquals("125", text(first, R.id.total_max_marks));
        assertEquals("104", text(first, R.id.total_obt_marks));
        RecyclerView subjects = first.findViewById(R.id.event_recycler_view_child);
        assertEquals(5, subjects.getAdapter().getItemCount());
        // The inner list's holders are ready once its outer row is laid out; position 1 is
        // Mathematics.
        View maths = subjects.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mathematics", text(maths, R.id.subject_name));
        assertEquals("25", text(maths, R.id.maximum_marks_txt));
        assertEquals("24", text(maths, R.id.obtained_marks_txt));
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, ExamResultActivity.class));

        // An absent student's blank mark shows as 0.
        StubServer.login(RuntimeEnvironment.getApplication(), "9000000004", 0); // S1004
        // After logging in again, a newly built activity loads the new student's results.
        RecyclerView absent = exam(exams(Robolectric.buildActivity(ExamResultActivity.class).setup().get()), 0)
                .findViewById(R.id.event_recycler_view_child);
        assertEquals("0", text(absent.findViewHolderForAdapterPosition(1).itemView, R.id.obtained_marks_txt));
    }

    @Test
    public void anExamsChartIconShowsOneBarPerSubjectOfThatExam() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ExamResultActivity screen = Robolectric.buildActivity(ExamResultActivity.class).setup().get();
        // The chart icon must carry an image, and clicking it starts Bar_Charts for that exam.
        assertNotNull(((ImageView) exam(exams(screen), 1).findViewById(R.id.graph_show)).getDrawable());
        // The row is fetched again, since the holder can change between polls.
        exam(exams(screen), 1).findViewById(R.id.graph_show).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Bar_Charts.class.getName(), open.getComponent().getClassName());
        BarChart chart = Robolectric.buildActivity(Bar_Charts.class, open).setup().get().findViewById(R.id.chart1);
        StubServer.waitFor(() -> chart.getData() != null);
        BarData data = chart.getData();
        // The data set is labelled with the exam's name, "Half Yearly" for the second row.
        assertEquals("Half Yearly", data.getDataSets().get(0).getLabel());
        assertArrayEquals(new String[]{"English", "Mathematics", "Science", "Odia", "EVS"}, data.getXVals());
        List<BarEntry> bars = data.getDataSets().get(0).getYVals();
        // One bar per subject in list order, bar i at x index i; 69.5 shows that fractions are
        // kept.
        float[] percent = {84f, 91f, 77f, 69.5f, 0f};
        assertEquals(percent.length, bars.size());
        for (int i = 0; i < percent.length; i++) {
            assertEquals(percent[i], bars.get(i).getVal(), 0.001f);
            assertEquals(i, bars.get(i).getXIndex());
        }

        // An absent student's blank mark is a bar of 0.
        StubServer.login(RuntimeEnvironment.getApplication(), "9000000004", 0); // S1004
        // Only the examname extra is needed; buildActivity supplies the class, so the intent needs
        // no component.
        BarChart absent = Robolectric.buildActivity(Bar_Charts.class, new Intent().putExtra("examname", "Unit Test 1"))
                .setup().get().findViewById(R.id.chart1);
        StubServer.waitFor(() -> absent.getData() != null);
        assertArrayEquals(new String[]{"English", "Mathematics"}, absent.getData().getXVals());
        bars = absent.getData().getDataSets().get(0).getYVals();
        assertEquals(80f, bars.get(0).getVal(), 0.001f);
        // The blank mark for Mathematics becomes a bar of 0 instead of being dropped.
        assertEquals(0f, bars.get(1).getVal(), 0.001f);
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, Bar_Charts.class));
    }
}
