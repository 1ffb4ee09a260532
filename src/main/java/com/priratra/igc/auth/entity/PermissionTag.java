/*
 * JPA entity for t_sys_permission_tag holding only a tag name. Permission rows refer to a tag
 * through a plain tagId string rather than a mapped relation.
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

@ApiModel("接口标签")
@Entity
@Table(name = "t_sys_permission_tag")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PermissionTag extends BaseEntity {

    @ApiModelProperty("标签名称")
    private String name;
}
