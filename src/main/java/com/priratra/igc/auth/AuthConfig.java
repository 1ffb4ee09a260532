/*
 * Spring MVC configuration that registers the injected AuthLoginInfoResolver, so that handler
 * method parameters it supports get filled in, and serves static files for requests under
 * /auth/bg/ from the view_auth folder on the classpath.
 */
package com.priratra.igc.auth;

import com.priratra.igc.auth.resolver.AuthLoginInfoResolver;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class AuthConfig implements WebMvcConfigurer {

  @Autowired
  private AuthLoginInfoResolver authLoginInfoResolver;

  @Override
  public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
    resolvers.add(authLoginInfoResolver);
  }

  @Override
  public void addResourceHandlers(ResourceHandlerRegistry registry) {
    // For example, a request for /auth/bg/css/app.css is served from
    // classpath:/view_auth/css/app.css, because ** matches nested paths.
    registry.addResourceHandler("/auth/bg/**").addResourceLocations("classpath:/view_auth/");
  }
}
