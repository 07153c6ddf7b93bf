/*
 * Base for module-management requests, and the parser that turns an incoming payload back into
 * one. parseManageModuleRequest reads the known metrics and rejects the request unless module id,
 * action and new version are all present. It builds an object only for UPGRADE; INSTALL and
 * UNINSTALL are logged and yield null. Subclasses call the protected constructor, which stores the
 * module id, and then add their own metrics to the shared payload through addMetric.
 */
package com.valsaria.device.manager.common.model;

import java.util.List;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.File;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.SparkplugBPayload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ManageModuleRequest extends RequestMessage {

    private static Logger logger = LoggerFactory.getLogger(ManageModuleRequest.class.getName());

    /**
     * Metric names shared by the builders in subclasses and the parser below, so both sides must
     * use the same strings.
     */
    public static final String METRIC_KEY_MODULE_ID = "moduleId";
    public static final String METRIC_KEY_ACTION = "action";
    public static final String METRIC_KEY_NEW_VERSION = "newVersion";
    public static final String METRIC_KEY_MODULE_BYTES = "moduleBytes";
    public static final String METRIC_KEY_FORCE = "force";

    /* Required Information */
    private String moduleId;

    /**
     * Returns null for any rejected or failed request, so callers must check. A metric of an
     * unexpected type, or an action string that is not exactly UNINSTALL, INSTALL or UPGRADE,
     * throws from the loop, which lies outside the try block.
     */
    public static ManageModuleRequest parseManageModuleRequest(String edgeNodeAgentId, SparkplugBPayload payload) {

        String moduleId = null;
        ModuleAction moduleAction = null;
        String newVersion = null;
        String requestId = null;
        File moduleFile = null;
        boolean force = false;

        List<Metric> metrics = payload.getMetrics();
        for (Metric metric : metrics) {

            if (metric.getName().equals(METRIC_KEY_MODULE_ID)) {
                moduleId = (String) metric.getValue();
                logger.trace("moduleId: {}", moduleId);
            } else if (metric.getName().equals(METRIC_KEY_ACTION)) {
                moduleAction = ModuleAction.valueOf((String) metric.getValue());
                logger.trace("moduleAction: {}", moduleAction);
            } else if (metric.getName().equals(METRIC_KEY_NEW_VERSION)) {
                newVersion = (String) metric.getValue();
                logger.trace("newVersion: {}", newVersion);
            } else if (metric.getName().equals(METRIC_KEY_MODULE_BYTES)) {
                moduleFile = (File) metric.getValue();
                logger.trace("moduleBytes: {}", moduleFile);
            } else if (metric.getName().equals("requestId")) {
                requestId = (String) metric.getValue();
                logger.trace("requestId: {}", requestId);
            } else if (metric.getName().equals(METRIC_KEY_FORCE)) {
                // The cast unboxes a Boolean, so force stays false unless the payload carries this
                // metric.
                force = (boolean) metric.getValue();
                logger.trace("force: {}", force);
            } else {
                logger.warn("Unknown module manager metric: {}", metric.getName());
            }
        }

        // newVersion is required for every action. A payload with moduleId and action but no
        // newVersion is therefore rejected here, whatever the action is.
        if (moduleId == null || moduleId.trim().isEmpty() ||
                moduleAction == null ||
                newVersion == null || newVersion.trim().isEmpty()) {
            logger.error("Invalid request");
            return null;
        }

        try {
            if (moduleAction == ModuleAction.INSTALL) {
                logger.error("INSTALL not supported yet");
                return null;
            } else if (moduleAction == ModuleAction.UNINSTALL) {
                logger.error("UNINSTALL not supported yet");
                return null;
            } else if (moduleAction == ModuleAction.UPGRADE) {
                // The request template is passed unsubstituted as the topic form, and getTopic
                // later inserts edgeNodeAgentId into it.
                return new UpgradeModuleRequest(DeviceManagerTopics.MANAGE_MODULE_REQUEST, edgeNodeAgentId, requestId, moduleId, newVersion, moduleFile, force);
            } else {
                logger.error("Invalid action request");
                return null;
            }
        } catch (Exception e) {
            logger.error("Failed to create the ManageModuleRequest", e);
            return null;
        }
    }

    protected ManageModuleRequest(String topicForm,
                                  String edgeNodeAgentId,
                                  String requestId,
                                  String moduleId) throws SparkplugInvalidTypeException {
        super(topicForm, edgeNodeAgentId, requestId);

        this.moduleId = moduleId;
    }

    public String getModuleId() {
        return moduleId;
    }

    protected void addMetric(Metric metric) {
        super.getPayload().addMetric(metric);
    }
}
