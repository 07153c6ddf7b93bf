/*
 * Adds an optional response, made of a code and a text, to a management message. When a response
 * is given, setResponseMessage appends string metrics named responseCode and responseMessage to
 * the shared payload and keeps the object. A null response is ignored, leaving any earlier one in
 * place.
 */
package com.valsaria.device.manager.common.model;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;

public abstract class NotifyMessage extends ManagementMessage {

    private ResponseMessage responseMessage;

    public NotifyMessage(String topicForm,
                         String edgeNodeAgentId,
                         ResponseMessage responseMessage) throws SparkplugInvalidTypeException {
        super(topicForm, edgeNodeAgentId);

        this.setResponseMessage(responseMessage);
    }

    public void setResponseMessage(ResponseMessage responseMessage) throws SparkplugInvalidTypeException {
        if (responseMessage != null) {
            this.getPayload().addMetric(new Metric.MetricBuilder(
                    "responseCode", MetricDataType.String, responseMessage.getResponseCode().toString()).createMetric());
            this.getPayload().addMetric(new Metric.MetricBuilder(
                    "responseMessage", MetricDataType.String, responseMessage.getResponseMessage()).createMetric());
            this.responseMessage = responseMessage;
        }
    }

    public ResponseMessage getResponseMessage() {
        return responseMessage;
    }
}
