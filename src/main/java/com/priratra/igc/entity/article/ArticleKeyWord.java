/*
 * JPA entity mapped to table t_article_key_word, one keyword string per row. Its id and common
 * columns are inherited from BaseEntity.
 */
package com.priratra.igc.entity.article;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "文章敏感关键词")
@Entity
@Table(name = "t_article_key_word")
public class ArticleKeyWord extends BaseEntity {
    @ApiModelProperty(value = "关键词")
    private String keyWord;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
