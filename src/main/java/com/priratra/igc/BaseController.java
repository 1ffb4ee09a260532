/*
 * Abstract base for controllers that gives every subclass the injected HT instance through the
 * protected field ht.
 */
package com.priratra.igc;

import com.xframe.core.ht.HT;

import javax.persistence.MappedSuperclass;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 抽象控制器
 *
 * 子类Controller需要集成自当前抽象
 */
@MappedSuperclass
public abstract class BaseController {

    @Autowired
    protected HT ht;

}
