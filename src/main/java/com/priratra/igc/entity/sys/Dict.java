/*
 * JPA entity for table t_dict holding one dictionary entry per row, keyed by a caller-assigned
 * code, with a Chinese name, a large text value and three spare string columns, read and written
 * through plain getters and setters.
 */
package com.priratra.igc.entity.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.validator.constraints.Length;

/**
 * description  字典实体
 *
 */
@ApiModel(value = "字典")
@Entity
@Table(name = "t_dict")
public class Dict {

	@ApiModelProperty(value = "字典码，唯一")
	@Id
	@Column(length = 100)
	@Length(max = 100, min = 0, message = "字典码在0-100之间")
	private String code;
	
	@ApiModelProperty(value = "字典中文名")
	private String chName;

	@ApiModelProperty(value = "字典值")
	@Lob
	private String val;
	
	@ApiModelProperty(value = "扩展值1")
	private String ext1;
	
	@ApiModelProperty(value = "扩展值2")
	private String ext2;
	
	@ApiModelProperty(value = "扩展值3")
	private String ext3;

	public String getCode() {
		return code;
	}

	public String getChName() {
		return chName;
	}

	public String getVal() {
		return val;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

}
