/*
 * Runs a quiz session. Questions for the set passed in the launching intent are loaded from
 * QuizDatabase and shown one at a time with shuffled options. The next button alternates between
 * checking the chosen option and advancing, and the clickable state of the option group's first
 * child marks which step is due. Score, coins, lives and the streak multiplier live in fields
 * shared by the click handlers, the dialogs and the rewarded-ad callbacks. Losing the last life
 * offers a paid continue, and ending the game saves coins to SecurePreferences and opens
 * GameEndActivity with the QuizStats.
 */
package ab.quaritro.activity;

import app.constants.AppConstants;
import app.model.Config;
import app.model.ItemGroup;
import app.model.QuizStats;
import ab.quaritro.R;
import quaritro.adapter.QuizDatabase;
import ab.quaritro.CustomView.CustomDialog;
import ab.quaritro.Utility.AdHelper;
import com.securepreferences.SecurePreferences;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the single click listener for the toolbar buttons, the four option buttons and the
 * explanation button, and routes each one by view id in onClick.
 */
public class QuizActivity extends AppCompatActivity implements OnClickListener {

    private ItemGroup quizSet;
    private SecurePreferences prefs;
    private QuizStats quizStats;
    private RadioButton rbOptionA,rbOptionB,rbOptionC,rbOptionD;
    private RadioGroup optionGroup;
    private TextView questionText,coinText,lifeText,scoreText;
    List<Config> questions;
    private FloatingActionButton explanationButton;
    /**
     * Holds the view id of whichever option button shows the correct answer after shuffling;
     * checkAnswer compares the checked button id against it.
     */
    private int correctOptionId;
    /**
     * Points one past the question on screen, because showNextQuestion increments it after
     * displaying; code that reads the current question uses questionIndex-1.
     */
    private int questionIndex=0;
    /**
     * Starts at five; each wrong answer takes one, and dropping below one opens the paid-continue
     * dialog.
     */
    private int lives=5;
    private int coins=0;
    /**
     * Holds the coin balance read from preferences at start; the exit dialog writes this value
     * back rather than the running coins field.
     */
    private int savedCoins=0;
    /**
     * Scales the continue price of 50 coins and doubles after each paid continue, so prices run
     * 50, 100, 200 and so on.
     */
    private int payMultiplier=1;
    /**
     * Counts consecutive correct answers since the multiplier last rose; it is reset to 1 on each
     * rise and to 0 on a wrong answer.
     */
    private int streak=0;
    private int streakBonus=1;
    /**
     * Each of these flags allows its skip button to be used once per session; they are set when
     * the skip is taken and never cleared.
     */
    private Boolean adSkipUsed =false;
    private Boolean coinSkipUsed =false;
    private RewardedAd coinRewardedAd;
    private RewardedAd lifeRewardedAd;

    /**
     * Fetches a random batch of questions for the current set and attaches to each one the first
     * lesson item found for its weight and priority. The question list is replaced and the index
     * reset, so callers must not hold on to the old list.
     */
    private void loadQuestions(){

        Config dbrequest=new Config();
        dbrequest.setWeight(quizSet.getWeight());
        // The request reuses Config fields: the set's weight and code go into weight and priority
        // as the query keys.
        dbrequest.setPriority(quizSet.getCode());

        QuizDatabase db=new QuizDatabase(this);
        questions=db.getRandomQuestions(dbrequest);
        for (Config question : questions) {
            ItemGroup lrequest=new ItemGroup();
            lrequest.setWeight(question.getWeight());
            // The question's priority value becomes the lesson code, mirroring how the set's code
            // was put into priority above.
            lrequest.setCode(question.getPriority());
            QuizDatabase ldb=new QuizDatabase(this);
            List<ItemGroup> limages=ldb.getAllLessonItems(lrequest);
            // Only the first matching lesson item is kept; an empty result makes get(0) throw,
            // which propagates out of loadQuestions.
            question.setGroup(limages.get(0));
        }
        questionIndex=0;
    }

    /**
     * Sets the background of one option button by view id, or of all four when id is 0. An id
     * matching none of the buttons, such as -1 for no selection, changes nothing.
     */
    private void setOptionBackground(int id, int bgRes){
        if(id==0){
            rbOptionA.setBackgroundResource(bgRes);
            rbOptionB.setBackgroundResource(bgRes);
            rbOptionC.setBackgroundResource(bgRes);
            rbOptionD.setBackgroundResource(bgRes);
        }else if(id == R.id.rb_quiz_a) {
            rbOptionA.setBackgroundResource(bgRes);
        }else if(id== R.id.rb_quiz_b) {
            rbOptionB.setBackgroundResource(bgRes);
        }else if(id== R.id.rb_quiz_c) {
            rbOptionC.setBackgroundResource(bgRes);
        }else if(id== R.id.rb_quiz_d) {
            rbOptionD.setBackgroundResource(bgRes);
        }
    }

    /**
     * Returns one more than the number of newline characters in text. The search restarts one past
     * each match, so "a\nb\nc" finds two newlines and returns 3, and text without a newline
     * returns 1.
     */
    private int countLines(String text) {
        int count = 1;
        for (int offset = 0; ; offset++) {
            offset = text.indexOf("\n", offset);
            if (offset == -1) return count;
            count++;
        }
    }
    /**
     * Shows the question at questionIndex, with its options shuffled across the four buttons,
     * records which button holds the correct answer and re-enables the options. It then advances
     * the index. Any exception is caught and shown as a toast, so the screen may keep the previous
     * question.
     */
    private void showNextQuestion(){
        try{
            // Counted on every call, so skips and continues also raise questionsShown, not just
            // answered questions.
            quizStats.questionsShown++;

            // start a new set once the current one is used up
            if(questionIndex>=(questions.size())){
                loadQuestions();
            }

            optionGroup.clearCheck();
            setOptionBackground(0,R.color.white);

            lifeText.setText(String.format("%d", lives));
            coinText.setText(String.format("%d", coins));
            scoreText.setText(String.format("%d", quizStats.score));

            // The question text is stored in the url field and rendered as HTML, while the options
            // come from title, body, image and color below.
            questionText.setText(Html.fromHtml(questions.get(questionIndex).getUrl()));
            List<String> options=new ArrayList<String>();
            options.add(questions.get(questionIndex).getTitle());
            options.add(questions.get(questionIndex).getBody());
            options.add(questions.get(questionIndex).getImage());
            options.add(questions.get(questionIndex).getColor());
            // Shuffling loses the link between option text and button, so the correct button is
            // found again below by matching text.
            Collections.shuffle(options);

            // Maps the footer letter to the stored option: "a" to title, "b" to body, "c" to
            // image, and any other value, including "d", to color. The comparison ignores case.
            String correctAns=(questions.get(questionIndex).getFooter().equalsIgnoreCase("a"))?questions.get(questionIndex).getTitle():(questions.get(questionIndex).getFooter().equalsIgnoreCase("b"))?questions.get(questionIndex).getBody():(questions.get(questionIndex).getFooter().equalsIgnoreCase("c"))?questions.get(questionIndex).getImage():questions.get(questionIndex).getColor();
            // Picks the first shuffled position whose text equals the correct answer, ignoring
            // case, and falls back to D when none of the first three match. If two options have
            // the same text, the earlier button is taken as correct.
            RadioButton rbServedAns=(correctAns.equalsIgnoreCase(options.get(0)))?rbOptionA:(correctAns.equalsIgnoreCase(options.get(1)))?rbOptionB:(correctAns.equalsIgnoreCase(options.get(2)))?rbOptionC:rbOptionD;
            correctOptionId=rbServedAns.getId();

            rbOptionA.setText(Html.fromHtml(options.get(0)));
            rbOptionB.setText(Html.fromHtml(options.get(1)));
            rbOptionC.setText(Html.fromHtml(options.get(2)));
            rbOptionD.setText(Html.fromHtml(options.get(3)));
            explanationButton.setVisibility(View.GONE);

            // Shrinks the question font as the line count grows: more than 7 lines gives 12sp, 6
            // or 7 lines gives 14sp, and 5 or fewer gives 16sp. Only explicit newlines are
            // counted, not wrapped lines.
            if(countLines(questionText.getText().toString())>7){
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }else if(countLines(questionText.getText().toString())>5){
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            }else {
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            }

            // Re-enables every second child of the option group, starting at index 0. The next
            // button treats child 0 being clickable as meaning the answer has not been checked
            // yet.
            for(int i=0;i<optionGroup.getChildCount();i+=2){
                optionGroup.getChildAt(i).setClickable(true);
            }
            questionIndex++;
        }catch (Exception ex){
            Toast.makeText(QuizActivity.this,"2131689658 in loading question",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation before leaving. Confirming stores savedCoins, the balance from when
     * the activity started, so coins earned or spent in this session are not written back on this
     * path.
     */
    private void showExitDialog(){
        try{
            final CustomDialog dialog=new CustomDialog(this);
            dialog.setGradientColors(new int[]{R.color.red_primary_dark,R.color.red_primary});
            dialog.setIconRes(R.drawable.ic_close_white);
            dialog.setTitle(R.string.quiz_exit_title);
            dialog.setMessage(R.string.quiz_exit_message);
            dialog.setPositiveButton(R.string.exit, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecurePreferences.Editor editor=prefs.edit();
                    editor.putInt(AppConstants.UserCoinsKey,savedCoins);
                    editor.apply();
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch(Exception ex){
            Toast.makeText(QuizActivity.this,R.string.something_went_wrong,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the correct option green and, on a wrong pick, the chosen one red, then updates score,
     * coins, streak and lives. It expects a checked option, which the next-button handler ensures
     * before calling it.
     */
    private void checkAnswer(){
        int selectedOptionId=optionGroup.getCheckedRadioButtonId();
        // Clears every background first so the earlier selection highlight does not stay on the
        // chosen button.
        setOptionBackground(0,R.color.white);
        setOptionBackground(correctOptionId,R.color.quiz_correct);
        if(selectedOptionId==correctOptionId){
            try{
                // Points come from the current multiplier, while coins always rise by one per
                // correct answer.
                quizStats.score+=streakBonus;
                scoreText.setText(String.format("%d", quizStats.score));
                coins+=1;
                coinText.setText(String.format("%d", coins));
                quizStats.correctAnswers++;

                if(streakBonus>1){
                    Toast.makeText(this,""+streakBonus+"X Points",Toast.LENGTH_SHORT).show();
                    quizStats.bonusPoints+=streakBonus;
                }

                // Worked through from a fresh start: answer 1 gives 1 point with streak 1; answer
                // 2 gives 1 point, and streak 2 exceeds 1, so the bonus becomes 2 and the streak
                // goes back to 1. Answers 3 and 4 give 2 points each, and answer 4 lifts the bonus
                // to 3. Each level needs one more correct answer than the last. The check allows a
                // rise while the bonus is at most 10, so it tops out at 11.
                streak+=1;
                if(streak>streakBonus && streakBonus<=10){
                    streakBonus+=1;
                    streak=1;
                }

                // Records the highest multiplier reached, not the longest run of correct answers.
                if(streakBonus>quizStats.bestStreak){
                    quizStats.bestStreak=streakBonus;
                }
            }catch(Exception ex){
                Toast.makeText(QuizActivity.this,"2131689658 correct ans",Toast.LENGTH_SHORT).show();
            }
        }else{
            try{
                setOptionBackground(selectedOptionId,R.color.quiz_wrong);
                quizStats.wrongAnswers++;
                streak=0;
                streakBonus=1;
                lives-=1;
                lifeText.setText(String.format("%d", lives));
                // The continue dialog opens after 500 ms on a Handler bound to this thread, so the
                // red and green marking stays visible briefly first.
                if(lives<1){

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            final CustomDialog dialog=new CustomDialog(QuizActivity.this);
                            // The dialog cannot be cancelled, so the player must either pay or end
                            // the game.
                            dialog.setCancelable(false);
                            dialog.setIconRes(R.drawable.ic_coin_white);
                            dialog.setGradientColors(new int[]{R.color.red_primary_dark,R.color.red_primary,R.color.deep_orange_primary,R.color.orange_primary});
                            dialog.setTitleText("Pay "+((50)*payMultiplier)+" Coins to continue?");
                            dialog.setNegativeButton(getString(R.string.end_game), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    SecurePreferences.Editor editor=prefs.edit();
                                    // The game-over paths save the running coins total, unlike the
                                    // exit dialog, which saves savedCoins.
                                    editor.putInt(AppConstants.UserCoinsKey,coins);
                                    editor.apply();
                                    Intent intent =new Intent(QuizActivity.this, GameEndActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putSerializable(AppConstants.QuizLabelAlt, quizStats);
                                    intent.putExtras(bundle);
                                    // CLEAR_TOP together with finish() leaves GameEndActivity
                                    // showing and removes this screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            dialog.setPositiveButton("Pay "+(50*payMultiplier), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The price must be strictly less than the balance, so 50
                                    // coins cannot buy a 50-coin continue; 51 can. Paying restores
                                    // one life and loads a fresh question, which also re-enables
                                    // the options.
                                    if((50*payMultiplier)<coins){
                                        lives+=1;
                                        lifeText.setText(String.format("%d", lives));
                                        coins-=(50*payMultiplier);
                                        // each continue doubles the price of the next one
                                        payMultiplier=payMultiplier*2;
                                        showNextQuestion();
                                        dialog.dismiss();
                                    }else{

                                        // The first dialog is not dismissed on this branch, so it
                                        // stays open under this one and can be used to pay again
                                        // after an ad reward.
                                        final CustomDialog dialog2=new CustomDialog(QuizActivity.this);
                                        dialog2.setCancelable(false);
                                        dialog2.setIconRes(R.drawable.ic_mood_sad_white);
                                        dialog2.setGradientColors(new int[]{R.color.red_primary,R.color.deep_orange_primary_dark});
                                        dialog2.setTitleText(getString(R.string.not_enough_coins));
                                        dialog2.setMessageText(getString(R.string.not_enough_coins_body));
                                        // When the player is less than 50 coins short, for example
                                        // a price of 100 with 60 coins, an ad is offered and this
                                        // button reads cancel. With 40 coins, 100 is not below 90,
                                        // no ad is offered and the button reads ok. Either way it
                                        // ends the game.
                                        dialog2.setNegativeButton(((50*payMultiplier)<(coins+50))?R.string.cancel:R.string.ok, new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog2.dismiss();
                                                SecurePreferences.Editor editor=prefs.edit();
                                                editor.putInt(AppConstants.UserCoinsKey,coins);
                                                editor.apply();
                                                Intent intent =new Intent(QuizActivity.this, GameEndActivity.class);
                                                Bundle bundle=new Bundle();
                                                bundle.putSerializable(AppConstants.QuizLabelAlt, quizStats);
                                                intent.putExtras(bundle);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        if((50*payMultiplier)<(coins+50)){
                                            dialog2.setPositiveButton(getString(R.string.watch_ad), new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog2.dismiss();
                                                    // If the coin ad has not loaded, this dialog just
                                                    // closes and the unpaid continue dialog stays on
                                                    // screen.
                                                    if (coinRewardedAd.isLoaded()) {
                                                        coinRewardedAd.show(QuizActivity.this, coinRewardCallback);
                                                    }
                                                }
                                            });
                                        }
                                        dialog2.show();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }, 500);

                }
            }catch (Exception ex){

            }
        }
    }

    /**
     * Adds the reward amount to coins, asks AdHelper to load the next coin ad and logs a view_item
     * analytics event. The coin label is not refreshed here, and analytics failures are swallowed.
     */
    private RewardedAdCallback coinRewardCallback=new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdView_Coins");
            coins+=rewardItem.getAmount();
            AdHelper.loadCoinRewardAd();
            try{
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(QuizActivity.this);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdView");
                firebaseAnalytics.logEvent("view_item", bundle);
            }catch (Exception ex){}
        }
    };

    /**
     * Rewards a watched skip ad by moving straight to the next question without an answer being
     * scored, then reloads the life ad and logs the same analytics event with a different item id.
     */
    private RewardedAdCallback skipRewardCallback=new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdView_Life");
            showNextQuestion();
            AdHelper.loadLifeRewardAd();
            try{
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(QuizActivity.this);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdView");
                firebaseAnalytics.logEvent("view_item", bundle);
            }catch (Exception ex){}
        }
    };

    @Override
    public void onClick(View view) {
        // Handles toolbar buttons, option highlighting and the explanation sheet, matching on the
        // clicked view's id.
        int id=view.getId();

        if(id==R.id.iv_bn_close){
            showExitDialog();
        }

        else if(id==R.id.iv_bn_ad){
            try{
                // Once the ad skip is used, later taps do nothing at all, with no message.
                if(!adSkipUsed){
                    if(lifeRewardedAd.isLoaded()) {
                        final CustomDialog dialog = new CustomDialog(this);
                        dialog.setIconRes(R.drawable.ic_ad_white);
                        dialog.setGradientColors(new int[]{R.color.purple_primary,R.color.deep_purple_primary_light});
                        dialog.setTitleText(getString(R.string.skip_by_ad_title));
                        dialog.setPositiveButton(R.string.watch_ad, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag and grey tint are applied as soon as the ad is shown,
                                // so closing the ad early still uses up the skip; the question
                                // only changes when the reward callback runs.
                                lifeRewardedAd.show(QuizActivity.this,skipRewardCallback);
                                ImageView btnAd = findViewById(R.id.iv_bn_ad);
                                btnAd.setColorFilter(ContextCompat.getColor(QuizActivity.this, R.color.black_overlay));
                                adSkipUsed =true;
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        Toast.makeText(QuizActivity.this,getString(R.string.dialog_ad_not_loaded_title),Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception al){
                Toast.makeText(this,R.string.something_went_wrong,Toast.LENGTH_SHORT).show();
            }

        }

        else if(id==R.id.iv_bn_coin){

            try{
                if(!coinSkipUsed){
                    // The coin skip needs at least 50 coins, a non-strict check, unlike the strict
                    // check for a paid continue. With 30 coins the toast reads "20 more coins
                    // needed!".
                    if(coins>=50) {
                        final CustomDialog dialog = new CustomDialog(this);
                        dialog.setIconRes(R.drawable.ic_coin_white);
                        dialog.setGradientColors(new int[]{R.color.green_primary,R.color.light_green_primary});
                        dialog.setTitleText(getString(R.string.skip_by_coin_title));
                        dialog.setPositiveButton(getString(R.string.pay_50), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The coin label is not set here directly; showNextQuestion
                                // rewrites it from the reduced coins value.
                                coins-=50;
                                showNextQuestion();
                                ImageView btnCoin = findViewById(R.id.iv_bn_coin);
                                btnCoin.setColorFilter(ContextCompat.getColor(QuizActivity.this, R.color.black_overlay));
                                coinSkipUsed=true;
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        Toast.makeText(QuizActivity.this,String.valueOf(50-coins)+" more coins needed!",Toast.LENGTH_SHORT).show();
                    }}
            }catch (Exception al){
                Toast.makeText(this, R.string.something_went_wrong,Toast.LENGTH_SHORT).show();
            }
        }

        else if(id==R.id.iv_bn_next){
            try{
                ImageView btnNext = findViewById(R.id.iv_bn_next);
                // A clickable first option means the shown question is still unanswered, so this
                // press checks the answer; otherwise it advances.
                if(optionGroup.getChildAt(0).isClickable()) {
                    if (optionGroup.getCheckedRadioButtonId() == -1) {
                        Toast.makeText(this, R.string.quiz_select_option, Toast.LENGTH_SHORT).show();
                    } else {
                        // Locks the same alternate children that showNextQuestion unlocks, which
                        // also flips the state this handler tests on the next press.
                        for (int i = 0; i < optionGroup.getChildCount(); i += 2) {
                            optionGroup.getChildAt(i).setClickable(false);
                        }
                            optionGroup.setClickable(false);
                            checkAnswer();
                        // The question just answered sits at questionIndex-1, because
                        // showNextQuestion had already advanced the index; a null or empty link
                        // keeps the explanation button hidden.
                        if(questions.get(questionIndex-1).getLink()!=null
                                && !questions.get(questionIndex-1).getLink().equalsIgnoreCase("")){
                            explanationButton.setVisibility(View.VISIBLE);
                        }
                        btnNext.setImageDrawable(getDrawable(R.drawable.ic_next_white));
                    }
                }else{
                    explanationButton.setVisibility(View.GONE);
                    showNextQuestion();
                    btnNext.setImageDrawable(getDrawable(R.drawable.ic_done_white));
                }
            }catch (Exception al){
                Toast.makeText(this, "2131689658 btn next",Toast.LENGTH_SHORT).show();
            }
        }

        else if(id==R.id.rb_quiz_a){
            setOptionBackground(0,R.color.white);
            setOptionBackground(rbOptionA.getId(),R.color.quiz_selected);
        }
        else if(id==R.id.rb_quiz_b){
            setOptionBackground(0,R.color.white);
            setOptionBackground(rbOptionB.getId(),R.color.quiz_selected);
        }
        else if(id==R.id.rb_quiz_c){
            setOptionBackground(0,R.color.white);
            setOptionBackground(rbOptionC.getId(),R.color.quiz_selected);
        }
        else if(id==R.id.rb_quiz_d){
            setOptionBackground(0,R.color.white);
            setOptionBackground(rbOptionD.getId(),R.color.quiz_selected);
        }

        else if (id == R.id.btn_quiz_explanation) {
            // Shows the current question's link text as HTML in a bottom sheet, hiding the sheet's
            // question card and bookmark icon.
            try {
                final BottomSheetDialog modalBottomSheet = new BottomSheetDialog(this);
                View sheetView = LayoutInflater.from(this).inflate(R.layout.item_bottom_sheet, null);
                final View card = sheetView.findViewById(R.id.cv_bs_question);
                card.setVisibility(View.GONE);
                TextView textView = sheetView.findViewById(R.id.tv_bs_answer);
                textView.setText(Html.fromHtml(questions.get(questionIndex - 1).getLink()));
                View bookmark = sheetView.findViewById(R.id.iv_bs_bookmark);
                bookmark.setVisibility(View.GONE);
                modalBottomSheet.setContentView(sheetView);
                sheetView.findViewById(R.id.iv_bs_close).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modalBottomSheet.dismiss();
                    }
                });
                modalBottomSheet.show();
            }catch (Exception ex){
                Toast.makeText(this,R.string.something_went_wrong,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the stored coin balance and the quiz set from the intent, wires the views and
     * listeners, shows the first question and then fetches the two rewarded ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setElevation(0);
        }

        prefs=new SecurePreferences(this);
        savedCoins= prefs.getInt(AppConstants.UserCoinsKey,0);
        // Coins start equal to the saved balance, so savedCoins keeps the starting value while
        // coins changes during play.
        coins=savedCoins;

        try{
            Bundle extras=getIntent().getExtras();
            // A missing extra bundle or key leaves quizSet null; the exception is only printed
            // here.
            quizSet=(ItemGroup)extras.getSerializable(AppConstants.TutorialLabelAlt);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        findViewById(R.id.iv_bn_close).setOnClickListener(this);
        findViewById(R.id.iv_bn_ad).setOnClickListener(this);
        findViewById(R.id.iv_bn_coin).setOnClickListener(this);
        findViewById(R.id.iv_bn_next).setOnClickListener(this);

        rbOptionA=findViewById(R.id.rb_quiz_a);
        rbOptionB=findViewById(R.id.rb_quiz_b);
        rbOptionC=findViewById(R.id.rb_quiz_c);
        rbOptionD=findViewById(R.id.rb_quiz_d);
        optionGroup=findViewById(R.id.optiongroup);
        rbOptionA.setOnClickListener(this);
        rbOptionB.setOnClickListener(this);
        rbOptionC.setOnClickListener(this);
        rbOptionD.setOnClickListener(this);

        questionText=findViewById(R.id.tv_quiz_question);
        explanationButton=findViewById(R.id.btn_quiz_explanation);
        coinText=findViewById(R.id.tv_quiz_coin);
        lifeText=findViewById(R.id.tv_quiz_life);
        scoreText=findViewById(R.id.tv_quiz_score);

        quizStats=new QuizStats();

        explanationButton.setOnClickListener(this);

        // This order matters: loadQuestions fills the list and resets the index before
        // showNextQuestion reads them, and it needs quizSet and the views, which are set above.
        loadQuestions(); showNextQuestion();

        // The ad objects are assigned inside runOnUiThread, so they are written on the same thread
        // that reads them in click handlers; until that runs both fields are null.
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        coinRewardedAd = AdHelper.getCoinRewardAd(getApplicationContext());
                        lifeRewardedAd = AdHelper.getLifeRewardAd(getApplicationContext());
                    }
                });
            }
        }).start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means leaving always goes through the exit dialog and its coin
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit dialog is shown and takes the key, so back does not finish the quiz.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
