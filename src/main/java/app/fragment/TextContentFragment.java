/*
 * Shows one tutorial page or one program page, chosen by the TableNameKey argument, with its body
 * read as HTML from a bundled asset, a bookmark toggle and a banner ad. A tutorial page can also
 * be a quiz placeholder that launches the chapter quiz when shown. Some tutorial pages record
 * progress in the quiz database after ten seconds on screen. Visibility reaches this class through
 * setUserVisibleHint, which stores it in visible, restarts or cancels the timer and drives the
 * quiz launch, while the timers read visible on each tick. buildShareText turns whatever is on
 * screen into plain text for sharing.
 */
package app.fragment;

import app.constants.AppConstants;
import app.model.Item;
import app.model.ItemGroup;
import app.model.Option;

import ab.quaritro.R;
import ab.quaritro.activity.ChapterWiseQuizActivity;
import ab.quaritro.activity.CompilerActivity;
import quaritro.adapter.QuizDatabase;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;

public class TextContentFragment extends Fragment implements View.OnTouchListener {

    Item content;
    Option compilerItem;
    TextView titleView,descView,outputView;
    ImageView bookmarkIcon;
    LinearLayout waitLayout,contentLayout;
    CountDownTimer timer;
    /**
     * Boxed and null until the first setUserVisibleHint call; the timer callbacks read it on every
     * tick.
     */
    Boolean visible;

    public TextContentFragment() {

    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the platform
     * default charset. An empty name or any I/O failure yields the content_not_found string
     * instead.
     */
    private String readAsset(String fileName) {
        String result;
        try {
            if (!fileName.equals("")) {
                InputStream is = getContext().getAssets().open(fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                result = new String(buffer);
            } else {
                result = getString(R.string.content_not_found);
            }
        } catch (Exception e) {
            result = getString(R.string.content_not_found);
        }
        return result;
    }

    /**
     * Needs a context and all three text views. Any failure, such as a missing context, is
     * swallowed and the sizes stay as they were.
     */
    private void applyTextSize() {
        try {
            SharedPreferences preferences = getContext().getSharedPreferences(AppConstants.PreferencesFileName, Context.MODE_PRIVATE);
            int fontsize = preferences.getInt(AppConstants.FontSizeKey, 14);
            titleView.setTextSize(fontsize);
            descView.setTextSize(fontsize);
            outputView.setTextSize(fontsize);
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NestedScrollView rootView = (NestedScrollView) inflater.inflate(R.layout.txt_content_display, container, false);
        titleView = rootView.findViewById(R.id.tv_txt_content_title);
        descView = rootView.findViewById(R.id.tv_txt_content_desc);
        bookmarkIcon = rootView.findViewById(R.id.iv_txt_content_bookmark);
        outputView = rootView.findViewById(R.id.tv_txt_content_output);
        contentLayout = rootView.findViewById(R.id.fragment_linear);
        waitLayout = rootView.findViewById(R.id.LinearWait);
        ProgressBar progress = rootView.findViewById(R.id.progress_load);
        applyTextSize();

        final Bundle bundle = getArguments();
        // A missing table name is treated as a tutorial page.
        final String type = bundle.getString(AppConstants.TableNameKey, AppConstants.TutorialDetailLabel);
        if (type.equalsIgnoreCase(AppConstants.TutorialDetailLabel)) {
            content = (Item) bundle.getSerializable(AppConstants.TutorialDetailLabel);
            if (content != null) {
                if (content.getName().equalsIgnoreCase(AppConstants.QuizLabel)) {
                    contentLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.VISIBLE);
                    // Ticks every 10 ms only so it can cancel itself once the page is hidden. The
                    // quiz itself is launched from setUserVisibleHint when the page becomes
                    // visible.
                    timer = new CountDownTimer(10000, 10) {
                        @Override
                        public void onTick(long l) {
                            if (!visible) {
                                timer.cancel();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    waitLayout.setVisibility(View.GONE);
                    // On tutorial pages the name is the heading, and getTitle names the asset that
                    // holds the HTML body.
                    titleView.setText(content.getName());
                    descView.setText(Html.fromHtml(readAsset(content.getTitle())));
                    // Tutorial pages show no program output, so the output card and the compiler
                    // button are hidden.
                    rootView.findViewById(R.id.cv_txt_content_output_card).setVisibility(View.GONE);
                    rootView.findViewById(R.id.btn_open_in_compiler).setVisibility(View.GONE);
                    // 1 means bookmarked and 0 means not. The click handler flips between the
                    // two.
                    if (content.getBookmarked() == 1) {
                        bookmarkIcon.setImageResource(R.drawable.ic_filled_bookmark);
                    }
                    // records progress once the page has stayed visible for ten seconds
                    if (content.getScore() == 0 && content.getDescription().equals("")) {
                        // Reached only when the score is 0 and the description is empty. Every
                        // other tutorial page leaves timer null, so setUserVisibleHint skips it.
                        timer = new CountDownTimer(10000, 1000) {
                            @Override
                            public void onTick(long l) {
                                // If visible is still null, unboxing it throws, and the catch
                                // cancels the timer instead.
                                try {
                                    if (!visible) {
                                        timer.cancel();
                                    }
                                }catch (Exception e){
                                    if(timer!=null){
                                        timer.cancel();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                try {
                                    // Progress is written only if the page is still visible when
                                    // the ten seconds run out. A database failure is ignored.
                                    if (visible) {
                                        new QuizDatabase(getContext()).updateProgress(content);
                                    }
                                }catch (Exception ignored){

                                }
                            }
                        }.start();
                    }
                }
            }
        } else if (type.equalsIgnoreCase(AppConstants.ProgramsLabelAlt)) {
            // Program page: the body comes from the asset named by getName and the output from the
            // asset named by getOutput, each falling back to content_not_found.
            contentLayout.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.GONE);
            compilerItem = (Option) bundle.getSerializable(AppConstants.ProgramsLabelAlt);
            if (compilerItem != null) {
                titleView.setText(compilerItem.getLabel());
                // The program body is rendered as HTML, but its output below is shown as plain
                // text.
                descView.setText(Html.fromHtml(readAsset(compilerItem.getName())));
                outputView.setText(readAsset(compilerItem.getOutput()));
                if (compilerItem.getBookmarked() == 1) {
                    bookmarkIcon.setImageResource(R.drawable.ic_filled_bookmark);
                }
            }
        }

        // type is final and captured here, so each tap takes the same branch that onCreateView
        // took.
        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equalsIgnoreCase(AppConstants.TutorialDetailLabel)) {
                    // The icon shows the new state before the database toggle. The in-memory flag
                    // then flips with (flag + 1) % 2, so 1 becomes 0 and 0 becomes 1, keeping
                    // later taps in step without a reload.
                    if (content.getBookmarked() == 1) {
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark_black);
                    } else {
                        bookmarkIcon.setImageResource(R.drawable.ic_filled_bookmark);
                    }
                    new QuizDatabase(getContext()).toggleSection(content);
                    content.setBookmarked((content.getBookmarked() + 1) % 2);
                } else if (type.equalsIgnoreCase(AppConstants.ProgramsLabelAlt)) {
                    // Same flip for programs.
                    if (compilerItem.getBookmarked() == 1) {
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark_black);
                    } else {
                        bookmarkIcon.setImageResource(R.drawable.ic_filled_bookmark);
                    }
                    new QuizDatabase(getContext()).toggleModule(compilerItem);
                    compilerItem.setBookmarked((compilerItem.getBookmarked() + 1) % 2);
                }
            }
        });

        // The button stays visible only on program pages. On other pages compilerItem is null, and
        // the resulting exception is caught and printed.
        rootView.findViewById(R.id.btn_open_in_compiler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), CompilerActivity.class);
                    intent.putExtra(AppConstants.SubjectTableIdColumn, compilerItem.getCount());
                    intent.putExtra(AppConstants.ProgramDescriptionColumn, descView.getText().toString());
                    // The program's description travels under InputKey, the same key
                    // CompilerInputFragment reads its starting code from.
                    intent.putExtra(AppConstants.InputKey, compilerItem.getDescription());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final AdView adView = rootView.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The ad view is made visible only once an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the timer check, so the timer callbacks see the latest state even when
        // this page has no timer.
        visible = isVisibleToUser;
        Log.d(AppConstants.LogTag,"visible : "+isVisibleToUser);
        // timer is created only on tutorial pages where content was found, so content is non-null
        // inside this block.
        if (timer != null) {
            if (isVisibleToUser) {
                Log.d(AppConstants.LogTag,"Timer Start");
                // a quiz page opens the chapter quiz and closes this screen
                if(content.getName().equalsIgnoreCase("Quiz")){
                    Intent intent = new Intent(getContext(), ChapterWiseQuizActivity.class);
                    ItemGroup item = new ItemGroup();
                    Bundle b = new Bundle();
                    // The page's count and size are passed on as the ItemGroup weight and code.
                    item.setWeight(content.getCount());
                    item.setCode(content.getSize());
                    b.putSerializable(AppConstants.TutorialLabelAlt, item);
                    intent.putExtras(b);
                    getContext().startActivity(intent);
                    // The host activity is finished after the launch, so going back from the quiz
                    // skips this screen.
                    getActivity().finish();
                }
                // CountDownTimer.start runs the full duration again, so the ten seconds restart
                // each time the page is shown.
                timer.start();
                applyTextSize();
            } else {
                Log.d(AppConstants.LogTag,"Timer Stop");
                // Hiding the page cancels the countdown, so time spent on other pages never counts
                // toward progress.
                timer.cancel();
            }
        }
    }

    /**
     * Same press animation as the quiz list: translationZ rises to 16 and falls back to 0 over 150
     * ms, and returning false lets clicks still fire.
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

    /**
     * Joins the title, the body and, when present, the output with blank lines between them, then
     * appends a fixed footer with the store link. Returns an empty string if any view is unbound.
     */
    public String buildShareText() {
        try {
            String text = titleView.getText() + "\n\n";
            text += descView.getText() + "\n\n";
            if(outputView.getText().length()>0){
                text += "Output : " + "\n" + outputView.getText() + "\n\n";
            }
            text += "By : Sample Apps - Learn Programming\n" + AppConstants.PlayStoreUrl;
            return text;
        } catch (Exception e) {
            return "";
        }
    }
}
