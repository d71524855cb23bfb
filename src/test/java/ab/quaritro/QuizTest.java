/*
 * Plays the quiz through its screens and checks the scores, coins and stats it shows. It also
 * checks what the quiz stores in SecurePreferences and reports to the leaderboard and achievement
 * clients. Helpers start the quiz from the main screen and answer each question by looking its
 * text up in the map from answers(). Three right and five wrong answers reach the out-of-lives
 * dialog. Sign-in and the static score and achievement maps are reset after each test.
 */
package ab.quaritro;

import static ab.quaritro.TestSupport.answers;
import static ab.quaritro.TestSupport.option;
import static ab.quaritro.TestSupport.pressBack;
import static ab.quaritro.TestSupport.start;
import static ab.quaritro.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ab.quaritro.activity.GameEndActivity;
import ab.quaritro.activity.MainActivity;
import ab.quaritro.activity.QuizActivity;
import app.constants.AppConstants;
import app.model.QuizStats;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.securepreferences.SecurePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @After
    public void signOut() {
        GoogleSignIn.setSignedInAccount(null);
        LeaderboardsClient.SCORES.clear();
        AchievementsClient.STEPS.clear();
        AchievementsClient.UNLOCKED.clear();
    }

    private static SecurePreferences prefs() {
        // Opens a new SecurePreferences over the application on each call. Tests use it both to
        // seed values before a screen starts and to read what a screen saved.
        return new SecurePreferences(RuntimeEnvironment.getApplication());
    }

    private static QuizActivity startQuiz(MainActivity main) {
        main.findViewById(R.id.btn_quiz_start).performClick();
        return start(QuizActivity.class, started(main, QuizActivity.class));
    }

    private static void answer(QuizActivity quiz, Map<String, String> answers, boolean right) {
        // The question on screen picks the entry in the map, and option() is told whether to
        // choose that answer or a wrong one; next is then tapped once. A question text missing
        // from the map hands option() a null answer.
        String question = ((TextView) quiz.findViewById(R.id.tv_quiz_question)).getText().toString();
        option(quiz, answers.get(question), right).performClick();
        quiz.findViewById(R.id.iv_bn_next).performClick();
    }

    private static void next(QuizActivity quiz) {
        quiz.findViewById(R.id.iv_bn_next).performClick();
    }

    /** Three right answers, then five wrong ones: the lives run out and the pay-or-end dialog shows. */
    private static Dialog playUntilOutOfLives(QuizActivity quiz) {
        Map<String, String> answers = answers(1);
        // Rounds 0 to 2 are answered right and rounds 3 to 7 wrong. Each round taps next inside
        // answer(), and rounds 0 to 6 tap it once more through next(), so the eighth round ends
        // after a single tap.
        for (int i = 0; i < 8; i++) {
            answer(quiz, answers, i < 3);
            if (i < 7) {
                next(quiz);
            }
        }
        // Idling the main looper for 600 ms runs work posted with a delay after the last answer,
        // so the out-of-lives dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aQuizPlayedToTheEndShowsAndStoresItsResult() {
        // Built with a controller instead of start(), so the same main activity can be paused and
        // resumed at the end.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        QuizActivity quiz = startQuiz(main);
        Dialog payOrEnd = playUntilOutOfLives(quiz);
        payOrEnd.findViewById(R.id.btn_dialog_negative).performClick();

        Intent end = started(quiz, GameEndActivity.class);
        GameEndActivity result = start(GameEndActivity.class, end);
        // right answers score 1, 1, 2; the third is a doubled one, so 2 bonus coins
        String[][] shown = {{"4", "tv_go_score"}, {"4", "tv_go_best"}, {"8", "tv_go_attempted"}, {"3", "tv_go_correct"},
                {"5", "tv_go_wrong"}, {"5", "tv_go_coins"}, {"4", "tv_go_xp"}, {"2", "tv_go_streak"}};
        for (String[] figure : shown) {
            // Ids are resolved from their names so one loop checks all eight figures, with the id
            // name as the failure message. For example, 8 attempted is 3 right plus 5 wrong.
            assertEquals(figure[1], figure[0], text(result, result.getResources().getIdentifier(figure[1], "id", result.getPackageName())));
        }
        assertEquals("Bonus 2 Coins", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        // The stored values are best score 4, one game, XP 4, and coins 3 + 2 = 5, where the 2 are
        // the bonus coins that the dialog announces.
        assertEquals(4, prefs().getInt(AppConstants.HighScoreKey, 0));
        assertEquals(1, prefs().getInt(AppConstants.GamesPlayedKey, 0));
        assertEquals(4, prefs().getInt(AppConstants.UserXpKey, 0));
        assertEquals(3 + 2, prefs().getInt(AppConstants.UserCoinsKey, 0));

        // The main screen's best score and quiz count are read only after a pause and resume, so
        // they must show the new values once main resumes.
        mainController.pause().resume();
        assertEquals("4", text(main, R.id.tv_fq_best_score));
        assertEquals("1", text(main, R.id.tv_fq_quiz_taken));
    }

    @Test
    public void payingToContinueNeedsMoreCoinsThanThePrice() {
        QuizActivity quiz = startQuiz(start(MainActivity.class, null));
        // No coins are seeded, so the pay button must lead to the not-enough-coins dialog with
        // lives at 0; that dialog's negative button still ends on GameEndActivity.
        playUntilOutOfLives(quiz).findViewById(R.id.btn_dialog_positive).performClick();
        Dialog notEnough = ShadowDialog.getLatestDialog();
        assertEquals(quiz.getString(R.string.not_enough_coins), ((TextView) notEnough.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("0", text(quiz, R.id.tv_quiz_life));
        notEnough.findViewById(R.id.btn_dialog_negative).performClick();
        started(quiz, GameEndActivity.class);
    }

    @Test
    public void skippingCostsFiftyCoinsOnceAndNoAdIsLoaded() {
        // Seeded before the quiz starts. One skip at 50 coins leaves 60 − 50 = 10, which is the
        // coin figure checked below.
        prefs().edit().putInt(AppConstants.UserCoinsKey, 60).commit();
        QuizActivity quiz = startQuiz(start(MainActivity.class, null));
        quiz.findViewById(R.id.iv_bn_ad).performClick();
        assertEquals(quiz.getString(R.string.dialog_ad_not_loaded_title), ShadowToast.getTextOfLatestToast());

        String before = text(quiz, R.id.tv_quiz_question);
        quiz.findViewById(R.id.iv_bn_coin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertNotEquals(before, text(quiz, R.id.tv_quiz_question));
        assertEquals("10", text(quiz, R.id.tv_quiz_coin));
        Dialog skipDialog = ShadowDialog.getLatestDialog();
        quiz.findViewById(R.id.iv_bn_coin).performClick();
        // A second coin tap with 10 coins left must leave the same dialog as the latest one, so no
        // new skip dialog opens.
        assertEquals(skipDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theBackKeyAsksBeforeLeavingTheQuiz() {
        QuizActivity quiz = startQuiz(start(MainActivity.class, null));
        // pressBack returns the text that the back key brings up, and it must be the exit title
        // while the activity keeps running.
        assertEquals(quiz.getString(R.string.quiz_exit_title), pressBack(quiz));
        assertFalse(quiz.isFinishing());
    }

    private static GameEndActivity endWithScore(int score) {
        // Only score is set and the rest of QuizStats keeps its defaults, so GameEndActivity is
        // checked without playing a quiz.
        QuizStats stats = new QuizStats();
        stats.score = score;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameEndActivity.class);
        intent.putExtra(AppConstants.QuizLabelAlt, stats);
        return start(GameEndActivity.class, intent);
    }

    @Test
    public void aLowerScoreKeepsTheBest() {
        // The stored best is 100 and the new score is 40; since 40 < 100, the screen shows 100 and
        // the stored value stays 100.
        prefs().edit().putInt(AppConstants.HighScoreKey, 100).commit();
        GameEndActivity result = endWithScore(40);
        assertEquals("100", text(result, R.id.tv_go_best));
        assertEquals(100, prefs().getInt(AppConstants.HighScoreKey, 0));
    }

    @Test
    public void leaderboardAsksToSignInAndASignedInPlayerIsReported() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.cv_fq_leaderboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nobody signed in, tapping the leaderboard card must end in the sign-in failure
        // toast once the looper runs.
        assertEquals(main.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());

        GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("Ada"));
        // Once signed in, ending with 30 must submit 30 as the best score, 1 to total games and 1
        // step to the achievement, each keyed by its id string.
        endWithScore(30);
        assertEquals(Long.valueOf(30), LeaderboardsClient.SCORES.get(main.getString(R.string.leaderboard_best_score)));
        assertEquals(Long.valueOf(1), LeaderboardsClient.SCORES.get(main.getString(R.string.leaderboard_total_games)));
        assertEquals(Integer.valueOf(1), AchievementsClient.STEPS.get(main.getString(R.string.achievement_i_got_this)));

        main.findViewById(R.id.cv_fq_leaderboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While signed in, the same tap starts the leaderboards screen for a result; only the
        // intent action is checked.
        assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.getAction().contains("LEADERBOARDS"));
    }
}
