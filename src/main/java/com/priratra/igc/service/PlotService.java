/*
 * Maintains plot records and their boundary points, links each plot into the area tree, and lists
 * the plot units a user belongs to. Reads are cached by Spring under PLOTLIST, PLOZN, PLOT and
 * my_plots, and writes evict those caches. savePlot checks that the name is unique and creates or
 * updates the plot. For type 1 plots it also replaces the boundary points, attaches the plot as a
 * level 4 AreaRelation under a level 3 community, and copies the area, street and community names
 * into the plot and its RubbishAddress rows. refreshMyPlot calls through the injected self
 * reference so the cache evictions take effect.
 */
package com.priratra.igc.service;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.priratra.igc.entity.plot.AreaRelation;
import com.priratra.igc.entity.plot.Plot;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.priratra.igc.entity.plot.PointInfo;
import com.priratra.igc.vos.PlotInfoVo;
import com.priratra.igc.vos.PlotVo;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class PlotService {
    private static final Logger log = LoggerFactory.getLogger(PlotService.class);
    private static final String PLOTLIST = "PLOTLIST";
    private static final String PLOZN = "PLOZN";
    private static final String PLOT = "PLOT";
    private static final String my_plots = "my_plots";
    @Autowired
    private  PlotService plotService;
    @Autowired
    private HT ht;

    /**
     * Plots in sortIndex order, each with its boundary points, which costs one point query per
     * plot. The result is never null, so the list stays cached until a write clears PLOTLIST.
     */
    @Cacheable(value = PLOTLIST, unless = "#result == null")
    public List<PlotVo> findPlotVos() {
        List<Plot> plots = ht.findByHql("from Plot order by sortIndex asc");
        List<PlotVo> plotVos = new ArrayList<>();
        plots.forEach(plot -> {
            PlotVo vo = new PlotVo();
            BeanUtils.copyProperties(plot,vo);
            vo.setPointInfos(setPlotInfoVo(plot));
            plotVos.add(vo);
        });
        return plotVos;
    }

    /**
     * Plots of type 2, plus plots that own an active (status 1) RubbishAddress whose addressTypeId
     * is "ZNDW", in sortIndex order. Boundary points are not loaded here.
     */
    @Cacheable(value = PLOZN, unless = "#result == null")
    public List<PlotVo> findZNPlotVos() {
        QP qp = new QP("Plot");
        qp.custom("(type = 2 or  id in (select belongId from RubbishAddress where addressTypeId = ? and status = 1 ) )",
                "ZNDW");
        qp.asc("sortIndex");
        List<Plot> plots = ht.search(qp);
        List<PlotVo> plotVos = new ArrayList<>();
        plots.forEach(plot -> {
            PlotVo vo = new PlotVo();
            BeanUtils.copyProperties(plot,vo);
            plotVos.add(vo);
        });
        return plotVos;
    }

    /**
     * Cached per id. A missing plot returns null, which is not cached, so later calls query again.
     */
    @Cacheable(value = PLOT, unless = "#result == null",key = "#id")
    public PlotVo findById(String  id){
        Plot plot =  ht.get(Plot.class,id);
        if(null == plot){
            return null;
        }
        PlotVo vo = new PlotVo();
        BeanUtils.copyProperties(plot,vo);
        vo.setPointInfos(setPlotInfoVo(plot));
        return vo;
    }

    /**
     * Uncached entity read that returns the Plot itself, not a PlotVo.
     */
    public Plot getById(String  id){
        return ht.get(Plot.class,id);
    }


    /**
     * Evictions run only after a normal return: the PLOT key comes from the returned plot's id,
     * and a thrown BsErr leaves every cache untouched.
     */
    @Caching(evict = {
            @CacheEvict(value = PLOTLIST, allEntries = true),
            @CacheEvict(value = PLOT, key = "#result.id"),
            @CacheEvict(value = PLOZN, allEntries = true)
    })
    public Plot savePlot(Plot t,Boolean points) throws BsErr {
        if (null == t.getType()) {
            t.setType(1);
        }
        // A blank id means a new plot. The duplicate-name check excludes the plot's own id on
        // update, so keeping the same name is allowed.
        if(StringUtils.isBlank(t.getId())) {
            Long count = ht.fetchCount("select count(id) from Plot where name = ?0", t.getName());
            if (count > 0) {
                throw new BsErr("已有重名的小区存在");
            }
            ht.save(t);
        }else{
            Long count = ht.fetchCount("select count(id) from Plot where name = ?0 " +
                    "and id <> ?1", t.getName(), t.getId());
            if (count > 0) {
                throw new BsErr("已有重名的小区存在");
            }
            // Copies only the editable fields onto the stored entity, then carries the incoming
            // points across so savePlotPoint sees them. From here t is the stored plot.
            Plot plot = ht.get(Plot.class,t.getId());
            plot.setName(t.getName());
            plot.setAddress(t.getAddress());
            plot.setLongitude(t.getLongitude());
            plot.setLatitude(t.getLatitude());
            plot.setType(t.getType());
            plot.setSortIndex(t.getSortIndex());
            plot.setPlotCode(t.getPlotCode());
            plot.setUnitNum(t.getUnitNum());
            plot.setCommunityId(t.getCommunityId());
            ht.update(plot);

            plot.setPointInfos(t.getPointInfos());
            t = plot;
        }

        // Only type 1 plots get boundary points and area linking; other types return here.
        if (1 != t.getType()) {
            return t;
        }

        // points must not be null, since unboxing it would throw. When true, all old points are
        // deleted and the new set is inserted.
        if(points){
            ht.execute("delete from PointInfo where plotId = ?0 ",t.getId());
            savePlotPoint(t);
        }

        // The parent must exist and sit at level 3. Its parent is taken as the street (jieDao),
        // and the street's parent as the area.
        if(StrUtil.isBlank(t.getCommunityId())){
            throw new BsErr("小区需要填写区域关系");
        }
        AreaRelation areaRelation = ht.get(AreaRelation.class,t.getCommunityId());
        if(null == areaRelation){
            throw new BsErr("上级区域不存在");
        }

        if(3 != areaRelation.getAreaLevel()){
            throw new BsErr("小区必须挂靠在社区之下");
        }

        //查询是否有该小区
        List<AreaRelation>  plotRelations =   ht.findByHql("from AreaRelation where relateId = ?0 order by status desc",t.getId());
        // Ordered by status descending, so the row with the highest status is kept and updated.
        // With three rows, the first is updated and the other two are deleted.
        if(plotRelations.size() == 0){
            AreaRelation plotRelation = new AreaRelation();
            plotRelation.setAreaName(t.getName());
            plotRelation.setPId(areaRelation.getId());
            plotRelation.setRelateId(t.getId());
            plotRelation.setAreaLevel(4);
            plotRelation.setStatus(1);
            plotRelation.setSortIndex(0);
            ht.save(plotRelation);
        }else{
            AreaRelation plotRelation = plotRelations.get(0);
            plotRelation.setAreaName(t.getName());
            plotRelation.setPId(areaRelation.getId());
            plotRelation.setRelateId(t.getId());
            plotRelation.setAreaLevel(4);
            plotRelation.setStatus(1);
            ht.update(plotRelation);
            if(plotRelations.size() > 1){
                for(int i = 1; i < plotRelations.size(); i ++){
                    plotRelation = plotRelations.get(i);
                    ht.delete(plotRelation);
                }
            }
        }

        // Assumes the community and street parents exist.
        AreaRelation jieDao = ht.get(AreaRelation.class,areaRelation.getPId());
        AreaRelation area = ht.get(AreaRelation.class,jieDao.getPId());
        t.setAreaId(jieDao.getPId());
        t.setAreaName(area.getAreaName());
        t.setStreetId(jieDao.getId());
        t.setStreetName(jieDao.getAreaName());
        t.setCommunityId(areaRelation.getId());
        t.setCommunityName(areaRelation.getAreaName());
        ht.update(t);

        // Writes the plot's names and area ids onto every RubbishAddress whose belongId is this
        // plot.
        ht.execute("update RubbishAddress set  belongName = ?0 ,areaId = ?1 ,areaName = ?2, " +
                        "streetId = ?3 ,streetName = ?4,communityId = ?5,communityName = ?6 where  belongId = ?7",
                t.getName(),t.getAreaId(),t.getAreaName(),t.getStreetId(),t.getStreetName(),
                t.getCommunityId(),t.getCommunityName(),t.getId());
        return t;
    }

    /**
     * Throws when fewer than 4 points are given. The exception rolls back the earlier delete, so
     * the old boundary remains.
     */
    private void savePlotPoint(Plot t) throws BsErr {
        if(!CollectionUtil.isEmpty(t.getPointInfos()) && t.getPointInfos().size() >= 4) {
            for (PointInfo pointInfo : t.getPointInfos()) {
                pointInfo.setPlotId(t.getId());
                ht.save(pointInfo);
            }
        }else{
            throw new BsErr("小区范围至少设置4个区域点，请重新设置！");
        }
    }

    /**
     * Removes the plot and its points, and clears both list caches and the plot's own entry.
     */
    @Caching(evict = {
            @CacheEvict(value = PLOTLIST, allEntries = true),
            @CacheEvict(value = PLOT,key = "#id"),
            @CacheEvict(value = PLOZN, allEntries = true)
    })
    public void delete(String id){
        ht.delete(Plot.class,id);
        ht.execute("delete from PointInfo where plotId = ?0 ",id);
    }

    /**
     * Empty body: calling it through the proxy only clears all three plot caches.
     */
    @Caching(evict = {
            @CacheEvict(value = PLOTLIST, allEntries = true),
            @CacheEvict(value = PLOT, allEntries = true),
            @CacheEvict(value = PLOZN, allEntries = true),
    })
    public void refreshAll(){
    }

    /**
     * Lists the units the user is a member of, with the plot name. For each unit it adds the
     * PlotUnitPeople entities and a members list sorted by dropWeight descending and then by plot
     * rank ascending, where a missing rank counts as 0. An empty result is not cached.
     */
    @Cacheable(value = my_plots, unless = "#result.size() == 0", key = "#userId")
    public List findMyPlots(String userId) {
        QP qp = new QP("t_plot_unit o left join t_plot_unit_people p on o.id = " +
                "p.plotUnitId left join t_plot pu on o.plotId = pu.id");
        qp.select("o.id,o.plotId,o.simpleName,o.buildingNo,o.unitNo,o.floorNo," +
                "o.doorNo,o.masterUserId,pu.name as plotName");
        qp.eq("p.userId", userId);
        List<Map<String, Object>> list = ht.findBySql(qp);
        list.stream().forEach(m -> {
            List<PlotUnitPeople> plotUnitPeople = ht.findByHql("from PlotUnitPeople where plotUnitId = ?0", m.get("id").toString());
            m.put("plotUnitPeople", plotUnitPeople);
            String sql = "SELECT t.userId, t.userName, u.politicsStatusId, u.dropWeight, IFNULL( u.phbInPlot, 0 ) AS plotPm," +
                    "IFNULL( u.phbInCity, 0 ) AS pm  FROM t_plot_unit_people t left join t_user u on u.id = t.userId where " +
                    "t.plotUnitId = ?0 order by u.dropWeight desc,plotPm asc";
            List members = ht.findBySql(sql, m.get("id").toString());
            m.put("members", members);

        });
        return list;
    }

    /**
     * Empty body: a proxied call evicts only this user's my_plots entry.
     */
    @CacheEvict(value = my_plots, key = "#userId")
    public void refreshAllPlot(String userId) {
    }

    /**
     * Every member's cached unit list includes the other members, so for each unit the user
     * belongs to, this clears the entry of each member, the user included.
     */
    public void refreshMyPlot(String userId){
        ht.restart();
        List<PlotUnitPeople> list = ht.findByHql("from PlotUnitPeople where userId = ?0 ",userId);
        list.forEach(people -> {
            List<PlotUnitPeople> peopleList = ht.findByHql("from PlotUnitPeople where plotUnitId = ?0 ",people.getPlotUnitId());
            peopleList.forEach(p -> plotService.refreshAllPlot(p.getUserId()));
        });

    }

    public List<PlotInfoVo> setPlotInfoVo(Plot plot){
        List<PointInfo> pointInfos =   ht.findByHql("from PointInfo where plotId = ?0 ",plot.getId());
        return setPlotInfoVo(pointInfos);
    }

    /**
     * A null or empty list gives an empty result, never null.
     */
    public List<PlotInfoVo> setPlotInfoVo(List<PointInfo> list){
        List<PlotInfoVo> plotInfoVos = new ArrayList<>();
        if(null != list && list.size() > 0){
            list.forEach(pointInfo -> {
                PlotInfoVo plotInfoVo = new PlotInfoVo();
                BeanUtils.copyProperties(pointInfo,plotInfoVo);
                plotInfoVos.add(plotInfoVo);
            });
        }
        return plotInfoVos;
    }

}
