/*
 * Lists the topics (Sections) of the subject named by a Label passed in the intent. They are
 * loaded from QuizDatabase on a background AsyncTask into a QuestionAdapter. Screens at least 800
 * dp wide get a two-column grid, and others get a single list. Submitting a search filters the
 * adapter, and the list reloads whenever the screen comes back from a pause.
 */
package ab.quaritro.activity;

import app.constants.AppConstants;
import app.model.Label;
import app.model.Section;

import ab.quaritro.R;
import quaritro.adapter.QuestionAdapter;
import quaritro.adapter.QuizDatabase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import java.util.List;

public class ImportantQuestionsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {


	Label category;
	QuestionAdapter adapter;
	ProgressDialog progressDialog;


	/**
	 * Width in dp is pixels divided by density: 1600 px at density 2.0 gives 800, which selects
	 * the grid.
	 */
	private int getScreenWidthDp() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return (int) (displayMetrics.widthPixels / displayMetrics.density);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

			setContentView(R.layout.page_recyclerview);

			/** ACTION BAR */
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}


			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// Missing extras throw here, and the catch below shows a toast, so no load is started.
			category = (Label) bundle.getSerializable(AppConstants.SubcategoryLabel);

			// Recycler View
			RecyclerView rv = findViewById(R.id.rv_page_recycler_view);
			rv.setNestedScrollingEnabled(false);
			RecyclerView.LayoutManager rvLayoutManager;

			if (getScreenWidthDp() >= 800) {
				rvLayoutManager = new GridLayoutManager(this, 2);
			} else {
				rvLayoutManager = new LinearLayoutManager(this);
			}

			rv.setLayoutManager(rvLayoutManager);
			adapter = new QuestionAdapter(this);
			rv.setAdapter(adapter);

			new LoadQuestionsTask().execute();

		} catch (Exception e) {

			e.printStackTrace();
			Log.d(AppConstants.LogTag, e.getMessage());

			Toast.makeText(getApplicationContext(), "Something went wrong :(", Toast.LENGTH_SHORT).show();

		}


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu items.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem menuItem = menu.findItem(R.id.action_menu_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		searchView.setOnQueryTextListener(this);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Filtering happens only on submit; typing alone is ignored.
		adapter.filter(s);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String s) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.action_menu_setting) {

			// Setting Activity
			startActivity(new Intent(this, SettingsActivity.class));
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Set by onPause so that onResume reloads only on a return to the screen, not on the first
	 * resume after onCreate, which has already started a load.
	 */
	boolean paused = false;

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (paused) {
			new LoadQuestionsTask().execute();
			paused = false;
		}
	}


	/**
	 * Each run creates a new progress dialog and stores it in the shared field, closing an earlier
	 * run's. onPostExecute dismisses whichever dialog the field holds at that time.
	 */
	private class LoadQuestionsTask extends AsyncTask<String, String, List<Section>> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = new ProgressDialog(ImportantQuestionsActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();

		}

		@Override
		protected List<Section> doInBackground(String... params) {

			try {

				// Runs off the main thread. On failure, a toast is posted to the UI thread and
				// null is returned.
				QuizDatabase database = new QuizDatabase(ImportantQuestionsActivity.this);

				Section section = new Section();
				// The label's subject id is what selects the topics to load.
				section.setSubjectId(category.getSubjectId());

				return database.getTopics(section);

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
		protected void onPostExecute(List<Section> list) {
			try {

				// A null or empty result leaves the adapter's earlier items in place.
				if (list != null && list.size() != 0)
					adapter.setItems(list);

				progressDialog.dismiss();

			} catch (Exception e) {
			}

		}

	}

}
