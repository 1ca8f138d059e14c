// Stand-in for AdMob's reward a user earned.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
