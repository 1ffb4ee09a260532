/*
 * JPA entity for t_sys_role_menu. Each row links one role id to one menu id as plain strings, with
 * no JPA relation or unique constraint mapped, so nothing here stops the same pair from being
 * saved twice.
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

@ApiModel("角色菜单")
@Entity
@Table(name = "t_sys_role_menu")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class RoleMenu extends BaseEntity {

    @ApiModelProperty("角色编号")
    private String roleId;

    @ApiModelProperty("菜单编号")
    private String menuId;
}
