/*
 * Client for a remote scheduler at the static url: add registers a cron job for a target class,
 * remove deletes one by name and group, and clear deletes all, each as a form POST with a
 * 30-second timeout. Two helpers build cron expressions.
 */
package com.priratra.igc.util;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.xframe.core.exception.BsErr;
import com.xframe.core.model.R;
import com.xframe.core.utils.DateUtils;

import java.time.LocalTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuartUtil {

	private static final Logger log = LoggerFactory.getLogger(QuartUtil.class);

	public static String url;

	/**
	 * 生成任务
	 * 
	 * @param jobName
	 * @param jobGroup
	 * @param targetClassName
	 * @param cronExpression
	 * @throws BsErr 
	 */
	public static void add(String jobName, String jobGroup, String targetClassName, String cronExpression) throws BsErr {
		Map<String, Object> map = new HashMap<>(16);
		map.put("jobName", jobName);
		map.put("jobGroup", jobGroup);
		map.put("targetClassName", targetClassName);
		map.put("cronExpression", cronExpression);
		try {
			String res = post(url + "/api/quartz/save", map);
			log.info("定时任务生成" + res);
			R r = JSONObject.parseObject(res, R.class);
			// The service reports success with code 0. This BsErr is itself caught below and
			// replaced by an identical one, so network errors, empty or unparsable replies and a
			// non-zero code all reach the caller as the same message.
			if (0 != r.getCode()) {
				throw BsErr.e("任务生成失败！");
			}
		} catch (Exception e) {
			throw BsErr.e("任务生成失败！");
		}

	}

	/**
	 * 生成任务
	 * 
	 * @param jobName
	 * @param jobGroup
	 * @param targetClassName
	 * @param targetTime
	 * @throws BsErr 
	 */
	public static void add(String jobName, String jobGroup, String targetClassName, Date targetTime) throws BsErr {
		// Builds the expression with DateUtils.cron, not with this class's cron(Date).
		add(jobName, jobGroup, targetClassName, DateUtils.cron(targetTime));
	}

	/**
	 * 删除cron任务
	 * 
	 * @param jobName
	 * @param jobGroup
	 */
	public static void remove(String jobName, String jobGroup) {
		Map<String, Object> map = new HashMap<>(16);
		map.put("jobName", jobName);
		map.put("jobGroup", jobGroup);
		// Unlike add, the reply is only logged, and a rejection does not raise an error;
		// exceptions thrown by the HTTP call itself still propagate.
		String res = post(url + "/api/quartz/delByInfo", map);
		log.info(res);
	}

	/**
	 * 删除任务
	 */
	public static void clear() {
		final Map<String, Object> map = new HashMap<>(16);
		String res = post(url + "/api/quartz/clear", map);
		log.info(res);
	}

	private static String post(String url, Map<String, Object> map) {
		return HttpUtil.post(url, map, 30 * 1000);
	}

	/**
	 * 传入时间获取cron
	 * 
	 * @param date
	 * @return
	 */
	public static String cron(Date date) {
		StringBuilder sb = new StringBuilder();
		// Fields are second, minute, hour, day-of-month, the getMonth value plus one, then ?. For
		// example, 5, 30, 8, 15 and month index 5 give 5 30 8 15 6 ?, and with no year field this
		// matches that moment every year.
		sb.append(DateUtils.getSecond(date)).append(" ").append(DateUtils.getMinute(date)).append(" ").append(DateUtils.getHour(date)).append(" ").append(DateUtils.getDay(date))
				.append(" ").append((DateUtils.getMonth(date)) + 1).append(" ?");
		return sb.toString();
	}

	/**
	 * 传入时间获取循环cron
	 * 
	 * @param localTime
	 * @return
	 */
	public static String cron(LocalTime localTime) {
		StringBuilder sb = new StringBuilder();
		// Day, month and weekday are wildcards, so the job fires daily; 08:30:05 gives 5 30 8,
		// then * * ? after a doubled space.
		sb.append(localTime.getSecond()).append(" ").append(localTime.getMinute()).append(" ").append(localTime.getHour()).append(" ").append(" * * ? ");
		return sb.toString();
	}
}
