/*
 * Receives a login outcome: the provider's account name plus two credentials, both null when login
 * failed.
 */
package app.main.auth;

public interface LoginCallback {
    void onLoginResult(String account, String openId, String openKey);
}
