/*
 * Flat record of one waste drop-off with public fields, joining plot, device, waste type, batch
 * and depositor details for the API docs. Weight is in grams, per its annotation.
 */
package com.priratra.igc.vos;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel("垃圾投递记录")
public class DeliveryRecordVo {

  public String id;
  @ApiModelProperty("小区id")
  public String plotId;//小区id
  @ApiModelProperty("小区名称")
  public String plotName;//小区名称
  @ApiModelProperty("垃圾批次号")
  public String rubbishBatchId;//垃圾批次号
  @ApiModelProperty("垃圾设备id")
  public String deviceId;//垃圾设备id
  @ApiModelProperty("垃圾类型编号")
  public String rubbishTypeId;//垃圾类型编号
  @ApiModelProperty("垃圾类型编号")
  public String rubbishTypeName;//垃圾类型名称
  @ApiModelProperty("投递人员编号")
  public String userId;//投递人员编号
  @ApiModelProperty("投递人员名称")
  public String userName;//投递人员名称
  @ApiModelProperty("投递人员手机号")
  public String phone;//投递人员手机号
  @ApiModelProperty("投递重量 单位：克")
  public Integer weight;//投递重量
  @ApiModelProperty("创建时间")
  public Date createTime;
  @ApiModelProperty("设备地址信息")
  public String locationRemark;
  @ApiModelProperty("垃圾桶号")
  public Integer rubbishNo;
  /**
   * Defaults to false, so a record built without setting this field reads as not revoked.
   */
  @ApiModelProperty("是否撤销")
  public Boolean goldBack = false;
}
