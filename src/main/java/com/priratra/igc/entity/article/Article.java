/*
 * Maps an article's list data to t_article: title, category, image path, approval status, publish
 * time and display order. The body text lives only in two transient fields, so loading an Article
 * from the database leaves both null and saving one writes neither. DynamicInsert leaves null
 * columns out of the INSERT, and DynamicUpdate sends only changed columns.
 */
package com.priratra.igc.entity.article;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel("文章咨询")
@Entity
@Table(name = "t_article")
@DynamicInsert
@DynamicUpdate
public class Article extends BaseEntity {

    @ApiModelProperty("标题")
    private String title;

    @ApiModelProperty("分类编号")
    private String categoryId;

    @ApiModelProperty("分类名称")
    private String categoryName;

    /**
     * A single string, not a collection. The class does not define how several category numbers
     * are joined inside it.
     */
    @ApiModelProperty("所有分类编号")
    private String totalCategoryId;

    @ApiModelProperty("是否置顶")
    private Boolean top;

    @ApiModelProperty("图片路径")
    private String path;

    /**
     * Codes per its label: 0 saved draft, 1 published, 2 not approved, 9 deleted. Any other value
     * is stored as given, since the setter does not check it.
     */
    @ApiModelProperty("状态 0暂存 1发布 2审核不通过 9删除")
    private Integer status;

    @ApiModelProperty("审核备注")
    private String remark;

    @ApiModelProperty("发布时间")
    private Date submitTime;

    @ApiModelProperty("排序")
    private Integer sortIndex;

    /**
     * The default of 1 goes into the generated schema. With DynamicInsert, a null showType is left
     * out of the INSERT, so the database fills in 1, while the in-memory object still reads null
     * until reloaded.
     */
    @ApiModelProperty("是否显示")
    @ColumnDefault("1")
    private Boolean showType;

    /**
     * Not mapped to any column, so whatever code fills it must load the text from elsewhere.
     */
    @ApiModelProperty("内容")
    @Transient
    private String content;

    @ApiModelProperty("内容")
    @Transient
    private String showContent;

    public String getTitle() {
        return title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTotalCategoryId() {
        return totalCategoryId;
    }

    public Boolean getTop() {
        return top;
    }

    public String getPath() {
        return path;
    }

    public Integer getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public Boolean getShowType() {
        return showType;
    }

    public String getContent() {
        return content;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTotalCategoryId(String totalCategoryId) {
        this.totalCategoryId = totalCategoryId;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setShowType(Boolean showType) {
        this.showType = showType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }
}
