/*
 * Tests face registration against the face client and the file store the service uses. Adding a
 * face uploads the picture, records a FaceInfo, registers the face remotely and fills in the
 * user's avatar; deleting undoes each of these. Further tests cover rejecting duplicate tokens,
 * repairing records that are out of step with the remote list, caching the auth token, the
 * rotation path of validation, and file names without an extension.
 */
package com.priratra.igc.service;

import static com.priratra.igc.service.PlotServiceTest.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.SecureUtil;
import com.baidu.aip.face.AipFace;
import com.priratra.igc.IgcTest;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.entity.sys.FaceInfo;
import com.xframe.core.model.R;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;
import net.coobird.thumbnailator.Thumbnails;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

class FaceServiceTest extends IgcTest {

    @Autowired
    FaceService faces;
    @Autowired
    FileService files;
    @Autowired
    RedisTemplate<Object, Object> redis;

    /** a noise image of size n, its grey levels from lo up to lo+63 */
    static byte[] image(int n, int lo) throws Exception {
        BufferedImage img = new BufferedImage(n, n, BufferedImage.TYPE_INT_RGB);
        Random r = new Random();
        // Multiplying by 0x010101 puts the same level into red, green and blue, so 150 gives
        // 0x969696. A lo of 0 gives the dark image used for the low-light case.
        for (int x = 0; x < n; x++) for (int y = 0; y < n; y++) img.setRGB(x, y, (lo + r.nextInt(64)) * 0x010101);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Wraps the bytes as the multipart field file, named face.jpg.
     */
    static MockMultipartFile file(byte[] b) {
        return new MockMultipartFile("file", "face.jpg", "image/jpeg", b);
    }

    Object avatar(String userId) {
        // Reads the avatar column of the user's row, which is null while no avatar is set.
        return ht.findBySql("select avatar from t_sys_user where id = ?0", userId).get(0).get("avatar");
    }

    @Test
    void addAndDelete() throws Exception {
        BaseUser u = new BaseUser();
        u.setUserName("face" + uid());
        ht.save(u);
        MockMultipartFile f = file(image(200, 150));
        // Code 0 means success, and the data is the uploaded picture URL, stored under user_face/
        // with the user id and an underscore.
        R r = faces.addFace(f, u.getId(), false);
        assertEquals(0, r.getCode());
        String pic = (String) r.getData();
        Path obj = ExcelServiceTest.cos(pic);
        assertTrue(obj.toString().contains("user_face/" + u.getId() + "_") && Files.exists(obj));
        FaceInfo fi = ht.findOne("from FaceInfo where userId = ?0", u.getId());
        assertEquals(pic, fi.getPicUrl());
        JSONObject list = faces.getClient().faceGetlist(u.getId(), faces.getGroupId(), new HashMap<>());
        // The remote face list for the user holds the same face token as the local record.
        assertEquals(fi.getFaceToken(), list.getJSONObject("result").getJSONArray("face_list").getJSONObject(0).getString("face_token"));
        // The avatar is set after addFace returns, so this polls for up to five seconds.
        for (int i = 0; i < 50 && avatar(u.getId()) == null; i++) Thread.sleep(100);
        assertEquals(pic, avatar(u.getId()));
        // With the last argument true, a user who already has a face is refused with code 1.
        R again = faces.addFace(f, u.getId(), true);
        assertEquals("1|人脸已注册，请勿重复注册", again.getCode() + "|" + again.getMsg());
        assertEquals("未上传任何照片", faces.addFace(null, u.getId(), true).getMsg());
        // Rejected in turn are a dark image, an image without a face, and a 60-pixel image whose
        // face is too small. None of them adds a FaceInfo.
        assertErr("光线太暗", () -> faces.addFace(file(image(200, 0)), u.getId(), true));
        assertErr("人脸检测失败，请重试", () -> faces.addFace(file(Files.readAllBytes(Path.of("files/垃圾人员二维码.jpg"))), u.getId(), true));
        assertErr("人脸在照片中太小", () -> faces.addFace(file(image(60, 150)), u.getId(), true));
        assertEquals(1, ht.fetchCount("select count(id) from FaceInfo where userId = ?0", u.getId()));

        // Deleting removes the record, the stored picture and the avatar, clears the remote face,
        // and leaves a FaceDeleteSync row with error code 0.
        faces.deleteFace(fi.getId());
        assertNull(ht.get(FaceInfo.class, fi.getId()));
        assertFalse(Files.exists(obj));
        assertNull(avatar(u.getId()));
        assertEquals(223103, faces.getClient().faceGetlist(u.getId(), faces.getGroupId(), new HashMap<>()).getInt("error_code"));
        assertEquals(1, ht.fetchCount("select count(id) from FaceDeleteSync where faceInfoId = ?0 and errorCode = 0", fi.getId()));
        // A second delete of the same id is refused.
        assertErr("面容不存在", () -> faces.deleteFace(fi.getId()));
    }

    @Test
    void tokenAlreadyStored() throws Exception {
        byte[] img = image(200, 150);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Re-encodes the image at scale 1 and quality 0.5, the bytes the service is expected to
        // send. Their MD5 hex becomes a token that another user already owns.
        Thumbnails.of(new ByteArrayInputStream(img)).scale(1).outputQuality(0.5d).toOutputStream(sent);
        FaceInfo other = new FaceInfo();
        other.setUserId(uid());
        other.setFaceToken(SecureUtil.md5().digestHex(sent.toByteArray()));
        ht.save(other);
        String userId = uid();
        // A duplicate token stops registration before anything is stored remotely or locally.
        assertErr("人脸照片重复，请于1分钟后尝试重新上传", () -> faces.addFace(file(img), userId, false));
        assertEquals(223103, faces.getClient().faceGetlist(userId, faces.getGroupId(), new HashMap<>()).getInt("error_code"));
        assertEquals(0, ht.fetchCount("select count(id) from FaceInfo where userId = ?0", userId));
    }

    @Test
    void syncState() throws Exception {
        String userId = uid(), group = faces.getGroupId();
        // Registers a face on the remote side directly, not through the service, so it exists only
        // remotely.
        String baiduOnly = faces.getClient().addUser(Base64.encode(image(120, 150)), "BASE64", group, userId, new HashMap<>())
                .getJSONObject("result").getString("face_token");
        String pic = files.upload(Base64.encode(image(120, 150)), "user_face/" + userId + ".jpg");
        FaceInfo fi = new FaceInfo();
        fi.setUserId(userId);
        // The local token differs from the remote one, which leaves the two out of step.
        fi.setFaceToken("gone" + baiduOnly);
        fi.setPicUrl(pic);
        ht.save(fi);
        // Once checkFaceSyncState returns true, the remote list holds exactly one face, whose
        // token is the MD5 hex of the stored picture. The local record takes that token and is
        // marked synced.
        assertTrue(faces.checkFaceSyncState(userId, List.of(fi)));
        String token = SecureUtil.md5().digestHex(Files.readAllBytes(ExcelServiceTest.cos(pic)));
        JSONObject list = faces.getClient().faceGetlist(userId, group, new HashMap<>()).getJSONObject("result");
        assertEquals(1, list.getJSONArray("face_list").length());
        assertEquals(token, list.getJSONArray("face_list").getJSONObject(0).getString("face_token"));
        FaceInfo got = ht.get(FaceInfo.class, fi.getId());
        assertEquals(token, got.getFaceToken());
        assertTrue(got.getSynced());
    }

    @Test
    void authToken() {
        // Clearing the cached key forces a fresh fetch.
        redis.delete(FaceService.REDIS_BAIDU_AUTH_KEY);
        JSONObject t = faces.baiduAuthToken();
        assertEquals(faces.getGroupId(), t.getString("group_id"));
        assertTrue(t.has("end_time"));
        // A second call returns the cached access token.
        assertEquals(t.getString("access_token"), faces.baiduAuthToken().getString("access_token"));
        long ttl = redis.getExpire(FaceService.REDIS_BAIDU_AUTH_KEY);
        // The TTL must fall in the 100 seconds up to 2592000 - 3600, that is above 2588300 and at
        // most 2588400.
        assertTrue(ttl > 2592000 - 3700 && ttl <= 2592000 - 3600, "ttl " + ttl);
    }

    @Test
    void rotatedFace() throws Exception {
        // The injected bean may be a proxy, so the field is set on its target object.
        Object target = AopTestUtils.getTargetObject(faces);
        AipFace real = faces.getClient();
        // Substitutes a client whose detect forwards to the real one and then reports a 90-degree
        // rotation for the first face.
        ReflectionTestUtils.setField(target, "client", new AipFace("a", "b", "c") {
            @Override
            public JSONObject detect(String image, String type, HashMap<String, String> options) {
                JSONObject r = real.detect(image, type, options);
                r.getJSONObject("result").getJSONArray("face_list").getJSONObject(0).getJSONObject("location").put("rotation", 90);
                return r;
            }
        });
        try {
            // The validated image comes back as Base64, and the 200 by 200 input still decodes
            // with a height of 200.
            String sent = faces.validateFace(file(image(200, 150)));
            assertEquals(200, ImageIO.read(new ByteArrayInputStream(Base64.decode(sent))).getHeight());
        } finally {
            // Restores the real client so later tests use it.
            ReflectionTestUtils.setField(target, "client", real);
        }
    }

    @Test
    void nameWithoutDot() throws Exception {
        // An upload named without an extension is still stored, under a key ending in .jpg.
        R r = faces.addFace(new MockMultipartFile("file", "face", "image/jpeg", image(200, 150)), uid(), false);
        assertTrue(Files.exists(ExcelServiceTest.cos((String) r.getData())));
        assertTrue(((String) r.getData()).endsWith(".jpg"));
    }
}
