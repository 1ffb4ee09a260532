/*
 * Minimal id and name pair with public fields and no accessors.
 */
package com.priratra.igc.vos;

import io.swagger.annotations.ApiModel;

@ApiModel("通用返回名称id")
public class NameInfoVo {

  public String id ;
  public String name ;

}
