/*
 * Builds the reply to a manage-module request. The factory puts the request id into the reply
 * topic and the constructor passes the response on. The payload therefore holds only the response
 * code and text metrics added by NotifyMessage, and a null response leaves it empty.
 */
package com.valsaria.device.manager.common.model;

import org.eclipse.tahu.SparkplugInvalidTypeException;

public class ManageModuleReply extends ReplyMessage {

    protected ManageModuleReply(String topicForm,
                             String edgeNodeAgentId,
                             String requestId,
                             ResponseMessage responseMessage) throws SparkplugInvalidTypeException {
        super(topicForm, edgeNodeAgentId, requestId, responseMessage);
    }

    public static ManageModuleReply getManageModuleReply(String edgeNodeAgentId,
                                                         String requestId,
                                                         ResponseMessage responseMessage) throws SparkplugInvalidTypeException {
        /* Build the Reply */
        String topicForm = DeviceManagerTopics.MANAGE_MODULE_REPLY.replace(
                DeviceManagerTopics.REQUEST_ID_KEY, requestId);
        return new ManageModuleReply(topicForm, edgeNodeAgentId, requestId, responseMessage);
    }
}
