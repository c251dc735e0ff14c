/*
 * What a pluggable module tells about itself; each module puts one in the default lookup.
 */
package ble.support;

public interface PluggableModuleInfo {

    String getName();

    String getMainPackageName();

    boolean isCommercial();

    boolean isLicensable();
}
