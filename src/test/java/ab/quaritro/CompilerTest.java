/*
 * Exercises the program list, opening a program in the compiler, and running code. The app's
 * Judge0 URLs are pointed at a server process that is started once for the class on a free local
 * port. Each compiler screen is started through compiler(), which sets those URLs. run() taps the
 * run action and returns the output once its view turns visible. Program screens come through
 * programs(), which waits until the dialog the screen shows on opening is dismissed.
 */
package ab.quaritro;

import static ab.quaritro.TestSupport.openPart;
import static ab.quaritro.TestSupport.row;
import static ab.quaritro.TestSupport.start;
import static ab.quaritro.TestSupport.started;
import static ab.quaritro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ab.quaritro.activity.CompilerActivity;
import ab.quaritro.activity.MainActivity;
import ab.quaritro.activity.ProgramActivity;
import ab.quaritro.activity.TxtContentActivity;
import app.constants.AppConstants;
import quaritro.adapter.BookmarkPagerAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Programs and the compiler, run against the Judge0 replacement in stubs/judge0. */
@RunWith(RobolectricTestRunner.class)
public class CompilerTest {

    /**
     * Shared by every test in the class: started before the first test and destroyed after the
     * last, so all tests talk to one server process.
     */
    private static Process server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port goes both into the server's command line, as a string, and into the URLs that
        // compiler() builds.
        port = TestSupport.freePort();
        server = TestSupport.startServer(port, "stubs/judge0/Judge0Server.java", "" + port);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static CompilerActivity compiler(Intent intent) {
        // These are static fields set before start(), so an activity that reads them on creation
        // already targets the local port. They keep this value for later tests in the same JVM.
        AppConstants.Judge0SubmissionsUrl = "http://127.0.0.1:" + port + "/submissions/";
        AppConstants.Judge0LanguagesUrl = "http://127.0.0.1:" + port + "/languages";
        return start(CompilerActivity.class, intent);
    }

    private static String run(CompilerActivity compiler) throws Exception {
        // Visibility is the only sign of a finished run here. If the output view were already
        // visible before the tap, the old text would be returned at once.
        shadowOf(compiler).clickMenuItem(R.id.action_menu_run);
        final TextView output = compiler.findViewById(R.id.tv_compiler_output);
        waitFor(() -> output.getVisibility() == View.VISIBLE);
        return output.getText().toString();
    }

    private static ProgramActivity programs(MainActivity main) throws Exception {
        ProgramActivity programs = start(ProgramActivity.class, openPart(main, 0, 1));
        // getLatestDialog must be non-null, so this assumes that opening the program screen shows
        // a dialog; the wait ends once that dialog no longer shows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return programs;
    }

    @Test
    public void aProgramOpenedInTheCompilerRunsWithItsInputAndIsKeptForTheSubject() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ProgramActivity programs = programs(main);
        RecyclerView list = programs.findViewById(R.id.rv_page_recycler_view);
        // The subject lists three programs; row 1 is tapped, and the page viewer below must open
        // on that same index.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();

        TxtContentActivity page = start(TxtContentActivity.class, started(programs, TxtContentActivity.class));
        ViewPager pager = page.findViewById(R.id.vp_page_viewpager);
        assertEquals(1, pager.getCurrentItem());
        View shown = ((BookmarkPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("Sum of two numbers", ((TextView) shown.findViewById(R.id.tv_txt_content_title)).getText().toString());
        // The page's stored output ends in a newline, while the compiler output checked below,
        // "Sum = 7", does not; both come from adding 3 and 4.
        assertEquals("Sum = 7\n", ((TextView) shown.findViewById(R.id.tv_txt_content_output)).getText().toString());
        shown.findViewById(R.id.btn_open_in_compiler).performClick();

        CompilerActivity compiler = compiler(started(page, CompilerActivity.class));
        assertEquals("Sum = 7", run(compiler));

        // the course's Compiler entry opens the code and input kept by the run
        Intent again = openPart(main, 0, 4);
        // A fresh openPart call made after the run must carry the same source, recognised by its
        // scanf line, and the input "3 4", so the run kept both for the subject.
        assertTrue(again.getStringExtra(AppConstants.ProgramDescriptionColumn).contains("scanf(\"%d %d\", &a, &b);"));
        assertEquals("3 4", again.getStringExtra(AppConstants.InputKey));
    }

    @Test
    public void aCompileErrorIsShown() throws Exception {
        // Built by hand instead of through the UI: subject id 1 and a body that uses an undeclared
        // name, so the server's reply must be a compile error naming it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompilerActivity.class)
                .putExtra(AppConstants.SubjectTableIdColumn, 1)
                .putExtra(AppConstants.ProgramDescriptionColumn, "int main(void) { return missing; }");
        String output = run(compiler(intent));
        // Passing the output as the message prints the whole compiler text if either word is
        // absent.
        assertTrue(output, output.contains("error") && output.contains("missing"));
    }

    /**
     * Depth-first search of a view tree. The view itself is tested first, then each child in index
     * order, and the first match is returned; null means no view of that type exists. It is used
     * to reach the Toolbar by class, since no id is used for it.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSearchTextNarrowsTheProgramList() throws Exception {
        ProgramActivity programs = programs(start(MainActivity.class, null));
        RecyclerView list = programs.findViewById(R.id.rv_page_recycler_view);
        MenuItem item = find(programs.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_menu_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // With submit false, the list must filter as the query text changes. "fact" leaves only
        // Factorial, and clearing the query brings back all three programs.
        search.setQuery("fact", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Factorial", ((TextView) row(list, 0).findViewById(R.id.tv_item_name)).getText().toString());
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
