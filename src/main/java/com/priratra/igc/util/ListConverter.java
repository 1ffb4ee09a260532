/*
 * Spring Converter that uses fastjson to parse a JSON array string into a list of the element
 * class given at construction.
 */
package com.priratra.igc.util;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import org.springframework.core.convert.converter.Converter;

public class ListConverter<T> implements Converter<String, List<T>> {
    private final Class<T> tClass;

    public ListConverter(Class tClass) {
        this.tClass = tClass;
    }

    @Override
    public List<T> convert(String json) {
        return JSONArray.parseArray(json, tClass);
    }
}
