/*
 * Checks the caching rules of the banner, article, category and parameter services. Rows saved
 * straight through ht bypass each service, so they stay hidden until an explicit refresh or a save
 * through the service. The tests also cover status filtering, the order of slides and categories,
 * the category trees, and the keyword highlighting and submit flow of articles. Every code, name
 * and shop id carries a random suffix, so lookups only see rows from the current test.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.Banner;
import com.priratra.igc.entity.BannerInfo;
import com.priratra.igc.entity.article.*;
import com.priratra.igc.entity.mall.Category;
import com.priratra.igc.entity.sys.Param;
import com.xframe.core.model.PageData;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ContentServiceTest extends IgcTest {

    @Autowired BannerService bannerService;
    @Autowired ArticleService articleService;
    @Autowired CategoryService categoryService;
    @Autowired ParamGroupService paramGroupService;

    /**
     * Ten hex characters of a UUID, enough to keep codes and names unique across runs.
     */
    static String u() {
        return IdUtil.simpleUUID().substring(0, 10);
    }

    Banner banner(String code, int status) {
        Banner b = new Banner();
        b.setCode(code);
        b.setStatus(status);
        return bannerService.saveBanner(b);
    }

    void slide(Banner b, int sort) {
        BannerInfo i = new BannerInfo();
        i.setBannerId(b.getId());
        i.setSortIndex(sort);
        // Saved straight through ht, bypassing the banner service, so a cached banner only shows
        // the slide after a refresh.
        ht.save(i);
    }

    @Test
    void bannerByCodeWithSortedSlidesCachedAndRefreshed() {
        String code = "B" + u();
        Banner b = banner(code, 1);
        slide(b, 2);
        slide(b, 1);
        bannerService.refreshBanner(code);
        Banner found = bannerService.findByCode(code);
        assertEquals(b.getId(), found.getId());
        // Slides saved in the order 2, 1 come back sorted ascending.
        assertEquals(List.of(1, 2), found.getBannerInfoList().stream().map(BannerInfo::getSortIndex).collect(Collectors.toList()));
        slide(b, 0);
        // The slide added without the service stays hidden until refreshBanner runs, after which
        // its sort index 0 puts it first.
        assertEquals(2, bannerService.findByCode(code).getBannerInfoList().size());
        bannerService.refreshBanner(code);
        assertEquals(0, bannerService.findByCode(code).getBannerInfoList().get(0).getSortIndex());
    }

    @Test
    void bannerDisabledOrUnknownIsNull() {
        String code = "B" + u();
        banner(code, 0);
        bannerService.refreshBanner(code);
        // A banner with status 0 is treated as not found, the same as an unknown code.
        assertNull(bannerService.findByCode(code));
        assertNull(bannerService.findByCode("none" + u()));
    }

    @Test
    void savedBannerIsLookedUpAgain() {
        String code = "B" + u();
        Banner b = banner(code, 0);
        assertNull(bannerService.findByCode(code));
        b.setStatus(1);
        bannerService.saveBanner(b);
        slide(b, 1);
        // Saving again through saveBanner drops the cached lookup, so the next findByCode reloads
        // and sees the slide added after the save.
        assertEquals(1, bannerService.findByCode(code).getBannerInfoList().size());
    }

    ArticleCategory category(String parentId, int status) {
        ArticleCategory c = new ArticleCategory();
        c.setName("C" + u());
        c.setParentId(parentId);
        c.setStatus(status);
        ht.save(c);
        return c;
    }

    static ArticleCategory find(List<ArticleCategory> tree, String id) {
        return tree.stream().filter(c -> c.getId().equals(id)).findFirst().orElse(null);
    }

    @Test
    void articleCategoryTrees() {
        // Status 1 is active, 0 is disabled, and 9 is a value that neither tree lists.
        ArticleCategory root = category(null, 1), child = category(root.getId(), 1), off = category(null, 0), gone = category(null, 9);
        articleService.refreshArticleCategory();
        List<ArticleCategory> tree = articleService.findAllArticleCategory();
        assertEquals(child.getId(), find(tree, root.getId()).getArticleCategories().get(0).getId());
        assertNull(find(tree, off.getId()));
        ArticleCategory later = category(null, 1);
        // The category tree is cached, so a category saved directly only appears after
        // refreshArticleCategory.
        assertNull(find(articleService.findAllArticleCategory(), later.getId()));
        articleService.refreshArticleCategory();
        assertNotNull(find(articleService.findAllArticleCategory(), later.getId()));
        // findAllCategory keeps disabled categories and nests children under their parents, but it
        // still drops status 9.
        List<ArticleCategory> all = articleService.findAllCategory();
        assertNotNull(find(all, off.getId()));
        assertNotNull(find(all, root.getId()).getArticleCategories().get(0));
        assertNull(find(all, gone.getId()));
    }

    Article article(String cat, String content) {
        Article a = new Article();
        a.setTitle("T" + u());
        a.setTotalCategoryId(cat);
        a.setStatus(1);
        a.setShowType(true);
        a.setContent(content);
        return articleService.saveArticle(a);
    }

    @Test
    void articleSavedListedAndFoundWithCaches() {
        String cat = "AC" + u();
        Article a = article(cat, "<p>hello</p>");
        Article found = articleService.findArticleById(a.getId());
        assertEquals("<p>hello</p>", found.getContent());
        assertEquals("<p>hello</p>", found.getShowContent());
        assertNull(articleService.findArticleById("none" + u()));
        PageData page = articleService.findArticleList(1, 10, cat);
        assertEquals(1, page.getTotalCount());
        assertEquals(a.getTitle(), ((Map) page.getData().get(0)).get("title"));
        Article hidden = article(cat, "x");
        // Direct updates skip the caches, so the old title and the count of 1 remain until
        // refreshArticle.
        ht.execute("update Article set showType = false where id = ?0", hidden.getId());
        ht.execute("update Article set title = 'changed' where id = ?0", a.getId());
        assertEquals(a.getTitle(), articleService.findArticleById(a.getId()).getTitle());
        assertEquals(1, articleService.findArticleList(1, 10, cat).getTotalCount());
        Article third = new Article();
        third.setTotalCategoryId(cat);
        third.setStatus(1);
        third.setShowType(true);
        ht.save(third);
        // A third article, saved without the service and with no title, also stays invisible until
        // the refresh.
        assertEquals(1, articleService.findArticleList(1, 10, cat).getTotalCount());
        articleService.refreshArticle();
        assertEquals("changed", articleService.findArticleById(a.getId()).getTitle());
        // After the refresh the list counts the first and third articles; the hidden one, whose
        // showType is now false, is not counted.
        assertEquals(2, articleService.findArticleList(1, 10, cat).getTotalCount());
    }

    @Test
    void articleKeyWordReviewAndSubmit() {
        // The plus sign is a regular expression metacharacter, so the word is only highlighted if
        // it is matched literally.
        String word = "k+w" + u();
        ArticleKeyWord k = new ArticleKeyWord();
        k.setKeyWord(word);
        ht.save(k);
        Article a = article("AC" + u(), "say " + word + " twice " + word);
        // Loads the article into the cache first, so the next lookup shows that articleKeyWord
        // also updated the cached copy.
        articleService.findArticleById(a.getId());
        articleService.articleKeyWord(a.getId());
        Article found = articleService.findArticleById(a.getId());
        String red = "<span style=\"color:red\">" + word + "</span>";
        assertEquals("say " + red + " twice " + red, found.getContent());
        assertEquals("say " + word + " twice " + word, found.getShowContent());
        // Every occurrence in the content is wrapped in a red span, showContent stays plain, and
        // the status drops to 0.
        assertEquals(0, found.getStatus());
        found.setContent("<span>edited</span> " + red);
        articleService.saveArticle(found);
        articleService.articleSubmit(a.getId());
        found = articleService.findArticleById(a.getId());
        // After submit, showContent loses only the red highlight spans; other markup stays, and
        // the stored content keeps what was written.
        assertEquals("<span>edited</span> " + word, found.getShowContent());
        assertEquals("<span>edited</span> " + red, found.getContent());
    }

    Category mallCategory(String shop, int status, int sort) {
        Category c = new Category();
        c.setShopId(shop);
        c.setStatus(status);
        c.setSortIndex(sort);
        return categoryService.saveCategory(c);
    }

    @Test
    void mallCategoriesOfShopCachedUntilSave() {
        String shop = "S" + u();
        Category low = mallCategory(shop, 1, 1), high = mallCategory(shop, 1, 2);
        mallCategory(shop, 0, 3);
        Category none = mallCategory(null, 1, 1);
        // The shop's enabled categories come back by sortIndex in descending order, and the
        // disabled one is left out.
        assertEquals(List.of(high.getId(), low.getId()), categoryService.findCategory(shop).stream().map(Category::getId).collect(Collectors.toList()));
        // A null shop id also works as a lookup key.
        assertTrue(categoryService.findCategory(null).stream().anyMatch(c -> c.getId().equals(none.getId())));
        Category direct = new Category();
        direct.setShopId(shop);
        direct.setStatus(1);
        direct.setSortIndex(0);
        ht.save(direct);
        // The category was saved without the service, so the cached list of 2 stays.
        assertEquals(2, categoryService.findCategory(shop).size());
        mallCategory("other" + u(), 1, 1);
        // Saving any category through the service, even one for another shop, clears the cache, so
        // the directly saved category now appears.
        assertEquals(3, categoryService.findCategory(shop).size());
    }

    void param(String group, int status) {
        Param p = new Param();
        p.setParamCode("P" + u());
        p.setParamGroupCode(group);
        p.setStatus(status);
        ht.save(p);
    }

    @Test
    void paramsOfGroupCachedAndRefreshed() {
        String g = "G" + u();
        param(g, 1);
        param(g, 0);
        paramGroupService.refresh();
        // Only the parameter with status 1 is returned.
        assertEquals(1, paramGroupService.findParamByGroup(g).size());
        param(g, 1);
        // A parameter saved directly stays hidden until refresh runs.
        assertEquals(1, paramGroupService.findParamByGroup(g).size());
        paramGroupService.refresh();
        assertEquals(2, paramGroupService.findParamByGroup(g).size());
    }
}
