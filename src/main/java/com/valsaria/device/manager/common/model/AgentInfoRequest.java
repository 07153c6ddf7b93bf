/*
 * Creates an agent-info request for one agent with a fresh request id. The id is the first 18
 * characters of a random UUID string, which are its first three hyphen-separated groups, as in
 * xxxxxxxx-xxxx-xxxx. The private constructor makes callers go through the factory.
 */
package com.valsaria.device.manager.common.model;

import java.util.UUID;

import org.eclipse.tahu.SparkplugInvalidTypeException;

public class AgentInfoRequest extends RequestMessage {

    private AgentInfoRequest(String topicForm,
                             String edgeNodeAgentId,
                             String requestId) throws SparkplugInvalidTypeException {
        super(topicForm, edgeNodeAgentId, requestId);
    }

    public static AgentInfoRequest getAgentInfoRequest(String edgeNodeAgentId) throws SparkplugInvalidTypeException {
        String requestId = UUID.randomUUID().toString().substring(0,18);
        String topicForm = DeviceManagerTopics.AGENT_INFO_REQUEST.replace(
                DeviceManagerTopics.REQUEST_ID_KEY, requestId);
        return new AgentInfoRequest(topicForm, edgeNodeAgentId, requestId);
    }
}
