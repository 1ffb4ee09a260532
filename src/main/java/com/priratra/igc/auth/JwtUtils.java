/*
 * Creates and checks HMAC-SHA256 signed JWTs whose subject is the fastjson JSON form of any
 * object. sign and signRefresh set the expiry as an offset from the current time, and signRefresh
 * also adds a boolean refresh claim that isRefresh reads back. unsign verifies each token with the
 * same shared algorithm and parses the subject into the requested class.
 */
package com.priratra.igc.auth;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Calendar;
import java.util.Date;

public class JwtUtils {

    /**
     * One algorithm instance is shared by every sign and verify call, so a token only verifies if
     * it was signed here with the same key.
     */
    private static final Algorithm algorithmHS = Algorithm.HMAC256("JWT_SECRET_PLACEHOLDER");

    /** refreshToken 的标记，带此标记的 token 不能当作 accessToken 使用 */
    private static final String REFRESH = "refresh";

    /**
     * 签名生成
     * */
    public static String sign(Object object, int expireDays){
        // Any failure is printed and becomes null, so callers must check the result for null.
        try {
            // expireDays 7 sets the expiry seven days after now, and a negative value produces a
            // token that has already expired.
            return JWT.create()
                    .withSubject(JSON.toJSONString(object))
                    .withExpiresAt(DateUtil.offsetDay(Calendar.getInstance().getTime(), expireDays))
                    .sign(algorithmHS);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 签名生成
     * */
    public static String sign(Object object, int expireTime, DateField dateField){
        // The expiry can use any DateField unit; for example, expireTime 30 with DateField.MINUTE
        // expires thirty minutes from now.
        try {
            return JWT.create()
                    .withSubject(JSON.toJSONString(object))
                    .withExpiresAt(DateUtil.offset(new Date(), dateField, expireTime))
                    .sign(algorithmHS);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * refreshToken 签名生成，带 refresh 标记
     * */
    public static String signRefresh(Object object, int expireDays){
        // Unlike both sign methods, this one lets exceptions reach the caller instead of returning
        // null.
        return JWT.create()
                .withSubject(JSON.toJSONString(object))
                .withExpiresAt(DateUtil.offsetDay(Calendar.getInstance().getTime(), expireDays))
                .withClaim(REFRESH, true)
                .sign(algorithmHS);
    }

    /**
     * 是否带 refresh 标记（refreshToken）
     * */
    public static boolean isRefresh(String token){
        // Boolean.TRUE.equals turns a missing or non-boolean claim, where asBoolean gives null,
        // into false, but a malformed token makes JWT.decode throw.
        return Boolean.TRUE.equals(JWT.decode(token).getClaim(REFRESH).asBoolean());
    }

    /**
     * 签名验证
     * */
    public static <T> T unsign(String token, Class<T> classT){
        final JWTVerifier verifier = JWT.require(algorithmHS).build();
        try {
            // verify throws on a wrong signature or a past expiry; the catch turns that into null,
            // the same result as a subject that cannot be parsed into classT.
            final DecodedJWT jwt = verifier.verify(token);
            return JSON.parseObject(jwt.getSubject(), classT);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
