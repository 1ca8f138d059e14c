// Stand-in for Play services' checked exception when the services need repair.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
