/*
 * Runs the outbound helpers against local endpoints: MsnTool for SMS, PushTool and DeviceCmdTool
 * for pushes, and EMQUtil for MQTT. For SMS and push, a local HTTP stub records each request, and
 * the tests read those records back as a JSON array per channel. MQTT goes through a broker on
 * port 1883. Each test uses a random phone number, or a key or topic built from a UUID. This
 * filters out records left by other runs, so the tests can assert exact counts, order and
 * payloads.
 */
package com.priratra.igc.util;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.igc.IgcTest;
import com.priratra.igc.vos.EMQDataVo;
import com.priratra.igc.vos.EMQVo;
import com.priratra.igc.vos.PushVo;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.Test;

class OutboundToolsTest extends IgcTest {

    /**
     * Fetches every record the stub holds for one channel, such as "sms" or "push", and parses the
     * response as a JSON array.
     */
    static JSONArray stub(String name) {
        return JSON.parseArray(HttpUtil.get("http://127.0.0.1/stub/" + name));
    }

    /**
     * Keeps the records whose field, read as a string, equals value, in the order the stub
     * returned them. Calling value.equals tolerates records that lack the field.
     */
    static List<JSONObject> sent(String name, String field, String value) {
        return stub(name).stream().map(o -> (JSONObject) o).filter(o -> value.equals(o.getString(field))).toList();
    }

    @Test
    void smsSends() {
        // "138" plus eight random digits gives an eleven-digit number that only this run uses.
        String phone = "138" + RandomUtil.randomNumbers(8);
        assertTrue(MsnTool.sendCode(MsnTool.CodeType.Reg, "1234", phone));
        // The order id is passed with surrounding spaces, and the check below expects "o1", so the
        // tool must trim it.
        assertTrue(MsnTool.orderSendByTrans(phone, " o1 ", "SF", "T9"));
        assertTrue(MsnTool.sendFullNotify(phone, "dev", "2", "其他", new Date(0)));
        assertTrue(MsnTool.sendFaceRegFailMsg(phone));
        List<JSONObject> out = sent("sms", "PhoneNumbers", phone);
        // The four sends above each leave one record, in call order, identified by its template
        // code.
        assertEquals(List.of("SMS_177210065", "SMS_202552773", "SMS_177536133", "SMS_195722760"), out.stream().map(o -> o.getString("TemplateCode")).toList());
        assertEquals(Map.of("code", "1234"), JSON.parseObject(out.get(0).getString("TemplateParam")));
        assertEquals(Map.of("orderId", "o1", "trans", "SF", "transNo", "T9"), JSON.parseObject(out.get(1).getString("TemplateParam")));
        assertEquals("dev", JSON.parseObject(out.get(2).getString("TemplateParam")).getString("deviceName"));
        assertEquals(MsnTool.SignName, out.get(3).getString("SignName"));
        // The face registration failure message carries the sign name but no TemplateParam at all.
        assertNull(out.get(3).get("TemplateParam"));
        // A blank phone number makes sendCode return false rather than send.
        assertFalse(MsnTool.sendCode(MsnTool.CodeType.Reg, "1", " "));
    }

    @Test
    void pushAndDeviceCommands() {
        String k = "dev" + IdUtil.fastSimpleUUID(), k2 = k + "b";
        assertTrue(PushTool.send(k, new PushVo()));
        // An empty key makes send return false.
        assertFalse(PushTool.send("", "x"));
        DeviceCmdTool.shutdown(k, k2);
        DeviceCmdTool.restart(k);
        DeviceCmdTool.relaunch(k);
        DeviceCmdTool.update(k);
        // Five records for k: the PushVo send plus shutdown, restart, relaunch and update.
        // Shutdown with two keys adds exactly one record for k2.
        assertEquals(5, sent("push", "k", k).size());
        assertEquals(1, sent("push", "k", k2).size());
    }

    @Test
    void emqReachesSubscriber() throws Exception {
        // A fresh topic root keeps messages from other runs out of this subscription.
        String t = "igc/test/" + IdUtil.fastSimpleUUID();
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // In-memory persistence, so the client writes no state files.
        MqttClient c = new MqttClient("tcp://127.0.0.1:1883", "t" + IdUtil.fastSimpleUUID(), new MemoryPersistence());
        c.connect();
        try {
            // The wildcard subscription is set up before sending, so no message is missed. Each
            // arrival is queued as "topic payload".
            c.subscribe(t + "/#", (topic, m) -> got.add(topic + " " + new String(m.getPayload())));
            EMQUtil.send(new EMQVo(new EMQDataVo("M1", "C1", "d"), t + "/a"));
            // One message sent to two topics must arrive once on each.
            EMQUtil.send(new EMQVo(new EMQDataVo("M2", "d2"), t + "/b", t + "/c"));
            // Each entry is "topic suffix, expected mCode". Messages are expected in the order a,
            // b, c.
            for (String s : new String[]{"a M1", "b M2", "c M2"}) {
                // Waits up to ten seconds per message. A null result means a timeout, and the
                // assertion names the missing entry.
                String m = got.poll(10, TimeUnit.SECONDS);
                assertNotNull(m, s);
                // Splits only at the first space, because the JSON payload may contain spaces.
                String[] p = m.split(" ", 2);
                assertEquals(t + "/" + s.split(" ")[0], p[0]);
                assertEquals(s.split(" ")[1], JSON.parseObject(p[1]).getString("mCode"));
            }
        } finally {
            // The finally block disconnects and closes the client even when an assertion fails.
            c.disconnect();
            c.close();
        }
    }
}
