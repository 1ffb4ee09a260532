/*
 * Builds reply maps that carry a Time and a Cmd, plus optional Code, User_ID and Scores. Each
 * static factory creates a model, sets some fields and converts it with toMap. The constructor
 * stamps the current time, so every reply carries Time. toMap adds the optional keys only when
 * they are not blank.
 */
package com.priratra.igc.model;

import cn.hutool.core.util.StrUtil;

import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RubHouModel {

    private String Time;
    private String Cmd;
    private String Code;
    private String User_ID;
    private String Scores;

    public static Map error(String Cmd, String Code) {
        RubHouModel rubHouModel = new RubHouModel();
        rubHouModel.setCmd(Cmd);
        rubHouModel.setCode(Code);
        return rubHouModel.toMap();
    }

    /**
     * Fixed failure reply with Cmd "2" and Code "0".
     */
    public static Map error() {
        RubHouModel rubHouModel = new RubHouModel();
        rubHouModel.setCmd("2");
        rubHouModel.setCode("0");
        return rubHouModel.toMap();
    }

    /**
     * Leaves Code null, so the map holds only Time and Cmd.
     */
    public static Map error(String Cmd) {
        RubHouModel rubHouModel = new RubHouModel();
        rubHouModel.setCmd(Cmd);
        return rubHouModel.toMap();
    }

    public static Map ok() {
        RubHouModel rubHouModel = new RubHouModel();
        rubHouModel.setCmd("0");
        return rubHouModel.toMap();
    }

    /**
     * Success reply with Cmd "0" plus User_ID and Scores; a blank argument is left out of the map.
     */
    public static Map ok(String User_ID, String Scores) {
        RubHouModel rubHouModel = new RubHouModel();
        rubHouModel.setCmd("0");
        rubHouModel.setUser_ID(User_ID);
        rubHouModel.setScores(Scores);
        return rubHouModel.toMap();
    }

    /**
     * Time and Cmd are always put, even when null. Code, User_ID and Scores go in only when
     * StrUtil.isNotBlank holds, so null, empty or whitespace values are dropped.
     */
    private Map toMap() {
        Map<String, Object> map = new HashMap<>(16);
        map.put("Time", getTime());
        map.put("Cmd", getCmd());
        if (StrUtil.isNotBlank(getCode())) {
            map.put("Code", getCode());
        }
        if (StrUtil.isNotBlank(User_ID)) {
            map.put("User_ID", getUser_ID());
        }
        if (StrUtil.isNotBlank(Scores)) {
            map.put("Scores", getScores());
        }
        return map;
    }

    /**
     * Formats the creation moment with the YYYY_MM_DD_HH_MM_SS style, so each reply is stamped
     * when it is built.
     */
    public RubHouModel() {
        this.Time = DateUtils.DateToString(new Date(), DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setUser_ID(String user_ID) {
        User_ID = user_ID;
    }

    public void setScores(String scores) {
        Scores = scores;
    }

    public String getTime() {
        return Time;
    }

    public String getCmd() {
        return Cmd;
    }

    public String getCode() {
        return Code;
    }

    public String getUser_ID() {
        return User_ID;
    }

    public String getScores() {
        return Scores;
    }
}
