/*
 * Builds a request telling an agent to install a module. The request carries the module id, the
 * action text INSTALL and the module content as a Sparkplug File metric. Callers use one of two
 * factories: one takes a ready File, and the other reads the whole file from disk and names it
 * separately. Each factory draws an 18-character request id from a random UUID and passes it, with
 * the manage_module topic, to a private constructor. That constructor stores the File and appends
 * the three metrics through ManageModuleRequest.addMetric.
 */
package com.valsaria.device.manager.common.model;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.File;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;

public class InstallModuleRequest extends ManageModuleRequest {

    /**
     * The same File object that goes into the moduleBytes metric, kept so getModuleFile can return
     * it without searching the payload.
     */
    private File moduleFile;

    private InstallModuleRequest(String topicForm,
                                 String edgeNodeAgentId,
                                 String requestId,
                                 String moduleId,
                                 File moduleFile) throws SparkplugInvalidTypeException, IOException {
        super(topicForm, edgeNodeAgentId, requestId, moduleId);

        this.moduleFile = moduleFile;

        this.addMetric(new Metric.MetricBuilder(
                ManageModuleRequest.METRIC_KEY_MODULE_ID, MetricDataType.String, moduleId).createMetric());
        this.addMetric(new Metric.MetricBuilder(
                ManageModuleRequest.METRIC_KEY_ACTION, MetricDataType.String, ManageModuleAction.INSTALL.toString()).createMetric());
        this.addMetric(new Metric.MetricBuilder(
                ManageModuleRequest.METRIC_KEY_MODULE_BYTES, MetricDataType.File, moduleFile).createMetric());
    }

    private InstallModuleRequest(String topicForm,
                                 String edgeNodeAgentId,
                                 String requestId,
                                 String moduleId,
                                 String fullFilePath,
                                 String fileName) throws SparkplugInvalidTypeException, IOException {
        super(topicForm, edgeNodeAgentId, requestId, moduleId);

        // Reads the entire file into memory in one call. A missing or unreadable path throws
        // IOException out of the constructor and the factory, and fileName, not the path, becomes
        // the File's name.
        this.moduleFile = new File(fileName, Files.readAllBytes(new java.io.File(fullFilePath).toPath()));

        /* Add the module metrics */
        this.addMetric(new Metric.MetricBuilder(
                ManageModuleRequest.METRIC_KEY_MODULE_ID, MetricDataType.String, moduleId).createMetric());
        this.addMetric(new Metric.MetricBuilder(
                ManageModuleRequest.METRIC_KEY_ACTION, MetricDataType.String, ManageModuleAction.INSTALL.toString()).createMetric());
        this.addMetric(new Metric.MetricBuilder(
                ManageModuleRequest.METRIC_KEY_MODULE_BYTES, MetricDataType.File, moduleFile).createMetric());
    }

    public static InstallModuleRequest getInstallModuleRequest(String edgeNodeAgentId,
                                                               String moduleId,
                                                               File moduleFile) throws IOException, SparkplugInvalidTypeException {

        /* Build the request */
        String requestId = UUID.randomUUID().toString().substring(0,18);
        // Only the agent-id placeholder appears in this template, so the topic stays as the
        // template until getTopic substitutes the agent id. The request id is passed on separately
        // through the constructor.
        String topicForm = DeviceManagerTopics.MANAGE_MODULE_REQUEST.replace(
                DeviceManagerTopics.REQUEST_ID_KEY, requestId);
        return new InstallModuleRequest(topicForm, edgeNodeAgentId, requestId, moduleId, moduleFile);
    }

    public static InstallModuleRequest getInstallModuleRequest(String edgeNodeAgentId,
                                                               String moduleId,
                                                               String fullFilePath,
                                                               String fileName) throws IOException, SparkplugInvalidTypeException {

        /* Build the request */
        String requestId = UUID.randomUUID().toString().substring(0,18);
        String topicForm = DeviceManagerTopics.MANAGE_MODULE_REQUEST.replace(
                DeviceManagerTopics.REQUEST_ID_KEY, requestId);
        return new InstallModuleRequest(topicForm, edgeNodeAgentId, requestId, moduleId, fullFilePath, fileName);
    }

    public File getModuleFile() {
        return moduleFile;
    }
}
