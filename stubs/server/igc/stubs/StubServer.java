// Stands in for the outside servers igc calls (WeChat, WeChat Pay, Baidu face, Tencent COS, Aliyun SMS, device push, alarm, move-collect, zhhw, Quartz job service, EMQ) and for the Kafka broker.
package igc.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

public class StubServer {

    static final Path DIR = Path.of("target/stubs"), COS = DIR.resolve("cos");
    static final String BUCKET = "igc-1250000000.cos.ap-shanghai.myqcloud.com";
    static final String[] HOSTS = {"localhost", "api.weixin.qq.com", "api.mch.weixin.qq.com", "aip.baidubce.com",
            "dysmsapi.aliyuncs.com", BUCKET, "alarm.example", "collect-service.example"};
    static final String[] TOPICS = {"IMAGE_CONTRAST", "DATA_UP", "ORDER_FINISH", "ORDER_PRODUCT_STORE", "PRODUCT_STORE_REFRESH", "LOTTERY"};
    static final AtomicLong seq = new AtomicLong(System.currentTimeMillis());
    /** everything readable back at GET /stub/&lt;name&gt; */
    static final Map<String, Object> state = new ConcurrentHashMap<>();
    static final Set<String> wxTokens = ConcurrentHashMap.newKeySet();
    static final Map<String, String> sites = new LinkedHashMap<>();
    static final Set<String> devices = new LinkedHashSet<>();
    static final Map<String, Object> jobs = new LinkedHashMap<>();
    static MqttClient mqtt;
    static boolean started;

    static {
        state.put("zhhw", Map.of("received", log("zhhwReceived"), "sites", sites, "devices", devices));
        state.put("quartz", jobs);
        state.put("pay", WxPayStub.orders);
        state.put("face", FaceStub.groups);
    }

    static class Req {
        HttpExchange x;
        String method, host, path;
        Map<String, String> p;
        byte[] body;
        int status = 200;

        String text() { return new String(body, UTF_8); }

        JSONObject json() { return JSON.parseObject(text()); }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("igc stubs up: http 80, https 443, kafka 9092");
        Thread.currentThread().join();
    }

    public static synchronized void start() throws Exception {
        if (started || answers()) return;
        Files.createDirectories(COS);
        List<String> names = new ArrayList<>(List.of(HOSTS));
        names.add(Files.readString(Path.of("/proc/sys/kernel/hostname")).trim());
        Files.writeString(DIR.resolve("hosts"), "127.0.0.1 " + String.join(" ", names) + "\n");
        Path jks = DIR.resolve("stubs.jks");
        if (!Files.exists(jks)) {
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            names.forEach(n -> san.append(",dns:").append(n));
            int rc = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=igc-stubs",
                    "-ext", san.toString(), "-storetype", "JKS", "-keystore", jks.toString(), "-storepass", "changeit",
                    "-keypass", "changeit").inheritIO().start().waitFor();
            if (rc != 0) throw new IllegalStateException("keytool failed");
        }
        for (String n : new String[]{"kafka", "org.apache.kafka", "org.apache.zookeeper", "state.change.logger"})
            if (LoggerFactory.getLogger(n) instanceof ch.qos.logback.classic.Logger l) l.setLevel(ch.qos.logback.classic.Level.WARN);
        EmbeddedKafkaBroker kafka = new EmbeddedKafkaBroker(1, false, 1, TOPICS).kafkaPorts(9092)
                .brokerProperty("listeners", "PLAINTEXT://127.0.0.1:9092");
        kafka.afterPropertiesSet();
        Runtime.getRuntime().addShutdownHook(new Thread(kafka::destroy));
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(jks)) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50), https)) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        started = true;
    }

    static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/stub/ping").openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(1000);
            c.setReadTimeout(3000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    static void handle(HttpExchange x) throws IOException {
        Req r = new Req();
        Object out;
        try {
            r.x = x;
            r.method = x.getRequestMethod();
            r.path = x.getRequestURI().getPath();
            r.host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            r.body = x.getRequestBody().readAllBytes();
            r.p = form(x.getRequestURI().getRawQuery());
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("x-www-form-urlencoded")) r.p.putAll(form(r.text()));
            synchronized (state) {
                out = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r.status = 500;
            out = json("code", 500, "message", String.valueOf(e));
        }
        byte[] b = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(UTF_8);
        String s = new String(b, 0, Math.min(b.length, 1), UTF_8);
        x.getResponseHeaders().putIfAbsent("Content-Type", List.of(s.equals("{") || s.equals("[") ? "application/json;charset=UTF-8"
                : s.equals("<") ? "text/xml;charset=UTF-8" : "text/plain;charset=UTF-8"));
        boolean none = b.length == 0 || r.status == 204 || "HEAD".equals(r.method);
        x.sendResponseHeaders(r.status, none ? -1 : b.length);
        if (!none) x.getResponseBody().write(b);
        x.close();
    }

    static Object route(Req r) throws Exception {
        if (r.host.equals(BUCKET)) return cos(r);
        if (r.host.equals("dysmsapi.aliyuncs.com")) return sms(r);
        if (r.path.startsWith("/pay/")) return WxPayStub.handle(r);
        if (r.path.startsWith("/rest/2.0/face/v3/") || r.path.equals("/oauth/2.0/token")) return FaceStub.handle(r);
        JSONObject d;
        switch (r.path) {
            case "/stub/ping":
                return "igc-stubs";
            case "/stub/pay/key":
                WxPayStub.keys.put(r.p.get("mch_id"), r.p.get("key"));
                return "ok";
            case "/stub/pay/paid":
                WxPayStub.paid(r.p.get("out_trade_no"));
                return "ok";
            case "/cgi-bin/token":
                // Any non-blank appid and secret get a token here, where WeChat checks them
                // against the account; the tokens never expire in this stub.
                if (!"client_credential".equals(r.p.get("grant_type"))) return json("errcode", 40002, "errmsg", "invalid grant_type");
                if (blank(r.p.get("appid"))) return json("errcode", 41002, "errmsg", "appid missing");
                if (blank(r.p.get("secret"))) return json("errcode", 41004, "errmsg", "appsecret missing");
                String t = UUID.randomUUID().toString().replace("-", "");
                wxTokens.add(t);
                return json("access_token", t, "expires_in", 7200);
            case "/cgi-bin/message/subscribe/send":
                if (!wxTokens.contains(r.p.get("access_token")))
                    return json("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
                d = r.json();
                if (blank(d.getString("touser"))) return json("errcode", 40003, "errmsg", "invalid openid");
                // WeChat also checks the template against the account and the user's subscription.
                // Here only non-blank fields are checked, and nothing is delivered: the message
                // goes to the wx log.
                if (blank(d.getString("template_id"))) return json("errcode", 40037, "errmsg", "invalid template_id");
                log("wx").add(d);
                return json("errcode", 0, "errmsg", "ok", "msgid", seq.incrementAndGet());
            case "/push":
                log("push").add(r.p);
                return blank(r.p.get("k")) ? "no key" : "ok";
            case "/api/alarmRecord/siteAlarm":
                log("alarm").add(r.p);
                return json("code", 0, "msg", "success");
            case "/api/api/sendWxMessage":
                log("movecollect").add(r.p);
                return json("code", 0, "msg", "success");
            case "/api/delivery/delivery":
            case "/api/rcollectionSite/upDevice/v2":
            case "/api/rcollectionSite/upSite/v2":
                return zhhw(r);
            case "/api/quartz/save":
                if (blank(r.p.get("jobName")) || blank(r.p.get("jobGroup")) || blank(r.p.get("targetClassName")) || blank(r.p.get("cronExpression")))
                    return json("code", 500, "msg", "任务参数不完整");
                jobs.put(r.p.get("jobGroup") + "." + r.p.get("jobName"), r.p);
                return json("code", 0, "msg", "success");
            case "/api/quartz/delByInfo":
                jobs.remove(r.p.get("jobGroup") + "." + r.p.get("jobName"));
                return json("code", 0, "msg", "success");
            case "/api/quartz/clear":
                jobs.clear();
                return json("code", 0, "msg", "success");
            case "/api/v4/mqtt/publish":
                return emq(r);
            default:
                if (r.path.startsWith("/stub/") && "GET".equals(r.method)) return JSON.toJSONString(state.getOrDefault(r.path.substring(6), List.of()));
                r.status = 404;
                return json("code", 404, "message", "not found: " + r.host + r.path);
        }
    }

    /** zhhw platform: sites get an id from upSite, devices are registered by upDevice, deliveries need a registered device */
    static Object zhhw(Req r) {
        log("zhhwReceived").add(Map.of("path", r.path, "params", r.p));
        String data = r.p.get("data");
        if (blank(data) || blank(r.p.get("supplierId")) || blank(r.p.get("encrypt"))) return json("code", 1, "message", "参数错误");
        if (r.path.endsWith("/upSite/v2")) {
            String site = JSON.parseObject(data).getString("siteId"), id = sites.get(site);
            if (id != null) return json("code", 1, "message", "当前站点已存在:" + id);
            sites.put(site, id = "ZH" + seq.incrementAndGet());
            return json("code", 0, "message", "成功", "data", id);
        }
        if (r.path.endsWith("/upDevice/v2")) {
            JSONObject d = JSON.parseObject(data);
            if (!sites.containsValue(d.getString("siteCode"))) return json("code", 1, "message", "站点不存在");
            devices.add(d.getString("factoryNumber"));
            return json("code", 0, "message", "成功");
        }
        for (Object o : JSON.parseArray(data))
            if (!devices.contains(((JSONObject) o).getString("deviceCode"))) return json("code", 2, "message", "设备未注册");
        return json("code", 0, "message", "成功");
    }

    /** EMQ REST publish, handed on to Mosquitto */
    static Object emq(Req r) throws Exception {
        String auth = r.x.getRequestHeaders().getFirst("Authorization");
        // Any Basic header passes; the stub does not check the credentials, as EMQ does.
        if (auth == null || !auth.startsWith("Basic ")) {
            r.status = 401;
            return json("code", 112, "message", "Unauthorized");
        }
        JSONObject m = r.json();
        Object pl = m.get("payload");
        String topics = m.containsKey("topic") ? m.getString("topic") : m.getString("topics");
        if (blank(topics)) return json("code", 102, "message", "missing topic");
        if (mqtt == null || !mqtt.isConnected()) {
            mqtt = new MqttClient("tcp://127.0.0.1:1883", "igc-stubs-" + seq.incrementAndGet(), new MemoryPersistence());
            mqtt.connect();
        }
        for (String t : topics.split(","))
            mqtt.publish(t.trim(), (pl instanceof String ? (String) pl : JSON.toJSONString(pl)).getBytes(UTF_8), m.getIntValue("qos"), m.getBooleanValue("retain"));
        log("emq").add(m);
        return json("code", 0);
    }

    /** Aliyun dysmsapi RPC: SendSms into an outbox */
    static Object sms(Req r) {
        // The stub does not verify the request signature or AccessKey as Aliyun does, and no text
        // is sent; the message only goes to the sms log.
        if (!"SendSms".equals(r.p.get("Action"))) {
            r.status = 404;
            return json("Code", "InvalidAction.NotFound", "Message", "Specified api is not found, please check your url and method.");
        }
        String id = UUID.randomUUID().toString().toUpperCase(), tp = r.p.get("TemplateParam");
        if (blank(r.p.get("PhoneNumbers"))) return json("Code", "isv.MOBILE_NUMBER_ILLEGAL", "Message", "非法手机号", "RequestId", id);
        if (blank(r.p.get("SignName"))) return json("Code", "isv.SMS_SIGNATURE_ILLEGAL", "Message", "签名不合法", "RequestId", id);
        if (blank(r.p.get("TemplateCode"))) return json("Code", "isv.SMS_TEMPLATE_ILLEGAL", "Message", "模板不合法", "RequestId", id);
        if (tp != null && !JSON.isValidObject(tp)) return json("Code", "isv.INVALID_JSON_PARAM", "Message", "JSON参数不合法", "RequestId", id);
        Map<String, String> msg = new LinkedHashMap<>();
        for (String k : new String[]{"PhoneNumbers", "SignName", "TemplateCode", "TemplateParam"}) msg.put(k, r.p.get(k));
        log("sms").add(msg);
        return json("Message", "OK", "RequestId", id, "BizId", seq.incrementAndGet() + "^0", "Code", "OK");
    }

    /** Tencent COS objects kept under target/stubs/cos */
    static Object cos(Req r) throws Exception {
        Path f = cosFile(r.path);
        var h = r.x.getResponseHeaders();
        h.set("x-cos-request-id", UUID.randomUUID().toString());
        // The stub does not check the request signature COS requires for writes. A Range header is
        // ignored too, and the whole object is always returned.
        if (r.method.equals("PUT")) {
            Files.createDirectories(f.getParent());
            Files.write(f, r.body);
            h.set("ETag", "\"" + md5(r.body) + "\"");
            return "";
        }
        if (r.method.equals("DELETE")) {
            Files.deleteIfExists(f);
            r.status = 204;
            return "";
        }
        if (!Files.isRegularFile(f)) {
            r.status = 404;
            return "<?xml version='1.0' encoding='utf-8' ?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Resource>"
                    + r.host + r.path + "</Resource></Error>";
        }
        byte[] b = Files.readAllBytes(f);
        h.set("ETag", "\"" + md5(b) + "\"");
        h.set("Content-Type", Optional.ofNullable(URLConnection.guessContentTypeFromName(f.toString())).orElse("application/octet-stream"));
        h.set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Files.getLastModifiedTime(f).toInstant().atOffset(ZoneOffset.UTC)));
        if (r.method.equals("HEAD")) h.set("Content-Length", String.valueOf(b.length));
        return b;
    }

    static Path cosFile(String path) {
        Path f = COS.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!f.startsWith(COS) || f.equals(COS)) throw new IllegalArgumentException("bad key " + path);
        return f;
    }

    @SuppressWarnings("unchecked")
    static List<Object> log(String name) {
        return (List<Object>) state.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static String json(Object... kv) {
        Map<Object, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return JSON.toJSONString(m);
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static String md5(byte[] b) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }
}
