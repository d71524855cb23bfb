/*
 * Runs one chapter's quiz. loadQuestions fetches the questions from QuizDatabase using the
 * chapter's weight and code. showQuestion renders a question with its four options shuffled. The
 * next button works in two phases: it first grades the chosen option through markAnswer and then
 * advances. Five number badges track progress, turning white when their question is shown and
 * green or red once it is graded. After the last question, a beaten stored score is raised, and 25
 * coins are granted when four or more answers are right while the stored score is still below
 * four; leaving early through confirmExit writes back the coin total read at start.
 */
package ab.quaritro.activity;

import app.constants.AppConstants;
import app.model.Config;
import app.model.ItemGroup;
import app.model.QuizStats;

import ab.quaritro.CustomView.CustomDialog;
import ab.quaritro.R;
import quaritro.adapter.QuizDatabase;
import com.securepreferences.SecurePreferences;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One onClick handler serves the options, the explanation button and the close and next buttons,
 * dispatching on the clicked view's id.
 */
public class ChapterWiseQuizActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView questionText, numberBadgeOne, numberBadgeTwo, numberBadgeThree, numberBadgeFour, numberBadgeFive;
    private RadioGroup optionGroup;
    private RadioButton radioA, radioB, radioC, radioD;
    private FloatingActionButton explanationButton;
    /**
     * View id of the radio button that holds the correct answer after shuffling; set by
     * showQuestion and compared with the checked id in markAnswer.
     */
    private int correctOptionId;
    /**
     * currentIndex indexes questions. savedCoins is the coin total read at start and written back
     * on exit. coins starts equal to it and is written after a reward.
     */
    private int currentIndex = 0, coins = 0, savedCoins = 0;
    /**
     * Chapter passed in the intent; its weight and code select the questions and key the stored
     * best score read and written at the end.
     */
    private ItemGroup quizInfo;
    /**
     * Per-run statistics; only questionsShown is updated here, once per displayed question.
     */
    private QuizStats stats;
    /**
     * Used at the end of the quiz to read the previous score and store a better one.
     */
    private QuizDatabase database;
    /**
     * Holds the user's coin total under UserCoinsKey, read in onCreate and written on exit or
     * after a reward.
     */
    private SecurePreferences prefs;

    // an id of 0 applies the background to every option
    private void setOptionBackground(int checkedId, int backgroundRes) {
        // Ids that match no case, such as -1 when nothing is checked, leave every background
        // unchanged.
        switch (checkedId) {
            case 0:
                radioA.setBackgroundResource(backgroundRes);
                radioB.setBackgroundResource(backgroundRes);
                radioC.setBackgroundResource(backgroundRes);
                radioD.setBackgroundResource(backgroundRes);
                break;
            case R.id.rb_quiz_b:
                radioB.setBackgroundResource(backgroundRes);
                break;
            case R.id.rb_quiz_c:
                radioC.setBackgroundResource(backgroundRes);
                break;
            case R.id.rb_quiz_d:
                radioD.setBackgroundResource(backgroundRes);
                break;
            case R.id.rb_quiz_a:
                radioA.setBackgroundResource(backgroundRes);
                break;
        }
    }

    /**
     * All options are reset to white and the correct one is painted green first; a wrong pick is
     * then painted red, so a right pick stays green. The badge at currentPosition turns red or
     * green, and correctCount rises only on a right answer.
     */
    private void markAnswer(int currentPosition) {
        int checkedId = optionGroup.getCheckedRadioButtonId();
        setOptionBackground(0, R.color.white);
        setOptionBackground(correctOptionId, R.color.quiz_correct);
        if (checkedId != correctOptionId) {
            setDotBackground(currentPosition, R.drawable.dot_red);
            setOptionBackground(checkedId, R.color.quiz_wrong);
        } else {
            setDotBackground(currentPosition, R.drawable.dot_green);
            correctCount++;
        }
    }

    /**
     * Counts newline characters plus one, resuming the search just after each match; "a\nb\nc"
     * gives 3 and an empty string gives 1.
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

    private void showQuestion(int questionIndex) {
        // Counted on every display, including the first one from onCreate.
        stats.questionsShown++;
        // Only indices 0 to 4 have a badge; getDrawable(int) needs API 21, so older devices keep
        // the badge as it was.
        switch (questionIndex) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeOne.setBackground(getDrawable(R.drawable.dot_white));
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeTwo.setBackground(getDrawable(R.drawable.dot_white));
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeThree.setBackground(getDrawable(R.drawable.dot_white));
                break;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeFour.setBackground(getDrawable(R.drawable.dot_white));
                break;
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeFive.setBackground(getDrawable(R.drawable.dot_white));
                break;

        }
        // Clearing the check and resetting the backgrounds removes the previous question's
        // selection and grading colours.
        optionGroup.clearCheck();
        setOptionBackground(0, R.color.white);
        // The question text is stored in the url field, the options in title, body, image and
        // color, the answer letter in footer and the explanation in link.
        questionText.setText(Html.fromHtml(questions.get(questionIndex).getUrl()));
        List<String> optionList = new ArrayList<>();
        optionList.add(questions.get(questionIndex).getTitle());
        optionList.add(questions.get(questionIndex).getBody());
        optionList.add(questions.get(questionIndex).getImage());
        optionList.add(questions.get(questionIndex).getColor());
        // After shuffling, an option's letter in the data no longer matches its button, so the
        // correct button has to be found by comparing texts.
        Collections.shuffle(optionList);
        String answerChecker;
        // A footer of "a", "b" or "c" in any case picks title, body or image; any other value
        // falls through to color as option D.
        if (questions.get(questionIndex).getFooter().equalsIgnoreCase("a")) {
            answerChecker = questions.get(questionIndex).getTitle();
        } else if (questions.get(questionIndex).getFooter().equalsIgnoreCase("b")) {
            answerChecker = questions.get(questionIndex).getBody();
        } else if (questions.get(questionIndex).getFooter().equalsIgnoreCase("c")) {
            answerChecker = questions.get(questionIndex).getImage();
        } else {
            answerChecker = questions.get(questionIndex).getColor();
        }
        // find where the correct answer landed after shuffling
        correctOptionId = (answerChecker.equalsIgnoreCase(optionList.get(0)) ? radioA : (answerChecker.equalsIgnoreCase(optionList.get(1)) ? radioB : (answerChecker.equalsIgnoreCase(optionList.get(2)) ? radioC : radioD))).getId();
        // Buttons get the shuffled texts in the order used to compute correctOptionId. That match
        // is case-insensitive and tries A, B and C in turn, so duplicate texts resolve to the
        // earliest button and D is the fallback when none of A to C match.
        radioA.setText(Html.fromHtml(optionList.get(0)));
        radioB.setText(Html.fromHtml(optionList.get(1)));
        radioC.setText(Html.fromHtml(optionList.get(2)));
        radioD.setText(Html.fromHtml(optionList.get(3)));
        // The explanation button stays hidden until the answer has been graded.
        explanationButton.setVisibility(View.GONE);
        // Font size follows the rendered line count: more than 7 lines gives 12sp, 6 or 7 lines
        // gives 14sp, and anything shorter gives 16sp.
        if(countLines(questionText.getText().toString())>7){
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }else if(countLines(questionText.getText().toString())>5){
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }else {
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        }
    }

    /**
     * On Exit the coin total read at start is stored again and the activity finishes, while Cancel
     * only closes the dialog. An exception while building or showing the dialog becomes a toast
     * and the activity stays open.
     */
    private void confirmExit() {
        try {
            final CustomDialog dialog = new CustomDialog(this);
            dialog.setGradientColors(new int[]{R.color.red_primary_dark, R.color.red_primary});
            dialog.setIconRes(R.drawable.ic_close_white);
            dialog.setTitle(R.string.quiz_exit_title);
            dialog.setMessage(R.string.quiz_exit_message);
            dialog.setPositiveButton(R.string.exit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecurePreferences.Editor editor = prefs.edit();
                    editor.putInt(AppConstants.UserCoinsKey, savedCoins);
                    editor.apply();
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The activity finishes only when OK is pressed; the caller stores the new coin total right
     * after this returns.
     */
    private void showRewardDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setGradientColors(new int[]{R.color.amber_primary_dark, R.color.yellow_primary});
        dialog.setIconRes(R.drawable.ic_coin_white);
        dialog.setTitle(R.string.dialog_reward_coins_title);
        dialog.setMessage(R.string.dialog_reward_coins);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Builds a query Config whose weight and priority come from the chapter's weight and code. It
     * then attaches to each returned question the first lesson item that matches the question's
     * own weight and priority.
     */
    private void loadQuestions(){
        Config config=new Config();
        config.setWeight(quizInfo.getWeight());
        config.setPriority(quizInfo.getCode());
        questions = new QuizDatabase(this).getQuestions(config);
        for(Config question:questions){
            ItemGroup lesson=new ItemGroup();
            lesson.setWeight(question.getWeight());
            lesson.setCode(question.getPriority());
            // get(0) needs at least one matching lesson item, since an empty list throws
            // IndexOutOfBoundsException; a new QuizDatabase is created for each question.
            question.setGroup(new QuizDatabase(this).getLessonItems(lesson).get(0));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_wise_quiz);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setElevation(0f);
        }
        // If the extras or the entry are missing, the exception is printed and quizInfo stays
        // null.
        try {
            quizInfo = (ItemGroup) getIntent().getExtras().getSerializable(AppConstants.TutorialLabelAlt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs = new SecurePreferences(this);
        // coins and savedCoins start equal, and only a reward moves coins away from the starting
        // total.
        savedCoins = prefs.getInt(AppConstants.UserCoinsKey, 0);
        coins = savedCoins;
        database = new QuizDatabase(this);
        findViewById(R.id.iv_bn_close).setOnClickListener(this);
        findViewById(R.id.iv_bn_next).setOnClickListener(this);
        radioA = findViewById(R.id.rb_quiz_a);
        radioB = findViewById(R.id.rb_quiz_b);
        radioC = findViewById(R.id.rb_quiz_c);
        radioD = findViewById(R.id.rb_quiz_d);
        optionGroup = findViewById(R.id.optiongroup);
        numberBadgeOne = findViewById(R.id.queFirst);
        numberBadgeTwo = findViewById(R.id.queSecond);
        numberBadgeThree = findViewById(R.id.queThird);
        numberBadgeFour = findViewById(R.id.queFour);
        numberBadgeFive = findViewById(R.id.queFive);
        // Options get click listeners so that a tap highlights the selection before the next
        // button grades it.
        radioA.setOnClickListener(this);
        radioB.setOnClickListener(this);
        radioC.setOnClickListener(this);
        radioD.setOnClickListener(this);
        questionText = findViewById(R.id.tv_quiz_question);
        explanationButton = findViewById(R.id.btn_quiz_explanation);
        stats = new QuizStats();
        explanationButton.setOnClickListener(this);
        // Questions must be loaded before the first showQuestion call, which reads from the list.
        loadQuestions();
        showQuestion(currentIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping an option resets all four backgrounds to white and highlights the tapped
            // one; grading happens later, from the next button.
            case R.id.rb_quiz_a:
                setOptionBackground(0, R.color.white);
                setOptionBackground(R.id.rb_quiz_a, R.color.quiz_selected);
                break;
            case R.id.rb_quiz_b:
                setOptionBackground(0, R.color.white);
                setOptionBackground(R.id.rb_quiz_b, R.color.quiz_selected);
                break;
            case R.id.rb_quiz_c:
                setOptionBackground(0, R.color.white);
                setOptionBackground(R.id.rb_quiz_c, R.color.quiz_selected);
                break;
            case R.id.rb_quiz_d:
                setOptionBackground(0, R.color.white);
                setOptionBackground(R.id.rb_quiz_d, R.color.quiz_selected);
                break;
            case R.id.btn_quiz_explanation:
                // Shows the current question's explanation in a bottom sheet with its question
                // card and bookmark hidden. currentIndex still points at the graded question
                // because it only advances on the following next press.
                final BottomSheetDialog explanationSheet = new BottomSheetDialog(this);
                View sheetView = LayoutInflater.from(this).inflate(R.layout.item_bottom_sheet, null);
                sheetView.findViewById(R.id.cv_bs_question).setVisibility(View.GONE);
                ((TextView) sheetView.findViewById(R.id.tv_bs_answer)).setText(Html.fromHtml((questions.get(currentIndex).getLink())));
                sheetView.findViewById(R.id.iv_bs_bookmark).setVisibility(View.GONE);
                explanationSheet.setContentView(sheetView);
                sheetView.findViewById(R.id.iv_bs_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        explanationSheet.dismiss();
                    }
                });
                explanationSheet.show();
                break;
            case R.id.iv_bn_close:
                confirmExit();
                break;
            case R.id.iv_bn_next:
                // options still clickable means the current answer has not been checked yet
                if (optionGroup.getChildAt(0).isClickable()) {
                    // With an option checked, the options are locked and graded and the method
                    // returns without advancing, showing the explanation button only for a
                    // non-empty link. With nothing checked, a toast asks for a choice.
                    int checkedId = optionGroup.getCheckedRadioButtonId();
                    if (checkedId != -1) {
                        // Touches children 0, 2, 4 and so on of the group; the same stepping is
                        // used when they are unlocked again below.
                        for (int i = 0; i < optionGroup.getChildCount(); i += 2) {
                            optionGroup.getChildAt(i).setClickable(false);
                        }
                        optionGroup.setClickable(false);
                        markAnswer(currentIndex);
                        if (questions.get(currentIndex).getLink() != null && !questions.get(currentIndex).getLink().equalsIgnoreCase("")) {
                            explanationButton.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(this, R.string.quiz_select_option, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Second phase of the next button: the answer has already been graded, so the quiz
                // moves on.
                explanationButton.setVisibility(View.GONE);
                currentIndex++;
                // After the last question the activity finishes at once when nothing was answered
                // correctly.
                if (currentIndex >= questions.size()) {
                    boolean anyCorrect = correctCount > 0;
                    if (anyCorrect) {
                        // Example: prevScore 2 with correctCount 4 stores 4 and grants 25 coins;
                        // prevScore 3 with correctCount 3 stores nothing and finishes, since 3 is
                        // not above 3; prevScore 4 skips both steps.
                        int prevScore = database.getScore(quizInfo.getCode(), quizInfo.getWeight());
                        if (prevScore < 4 && correctCount > prevScore) {
                            database.setStatus(correctCount, quizInfo.getWeight(), quizInfo.getCode());
                        }
                        // coins are rewarded only while the stored best score is below four
                        if (prevScore < 4 && correctCount > 3) {
                            coins += 25;
                            showRewardDialog();
                            // Saved right after the dialog is shown, because the dialog's OK
                            // button is what finishes the activity.
                            SecurePreferences.Editor editor = prefs.edit();
                            editor.putInt(AppConstants.UserCoinsKey, coins);
                            editor.apply();
                        } else {
                            finish();
                        }
                    }
                    if (!anyCorrect)
                        finish();
                    return;
                }
                // showQuestion clears the check and the colours; making the options clickable
                // again resets the phase flag tested above.
                showQuestion(currentIndex);
                for (int j = 0; j < optionGroup.getChildCount(); j += 2) {
                    optionGroup.getChildAt(j).setClickable(true);

                }
                return;
        }
    }

    /**
     * Applies the drawable to badges 0 to 4; other indices are ignored, and devices below API 21
     * see no change.
     */
    public void setDotBackground(int index, int res) {
        switch (index) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeOne.setBackground(getDrawable(res));
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeTwo.setBackground(getDrawable(res));
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeThree.setBackground(getDrawable(res));
                break;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeFour.setBackground(getDrawable(res));
                break;
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    numberBadgeFive.setBackground(getDrawable(res));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the exit dialog and consumed, so the system never closes the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filled by loadQuestions and indexed by currentIndex.
     */
    List<Config> questions ;
    /**
     * Right answers so far; incremented in markAnswer and never reset within the activity.
     */
    int correctCount = 0;
}
