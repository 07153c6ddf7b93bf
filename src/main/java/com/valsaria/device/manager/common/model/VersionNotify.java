/*
 * Notification that carries module versions on the fixed version-notify topic. After construction,
 * each addVersion call appends a String metric named by the module id, with its version as the
 * value.
 */
package com.valsaria.device.manager.common.model;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionNotify extends NotifyMessage {
	
	private static Logger logger = LoggerFactory.getLogger(VersionNotify.class.getName());
	
	public VersionNotify(String edgeNodeAgentId, ResponseMessage responseMessage) throws SparkplugInvalidTypeException {
		super(DeviceManagerTopics.VERSION_NOTIFY, edgeNodeAgentId, responseMessage);
	}
	
	public void addVersion(String moduleId, String version) {
		try {
			super.getPayload().addMetric(new Metric.MetricBuilder(moduleId, MetricDataType.String, version).createMetric());
		} catch (SparkplugInvalidTypeException e) {
			logger.error("Failed to add module version to payload", e);
		}
	}
}
