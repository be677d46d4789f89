// Stand-in for the Facebook Login SDK (facebook-login, not served): a successful login's result.
// The stand-in LoginManager makes one when a test has handed in an access token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
