/*
 * Reply to a module upgrade request. The private constructor passes the agent id, request id and
 * response to ManageModuleReply with a null topic form.
 */
package com.valsaria.device.manager.common.model;

import org.eclipse.tahu.SparkplugInvalidTypeException;

public class UpgradeModuleReply extends ManageModuleReply {

	private UpgradeModuleReply(String edgeNodeAgentId, String requestId, ResponseMessage responseMessage) throws SparkplugInvalidTypeException {
		
		super(null, edgeNodeAgentId, requestId, responseMessage);
	}
}
