/*
 * Maps one node of a category tree to t_article_category, where parentId links a row to its
 * parent. The transient articleCategories list lets callers attach nested categories to an
 * instance without persisting them.
 */
package com.priratra.igc.entity.article;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@ApiModel("安全资讯类别")
@Entity
@Table(name = "t_article_category")
public class ArticleCategory extends BaseEntity {

    @ApiModelProperty("分类名称")
    private String name;

    /**
     * Starts at 0 on new instances, so a category saved without a sort value is stored with 0
     * rather than null.
     */
    @ApiModelProperty("排序")
    private Integer sortIndex = 0;

    /**
     * Codes per its label: 1 enabled, 2 disabled, 9 deleted.
     */
    @ApiModelProperty("状态 1启用 2禁用 9删除 ")
    private Integer status;

    @ApiModelProperty("节点")
    private Integer node;

    @ApiModelProperty("父节点")
    private String parentId;

    /**
     * Null until a caller sets it, and never written to or read from the table.
     */
    @Transient
    private List<ArticleCategory> articleCategories;

    public String getName() {
        return name;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getNode() {
        return node;
    }

    public String getParentId() {
        return parentId;
    }

    public List<ArticleCategory> getArticleCategories() {
        return articleCategories;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setNode(Integer node) {
        this.node = node;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setArticleCategories(List<ArticleCategory> articleCategories) {
        this.articleCategories = articleCategories;
    }
}
