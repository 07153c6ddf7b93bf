/*
 * Base for request messages: after the parent constructor sets up the topic and agent id, this
 * constructor stores the request id and also adds it to the payload as a String metric named
 * requestId.
 */
package com.valsaria.device.manager.common.model;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;

public abstract class RequestMessage extends ManagementMessage{

	private final String requestId;
	
	public RequestMessage(String topicForm, String edgeNodeAgentId, String requestId) throws SparkplugInvalidTypeException {
		super(topicForm, edgeNodeAgentId);
		
		this.requestId = requestId;
		
		getPayload().addMetric(new Metric.MetricBuilder("requestId", MetricDataType.String, requestId).createMetric());
	}

	public String getRequestId() {
		return requestId;
	}
}
