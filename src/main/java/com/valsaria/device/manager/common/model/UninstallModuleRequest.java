/*
 * Builds a request to uninstall one module from an edge node agent. The factory makes a fresh
 * request id and puts it into the manage-module topic. The constructor then adds the module id and
 * an UNINSTALL action as String metrics.
 */
package com.valsaria.device.manager.common.model;

import java.io.IOException;
import java.util.UUID;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;

public class UninstallModuleRequest extends ManageModuleRequest {
	
	private UninstallModuleRequest(String topicForm, String edgeNodeAgentId, String requestId, String moduleId) throws SparkplugInvalidTypeException, IOException {
		super(topicForm, edgeNodeAgentId, requestId, moduleId);
		
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_MODULE_ID, MetricDataType.String, moduleId).createMetric());
		addMetric(new Metric.MetricBuilder(ManageModuleRequest.METRIC_KEY_ACTION, MetricDataType.String, ManageModuleAction.UNINSTALL.toString()).createMetric());
	}
	
	public static UninstallModuleRequest getUninstallModuleRequest(String edgeNodeAgentId, String moduleId) throws SparkplugInvalidTypeException, IOException {
		// Keeps the first 18 characters of a random UUID, which are the 8-4-4 hex groups with
		// their two dashes (8+1+4+1+4 = 18).
		String requestId = UUID.randomUUID().toString().substring(0, 18);
		String topicForm = DeviceManagerTopics.MANAGE_MODULE_REQUEST.replace(DeviceManagerTopics.REQUEST_ID_KEY, requestId);
		
		return new UninstallModuleRequest(topicForm, edgeNodeAgentId, requestId, moduleId);
	}
}
