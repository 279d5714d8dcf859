// Stand-in for Crashlytics (crash reporting is an outside service, not served here): a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
