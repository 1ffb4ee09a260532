/*
 * Uploads through FileService in several forms: multipart into the general and mall folders, a
 * local File, Base64 text, and multipart under an explicit key. Each result is checked three ways:
 * the stored FileManage row, the URL under END, and the bytes fetched back from that URL. Content
 * carries a random UUID, so a read cannot match an object left by an earlier run. The shared
 * MockHttpServletRequest only fills the request argument of the multipart overloads.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.IdUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.FileManage;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;

class FileServiceTest extends IgcTest {
    /**
     * Prefix the returned URLs must start with; expected URLs are built by appending the object
     * key to it.
     */
    static final String END = "https://igc-1250000000.cos.ap-shanghai.myqcloud.com/";
    @Autowired FileService fileService;
    MockHttpServletRequest req = new MockHttpServletRequest();

    /**
     * Encodes an 8x6 RGB image with one non-black pixel as PNG, giving small valid image bytes
     * whose width of 8 image() can check later.
     */
    static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        img.setRGB(1, 1, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Downloads the whole body behind a URL, so the asserts compare what storage actually serves
     * rather than what the service reports.
     */
    static byte[] get(String url) throws Exception {
        try (var in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Decodes the downloaded bytes and checks the width is still 8; ImageIO.read returns null for
     * bytes it cannot decode, so a broken upload fails here.
     */
    static void image(String url) throws Exception {
        assertEquals(8, ImageIO.read(new ByteArrayInputStream(get(url))).getWidth());
    }

    /**
     * Reloads the row by id and checks the key scheme dir/id+ext: for id X with ext .png under
     * files, the URL is END + files/X.png and the file name is X.png. The returned object must
     * carry the same URL as the stored row.
     */
    void row(FileManage f, String dir) {
        FileManage db = ht.get(FileManage.class, f.getId());
        assertEquals(END + dir + "/" + f.getId() + db.getExt(), db.getUrl());
        assertEquals(f.getId() + db.getExt(), db.getFileName());
        assertEquals(f.getUrl(), db.getUrl());
    }

    @Test
    void multipartUploads() throws Exception {
        MockMultipartFile img = new MockMultipartFile("file", "a.png", "image/png", png());
        byte[] text = ("text " + IdUtil.fastSimpleUUID()).getBytes();
        MockMultipartFile txt = new MockMultipartFile("file", "a.txt", "text/plain", text);
        // The same two inputs go to both entry points, so only the folder in the key differs:
        // files for upload, mall for uploadMall.
        FileManage f = fileService.upload(img, req), g = fileService.upload(txt, req);
        FileManage m = fileService.uploadMall(img, req), n = fileService.uploadMall(txt, req);
        row(f, "files"); row(g, "files"); row(m, "mall"); row(n, "mall");
        assertEquals(".png", f.getExt());
        image(f.getUrl());
        image(m.getUrl());
        // Non-image content must come back unchanged, byte for byte.
        assertArrayEquals(text, get(g.getUrl()));
        assertArrayEquals(text, get(n.getUrl()));
        // exist takes the object key relative to END, not the full URL.
        assertTrue(fileService.exist("files/" + g.getFileName()));
        // An empty multipart gives null rather than a row or an exception, in both folders.
        assertNull(fileService.upload(new MockMultipartFile("file", "e.txt", "text/plain", new byte[0]), req));
        assertNull(fileService.uploadMall(new MockMultipartFile("file", "e.txt", "text/plain", new byte[0]), req));
    }

    @Test
    void namedUploadsExistDelete() throws Exception {
        String s = IdUtil.fastSimpleUUID();
        File tmp = Files.write(Files.createTempFile("igc", ".txt"), s.getBytes()).toFile();
        // Without a key the service chooses a name that keeps the .txt extension; with a key, that
        // key is used verbatim below END.
        String u1 = fileService.upload(tmp), u2 = fileService.upload(tmp, "t/" + s + ".txt");
        assertTrue(u1.startsWith(END) && u1.endsWith(".txt"));
        assertEquals(END + "t/" + s + ".txt", u2);
        assertEquals(s, new String(get(u1)));
        assertEquals(s, new String(get(u2)));
        // The String overload takes Base64 text and stores the decoded bytes, here a PNG that must
        // still decode after download.
        String u3 = fileService.upload(Base64.encode(png()), "b/" + s + ".png");
        assertEquals(END + "b/" + s + ".png", u3);
        image(u3);
        // A multipart with no content type is stored as given under the explicit key.
        String u4 = fileService.upload(new MockMultipartFile("f", "x.bin", null, s.getBytes()), "m/" + s + ".bin");
        assertEquals(s, new String(get(u4)));
        // Null input gives null for both the File and the Base64 overloads; the casts select the
        // overload.
        assertNull(fileService.upload((File) null));
        assertNull(fileService.upload((String) null, "x"));
        assertTrue(fileService.exist("t/" + s + ".txt"));
        // delete takes the full URL, while exist takes the key.
        fileService.delete(u2);
        assertFalse(fileService.exist("t/" + s + ".txt"));
        // The test also expects no copy of the object left under target/stubs/cos.
        assertFalse(new File("target/stubs/cos/t/" + s + ".txt").exists());
        tmp.delete();
    }

    /**
     * Failures surface as RuntimeException rather than null in four cases: content declared as PNG
     * that is not an image, a File that does not exist, Base64 that does not decode to an image
     * under a .png key, and an empty key.
     */
    @Test
    void failedUploadsThrow() {
        MockMultipartFile bad = new MockMultipartFile("file", "bad.png", "image/png", "not an image".getBytes());
        // A path under target that the test never creates, so reading it must fail.
        File gone = new File("target/igc-gone.txt");
        assertThrows(RuntimeException.class, () -> fileService.upload(bad, req));
        assertThrows(RuntimeException.class, () -> fileService.uploadMall(bad, req));
        assertThrows(RuntimeException.class, () -> fileService.upload(gone));
        assertThrows(RuntimeException.class, () -> fileService.upload(gone, "t/gone.txt"));
        assertThrows(RuntimeException.class, () -> fileService.upload(Base64.encode("not an image"), "b/bad.png"));
        assertThrows(RuntimeException.class, () -> fileService.upload(new MockMultipartFile("f", "x.bin", null, new byte[1]), ""));
    }
}
