/*
 * Holds an article's large text in t_article_content, in two Lob columns, content and
 * orginalContent. It extends no base entity, so its only key is id, which has no generator and
 * must be assigned before persisting.
 */
package com.priratra.igc.entity.article;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

@ApiModel("文章详情")
@Entity
@Table(name = "t_article_content")
public class ArticleContent implements Serializable {

    @Id
    private String id;

    @Lob
    private String content;

    @Lob
    private String orginalContent;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getOrginalContent() {
        return orginalContent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrginalContent(String orginalContent) {
        this.orginalContent = orginalContent;
    }
}
