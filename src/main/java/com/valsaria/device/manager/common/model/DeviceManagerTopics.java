/*
 * Holds the slash-separated topic templates for device-manager notifies, requests and replies.
 * Each contains the EDGE_NODE_AGENT_ID placeholder, which ManagementMessage.getTopic replaces with
 * the agent id. Only the reply topics also end in REQUEST_ID, which the reply factories replace.
 * For example, agent a1 and request r9 turn AGENT_INFO_REPLY into
 * CLS/a1/DM-V1/REPLY/agent_info/r9.
 */
package com.valsaria.device.manager.common.model;

public class DeviceManagerTopics {

    public static final String EDGE_NODE_AGENT_ID_KEY = "EDGE_NODE_AGENT_ID";
    public static final String REQUEST_ID_KEY = "REQUEST_ID";

    /* NOTIFY TOPICS */
    public static final String VERSION_NOTIFY = "CLS" + "/" + EDGE_NODE_AGENT_ID_KEY + "/DM-V1/NOTIFY/version";
    public static final String AGENT_INFO_NOTIFY = "CLS" + "/" + EDGE_NODE_AGENT_ID_KEY + "/DM-V1/NOTIFY/agent_info";

    /* REQUEST TOPICS */
    public static final String VERSION_REQUEST = "CLS" + "/" + EDGE_NODE_AGENT_ID_KEY + "/DM-V1/GET/version";
    public static final String MANAGE_MODULE_REQUEST = "CLS" + "/" + EDGE_NODE_AGENT_ID_KEY + "/DM-V1/EXEC/manage_module";
    public static final String AGENT_INFO_REQUEST = "CLS" + "/" + EDGE_NODE_AGENT_ID_KEY + "/DM-V1/GET/agent_info";

    /* REPLY TOPICS */
    public static final String VERSION_REPLY = "CLS" + "/" + EDGE_NODE_AGENT_ID_KEY + "/DM-V1/REPLY/version/" + REQUEST_ID_KEY;
    public static final String MANAGE_MODULE_REPLY = "CLS" + "/" + EDGE_NODE_AGENT_ID_KEY + "/DM-V1/REPLY/manage_module/" + REQUEST_ID_KEY;
    public static final String AGENT_INFO_REPLY = "CLS" + "/" + EDGE_NODE_AGENT_ID_KEY + "/DM-V1/REPLY/agent_info/" + REQUEST_ID_KEY;
}
