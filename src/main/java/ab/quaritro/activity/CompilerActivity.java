/*
 * Hosts a three-tab editor (code, input and output) for one subject and runs the program on a
 * remote compile service. The subject row is read from the database in onCreate, and its saved
 * code and input come in as intent extras that seed the first two tabs. Tapping Run first stores
 * the edited code and input on the subject and saves them. It then fetches the service's language
 * list, finds the entry matching the subject's compiler name, and posts a submission. The first
 * request's listener calls submit, so the two requests always run in that order. Every reply or
 * failure ends up as text in the output tab.
 */
package ab.quaritro.activity;

import ab.quaritro.R;
import app.constants.AppConstants;
import app.fragment.CodeEditorFragment;
import app.fragment.CompilerInputFragment;
import app.fragment.CompilerOutputFragment;
import app.model.Summary;
import quaritro.adapter.BookmarkPagerAdapter;
import quaritro.adapter.QuizDatabase;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Code, input and output tabs. Run keeps the code and input for the subject, sends them to the
 * compile server in the subject's language and shows what the program printed.
 */
public class CompilerActivity extends AppCompatActivity {

    ViewPager viewPager;
    CodeEditorFragment codeFragment;
    CompilerInputFragment inputFragment;
    CompilerOutputFragment outputFragment;
    /**
     * Holds the full subject row read in onCreate. run writes the edited code and input into it
     * before saving, and submit reads them back from it, so submit only sees what run stored.
     */
    Summary subject;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the id is set here, to serve as the database query. The row returned replaces this
        // object, so the title, compiler name and saved code all come from the database rather
        // than from the intent.
        subject = new Summary();
        subject.setSubjectId(getIntent().getIntExtra(AppConstants.SubjectTableIdColumn, 0));
        subject = new QuizDatabase(this).getSubjects(subject).get(0);
        setTitle(subject.getTitle());

        codeFragment = new CodeEditorFragment();
        Bundle codeArgs = new Bundle();
        // The code text travels under the program-description key because CourseActivity puts the
        // saved compiler code under that same key.
        codeArgs.putString(AppConstants.ProgramDescriptionColumn, textExtra(AppConstants.ProgramDescriptionColumn));
        codeFragment.setArguments(codeArgs);
        inputFragment = new CompilerInputFragment();
        Bundle inputArgs = new Bundle();
        inputArgs.putString(AppConstants.InputKey, textExtra(AppConstants.InputKey));
        inputFragment.setArguments(inputArgs);
        outputFragment = new CompilerOutputFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(codeFragment);
        fragments.add(inputFragment);
        fragments.add(outputFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_code));
        titles.add(getString(R.string.tab_input));
        titles.add(getString(R.string.tab_output));
        viewPager = findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every page within reach of the current one, so none
        // of the fragments is torn down when tabs are switched.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new BookmarkPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        requestQueue = Volley.newRequestQueue(this);
    }

    /**
     * Turns a missing extra into an empty string, so a subject with no saved code or input opens
     * blank tabs instead of handing null to the fragments.
     */
    private String textExtra(String key) {
        String text = getIntent().getStringExtra(key);
        return text == null ? "" : text;
    }

    private void run() {
        subject.setCompilerCode(codeFragment.getCode());
        subject.setCompilerInput(inputFragment.getCode());
        new QuizDatabase(this).updateSubject(subject);
        // Switches to the output tab before the network calls, so the result or the error text
        // appears where the user is already looking.
        viewPager.setCurrentItem(2);
        // Looks up the numeric language id on each run, because the submission needs the id but
        // the subject stores only a compiler name.
        requestQueue.add(new JsonArrayRequest(Request.Method.GET, AppConstants.Judge0LanguagesUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray languages) {
                        for (int i = 0; i < languages.length(); i++) {
                            JSONObject language = languages.optJSONObject(i);
                            String name = language.optString("name");
                            // Matches either the exact name, ignoring case, or the name followed
                            // by a parenthesised version. For compiler "Java", "Java (OpenJDK)"
                            // matches, but "JavaScript (Node)" does not, since " (" must follow
                            // the name directly. The first match wins.
                            if (name.equalsIgnoreCase(subject.getCompilerName()) || name.startsWith(subject.getCompilerName() + " (")) {
                                submit(language.optInt("id"));
                                return;
                            }
                        }
                        // No listed language matched the subject's compiler name, so nothing is
                        // submitted.
                        outputFragment.setOutput(getString(R.string.something_went_wrong));
                    }
                }, errorListener));
    }

    private void submit(int languageId) {
        JSONObject body = new JSONObject();
        try {
            body.put("source_code", subject.getCompilerCode());
            body.put("stdin", subject.getCompilerInput());
            body.put("language_id", languageId);
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and the output tab keeps its previous
            // text.
            return;
        }
        // wait=true asks the service to answer only after the run has finished, so this single
        // reply already carries the output. The retry policy set below also allows zero retries,
        // so a slow run is never posted a second time.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppConstants.Judge0SubmissionsUrl + "?wait=true", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // Shows the first of these fields that has text, in this order. For
                        // example, a program that fails to compile has no stdout, so its
                        // compile_output is shown.
                        String[] fields = {"stdout", "compile_output", "stderr"};
                        for (String field : fields) {
                            // The isNull check is needed because org.json's optString returns the
                            // text "null" for a JSON null, which would otherwise count as output.
                            if (!result.isNull(field) && result.optString(field).length() > 0) {
                                outputFragment.setOutput(result.optString(field));
                                return;
                            }
                        }
                        // When all three fields are empty (for example, a program that prints
                        // nothing), the status description is shown instead, or an empty string if
                        // there is no status.
                        JSONObject status = result.optJSONObject("status");
                        outputFragment.setOutput(status == null ? "" : status.optString("description"));
                    }
                }, errorListener);
        // compiling and running take longer than Volley's default timeout
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        requestQueue.add(request);
    }

    /**
     * Shared by the language lookup and the submission, so a network failure or a timeout in
     * either step shows the same unreachable message.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            outputFragment.setOutput(getString(R.string.compiler_unreachable));
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_compiler, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Run is started only from this menu item; the up arrow simply closes the screen.
        if (item.getItemId() == R.id.action_menu_run) {
            run();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
