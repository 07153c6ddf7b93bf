/*
 * Actions the request parser accepts; the action metric must match a name exactly.
 */
package com.valsaria.device.manager.common.model;

public enum ModuleAction {
    UNINSTALL,
    INSTALL,
    UPGRADE
}
