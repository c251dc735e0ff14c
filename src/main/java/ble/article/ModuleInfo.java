/*
 * Supplies fixed descriptive values for the article module: a display name, which toString also
 * returns, a main package name, and flags marking it commercial but not licensable.
 */
package ble.article;

import ble.support.PluggableModuleInfo;

public class ModuleInfo implements PluggableModuleInfo {

    @Override
    public String getName() {
        return "Artikelregister";
    }

    @Override
    public String getMainPackageName() {
        return "se.blinfo.venus.article";
    }

    @Override
    public boolean isCommercial() {
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean isLicensable() {
        return false;
    }

}
