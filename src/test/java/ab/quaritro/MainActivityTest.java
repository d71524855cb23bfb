package ab.quaritro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ab.quaritro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheCoursesOfTheBundledDatabase() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView courses = activity.findViewById(R.id.recycler_view_recycler_view);
        courses.measure(0, 0);
        courses.layout(0, 0, 1000, 3000);
        assertEquals(3, courses.getAdapter().getItemCount());
        assertEquals("C Programming", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_courseName)).getText().toString());
    }
}
