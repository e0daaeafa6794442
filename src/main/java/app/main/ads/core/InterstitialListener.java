/*
 * Receives the ecpm of each interstitial once InterstitialAd has put it on screen.
 */
package app.main.ads.core;

public interface InterstitialListener {
    void onAdShown(int cpm);
}
