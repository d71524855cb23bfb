/*
 * Robolectric tests of the bookmark flow from end to end. The app is driven from the launcher into
 * the questions, tutorial and program screens, and the bookmarks screen is then checked. Helpers
 * bookmark a question through its bottom sheet and a page through the pager screen's icon, then
 * open a tab of the bookmarks screen. The tests check the listing, swipe removal with undo, the
 * card a tap opens after a swipe, and the message shown on an empty tab. Database reads confirm
 * that each change is stored, not just shown.
 */
package ab.quaritro;

import static ab.quaritro.TestSupport.openPart;
import static ab.quaritro.TestSupport.row;
import static ab.quaritro.TestSupport.start;
import static ab.quaritro.TestSupport.started;
import static ab.quaritro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ab.quaritro.activity.BookmarkActivity;
import ab.quaritro.activity.ImportantQuestionsActivity;
import ab.quaritro.activity.MainActivity;
import ab.quaritro.activity.ProgramActivity;
import ab.quaritro.activity.TutorialActivity;
import ab.quaritro.activity.TxtContentActivity;
import app.model.Item;
import app.swipe.PositionListener;
import app.swipe.SwipeCallback;
import quaritro.adapter.BookmarkPagerAdapter;
import quaritro.adapter.QuizDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    private static void waitForLoad() throws Exception {
        // Waits until the most recent dialog is no longer showing before the test goes on to touch
        // the list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the bookmark icon of the page that a pager screen shows. */
    private static void bookmarkShownPage(TxtContentActivity pages) {
        ViewPager pager = pages.findViewById(R.id.vp_page_viewpager);
        ((BookmarkPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.iv_txt_content_bookmark).performClick();
    }

    /**
     * Opens the bookmarks screen through the launcher's menu and returns the list on tab 0, 1 or
     * 2. Each call starts a new bookmarks screen, so the list is read fresh from stored data.
     */
    private static RecyclerView bookmarkTab(MainActivity main, int tab) {
        shadowOf(main).clickMenuItem(R.id.action_menu_bookmark);
        BookmarkActivity bookmarks = start(BookmarkActivity.class, started(main, BookmarkActivity.class));
        ViewPager pager = bookmarks.findViewById(R.id.viewpager_bookmark);
        return ((BookmarkPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_page_recycler_view);
    }

    private static void bookmarkTheFirstPage(MainActivity main) throws Exception {
        TutorialActivity tutorial = start(TutorialActivity.class, openPart(main, 0, 0));
        waitForLoad();
        RecyclerView chapters = tutorial.findViewById(R.id.rv_page_recycler_view);
        // Tapping chapter row 0 expands it, so row 1 becomes the chapter's first page, and tapping
        // that row opens the page viewer.
        row(chapters, 0).performClick();
        row(chapters, 1).performClick();
        bookmarkShownPage(start(TxtContentActivity.class, started(tutorial, TxtContentActivity.class)));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aBookmarkedQuestionPageAndProgramAreListedInTheirTabs() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ImportantQuestionsActivity questions = start(ImportantQuestionsActivity.class, openPart(main, 0, 2));
        waitForLoad();
        row((RecyclerView) questions.findViewById(R.id.rv_page_recycler_view), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_bs_bookmark).performClick();

        bookmarkTheFirstPage(main);

        ProgramActivity programs = start(ProgramActivity.class, openPart(main, 1, 1));
        waitForLoad();
        row((RecyclerView) programs.findViewById(R.id.rv_page_recycler_view), 0).performClick();
        bookmarkShownPage(start(TxtContentActivity.class, started(programs, TxtContentActivity.class)));

        // One row per tab, each holding a name and a tag: tab 0 expects the tutorial page, tab 1
        // the program and tab 2 the question bookmarked above.
        String[][] expected = {{"History of C", "C Programming"}, {"Hello World", "Java"},
                {"What is the difference between = and ==?", "C Programming"}};
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = bookmarkTab(main, tab);
            // Exactly one entry per tab, so each bookmark lands only in its own tab.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(expected[tab][0], text(row(list, 0), R.id.tv_item_name));
            assertEquals(expected[tab][1], text(row(list, 0), R.id.tv_item_tag_top));
        }
    }

    /**
     * Reads the page's bookmark flag straight from the database, so the assertions check stored
     * state rather than the list on screen.
     */
    private static Item firstPage(QuizDatabase db) {
        Item query = new Item();
        query.setCount(1);
        query.setSize(1);
        return db.getSectionsAt(query, -1).get(0);
    }

    @Test
    public void swipingRemovesTheBookmarkAndUndoPutsItBack() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        bookmarkTheFirstPage(main);
        QuizDatabase db = new QuizDatabase(main);

        RecyclerView list = bookmarkTab(main, 0);
        SwipeCallback swipe = new SwipeCallback((PositionListener) list.getAdapter());
        // Calls the swipe callback directly, as the touch helper would on a swipe toward the
        // start.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, firstPage(db).getBookmarked());
        // Lets the main looper run so the snackbar with the undo action is posted before its
        // button is clicked.
        ShadowLooper.idleMainLooper();
        list.getRootView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, firstPage(db).getBookmarked());

        // A second swipe on a newly opened tab, followed by a check on yet another new tab, shows
        // the removal is kept without an undo.
        list = bookmarkTab(main, 0);
        row(list, 0);
        swipe = new SwipeCallback((PositionListener) list.getAdapter());
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(0, firstPage(db).getBookmarked());
        assertEquals(0, bookmarkTab(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void aCardThatMovedUpAfterASwipeOpensItsOwnQuestion() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ImportantQuestionsActivity questions = start(ImportantQuestionsActivity.class, openPart(main, 0, 2));
        waitForLoad();
        // Bookmarks the first two questions, so the questions tab holds two cards.
        for (int i = 0; i < 2; i++) {
            row((RecyclerView) questions.findViewById(R.id.rv_page_recycler_view), i).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_bs_bookmark).performClick();
        }
        RecyclerView list = bookmarkTab(main, 2);
        String second = text(row(list, 1), R.id.tv_item_name);
        new SwipeCallback((PositionListener) list.getAdapter()).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        // After the first card is swiped away, the card that moved up to row 0 must open its own
        // question, not the removed one.
        row(list, 0).performClick();
        assertEquals(second, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_bs_question));
    }

    @Test
    public void anEmptyTabSaysSo() {
        MainActivity main = start(MainActivity.class, null);
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = bookmarkTab(main, tab);
            // The empty message is a sibling of the list, found through the list's parent view.
            TextView empty = ((View) list.getParent()).findViewById(R.id.tv_page_recycler_view);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(main.getString(R.string.no_bookmarks), empty.getText().toString());
        }
    }
}
