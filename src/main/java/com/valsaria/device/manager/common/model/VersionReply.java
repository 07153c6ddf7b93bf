/*
 * Reply to a version request. The factory puts the request id into the version-reply topic and
 * builds the reply. Each later addVersion call appends one String metric, named by the module id,
 * with the version as its value.
 */
package com.valsaria.device.manager.common.model;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionReply extends ReplyMessage {

	private static Logger logger = LoggerFactory.getLogger(VersionReply.class.getName());
	
	private VersionReply(String topicForm, String edgeNodeAgentId, String requestId, ResponseMessage responseMessage) throws SparkplugInvalidTypeException  {
		super(topicForm, edgeNodeAgentId, requestId, responseMessage);
	}
	
	public static VersionReply getVersionReply(String edgeNodeAgentId, String requestId, ResponseMessage responseMessage) throws SparkplugInvalidTypeException {
		// Only the request id key is replaced, so the reply topic carries the same id as the
		// request it answers.
		String topicForm = DeviceManagerTopics.VERSION_REPLY.replace(DeviceManagerTopics.REQUEST_ID_KEY, requestId);
		
		return new VersionReply(topicForm, edgeNodeAgentId, requestId, responseMessage);
	}
	
	public void addVersion(String moduleId, String version) {
		try {
			super.getPayload().addMetric(new Metric.MetricBuilder(moduleId, MetricDataType.String, version).createMetric());
		} catch (SparkplugInvalidTypeException e) {
			logger.error("Failed to add module version to payload", e);
		}
	}
}
