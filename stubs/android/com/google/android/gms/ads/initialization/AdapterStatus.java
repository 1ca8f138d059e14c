// Stand-in for AdMob's state of one ad source.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public enum State {
        READY
    }

    private final State state;

    public AdapterStatus(State state) {
        this.state = state;
    }

    public State getInitializationState() {
        return state;
    }
}
