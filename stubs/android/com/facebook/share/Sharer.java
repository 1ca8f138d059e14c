// Stand-in for Facebook's Sharer, holding the share result type.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
