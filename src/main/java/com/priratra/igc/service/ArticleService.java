/*
 * Serves article categories and articles from the HT data layer, and keeps three Spring caches in
 * step with writes: category trees, single articles by id, and paged article lists. Category
 * queries fetch a flat list, and groupByParent nests it into a tree. Each article is stored as an
 * Article row plus an ArticleContent row with the same id, and saves and reads touch both rows.
 * The keyword-marking and submit methods edit ArticleContent and then evict the article through
 * the self-injected proxy. The empty refresh methods take effect only through their eviction
 * annotations.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.article.Article;
import com.priratra.igc.entity.article.ArticleCategory;
import com.priratra.igc.entity.article.ArticleContent;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.model.PageData;

import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;

/**
 * 文章服务接口
 *
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class ArticleService {

    private static final String ARTICLE_CATEGORY = "ARTICLE_CATEGORY";

    private static final String ARTICLE = "ARTICLE";

    private static final String ARTICLE_LIST = "ARTICLE_LIST";
    @Autowired
    private HT ht;
    /**
     * Self-reference through the Spring proxy: calls on this field pass through the cache
     * interceptor, while a plain this call would skip the CacheEvict annotations.
     */
    @Autowired
    private ArticleService articleService;

    /**
     * Only active categories (status 1) are kept. With no parameters, every call shares one cache
     * entry until refreshArticleCategory clears it.
     */
    @Cacheable(value = ARTICLE_CATEGORY, unless = "#result == null ")
    public List<ArticleCategory> findAllArticleCategory() {
        QP qp = new QP(ArticleCategory.class.getSimpleName());
        qp.eq("status", 1);
        qp.asc("sortIndex");
        qp.asc("id");
        List<ArticleCategory> list = ht.search(qp);
        return groupByParent(null, list);
    }

    /**
     * Uncached variant that lists every category except status 9. It orders by status first, so
     * siblings group by status before sortIndex and id.
     */
    public List<ArticleCategory> findAllCategory() {
        QP qp = new QP(ArticleCategory.class.getSimpleName());
        qp.notEq("status", 9);
        qp.asc("status");
        qp.asc("sortIndex ");
        qp.asc("id");
        List<ArticleCategory> list = ht.search(qp);
        return groupByParent(null, list);
    }

    /**
     * The body is empty; calling it through a proxy clears all cached category trees.
     */
    @CacheEvict(value = {ARTICLE_CATEGORY}, allEntries = true)
    public void refreshArticleCategory() {
    }

    /**
     * 保存文章并清除缓存
     */
    @Caching(
            evict = {
                    @CacheEvict(value = ARTICLE, key = "#result.id"),
                    @CacheEvict(value = ARTICLE_LIST, allEntries = true)
            })
    public Article saveArticle(Article t) {
        // A blank id marks a new article: save assigns the id, which is then reused as the
        // ArticleContent id so both rows share one key.
        if (StringUtils.isBlank(t.getId())) {
            ht.save(t);
            ArticleContent articleContent = new ArticleContent();
            articleContent.setId(t.getId());
            articleContent.setContent(t.getContent());
            articleContent.setOrginalContent(t.getContent());
            ht.save(articleContent);
        } else {
            ht.update(t);
            // An existing article is expected to have a content row; both content and
            // orginalContent are overwritten with the submitted text.
            ArticleContent content = ht.get(ArticleContent.class, t.getId());
            content.setContent(t.getContent());
            content.setOrginalContent(t.getContent());
            ht.update(content);
        }
        return t;
    }

    /**
     * 分页查询文章,不包括内容
     * @param currentPage
     * @param pageSize
     * @param articleCategoryId
     */
    @Cacheable(value = ARTICLE_LIST, unless = "#result.data.size() == 0 " ,key = "#currentPage + '-' + #pageSize + '-' + #articleCategoryId ")
    public PageData findArticleList(Integer currentPage, Integer pageSize, String articleCategoryId) {
        // The cache key joins the arguments, e.g. page 2, size 10, category abc gives "2-10-abc",
        // and empty pages are not cached. The query reads t_article by SQL and selects no content
        // column.
        QP qp = new QP("t_article");
        qp.select("id,title,categoryName,path,submitTime,createTime,createUser");
        qp.eq("status", 1);
        qp.eq("showType", true);
        qp.like("totalCategoryId", articleCategoryId);
        // Pinned (top) articles come first, then higher sortIndex, then the newest submitTime.
        qp.desc("top");
        qp.desc("sortIndex");
        qp.desc("submitTime");
        return ht.searchBySql(currentPage,pageSize,qp);
    }

    /**
     * 根据id查询文章
     * @param id
     */
    @Cacheable(value = ARTICLE, unless = "#result == null ", key = "#id")
    public Article findArticleById(String id) {
        Article article = ht.get(Article.class, id);
        // A missing article returns null, which the unless clause keeps out of the cache.
        if (null == article) {
            return null;
        }
        ArticleContent content = ht.get(ArticleContent.class, id);

        // content becomes the editable text, and orginalContent is exposed as showContent.
        article.setContent(content.getContent());
        article.setShowContent(content.getOrginalContent());
        return article;
    }

    public void articleKeyWord(String value) {

        List<String> keyWord = ht.findByHql("select keyWord from ArticleKeyWord ");

        // Called directly rather than via articleService, so this lookup runs without the ARTICLE
        // cache.
        Article article = findArticleById(value);
        // 状态设置为待审核
        article.setStatus(0);
        ht.update(article);

        // 标红关键词
        keyWord.forEach(word -> article.setContent(article.getContent().replace(word, "<span style=\"color:red\">" + word + "</span>")));
        // 保存内容
        ArticleContent articleContent = ht.get(ArticleContent.class, value);
        // Each keyword in turn is wrapped in a red span, e.g. keyword foo turns "a foo" into "a
        // <span style="color:red">foo</span>". Only content gets the markup; orginalContent is
        // left as it was.
        articleContent.setContent(article.getContent());

        ht.update(articleContent);
        // Goes through the proxy so the cached article and all cached lists are evicted.
        articleService.refreshArticleById(value);
    }

    public void articleSubmit(String value) {

        ArticleContent articleContent = ht.get(ArticleContent.class, value);

        // The non-greedy pattern unwraps each red span separately and keeps its inner text, so
        // "<span style="color:red">a</span>b" becomes "ab".
        String showContent = articleContent.getOrginalContent();
        // 去掉标签保留原文
        showContent = showContent.replaceAll("<span style=\"color:red\">(.*?)</span>", "$1");

        articleContent.setOrginalContent(showContent);

        ht.update(articleContent);
        articleService.refreshArticleById(value);
    }

    /**
     * Clears every cached article and every cached article list.
     */
    @Caching(
            evict = {
                    @CacheEvict(value = ARTICLE, allEntries = true),
                    @CacheEvict(value = ARTICLE_LIST, allEntries = true)
            })
    public void refreshArticle() {
    }

    @Caching(
            evict = {
                    @CacheEvict(value = ARTICLE, key = "#id"),
                    @CacheEvict(value = ARTICLE_LIST, allEntries = true)
            })
    public void refreshArticleById(String id) {
    }

    /**
     * Builds the category tree recursively. A null parentId selects roots whose parentId is blank;
     * otherwise it selects children whose parentId equals the given id, and each child then gets
     * its own subtree. For source A (root), B (parent A) and C (parent B), the result is A
     * containing B containing C. Each level rescans the whole source list.
     */
    private List<ArticleCategory> groupByParent(String parentId, List<ArticleCategory> source) {
        List<ArticleCategory> child = source.stream().filter(articleCategory -> {
            if (null == parentId) {
                return StringUtils.isBlank(articleCategory.getParentId());
            } else {
                return parentId.equals(articleCategory.getParentId());
            }
        }).collect(Collectors.toList());

        child.forEach(articleCategory -> articleCategory.setArticleCategories(groupByParent(articleCategory.getId(), source)));

        return child;
    }
}
