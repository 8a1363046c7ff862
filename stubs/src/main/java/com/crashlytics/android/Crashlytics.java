// Stand-in for Crashlytics (no longer served): the Fabric kit the app starts; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
