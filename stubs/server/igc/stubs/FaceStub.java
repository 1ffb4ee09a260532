// Stands in for Baidu AI face v3 (aip.baidubce.com): OAuth token, detect, search and a face set; a face's token is the MD5 of the image bytes.
package igc.stubs;

import static igc.stubs.StubServer.blank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.imageio.ImageIO;

class FaceStub {

    static final Set<String> tokens = new HashSet<>();
    /** group_id -> user_id -> face_token -> ctime */
    static final Map<String, Map<String, Map<String, String>>> groups = new LinkedHashMap<>();

    static class Err extends Exception {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Object handle(StubServer.Req r) throws Exception {
        if (r.path.equals("/oauth/2.0/token")) {
            if (!"client_credentials".equals(r.p.get("grant_type")))
                return StubServer.json("error", "unsupported_grant_type", "error_description", "The authorization grant type is not supported");
            if (blank(r.p.get("client_id")) || blank(r.p.get("client_secret"))) {
                r.status = 401;
                return StubServer.json("error", "invalid_client", "error_description", "unknown client id");
            }
            // Real tokens lapse after expires_in seconds, but this stub keeps every token it
            // issues valid until the process stops.
            String t = "24." + StubServer.md5(UUID.randomUUID().toString().getBytes()) + ".2592000." + StubServer.seq.incrementAndGet();
            tokens.add(t);
            return StubServer.json("access_token", t, "expires_in", 2592000, "scope", "public brain_all_scope vis-faceverify_faceverify_h5-face-liveness",
                    "session_key", "stub", "session_secret", "stub", "refresh_token", "25." + t.substring(3));
        }
        Object result = null;
        try {
            if (!tokens.contains(r.p.get("access_token"))) throw new Err(110, "Access token invalid or no longer valid");
            JSONObject b = r.body.length > 0 && r.body[0] == '{' ? r.json() : new JSONObject(new HashMap<>(r.p));
            String op = r.path.substring("/rest/2.0/face/v3/".length()), token = null, ff = String.valueOf(b.getString("face_field"));
            BufferedImage img = null;
            if (!op.startsWith("faceset/face/")) {
                byte[] bytes;
                try {
                    String type = b.getString("image_type"), image = need(b, "image");
                    if ("BASE64".equals(type)) bytes = Base64.getMimeDecoder().decode(image);
                    else if ("URL".equals(type)) bytes = load(image);
                    else throw new Err(222203, "image check fail");
                } catch (IllegalArgumentException | java.io.IOException e) {
                    throw new Err(222204, "image download fail or image format error");
                }
                img = ImageIO.read(new ByteArrayInputStream(bytes));
                // Unlike the real detector, this stub counts any image that is not one single
                // colour as exactly one face, and a one-colour image always fails.
                if (img == null || plain(img)) throw new Err(222202, "pic not has face");
                token = StubServer.md5(bytes);
            }
            // The location is always the whole image, not a box around a detected face.
            Map<String, Object> loc = map("left", 0, "top", 0, "width", img == null ? 0 : img.getWidth(), "height", img == null ? 0 : img.getHeight(), "rotation", 0);
            Map<String, Map<String, String>> users = op.startsWith("faceset/") ? groups.computeIfAbsent(need(b, "group_id"), k -> new LinkedHashMap<>()) : null;
            Map<String, String> faces = op.startsWith("faceset/face/") ? users.get(need(b, "user_id")) : null;
            switch (op) {
                case "detect":
                    Map<String, Object> face = map("face_token", token, "location", loc, "face_probability", 1, "angle", map("yaw", 0, "pitch", 0, "roll", 0));
                    // The real service estimates these values from the face; here age is always
                    // 25, probabilities are 1, and only illumination is measured.
                    if (ff.contains("age")) face.put("age", 25);
                    if (ff.contains("face_type")) face.put("face_type", map("type", "human", "probability", 1));
                    if (ff.contains("quality")) face.put("quality", map("blur", 0, "illumination", illumination(img), "completeness", 1,
                            "occlusion", map("left_eye", 0, "right_eye", 0, "nose", 0, "mouth", 0, "left_cheek", 0, "right_cheek", 0, "chin_contour", 0)));
                    result = map("face_num", 1, "face_list", List.of(face));
                    break;
                case "search":
                    List<Object> found = new ArrayList<>();
                    int max = b.containsKey("max_user_num") ? b.getIntValue("max_user_num") : 1;
                    for (String g : need(b, "group_id_list").split(","))
                        for (var u : groups.getOrDefault(g.trim(), Map.of()).entrySet())
                            if (u.getValue().containsKey(token) && found.size() < max)
                                found.add(map("group_id", g.trim(), "user_id", u.getKey(), "user_info", "", "score", 100));
                    if (found.isEmpty()) throw new Err(222207, "match user is not found");
                    result = map("face_token", token, "user_list", found);
                    break;
                case "faceset/user/add":
                    Map<String, String> fs = users.computeIfAbsent(need(b, "user_id"), k -> new LinkedHashMap<>());
                    if ("REPLACE".equals(b.getString("action_type"))) fs.clear();
                    if (fs.containsKey(token)) throw new Err(223105, "face is already exist");
                    fs.put(token, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    result = map("face_token", token, "location", loc);
                    break;
                case "faceset/face/delete":
                    if (faces == null) throw new Err(223103, "user is not exist");
                    if (faces.remove(need(b, "face_token")) == null) throw new Err(223106, "face is not exist");
                    if (faces.isEmpty()) users.remove(b.getString("user_id"));
                    break;
                case "faceset/face/getlist":
                    if (faces == null) throw new Err(223103, "user is not exist");
                    List<Object> list = new ArrayList<>();
                    faces.forEach((t, c) -> list.add(map("face_token", t, "ctime", c)));
                    result = map("face_list", list);
                    break;
                default:
                    throw new Err(3, "Unsupported openapi method");
            }
        } catch (Err e) {
            return reply(e.code, e.getMessage(), null);
        }
        return reply(0, "SUCCESS", result);
    }

    static String reply(int code, String msg, Object result) {
        Map<String, Object> m = map("error_code", code, "error_msg", msg, "log_id", StubServer.seq.incrementAndGet(),
                "timestamp", System.currentTimeMillis() / 1000, "cached", 0);
        m.put("result", result);
        return JSON.toJSONString(m, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }

    static String need(JSONObject b, String k) throws Err {
        if (blank(b.getString(k))) throw new Err(222001, "param[" + k + "] is null");
        return b.getString(k);
    }

    /** the image behind a URL: objects of the stand-in COS bucket are read from its folder */
    static byte[] load(String url) throws java.io.IOException {
        URL u = new URL(url);
        if (u.getHost().equals(StubServer.BUCKET)) return Files.readAllBytes(StubServer.cosFile(u.getPath()));
        try (InputStream in = u.openStream()) {
            return in.readAllBytes();
        }
    }

    /** an image of one colour shows no face */
    static boolean plain(BufferedImage img) {
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) != img.getRGB(0, 0)) return false;
        return true;
    }

    /** mean luminance 0..255 */
    static int illumination(BufferedImage img) {
        long sum = 0, n = 0;
        int sx = Math.max(1, img.getWidth() / 64), sy = Math.max(1, img.getHeight() / 64);
        for (int y = 0; y < img.getHeight(); y += sy)
            for (int x = 0; x < img.getWidth(); x += sx, n++) {
                int c = img.getRGB(x, y);
                sum += (299 * (c >> 16 & 255) + 587 * (c >> 8 & 255) + 114 * (c & 255)) / 1000;
            }
        return (int) (sum / n);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
