/*
 * Lets controller methods declare a LoginInfo parameter. Spring MVC calls supportsParameter to
 * choose this resolver, then resolveArgument. That method builds the value from the request's
 * Authorization JWT through LoginService.getLoginInfo.
 */
package com.priratra.igc.auth.resolver;

import com.priratra.igc.auth.model.LoginInfo;
import com.priratra.igc.auth.service.LoginService;
import com.xframe.core.exception.NoAuthException;
import com.xframe.core.exception.UnLoginException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 登录者信息解析器
 *
 */
@Component
public class AuthLoginInfoResolver implements HandlerMethodArgumentResolver {

	/**
	 * Uses exact class equality, so parameters typed as a subclass or supertype of LoginInfo are
	 * not resolved here.
	 */
	@Override
	public boolean supportsParameter(MethodParameter methodParameter) {
		//当前解析器只解析登录信息类型
		return null != methodParameter.getParameterType() && methodParameter.getParameterType().equals(LoginInfo.class);
	}

	@Override
	public Object resolveArgument(MethodParameter methodParameter, ModelAndViewContainer modelAndViewContainer,
			NativeWebRequest nativeWebRequest, WebDataBinderFactory webDataBinderFactory) throws UnLoginException, NoAuthException {
		// For a missing, invalid, expired or refresh token, the UnLoginException propagates and
		// the handler method is never invoked.
		return LoginService.getLoginInfo(nativeWebRequest.getNativeRequest(HttpServletRequest.class));
	}
}
