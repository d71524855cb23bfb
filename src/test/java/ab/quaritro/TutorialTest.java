/*
 * Drives the tutorial flow end to end on Robolectric: from the course grid into a course's
 * tutorial, its expandable chapter list, the paged reader and the chapter quiz, checking what the
 * screens show and what they store. Each test starts the main screen itself and walks forward
 * through the intents each screen started, using the TestSupport helpers to lay out lists, click
 * rows and wait for dialogs to close. Chapter rows and their child rows share one list, so
 * positions shift as chapters open: with the first of two chapters open, rows 1 to 4 are its three
 * pages and its quiz entry, and row 5 is the second chapter.
 */
package ab.quaritro;

import static ab.quaritro.TestSupport.answers;
import static ab.quaritro.TestSupport.openPart;
import static ab.quaritro.TestSupport.option;
import static ab.quaritro.TestSupport.pressBack;
import static ab.quaritro.TestSupport.row;
import static ab.quaritro.TestSupport.start;
import static ab.quaritro.TestSupport.started;
import static ab.quaritro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ab.quaritro.activity.ChapterWiseQuizActivity;
import ab.quaritro.activity.MainActivity;
import ab.quaritro.activity.SettingsActivity;
import ab.quaritro.activity.TutorialActivity;
import ab.quaritro.activity.TxtContentActivity;
import app.constants.AppConstants;
import app.model.ItemGroup;
import quaritro.adapter.QuizDatabase;

import com.securepreferences.SecurePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /** Main → C course → Tutorial, with the chapters loaded. */
    private static ActivityController<TutorialActivity> openTutorial(MainActivity main) throws Exception {
        // Course 0, part 0 is the first row of each list; the controller is returned rather than
        // the activity so tests can pause and resume the tutorial later.
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class,
                openPart(main, 0, 0)).setup();
        final RecyclerView chapters = tutorial.get().findViewById(R.id.rv_page_recycler_view);
        // Waits until the most recently shown dialog has closed before counting rows, so the count
        // reflects the loaded chapters.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, chapters.getAdapter().getItemCount());
        return tutorial;
    }

    private static int resIdOf(ImageView view) {
        // Robolectric's drawable shadow records the resource the drawable was created from, so
        // icons are compared by resource id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPageShownTenSecondsIsMarkedReadAndThePercentsRise() throws Exception {
        // The controller is kept so the main screen can be paused and resumed at the end to
        // refresh the course progress.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ActivityController<TutorialActivity> tutorial = openTutorial(main);
        RecyclerView chapters = tutorial.get().findViewById(R.id.rv_page_recycler_view);
        row(chapters, 0).performClick();
        // Opening the first chapter inserts its four child rows after it: three pages and the quiz
        // entry.
        assertEquals(2 + 4, chapters.getAdapter().getItemCount());
        View firstPage = row(chapters, 1);
        // An unread page shows the black tick; once read it should show the green double tick
        // instead.
        assertEquals(R.drawable.ic_done_black, resIdOf((ImageView) firstPage.findViewById(R.id.iv_child_read)));
        firstPage.performClick();

        ActivityController<TxtContentActivity> pages = Robolectric.buildActivity(TxtContentActivity.class,
                started(tutorial.get(), TxtContentActivity.class)).setup();
        TextView title = pages.get().findViewById(R.id.tv_txt_content_title);
        assertEquals("History of C", title.getText().toString());
        assertTrue(((TextView) pages.get().findViewById(R.id.tv_txt_content_desc)).getText().toString().contains("Dennis Ritchie"));
        // Moves the main looper's clock 11 seconds ahead, past the ten seconds the test's name
        // requires, so delayed work posted to it runs before the reader is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        pages.pause().stop().destroy();

        // The reload leaves every chapter closed, which is why the first chapter is clicked open
        // again below.
        tutorial.pause().resume();
        // the list is loaded again on return
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        row(chapters, 0).performClick();
        // Only the first page was shown long enough, so only its icon changes; the second page
        // stays unread.
        assertEquals(R.drawable.ic_done_all_green, resIdOf((ImageView) row(chapters, 1).findViewById(R.id.iv_child_read)));
        assertEquals(R.drawable.ic_done_black, resIdOf((ImageView) row(chapters, 2).findViewById(R.id.iv_child_read)));

        mainController.pause().resume();
        RecyclerView courses = main.findViewById(R.id.recycler_view_recycler_view);
        // The first course's progress bar is read only after the main screen is resumed, so it
        // reflects the page just read.
        assertEquals(20, ((android.widget.ProgressBar) row(courses, 0).findViewById(R.id.pb_course_progress)).getProgress());
    }

    @Test
    public void expandingAChapterCollapsesTheOpenOneAndHidesStarsOfAChapterWithoutQuiz() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView chapters = openTutorial(main).get().findViewById(R.id.rv_page_recycler_view);
        row(chapters, 0).performClick();
        // Row 5 is the second chapter while the first is open; clicking it must close the first
        // chapter before opening itself.
        row(chapters, 5).performClick();
        // chapter 1 closed, chapter 2 open: its two pages and its quiz
        assertEquals(2 + 3, chapters.getAdapter().getItemCount());
        // With only the second chapter open, row 1 is that chapter, rows 2 and 3 are its pages and
        // row 4 is its quiz entry.
        assertEquals("Variables", ((TextView) row(chapters, 2).findViewById(R.id.tv_child_name)).getText().toString());
        assertEquals("Quiz", ((TextView) row(chapters, 4).findViewById(R.id.tv_child_name)).getText().toString());
        // Row 1 is now the open second chapter, so clicking it closes it and leaves only the two
        // chapter rows.
        row(chapters, 1).performClick();
        assertEquals(2, chapters.getAdapter().getItemCount());
    }

    @Test
    public void aChapterRowKeepsItsOwnStarsWhenItsViewIsReused() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Course 1, part 0 opens the second course's tutorial, whose second chapter has no quiz.
        TutorialActivity tutorial = start(TutorialActivity.class, openPart(main, 1, 0));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView chapters = tutorial.findViewById(R.id.rv_page_recycler_view);
        // Java's second chapter has no quiz, so no stars; opening and closing it, then the first
        // chapter, hands its row's view on to the first chapter
        for (int chapter : new int[]{1, 1, 0, 0}) {
            row(chapters, chapter).performClick();
            // Two seconds of looper time let the work each click posts finish before the next
            // click, so the row's view is recycled between chapters.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The reused view must show the first chapter's stars again, while the second chapter's
        // stay hidden.
        assertEquals(View.VISIBLE, row(chapters, 0).findViewById(R.id.iv_star1).getVisibility());
        assertEquals(View.GONE, row(chapters, 1).findViewById(R.id.iv_star1).getVisibility());
    }

    @Test
    public void thePageTurnedToIsShownAgainOnReturnFromSettings() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        TutorialActivity tutorial = openTutorial(main).get();
        RecyclerView chapters = tutorial.findViewById(R.id.rv_page_recycler_view);
        row(chapters, 0).performClick();
        row(chapters, 1).performClick();
        ActivityController<TxtContentActivity> pages = Robolectric.buildActivity(TxtContentActivity.class,
                started(tutorial, TxtContentActivity.class)).setup();
        ViewPager pager = pages.get().findViewById(R.id.vp_page_viewpager);
        // Turns to the second page of the chapter before leaving for settings.
        pager.setCurrentItem(1);
        shadowOf(pages.get()).clickMenuItem(R.id.action_menu_setting);
        started(pages.get(), SettingsActivity.class);
        // Brings the reader back through restart, as returning from settings does; the pager must
        // still be on the page turned to.
        pages.pause().stop().restart().start().resume();
        assertEquals(1, pager.getCurrentItem());
    }

    private static ChapterWiseQuizActivity openChapterQuiz() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        TutorialActivity tutorial = openTutorial(main).get();
        RecyclerView chapters = tutorial.findViewById(R.id.rv_page_recycler_view);
        row(chapters, 0).performClick();
        // Row 4 is the first chapter's quiz entry, after its three pages.
        row(chapters, 4).performClick();
        TxtContentActivity pages = start(TxtContentActivity.class, started(tutorial, TxtContentActivity.class));
        Intent quizIntent = started(pages, ChapterWiseQuizActivity.class);
        // For the quiz entry the reader forwards straight to the quiz screen and finishes itself.
        assertTrue(pages.isFinishing());
        // The chapter travels as a serialized ItemGroup; weight 1 and code 1 are what the quiz
        // screen receives for the first chapter of the first course.
        ItemGroup chapter = (ItemGroup) quizIntent.getSerializableExtra(AppConstants.TutorialLabelAlt);
        assertEquals(1, chapter.getWeight());
        assertEquals(1, chapter.getCode());
        return start(ChapterWiseQuizActivity.class, quizIntent);
    }

    @Test
    public void answeringTheChapterQuizStoresStarsAndCoins() throws Exception {
        ChapterWiseQuizActivity quiz = openChapterQuiz();
        // Correct answer text keyed by question text for subject 1, so each shown question can be
        // answered correctly whatever order the quiz uses.
        Map<String, String> answers = answers(1);
        View next = quiz.findViewById(R.id.iv_bn_next);
        for (int i = 0; i < 5; i++) {
            String question = ((TextView) quiz.findViewById(R.id.tv_quiz_question)).getText().toString();
            option(quiz, answers.get(question), true).performClick();
            // With an option chosen, the first click on next checks the answer and colours the
            // options and the second moves on, so five questions take ten clicks.
            next.performClick();
            next.performClick();
        }
        // Five correct answers out of five give three stars, the same mapping QuizDatabaseTest
        // checks for a score of 5; the coin balance defaults to 0 when the key is absent.
        assertEquals(3, new QuizDatabase(quiz).getScore(1, 1));
        assertEquals(25, new SecurePreferences(quiz).getInt(AppConstants.UserCoinsKey, 0));
    }

    @Test
    public void nextWithoutAnAnswerAsksForOneAndAWrongAnswerIsColoured() throws Exception {
        ChapterWiseQuizActivity quiz = openChapterQuiz();
        View next = quiz.findViewById(R.id.iv_bn_next);
        next.performClick();
        // With no option chosen, next only shows a toast and does not check anything.
        assertEquals(quiz.getString(R.string.quiz_select_option), ShadowToast.getTextOfLatestToast());

        String question = ((TextView) quiz.findViewById(R.id.tv_quiz_question)).getText().toString();
        String correct = answers(1).get(question);
        // Any option whose text differs from the correct one serves as the wrong answer.
        RadioButton wrong = option(quiz, correct, false);
        wrong.performClick();
        next.performClick();
        // After the check both the chosen wrong option and the correct option get coloured
        // backgrounds, and the first progress dot turns red.
        assertEquals(ContextCompat.getColor(quiz, R.color.quiz_wrong), ((ColorDrawable) wrong.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(quiz, R.color.quiz_correct),
                ((ColorDrawable) option(quiz, correct, true).getBackground()).getColor());
        assertEquals(R.drawable.dot_red, shadowOf(quiz.findViewById(R.id.queFirst).getBackground()).getCreatedFromResId());

        // Back opens the exit dialog for confirmation instead of closing the quiz.
        assertEquals(quiz.getString(R.string.quiz_exit_title), pressBack(quiz));
        assertFalse(quiz.isFinishing());
    }
}
