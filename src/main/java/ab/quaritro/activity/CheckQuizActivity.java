/*
 * Lets a user page through the quiz table row by row, showing each question with all four options,
 * its answer letter and its explanation, plus the row's id, subject id and tutorial id. Questions
 * are read in batches of up to 50, starting ten ids before a position kept in preferences under
 * CheckQuizID. Running past the end of a batch, skipping 10 or skipping 100 moves that position
 * and reloads the batch. questionIndex advances right after each display, so the next, back and
 * reload steps all work from the index of the question to be shown next.
 */
package ab.quaritro.activity;

import app.constants.AppConstants;
import app.model.Config;

import ab.quaritro.R;
import quaritro.adapter.QuizDatabase;
import com.securepreferences.SecurePreferences;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckQuizActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView questionText;
    private TextView coinText, lifeText, scoreText;
    /**
     * Index of the next question to show, not of the one currently on screen.
     */
    private int  questionIndex = 0;
    private RadioGroup optionGroup;
    List<Config> questions;
    private SecurePreferences prefs;

    /**
     * Newline characters plus one; "x\ny" gives 2.
     */
    private int countLines(String str){
        int lines = 1;
        int pos = 0;
        while (pos != -1) {
            pos = str.indexOf("\n", pos);
            if (pos != -1) {
                lines++;
                pos++;
            }
        }
        return lines;
    }
    /**
     * Renders the question at questionIndex and then advances the index; any exception, such as
     * get failing on an empty batch, is shown as a toast instead.
     */
    private void showCurrentQuestion() {

        try {
            optionGroup.clearCheck();
            // The life, coin and score views display the row id, subject id and tutorial id as
            // read by queryQuestions.
            lifeText.setText("" + questions.get(questionIndex).getRank());
            coinText.setText("" + questions.get(questionIndex).getWeight());
            scoreText.setText("" + questions.get(questionIndex).getPriority());
            questionText.setText(Html.fromHtml(questions.get(questionIndex).getUrl()));
            ((RadioButton) findViewById(R.id.rb_quiz_a)).setText(Html.fromHtml(questions.get(questionIndex).getTitle()));
            ((RadioButton) findViewById(R.id.rb_quiz_b)).setText(Html.fromHtml(questions.get(questionIndex).getBody()));
            ((RadioButton) findViewById(R.id.rb_quiz_c)).setText(Html.fromHtml(questions.get(questionIndex).getImage()));
            ((RadioButton) findViewById(R.id.rb_quiz_d)).setText(Html.fromHtml(questions.get(questionIndex).getColor()));
            ((RadioButton) findViewById(R.id.rb_quiz_ans)).setText(questions.get(questionIndex).getFooter());
            ((RadioButton) findViewById(R.id.rb_quiz_explanation)).setText(Html.fromHtml(questions.get(questionIndex).getLink()));
            // Same font scale as the chapter quiz: more than 7 lines gives 12sp, 6 or 7 lines
            // gives 14sp, and anything shorter gives 16sp.
            if(countLines(questionText.getText().toString())>7){
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }else if(countLines(questionText.getText().toString())>5){
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            }else {
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

            }
            // Re-enables children 0, 2, 4 and so on of the group.
            for (int i = 0; i < optionGroup.getChildCount(); i += 2) {
                optionGroup.getChildAt(i).setClickable(true);
            }
            // After display, questionIndex already points to the next question. Next therefore
            // just shows it, and going back subtracts 2 (never below the batch's first question).
            questionIndex = questionIndex + 1;
            // past the last loaded question: advance the saved start id and load the next batch
            if (questionIndex >= questions.size()) {
                SecurePreferences.Editor editor = prefs.edit();
                // Example with consecutive ids: a saved 0 loads ids 1 to 50. After the 50th is
                // shown the saved id becomes 50, and the reload starts at id 40, so ten rows
                // already seen come back first.
                int savedId = prefs.getInt("CheckQuizID", 0);
                editor.putInt("CheckQuizID", savedId + questionIndex);
                editor.commit();
                reloadQuestions();

            }
        } catch (Exception e) {
            Toast.makeText(CheckQuizActivity.this, getString(R.string.something_went_wrong) + " in loading question", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-queries from the saved position and restarts at the batch's first question.
     */
    private void reloadQuestions() {
        questions = queryQuestions(prefs.getInt("CheckQuizID", 0));
        questionIndex = 0;
    }

    /**
     * Reads up to 50 rows whose id is at or above the start id, with no ORDER BY. Example: a saved
     * 10 gives start 1, and a saved 35 gives start 25.
     */
    public List<Config> queryQuestions(int savedId) {
        List<Config> batch = new ArrayList<>();
        // start ten ids before the saved position, but never below 1
        int startId = savedId < 11 ? 1 : savedId - 10;
        SQLiteDatabase db = new QuizDatabase(CheckQuizActivity.this).getReadableDatabase();
        String sql = "SELECT * FROM " + AppConstants.QuizLabelAlt + " WHERE " + AppConstants.QuizIdColumn + " >= " + startId;
        sql = sql + " LIMIT 50";
        // An empty result leaves the cursor after the last row, so the loop is skipped and an
        // empty list is returned.
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Config question = new Config();
                question.setRank(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizIdColumn)));
                question.setWeight(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizSubjectIdColumn)));
                question.setUrl(cursor.getString(cursor.getColumnIndex(AppConstants.QuizQuestionColumn)));
                question.setTitle(cursor.getString(cursor.getColumnIndex(AppConstants.OptionAKey)));
                question.setBody(cursor.getString(cursor.getColumnIndex(AppConstants.OptionBKey)));
                question.setImage(cursor.getString(cursor.getColumnIndex(AppConstants.OptionCKey)));
                question.setColor(cursor.getString(cursor.getColumnIndex(AppConstants.OptionDKey)));
                question.setFooter(cursor.getString(cursor.getColumnIndex(AppConstants.QuizAnswerColumn)));
                question.setLink(cursor.getString(cursor.getColumnIndex(AppConstants.ExplanationColumn)));
                question.setPriority(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizTutorialIdColumn)));
                question.setTutorialName(cursor.getString(cursor.getColumnIndex(AppConstants.TutorialNameColumn)));
                batch.add(question);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The cursor is closed first and the database last, on every call.
        db.close();
        return batch;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skips ahead: the saved position grows by 10 and the first question of the new batch
            // is shown.
            case R.id.iv_bn_ad:
                SecurePreferences.Editor stepEditor = prefs.edit();
                int stepFrom = prefs.getInt("CheckQuizID", 0);
                stepEditor.putInt("CheckQuizID", stepFrom + 10);
                stepEditor.apply();
                reloadQuestions();
                showCurrentQuestion();
                break;
            case R.id.iv_bn_close:
                // Showing question n leaves the index at n+1, so subtracting 2 shows n-1 again.
                // When the result would fall below 1 the batch is reloaded and the first question
                // shown: index 3 goes to 1, while index 2 reloads.
                if (questionIndex - 2 < 1) {
                    reloadQuestions();
                }
                questionIndex = Math.max(questionIndex - 2, 0);
                showCurrentQuestion();
                break;
            case R.id.iv_bn_coin:
                // Jumps ahead by 100 saved positions and shows the first question of the new
                // batch.
                try {
                    SecurePreferences.Editor editor = prefs.edit();
                    int savedId = prefs.getInt("CheckQuizID", 0);
                    editor.putInt("CheckQuizID", savedId + 100);
                    editor.commit();
                    reloadQuestions();
                    showCurrentQuestion();
                } catch (Exception e) {
                    Toast.makeText(CheckQuizActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_bn_next:
                try {
                    // The index was already advanced by the previous display, so showing it moves
                    // forward by one.
                    showCurrentQuestion();
                } catch (Exception e) {
                    Toast.makeText(CheckQuizActivity.this, "2131689658 btn next", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_quiz);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setElevation(0f);
        }

        // If creating the preferences fails, the error is only printed and prefs stays null.
        try {
            prefs = new SecurePreferences(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.iv_bn_close).setOnClickListener(this);
        findViewById(R.id.iv_bn_ad).setOnClickListener(this);
        findViewById(R.id.iv_bn_coin).setOnClickListener(this);
        findViewById(R.id.iv_bn_next).setOnClickListener(this);
        optionGroup = findViewById(R.id.optiongroup);

        questionText = findViewById(R.id.tv_quiz_question);
        coinText = findViewById(R.id.tv_quiz_coin);
        lifeText = findViewById(R.id.tv_quiz_life);
        scoreText = findViewById(R.id.tv_quiz_score);
        // The first batch has to be loaded before the first question can be shown.
        reloadQuestions();
        showCurrentQuestion();
    }
}
