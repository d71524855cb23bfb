/*
 * Shows the modules for one subject, passed in the launching intent as a serialized label, in a
 * searchable list that becomes a two-column grid on wide screens. onCreate builds the list and
 * adapter, then a background task reads the modules from the quiz database and hands them to the
 * adapter while a loading dialog is shown. Search text from the menu goes to the adapter's filter
 * on every change and submit. Each return from a pause reloads the list and may show an
 * interstitial ad, based on a counter kept in shared preferences.
 */
package ab.quaritro.activity;

import app.constants.AppConstants;
import app.model.Label;
import app.model.Option;

import ab.quaritro.R;
import ab.quaritro.Utility.AdHelper;
import quaritro.adapter.ProgramAdapter;
import quaritro.adapter.QuizDatabase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class ProgramActivity extends AppCompatActivity implements SearchView.OnQueryTextListener
{
    //region Fields

    RecyclerView recyclerView;
    /**
     * Created in onCreate; the search handlers and the load task's onPostExecute both use it.
     */
    ProgramAdapter adapter;
    /**
     * Shared by every LoadProgramsTask run: onPreExecute replaces it and onPostExecute dismisses
     * the current one.
     */
    ProgressDialog progressDialog;
    /**
     * Subject label read from the intent; its subject id selects which modules the background task
     * loads.
     */
    Label category;
    /**
     * Set in onPause so onResume can tell a return from the first start, which onCreate already
     * loads for.
     */
    boolean paused = false;

    //endregion

    //region Private Methods
    private int getScreenWidthDp() {
        // Converts pixel width to density-independent pixels; for example 1600 px at density 2.0
        // gives 800 dp, which selects the two-column grid.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }
    //endregion

    //region SearchView Handlers
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false leaves the SearchView to run its default submit handling after
        // filtering.
        adapter.filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        adapter.filter(newText);
        return false;
    }
    //endregion

    //region Activity Handlers

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.page_recyclerview);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The label must have been put into the intent's extras under this key.
            category = (Label) getIntent().getExtras().getSerializable(AppConstants.SubcategoryLabel);

            recyclerView = findViewById(R.id.rv_page_recycler_view);
            recyclerView.setNestedScrollingEnabled(false);

            // Use a grid layout if the device width is at least 800dp
            if(getScreenWidthDp() < 800)
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
            else
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

            adapter = new ProgramAdapter(this);
            recyclerView.setAdapter(adapter);
            // Starts the first load; later loads come from onResume after a pause.
            new LoadProgramsTask().execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.d(AppConstants.LogTag, ex.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong :(", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search action view belongs to the inflated menu item, so the listener can only be
        // attached after inflation.
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_menu_search));

        // listening to search query text
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // menu item selected
        switch (item.getItemId())
        {
            case R.id.action_menu_setting:
                // Launch settings activity
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
        }

        // Every selection, settings included, is still passed to the superclass and its result
        // returned.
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
        if(paused){
            // Reloads the modules on each return from a pause.
            new LoadProgramsTask().execute();
            paused = false;

            // Show an interstitial ad when the stored counter is 3
            SharedPreferences adPrefs = this.getSharedPreferences(
                    AppConstants.PreferencesFileName, Context.MODE_PRIVATE);
            // A missing key reads as 0; only a stored value of 3 leads into the ad branch.
            int adCount = adPrefs.getInt(AppConstants.FullAdCountKey, 0);

            if (adCount == 3) {
                InterstitialAd interstitialAd = AdHelper.getInterstitialAd(this);
                // If the ad has not finished loading nothing is shown, but the counter below still
                // advances to 4.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Requests the next ad right after this one is shown.
                    AdHelper.loadInterstitialAd();
                }

                // At this point adCount is 3, so this stores (3 + 1) % 5 = 4; the counter only
                // changes here when it equals 3.
                adPrefs.edit().putInt(AppConstants.FullAdCountKey, ++adCount % 5).apply();
            }
        }
    }

    //endregion

    //region Tasks

    private class LoadProgramsTask extends AsyncTask<String, String, List<Option>> {

        @Override
        protected List<Option> doInBackground(String... params) {
            try
            {
                // Opened on the worker thread so the database read does not block the UI.
                QuizDatabase db = new QuizDatabase(ProgramActivity.this);
                Option query = new Option();
                // The subject id travels in the query option's count field.
                query.setCount(category.getSubjectId());
                return db.getModules(query);
            }
            catch(Exception ex)
            {
                // Toasts must be shown on the UI thread, so this background method posts the toast
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something went wrong :(", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Null tells onPostExecute the load failed, and it then keeps the adapter's current
            // items.
            return null;
        }

        @Override
        protected void onPostExecute(final List<Option> programs) {
            try
            {
                // An empty result also leaves the existing list unchanged rather than clearing it.
                if (programs != null && programs.size() != 0)
                    adapter.setItems(programs);

                // The dialog is dismissed whatever the result; any exception in this block is
                // ignored.
                progressDialog.dismiss();
            }
            catch (Exception ex){
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run creates a new dialog in the shared field, and onPostExecute dismisses
            // whichever one the field holds at that time; an earlier run's dialog is closed here.
            if (progressDialog != null)
                progressDialog.dismiss();
            progressDialog = new ProgressDialog(ProgramActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(true);
            // Cancelable lets the user close the dialog with back, while the task keeps running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    //endregion
}
