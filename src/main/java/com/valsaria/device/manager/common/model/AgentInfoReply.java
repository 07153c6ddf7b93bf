/*
 * Builds and parses the reply an agent sends to an agent-info request. The reply carries the agent
 * id, request id, response code and text, IP address and MAC address as string metrics. The
 * constructor writes these metrics and buildFromPayload reads them back by the same key names, so
 * the METRIC_KEY constants must match the literal names NotifyMessage uses for the response pair.
 * The request id fills the reply topic's placeholder, and the agent id is substituted later when
 * the topic is read.
 */
package com.valsaria.device.manager.common.model;

import java.util.List;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;
import org.eclipse.tahu.message.model.SparkplugBPayload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgentInfoReply extends ReplyMessage {

    private static Logger logger = LoggerFactory.getLogger(AgentInfoReply.class.getName());

    public static final String METRIC_KEY_EDGE_NODE_AGENT_ID = "edgeNodeAgentId";
    public static final String METRIC_KEY_REQUEST_ID = "requestId";
    public static final String METRIC_KEY_RESPONSE_MESSAGE_CODE = "responseCode";
    public static final String METRIC_KEY_RESPONSE_MESSAGE_TEXT = "responseMessage";
    public static final String METRIC_KEY_IP_ADDRESS = "ipAddress";
    public static final String METRIC_KEY_MAC_ADDRESS = "macAddress";

    /**
     * Collects the six known metrics by name in one pass. A key missing from the payload leaves
     * its variable null, a repeated key keeps the last value, and any other name is only logged.
     * Each value is cast to String, so a metric holding another type throws ClassCastException out
     * of this method, because the cast lies outside the try block.
     */
    public static AgentInfoReply buildFromPayload(SparkplugBPayload payload) {

        String edgeNodeAgentId = null;
        String requestId = null;
        String responseMessageCode = null;
        String responseMessageText = null;
        String ipAddress = null;
        String macAddress = null;

        List<Metric> metrics = payload.getMetrics();
        for (Metric metric : metrics) {
            if (metric.getName().equals(METRIC_KEY_EDGE_NODE_AGENT_ID)) {
                edgeNodeAgentId = (String) metric.getValue();
                logger.trace("edgeNodeAgentId: {}", edgeNodeAgentId);
            } else if (metric.getName().equals(METRIC_KEY_REQUEST_ID)) {
                requestId = (String) metric.getValue();
                logger.trace("requestId: {}", requestId);
            } else if (metric.getName().equals(METRIC_KEY_RESPONSE_MESSAGE_CODE)) {
                responseMessageCode = (String) metric.getValue();
                logger.trace("responseMessageCode: {}", responseMessageCode);
            } else if (metric.getName().equals(METRIC_KEY_RESPONSE_MESSAGE_TEXT)) {
                responseMessageText = (String) metric.getValue();
                logger.trace("responseMessageText: {}", responseMessageText);
            } else if (metric.getName().equals(METRIC_KEY_IP_ADDRESS)) {
                ipAddress = (String) metric.getValue();
                logger.trace("ipAddress: {}", ipAddress);
            } else if (metric.getName().equals(METRIC_KEY_MAC_ADDRESS)) {
                macAddress = (String) metric.getValue();
                logger.trace("macAddress: {}", macAddress);
            } else {
                logger.warn("Unknown module manager metric: {}", metric.getName());
            }
        }

        // If either constructor throws (a code that ResponseCode.fromString does not know gives
        // null), the error is logged and null is returned, so callers must check for null.
        try {
            ResponseMessage responseMessage = new ResponseMessage(
                    ResponseCode.fromString(responseMessageCode), responseMessageText);
            // A missing requestId metric also ends in null. Replacing the topic placeholder with a
            // null id throws inside the constructor, and that exception is caught below.
            return new AgentInfoReply(edgeNodeAgentId, requestId, responseMessage, ipAddress, macAddress);
        } catch (Exception e) {
            logger.error("Failed to instantiate AgentInfoReply", e);
            return null;
        }
    }

    public AgentInfoReply(String edgeNodeAgentId,
                          String requestId,
                          ResponseMessage responseMessage,
                          String ipAddress,
                          String macAddress) throws SparkplugInvalidTypeException {

        // The request id replaces the REQUEST_ID placeholder here. For example, request id r1
        // gives CLS/EDGE_NODE_AGENT_ID/DM-V1/REPLY/agent_info/r1, and getTopic later swaps in the
        // agent id.
        super(DeviceManagerTopics.AGENT_INFO_REPLY.replace(DeviceManagerTopics.REQUEST_ID_KEY, requestId),
                edgeNodeAgentId, requestId, responseMessage);

        this.getPayload().addMetric(new Metric.MetricBuilder(METRIC_KEY_EDGE_NODE_AGENT_ID, MetricDataType.String, edgeNodeAgentId).createMetric());
        this.getPayload().addMetric(new Metric.MetricBuilder(METRIC_KEY_REQUEST_ID, MetricDataType.String, requestId).createMetric());

        logger.debug("Current IP Addres: {}", ipAddress);
        this.getPayload().addMetric(new Metric.MetricBuilder(METRIC_KEY_IP_ADDRESS, MetricDataType.String, ipAddress).createMetric());
        logger.debug("Current MAC Addres: {}", macAddress);
        this.getPayload().addMetric(new Metric.MetricBuilder(METRIC_KEY_MAC_ADDRESS, MetricDataType.String, macAddress).createMetric());
    }
}
