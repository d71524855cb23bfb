/*
 * Shows text pages in a ViewPager, one TextContentFragment per page, for either tutorial sections
 * (Item) or programs (Option), selected by the table-name extra. In bookmark mode only the passed
 * entry is shown. Otherwise every sibling from QuizDatabase becomes a page and the pager opens at
 * the passed entry. A shared-preferences counter cycling 0 to 4 decides when an interstitial ad is
 * shown on page changes. The menu shares the current page's text, and returning to the activity
 * rebuilds the pager at the last viewed page.
 */
package ab.quaritro.activity;

import app.constants.AppConstants;
import app.fragment.TextContentFragment;
import app.model.Item;
import app.model.Option;

import ab.quaritro.R;
import ab.quaritro.Utility.AdHelper;
import quaritro.adapter.BookmarkPagerAdapter;
import quaritro.adapter.QuizDatabase;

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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class TxtContentActivity extends AppCompatActivity {
    ViewPager viewPager;
    List<Fragment> fragments;
    List<String> pageTitles;
    BookmarkPagerAdapter pagerAdapter;
    SharedPreferences prefs;
    /**
     * Taken from the category-name extra; the bookmark label switches to single-page mode.
     */
    String contentType;
    /**
     * Taken from the table-name extra; picks the Item or Option path throughout the class.
     */
    String sourceType;
    /**
     * Only the field that matches sourceType is filled from the extras; the other one stays null.
     */
    Item pageItem = null;
    Option programItem = null;
    /**
     * Pager index restored on return; replaced from the pager after the initial selection, and on
     * every page change.
     */
    int currentPage = 1;
    /**
     * Lets onResume skip rebuilding the pager on the first resume, which directly follows
     * onCreate.
     */
    boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.page_viewpager);
            prefs = getSharedPreferences(AppConstants.PreferencesFileName, MODE_PRIVATE);
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            viewPager = findViewById(R.id.vp_page_viewpager);

            fragments = new ArrayList<>();
            pageTitles = new ArrayList<>();
            Intent in = getIntent();
            contentType = in.getStringExtra(AppConstants.CategoryNameColumn);
            sourceType = in.getStringExtra(AppConstants.TableNameKey);
            Bundle extras = in.getExtras();
            // A missing source or content extra throws a NullPointerException here, which is
            // caught at the end of onCreate.
            if (sourceType.equalsIgnoreCase(AppConstants.TutorialDetailLabel))
                pageItem = (Item) extras.getSerializable(AppConstants.TutorialDetailLabel);
            else if (sourceType.equalsIgnoreCase(AppConstants.ProgramsLabelAlt))
                programItem = (Option) extras.getSerializable(AppConstants.ProgramsLabelAlt);
            //a bookmark shows only the single item
            if (contentType.equals(AppConstants.BookmarkLabel))
            {
                // A bookmark page is titled with the item's depth for tutorials, or with its size
                // for programs.
                if (sourceType.equalsIgnoreCase(AppConstants.TutorialDetailLabel)) {
                    Bundle bun = new Bundle();
                    bun.putSerializable(AppConstants.TutorialDetailLabel, pageItem);
                    bun.putString(AppConstants.TableNameKey, AppConstants.TutorialDetailLabel);
                    fragments.add(new TextContentFragment());
                    fragments.get(fragments.size() - 1).setArguments(bun);
                    pageTitles.add("" + pageItem.getDepth());
                } else if (sourceType.equalsIgnoreCase(AppConstants.ProgramsLabelAlt))
                {
                    Bundle bun = new Bundle();
                    bun.putSerializable(AppConstants.ProgramsLabelAlt, programItem);
                    bun.putString(AppConstants.TableNameKey, AppConstants.ProgramsLabelAlt);
                    fragments.add(new TextContentFragment());
                    fragments.get(fragments.size() - 1).setArguments(bun);
                    pageTitles.add("" + programItem.getSize());
                }
            } else {
                if (sourceType.equalsIgnoreCase(AppConstants.TutorialDetailLabel))
                {
                    // Siblings are looked up by the opened item's count and size. Every returned
                    // section becomes a page, and each page is titled with the opened item's depth
                    // rather than its own.
                    Item pageQuery = new Item();

                    pageQuery.setCount(pageItem.getCount());
                    pageQuery.setSize(pageItem.getSize());

                    QuizDatabase repository = new QuizDatabase(this);
                    List<Item> sections = repository.getSections(pageQuery);
                    for (Item page : sections) {
                        Bundle pageBun = new Bundle();
                        pageBun.putSerializable(AppConstants.TutorialDetailLabel, page);
                        pageBun.putString(AppConstants.TableNameKey, AppConstants.TutorialDetailLabel);
                        fragments.add(new TextContentFragment());
                        fragments.get(fragments.size() - 1).setArguments(pageBun);
                        pageTitles.add("" + pageItem.getDepth());
                    }
                } else if (sourceType.equalsIgnoreCase(AppConstants.ProgramsLabelAlt))
                {
                    // Programs are looked up by count only, and every page is titled with the
                    // opened program's size.
                    Option programQuery = new Option();
                    programQuery.setCount(programItem.getCount());
                    QuizDatabase repository = new QuizDatabase(this);
                    List<Option> programs = repository.getModules(programQuery);
                    for (Option program : programs) {
                        Bundle pageBun = new Bundle();
                        pageBun.putSerializable(AppConstants.ProgramsLabelAlt, program);
                        pageBun.putString(AppConstants.TableNameKey, AppConstants.ProgramsLabelAlt);
                        fragments.add(new TextContentFragment());
                        fragments.get(fragments.size() - 1).setArguments(pageBun);
                        pageTitles.add("" + programItem.getSize());
                    }
                }
            }
            viewPager.setOffscreenPageLimit(1);
            pagerAdapter = new BookmarkPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
            viewPager.setAdapter(pagerAdapter);
            if (!contentType.equals(AppConstants.BookmarkLabel)) {
                if (sourceType.equalsIgnoreCase(AppConstants.TutorialDetailLabel))
                {
                    // Depth is used as a 1-based page number: for example, depth 3 opens pager
                    // index 2.
                    viewPager.setCurrentItem(pageItem.getDepth() - 1);
                } else if (sourceType.equalsIgnoreCase(AppConstants.ProgramsLabelAlt))
                {
                    viewPager.setCurrentItem(programItem.getSize() - 1);
                }
            }
            // Bookmark mode never calls setCurrentItem, so currentPage starts at 0 there.
            currentPage = viewPager.getCurrentItem();
            final InterstitialAd interstitialAd = AdHelper.getInterstitialAd(this);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //Nothing to do
                }

                @Override
                public void onPageSelected(int position) {
                    // Each selection advances the counter by one mod 5 (for example, 2→3, 3→4,
                    // 4→0). The ad is tried only when the value read is 3, and only shown if it
                    // has already loaded.
                    int count = prefs.getInt(AppConstants.FullAdCountKey, 0);
                    if (count == 3) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            AdHelper.loadInterstitialAd();
                        }
                    }
                    currentPage = position; //saves the current page number
                    // The counter advances even when the ad was not loaded, so that chance to show
                    // it is skipped until the counter comes round to 3 again.
                    prefs.edit().putInt(AppConstants.FullAdCountKey, (count + 1) % 5).apply();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    //Nothing to do
                }
            });

            //advances the ad counter
            int count = prefs.getInt(AppConstants.FullAdCountKey, 0);
            // Opening the activity also advances the counter, except at 3: for example, 4 becomes
            // 0, and 3 is left so the ad waits for a page selection.
            if (count != 3)
                prefs.edit().putInt(AppConstants.FullAdCountKey, (count + 1) % 5).apply();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(AppConstants.LogTag, e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong :(", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this activity instead of navigating to a parent.
                finish();
                break;
            case R.id.action_menu_setting:
                Intent goToSettings = new Intent(TxtContentActivity.this, SettingsActivity.class);
                startActivity(goToSettings);
                break;
            case R.id.action_menu_share:
                try {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Share_Content");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share_Button");
                    mFirebaseAnalytics.logEvent("share", bundle);
                } catch (Exception e) {
                    //analytics exception
                }
                // The fragment for the current index is taken from the adapter, and every page it
                // holds is a TextContentFragment. An empty share text shows a toast instead of
                // opening the share sheet, and any failure shows an error toast.
                try {
                    int position = viewPager.getCurrentItem();
                    TextContentFragment f = (TextContentFragment) pagerAdapter.getItem(position);
                    String sharableText = f.buildShareText();
                    if (sharableText.length() > 0) {
                        Intent in = new Intent();
                        in.setAction(Intent.ACTION_SEND);
                        in.putExtra(Intent.EXTRA_TEXT, sharableText);
                        in.setType("text/plain");
                        startActivity(in);
                    } else {
                        Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Every case breaks here, so every item also goes through the default handling.
        return super.onOptionsItemSelected(item);
    }

    //resets the view pager when returning to this activity
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // Setting the adapter again rebuilds the pages. Outside bookmark mode the pager then
            // returns to the page saved by the listener; in bookmark mode there is only one page.
            viewPager.setAdapter(pagerAdapter);
            if (!contentType.equals(AppConstants.BookmarkLabel)) {
                if (sourceType.equalsIgnoreCase(AppConstants.TutorialDetailLabel))
                {
                    viewPager.setCurrentItem(currentPage);
                } else if (sourceType.equalsIgnoreCase(AppConstants.ProgramsLabelAlt))
                {
                    viewPager.setCurrentItem(currentPage);
                }
            }
        }
    }
}
