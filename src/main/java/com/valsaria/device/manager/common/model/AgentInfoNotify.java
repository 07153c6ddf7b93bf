/*
 * Builds the unsolicited message in which an agent reports its IP and MAC addresses on the
 * agent_info notify topic. The superclass constructor first adds the response code and text
 * metrics when a response is given. The two address metrics are then appended as strings, so the
 * payload order is response pair, IP, MAC.
 */
package com.valsaria.device.manager.common.model;

import org.eclipse.tahu.SparkplugInvalidTypeException;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgentInfoNotify extends NotifyMessage {

    private static Logger logger = LoggerFactory.getLogger(AgentInfoNotify.class.getName());

    public AgentInfoNotify(String edgeNodeAgentId,
                           String ipAddress,
                           String macAddress,
                           ResponseMessage responseMessage) throws SparkplugInvalidTypeException {

        super(DeviceManagerTopics.AGENT_INFO_NOTIFY, edgeNodeAgentId, responseMessage);

        logger.debug("Current IP Addres: {}", ipAddress);
        this.getPayload().addMetric(new Metric.MetricBuilder("IP Address", MetricDataType.String, ipAddress).createMetric());
        logger.debug("Current MAC Addres: {}", macAddress);
        this.getPayload().addMetric(new Metric.MetricBuilder("MAC Address", MetricDataType.String, macAddress).createMetric());
    }
}
