/*
 * Builds the settings screen from an XML preference resource and attaches click handlers to the
 * share, rate, privacy-policy and sign-in entries. Share and rate start external intents built
 * around the store URL; share also logs an analytics event first. The sign-in entry uses its own
 * title as its state: "sign out" when a Google account was last signed in, "sign in" otherwise.
 * Signing in here only stores an auto-sign-in flag in encrypted preferences and restarts
 * MainActivity in a fresh task.
 */
package ab.quaritro.activity;

import ab.quaritro.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.constants.AppConstants;

import com.securepreferences.SecurePreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingsActivity extends AppCompatPreferenceActivity {
    /**
     * Encrypted preferences, created only when the sign-in entry needs to read the user name or
     * write the auto-sign-in flag.
     */
    private SharedPreferences prefs;

    private void rateApp() {
        // ACTION_VIEW on the store URL lets whichever installed app can handle it open the
        // listing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppConstants.PlayStoreUrl));
        startActivity(intent);
    }

    private void shareApp() {
        // Analytics failures are swallowed so the share sheet still opens.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Share_App");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share_Button");
            mFirebaseAnalytics.logEvent("share", bundle);
        } catch (Exception e) {
            //analytics error
        }
        Intent in = new Intent();
        in.setAction(Intent.ACTION_SEND);
        // The message text is followed by a newline and then the store URL.
        in.putExtra(Intent.EXTRA_TEXT, "Hey check out this new programming app Quaritro \n" + AppConstants.PlayStoreUrl);
        in.setType("text/plain");
        startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Preferences must be loaded from XML before the findPreference lookups below. Each lookup
        // is null-checked, so a key missing from the XML just leaves that entry without a handler.
        addPreferencesFromResource(R.xml.preference_settings);
        //share button listener
        Preference sharePreference = getPreferenceManager().findPreference(getString(R.string.settings_share));
        if (sharePreference != null) {
            sharePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    shareApp();
                    return true;
                }
            });
        }
        //rate app button listener
        Preference ratePreference = getPreferenceManager().findPreference(getString(R.string.settings_rate));
        if (ratePreference != null) {
            ratePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    rateApp();
                    return true;
                }
            });
        }
        //link to privacy policy
        Preference privacyPreference = getPreferenceManager().findPreference(getString(R.string.privacy_policy));

        if (privacyPreference != null) {
            privacyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConstants.PrivacyPolicyUrl));
                    startActivity(intent);
                    return true;
                }
            });
        }

        final Preference signInPreference = getPreferenceManager().findPreference(getString(R.string.sign_in));
        if (signInPreference != null) {
            // The last signed-in Google account decides the initial title. When signed in, the
            // summary shows the stored user name, or "Unknown user" if none was saved.
            if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                signInPreference.setTitle(R.string.sign_out);
                prefs = new SecurePreferences(getApplicationContext());
                String userName = prefs.getString(AppConstants.UserNameKey, "Unknown user");
                signInPreference.setSummary(userName);
            } else {
                signInPreference.setTitle(R.string.sign_in);
            }
            signInPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The branch is chosen by comparing the current title with the sign-out
                    // string, so the title set above and in this handler is the only record of the
                    // sign-in state.
                    if (signInPreference.getTitle().equals(getString(R.string.sign_out))) {
                        // The title and summary are reset right away; the result of the signOut
                        // task is not awaited.
                        GoogleSignIn.getClient(SettingsActivity.this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
                        signInPreference.setTitle(R.string.sign_in);
                        signInPreference.setSummary("");
                    } else {
                        prefs = new SecurePreferences(getApplicationContext());
                        // Only a successful synchronous commit of the auto-sign-in flag changes
                        // the title and restarts MainActivity. CLEAR_TASK with NEW_TASK removes
                        // this activity and the rest of the stack, so the actual sign-in happens
                        // in the restarted MainActivity.
                        if (prefs.edit().putBoolean(AppConstants.AutoSignInKey, true).commit()) {
                            signInPreference.setTitle(R.string.sign_out);
                            Intent goToMainActivity = new Intent(SettingsActivity.this, MainActivity.class);
                            goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(goToMainActivity);
                        }
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        // Super gets the item first. For home, back is pressed only when super did not handle it,
        // and the event is reported as handled either way.
        boolean result = super.onMenuItemSelected(featureId, item);
        switch (id) {
            case android.R.id.home:
                if (!result)
                    super.onBackPressed();
                return true;
            default:
                return result;
        }
    }
}
