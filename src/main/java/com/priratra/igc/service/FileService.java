/*
 * Stores uploaded content in a Tencent COS bucket through COSClient and returns the public URL
 * built from the configured endpoint. The two MultipartFile flows first save a FileManage record
 * through ht to obtain its id, then name the object from that id plus extension, update the record
 * with name and URL, and put the object under a "/files/" or "/mall/" key. JPEG and PNG uploads
 * are re-encoded into a temporary file under the working directory, and that file is deleted after
 * the put. The File, base64 and named MultipartFile overloads write no record and use the caller's
 * key, or a generated one, directly under the bucket root.
 */
package com.priratra.igc.service;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.priratra.igc.config.QCloudConfig;
import com.priratra.igc.entity.FileManage;
import com.qcloud.cos.COSClient;
import com.qcloud.cos.model.ObjectMetadata;
import com.xframe.core.ht.HT;

import java.awt.Image;
import java.io.File;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import net.coobird.thumbnailator.Thumbnails;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileService {

    private static final Logger log = LoggerFactory.getLogger(FileService.class);

    @Autowired
    private COSClient cosClient;

    @Autowired
    private QCloudConfig qCloudConfig;
    @Autowired
    private HT ht;

    /**
     * Working directory of the JVM; temporary image files named after their target object are
     * written here and removed in finally blocks.
     */
    private static final String userDir = System.getProperty("user.dir");


    /**
     * Returns null for an empty upload without saving anything; otherwise the record is saved and
     * updated before the object is put, and any put failure surfaces as a RuntimeException.
     */
    public FileManage upload(MultipartFile file, HttpServletRequest httpServletRequest) {
        if (!file.isEmpty()) {
            FileManage fileManage = new FileManage(file.getOriginalFilename(), file.getSize());
            //保存
            ht.save(fileManage);
            // The id exists only after ht.save, which is why the name and URL are filled in
            // afterwards and written back with ht.update.
            fileManage.setFileName(fileManage.getId() + fileManage.getExt());
            fileManage.setUrl(qCloudConfig.getEndPoint() + "/files/" + fileManage.getFileName());
            fileManage.setUrl(fileManage.getUrl().replaceAll("//", "/"));
            fileManage.setUrl(fileManage.getUrl().replaceFirst(":/", "://"));

            ht.update(fileManage);
            try {
                // The check is case-sensitive, so a name ending in "PNG" takes the plain stream
                // branch below.
                if (isImg(fileManage.getFileName())) {
                    File temp = new File(userDir + File.separator + fileManage.getFileName());
                    try (InputStream in = file.getInputStream()) {
                        // Scale 1 keeps the original dimensions and only re-encodes at quality
                        // 0.8; the put then reads from the temporary file rather than the request
                        // stream.
                        Thumbnails.of(in).scale(1D).outputQuality(0.8D).toFile(temp);
                        //文件夹放在 files下
                        cosClient.putObject(qCloudConfig.getBucket(), "/files/" + fileManage.getFileName(), temp);
                    } finally {
                        // Runs whether or not the put succeeded, so no temporary file is left
                        // behind.
                        FileUtil.del(temp);
                    }
                } else {
                    // The length comes from the multipart size so the client knows the stream size
                    // before sending it.
                    ObjectMetadata metaData = new ObjectMetadata();
                    metaData.setContentLength(file.getSize());
                    //文件夹放在 files下
                    cosClient.putObject(qCloudConfig.getBucket(), "/files/" + fileManage.getFileName(), file.getInputStream(), metaData);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return fileManage;
        }
        return null;
    }

    /**
     * Same flow as upload(MultipartFile, HttpServletRequest), except that both the stored key and
     * the URL use the "/mall/" prefix.
     */
    public FileManage uploadMall(MultipartFile file, HttpServletRequest httpServletRequest) {
        if (!file.isEmpty()) {
            FileManage fileManage = new FileManage(file.getOriginalFilename(), file.getSize());
            //保存
            ht.save(fileManage);
            fileManage.setFileName(fileManage.getId() + fileManage.getExt());
            fileManage.setUrl(qCloudConfig.getEndPoint() + "/mall/" + fileManage.getFileName());
            fileManage.setUrl(fileManage.getUrl().replaceAll("//", "/"));
            fileManage.setUrl(fileManage.getUrl().replaceFirst(":/", "://"));

            ht.update(fileManage);
            try {
                if (isImg(fileManage.getFileName())) {
                    File temp = new File(userDir + File.separator + fileManage.getFileName());
                    try (InputStream in = file.getInputStream()) {
                        Thumbnails.of(in).scale(1D).outputQuality(0.8D).toFile(temp);
                        //文件夹放在 mall下
                        cosClient.putObject(qCloudConfig.getBucket(), "/mall/" + fileManage.getFileName(), temp);
                    } finally {
                        FileUtil.del(temp);
                    }
                } else {
                    ObjectMetadata metaData = new ObjectMetadata();
                    metaData.setContentLength(file.getSize());
                    //文件夹放在 mall下
                    cosClient.putObject(qCloudConfig.getBucket(), "/mall/" + fileManage.getFileName(), file.getInputStream(), metaData);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return fileManage;
        }
        return null;
    }


    /**
     * Matches by suffix only, with no dot and no case folding: "a.jpg" and "xjpeg" match, "a.JPG"
     * does not.
     */
    public boolean isImg(String fileName) {
        return fileName.endsWith("jpeg") || fileName.endsWith("jpg") || fileName.endsWith("png");
    }


    /**
     * Keeps only the text after the last dot of the source name and prefixes a new object id, so
     * "scan.v2.png" is stored as "<objectId>.png" at the bucket root; a null file returns null.
     */
    public String upload(File file) {
        String url = null;
        if (null != file) {
            String fileName = StrUtil.subAfter(file.getName(), ".", true);
            fileName = IdUtil.objectId() + "." + fileName;
            url = qCloudConfig.getEndPoint() + "/" + fileName;
            try {
                cosClient.putObject(qCloudConfig.getBucket(), fileName, file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return url;
        }
        return null;
    }

    /**
     * Unlike the other overloads, the caller picks the key, and the URL is the endpoint plus "/"
     * plus that key, with no slash clean-up.
     */
    public String upload(File file, String fileName) {
        String url = null;
        if (null != file) {
            url = qCloudConfig.getEndPoint() + "/" + fileName;
            try {
                cosClient.putObject(qCloudConfig.getBucket(), fileName, file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return url;
        }
        return null;
    }


    /**
     * A blank string returns null before any decoding; otherwise the image is decoded, written to
     * a temporary file under the working directory and uploaded under fileName.
     */
    public String upload(String base64Image, String fileName) {
        if (StrUtil.isBlank(base64Image)) {
            return null;
        }
        String url = qCloudConfig.getEndPoint() + "/" + fileName;
        try {
            Image img = ImgUtil.toImage(base64Image);
            File tempFile = new File(userDir + File.separator + fileName);
            // fileName may contain directories such as "a/b.png", so the parent folders under the
            // working directory are created first.
            FileUtil.mkParentDirs(tempFile);
            try {
                ImgUtil.write(img, tempFile);
                cosClient.putObject(qCloudConfig.getBucket(), fileName, tempFile);
            } finally {
                tempFile.delete();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return url;
    }

    /**
     * Streams the upload straight to the given key; unlike the record-keeping upload, an empty
     * file is not rejected here.
     */
    public String upload(MultipartFile file, String fileName) {
        String url;
        if (null != file) {
            url = qCloudConfig.getEndPoint() + "/" + fileName;
            try {
                ObjectMetadata metaData = new ObjectMetadata();
                metaData.setContentLength(file.getSize());
                cosClient.putObject(qCloudConfig.getBucket(), fileName, file.getInputStream(), metaData);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return url;
        }
        return null;
    }


    public void delete(String key) {
        if (StrUtil.isNotBlank(key)) {
            cosClient.deleteObject(qCloudConfig.getBucket(), key.replace(qCloudConfig.getEndPoint(), ""));
        }
    }

    /**
     * name is used as the object key as given, and the result is logged before it is returned.
     */
    public Boolean exist(String name) {
        Boolean b = cosClient.doesObjectExist(qCloudConfig.getBucket(), name);
        log.info("{}", b);
        return b;
    }

}
