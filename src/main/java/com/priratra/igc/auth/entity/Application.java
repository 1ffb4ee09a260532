/*
 * JPA entity for the t_sys_application table, mapping an application's name, code and 1/0 status
 * on top of whatever BaseEntity maps. Lombok generates the accessors, a no-argument constructor
 * and an all-field constructor.
 */
package com.priratra.igc.auth.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel("应用")
@Entity
@Table(name = "t_sys_application")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Application extends BaseEntity {

    @ApiModelProperty("应用名称")
    private String name;

    @ApiModelProperty("应用代码")
    private String code;

    @ApiModelProperty("状态 1正常 0禁用")
    private Integer status;
}
