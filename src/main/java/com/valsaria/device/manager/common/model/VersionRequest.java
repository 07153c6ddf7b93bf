/*
 * Builds a version query for one edge node agent, with a fresh 18-character request id.
 */
package com.valsaria.device.manager.common.model;

import java.util.UUID;

import org.eclipse.tahu.SparkplugInvalidTypeException;

public class VersionRequest extends RequestMessage {
	
	private VersionRequest(String topicForm, String edgeNodeAgentId, String requestId) throws SparkplugInvalidTypeException  {
		
		super(topicForm, edgeNodeAgentId, requestId);
	}

	public static VersionRequest getVersionRequest(String edgeNodeAgentId) throws SparkplugInvalidTypeException  {
		String requestId = UUID.randomUUID().toString().substring(0, 18);
		// The topic is used as is, with no request id substituted, so the id appears only in the
		// requestId payload metric.
		String topicForm = DeviceManagerTopics.VERSION_REQUEST;
		
		return new VersionRequest(topicForm, edgeNodeAgentId, requestId);
	}
}
