// Stand-in for the crash-reporting service's kit: reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
