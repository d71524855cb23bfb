package app.fragment;

import ab.quaritro.R;
import quaritro.adapter.CourseAdapter;
import quaritro.adapter.QuizDatabase;

import app.model.Summary;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс-фрагмент для отображения списка курсов.
 */


public class CourseListFragment extends Fragment implements View.OnTouchListener {
    /**
     * This is set only by onPause(). The course list is reloaded in onResume() only after an
     * onPause(), so the first onResume() keeps the list already loaded in onCreateView().
     */
    private boolean wasPaused = false;
    private RecyclerView recyclerView;
    private CourseAdapter adapter;
    private List<Summary> courses;
    /**
     * Created in onCreateView(), so it is null before then. onResume() checks for that.
     */
    QuizDatabase database;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NestedScrollView view = (NestedScrollView) inflater.inflate(R.layout.fragment_courses, container, false);// creates the view from the fragment_courses layout
        courses = new ArrayList<Summary>();
        recyclerView = view.findViewById(R.id.recycler_view_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);// the outer NestedScrollView does the scrolling
        // The grid always has two columns, whatever the screen width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);// creates the grid layout manager
        recyclerView.setLayoutManager(gridLayoutManager);// Assign the GridLayoutManager to the recyclerView
        adapter = new CourseAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        database = new QuizDatabase(getContext());
        courses = database.getSubjects(new Summary());
        adapter.setCourses(this.courses);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationZ", 16);
                animator.setDuration(150);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationZ", 0);
                animator.setDuration(150);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.start();
            } break;

        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("MyLogs","paused ");
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MyLogs","resume ");
        if(wasPaused){
            if(database != null){
                // The reload replaces the adapter's whole list, not only the changed entries.
                courses = database.getSubjects(new Summary());
                adapter.setCourses(this.courses);
            }
        }

    }

}
