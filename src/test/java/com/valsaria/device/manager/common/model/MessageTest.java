/*
 * Tests the device-manager message classes by building requests, replies and notifies, then
 * checking each one's topic, the names and order of its payload metrics, and their values. Several
 * tests pass a payload through a Sparkplug B encode and decode (overTheWire) before reading it
 * back, so they check what a receiver gets rather than the sender's objects. The helpers names and
 * value read metrics from a payload, and moduleFile writes the fixed module bytes into the
 * per-test temporary directory. The tested topics follow CLS/<agent>/DM-V1/<verb>/<subject>, and
 * reply topics add the request ID at the end.
 */
package com.valsaria.device.manager.common.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.eclipse.tahu.message.SparkplugBPayloadDecoder;
import org.eclipse.tahu.message.SparkplugBPayloadEncoder;
import org.eclipse.tahu.message.model.File;
import org.eclipse.tahu.message.model.Metric;
import org.eclipse.tahu.message.model.MetricDataType;
import org.eclipse.tahu.message.model.SparkplugBPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessageTest {

    /**
     * Arbitrary module contents; the tests compare them with assertArrayEquals because arrays have
     * no value equality.
     */
    private static final byte[] MODULE_BYTES = {1, 2, 3, 42};

    /**
     * JUnit gives every test a fresh temporary directory and removes it afterwards, so files
     * written here do not carry over between tests.
     */
    @TempDir
    Path tempDir;

    /** Encodes the payload to the bytes that travel and decodes them, as a receiver would. */
    private static SparkplugBPayload overTheWire(SparkplugBPayload payload) throws Exception {
        // The decoder builds a new payload object, so a test may change the result (as one test
        // below removes a metric) without touching the sender's payload.
        return new SparkplugBPayloadDecoder().buildFromByteArray(
                new SparkplugBPayloadEncoder().getBytes(payload, false), null);
    }

    /**
     * Keeps payload order, so comparing the list checks both which metrics exist and the order
     * they were added in.
     */
    private static List<String> names(ManagementMessage message) {
        List<String> names = new ArrayList<>();
        for (Metric metric : message.getPayload().getMetrics()) {
            names.add(metric.getName());
        }
        return names;
    }

    /**
     * Returns the first metric with that name; an absent name fails the test instead of returning
     * null, so assertNull can never pass just because a metric is missing.
     */
    private static Object value(SparkplugBPayload payload, String name) {
        for (Metric metric : payload.getMetrics()) {
            if (metric.getName().equals(name)) {
                return metric.getValue();
            }
        }
        throw new AssertionError("no metric " + name);
    }

    /**
     * Creates or overwrites firmware.bin in this test's directory and returns its path, for the
     * factories that read module bytes from disk.
     */
    private Path moduleFile() throws IOException {
        return Files.write(tempDir.resolve("firmware.bin"), MODULE_BYTES);
    }

    @Test
    void versionRequestCarriesItsRequestId() throws Exception {
        VersionRequest request = VersionRequest.getVersionRequest("edge-7");

        assertEquals("CLS/edge-7/DM-V1/GET/version", request.getTopic());
        // Only the length of the generated request ID is fixed here (18 characters), not its
        // content.
        assertEquals(18, request.getRequestId().length());
        assertEquals(request.getRequestId(), value(request.getPayload(), "requestId"));
    }

    @Test
    void versionReplyListsResponseThenModules() throws Exception {
        // The response metrics are added when the reply is built, so they come before any versions
        // added later; the code is written as its text "200: OK", not as the enum name.
        VersionReply reply = VersionReply.getVersionReply("edge-7", "req-1",
                new ResponseMessage(ResponseCode.CODE_200, "versions"));
        reply.addVersion("firmware", "2.1.0");
        reply.addVersion("agent", "1.0.3-SNAPSHOT");

        assertEquals("CLS/edge-7/DM-V1/REPLY/version/req-1", reply.getTopic());
        assertEquals(Arrays.asList("responseCode", "responseMessage", "firmware", "agent"), names(reply));
        assertEquals("200: OK", value(reply.getPayload(), "responseCode"));
        assertEquals("versions", value(reply.getPayload(), "responseMessage"));
        assertEquals("2.1.0", value(reply.getPayload(), "firmware"));
        assertEquals("1.0.3-SNAPSHOT", value(reply.getPayload(), "agent"));
    }

    @Test
    void versionNotifyWithoutResponseHasOnlyModules() throws Exception {
        // With a null response the payload has no responseCode or responseMessage metrics at all,
        // only the versions.
        VersionNotify notify = new VersionNotify("edge-7", null);
        notify.addVersion("firmware", "2.1.0");

        assertEquals("CLS/edge-7/DM-V1/NOTIFY/version", notify.getTopic());
        assertEquals(Arrays.asList("firmware"), names(notify));
        assertEquals("2.1.0", value(notify.getPayload(), "firmware"));
    }

    @Test
    void agentInfoRequestCarriesItsRequestId() throws Exception {
        AgentInfoRequest request = AgentInfoRequest.getAgentInfoRequest("edge-7");

        assertEquals("CLS/edge-7/DM-V1/GET/agent_info", request.getTopic());
        assertEquals(request.getRequestId(), value(request.getPayload(), "requestId"));
    }

    @Test
    void agentInfoReplyIsReadBackWhereItArrives() throws Exception {
        // The request ID is given explicitly here, and the reply topic ends with it.
        AgentInfoReply reply = new AgentInfoReply("edge-7", "req-1111-2222-3333",
                new ResponseMessage(ResponseCode.CODE_201, "found"), "192.0.2.44", "02:42:ac:11:00:02");
        assertEquals("CLS/edge-7/DM-V1/REPLY/agent_info/req-1111-2222-3333", reply.getTopic());

        // buildFromPayload gets only the decoded payload, and the test expects it to rebuild the
        // same topic and request ID from that payload alone.
        AgentInfoReply read = AgentInfoReply.buildFromPayload(overTheWire(reply.getPayload()));

        assertEquals(reply.getTopic(), read.getTopic());
        assertEquals("req-1111-2222-3333", read.getRequestId());
        // The code travels as text ("201: ...") and is expected back as the enum constant.
        assertEquals(ResponseCode.CODE_201, read.getResponseMessage().getResponseCode());
        assertEquals("found", read.getResponseMessage().getResponseMessage());
        assertEquals("192.0.2.44", value(read.getPayload(), AgentInfoReply.METRIC_KEY_IP_ADDRESS));
        assertEquals("02:42:ac:11:00:02", value(read.getPayload(), AgentInfoReply.METRIC_KEY_MAC_ADDRESS));

        // A second decode gives an independent copy; without its responseCode metric,
        // buildFromPayload is expected to return null rather than throw.
        SparkplugBPayload withoutCode = overTheWire(reply.getPayload());
        withoutCode.getMetrics().removeIf(m -> m.getName().equals("responseCode"));
        assertNull(AgentInfoReply.buildFromPayload(withoutCode));
    }

    @Test
    void agentInfoNotifyPutsAddressesAfterResponse() throws Exception {
        AgentInfoNotify notify = new AgentInfoNotify("edge-7", "192.0.2.44", "02:42:ac:11:00:02",
                new ResponseMessage(ResponseCode.CODE_200, "changed"));

        assertEquals("CLS/edge-7/DM-V1/NOTIFY/agent_info", notify.getTopic());
        assertEquals(Arrays.asList("responseCode", "responseMessage", "IP Address", "MAC Address"), names(notify));
        assertEquals("192.0.2.44", value(notify.getPayload(), "IP Address"));
        assertEquals("02:42:ac:11:00:02", value(notify.getPayload(), "MAC Address"));
    }

    @Test
    void installRequestCarriesTheModuleBytes() throws Exception {
        // Two factory forms: one takes an in-memory File, the other reads a path from disk and
        // takes a file name; the loop checks that both give the same payload.
        InstallModuleRequest inMemory = InstallModuleRequest.getInstallModuleRequest("edge-7", "firmware",
                new File("firmware.bin", MODULE_BYTES));
        InstallModuleRequest fromDisk = InstallModuleRequest.getInstallModuleRequest("edge-7", "firmware",
                moduleFile().toString(), "firmware.bin");

        for (InstallModuleRequest request : Arrays.asList(inMemory, fromDisk)) {
            assertEquals("CLS/edge-7/DM-V1/EXEC/manage_module", request.getTopic());
            // Fixed metric order; the action is written as its upper-case name.
            assertEquals(Arrays.asList("requestId", "moduleId", "action", "moduleBytes"), names(request));
            assertEquals(request.getRequestId(), value(request.getPayload(), "requestId"));
            assertEquals("firmware", value(request.getPayload(), "moduleId"));
            assertEquals("INSTALL", value(request.getPayload(), "action"));
            // The moduleBytes metric holds a Tahu File, so its value is cast to reach the bytes.
            assertArrayEquals(MODULE_BYTES, ((File) value(request.getPayload(), "moduleBytes")).getBytes());
        }
    }

    @Test
    void uninstallRequestNamesModuleAndAction() throws Exception {
        UninstallModuleRequest request = UninstallModuleRequest.getUninstallModuleRequest("edge-7", "firmware");

        assertEquals("CLS/edge-7/DM-V1/EXEC/manage_module", request.getTopic());
        assertEquals(Arrays.asList("requestId", "moduleId", "action"), names(request));
        assertEquals("firmware", value(request.getPayload(), "moduleId"));
        assertEquals("UNINSTALL", value(request.getPayload(), "action"));
    }

    @Test
    void upgradeRequestCarriesVersionBytesAndForce() throws Exception {
        // The trailing true is force, stored as a Boolean metric after moduleBytes.
        UpgradeModuleRequest inMemory = UpgradeModuleRequest.getUpgradeModuleRequest("edge-7", "firmware", "2.1.0",
                new File("firmware.bin", MODULE_BYTES), true);
        UpgradeModuleRequest fromDisk = UpgradeModuleRequest.getUpgradeModuleRequest("edge-7", "firmware", "2.1.0",
                moduleFile().toString(), "firmware.bin", true);

        for (UpgradeModuleRequest request : Arrays.asList(inMemory, fromDisk)) {
            assertEquals("CLS/edge-7/DM-V1/EXEC/manage_module", request.getTopic());
            assertEquals(Arrays.asList("requestId", "moduleId", "action", "newVersion", "moduleBytes", "force"),
                    names(request));
            assertEquals("UPGRADE", value(request.getPayload(), "action"));
            assertEquals("2.1.0", value(request.getPayload(), "newVersion"));
            assertArrayEquals(MODULE_BYTES, ((File) value(request.getPayload(), "moduleBytes")).getBytes());
            assertEquals(Boolean.TRUE, value(request.getPayload(), "force"));
        }
    }

    @Test
    void missingModulePathThrowsIOException() {
        // This path is never created; both from-disk factories are expected to pass the
        // IOException on rather than return a request.
        String missing = tempDir.resolve("missing.bin").toString();

        assertThrows(IOException.class,
                () -> InstallModuleRequest.getInstallModuleRequest("edge-7", "firmware", missing, "missing.bin"));
        assertThrows(IOException.class,
                () -> UpgradeModuleRequest.getUpgradeModuleRequest("edge-7", "firmware", "2.1.0", missing, "missing.bin", false));
    }

    @Test
    void upgradeRequestIsParsedWhereItArrives() throws Exception {
        UpgradeModuleRequest sent = UpgradeModuleRequest.getUpgradeModuleRequest("edge-7", "firmware", "2.1.0",
                new File("firmware.bin", MODULE_BYTES), true);

        // The parser picks the subclass from the action metric, so the cast holds because the
        // action is UPGRADE; the agent ID is passed separately and ends up in the topic.
        UpgradeModuleRequest read = (UpgradeModuleRequest) ManageModuleRequest.parseManageModuleRequest(
                "edge-7", overTheWire(sent.getPayload()));

        assertEquals("CLS/edge-7/DM-V1/EXEC/manage_module", read.getTopic());
        assertEquals("firmware", read.getModuleId());
        assertEquals("2.1.0", read.getNewVersion());
        assertArrayEquals(MODULE_BYTES, read.getModuleFile().getBytes());
        assertEquals(true, read.getForce());
        // The request ID is read from the payload, not regenerated, so a reply can name the
        // sender's request.
        assertEquals(sent.getRequestId(), read.getRequestId());
        assertEquals(sent.getRequestId(), value(read.getPayload(), "requestId"));
    }

    @Test
    void requestsThatCannotBeActedOnParseToNull() throws Exception {
        // A newVersion of only a space counts as missing, so parsing gives null.
        UpgradeModuleRequest blankVersion = UpgradeModuleRequest.getUpgradeModuleRequest("edge-7", "firmware", " ",
                new File("firmware.bin", MODULE_BYTES), false);
        assertNull(ManageModuleRequest.parseManageModuleRequest("edge-7", overTheWire(blankVersion.getPayload())));

        // With a newVersion these pass the required-field check and reach the action itself.
        List<ManageModuleRequest> unsupported = Arrays.asList(
                InstallModuleRequest.getInstallModuleRequest("edge-7", "firmware", new File("firmware.bin", MODULE_BYTES)),
                UninstallModuleRequest.getUninstallModuleRequest("edge-7", "firmware"));
        // Even with a newVersion, install and uninstall still parse to null; in these tests only
        // UPGRADE yields a request.
        for (ManageModuleRequest request : unsupported) {
            // Appended to the original payload before encoding, so it arrives as the last metric.
            request.getPayload().addMetric(
                    new Metric.MetricBuilder("newVersion", MetricDataType.String, "2.1.0").createMetric());
            assertNull(ManageModuleRequest.parseManageModuleRequest("edge-7", overTheWire(request.getPayload())));
        }
    }

    @Test
    void unknownActionNameThrows() throws Exception {
        // The payload holds nothing but an action whose name, in lower case, matches no action.
        SparkplugBPayload payload = new SparkplugBPayload(new Date(), new ArrayList<>(Arrays.asList(
                new Metric.MetricBuilder("action", MetricDataType.String, "upgrade").createMetric())), 0L, null, null);

        // Unlike the missing-field cases above, which give null, an unmatched action name is
        // expected to throw.
        assertThrows(IllegalArgumentException.class,
                () -> ManageModuleRequest.parseManageModuleRequest("edge-7", overTheWire(payload)));
    }

    @Test
    void manageModuleReplyEndsWithTheRequestId() throws Exception {
        // CODE_202 is written as "202: ACCEPTED"; the reply carries only the two response metrics,
        // and its topic ends with the request ID.
        ManageModuleReply reply = ManageModuleReply.getManageModuleReply("edge-7", "req-1111-2222-3333",
                new ResponseMessage(ResponseCode.CODE_202, "upgrading"));

        assertEquals("CLS/edge-7/DM-V1/REPLY/manage_module/req-1111-2222-3333", reply.getTopic());
        assertEquals(Arrays.asList("responseCode", "responseMessage"), names(reply));
        assertEquals("202: ACCEPTED", value(reply.getPayload(), "responseCode"));
        assertEquals("upgrading", value(reply.getPayload(), "responseMessage"));
    }
}
