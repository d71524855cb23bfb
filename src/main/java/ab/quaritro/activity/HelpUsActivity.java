/*
 * Collects an offer of help through a form with name, email, a category spinner, a country-code
 * spinner, a mobile number and a message. Each field is checked with an inline error. When all
 * pass and the device is online, a progress dialog is shown and a GET request is sent after 1.5
 * seconds. The server's reply text chooses the result dialog. The validators store the trimmed
 * input in fields, and the delayed send reads those fields. The spinner fields hold "NA" while
 * nothing is chosen.
 */
package ab.quaritro.activity;

import ab.quaritro.CustomView.CustomDialog;
import ab.quaritro.R;
import ab.quaritro.Utility.NetworkUtils;
import app.constants.AppConstants;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HelpUsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {


	private Spinner categorySpinner, countryCodeSpinner;
	private EditText nameInput, emailInput, mobileInput, messageInput;
	/**
	 * These fields are filled by the validators and the spinner callback, and sendHelpRequest
	 * reads them.
	 */
	private String category, countryCode, name, email, mobileNo, message;

	/**
	 * Created in submitAfterDelay and dismissed by whichever Volley listener fires.
	 */
	ProgressDialog progressDialog;
	RequestQueue requestQueue;


	/**
	 * After trimming, a message must be 6 to 2000 characters long: "Hello" (5) fails and "Hello!"
	 * (6) passes.
	 */
	private boolean validateMessage() {
		message = messageInput.getText().toString().trim();

		if (message == null || message.isEmpty() || message.equals("") || message.length() <= 5) {
			messageInput.setError("Please enter proper Message");
			return false;
		} else if (message.length() > 2000) {
			messageInput.setError("Message limit is 2000 characters");
			return false;
		}
		return true;
	}

	private boolean validateMobile() {

		// Phone Number
		mobileNo = mobileInput.getText().toString().trim();

		// A code such as "+91" is longer than two characters, so an empty number then fails. With
		// "NA" (two characters), an empty number passes, which makes the number optional until a
		// code is chosen.
		if (mobileNo.isEmpty() && countryCode.length() > 2) {
			mobileInput.setError("please enter Mobile No");
			return false;
		}

		// A number typed without a chosen country code always fails, and the code spinner is
		// opened to prompt a choice. With a code chosen, a malformed or too short number fails.
		if (!mobileNo.isEmpty() && (countryCode.equals("NA") || !isValidPhone(mobileNo) || mobileNo.length() < 10 || mobileNo.length() > 13)) {
			if (countryCode.equals("NA"))
				showSpinnerError(countryCodeSpinner, "Please select country code first");

			// Decides whether the number field itself is marked. With code "NA" and a 14-character
			// number that otherwise passes, only the spinner prompt appears.
			if (mobileNo.isEmpty() || !isValidPhone(mobileNo) || mobileNo.length() < 10 || (mobileNo.length() > 13 && !countryCode.equals("NA")))
				mobileInput.setError("Invalid Mobile No");
			return false;
		}

		return true;
	}

	/**
	 * A name must be at least 5 characters after trimming.
	 */
	private boolean validateName() {
		name = nameInput.getText().toString().trim();
		if (name.isEmpty() || name.length() < 5) {
			nameInput.setError("Please provide Full Name");
			return false;
		} else {

			return true;
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user waits for a reply. The six values are read from
	 * the fields when the runnable runs, 1500 ms later.
	 */
	private void submitAfterDelay() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait");
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sendHelpRequest(name, countryCode, mobileNo, email, category, message);
			}
		}, 1500);

	}

	/**
	 * Only the currently shown item view gets the error icon and message text, and the dropdown is
	 * opened to prompt a choice. If no TextView is selected, nothing happens.
	 */
	private void showSpinnerError(Spinner spinner, String error) {
		View view = spinner.getSelectedView();

		if (view != null && view instanceof TextView) {
			spinner.requestFocus();
			TextView selectedTextView = (TextView) view;
			selectedTextView.setError("error");
			selectedTextView.setText(error);
			spinner.performClick();
		}
	}

	/**
	 * 1 means success, 2 means a failed request or reply, and 3 means the server rejected the
	 * data. OK closes the screen except for 3, which leaves the form open for correction.
	 */
	private void showResultDialog(final int result) {
		try {

			final CustomDialog dialog = new CustomDialog(this);

			if (result == 1) {

				dialog.setIconRes(R.drawable.ic_mood_happy_white);
				dialog.setGradientColors(new int[]{R.color.green_primary, R.color.green_primary_dark});
				dialog.setTitleText("Thank You");
				dialog.setMessageText("We will contact you shortly.");

			} else if (result == 2) {

				dialog.setIconRes(R.drawable.ic_mood_sad_white);
				dialog.setGradientColors(new int[]{R.color.red_primary, R.color.red_primary_dark});
				dialog.setTitleText("Oops !");
				dialog.setMessageText("There was some issue while reaching to our end.\nPlease Try Again");

			} else if (result == 3) {

				dialog.setIconRes(R.drawable.ic_mood_sad_white);
				dialog.setGradientColors(new int[]{R.color.orange_primary, R.color.orange_primary_dark});
				dialog.setTitleText("Wrong information");
				dialog.setMessageText("Please fill correct information and try Again");

			}

			dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if (result != 3)
						HelpUsActivity.this.finish();
				}
			});
			dialog.show();

		} catch (Exception e) {
		}

	}

	/**
	 * Uses the platform's loose phone pattern; length limits are applied by validateMobile.
	 */
	private boolean isValidPhone(String phone) {
		return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
	}

	@Override
	public void onClick(View view) {

		// Without a connection, the form is not validated or sent, and only a toast appears.
		if (NetworkUtils.isNetworkConnected(this))
			submitForm();
		else
			Toast.makeText(HelpUsActivity.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The category is "NA" when the placeholder row is selected, as set in onItemSelected.
	 */
	private boolean validateCategory() {
		if (category.equals("NA") || category == null) {
			showSpinnerError(categorySpinner, "Please select category");
			return false;
		}
		return true;
	}

	private boolean validateEmail() {

		email = emailInput.getText().toString().trim();
		boolean valid = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
				.matcher(email).matches();

		if (!valid)
			emailInput.setError("Not Valid Email");
		else if (email.length() < 10) {
			emailInput.setError("Not Valid Email");
			return false;
		}

		return valid;
	}


	/**
	 * Replies are compared ignoring case, and any unrecognised text is treated as failure (result
	 * 2).
	 */
	public void sendHelpRequest(String name, String code, String mobile, String email, String help, String message) {

		// One queue serves every submission of this screen.
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(HelpUsActivity.this);

		// Query values are encoded so that user input cannot add or alter parameters
		String url = String.format(AppConstants.HelpUsUrl + "?Name=%1$s&CountryCode=%2$s&Phone=%3$s&Email=%4$s&Help=%5$s&Message=%6$s",
				Uri.encode(name), Uri.encode(code), Uri.encode(mobile), Uri.encode(email), Uri.encode(help), Uri.encode(message)).replace(" ", "%20");

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {

						// The progress dialog is closed before any result dialog opens.
						progressDialog.dismiss();

						if (s.equalsIgnoreCase("success"))
							showResultDialog(1);
						else if (s.equalsIgnoreCase("error"))
							showResultDialog(2);
						else if (s.equalsIgnoreCase("wrong info"))
							showResultDialog(3);
						else
							showResultDialog(2);

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				// Network and HTTP errors show the same failure dialog as an "error" reply.
				progressDialog.dismiss();
				showResultDialog(2);
			}
		});

		requestQueue.add(stringRequest);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_us);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		categorySpinner = findViewById(R.id.categorySpinner);
		countryCodeSpinner = findViewById(R.id.countryCodeSpinner);

		nameInput = findViewById(R.id.user_name);
		emailInput = findViewById(R.id.user_email);
		mobileInput = findViewById(R.id.user_mobile_no);
		messageInput = findViewById(R.id.user_note);


		Button button = findViewById(R.id.submitValues);

		categorySpinner.setOnItemSelectedListener(this);
		countryCodeSpinner.setOnItemSelectedListener(this);
		button.setOnClickListener(this);


		// The first row is a placeholder; its leading '-' is mapped to "NA" in onItemSelected.
		List<String> categoryList = new ArrayList<String>();
		categoryList.add("------- How can you help us -------");
		categoryList.add("UI Design");
		categoryList.add("Content Development");
		categoryList.add("App Development");
		categoryList.add("Social Media Promotions");
		categoryList.add("Other");

		ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, categoryList);
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);

		String[] codes = getResources().getStringArray(R.array.country_codes);
		ArrayAdapter<String> codeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, codes);
		codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countryCodeSpinner.setAdapter(codeAdapter);


		// Both start as "NA" so that validation fails until the user picks real entries.
		category = "NA";
		countryCode = "NA";
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long l) {

		if (spinner.getId() == R.id.categorySpinner) {

			category = spinner.getItemAtPosition(position).toString().trim();

			if (category.startsWith("-"))
				category = "NA";

		} else if (spinner.getId() == R.id.countryCodeSpinner) {

			String selectedCountry = spinner.getItemAtPosition(position).toString().trim();

			// Other entries keep the text from '+' to the end with ')' removed, so "India (+91)"
			// becomes "+91".
			if (selectedCountry.equalsIgnoreCase("Select Your Country"))
				countryCode = "NA";
			else
				countryCode = selectedCountry.substring(selectedCountry.indexOf('+'), selectedCountry.length()).replace(")", "").trim();

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar's up arrow acts like the back button.
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Every validator runs before any result is checked, so all faulty fields show their errors at
	 * once.
	 */
	public void submitForm() {

		// validate the feedback
		boolean name_valid = validateName();
		boolean email_valid = validateEmail();
		boolean category_valid = validateCategory();
		boolean message_valid = validateMessage();
		boolean mobile_valid = validateMobile();

		if (!email_valid || !name_valid || !category_valid || !message_valid || !mobile_valid)
			return;

		// An empty number is sent as "NA".
		mobileNo = mobileInput.getText().toString().trim();
		if (mobileNo.isEmpty()) {
			mobileNo = "NA";
		}

		submitAfterDelay();

	}


}
