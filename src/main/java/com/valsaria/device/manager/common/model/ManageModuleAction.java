/*
 * Lists the three module actions, each with text equal to its constant's name. INSTALL.toString()
 * therefore yields INSTALL, which ModuleAction.valueOf accepts when parsing.
 */
package com.valsaria.device.manager.common.model;

public enum ManageModuleAction {

    UNINSTALL("UNINSTALL"),
    INSTALL("INSTALL"),
    UPGRADE("UPGRADE");

    private String string;

    ManageModuleAction(String string) {
        this.string = string;
    }

    @Override
    public String toString() {
        return this.string;
    }
}
