/*
 * Builds the request body for a bulk SMS send. Callers set the account fields, recipients, content
 * and sign, then call createMac. toString then turns the bean into JSON in the field order fixed
 * by @JSONType and Base64-encodes it. The secret key feeds only the MAC; @JSONField keeps it out
 * of the JSON.
 */
package com.priratra.igc.model;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;
import java.util.StringJoiner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 *群发短信
 */
@JSONType(orders = {"ecName", "apId", "mobiles", "content", "sign", "addSerial", "mac"})
@Configuration
public class Mobile {
    private static final Logger log = LoggerFactory.getLogger(Mobile.class);
    private String ecName;
    private String apId;


    private String content;
    @JSONField(serialize = false)
    private String secretKey;
    private String mobiles;
    private String sign;
    private String addSerial = "1069090711014010801";
    private String mac;

    // Appends the fields in a fixed order, with secretKey between apId and mobiles, and stores the
    // lowercase MD5 hex. It must run after every field is set and before toString, since later
    // changes are not reflected in mac. A null field is appended as the text "null".
    public void createMac() {
        StringBuilder sb = new StringBuilder();
        sb.append(ecName).append(apId).append(secretKey).append(mobiles).append(content).append(sign).append(addSerial);
        mac = SecureUtil.md5(sb.toString()).toLowerCase();
    }

    // Joins the numbers with commas, so ["a","b"] becomes "a,b". An empty list gives an empty
    // string, and a null list throws NullPointerException.
    public void setMobiles(List<String> mbs) {
        StringJoiner sj = new StringJoiner(",");
        mbs.forEach(m -> {
            sj.add(m);
        });
        this.mobiles = sj.toString();
    }

    @Override
    public String toString() {
        // WriteMapNullValue keeps unset fields in the JSON as null instead of dropping them. Each
        // call logs both the JSON and its Base64 form.
        String param = JSON.toJSONString(this, SerializerFeature.WriteMapNullValue);
        log.info(param);
        String code = Base64.encode(param);
        log.info(code);

        return code;
    }


    public String getEcName() {
        return ecName;
    }

    public String getApId() {
        return apId;
    }


    public String getContent() {
        return content;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getMobiles() {
        return mobiles;
    }

    public String getSign() {
        return sign;
    }

    public String getAddSerial() {
        return addSerial;
    }

    public String getMac() {
        return mac;
    }

    public void setEcName(String ecName) {
        this.ecName = ecName;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAddSerial(String addSerial) {
        this.addSerial = addSerial;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }


}
