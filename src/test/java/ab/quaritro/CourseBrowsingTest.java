/*
 * Walks the bundled course list on the main screen and checks which screen, with which extras,
 * each course card and course part starts. It mostly inspects the intents that the activities fire
 * instead of following each one.
 */
package ab.quaritro;

import static ab.quaritro.TestSupport.row;
import static ab.quaritro.TestSupport.start;
import static ab.quaritro.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ab.quaritro.activity.CompilerActivity;
import ab.quaritro.activity.CourseActivity;
import ab.quaritro.activity.ImportantQuestionsActivity;
import ab.quaritro.activity.MainActivity;
import ab.quaritro.activity.ProgramActivity;
import ab.quaritro.activity.QuizActivity;
import ab.quaritro.activity.TutorialActivity;
import app.constants.AppConstants;
import app.model.ItemGroup;
import app.model.Label;
import app.model.Summary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseBrowsingTest {

    @Test
    public void listsTheBundledCoursesAndEachPartOpensItsScreen() {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView courses = main.findViewById(R.id.recycler_view_recycler_view);
        // The cards must appear in exactly this order, and the count check also rules out any
        // extra card.
        String[] names = {"C Programming", "Java", "Coming Soon"};
        assertEquals(names.length, courses.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(courses, i).findViewById(R.id.tv_courseName)).getText().toString());
        }
        row(courses, 1).performClick();
        Intent courseIntent = started(main, CourseActivity.class);
        // Row 1 is Java, and its intent must carry a Summary with that title under SubjectLabel.
        assertEquals("Java", ((Summary) courseIntent.getSerializableExtra(AppConstants.SubjectLabel)).getTitle());

        CourseActivity course = start(CourseActivity.class, courseIntent);
        RecyclerView parts = course.findViewById(R.id.rv_page_recycler_view);
        assertEquals(5, parts.getAdapter().getItemCount());
        // Parts 0 to 2 map in order to these screens. Each gets a Label whose subject id is 2, the
        // same value sent to the quiz and the compiler below.
        Class<?>[] screens = {TutorialActivity.class, ProgramActivity.class, ImportantQuestionsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(parts, i).performClick();
            Label part = (Label) started(course, screens[i]).getSerializableExtra(AppConstants.SubcategoryLabel);
            assertEquals(2, part.getSubjectId());
        }
        row(parts, 3).performClick();
        // The quiz instead gets an ItemGroup under TutorialLabelAlt, whose weight holds the same
        // value 2.
        assertEquals(2, ((ItemGroup) started(course, QuizActivity.class).getSerializableExtra(AppConstants.TutorialLabelAlt)).getWeight());
        row(parts, 4).performClick();
        Intent compiler = started(course, CompilerActivity.class);
        // getIntExtra falls back to 0, so a missing subject id fails instead of passing. The
        // starter code must mention "Hello, Java!".
        assertEquals(2, compiler.getIntExtra(AppConstants.SubjectTableIdColumn, 0));
        assertTrue(compiler.getStringExtra(AppConstants.ProgramDescriptionColumn).contains("Hello, Java!"));
    }

    @Test
    public void comingSoonCardStartsNothing() {
        MainActivity main = start(MainActivity.class, null);
        row((RecyclerView) main.findViewById(R.id.recycler_view_recycler_view), 2).performClick();
        // Row 2 is the Coming Soon card; null means the tap queued no activity start at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
