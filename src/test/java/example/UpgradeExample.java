/*
 * Runs the whole upgrade exchange in one process: the manager builds an UpgradeModuleRequest and
 * encodes its payload, and the agent decodes the bytes and parses them back into a request. The
 * agent then answers with a ManageModuleReply built from the parsed request ID. Each step prints
 * what it sent or read.
 */
package example;

import org.eclipse.tahu.message.SparkplugBPayloadDecoder;
import org.eclipse.tahu.message.SparkplugBPayloadEncoder;
import org.eclipse.tahu.message.model.File;
import org.eclipse.tahu.message.model.SparkplugBPayload;

import com.valsaria.device.manager.common.model.ManageModuleReply;
import com.valsaria.device.manager.common.model.ManageModuleRequest;
import com.valsaria.device.manager.common.model.ResponseCode;
import com.valsaria.device.manager.common.model.ResponseMessage;
import com.valsaria.device.manager.common.model.UpgradeModuleRequest;

/**
 * A manager asks agent "edge-7" to upgrade a module; the encoded payload bytes stand in for the
 * broker. The agent reads the request and answers on the reply topic of that request.
 */
public class UpgradeExample {

    public static void main(String[] args) throws Exception {
        // Manager side
        File moduleFile = new File("firmware-2.1.0.bin", "firmware 2.1.0".getBytes("UTF-8"));
        // force is false, and the version "2.1.0" is not blank, so the agent side can parse this
        // request.
        UpgradeModuleRequest request = UpgradeModuleRequest.getUpgradeModuleRequest(
                "edge-7", "firmware", "2.1.0", moduleFile, false);
        // These bytes are all that passes to the agent; the topic is printed but not sent with
        // them.
        byte[] sent = new SparkplugBPayloadEncoder().getBytes(request.getPayload(), false);
        System.out.println("request topic: " + request.getTopic() + " (" + sent.length + " bytes, request ID "
                + request.getRequestId() + ")");

        // Agent side
        SparkplugBPayload received = new SparkplugBPayloadDecoder().buildFromByteArray(sent, null);
        // The cast holds because the action is UPGRADE; the parser returns null for requests it
        // cannot act on, which this one is not.
        UpgradeModuleRequest read = (UpgradeModuleRequest) ManageModuleRequest.parseManageModuleRequest("edge-7", received);
        System.out.println("agent read: module " + read.getModuleId() + ", new version " + read.getNewVersion()
                + ", file bytes \"" + new String(read.getModuleFile().getBytes(), "UTF-8") + "\", force "
                + read.getForce());
        // Reusing the request ID taken from the decoded payload makes the reply topic end with the
        // manager's own request ID.
        ManageModuleReply reply = ManageModuleReply.getManageModuleReply("edge-7", read.getRequestId(),
                new ResponseMessage(ResponseCode.CODE_202, "upgrade started"));
        System.out.println("reply topic: " + reply.getTopic());
    }
}
