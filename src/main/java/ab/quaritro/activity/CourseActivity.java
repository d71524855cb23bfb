/*
 * Lists the parts of one subject as cards and opens the screen that matches the card the user
 * taps. The subject arrives as a serialized extra, its lessons are read from the database, and
 * each card's name alone decides which activity starts and which extras it gets. The quiz and
 * compiler entries build their own intents; the other parts share one path that passes the lesson
 * along.
 */
package ab.quaritro.activity;

import ab.quaritro.R;
import app.constants.AppConstants;
import app.model.ItemGroup;
import app.model.Label;
import app.model.Summary;
import quaritro.adapter.CardFilterAdapter;
import quaritro.adapter.QuizDatabase;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One subject's parts (tutorial, programs, questions, quiz, compiler), each opening its screen.
 */
public class CourseActivity extends AppCompatActivity {

    Summary subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_recyclerview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Requires the caller to have put a Summary under this key; there is no fallback if the
        // extras are missing.
        subject = (Summary) getIntent().getExtras().getSerializable(AppConstants.SubjectLabel);
        setTitle(subject.getTitle());

        // Only the subject id is set on the query, so the lessons returned are those stored for
        // this subject.
        Label query = new Label();
        query.setSubjectId(subject.getSubjectId());
        // The shared card adapter is specialised here only to show each lesson's name and route
        // taps to openLesson.
        CardFilterAdapter<Label> adapter = new CardFilterAdapter<Label>() {
            @Override
            protected String nameOf(Label item) {
                return item.getName();
            }

            @Override
            protected void onCardClick(Label item) {
                openLesson(item);
            }
        };
        adapter.setItems(new QuizDatabase(this).getLessons(query));
        RecyclerView recyclerView = findViewById(R.id.rv_page_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Routing compares names without regard to case against the fixed labels. Tutorial, programs
     * and important questions fall through to the shared path at the end, which adds the lesson
     * itself as an extra.
     */
    private void openLesson(Label lesson) {
        String name = lesson.getName();
        Intent intent = new Intent();
        if (name.equalsIgnoreCase(AppConstants.TutorialLabel)) {
            intent.setClass(this, TutorialActivity.class);
        } else if (name.equalsIgnoreCase(AppConstants.ProgramsLabel)) {
            intent.setClass(this, ProgramActivity.class);
        } else if (name.equalsIgnoreCase(AppConstants.ImportantQuestionsLabel)) {
            intent.setClass(this, ImportantQuestionsActivity.class);
        } else if (name.equalsIgnoreCase(AppConstants.QuizLabel)) {
            // The quiz screen receives an ItemGroup whose weight carries the subject id, not the
            // lesson. It therefore starts here and returns before the shared extra is added.
            ItemGroup quizSet = new ItemGroup();
            quizSet.setWeight(subject.getSubjectId());
            intent.setClass(this, QuizActivity.class);
            intent.putExtra(AppConstants.TutorialLabelAlt, quizSet);
            startActivity(intent);
            return;
        } else if (name.equalsIgnoreCase(AppConstants.CompilerLabel)) {
            // read again, so that code saved by an earlier run is opened
            Summary saved = new QuizDatabase(this).getSubjects(subject).get(0);
            // CompilerActivity reads the id to reload the subject, and the code and input as the
            // text of its first two tabs.
            intent.setClass(this, CompilerActivity.class);
            intent.putExtra(AppConstants.SubjectTableIdColumn, saved.getSubjectId());
            intent.putExtra(AppConstants.ProgramDescriptionColumn, saved.getCompilerCode());
            intent.putExtra(AppConstants.InputKey, saved.getCompilerInput());
            startActivity(intent);
            return;
        } else {
            // A name that matches no label opens nothing.
            return;
        }
        // Reached only for the three parts that set their class above and did not return early.
        intent.putExtra(AppConstants.SubcategoryLabel, lesson);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
