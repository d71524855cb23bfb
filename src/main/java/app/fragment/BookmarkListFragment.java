/*
 * Shows bookmarked tutorial details, programs or important questions as a card list, with the kind
 * chosen by a table-name argument. onCreateView picks one, two or three columns from the screen
 * width in dp, builds a CardListAdapter for that kind and attaches swipe handling. It then loads
 * every subject and, for each subject, the rows of the chosen kind, keeps only the bookmarked ones
 * with their subject attached, and hands them to the adapter. When nothing is added, the list is
 * hidden and a no-bookmarks message takes its place.
 */
package app.fragment;

import app.constants.AppConstants;
import app.model.Item;
import app.model.Option;
import app.model.Section;
import app.model.Summary;
import app.swipe.SwipeCallback;

import ab.quaritro.R;
import quaritro.adapter.CardListAdapter;
import quaritro.adapter.QuizDatabase;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс-фрагмент для отображения списка закладок bookmarks.
 */


public class BookmarkListFragment extends Fragment implements View.OnTouchListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NestedScrollView nestedScrollView = (NestedScrollView) inflater.inflate(R.layout.page_recyclerview, container, false);
        RecyclerView recyclerView = nestedScrollView.findViewById(R.id.rv_page_recycler_view);
        // Scrolling is left to the enclosing NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager;
        // Width in dp sets the columns: 1200 and up gives three, 800 to 1199 gives two, anything
        // narrower one. GridLayoutManager extends LinearLayoutManager, so one variable holds
        // either. For example 1080 px at density 2.625 is about 411 dp, so one column.
        int screenWidth = screenWidthDp();
        if (screenWidth >= 1200)
            layoutManager = new GridLayoutManager(getContext(), 3);
        else if (screenWidth >= 800)
            layoutManager = new GridLayoutManager(getContext(), 2);
        else
            layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // getArguments() must not be null here; a missing key falls back to the tutorial-detail
        // list.
        String tableName = getArguments().getString(AppConstants.TableNameKey, AppConstants.TutorialDetailLabel);
        CardListAdapter adapter = new CardListAdapter(this.getContext(), tableName);
        recyclerView.setAdapter(adapter);
        // SwipeCallback is given the adapter, so swipe gestures on rows act through that adapter.
        SwipeCallback swipeCallback = new SwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        QuizDatabase quizDatabase = new QuizDatabase(getContext());
        // This empty Summary is the filter for the subject query in each of the three branches.
        Summary whereSummary = new Summary();
        if (tableName.equals(AppConstants.TutorialDetailLabel)) {
            List<Summary> subjects = quizDatabase.getSubjects(whereSummary);
            List<Item> bookmarks = new ArrayList<>();
            for (Summary summary : subjects) {
                Item whereTutorialDetail = new Item();
                // There is one query per subject, filtered by that subject's id.
                whereTutorialDetail.setCount(summary.getSubjectId());
                List<Item> tutorials = quizDatabase.getSectionsAt(whereTutorialDetail, -1);
                for (Item tutorial : tutorials) {
                    // Only a value of 1 counts as bookmarked. The subject is attached as the style
                    // so the row's circle can take its background.
                    if (tutorial.getBookmarked() == 1) {
                        tutorial.setStyle(summary);
                        bookmarks.add(tutorial);
                    }
                }
            }
            // addItems takes one list per kind; only the slot for the chosen kind is filled and
            // the other two stay null.
            adapter.addItems(bookmarks, null, null);
        } else if (tableName.equals(AppConstants.ProgramsLabelAlt)) {
            List<Summary> subjects = quizDatabase.getSubjects(whereSummary);
            List<Option> bookmarks = new ArrayList<>();
            for (Summary summary : subjects) {
                Option whereProgram = new Option();
                whereProgram.setCount(summary.getSubjectId());
                List<Option> programs = quizDatabase.getModules(whereProgram);
                for (Option program : programs) {
                    // For programs, a value of 1 marks a bookmark.
                    if (program.getBookmarked() == 1) {
                        program.setStyle(summary);
                        bookmarks.add(program);
                    }
                }
            }
            adapter.addItems(null, bookmarks, null);
        } else if (tableName.equals(AppConstants.ImportantQuestionsTable)) {
            List<Summary> subjects = quizDatabase.getSubjects(whereSummary);
            List<Section> bookmarks = new ArrayList<>();
            for (Summary summary : subjects) {
                Section whereQuestion = new Section();
                whereQuestion.setSubjectId(summary.getSubjectId());
                List<Section> questions = quizDatabase.getTopics(whereQuestion);
                for (Section question : questions) {
                    // For important questions, a value of 1 marks a bookmark.
                    if (question.getBookmarked() == 1) {
                        question.setStyle(summary);
                        bookmarks.add(question);
                    }
                }
            }
            adapter.addItems(null, null, bookmarks);
        }

        // Checked after loading, so an empty result for any kind, or an unmatched table name,
        // swaps the list for the message.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            nestedScrollView.findViewById(R.id.tv_page_recycler_view).setVisibility(View.VISIBLE);
            TextView tvRecyclerView = nestedScrollView.findViewById(R.id.tv_page_recycler_view);
            tvRecyclerView.setText(R.string.no_bookmarks);
        }
        return nestedScrollView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press the view rises to translationZ 16 over 150 ms, and on release or cancel it
        // returns to 0; returning false leaves the event to other handlers such as click
        // listeners.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The decelerate interpolator slows the lift toward its end, while the accelerate
                // one on release speeds the drop toward 0.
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


    /**
     * Converts pixels to dp by dividing by the density factor; the cast drops the fraction, so
     * 411.4 dp becomes 411.
     */
    private int screenWidthDp() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthPixels = metrics.widthPixels;
        float density = metrics.density;
        return (int)(widthPixels/density);
    }
}
