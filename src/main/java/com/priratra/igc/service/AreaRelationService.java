/*
 * Loads trees of active AreaRelation rows and turns delivery rows into zipped per-area Excel
 * reports. areaExcel has areaDelivery total registered people, units and delivery rows up the tree
 * and flatten it. It then has dayDelivery build per-day weight totals for each node, writes one
 * sheet per node plus a registration sheet, and zips and uploads them. getLoginAreaByCode picks an
 * area value from AREA_PERMISSION parameters by code.
 */
package com.priratra.igc.service;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ZipUtil;

import com.priratra.igc.constant.QrConstant;
import com.priratra.igc.entity.plot.AreaRelation;
import com.priratra.igc.entity.plot.PlotDelivery;
import com.priratra.igc.entity.sys.Param;
import com.priratra.igc.vos.PlotDeliveryVo;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class AreaRelationService {
    @Autowired
    private ExcelService excelService;
    @Autowired
    private HT ht;
    @Autowired
    private FileService fileService;
    @Autowired
    private ParamGroupService paramGroupService;

    /**
     * 地区台账excel
     *
     * @param plotDeliveries
     * @param days
     * @param list
     * @param name
     * @return
     */
    public String areaExcel(List<PlotDelivery> plotDeliveries, List<String> days, List<AreaRelation> list,String name) {
        //每个小区所投放的情况
        Map<String, List<PlotDelivery>> map = plotDeliveries.stream().collect(Collectors.groupingBy(PlotDelivery::getPlotId));
        // areaDelivery adds lists keyed by parent-node ids to map and returns the flattened nodes
        // below the roots. list is replaced by that result, and dayDelivery must run after it so
        // those keys exist.
        list = areaDelivery(map, list);
        dayDelivery(map, list, days);
        List<File> files = new ArrayList<>();
        list.forEach(areaRelation -> {
            // Level 1 nodes get no plot sheet; every other node gets its own file.
            if (1 == areaRelation.getAreaLevel()) {
                return;
            }
            File file = new File(excelService.plotDeliveryExcel(areaRelation));
            files.add(file);
        });
        // The registration-count sheet is built from the whole flattened list and added last.
        File f = new File(excelService.registerNumExcel(list));
        files.add(f);
        //压缩文件
        String path = name+".zip";
        File zip = new File(QrConstant.filePath + path);
        // The finally block deletes every sheet and the zip whether the upload succeeds or throws.
        // The method returns whatever fileService.upload returns for the zip name.
        try {
            // false means the source files' parent directory is not stored in the entry names.
            ZipUtil.zip(zip, false, files.toArray(new File[files.size()]));
            //上传文件
            return fileService.upload(zip, path);
        } finally {
            //删除文件
            files.forEach(file -> {
                file.delete();
            });
            zip.delete();
        }
    }

    /**
     * 地区投放情况
     *
     * @param map
     * @param list areaLevel 4-小区 3-社区 2-街道 1-镇
     */
    public List<AreaRelation> areaDelivery(Map<String, List<PlotDelivery>> map, List<AreaRelation> list) {
        // Walks three levels under each root. For every third-level node it counts PlotUnitPeople
        // users and PlotUnit rows by relateId and adds both counts to its parent and grandparent.
        // It also copies that node's delivery rows into new lists stored under the parent and
        // grandparent ids. Example: a street with one community whose two plots have 30 and 20
        // people ends with 50 on both.
        List<AreaRelation> areaRelations = new ArrayList<>();
        for (AreaRelation zhen : list) {
            for (AreaRelation jiedao : zhen.getChildren()) {
                List<PlotDelivery> jiedaoD = new ArrayList<>();
                map.put(jiedao.getId(), jiedaoD);
                // Totals restart at 0 on each call, so rerunning on the same tree does not double
                // them.
                jiedao.setPeopleNum(0l);
                jiedao.setUnitNum(0l);
                for (AreaRelation shequ : jiedao.getChildren()) {

                    List<PlotDelivery> shequD = new ArrayList<>();
                    map.put(shequ.getId(), shequD);
                    shequ.setPeopleNum(0l);
                    shequ.setUnitNum(0l);
                    for (AreaRelation xiaoqu : shequ.getChildren()) {
                        //计算注册人数和单元数
                        Long peopleNum = ht.fetchCount("select count(userId) from PlotUnitPeople where plotId = ?0", xiaoqu.getRelateId());
                        Long unitNum = ht.fetchCount("select count(id) from PlotUnit where plotId = ?0", xiaoqu.getRelateId());
                        xiaoqu.setPeopleNum(peopleNum);
                        xiaoqu.setUnitNum(unitNum);
                        shequ.setPeopleNum(shequ.getPeopleNum() + peopleNum);
                        shequ.setUnitNum(shequ.getUnitNum() + unitNum);
                        jiedao.setPeopleNum(jiedao.getPeopleNum() + peopleNum);
                        jiedao.setUnitNum(jiedao.getUnitNum() + unitNum);
                        //计算投放的重量
                        List<PlotDelivery> xiaoquD = map.get(xiaoqu.getRelateId());
                        // A plot with no deliveries has no map entry and adds nothing to the
                        // parent lists.
                        if (null != xiaoquD) {
                            shequD.addAll(xiaoquD);
                            jiedaoD.addAll(xiaoquD);
                        }
                        // Nodes are appended children first: each plot, then its community after
                        // all its plots, then the street after all its communities.
                        areaRelations.add(xiaoqu);
                    }
                    areaRelations.add(shequ);

                }
                areaRelations.add(jiedao);

            }
        }
        return areaRelations;
    }

    /**
     * Gives every node except level 1 one PlotDeliveryVo per entry of days, in that order, even
     * for days with no rows. Level 4 nodes look up rows by relateId, the plot key from the
     * grouping, and other levels by id, the lists areaDelivery added.
     */
    public void dayDelivery(Map<String, List<PlotDelivery>> map, List<AreaRelation> list, List<String> days) {
        list.forEach(areaRelation -> {
            if (1 == areaRelation.getAreaLevel()) {
                return;
            }
            List<PlotDelivery> plotDeliveries;
            if (4 == areaRelation.getAreaLevel()) {
                plotDeliveries = map.get(areaRelation.getRelateId());

            } else {
                plotDeliveries = map.get(areaRelation.getId());
            }
            if (null == plotDeliveries) {
                plotDeliveries = new ArrayList<>();
            }
            // Grouping is by getDay, so the days strings must match those values exactly or the
            // day totals stay zero.
            Map<String, List<PlotDelivery>> dayPlot = plotDeliveries.stream().collect(Collectors.groupingBy(PlotDelivery::getDay));
            List<PlotDeliveryVo> plotDeliveryList = new ArrayList<>();
            //生成日期数据
            days.forEach(day -> {
                List<PlotDelivery> p = dayPlot.get(day);
                PlotDeliveryVo plotDelivery = new PlotDeliveryVo();
                plotDelivery.setName(areaRelation.getAreaName());
                plotDelivery.setDay(day);
                plotDelivery.setKhsWeight(BigDecimal.ZERO);
                plotDelivery.setQtWeight(BigDecimal.ZERO);
                plotDelivery.setYfWeight(BigDecimal.ZERO);
                plotDelivery.setYhWeight(BigDecimal.ZERO);
                if (null != p) {
                    p.forEach(pd -> {
                        // longValue drops any fraction of each weight before it is summed.
                        plotDelivery.setKhsWeight(plotDelivery.getKhsWeight().add(new BigDecimal(pd.getKhsWeight().longValue())));
                        plotDelivery.setQtWeight(plotDelivery.getQtWeight().add(new BigDecimal(pd.getQtWeight().longValue())));
                        plotDelivery.setYfWeight(plotDelivery.getYfWeight().add(new BigDecimal(pd.getYfWeight().longValue())));
                        plotDelivery.setYhWeight(plotDelivery.getYhWeight().add(new BigDecimal(pd.getYhWeight().longValue())));
                    });
                }
                // Whole-number sums divided by 1000 at scale 3 are exact, so 12345 becomes 12.345
                // and 7 becomes 0.007.
                plotDelivery.setKhsWeight(plotDelivery.getKhsWeight().divide(new BigDecimal(1000), 3, BigDecimal.ROUND_DOWN));
                plotDelivery.setYhWeight(plotDelivery.getYhWeight().divide(new BigDecimal(1000), 3, BigDecimal.ROUND_DOWN));
                plotDelivery.setYfWeight(plotDelivery.getYfWeight().divide(new BigDecimal(1000), 3, BigDecimal.ROUND_DOWN));
                plotDelivery.setQtWeight(plotDelivery.getQtWeight().divide(new BigDecimal(1000), 3, BigDecimal.ROUND_DOWN));
                // The total adds the four already-divided values, for example 1.200 + 0.300 + 0 +
                // 0.050 = 1.550.
                plotDelivery.setTotalWeight(plotDelivery.getKhsWeight().add(plotDelivery.getQtWeight()).add(plotDelivery.getYfWeight()).add(plotDelivery.getYhWeight()));
                plotDeliveryList.add(plotDelivery);
            });
            areaRelation.setPlotDeliveries(plotDeliveryList);
        });
    }

    /**
     * @param pId
     * @return
     */
    public List<AreaRelation> areaRelation(String pId) {
        // Loads active rows (status 1) under pId, or the rows with null pId when pId is blank,
        // ordered by sortIndex then areaName. It fills children recursively, running one query per
        // node.
        QP qp = new QP("AreaRelation");
        qp.eq("status", 1);
        if (StringUtils.isBlank(pId)) {
            qp.custom("pId is null");
        } else {
            qp.eq("pId", pId);
        }
        qp.asc("sortIndex");
        qp.asc("areaName");
        List<AreaRelation> areaRelations = ht.search(qp);
        areaRelations.forEach(areaRelation -> {
            //继续查找下级是否存在，存在则递归
            areaRelation.setChildren(areaRelation(areaRelation.getId()));
        });
        return areaRelations;
    }


    public List<AreaRelation> areaRelations(Integer areaLevelMin, Integer areaLevelMax) {
        // Loads all active rows between the two levels in one query and takes those exactly at
        // areaLevelMin as roots. findChild then builds the tree in memory, so rows whose parent
        // lies outside the range are never attached.
        QP qp = new QP("AreaRelation");
        qp.eq("status", 1);
        qp.greaterAndEq("areaLevel", areaLevelMin);
        qp.lessAndEq("areaLevel", areaLevelMax);
        qp.asc("sortIndex");
        qp.asc("areaName");
        List<AreaRelation> areaRelations = ht.search(qp);
        List<AreaRelation> topAreas = areaRelations.stream().filter(areaRelation -> areaRelation.getAreaLevel().equals(areaLevelMin)).collect(Collectors.toList());
        topAreas.forEach(areaRelation -> {
           //递归找到小区
            areaRelation.setChildren(findChild(areaRelation.getId(),areaRelations));
        });
        return topAreas;
    }

    /**
     * 递归找小区
     * @param pId
     * @param list
     * @return
     */
    public List<AreaRelation> findChild(String pId, List<AreaRelation> list) {
        // Scans the whole list at every node. StringUtils.equals treats two nulls as equal, so a
        // null pId matches rows with a null pId.
        List<AreaRelation> child = list.stream().filter(areaRelation -> StringUtils.equals(areaRelation.getPId(), pId)).collect(Collectors.toList());
        child.forEach(areaRelation -> {
            areaRelation.setChildren(findChild(areaRelation.getId(), list));
        });
        return child;
    }
    //获得登录地区范围
    public String getLoginAreaByCode(Set<String> codes){
        // Returns null when codes is empty or no parameter matches.
        Param param = getLoginParam(codes);
        if(null!=param){
           return param.getParamValue();
        }
        return null;
    }
    public Param getLoginParam(Set<String> codes){
        if(CollectionUtil.isEmpty(codes)){
            return null;
        }
        // Parameters are tried in the order findParamByGroup returns them, and the first whose
        // code is in codes wins.
        List<Param> params=paramGroupService.findParamByGroup("AREA_PERMISSION");
        for(Param param:params){
            if(codes.contains(param.getParamCode())){
                return param;
            }
        }
        return null;
    }
}
