package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the sign-in options (not the real class): it only gathers what the app asks for.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            return this;
        }

        /**
         * Returns empty options; the real builder keeps the requested email and scopes.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
