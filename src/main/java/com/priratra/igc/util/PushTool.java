/*
 * Pushes messages by form-posting a key and a message text to the endpoint that Spring injects
 * into the static api when this bean is created; a PushVo is serialized to JSON first. Static
 * calls made before then find api null.
 */
package com.priratra.igc.util;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.priratra.igc.vos.PushVo;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PushTool {

    private static final Logger log = LoggerFactory.getLogger(PushTool.class);
    public static String api;

    @Value("${ws.api:http://192.168.0.253:8001/push}")
    public void setApi(final String api) {
        PushTool.api = api;
    }

    public static boolean send(final String key, final PushVo pushVo) {
        // Fastjson writes repeated objects in full instead of as $ref markers, turns null lists
        // into [] and null strings into empty text, still writes other nulls, and renders enums
        // with toString().
        return send(key, JSON.toJSONString(pushVo,
                SerializerFeature.DisableCircularReferenceDetect,
                SerializerFeature.WriteNullListAsEmpty,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteNullStringAsEmpty,
                SerializerFeature.WriteEnumUsingToString));
    }

    public static boolean send(final String key, final String msg) {
        final Map<String, Object> param = new HashMap<>(16);
        param.put("k", key);
        param.put("msg", msg);
        final String res = HttpUtil.post(api, param);
        log.info("推送发送结果{}", res);

        // Success is judged by text alone: any response containing no anywhere, even inside a word
        // such as none, counts as failure.
        if (res.contains("no")) {
            return false;
        }
        return true;
    }
}
