/*
 * Holds a rewarded ad and its event listener for the ad manager that extends this class.
 */
package ads2;

import com.google.android.gms.ads.rewarded.RewardedAd;

import adevents.AdEventListener;

public abstract class RewardedAdHolder extends BaseAdManager {
    public AdEventListener rewardCallback;
    public RewardedAd rewardedAd;

    public final void releaseRewardedAd() {
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            this.rewardedAd = null;
        }
        // This runs even when no ad was held, so loading is reset in every case.
        this.setLoading(false);
    }
}
