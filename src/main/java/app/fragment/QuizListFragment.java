/*
 * Presents the quiz start screen. It holds a spinner of quiz courses loaded from the quiz
 * database, a start button, the player's best score and number of quizzes taken, and two cards
 * that open the Play Games leaderboards and achievements screens. onCreateView builds everything
 * and stores the root view, the context and the SecurePreferences instance in fields. updateScores
 * reads those fields, so it writes the scores only after onCreateView has run, and it runs again
 * each time the page is reported visible. Starting a quiz sends the chosen course's subject id to
 * QuizActivity inside an ItemGroup.
 */
package app.fragment;

import ab.quaritro.R;
import ab.quaritro.activity.MainActivity;
import ab.quaritro.activity.QuizActivity;
import quaritro.adapter.QuizDatabase;

import app.constants.AppConstants;
import app.model.ItemGroup;
import app.model.Summary;

import com.securepreferences.SecurePreferences;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class QuizListFragment extends Fragment implements View.OnTouchListener {
    /**
     * Holds every subject returned by the database, coming-soon entries included, in the order the
     * database returns them.
     */
    List<Summary> quizCourses;
    private Context context;
    SecurePreferences prefs;
    NestedScrollView rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (NestedScrollView) inflater.inflate(R.layout.fragment_quiz, container, false);
        context = getContext();
        prefs = new SecurePreferences(context);
        List<String> courseTitles = new ArrayList<>();
        quizCourses = new QuizDatabase(context).getQuizSubjects();
        for (Summary s : quizCourses) {
            // Entries titled with the coming-soon label, compared case-insensitively, get no
            // spinner row.
            if (!s.getTitle().equalsIgnoreCase(AppConstants.ComingSoonLabel)) {
                courseTitles.add(s.getTitle());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, courseTitles);
        final Spinner courseSpinner = rootView.findViewById(R.id.spn_course);
        courseSpinner.setAdapter(adapter);
        rootView.findViewById(R.id.btn_quiz_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent quizIntent = new Intent(context, QuizActivity.class);
                ItemGroup item = new ItemGroup();

                // The chosen course's subject id is what identifies the quiz, carried as the
                // ItemGroup weight.
                item.setWeight(quizCourses.get(courseSpinner.getSelectedItemPosition()).getSubjectId());
                Bundle b = new Bundle();
                // The ItemGroup travels to QuizActivity as a serializable extra under
                // TutorialLabelAlt.
                b.putSerializable(AppConstants.TutorialLabelAlt, item);

                quizIntent.putExtras(b);
                context.startActivity(quizIntent);
            }
        });

        updateScores();

        rootView.findViewById(R.id.cv_fq_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a signed-in Google account can open the leaderboards. Without one, the
                    // host activity is asked to sign in, and the cast requires the host to be
                    // MainActivity.
                    if (GoogleSignIn.getLastSignedInAccount(getActivity().getApplicationContext()) != null) {
                        // The intent is fetched asynchronously and started from the success
                        // callback with request code 9004, so any result comes back to this
                        // fragment's onActivityResult.
                        Games.getLeaderboardsClient(getActivity().getApplicationContext(), GoogleSignIn.getLastSignedInAccount(getActivity().getApplicationContext()))
                                .getAllLeaderboardsIntent()
                                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                    @Override
                                    public void onSuccess(Intent intent) {
                                        startActivityForResult(intent, 9004);
                                    }
                                });
                    } else {
                        ((MainActivity) getActivity()).signIn();
                    }
                } catch (Exception e) {
                    // Any exception from the account lookup, the cast or the client call ends up
                    // here as a short toast.
                    Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rootView.findViewById(R.id.cv_fq_achievement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same flow as the leaderboard card, but it opens the achievements screen with
                    // request code 9003.
                    if (GoogleSignIn.getLastSignedInAccount(getActivity().getApplicationContext()) != null) {
                        Games.getAchievementsClient(getActivity().getApplicationContext(), GoogleSignIn.getLastSignedInAccount(getActivity().getApplicationContext()))
                                .getAchievementsIntent()
                                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                    @Override
                                    public void onSuccess(Intent intent) {
                                        startActivityForResult(intent, 9003);
                                    }
                                });
                    } else {
                        ((MainActivity) getActivity()).signIn();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pager adapters call this as pages change. Refreshing here shows scores updated by a quiz
     * played since the view was built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateScores();
        }
    }

    /**
     * Raises the touched view to a translationZ of 16 over 150 ms on press and drops it back to 0
     * on release or cancel. Returning false leaves the event unconsumed, so click handling still
     * runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ObjectAnimator animator;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            animator = ObjectAnimator.ofFloat(v, "translationZ", 16);
            animator.setDuration(150);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            animator = ObjectAnimator.ofFloat(v, "translationZ", 0);
            animator.setDuration(150);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
        return false;
    }

    public void updateScores() {
        try {
            // Both fields are set in onCreateView, so a visibility callback that arrives earlier
            // does nothing here.
            if (rootView != null && prefs != null) {
                TextView tvBestScore = rootView.findViewById(R.id.tv_fq_best_score);
                // Both counts come from SecurePreferences and default to 0 when never stored. Any
                // failure is swallowed and leaves the views as they were.
                tvBestScore.setText(String.format("%d", prefs.getInt(AppConstants.HighScoreKey, 0)));

                TextView tvQuizTaken = rootView.findViewById(R.id.tv_fq_quiz_taken);
                tvQuizTaken.setText(String.format("%d", prefs.getInt(AppConstants.GamesPlayedKey, 0)));
            }
        } catch (Exception ignored) {

        }
    }
}
