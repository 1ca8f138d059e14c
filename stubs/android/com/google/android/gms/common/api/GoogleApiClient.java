// Stand-in for Play services' API client type (only declared, never used).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
