// Stand-in for the Facebook Android SDK's error of a dialog that failed to load.
package com.facebook.android;

public class DialogError extends Throwable {
}
