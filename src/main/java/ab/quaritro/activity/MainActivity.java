/*
 * Launcher screen that pages between the course list and the quiz home through a tabbed pager.
 * Bookmarks and settings open from the toolbar menu. On each creation it schedules the daily
 * notification alarm, sets up ads and, if the stored preference asks for it, signs in silently in
 * the background. On resume it re-sends the visibility hint to the page being shown, because the
 * pages rely on that hint to refresh themselves.
 */
package ab.quaritro.activity;

import ab.quaritro.R;
import ab.quaritro.Utility.AdHelper;
import ab.quaritro.Utility.NotificationEventReceiver;
import app.constants.AppConstants;
import app.fragment.CourseListFragment;
import app.fragment.QuizListFragment;
import quaritro.adapter.BookmarkPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.securepreferences.SecurePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the course grid and the quiz home in tabs, with Bookmarks and Settings in the
 * toolbar.
 */
public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;
    BookmarkPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CourseListFragment());
        fragments.add(new QuizListFragment());
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_courses));
        titles.add(getString(R.string.tab_quiz));
        viewPager = findViewById(R.id.viewpager);
        // Kept as a field so that onResume can look up the fragment for the current page.
        pagerAdapter = new BookmarkPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        // Runs on every creation of this activity, not just the first launch.
        NotificationEventReceiver.scheduleDailyAlarm(this);
        new AdHelper(this);
        // Auto sign-in happens only if the stored flag is true; a missing flag counts as false.
        if (new SecurePreferences(this).getBoolean(AppConstants.AutoSignInKey, false)) {
            signIn();
        }
    }

    /**
     * Coming back shows the current page again, so it hears that it is visible (the quiz home then
     * shows the totals of a quiz just finished).
     */
    @Override
    protected void onResume() {
        super.onResume();
        // getItem returns the fragment instance from the adapter's fixed list, so this is the same
        // object the pager is showing.
        Fragment shown = pagerAdapter.getItem(viewPager.getCurrentItem());
        // Skips a page the pager has not yet attached to the activity, since a detached fragment
        // has no view to refresh.
        if (shown.isAdded()) {
            shown.setUserVisibleHint(true);
        }
    }

    /**
     * Signs in to the games service and keeps the account's name for the settings screen.
     */
    public void signIn() {
        // Silent sign-in shows no interface and uses the games sign-in options. The listener is
        // tied to this activity, so its callback is bound to this screen's lifecycle.
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn()
                .addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            // Saving the display name is what lets the settings screen show who is
                            // signed in.
                            new SecurePreferences(MainActivity.this).edit()
                                    .putString(AppConstants.UserNameKey, task.getResult().getDisplayName()).apply();
                        } else {
                            // A failed silent sign-in only shows a short toast; nothing is
                            // retried.
                            Toast.makeText(MainActivity.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Bookmarks and settings are separate activities started on top of this one.
        if (item.getItemId() == R.id.action_menu_bookmark) {
            startActivity(new Intent(this, BookmarkActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_menu_setting) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
