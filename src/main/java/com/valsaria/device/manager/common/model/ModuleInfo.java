/*
 * Pairs a module id with its ModuleVersion; both are set once in the constructor and only read
 * afterwards.
 */
package com.valsaria.device.manager.common.model;

public class ModuleInfo {

    /* Required Fields */
    private String id;
    private ModuleVersion moduleVersion;

    public ModuleInfo(String id, ModuleVersion moduleVersion) {
        this.id = id;
        this.moduleVersion = moduleVersion;
    }

    public String getId() {
        return id;
    }

    public ModuleVersion getModuleVersion() {
        return moduleVersion;
    }
}
