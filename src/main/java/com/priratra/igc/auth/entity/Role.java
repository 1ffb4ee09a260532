/*
 * JPA entity for t_sys_role holding a role's name, code, 1/0 status and sort index, plus two
 * in-memory collections for its permissions and menus.
 */
package com.priratra.igc.auth.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel("角色")
@Entity
@Table(name = "t_sys_role")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Role extends BaseEntity {

    @ApiModelProperty("角色名称")
    private String name;

    @ApiModelProperty("角色代码")
    private String code;

    @ApiModelProperty("状态 1启用 0禁用")
    private Integer status;

    @ApiModelProperty("排序")
    private Integer sortIndex;

    /**
     * Both this set and the menus list are transient, so JPA leaves them null on load, and code
     * that needs them has to fill them itself.
     */
    @Transient
    private Set<Permission> permissions;

    @Transient
    private List<Menu> menus;
}
