/*
 * Registers, validates and removes user face photos in a Baidu face library (through the injected
 * AipFace client) and keeps a matching FaceInfo record and stored picture for each face. A new
 * photo flows addFace → validateFace (resize, detect, quality checks, optional rotation) → hasFace
 * (duplicate search) → Baidu addUser → FaceInfo save and file upload → asynchronous avatar update.
 * deleteFace removes the Baidu face, the file and the record, repairs the user's avatar, and on a
 * Baidu failure starts checkFace, which reconciles the Baidu face list with the database through
 * checkFaceSyncState and doAddAFace. The updateAvatar and checkFace calls go through the Spring
 * bean from the context rather than this, so their @Async and @Transactional proxies apply.
 */
package com.priratra.igc.service;

import cn.hutool.core.codec.Base64Encoder;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.config.BaiduApiConfig;
import com.priratra.igc.entity.sys.FaceDeleteSync;
import com.priratra.igc.entity.sys.FaceInfo;
import com.baidu.aip.auth.DevAuth;
import com.baidu.aip.face.AipFace;
import com.baidu.aip.util.AipClientConfiguration;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;
import com.xframe.core.model.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import net.coobird.thumbnailator.Thumbnails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FaceService {


    private static final Logger log = LoggerFactory.getLogger(FaceService.class);



    @Autowired
    private AipFace client;

    @Autowired
    private HT ht;

    @Autowired
    private FileService fileService;


    @Autowired
    private BaiduApiConfig baiduApiConfig;


    @Autowired
    private ApplicationContext context;




    @Autowired
    private RedisTemplate redisTemplate;
    /**
     * Redis key under which the whole OAuth JSON response from baiduAuthToken is cached.
     */
    public static final String REDIS_BAIDU_AUTH_KEY = "BAIDU_AUTH";

    public  static final String imageType = "BASE64";
    public  static final int error_code_success = 0;
    public  static final String C_ERR_CODE = "error_code";



    /**
     * Lowest accepted face_probability from detection; a face scored 0.55 is rejected.
     */
    public  static  final double _face_probability = 0.6d;

    /**
     * Highest accepted blur value; higher means blurrier, so 0.5 fails and 0.3 passes.
     */
    public  static final double _blur = 0.4d;

    /**
     * Lowest accepted illumination value; 75 is rejected as too dark.
     */
    public  static final int _illumination = 80;

    /**
     * completeness must equal this exactly; any other value rejects the photo.
     */
    public static final int _completeness = 1;

    /**
     * Bound in degrees applied to each of yaw, pitch and roll in both directions, so yaw 25 or
     * roll -21 fails.
     */
    public static final int _angle = 20;



    public String getGroupId(){
        return baiduApiConfig.getGroupId();
    }

    public AipFace getClient() {
        return client;
    }

    /**
     * @Description: 百度 auth token
     * @return: org.json.JSONObject
     */
    public JSONObject baiduAuthToken() {
        // A cached object is returned as is; only on a cache miss is a new token requested,
        // stamped with end_time and group_id, and stored.
        JSONObject object = (JSONObject) redisTemplate.opsForValue().get(REDIS_BAIDU_AUTH_KEY);
        if (null == object) {
            object = DevAuth.oauth(baiduApiConfig.getAppKey(), baiduApiConfig.getAppSecret(), new AipClientConfiguration());
            int expire_in = object.getInt("expires_in");
            // Cache lifetime is one hour shorter than the reported expiry, so a cached token never
            // reaches its real expiry; a token reported valid for 7200 seconds is kept for 3600.
            expire_in-=3600;
            object.put("end_time", DateUtil.offset(Calendar.getInstance().getTime(), DateField.SECOND, expire_in));
            object.put("group_id",baiduApiConfig.getGroupId());
            redisTemplate.opsForValue().set(REDIS_BAIDU_AUTH_KEY, object, expire_in, TimeUnit.SECONDS);
        }
        return object;
    }


    @Bean("faceTaskExecutor")
    public Executor taskExecutor(){
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(2);
        executor.setMaxPoolSize(4);
        executor.setThreadNamePrefix("face-");
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        return executor;
    }













    @Transactional(rollbackOn = Exception.class)
    public R addFace(MultipartFile file, String userId, boolean updateAvatar) throws BsErr {

        // The st timer is reset after each stage, so each logged time covers only detection,
        // duplicate search or registration.
        long st = System.currentTimeMillis();


        if(null == file){
            return R.fail("未上传任何照片");
        }

        log.info("上传的人脸照片大小{}",file.getSize());


        // validateFace throws on any failed check, so only an accepted, possibly rotated Base64
        // image reaches the search and registration.
        String image = validateFace(file);
        log.info("人脸检测耗时{}",System.currentTimeMillis()-st);

        st = System.currentTimeMillis();



        // 重复率校验
        if (hasFace(image)) {
            return R.fail("人脸已注册，请勿重复注册");
        }


        log.info("人脸重复校验耗时{}",System.currentTimeMillis()-st);
        st = System.currentTimeMillis();

        // 人脸上传
        HashMap<String, String> options = new HashMap<>(16);
        options.put("quality_control", "NORMAL");
        options.put("liveness_control", "NORMAL");
        options.put("action_type", "APPEND");
        // APPEND adds the face to the user's existing faces in the group instead of replacing
        // them.
        JSONObject updateRes = client.addUser(image, imageType, baiduApiConfig.getGroupId(), userId, options);

        // 注册成功
        if (error_code_success == updateRes.getInt(C_ERR_CODE)) {
            log.info("用户{}百度库人脸上传成功，结果{}", userId, updateRes.toString());


            JSONObject result = updateRes.getJSONObject("result");
            String faceToken = result.getString("face_token");

            // A second request with the same photo can pass hasFace before the first finishes
            // registering, so the returned token is checked against saved records.
            List<FaceInfo> faceInfos = ht.findByHql("from FaceInfo where faceToken = ?0",faceToken);
            // 人脸重复，存在并发情况
            if (CollectionUtil.isNotEmpty(faceInfos) && faceInfos.size() > 0) {
                // The just-added Baidu face is removed before throwing, because the exception
                // rolls back the database but not the remote library.
                client.faceDelete(userId, baiduApiConfig.getGroupId(), faceToken, new HashMap<>(16));
                throw BsErr.e("人脸照片重复，请于1分钟后尝试重新上传");
            }


            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setUserId(userId);
            faceInfo.setStatus(1);
            faceInfo.setFaceToken(faceToken);
            faceInfo.setFaceCreateTime(new Date());
            // The stored picture is the processed Base64 image, not the original upload; saveFile
            // only borrows the original name's extension.
            faceInfo.setPicUrl(saveFile(image,faceInfo.getUserId(),file.getOriginalFilename()));
            ht.save(faceInfo);
            ht.restart();
            // Called through the context bean so updateAvatar runs asynchronously in its own
            // transaction; a direct call would skip the proxy and run synchronously.
            context.getBean(FaceService.class).updateAvatar(updateAvatar,faceInfo.getPicUrl(),userId);
            log.info("人脸注册耗时{}",System.currentTimeMillis()-st);

            return R.ok(faceInfo.getPicUrl());
        }
        // Any non-zero Baidu error_code from addUser ends here as an exception, rolling back the
        // transaction.
        throw BsErr.e("上传失败");

    }


    @Async
    @Transactional(rollbackOn = Exception.class)
    public void updateAvatar(boolean updateAvatar,String pic,String userId){
        // true overwrites any current avatar; false sets it only when the user has none yet, so an
        // existing avatar is kept.
        if (updateAvatar){
            ht.executeBySql("update t_sys_user t set t.avatar = ?0 where t.id = ?1",pic,userId);
        }else{
            ht.executeBySql("update t_sys_user t set t.avatar = ?0 where t.id = ?1 and t.avatar is null",pic,userId);
        }
    }












    public String validateFace(MultipartFile file) throws BsErr {

        double s = 1  ;
        String png_base64 ;
        // The file is opened twice because ImgUtil.read consumes the first stream just to measure
        // the image, and Thumbnails needs a fresh stream.
        try (InputStream in = file.getInputStream(); InputStream in2 = file.getInputStream()) {
            // 图片尺寸过大，需要先缩放
            BufferedImage bf = ImgUtil.read(in);
            // Scale is picked from the larger side: a 4500×3000 image is halved to 2250×1500, a
            // 3000×2000 image is scaled by 0.75 to 2250×1500, and images up to 2000 on both sides
            // keep scale 1.
            if (bf.getWidth() > 4000 || bf.getHeight() > 4000) {
                s = 0.5;
            } else if (bf.getWidth() > 2000 || bf.getHeight() > 2000) {
                s = 0.75;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Thumbnails.of(in2).scale(s).outputQuality(0.5d).toOutputStream(baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            png_base64 = Base64Encoder.encode(bytes).trim();
        } catch (IOException e) {
            e.printStackTrace();
            throw BsErr.e("人脸检测失败，请重新上传");
        }



        // 人脸检测结果处理
        HashMap<String, String> options = new HashMap<String, String>(16);
        options.put("face_field", "age,quality,face_type");
        // Asking for up to two faces lets a photo with several people be detected and rejected
        // instead of silently using one face.
        options.put("max_face_num", "2");
        options.put("face_type", "LIVE");
        options.put("liveness_control", "NORMAL");
        JSONObject r = client.detect(png_base64, imageType, options);



        if (error_code_success == r.getInt(C_ERR_CODE)) {
            JSONObject res = r.getJSONObject("result");

            // 人脸检测样本判断
            int faceNum = res.getInt("face_num");
            // Exactly one face must be found; zero and more than one each get their own message.
            if (0 == faceNum) {
                throw new BsErr("未识别到人脸，请重新拍摄！");
            } else if (1 < faceNum) {
                throw new BsErr("检测到多个人脸，请确保拍摄范围内只有一个人！");
            }
            // 人脸质量判断
            JSONArray face_list = res.getJSONArray("face_list");
            // face_num was just checked to be 1, so index 0 is the only detected face.
            JSONObject face = face_list.getJSONObject(0);

            // 检测是否是真人
            JSONObject face_type = face.getJSONObject("face_type");
            if (!"human".equals(face_type.getString("type"))&&1==face_type.getInt("probability")){
                throw  new BsErr("请拍摄真实的照片");
            }

            double face_probability = face.getDouble("face_probability");
            if (face_probability<_face_probability){
                throw  new BsErr("请拍摄人脸");
            }


            // Quality checks run in a fixed order: blur, then illumination, then completeness, and
            // the first failure decides the message.
            JSONObject quality = face.getJSONObject("quality");
            double blur = quality.getDouble("blur");
            if ( blur> _blur){
                throw  new BsErr("人脸过于模糊");
            }
            int illumination = quality.getInt("illumination");
            if (illumination < _illumination) {
                throw new BsErr("光线太暗");
            }

            int completeness = quality.getInt("completeness");
            if (completeness != _completeness) {
                throw new BsErr("请确保人脸在照片正中央且人脸的高度不要超过照片的宽度，不要有遮挡");
            }


            // 人脸在图片中尺寸
            JSONObject location = face.getJSONObject("location");
            double left = location.getDouble("left");
            double top = location.getDouble("top");
            double width = location.getDouble("width");
            double height = location.getDouble("height");

            // The smaller side of the face box decides; a 120×75 box fails because 75 is under 80
            // pixels.
            if (Math.min(width,height) < 80) {
                throw new BsErr("人脸在照片中太小");
            }
            // 角度
            JSONObject angle = face.getJSONObject("angle");
            double yaw = angle.getDouble("yaw");
            double pitch = angle.getDouble("pitch");
            double roll = angle.getDouble("roll");
            // Every angle must lie within ±_angle, so yaw 15, pitch -10, roll 5 passes while pitch
            // -22 fails.
            if (yaw > _angle || yaw < -_angle || pitch > _angle || pitch < -_angle || roll > _angle || roll < -_angle) {
                throw new BsErr("请保持人脸正视相机");
            }

            // 旋转图片
            int rotation = location.getInt("rotation");
            // Only rotations of 90 degrees or more either way are corrected; the image is turned
            // by the negated angle, so rotation 90 becomes rotate(-90), and re-encoded as jpg
            // before being returned.
            if (rotation>=90||rotation<=-90){
                try{
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Thumbnails.of(ImgUtil.toImage(png_base64)).rotate(-rotation).scale(1).outputFormat("jpg").toOutputStream(baos);
                    byte[] bytes = baos.toByteArray();
                    baos.close();
                    png_base64 = Base64Encoder.encode(bytes).trim();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new BsErr("人脸检测失败，请重试");
                }

            }

        }else{
            // A non-zero error_code from detect rejects the photo without checking any field.
            throw new BsErr("人脸检测失败，请重试");

        }

        return png_base64;
    }

    /**
     * Searches the configured group for the closest user above a match score of 90 and reports
     * whether any user came back.
     */
    public boolean hasFace(String image) {
        HashMap<String, String> options = new HashMap<>(16);
        options.put("quality_control", "NORMAL");
        options.put("liveness_control", "NORMAL");
        options.put("image_type", imageType);
        options.put("match_threshold", "90");
        options.put("max_face_num", "1");
        options.put("max_user_num", "1");
        JSONObject r = client.search(image, imageType, baiduApiConfig.getGroupId(), options);

        log.debug(r.toString());

        if (error_code_success == r.getInt(C_ERR_CODE)) {
            JSONObject res = r.getJSONObject("result");
            JSONArray user_list = res.getJSONArray("user_list");
            return user_list.length() > 0;

        }
        // A failed search returns false, so a search error does not block registration in addFace.
        return false;
    }

    private String saveFile(String image, String userId, String originalFilename) {
        // Names the file user_face/<userId>_<objectId>.<ext>, taking the extension after the last
        // dot of the original name; "me.photo.png" gives png, and a name without one falls back to
        // jpg.
        String fileName = "user_face/"+userId+"_"+ IdUtil.objectId() + "." + StrUtil.blankToDefault(StrUtil.subAfter(originalFilename, ".", true), "jpg");
        return fileService.upload(image, fileName);
    }


    @Transactional(rollbackOn = Exception.class)
    public void deleteFace(String faceId) throws BsErr {

        // 人脸删除
        FaceInfo faceInfo = ht.get(FaceInfo.class,faceId);
        if (null == faceInfo) {
            throw BsErr.e("面容不存在");
        }
        // The Baidu result is inspected only later, so the file, record and avatar are cleaned up
        // even if this remote delete fails.
        JSONObject res = client.faceDelete(faceInfo.getUserId(), baiduApiConfig.getGroupId(), faceInfo.getFaceToken(),null);
        log.info("用户{}人脸库删除{}，结果{}",faceInfo.getUserId(),JSON.toJSONString(faceInfo),res.toString());


        //文件删除
        fileService.delete(faceInfo.getPicUrl());
        ht.delete(faceInfo);
        ht.restart();

        BaseUser baseUser = ht.get(BaseUser.class,faceInfo.getUserId());
        // Only when the deleted picture was the user's avatar is it replaced, by the first
        // remaining face picture, or cleared if none remain.
        if (baseUser.getAvatar() != null && baseUser.getAvatar().equals(faceInfo.getPicUrl())) {
            List<FaceInfo> faceInfos = ht.findByHql("from FaceInfo where userId = ?0", faceInfo.getUserId());
            if (CollectionUtil.isNotEmpty(faceInfos)) {
                baseUser.setAvatar(faceInfos.get(0).getPicUrl());
            } else {
                baseUser.setAvatar(null);
            }
            ht.update(baseUser);
        }



        // 删除失败时进行同步校验
        int errorCode = res.getInt(C_ERR_CODE);
        if (error_code_success!=errorCode){
            log.error("用户{}人脸库删除失败{}，百度结果{}",faceInfo.getUserId(),JSON.toJSONString(faceInfo),res.toString());
            try {
                // Through the proxy, checkFace runs on faceTaskExecutor, so this call returns at
                // once and the resync happens in the background.
                context.getBean(FaceService.class).checkFace(faceInfo.getUserId());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // 变向删除人脸
        ht.executeBySql("update t_face_feature t set t.deleteFlag = 1 where t.faceInfoId = ?0",faceId);

        // A FaceDeleteSync row holding the Baidu response and error code is saved for every
        // delete, whether the remote delete succeeded or not.
        FaceDeleteSync faceDeleteSync = new FaceDeleteSync(faceInfo.getId(),faceInfo.getUserId(),faceInfo.getFaceToken(),res.toString(),errorCode);
        ht.save(faceDeleteSync);
    }








    @Async("faceTaskExecutor")
    @Transactional(rollbackOn = Exception.class)
    public void checkFace(String userId) throws InterruptedException {
        // Loads every FaceInfo of the user and hands the list to checkFaceSyncState, which does
        // the comparison.
        List<FaceInfo> faceInfos = ht.findByHql("from FaceInfo where userId = ?0",userId);
        checkFaceSyncState(userId,faceInfos);
    }


    @Transactional(rollbackOn = Exception.class)
    public void doAddAFace(FaceInfo faceInfo){
        HashMap<String, String> options = new HashMap<>(16);
        log.info(faceInfo.getPicUrl());
        // Registers the face from its stored picture URL with type "URL", so the remote library
        // fetches the image itself.
        JSONObject updateRes = client.addUser(faceInfo.getPicUrl(), "URL", baiduApiConfig.getGroupId(), faceInfo.getUserId(), options);

        if (error_code_success!= updateRes.getInt(C_ERR_CODE)){
            int time = 0;
            // time++ < 3 allows at most three retries: checks with time 0, 1 and 2 pass, and at 3
            // the loop stops, giving four addUser calls at most.
            while (error_code_success != updateRes.getInt(C_ERR_CODE)&&time++< 3) {
                log.info("重试{}",time);
                updateRes = client.addUser(faceInfo.getPicUrl(), "URL", baiduApiConfig.getGroupId(), faceInfo.getUserId(), options);
            }
        }


        // Only a successful registration updates the record with the new face token and the synced
        // flag; after the retries a failure is just logged.
        if (error_code_success == updateRes.getInt(C_ERR_CODE)) {
            JSONObject result = updateRes.getJSONObject("result");
            faceInfo.setFaceToken(result.getString("face_token"));
            faceInfo.setSynced(true);
            ht.update(faceInfo);
        }
        log.info("注册用户{}结果：{}",faceInfo.getUserId(), updateRes.toString());
    }


    public boolean checkFaceSyncState(String userId,List<FaceInfo> faceInfoList) throws InterruptedException {
        log.info("===================================== 开始{}人脸同步 =====================================",userId);


        Set<String> faceTokens = new HashSet<String>(16);

        JSONObject res = client.faceGetlist(userId,baiduApiConfig.getGroupId(),new HashMap<>(16));
        log.info(res.toString());
        // One retry after a one-second pause is made before the list is treated as unavailable.
        if (error_code_success!=res.getInt(C_ERR_CODE)){
            TimeUnit.SECONDS.sleep(1);
            res = client.faceGetlist(userId,baiduApiConfig.getGroupId(),new HashMap<>(16));
        }
        if (error_code_success==res.getInt(C_ERR_CODE)){


            // 比较数据库数据
            JSONArray face_list = res.getJSONObject("result").getJSONArray("face_list");
            // 百度数据库中的人脸

            if (CollectionUtil.isNotEmpty(face_list)){
                for (int i = 0; i < face_list.length(); i++) {
                    faceTokens.add(face_list.getJSONObject(i).getString("face_token"));
                }

            }
            log.info("用户{},百度库中的face_tokens：{}",userId,faceTokens);


            // Deletion and re-adding run only when the database has faces for the user; with an
            // empty list nothing is removed from Baidu.
            if (CollectionUtil.isNotEmpty(faceInfoList)){
                Set<String> remainFaceTokens = faceInfoList.stream().map(FaceInfo::getFaceToken).collect(Collectors.toSet());
                log.info("用户{},数据库中的face_tokens：{}",userId,remainFaceTokens);
                // Mismatch is logged when either set holds a token the other lacks; the work is
                // done by the two loops below regardless.
                if (!CollectionUtil.containsAll(faceTokens,remainFaceTokens)||
                        !CollectionUtil.containsAll(remainFaceTokens,faceTokens)){
                    log.info("当前用户{}与百度库中人脸不匹配",userId);
                }


                // 删除百度存在，数据库不存在的
                for (String faceToken : faceTokens) {
                    if (!remainFaceTokens.contains(faceToken)){
                        JSONObject deleteRes = client.faceDelete(userId, baiduApiConfig.getGroupId(), faceToken, new HashMap<>(16));
                        log.info("删除用户{}人脸{}，结果{}",userId,faceToken,deleteRes.toString());
                    }
                }

                // 添加人脸到百度库
                for (FaceInfo faceInfo : faceInfoList) {
                    // Re-registers database faces whose token Baidu does not list; doAddAFace
                    // stores the new token on the record when it succeeds.
                    if (!faceTokens.contains(faceInfo.getFaceToken())) {
                        log.info("用户{}开始添加人脸编号{}",userId,faceInfo.getId());

                        doAddAFace(faceInfo);
                    }
                }

            }

            log.info("重新查询百度库人脸数量");
            // The list is fetched again, with the same single retry, only to log whether Baidu and
            // database counts now match; the outcome does not change the return value.
            res = client.faceGetlist(userId,baiduApiConfig.getGroupId(),new HashMap<>(16));
            if (error_code_success!=res.getInt(C_ERR_CODE)){
                TimeUnit.SECONDS.sleep(1);
                res = client.faceGetlist(userId,baiduApiConfig.getGroupId(),new HashMap<>(16));
            }
            if (error_code_success==res.getInt(C_ERR_CODE)){
                JSONArray face_list1 = res.getJSONObject("result").getJSONArray("face_list");
                log.info("百度库人脸数量{},数据库人脸数量{},是否匹配{}",face_list1.length(),faceInfoList.size(),face_list1.length()==faceInfoList.size());

            }else{
                log.error("重新查询百度库人脸数量失败");
            }

            log.info("===================================== 结束{}人脸同步 =====================================",userId);
            ht.restart();
            // true means the first face list was fetched and the comparison ran, not that the two
            // sides now match.
            return true;


        }else{
            log.error("用户{}人脸列表获取失败，{}",userId,res.toString());
        }
        return false;


    }







}
