/*
 * Issues and checks login JWTs and writes a LoginLog for each token it issues. It keeps the latest
 * refresh token per user id in a Redis hash. refreshLogin accepts a refresh token only if it
 * matches that stored value. getToken overwrites the value, so each refresh rotates it. expireUser
 * deletes it and changes the user's hash sign.
 */
package com.priratra.igc.auth.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.priratra.igc.auth.JwtUtils;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.auth.entity.LoginLog;
import com.priratra.igc.auth.entity.Role;
import com.priratra.igc.auth.http.PlatformUtil;
import com.priratra.igc.auth.model.LoginInfo;
import com.priratra.igc.auth.model.Token;
import com.priratra.igc.config.IgcProperties;
import com.priratra.igc.entity.mall.ShopPeople;
import com.xframe.core.exception.BsErr;
import com.xframe.core.exception.NoAuthException;
import com.xframe.core.exception.UnLoginException;
import com.xframe.core.ht.HT;
import com.xframe.core.utils.ip.IpUtil;
import com.xframe.core.utils.ip.ip.IpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transactional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class LoginService {

    /**
     * Redis hash key. Each field is a user id and its value is that user's most recently issued
     * refresh token.
     */
    private static final String JWT_REFRESH_TOKEN = "JWT_REFRESH_TOKEN_";

    @Autowired
    private HT ht;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private IgcProperties igcProperties;


    /**
     * Static so the argument resolver can call it directly. It checks only the JWT itself and
     * never consults the Redis refresh-token store.
     */
    public static LoginInfo getLoginInfo(HttpServletRequest request) throws NoAuthException, UnLoginException {
        //从header中获取token
        String token = request.getHeader("Authorization");
        //如果header中不存在token，则视为未登录
        if (StrUtil.isBlank(token)) {
            throw new UnLoginException();
        }
        LoginInfo loginInfo = null;
        try {
            // Any parsing or verification failure, including expiry, is reported as
            // UnLoginException.
            loginInfo = JwtUtils.unsign(token, LoginInfo.class);
        } catch (Exception e) {
            //token无效或过期
            throw new UnLoginException();
        }
        //refreshToken 不能当作 accessToken 使用
        if (null == loginInfo || JwtUtils.isRefresh(token)) {
            throw new UnLoginException();
        }

        return loginInfo;
    }

    /**
     * Returns null for a null user. It issues only a day-based access token: no refresh token is
     * created and Redis is not touched.
     */
    public Token doLogin(BaseUser user, HttpServletRequest request) {
        if (null == user) {
            return null;
        }
        Token token = new Token();
        LoginInfo loginInfo = new LoginInfo();
        // Copies every matching property except roles and password.
        BeanUtil.copyProperties(user, loginInfo, "roles", "password");
        if (null != user.getRoles() && user.getRoles().size() > 0) {
            loginInfo.setExtraInfo(new HashMap<>(16));
            loginInfo.getExtraInfo().put("roles", user.getRoles());
            if (CollectionUtil.isNotEmpty(user.getRoles())) {
                // The first role in the list becomes the current role. For example, roles
                // [SHANG_JIA, user] give currentRoleCode "SHANG_JIA".
                loginInfo.setCurrentRoleCode(user.getRoles().get(0).getCode());
                loginInfo.setCurrentRole(user.getRoles().get(0).getId());
            }
        }
        // A null role list becomes an empty set, so the contains checks below cannot hit null.
        loginInfo.setRoles(null == user.getRoles() ? new HashSet<>() : user.getRoles().stream().map(Role::getCode).collect(Collectors.toSet()));

        if(loginInfo.getRoles().contains("DIAN_YUAN")||loginInfo.getRoles().contains("SHANG_JIA")){
            // Shop staff and merchants get the shop id from their ShopPeople row, looked up by
            // user id.
            ShopPeople shopPeople = ht.findOne("from ShopPeople where userId = ?0 ",loginInfo.getId());
            loginInfo.setShopId(shopPeople.getShopId());
        }

        token.setAccessToken(JwtUtils.sign(loginInfo, igcProperties.getTokenExpireDays()));
        // Expiry is now plus tokenExpireDays, in epoch milliseconds. For example, with 7 days the
        // value is one week after issue.
        token.setTokenEnd(DateUtil.offsetDay(Calendar.getInstance().getTime(),igcProperties.getTokenExpireDays()).getTime());
        token.setUid(user.getId());

        // 获取IP地址
        String ip = IpUtil.getIp(request);
        // 记录登录数据
        LoginLog log = new LoginLog(user.getId(), token.getAccessToken(), ip,
                1, DateUtil.offsetDay(Calendar.getInstance().getTime(),igcProperties.getTokenExpireDays()), PlatformUtil.getPlatform(request));
        ht.save(log);
        return token;
    }

    /**
     * Throws unless the user exists and has status 1. The argument is changed when it has no
     * roles: it gets an empty list.
     */
    public LoginInfo getUserLoginInfo(BaseUser user, HttpServletRequest request) throws BsErr {
        if (null == user) {
            throw BsErr.e("当前账号信息不存在");
        }
        if (1 != user.getStatus()) {
            throw new BsErr("账号已禁用");
        }
        LoginInfo loginInfo = new LoginInfo();
        BeanUtils.copyProperties(user, loginInfo);
        if (null != user.getRoles() && user.getRoles().size() > 0) {
            // Null entries are skipped before mapping roles to their codes.
            loginInfo.setRoles(user.getRoles().stream().filter(r -> null != r).map(Role::getCode).collect(Collectors.toSet()));
        }else {
            loginInfo.setRoles(new HashSet<>());
            user.setRoles(new ArrayList<>());
        }
        //前端自定义角色。临时按user处理
        loginInfo.setCurrentRoleCode("user");
        return loginInfo;
    }

    public Token getToken(LoginInfo loginInfo, HttpServletRequest request) {
        Token token = new Token();
        // The access token lives tokenExpireHours hours. The refresh token below lives
        // rememberDays days.
        token.setAccessToken(JwtUtils.sign(loginInfo, igcProperties.getTokenExpireHours(), DateField.HOUR_OF_DAY));
        token.setTokenEnd(DateUtil.offsetHour(new Date(), igcProperties.getTokenExpireHours()).getTime());

        token.setRefreshToken(JwtUtils.signRefresh(loginInfo, igcProperties.getRememberDays()));
        token.setRefreshTokenEnd(DateUtil.offsetDay(new Date(), igcProperties.getRememberDays()).getTime());
        // Overwrites any earlier refresh token for this user, so only the newest one passes
        // refreshLogin.
        redisTemplate.opsForHash().put(JWT_REFRESH_TOKEN, loginInfo.getId(), token.getRefreshToken());

        token.setUid(loginInfo.getId());
        //保存登录日志
        String ip = IpUtils.getIpAddr(request);
        // The log's expiry uses the day-based setting tokenExpireDays, not the hour-based one used
        // for the access token above.
        LoginLog log = new LoginLog(loginInfo.getId(), token.getAccessToken(), ip, 1,
                DateUtil.offsetDay(Calendar.getInstance().getTime(), igcProperties.getTokenExpireDays()),
                PlatformUtil.getPlatform(request));
        ht.save(log);
        return token;
    }

    public Token refreshLogin(String refreshToken, HttpServletRequest request) throws BsErr {
        // Not wrapped in try, so a parsing exception from unsign propagates to the caller
        // unchanged.
        LoginInfo loginInfo = JwtUtils.unsign(refreshToken, LoginInfo.class);
        if (null == loginInfo) {
            throw BsErr.e(401, "登录过期请重新登录！");
        }
        Object jwtToken = redisTemplate.opsForHash().get(JWT_REFRESH_TOKEN, loginInfo.getId());
        // The token must equal the value stored in Redis. A superseded or removed refresh token
        // gets a 401.
        if (null == jwtToken || !jwtToken.equals(refreshToken)) {
            throw BsErr.e(401, "登录过期请重新登录！");
        }

        BaseUser user = ht.findOne("from BaseUser where id = ?0 ", loginInfo.getId());
        if (null == user) {
            throw BsErr.e("当前用户不存在");
        }
        // 生成token
        return this.getToken(loginInfo, request);
    }


    @Async
    @Transactional
    public void updateIpAddress(LoginLog log) {
        // 暂不处理
    }


    /**
     * 失效用户权限
     */
    @Transactional(rollbackOn = Exception.class)
    public void expireUser(String id) {
        // A blank id does nothing.
        if (StrUtil.isNotBlank(id)) {
            ht.restart();
            BaseUser user = ht.get(BaseUser.class, id);
            if (null != user) {
                // Regenerates the user's hash sign, saves it, and mirrors it into the Redis hash
                // "USER_HASH_SIGN". A missing user has its field removed instead.
                user.refreshHashSign();
                ht.update(user);
                redisTemplate.opsForHash().put("USER_HASH_SIGN", id, user.getHashSign());
            } else {
                redisTemplate.opsForHash().delete("USER_HASH_SIGN", id);
            }
            // Deleting the stored refresh token makes every later refreshLogin for this user fail
            // with 401.
            redisTemplate.opsForHash().delete(JWT_REFRESH_TOKEN, id);
        }
    }

    public Token changePhone(String phone, HttpServletRequest request, LoginInfo loginInfo) throws BsErr {
        // Rejects the change if any user already has this phone, including the caller's own
        // current number.
        Long count = ht.fetchCount("select count(id) from BaseUser where phone = ?0 ", phone);
        if (count > 0) {
            throw new BsErr("修改的手机号已被注册使用，无法换绑");
        }
        BaseUser user = ht.get(BaseUser.class, loginInfo.getId());
        user.setPhone(phone);
        ht.update(user);
        // Issues a fresh access token through doLogin, whose claims carry the new phone.
        return doLogin(user, request);
    }
}
