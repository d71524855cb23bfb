/*
 * Lists the lesson groups of one topic, passed in the intent, as an expandable RecyclerView in
 * which each group's items appear when it is expanded. LoadTask queries QuizDatabase off the main
 * thread for the groups and then each group's items, and hands the result to the adapter behind a
 * progress dialog. Only one group stays expanded: expanding another collapses the previous one and
 * scrolls to the new one. Coming back after a pause reloads the data and may show an interstitial
 * ad, using the same shared-preferences ad counter as TxtContentActivity.
 */
package ab.quaritro.activity;

import app.constants.AppConstants;
import app.model.Item;
import app.model.ItemGroup;
import app.model.Label;

import ab.quaritro.R;
import ab.quaritro.Utility.AdHelper;
import quaritro.adapter.ExpandableLayoutManager;
import quaritro.adapter.ExpandableRecyclerAdapter;
import quaritro.adapter.QuizDatabase;
import quaritro.adapter.TutorialAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {
    Label topic;
    RecyclerView recyclerView;
    TutorialAdapter tutorialAdapter;
    ExpandableLayoutManager layoutManager;
    List<ItemGroup> chapters;
    QuizDatabase contentRepository;
    ProgressDialog loadingDialog;
    /**
     * Set in onPause so that the next onResume reloads; this keeps the first onResume after
     * onCreate from starting a second load.
     */
    boolean paused = false;
    /**
     * Index of the currently expanded group; starts at 0 and is updated on every expansion.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.page_recyclerview);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // The same list instance is given to the adapter and is refilled in onPostExecute.
            chapters = new ArrayList<>();
            topic = new Label();
            contentRepository = new QuizDatabase(this);
            // The placeholder Label is replaced by the serialized topic. Missing extras throw here
            // and are handled by the catch below.
            topic = (Label) getIntent().getExtras()
                    .getSerializable(AppConstants.SubcategoryLabel);
            //sets up recyclerview
            recyclerView = findViewById(R.id.rv_page_recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            layoutManager = new ExpandableLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            tutorialAdapter = new TutorialAdapter(this, chapters);
            tutorialAdapter.setOnItemSelectedListener(new ExpandableRecyclerAdapter.OnItemSelectedListener() {
                @Override
                public void onItemCollapsed(int index) {
                    //Nothing to do
                }

                @Override
                public void onItemExpanded(int index) {
                    //collapses the previously expanded item
                    if (selectedPosition != -1 && index != selectedPosition) {
                        tutorialAdapter.collapseItem(selectedPosition);
                    }
                    selectedPosition = index;
                    recyclerView.smoothScrollToPosition(index);
                }
            });
            recyclerView.setLayoutManager(new ExpandableLayoutManager(this));
            recyclerView.setAdapter(tutorialAdapter);
            //loads data in the background thread
            new LoadTask().execute();
        } catch (Exception e) {
            // Any setup failure is logged and shown as a toast, and the activity stays open.
            e.printStackTrace();
            Log.d(AppConstants.LogTag, e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong :(", Toast.LENGTH_SHORT).show();
        }
    }

    //loads the groups of the selected topic together with their items
    private class LoadTask extends AsyncTask<String, String, List<ItemGroup>> {
        @Override
        protected List<ItemGroup> doInBackground(String... params) {
            try {
                ItemGroup unitQuery = new ItemGroup();
                // The topic's subject id goes into the group query as its weight.
                unitQuery.setWeight(topic.getSubjectId());
                //get all units for the selected subject
                List<ItemGroup> subUnitGroups = contentRepository.getAllLessonItems(unitQuery);
                // Items are appended to the children of freshly queried groups, so each reload
                // builds new lists rather than adding to the old ones.
                for (ItemGroup subUnitGroup : subUnitGroups) {
                    Item sectionQuery = new Item();
                    // Each group's position and weight select its items; its stars (-1 without a
                    // quiz) decide whether the quiz entry is appended.
                    sectionQuery.setSize(subUnitGroup.getPosition());
                    sectionQuery.setCount(subUnitGroup.getWeight());
                    List<Item> sections = contentRepository.getSectionsAt(sectionQuery, subUnitGroup.getStars());
                    for (Item s : sections) {
                        // Each item keeps a reference back to its group as well as being listed
                        // among the group's children.
                        s.setGroup(subUnitGroup);
                        subUnitGroup.children.add(s);
                    }
                }
                return subUnitGroups;
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something went wrong :(", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ItemGroup> groups) {
            try {
                // A null or empty result leaves the current list and adapter as they are, but the
                // dialog is still dismissed below.
                if (groups != null && groups.size() != 0) {
                    chapters.clear();
                    chapters.addAll(groups);
                    tutorialAdapter.setItems(groups);
                }
                loadingDialog.dismiss();
            } catch (Exception e) {
                //exception while loading the data
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An earlier run's dialog is closed before the field takes the new one.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A cancelable dialog can be dismissed by the user, but the background load keeps
            // running.
            loadingDialog = new ProgressDialog(TutorialActivity.this);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Settings is opened and the item still falls through to the default handling.
        if (id == R.id.action_menu_setting) {
            Intent goToSettings = new Intent(TutorialActivity.this, SettingsActivity.class);
            startActivity(goToSettings);
        }

        return super.onOptionsItemSelected(item);
    }

    //reloads the list when returning to this activity
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return after a pause starts a new load.
        if (paused) {
            new LoadTask().execute();
            paused = false;
            SharedPreferences prefs = getSharedPreferences(AppConstants.PreferencesFileName, MODE_PRIVATE);
            // The counter is shared with TxtContentActivity. Here it advances only when it reads
            // 3, which stores (3 + 1) % 5 = 4, so the ad is tried at most once before the counter
            // moves on.
            int count = prefs.getInt(AppConstants.FullAdCountKey, 0);
            if (count == 3) {
                InterstitialAd interstitialAd = AdHelper.getInterstitialAd(this);
                //displays the ad
                if (interstitialAd.isLoaded()) {
                    // The ad is shown only if it has already loaded, and loading of the next one
                    // starts right after it is shown.
                    interstitialAd.show();
                    AdHelper.loadInterstitialAd();
                }
                prefs.edit().putInt(AppConstants.FullAdCountKey, (count + 1) % 5).apply();
            }
        }
    }
}
