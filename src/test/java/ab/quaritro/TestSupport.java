package ab.quaritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import ab.quaritro.activity.CourseActivity;
import ab.quaritro.activity.MainActivity;
import app.model.Config;
import quaritro.adapter.QuizDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Small helpers shared by the screen tests. */
final class TestSupport {

    private TestSupport() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static int freePort() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** Starts a replacement server from stubs/ and waits until it listens on the port. */
    static Process startServer(int port, String... arguments) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
        command.addAll(Arrays.asList(arguments));
        Process server = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/" + new File(arguments[0]).getName() + ".log")).start();
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return server;
            } catch (Exception notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper (and so background work's results) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Lays the list out on a tall screen and returns the row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From the course grid: the intent that a course's part (its row in the course) starts. */
    static Intent openPart(MainActivity main, int course, int part) {
        row((RecyclerView) main.findViewById(R.id.recycler_view_recycler_view), course).performClick();
        CourseActivity courseScreen = start(CourseActivity.class, started(main, CourseActivity.class));
        row((RecyclerView) courseScreen.findViewById(R.id.rv_page_recycler_view), part).performClick();
        return shadowOf(courseScreen).getNextStartedActivity();
    }

    /** The activity that the last action started, checked to be of the type. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Presses and releases the back key on the screen, then returns the title of the dialog shown last. */
    static String pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    /** The correct option's text for each question of the subject. */
    static Map<String, String> answers(int subject) {
        Config query = new Config();
        query.setWeight(subject);
        Map<String, String> answers = new HashMap<>();
        for (Config q : new QuizDatabase(RuntimeEnvironment.getApplication()).getRandomQuestions(query)) {
            String letter = q.getFooter();
            answers.put(q.getUrl(), letter.equals("a") ? q.getTitle() : letter.equals("b") ? q.getBody()
                    : letter.equals("c") ? q.getImage() : q.getColor());
        }
        return answers;
    }

    static RadioButton option(Activity quiz, String text, boolean matching) {
        RadioGroup group = quiz.findViewById(R.id.optiongroup);
        for (int i = 0; i < group.getChildCount(); i += 2) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(text) == matching) {
                return button;
            }
        }
        throw new AssertionError(text);
    }
}
