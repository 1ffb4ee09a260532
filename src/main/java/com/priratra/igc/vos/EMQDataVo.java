/*
 * Message body that carries two codes and a data object, plus optional path, icon, title and
 * message fields. It can be filled three ways: positional constructors, build() followed by
 * chained calls that each return this, or the JavaBean setters. The getters expose the same fields
 * for fastjson serialization.
 */
package com.priratra.igc.vos;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Makes fastjson write fields that are null as explicit nulls instead of leaving them out, so the
 * JSON always holds every key.
 */
@JSONType(serialzeFeatures = SerializerFeature.WriteMapNullValue )
public  class EMQDataVo{

  private String mCode;//msgCode
  private String cCode;//cmdCode
  private Object data;//数据等
  private String path;//跳转路径
  private String icon;//图标
  private String title;//标题
  private String message;//内容

  /**
   * Leaves cCode and the four display fields null; they are still emitted as nulls.
   */
  public EMQDataVo(String mCode, Object data) {
    this.mCode = mCode;
    this.data = data;
  }

  public EMQDataVo(String mCode, String cCode,Object data) {
    this.mCode = mCode;
    this.cCode = cCode;
    this.data = data;
  }

  public EMQDataVo(String mCode,String cCode, Object data,String path) {
    this.mCode = mCode;
    this.cCode = cCode;
    this.data = data;
    this.path = path;
  }

  /**
   * Returns an empty instance to fill by chaining, for example
   * build().mCode("x").data(d).title("t").
   */
  public static EMQDataVo build(){
    return new EMQDataVo();
  }

  /**
   * Each chained method overwrites one field and returns the same object, so a later call on a
   * field replaces an earlier one.
   */
  public EMQDataVo mCode(String mCode){
    this.mCode = mCode;
    return this;
  }

  public EMQDataVo cCode(String cCode){
    this.cCode = cCode;
    return this;
  }

  public EMQDataVo data(Object data){
    this.data = data;
    return this;
  }

  public EMQDataVo path(String path){
    this.path = path;
    return this;
  }

  public EMQDataVo icon(String icon){
    this.icon = icon;
    return this;
  }

  public EMQDataVo title(String title){
    this.title = title;
    return this;
  }

  public EMQDataVo message(String message){
    this.message = message;
    return this;
  }

  public void setMCode(String mCode) {
    this.mCode = mCode;
  }

  public void setCCode(String cCode) {
    this.cCode = cCode;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMCode() {
    return mCode;
  }

  public String getCCode() {
    return cCode;
  }

  public Object getData() {
    return data;
  }

  public String getPath() {
    return path;
  }

  public String getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  public EMQDataVo() {
  }

  /**
   * All-args form that sets every field in one call.
   */
  public EMQDataVo(String mCode, String cCode, Object data, String path, String icon, String title, String message) {
    this.mCode = mCode;
    this.cCode = cCode;
    this.data = data;
    this.path = path;
    this.icon = icon;
    this.title = title;
    this.message = message;
  }
}
