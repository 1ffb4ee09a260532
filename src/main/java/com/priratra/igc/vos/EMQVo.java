/*
 * Envelope that pairs an EMQDataVo payload with its destination topics, and renders as JSON
 * through toString. A single topic is stored in topic, while several are joined with commas into
 * topics. The constructors and the topics(...) methods share that rule, and topic(...) and the
 * setters write fields directly.
 */
package com.priratra.igc.vos;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

public  class EMQVo {

  private String topic;
  private String topics;
  private EMQDataVo payload;

  public EMQVo(EMQDataVo payload, String... topics) {
    this(payload,Arrays.asList(topics));
  }

  /**
   * A list of ["a"] sets topic to "a" and leaves topics null. A list of ["a","b"] sets topics to
   * "a,b" and leaves topic null. An empty list takes the join branch and gives topics an empty
   * string.
   */
  public EMQVo(EMQDataVo payload, List<String> topics) {
    if(topics.size() == 1 ){
      this.topic = topics.get(0);
    }else{
      StringJoiner sj = new StringJoiner(",");
      topics.forEach(t-> sj.add(t));
      this.topics = sj.toString();
    }
    this.payload = payload;
  }

  public static EMQVo build(){
    return new EMQVo();
  }

  public EMQVo payload(EMQDataVo payload){
    this.payload = payload;
    return this;
  }

  public EMQVo topic(String topic){
    this.topic = topic;
    return this;
  }

  public EMQVo topics(String... topics){
    return topics(Arrays.asList(topics));
  }

  /**
   * Same split as the constructor, but it writes only one of the two fields, so a value set
   * earlier in the other field is kept.
   */
  public EMQVo topics(List<String> topics){
    if(topics.size() == 1 ){
      this.topic = topics.get(0);
    }else{
      StringJoiner sj = new StringJoiner(",");
      topics.forEach(t-> sj.add(t));
      this.topics = sj.toString();
    }
    return this;
  }

  @Override
  public String toString() {
    // Uses fastjson's defaults at this level, so a null topic or topics is left out, while the
    // nested payload follows its own setting to write nulls.
    return JSON.toJSONString(this);
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  public void setTopics(String topics) {
    this.topics = topics;
  }

  public void setPayload(EMQDataVo payload) {
    this.payload = payload;
  }

  public String getTopic() {
    return topic;
  }

  public String getTopics() {
    return topics;
  }

  public EMQDataVo getPayload() {
    return payload;
  }

  public EMQVo() {
  }
}
