/*
 * Persists one payment order in table t_pay_order, linking a business order id and user to an
 * amount, payment way, title and body, third-party callback data and status counters. Lombok
 * supplies the accessors, builder and constructors, and the hand-written setters below replace the
 * generated ones for ip, title, body and extraData. With DynamicUpdate, Hibernate writes only
 * changed columns on update.
 */
package com.priratra.igc.entity.pay;

import com.alibaba.fastjson.JSON;
import com.priratra.igc.model.PayWay;
import com.xframe.core.utils.ip.IpUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.Min;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.UpdateTimestamp;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "t_pay_order")
@DynamicUpdate
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PayRequest {

	@Id
	@GeneratedValue(generator = "xFrameIdGenerator")
	@Column(length = 50)
	private String payId;

	@Column(nullable = false, length = 50)
	@NonNull
	private String orderId;// 业务的订单id

	@Column(length = 20, scale = 2, nullable = false)
	@Min(value = 0, message = "支付金额不能低于0")
	@NonNull
	private BigDecimal amount;	//订单金额

	@Column(length = 20, scale = 2)
	private BigDecimal payAmount;//应付金额

	@Column(nullable = false)
	@Enumerated(EnumType.STRING)
	@NonNull
	private PayWay payWay;

	@Length(max = 256, message = "标题长度不超过256个字符")
	@NonNull
	private String title;		//标题

	@Length(max = 256, message = "标题长度不超过256个字符")
	@NonNull
	private String body;		//内容

	@NonNull
	private String bsType;		//业务标识

	@Column(nullable = false, length = 50)
	@NonNull
	private String userId;

	private String extraData;	//支付实体存储的数据

	@Lob
	private String notifyData; // 第三方支付平台回传的数据

	private int status = 1; // 订单状态

	private int payStatus = 0; // 支付状态

	private int callbackStatus = 0; // 回调状态

	private Date payTime;

	@Column(length = 500)
	private String callbackErrInfo;

	private String tradeNo; // 第三方的交易流水id

	private String ip;

	private String openId;

	@CreationTimestamp
	private LocalDateTime createTime;
	@UpdateTimestamp
	private LocalDateTime updateTime;

	private String productId;// 产品id
	private String shopId;

	/** builder 不读字段初值，订单状态的默认值在此给出 */
	public static class PayRequestBuilder {
		/**
		 * Only status needs this, because payStatus and callbackStatus start at 0 and an unset
		 * builder int is also 0, so built and constructed orders agree.
		 */
		private int status = 1;
	}

	/**
	 * Field initializers still run here, so status is 1, but Lombok's NonNull checks are not added
	 * to hand-written constructors, and bsType stays null.
	 */
	public PayRequest(String orderId, BigDecimal amount, PayWay payWay, String title, String body, String userId) {
		super();
		this.orderId = orderId;
		this.amount = amount;
		this.payWay = payWay;
		this.title = title;
		this.body = body;
		this.userId = userId;
	}

	
	public PayRequest(String orderId, BigDecimal amount, PayWay payWay, String title, String body, String userId,
			String bsType) {
		super();
		this.orderId = orderId;
		this.amount = amount;
		this.payWay = payWay;
		this.title = title;
		this.body = body;
		this.bsType = bsType;
		this.userId = userId;
	}

	public void setIp(HttpServletRequest requset) {
		this.ip = IpUtil.getIp(requset);
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setTitle(String title) {
		// A 300-character title is cut to its first 255 characters, while one of exactly 256 is
		// kept whole; a null title throws NullPointerException at length().
		this.title = title.length() > 256 ? title.substring(0, 255) : title;
	}

	public void setBody(String body) {
		this.body = body.length() > 256 ? body.substring(0, 255) : body;
	}

	/**
	 * Stores the object as a fastjson string; a String argument picks the String overload instead
	 * and is stored as given, without JSON quoting.
	 */
	public void setExtraData(Object o) {
		this.extraData = JSON.toJSONString(o);
	}

	/**
	 * Parses the stored JSON back into the requested type.
	 */
	public <T> T getExtraData(Class<T> clz) {
		return JSON.parseObject(this.extraData, clz);
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getExtraData() {
		return this.extraData;
	}

}
