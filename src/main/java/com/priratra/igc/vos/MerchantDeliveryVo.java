/*
 * Serializable drop-off event with the same bin, batch, device, type, user, bin-number and time
 * fields as DeliveryVo, without the plot id and the start and end pictures. Weight and bin number
 * are strings, and time is a nullable Long with no unit fixed here.
 */
package com.priratra.igc.vos;

import java.io.Serializable;

public class MerchantDeliveryVo implements Serializable {
  private String rubbishBinId;//垃圾桶id
  private String rubbishBatchId;//垃圾批次id
  private String rubbishDeviceId;//垃圾设备id
  private String rubbishTypeId;//垃圾分类id
  //重量
  private  String weight;
  //用户id
  private  String userId;
  //桶编号
  private  String rubbishBinNo;
  //时间
  private  Long time;

  public void setRubbishBinId(String rubbishBinId) {
    this.rubbishBinId = rubbishBinId;
  }

  public void setRubbishBatchId(String rubbishBatchId) {
    this.rubbishBatchId = rubbishBatchId;
  }

  public void setRubbishDeviceId(String rubbishDeviceId) {
    this.rubbishDeviceId = rubbishDeviceId;
  }

  public void setRubbishTypeId(String rubbishTypeId) {
    this.rubbishTypeId = rubbishTypeId;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setRubbishBinNo(String rubbishBinNo) {
    this.rubbishBinNo = rubbishBinNo;
  }

  public void setTime(Long time) {
    this.time = time;
  }

  public String getRubbishBinId() {
    return rubbishBinId;
  }

  public String getRubbishBatchId() {
    return rubbishBatchId;
  }

  public String getRubbishDeviceId() {
    return rubbishDeviceId;
  }

  public String getRubbishTypeId() {
    return rubbishTypeId;
  }

  public String getWeight() {
    return weight;
  }

  public String getUserId() {
    return userId;
  }

  public String getRubbishBinNo() {
    return rubbishBinNo;
  }

  public Long getTime() {
    return time;
  }
}
