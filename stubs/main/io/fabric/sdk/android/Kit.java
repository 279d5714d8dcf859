// Stand-in for Fabric's Kit (crash reporting is an outside service, not served here): a plain base class.
package io.fabric.sdk.android;

public abstract class Kit {
}
