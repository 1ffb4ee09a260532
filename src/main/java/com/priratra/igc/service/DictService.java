/*
 * Keeps an in-memory map of every Dict keyed by code. The map is loaded at startup and reloaded
 * after save or an explicit refreshCache. A static instance is published once the first load is
 * done, so non-Spring code can reach the cache through getInstance.
 */
package com.priratra.igc.service;

import cn.hutool.core.collection.CollectionUtil;

import com.priratra.igc.entity.sys.Dict;
import com.xframe.core.ht.HT;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 字典缓存只在启动、save 和 refreshCache 时刷新，
 * 表中途直接增加的字典不会自动进入缓存
 */
@Service
public class DictService {

    public static final String CODE_TEST = "";

    @Resource
    private HT ht;
    /**
     * Keyed by Dict code; lookups read only this map and never touch the table.
     */
    private final ConcurrentHashMap<String,Dict> dictMap = new ConcurrentHashMap<>();
    /**
     * Stays null until cacheDict has run.
     */
    private static DictService instance;

    public static DictService getInstance() {
        return instance;
    }



    public void save(Dict...dicts){
        for (Dict dict : dicts) {
            ht.save(dict);
        }
        // Called after the saves and before the reload that fills the cache.
        ht.restart();
        refreshCache();
    }

    /**
     * Returns null for a code that is not in the cache.
     */
    public Dict getDict(String code){
        return dictMap.get(code);
    }

    public void refreshCache(){
        List<Dict> dictList = ht.findByHql("from Dict");
        // Codes that are no longer in the table are removed first; the rest are then overwritten
        // in place. If two rows share a code, the later one in the list wins.
        dictMap.keySet().retainAll(dictList.stream().map(Dict::getCode).collect(Collectors.toSet()));
        if (CollectionUtil.isNotEmpty(dictList)) {
            for (Dict dict : dictList) {
                dictMap.put(dict.getCode(),dict);
            }
        }
    }

    @PostConstruct
    public void cacheDict(){
       this.refreshCache();
        // Set after the first refresh, so getInstance never returns an instance with an unloaded
        // cache.
        instance = this;
    }
}
