/*
 * Shows three bookmark lists, for tutorials, programs and important questions, as swipeable tabs.
 * Each tab is a BookmarkListFragment, told which table to read through an argument bundle.
 * onCreate builds the toolbar and the tab titles, adds the tabs and calls setupViewPager to attach
 * the fragments through BookmarkPagerAdapter, then logs a category-selection event to Firebase
 * Analytics. The screen also reads a shared interstitial counter kept in SharedPreferences, and
 * when the user comes back from a pause it may show the cached AdHelper interstitial.
 */
package ab.quaritro.activity;

import ab.quaritro.R;
import ab.quaritro.Utility.AdHelper;
import quaritro.adapter.BookmarkPagerAdapter;
import app.constants.AppConstants;
import app.fragment.BookmarkListFragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class BookmarkActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    List<String> tabTitles;
    /**
     * Set in onPause so onResume can tell a return to the screen from its first start, when no ad
     * check is wanted.
     */
    boolean paused = false;

    private void setupViewPager(){
        try {
            List<Fragment> fragments = new ArrayList<>();

            Fragment frag = new BookmarkListFragment();
            Bundle args = new Bundle();
            // The TableNameKey argument is the only difference between the three fragments. The
            // adapter receives the fragment list and tabTitles together, so the order of the adds
            // here must match the order of the titles.
            args.putString(AppConstants.TableNameKey, AppConstants.TutorialDetailLabel);
            frag.setArguments(args);
            fragments.add(frag);

            frag = new BookmarkListFragment();
            args = new Bundle();
            args.putString(AppConstants.TableNameKey, AppConstants.ProgramsLabelAlt);
            frag.setArguments(args);
            fragments.add(frag);

            frag = new BookmarkListFragment();
            args = new Bundle();
            args.putString(AppConstants.TableNameKey, AppConstants.ImportantQuestionsTable);
            frag.setArguments(args);
            fragments.add(frag);

            // With a limit of 2 and three pages, both neighbours of the current page stay alive,
            // so no bookmark fragment is destroyed while swiping.
            viewPager.setOffscreenPageLimit(2);

            BookmarkPagerAdapter adapter = new BookmarkPagerAdapter(getSupportFragmentManager(),
                    fragments, tabTitles);
            viewPager.setAdapter(adapter);

            // setupWithViewPager rebuilds the tab list from the adapter, so the tabs added by hand
            // in onCreate are replaced here.
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.setTabsFromPagerAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(AppConstants.LogTag, e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong :(", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_bookmark);
            Toolbar toolbar = findViewById(R.id.toolbar_bookmark);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            viewPager = findViewById(R.id.viewpager_bookmark);
            tabLayout = findViewById(R.id.tab_layout_bookmark);

            tabTitles = new ArrayList<>();

            tabTitles.add(getString(R.string.tab_title_Tutorials));
            tabTitles.add(getString(R.string.tab_title_Programs));
            tabTitles.add(getString(R.string.tab_title_Questions));

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles.get(0));
            tabLayout.addTab(tab);
            tab = tabLayout.newTab();
            tab.setText(tabTitles.get(1));
            tabLayout.addTab(tab);
            tab = tabLayout.newTab();
            tab.setText(tabTitles.get(2));
            tabLayout.addTab(tab);

            setupViewPager();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(AppConstants.LogTag, e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong :(", Toast.LENGTH_SHORT).show();
            // Returning here skips the analytics event when the layout or the tabs failed to set
            // up.
            return;
        }

        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.CategoryNameKey, AppConstants.BookmarkLabel);
            // Analytics failures are swallowed so they cannot affect the screen.
            firebaseAnalytics.logEvent(AppConstants.SelectCategoryKey, bundle);
        }catch (Exception ignored){}

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the settings item is handled here; every other item, home included, goes to the
        // superclass.
        if (item.getItemId() == R.id.action_menu_setting){
            startActivity(new Intent(BookmarkActivity.this, SettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On returning to the screen, show the interstitial when the shared counter is at 3
        if (paused){
            SharedPreferences preferences = getSharedPreferences(AppConstants.PreferencesFileName, MODE_PRIVATE);
            int prevCount = preferences.getInt(AppConstants.FullAdCountKey, 0);
            // Example: with a stored count of 3, the ad is shown if it is loaded and the count
            // becomes (3 + 1) % 5 = 4. At any other value this screen leaves the counter
            // unchanged, since it only reads it and moves it on from 3.
            if (prevCount == 3) {
                InterstitialAd ad = AdHelper.getInterstitialAd(this);
                // An ad that has not finished loading is skipped, but the counter below still
                // advances, so this chance is not retried.
                if (ad.isLoaded()) {
                    ad.show();
                    // Starts loading the next interstitial into the same instance right after this
                    // one is shown.
                    AdHelper.loadInterstitialAd();
                }
                preferences.edit().putInt(AppConstants.FullAdCountKey, (prevCount + 1)%5).apply();
            }

            // Cleared so that a later resume without a pause in between does not repeat the check.
            paused = false;
        }

    }
}
