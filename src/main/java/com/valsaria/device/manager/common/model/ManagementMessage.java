/*
 * Base of every device-manager message: it keeps the topic template and agent id. It also creates
 * one payload stamped with the construction time, an empty growable metric list, sequence 0 and no
 * UUID or body. Subclasses append metrics to that same payload object, and getTopic swaps the
 * agent id into the template on each call.
 */
package com.valsaria.device.manager.common.model;

import java.util.ArrayList;
import java.util.Date;

import org.eclipse.tahu.message.model.SparkplugBPayload;

public abstract class ManagementMessage {

    private final String topicForm;
    private final String edgeNodeAgentId;
    private final SparkplugBPayload sparkplugBPayload;

    public ManagementMessage(String topicForm, String edgeNodeAgentId) {

        this.topicForm = topicForm;
        this.edgeNodeAgentId = edgeNodeAgentId;

        this.sparkplugBPayload = new SparkplugBPayload(
                new Date(),
                new ArrayList<>(),
                0L,
                null,
                null);
    }

    public String getTopic() {
        return this.topicForm.replace(DeviceManagerTopics.EDGE_NODE_AGENT_ID_KEY, this.edgeNodeAgentId);
    }

    public SparkplugBPayload getPayload() {
        return sparkplugBPayload;
    }

}
