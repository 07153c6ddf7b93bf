/*
 * Builds a request to upgrade one module on an edge node agent to a new version. Each factory
 * makes a request id, substitutes it into the manage-module topic and calls the matching
 * constructor. One constructor takes a ready Tahu File; the other reads the module bytes from
 * disk. Both store the values for the getters and add the same five metrics in the same order:
 * module id, UPGRADE action, new version, module bytes as a File metric, and the force flag as a
 * Boolean.
 */
package com.valsaria.device.manager.common.model;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.File;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;

public class UpgradeModuleRequest extends ManageModuleRequest {
	
	/**
	 * These fields hold the same values that go into the payload metrics, so the getters and the
	 * payload agree.
	 */
	private String newVersion;
	private File moduleFile;
	private boolean force;
	
	/**
	 * This constructor is package-private, so code in this package can supply its own topic form
	 * and request id instead of generated ones.
	 */
	UpgradeModuleRequest(String topicForm, String edgeNodeAgentId, String requestId, String moduleId, String newVersion, File moduleFile, boolean force) throws SparkplugInvalidTypeException, IOException {
		super(topicForm, edgeNodeAgentId, requestId, moduleId);
		
		this.newVersion = newVersion;
		this.moduleFile = moduleFile;
		this.force = force;
		
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_MODULE_ID, MetricDataType.String, moduleId).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_ACTION, MetricDataType.String, ManageModuleAction.UPGRADE.toString()).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_NEW_VERSION, MetricDataType.String, newVersion).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_MODULE_BYTES, MetricDataType.File, moduleFile).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_FORCE, MetricDataType.Boolean, force).createMetric());
	}
	
	private UpgradeModuleRequest(String topicForm, String edgeNodeAgentId, String requestId, String moduleId, String newVersion, String fullFilePath, String fileName, boolean force) throws  SparkplugInvalidTypeException, IOException {
		super(topicForm, edgeNodeAgentId, requestId, moduleId);
		
		this.newVersion = newVersion;
		// Reads the whole file into memory during construction. A missing or unreadable path
		// throws IOException. The stored File takes fileName as its name, not the path.
		this.moduleFile = new File(fileName, Files.readAllBytes(new java.io.File(fullFilePath).toPath()));
		this.force = force;
		
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_MODULE_ID, MetricDataType.String, moduleId).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_ACTION, MetricDataType.String, ManageModuleAction.UPGRADE.toString()).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_NEW_VERSION, MetricDataType.String, newVersion).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_MODULE_BYTES, MetricDataType.File, moduleFile).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_FORCE, MetricDataType.Boolean, force).createMetric());
	}
	
	public static UpgradeModuleRequest getUpgradeModuleRequest(String edgeNodeAgentId, String moduleId, String newVersion, File moduleFile, boolean force) throws SparkplugInvalidTypeException, IOException {
		// Uses the same 18-character UUID prefix as the uninstall request, so the topic carries an
		// id made of 8-4-4 hex groups.
		String requestId = UUID.randomUUID().toString().substring(0, 18);
		String topicForm = DeviceManagerTopics.MANAGE_MODULE_REQUEST.replace(DeviceManagerTopics.REQUEST_ID_KEY, requestId);
		
		return new UpgradeModuleRequest(topicForm, edgeNodeAgentId, requestId, moduleId, newVersion, moduleFile, force);
	}
	
	/**
	 * Use this overload when the module is on local disk; the file is read during this call.
	 */
	public static UpgradeModuleRequest getUpgradeModuleRequest(String edgeNodeAgentId, String moduleId, String newVersion, String fullFilePath, String fileName, boolean force) throws  SparkplugInvalidTypeException, IOException {
		String requestId = UUID.randomUUID().toString().substring(0, 18);
		String topicForm = DeviceManagerTopics.MANAGE_MODULE_REQUEST.replace(DeviceManagerTopics.REQUEST_ID_KEY, requestId);
		
		return new UpgradeModuleRequest(topicForm, edgeNodeAgentId, requestId, moduleId, newVersion, fullFilePath, fileName, force);
	}
	
	public String getNewVersion() {
		return newVersion;
	}
	
	public File getModuleFile() {
		return moduleFile;
	}
	
	public boolean getForce() {
		return force;
	}
}
