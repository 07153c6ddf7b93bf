/*
 * Adds the id of the request being answered to a notify message. The id is only stored, not
 * written to the payload: AgentInfoReply adds it as a metric itself, while ManageModuleReply does
 * not.
 */
package com.valsaria.device.manager.common.model;

import org.eclipse.tahu.SparkplugInvalidTypeException;

public abstract class ReplyMessage extends NotifyMessage {

    private final String requestId;

    public ReplyMessage(String topicForm,
                        String edgeNodeAgentId,
                        String requestId,
                        ResponseMessage responseMessage) throws SparkplugInvalidTypeException {
        super(topicForm, edgeNodeAgentId, responseMessage);
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
