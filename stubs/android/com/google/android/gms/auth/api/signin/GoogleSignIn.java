// Stand-in for the sign-in service (not served here): nobody is signed in until a test's own call
// to setSignedInAccount signs an account in; signing out forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {

    static GoogleSignInAccount signedInAccount;

    /** For tests only: signs the given account in (null signs out). */
    public static void setSignedInAccount(GoogleSignInAccount account) {
        signedInAccount = account;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
