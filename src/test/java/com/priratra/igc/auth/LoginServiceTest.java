/*
 * Integration tests for LoginService: login, building LoginInfo from a user, issuing access and
 * refresh JWTs, refreshing, reading the caller from the Authorization header, expiring a user and
 * changing a phone. Each test saves fresh users and roles with random names and phones. Expiry
 * checks read the clock before and after the call and allow one minute of slack, because end times
 * are computed inside the service. The Redis hashes JWT_REFRESH_TOKEN_ and USER_HASH_SIGN, keyed
 * by user id, are read directly.
 */
package com.priratra.igc.auth;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.auth.entity.Role;
import com.priratra.igc.auth.model.LoginInfo;
import com.priratra.igc.auth.model.Token;
import com.priratra.igc.auth.service.LoginService;
import com.priratra.igc.entity.mall.ShopPeople;
import com.xframe.core.exception.BsErr;
import com.xframe.core.exception.UnLoginException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

class LoginServiceTest extends IgcTest {
    /**
     * One hour in milliseconds, used to build the expected token lifetimes.
     */
    static final long H = 3600_000L;
    @Autowired LoginService loginService;
    @Autowired StringRedisTemplate srt;
    MockHttpServletRequest req = new MockHttpServletRequest();

    /**
     * An 11-digit number, "139" plus 8 random digits, so a clash with an existing user's phone is
     * unlikely but not impossible.
     */
    static String phone() {
        return "139" + RandomUtil.randomNumbers(8);
    }

    /**
     * Saves a user with the given status. If roleCode is non-null, it also saves one new role with
     * that code and attaches it. The refusal test shows status 0 is rejected as disabled.
     */
    BaseUser user(int status, String roleCode) {
        List<Role> roles = new ArrayList<>();
        if (roleCode != null) {
            Role r = new Role("r", roleCode, 1, 0, null, null);
            ht.save(r);
            roles.add(r);
        }
        BaseUser u = new BaseUser("u" + IdUtil.fastSimpleUUID(), phone(), "x", status, roles, 2, "", null, "n", "n");
        ht.save(u);
        return u;
    }

    /**
     * Returns the thrown BsErr so callers can check its message or code. The test fails if no
     * BsErr is thrown.
     */
    BsErr err(org.junit.jupiter.api.function.Executable e) {
        return assertThrows(BsErr.class, e);
    }

    @Test
    void doLoginSignsUserWithShopAndLogs() {
        // A ShopPeople row links the user to a shop, so the signed LoginInfo is expected to carry
        // that shop id and the role code.
        BaseUser u = user(1, "SHANG_JIA");
        ShopPeople sp = new ShopPeople();
        sp.setUserId(u.getId());
        sp.setShopId("shop" + u.getId());
        ht.save(sp);
        long now = System.currentTimeMillis();
        Token t = loginService.doLogin(u, req);
        assertEquals(u.getId(), t.getUid());
        // doLogin's token lasts 7 days. The end must be later than start + 7 days - 60 s and no
        // later than the clock after the call + 7 days.
        assertTrue(t.getTokenEnd() > now + 7 * 24 * H - 60_000 && t.getTokenEnd() <= System.currentTimeMillis() + 7 * 24 * H);
        LoginInfo li = JwtUtils.unsign(t.getAccessToken(), LoginInfo.class);
        assertEquals("shop" + u.getId(), li.getShopId());
        assertEquals("SHANG_JIA", li.getCurrentRoleCode());
        assertEquals(1L, ht.fetchCount("select count(*) from LoginLog where userId = ?0 and token = ?1", u.getId(), t.getAccessToken()));
        // A null user gives a null token, not an exception.
        assertNull(loginService.doLogin(null, req));
    }

    @Test
    void getUserLoginInfoAndRefusals() throws Exception {
        BaseUser u = user(1, "R" + IdUtil.fastSimpleUUID());
        LoginInfo li = loginService.getUserLoginInfo(u, req);
        assertEquals(u.getId(), li.getId());
        assertEquals(java.util.Set.of(u.getRoles().get(0).getCode()), li.getRoles());
        // The current role code is "user" even though the user holds another role code.
        assertEquals("user", li.getCurrentRoleCode());
        assertTrue(loginService.getUserLoginInfo(user(1, null), req).getRoles().isEmpty());
        assertEquals("当前账号信息不存在", err(() -> loginService.getUserLoginInfo(null, req)).getMessage());
        assertEquals("账号已禁用", err(() -> loginService.getUserLoginInfo(user(0, null), req)).getMessage());
    }

    @Test
    void tokensRefreshExpireAndHeader() throws Exception {
        BaseUser u = user(1, null);
        LoginInfo li = loginService.getUserLoginInfo(u, req);
        long now = System.currentTimeMillis();
        // getToken gives a 2-hour access token and a 30-day refresh token, and stores the refresh
        // token under the user's id in JWT_REFRESH_TOKEN_.
        Token t = loginService.getToken(li, req);
        assertTrue(t.getTokenEnd() > now + 2 * H - 60_000 && t.getTokenEnd() <= System.currentTimeMillis() + 2 * H);
        assertTrue(t.getRefreshTokenEnd() > now + 30 * 24 * H - 60_000 && t.getRefreshTokenEnd() <= System.currentTimeMillis() + 30 * 24 * H);
        assertEquals(t.getRefreshToken(), srt.opsForHash().get("JWT_REFRESH_TOKEN_", u.getId()));

        req.addHeader("Authorization", t.getAccessToken());
        assertEquals(u.getId(), LoginService.getLoginInfo(req).getId());
        // A missing header, a malformed token and a refresh token passed as the access token all
        // raise UnLoginException.
        assertThrows(UnLoginException.class, () -> LoginService.getLoginInfo(new MockHttpServletRequest()));
        MockHttpServletRequest bad = new MockHttpServletRequest();
        bad.addHeader("Authorization", "bad.token.x");
        assertThrows(UnLoginException.class, () -> LoginService.getLoginInfo(bad));
        MockHttpServletRequest refresh = new MockHttpServletRequest();
        refresh.addHeader("Authorization", t.getRefreshToken());
        assertThrows(UnLoginException.class, () -> LoginService.getLoginInfo(refresh));

        Token t2 = loginService.refreshLogin(t.getRefreshToken(), req);
        assertEquals(u.getId(), t2.getUid());
        // Refusals carry code 401: for an unparsable string, and for a LoginInfo signed directly
        // with JwtUtils instead of issued by getToken.
        assertEquals(401, err(() -> loginService.refreshLogin("bad", req)).getCode());
        assertEquals(401, err(() -> loginService.refreshLogin(JwtUtils.sign(li, 5), req)).getCode());
        LoginInfo other = new LoginInfo();
        other.setId(IdUtil.fastSimpleUUID());
        // getToken signs tokens for an id with no user row, so the refresh only fails later, when
        // the user lookup finds nothing.
        Token ghost = loginService.getToken(other, req);
        assertEquals("当前用户不存在", err(() -> loginService.refreshLogin(ghost.getRefreshToken(), req)).getMessage());

        // expireUser writes a new hash sign to the user row and to USER_HASH_SIGN, and deletes the
        // stored refresh token. This makes the refresh token issued just before refuse with 401.
        loginService.expireUser(u.getId());
        String sign = ht.get(BaseUser.class, u.getId()).getHashSign();
        assertNotNull(sign);
        assertEquals(sign, srt.opsForHash().get("USER_HASH_SIGN", u.getId()));
        assertNull(srt.opsForHash().get("JWT_REFRESH_TOKEN_", u.getId()));
        assertEquals(401, err(() -> loginService.refreshLogin(t2.getRefreshToken(), req)).getCode());
        // For an id with no user, expireUser removes the USER_HASH_SIGN entry rather than writing
        // one.
        srt.opsForHash().put("USER_HASH_SIGN", other.getId(), "1");
        loginService.expireUser(other.getId());
        assertNull(srt.opsForHash().get("USER_HASH_SIGN", other.getId()));
    }

    @Test
    void changePhone() throws Exception {
        BaseUser u = user(1, null), v = user(1, null);
        LoginInfo li = loginService.getUserLoginInfo(u, req);
        // A phone already used by another user is refused with the expected message.
        assertEquals("修改的手机号已被注册使用，无法换绑", err(() -> loginService.changePhone(v.getPhone(), req, li)).getMessage());
        String p = phone();
        // A free phone updates the user row and returns new tokens whose LoginInfo carries the new
        // phone.
        Token t = loginService.changePhone(p, req, li);
        assertEquals(u.getId(), t.getUid());
        assertEquals(p, JwtUtils.unsign(t.getAccessToken(), LoginInfo.class).getPhone());
        assertEquals(p, ht.get(BaseUser.class, u.getId()).getPhone());
    }
}
