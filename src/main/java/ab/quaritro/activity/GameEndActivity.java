/*
 * Shows the end-of-quiz results from a QuizStats object passed in the intent extras. It folds that
 * game into the stored high score, XP, games-played count and bonus coins in SecurePreferences,
 * and adds a share button. If a Google account is signed in, it then submits leaderboard scores,
 * increments achievements and unlocks score-tier achievements, each with a coin dialog. The first
 * try block must succeed for the Google Games block to run, because its catch returns early. The
 * high score it settles is reused there as the tier threshold.
 */
package ab.quaritro.activity;

import ab.quaritro.CustomView.CustomDialog;
import ab.quaritro.R;

import app.constants.AppConstants;
import app.model.QuizStats;

import com.securepreferences.SecurePreferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GameEndActivity extends AppCompatActivity {

	SecurePreferences prefs;

	/**
	 * Credits the coins only when the user presses OK, not when the dialog opens. The dialog
	 * cannot be cancelled, so OK is the only way out of it. Any exception while building it is
	 * dropped, so nothing is shown and nothing is credited.
	 */
	private void showAchievementDialog(String name, final int amt) {

		try {

			final CustomDialog dialog = new CustomDialog(this);
			dialog.setIconRes(R.drawable.ic_mood_happy_white);
			dialog.setGradientColors(new int[]{R.color.light_blue_primary, R.color.indigo_primary});
			dialog.setTitleText(name);
			dialog.setMessageText("You unlocked a new achievement !\n earned " + amt + " coins.");
			dialog.setCancelable(false);

			dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The balance is read at click time, so several open dialogs add up in turn:
					// 100 coins, then OK on a 10 dialog and a 25 dialog gives 110 and then 135.
					SecurePreferences prefs = new SecurePreferences(GameEndActivity.this);
					SecurePreferences.Editor editor = prefs.edit();
					int amount = prefs.getInt(AppConstants.UserCoinsKey, 0);
					editor.putInt(AppConstants.UserCoinsKey, amount + amt);
					editor.apply();
					dialog.dismiss();
				}
			});
			dialog.show();

		} catch (Exception e) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_end);
		boolean newHighScore = false;
		final QuizStats stats;
		int highScore;

		try {


			prefs = new SecurePreferences(this);
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();

			// A missing extras bundle or stats entry throws here, which the catch below turns into
			// a toast and an early return.
			stats = (QuizStats) bundle.getSerializable(AppConstants.QuizLabelAlt);
			highScore = prefs.getInt(AppConstants.HighScoreKey, 0);

			// The test is strict, so only a higher score counts: stored 40 and score 55 records 55
			// as a new high score, while a score of exactly 40 changes nothing.
			if (highScore < stats.score) {
				newHighScore = true;
				highScore = stats.score;
				SecurePreferences.Editor editor = prefs.edit();
				editor.putInt(AppConstants.HighScoreKey, highScore);
				editor.apply();
			}


			TextView txtScore = findViewById(R.id.tv_go_score);
			txtScore.setText("" + stats.score);

			TextView txtHighScore = findViewById(R.id.tv_go_best);
			// By this point highScore already includes this game's score when it beat the stored
			// value.
			txtHighScore.setText("" + highScore);

			((TextView) findViewById(R.id.tv_go_attempted)).setText("" + stats.questionsShown);
			((TextView) findViewById(R.id.tv_go_correct)).setText("" + stats.correctAnswers);
			((TextView) findViewById(R.id.tv_go_wrong)).setText("" + stats.wrongAnswers);
			((TextView) findViewById(R.id.tv_go_coins)).setText("" + (stats.correctAnswers + stats.bonusPoints));
			((TextView) findViewById(R.id.tv_go_xp)).setText("" + stats.score);
			((TextView) findViewById(R.id.tv_go_streak)).setText("" + stats.bestStreak);


			// XP grows by the game's score and the games-played count grows by one, each with its
			// own edit. The leaderboard block below reads these updated values back.
			SecurePreferences.Editor editor = prefs.edit();
			int xp = prefs.getInt(AppConstants.UserXpKey, 0);
			editor.putInt(AppConstants.UserXpKey, xp + stats.score);
			editor.apply();

			editor = prefs.edit();
			int matches = prefs.getInt(AppConstants.GamesPlayedKey, 0);
			editor.putInt(AppConstants.GamesPlayedKey, matches + 1);
			editor.apply();


			// These bonus coins are credited at once, whatever the user does with the dialog,
			// unlike achievement coins, which wait for OK.
			if (stats.bonusPoints > 0) {


				final CustomDialog dialog = new CustomDialog(this);
				dialog.setIconRes(R.drawable.ic_coin_white);
				dialog.setBackgroundRes(R.drawable.grad_left_right_yellow_orange);
				dialog.setTitleText("Bonus " + stats.bonusPoints + " Coins");
				dialog.setNegativeButton(getString(R.string.ok), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();

				editor = prefs.edit();
				int amount = prefs.getInt(AppConstants.UserCoinsKey, 0);
				editor.putInt(AppConstants.UserCoinsKey, amount + stats.bonusPoints);
				editor.apply();
			}


			View fabShare = findViewById(R.id.fab_go_share);
			fabShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					try {

						// Analytics failures are swallowed so that sharing still goes ahead.
						FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(GameEndActivity.this);
						Bundle bundle = new Bundle();
						bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Share_Score");
						bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share_Button");
						firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);

					} catch (Exception e) {
					}


					Intent sharingIntent = new Intent();
					sharingIntent.setAction(android.content.Intent.ACTION_SEND);
					// The shared text carries this game's score, not the high score, plus the
					// store link.
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, I Scored " + stats.score + " in Brainbox Trivia\nCan you beat my score?\nDownload from here\n" + AppConstants.PlayStoreUrl);
					sharingIntent.setType("text/plain");
					startActivity(sharingIntent);

				}
			});


		} catch (Exception e) {

			// Returning here skips the Google Games block, so nothing is submitted for a game
			// whose stats could not be read.
			e.printStackTrace();
			Toast.makeText(GameEndActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

			return;
		}


		try {

			// Google Games
			GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(GameEndActivity.this);
			// With no signed-in account, no scores or achievements are sent.
			if (lastSignedInAccount != null) {

				// A final copy lets the listener below read the high score, which is either the
				// stored value or this game's new one.
				final int best = highScore;
				final LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(this, lastSignedInAccount);
				final AchievementsClient achievementsClient = Games.getAchievementsClient(this, lastSignedInAccount);

				// Submit scores
				if (newHighScore)
					leaderboardsClient.submitScore(getString(R.string.leaderboard_best_score), best);

				// The XP board gets the cumulative XP, and only when this game scored above zero;
				// the games board is updated every game.
				if (stats.score > 0)
					leaderboardsClient.submitScore(getString(R.string.leaderboard_highest_xp), prefs.getInt(AppConstants.UserXpKey, 0));

				leaderboardsClient.submitScore(getString(R.string.leaderboard_total_games), prefs.getInt(AppConstants.GamesPlayedKey, 0));


				// Increment / Unlock achievements
				achievementsClient.increment(getString(R.string.achievement_i_got_this), 1);
				// Each of these achievements advances by one step per finished game, whatever the
				// score.
				achievementsClient.increment(getString(R.string.achievement_knowing_the_basics), 1);
				achievementsClient.increment(getString(R.string.achievement_lets_gear_up), 1);
				achievementsClient.increment(getString(R.string.achievement_endure__survive), 1);
				achievementsClient.increment(getString(R.string.achievement_master_of_unlocking), 1);

				// The false argument allows cached achievement data instead of forcing a reload,
				// so states may lag just-made unlocks.
				Task<AnnotatedData<AchievementBuffer>> achievementsTask = achievementsClient.load(false);
				achievementsTask.addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
					@Override
					public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {

						// Each tier is checked only when all lower thresholds are met. For
						// example, best 60 considers newbie, learner and amateur. The coin reward
						// equals the threshold. An achievement is matched by comparing
						// achievement.getAchievementId() with its string resource, ignoring case, and only
						// achievements not yet unlocked lead to a dialog. Several dialogs can open
						// at once, and each credits its own coins.
						if (task.isSuccessful() && task.getResult().get() != null) {

							for (Achievement achievement : task.getResult().get()) {

								if (best >= 10) {

									if (achievement.getAchievementId().equalsIgnoreCase(getString(R.string.achievement_newbie)) && achievement.getState() != Achievement.STATE_UNLOCKED) {
										achievementsClient.unlock(getString(R.string.achievement_newbie));
										showAchievementDialog(achievement.getName(), 10);
									}

									if (best >= 25) {

										if (achievement.getAchievementId().equalsIgnoreCase(getString(R.string.achievement_learner)) && achievement.getState() != Achievement.STATE_UNLOCKED) {
											achievementsClient.unlock(getString(R.string.achievement_learner));
											showAchievementDialog(achievement.getName(), 25);
										}

										if (best >= 50) {

											if (achievement.getAchievementId().equalsIgnoreCase(getString(R.string.achievement_amateur)) && achievement.getState() != Achievement.STATE_UNLOCKED) {
												achievementsClient.unlock(getString(R.string.achievement_amateur));
												showAchievementDialog(achievement.getName(), 50);
											}

											if (best >= 100) {

												if (achievement.getAchievementId().equalsIgnoreCase(getString(R.string.achievement_master)) && achievement.getState() != Achievement.STATE_UNLOCKED) {
													achievementsClient.unlock(getString(R.string.achievement_master));
													showAchievementDialog(achievement.getName(), 100);
												}


												if (best >= 250) {

													if (achievement.getAchievementId().equalsIgnoreCase(getString(R.string.achievement_professional)) && achievement.getState() != Achievement.STATE_UNLOCKED) {
														achievementsClient.unlock(getString(R.string.achievement_professional));
														showAchievementDialog(achievement.getName(), 250);
													}
												}
											}
										}
									}
								}
							}
							// The buffer is released only on the success path, after the loop has
							// finished reading it.
							task.getResult().get().release();
						}
					}
				});


			}

		} catch (Exception e) {
		}
	}

}
