// Stand-in for the sign-in service's account (sign-in is not served here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String displayName;

    public GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
