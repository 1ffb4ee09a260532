/*
 * JPA entity for t_sys_menu describing one back-office menu entry: its application code, parent
 * menu id and sort index. Menus order themselves by sortIndex, and the children list is a
 * transient slot for building a tree in memory.
 */
package com.priratra.igc.auth.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel("后台菜单")
@Entity
@Table(name = "t_sys_menu")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Menu extends BaseEntity implements Comparable<Menu> {

    @ApiModelProperty("菜单名称")
    private String title;

    @ApiModelProperty("地址")
    private String url;

    @ApiModelProperty("图标")
    private String icon;

    @ApiModelProperty("图标类型")
    private Integer iconType;

    @ApiModelProperty("打开方式")
    private Integer openType;

    @ApiModelProperty("应用代码")
    private String appCode;

    @ApiModelProperty("状态 1正常 0禁用")
    private Integer status;

    @ApiModelProperty("上级菜单编号")
    private String pId;

    /**
     * Transient, so JPA never stores or loads it; it stays null until other code assembles the
     * tree.
     */
    @Transient
    private List<Menu> children;

    @ApiModelProperty("排序 升序")
    private Integer sortIndex;

    @Override
    public int compareTo(Menu o) {
        // A null sortIndex counts as 0. For example, the indexes null, 2 and -1 sort as -1, null,
        // 2, and equal indexes compare as 0, so a stable sort keeps their relative order.
        return Integer.compare(null == sortIndex ? 0 : sortIndex, null == o.sortIndex ? 0 : o.sortIndex);
    }
}
