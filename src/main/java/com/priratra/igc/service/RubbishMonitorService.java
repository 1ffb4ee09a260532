/*
 * Queries and maintains monitor records (RubbishMonitor) bound to collection addresses. getQp
 * builds the shared filter for findAll and findPage. Region filters become a list of plot ids
 * through plotId, and an address-type filter becomes a list of ids from a RubbishAddress
 * sub-query. An empty list becomes an isNone condition rather than an in() over no values. save
 * copies plot and address names from the bound RubbishAddress and keeps monitorNo unique across
 * all rows, while del removes the row outright.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.priratra.igc.entity.RubbishAddress;
import com.priratra.igc.entity.RubbishMonitor;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.model.PageData;
import com.xframe.core.model.PageQuery;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class RubbishMonitorService {

    @Autowired
    private HT ht;

    @Autowired
    private RubbishAddressService rubbishAddressService;

    public List<RubbishMonitor> findAll(RubbishMonitor domain, String jieDao, String sheQu, String zhen, String addressTypeId) {
        QP qp = getQp(domain, jieDao, sheQu, zhen, addressTypeId);
        return ht.search(qp);
    }

    public PageData<RubbishMonitor> findPage(PageQuery pageQuery, RubbishMonitor domain, String jieDao, String sheQu, String zhen, String addressTypeId) {
        QP qp = getQp(domain, jieDao, sheQu, zhen, addressTypeId);
        return ht.search(pageQuery, qp);
    }

    public QP getQp(RubbishMonitor domain, String jieDao, String sheQu, String zhen, String addressTypeId) {
        QP qp = new QP("RubbishMonitor");
        qp.eq("plotId", domain.getPlotId());
        qp.eq("addressId", domain.getAddressId());
        // The region filter applies only when at least one of jieDao, sheQu or zhen is non-blank.
        if (!StrUtil.isAllBlank(jieDao, sheQu, zhen)){
            List<String> plotIds = plotId(sheQu, jieDao, zhen);
            // When no plot matches the region, isNone is applied to plotId.
            if (plotIds.size() == 0) {
                qp.isNone("plotId");
            }else {
                qp.in("plotId", plotIds);
            }
        }
        if (StrUtil.isNotBlank(addressTypeId)) {
            // The sub-query repeats the region, plot and address filters on active RubbishAddress
            // rows and adds the type, selecting only ids.
            QP addressQp = new QP("RubbishAddress");
            addressQp.select("id");
            addressQp.eq("areaId", zhen);
            addressQp.eq("streetId", jieDao);
            addressQp.eq("communityId", sheQu);
            addressQp.eq("belongId", domain.getPlotId());
            addressQp.eq("id", domain.getAddressId());
            addressQp.eq("addressTypeId", addressTypeId);
            addressQp.eq("status", 1);
            List<String> addressIds = ht.search(addressQp);
            if (addressIds.size() == 0) {
                qp.isNone("addressId");
            }else {
                qp.in("addressId", addressIds);
            }
        }

        qp.asc("locationRemark");
        qp.desc("id");
        return qp;
    }

    /**
     * The parameter order is sheQu, jieDao, zhen, unlike getQp's jieDao, sheQu, zhen.
     */
    public List<String> plotId(String sheQu, String jieDao, String zhen) {
        QP qp = new QP("Plot");
        qp.select("id");
        qp.eq("areaId", zhen);
        qp.eq("streetId", jieDao);
        qp.eq("communityId", sheQu);
        return ht.search(qp);
    }

    public RubbishMonitor getById(String id) {
        return ht.get(RubbishMonitor.class, id);
    }


    /**
     * addressId and monitorNo are required, and addressId must name an existing RubbishAddress
     * whose plot and name are copied onto the monitor.
     */
    public RubbishMonitor save(RubbishMonitor t) throws BsErr {
        if (StrUtil.isBlank(t.getAddressId())) {
            throw new BsErr("投放点位信息不能为空");
        }

        if (StrUtil.isBlank(t.getMonitorNo())) {
            throw new BsErr("设备序列号不能为空");
        }
        RubbishAddress rubbishAddress = rubbishAddressService.getById(t.getAddressId());
        t.setPlotId(rubbishAddress.getBelongId());
        t.setPlotName(rubbishAddress.getBelongName());
        t.setAddressName(rubbishAddress.getLocationRemark());

        if (StrUtil.isBlank(t.getId())) {
            // The uniqueness check counts every row with that monitorNo regardless of status.
            Long count = ht.fetchCount("select count(id) from RubbishMonitor where monitorNo = ?0", t.getMonitorNo());
            if (count > 0) {
                throw new BsErr("相同序列号监控已存在，请勿重复绑定");
            }
            ht.save(t);
        } else {
            Long count = ht.fetchCount("select count(id) from RubbishMonitor where monitorNo = ?0 and id <> ?1", t.getMonitorNo(), t.getId());
            if (count > 0) {
                throw new BsErr("相同序列号监控已存在，请勿重复绑定");
            }
            // The update copies fields onto the stored row, but the method returns the caller's
            // object rather than that row.
            RubbishMonitor old = getById(t.getId());
            old.setPlotName(t.getPlotName());
            old.setPlotId(t.getPlotId());
            old.setAddressId(t.getAddressId());
            old.setAddressName(t.getAddressName());
            old.setMonitorNo(t.getMonitorNo());
            old.setMonitorCode(t.getMonitorCode());
            old.setLocationRemark(t.getLocationRemark());
            ht.update(old);
        }
        return t;
    }

    /**
     * Hard delete, with no checks on what references the monitor.
     */
    public void del(String id) {
        ht.execute("delete from RubbishMonitor  where id = ?0", id);
    }

}
