/*
 * JPA entity for t_sys_permission recording one API path with its name, tag id, function code,
 * open-or-role type and status. Lombok supplies a builder alongside the no-argument and
 * all-argument constructors. The explicit six-argument constructor sets every stored column and
 * leaves roleCodes null.
 */
package com.priratra.igc.auth.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel("接口权限")
@Entity
@Table(name = "t_sys_permission")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Permission extends BaseEntity {

    @ApiModelProperty("接口路径")
    private String path;

    @ApiModelProperty("接口名称")
    private String name;

    @ApiModelProperty("标签编号")
    private String tagId;

    @ApiModelProperty("接口功能")
    private Integer permissionFun;

    @ApiModelProperty("接口类型 1开放 2需角色授权")
    private Integer permissionType;

    @ApiModelProperty("状态 1正常 0已删除")
    private Integer status;

    /**
     * A transient set of role codes held only in memory; JPA neither stores nor loads it.
     */
    @Transient
    private Set<String> roleCodes;

    public Permission(String path, String name, String tagId, Integer permissionFun, Integer permissionType, Integer status) {
        this.path = path;
        this.name = name;
        this.tagId = tagId;
        this.permissionFun = permissionFun;
        this.permissionType = permissionType;
        this.status = status;
    }
}
