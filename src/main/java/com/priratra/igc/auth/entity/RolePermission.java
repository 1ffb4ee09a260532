/*
 * JPA entity for t_sys_role_permission. Each row links one role id to one permission id as plain
 * strings, with no JPA relation or unique constraint mapped, so nothing here prevents duplicate
 * pairs.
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

@ApiModel("角色接口")
@Entity
@Table(name = "t_sys_role_permission")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class RolePermission extends BaseEntity {

    @ApiModelProperty("角色编号")
    private String roleId;

    @ApiModelProperty("接口编号")
    private String permissionId;
}
