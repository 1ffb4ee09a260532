/*
 * Manages collection-point records (RubbishAddress) and bulk-imports them from a spreadsheet.
 * Queries return only active rows (status 1). save fills the area hierarchy from the owning Plot,
 * resolves the address type against Param and rejects a duplicate active locationRemark. On update
 * it also pushes coordinates and address text to the bound devices. del is a soft delete that is
 * refused while devices are bound. The import runs create, which parses the first sheet into a
 * Street→Social→Estate→Address tree, then addressCreate, which finds or creates AreaRelation
 * levels 2–4 and a Plot before inserting one RubbishAddress per parsed row.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.priratra.igc.entity.RubbishAddress;
import com.priratra.igc.entity.RubbishDevice;
import com.priratra.igc.entity.plot.AreaRelation;
import com.priratra.igc.entity.plot.Plot;
import com.priratra.igc.entity.sys.Param;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.model.PageData;
import com.xframe.core.model.PageQuery;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional(rollbackOn = Exception.class)
public class RubbishAddressService {

    private static final Logger log = LoggerFactory.getLogger(RubbishAddressService.class);

    @Autowired
    private HT ht;

    @Autowired
    private PlotService plotService;

    @Autowired
    private ExcelService excelService;

    /**
     * Only active addresses are returned, ordered by locationRemark ascending and then id
     * descending.
     */
    public PageData<RubbishAddress> findPage(PageQuery request, RubbishAddress rubbishAddress) {
        QP qp = new QP("RubbishAddress");
        qp.like("locationRemark", rubbishAddress.getLocationRemark());
        qp.eq("belongId", rubbishAddress.getBelongId());
        qp.eq("areaId", rubbishAddress.getAreaId());
        qp.eq("streetId", rubbishAddress.getStreetId());
        qp.eq("communityId", rubbishAddress.getCommunityId());
        qp.eq("addressTypeId", rubbishAddress.getAddressTypeId());
        qp.eq("status", 1);
        qp.asc("locationRemark");
        qp.desc("id");
        return ht.search(request, qp);
    }

    /**
     * Uses the same filters as findPage except addressTypeId, with no paging and ordering by id
     * descending only.
     */
    public List<RubbishAddress> findAll(RubbishAddress rubbishAddress) {
        QP qp = new QP("RubbishAddress");
        qp.like("locationRemark", rubbishAddress.getLocationRemark());
        qp.eq("belongId", rubbishAddress.getBelongId());
        qp.eq("areaId", rubbishAddress.getAreaId());
        qp.eq("streetId", rubbishAddress.getStreetId());
        qp.eq("communityId", rubbishAddress.getCommunityId());
        qp.eq("status", 1);
        qp.desc("id");
        return ht.search(qp);
    }

    public RubbishAddress getById(String id) {
        return ht.get(RubbishAddress.class, id);
    }

    /**
     * belongId must name an existing Plot. Its name and its area, street and community ids and
     * names overwrite whatever the caller sent for those fields.
     */
    public void save(RubbishAddress rubbishAddress, Boolean active) throws BsErr {
        Plot plot = plotService.getById(rubbishAddress.getBelongId());
        rubbishAddress.setBelongName(plot.getName());
        rubbishAddress.setAreaId(plot.getAreaId());
        rubbishAddress.setAreaName(plot.getAreaName());
        rubbishAddress.setStreetId(plot.getStreetId());
        rubbishAddress.setStreetName(plot.getStreetName());
        rubbishAddress.setCommunityId(plot.getCommunityId());
        rubbishAddress.setCommunityName(plot.getCommunityName());
        // A null or false active flag leaves type as the caller sent it.
        if (null != active && active) {
            rubbishAddress.setType(2);
        }
        // addressTypeId is treated as a Param paramCode. A code with no active Param row is
        // cleared to null, and a matching one fills in the type name.
        if (StrUtil.isNotBlank(rubbishAddress.getAddressTypeId())) {
            Param param = ht.findOne("from Param where paramCode = ?0 and status = 1",
                    rubbishAddress.getAddressTypeId());
            if (null != param) {
                rubbishAddress.setAddressTypeId(param.getParamCode());
                rubbishAddress.setAddressTypeName(param.getParamName());
            } else {
                rubbishAddress.setAddressTypeId(null);
            }
        }
        // A blank id means insert. The duplicate check is an exact match on locationRemark among
        // active rows only.
        if (StringUtils.isBlank(rubbishAddress.getId())) {
            Long count = ht.fetchCount("select count(id) from RubbishAddress where  locationRemark = ?0 and status = 1 ",
                    rubbishAddress.getLocationRemark());
            if (count > 0) {
                throw new BsErr("点位名称重复");
            }
            // Inserted rows always start active.
            rubbishAddress.setStatus(1);
            ht.save(rubbishAddress);
        } else {
            // The row's own id is excluded, so saving an address under its current name passes.
            Long count = ht.fetchCount("select count(id) from RubbishAddress where  locationRemark = ?0 and status = 1 and id <> ?1",
                    rubbishAddress.getLocationRemark(), rubbishAddress.getId());
            if (count > 0) {
                throw new BsErr("点位名称重复");
            }
            // Editable fields are copied onto the stored entity, so fields not listed here, such
            // as status, keep their stored values.
            RubbishAddress old = getById(rubbishAddress.getId());
            old.setType(rubbishAddress.getType());
            old.setBelongName(rubbishAddress.getBelongName());
            old.setBelongId(rubbishAddress.getBelongId());
            old.setAreaId(rubbishAddress.getAreaId());
            old.setAreaName(rubbishAddress.getAreaName());
            old.setStreetId(rubbishAddress.getStreetId());
            old.setStreetName(rubbishAddress.getStreetName());
            old.setCommunityId(rubbishAddress.getCommunityId());
            old.setCommunityName(rubbishAddress.getCommunityName());
            old.setLongitude(rubbishAddress.getLongitude());
            old.setLatitude(rubbishAddress.getLatitude());
            old.setLocationRemark(rubbishAddress.getLocationRemark());
            old.setAddress(rubbishAddress.getAddress());
            old.setCollectionDeviceInfoId(rubbishAddress.getCollectionDeviceInfoId());
            old.setAddressTypeId(rubbishAddress.getAddressTypeId());
            old.setAddressTypeName(rubbishAddress.getAddressTypeName());
            old.setPhoto(rubbishAddress.getPhoto());
            ht.update(old);
            // Every active device bound to this address takes the address's new latitude,
            // longitude and address text.
            List<RubbishDevice> list = ht.findByHql(" from RubbishDevice where belongAddressId = ?0 and status = 1",
                    old.getId());
            list.forEach(rubbishDevice -> {
                rubbishDevice.setLatitude(old.getLatitude());
                rubbishDevice.setLongitude(old.getLongitude());
                rubbishDevice.setAddress(old.getAddress());
                ht.update(rubbishDevice);
            });
        }
        // Runs for both insert and update. It sets collectionDeviceInfoId on every device row
        // bound to this address whatever its status, writing the table directly in SQL.
        ht.executeBySql("update t_rubbish_device set collectionDeviceInfoId = ?0 where belongAddressId = ?1",
                rubbishAddress.getCollectionDeviceInfoId(), rubbishAddress.getId());
        plotService.refreshAll();
    }

    /**
     * Soft delete: status is set to 0 only when no active device has belongAddressId equal to this
     * id.
     */
    public void del(String id) throws BsErr {
        Long count = ht.fetchCount("select count(id) from RubbishDevice where belongAddressId = ?0 and status = 1", id);
        if (count > 0) {
            throw new BsErr("当前点位下绑定设备，无法删除");
        }
        RubbishAddress rubbishAddress = getById(id);
        rubbishAddress.setStatus(0);
        ht.update(rubbishAddress);
    }


    /**
     * Reads only the first sheet. Column 1 holds the street, 2 the community, 3 the estate with
     * its count in 4, 9 the location and 10 the remark. A blank cell in column 1, 2 or 3 continues
     * the group from the row above, and every non-null row adds one Address to the current estate.
     * For example, rows (A, x, p, 5, …, loc1) and (blank, blank, blank, …, loc2) give one street
     * A, one community x and estate p with num 5 holding two addresses. Any failure is rethrown
     * unchecked.
     */
    public List<Street> create(MultipartFile file) {
        List<Street> list = new ArrayList<>();
        try (XSSFWorkbook workbook = new XSSFWorkbook(file.getInputStream())) {
            XSSFSheet sheet = workbook.getSheetAt(0);

            Street street = null;
            Social social = null;
            Estate estate = null;

            // Zero-based and half-open, so rows 3 through 651 are read.
            int firstRow = 3;
            int endRow = 652;
            for (int i = firstRow; i < endRow; i++) {
                XSSFRow row = sheet.getRow(i);
                if (null == row) {
                    continue;
                }
                String jiedao = excelService.getStringValue(row.getCell(1));
                if (StrUtil.isNotBlank(jiedao)) {
                    street = new Street();
                    street.setJieDao(jiedao);
                    street.setSocials(new ArrayList<Social>());
                    list.add(street);
                }

                String sheQu = excelService.getStringValue(row.getCell(2));
                if (StrUtil.isNotBlank(sheQu)) {
                    social = new Social();
                    social.setSheQu(sheQu);
                    social.setEstates(new ArrayList<Estate>());
                    street.getSocials().add(social);
                }

                String xiaoqu = excelService.getStringValue(row.getCell(3));
                if (StrUtil.isNotBlank(xiaoqu)) {
                    estate = new Estate();
                    estate.setXiaoQu(xiaoqu);
                    // Column 4 must hold an integer string, because Integer.valueOf throws on
                    // anything else and that aborts the whole parse.
                    estate.setNum(Integer.valueOf(excelService.getNumberStringValue(row.getCell(4))));
                    estate.setAddresses(new ArrayList<Address>());
                    social.getEstates().add(estate);
                }

                String address = excelService.getStringValue(row.getCell(9));
                String remark = excelService.getStringValue(row.getCell(10));

                // An Address is added even when columns 9 and 10 are both blank.
                Address address1 = new Address();
                address1.setLocation(address);
                address1.setRemark(remark);
                estate.getAddresses().add(address1);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * Each level is found or created in turn. A street is matched by name at level 2 and a
     * community by name at level 3 under that street. A Plot is matched by name alone, and an
     * estate by name at level 4 without a parent check. Every parsed Address always inserts a new
     * RubbishAddress, with no locationRemark duplicate check.
     */
    public void addressCreate(MultipartFile file) {
        List<Street> list = create(file);
        // Logs the parsed tree with null fields included.
        log.info(JSON.toJSONString(list, SerializerFeature.WriteMapNullValue));
        list.forEach(street -> {
            AreaRelation jieDao = ht.findOne("from AreaRelation where areaName = ?0 and areaLevel = 2 and status = 1", street.getJieDao());
            if (null == jieDao) {
                jieDao = new AreaRelation();
                jieDao.setAreaName(street.getJieDao());
                jieDao.setPId("11b2dc12a7822000");
                jieDao.setAreaLevel(2);
                jieDao.setStatus(1);
                ht.save(jieDao);
            }
            for (Social social : street.getSocials()) {
                AreaRelation sheQu = ht.findOne("from AreaRelation where areaName = ?0 and areaLevel = 3 and status = 1 and pId = ?1", social.getSheQu(), jieDao.getId());
                if (null == sheQu) {
                    sheQu = new AreaRelation();
                    sheQu.setAreaName(social.getSheQu());
                    sheQu.setPId(jieDao.getId());
                    sheQu.setAreaLevel(3);
                    sheQu.setStatus(1);
                    ht.save(sheQu);
                }
                for (Estate estate : social.getEstates()) {
                    Plot plot = ht.findOne("from  Plot where name = ?0", estate.getXiaoQu());
                    if (null == plot) {
                        plot = new Plot();
                        plot.setName(estate.getXiaoQu());
                        plot.setType(1);
                        plot.setUnitNum(estate.getNum());
                        // A new Plot's areaId is the street's parent id, not the street's own id.
                        plot.setAreaId(jieDao.getPId());
                        ht.save(plot);
                    }
                    AreaRelation xiaoQu = ht.findOne("from AreaRelation where areaName = ?0 and areaLevel = 4 and status = 1", estate.getXiaoQu());
                    if (null == xiaoQu) {
                        xiaoQu = new AreaRelation();
                        xiaoQu.setAreaName(estate.getXiaoQu());
                        xiaoQu.setPId(sheQu.getId());
                        // relateId links the level-4 area to the Plot found or created just above.
                        xiaoQu.setRelateId(plot.getId());
                        xiaoQu.setAreaLevel(4);
                        xiaoQu.setStatus(1);
                        ht.save(xiaoQu);
                    }
                    for (Address address : estate.getAddresses()) {
                        RubbishAddress rubbishAddress = new RubbishAddress();
                        rubbishAddress.setType(1);
                        rubbishAddress.setAddressTypeId("RGDW");
                        rubbishAddress.setAddressTypeName("人工点位");
                        rubbishAddress.setBelongId(plot.getId());
                        rubbishAddress.setBelongName(plot.getName());
                        // locationRemark is the plot name followed by the location, so plot "p"
                        // with location "loc1" gives "ploc1".
                        rubbishAddress.setLocationRemark(plot.getName() + address.getLocation());
                        rubbishAddress.setUpData(false);
                        rubbishAddress.setStatus(1);
                        ht.save(rubbishAddress);
                    }
                }
            }
        });
    }





    /**
     * Non-static inner holder for one street name and the communities parsed under it.
     */
    public class Street {
        private String jieDao;

        private List<Social> socials;

        public void setJieDao(String jieDao) {
            this.jieDao = jieDao;
        }

        public void setSocials(List<Social> socials) {
            this.socials = socials;
        }

        public String getJieDao() {
            return jieDao;
        }

        public List<Social> getSocials() {
            return socials;
        }

    }

    /**
     * Holder for one community name and the estates parsed under it.
     */
    public class Social {
        private String sheQu;

        private List<Estate> estates;

        public void setSheQu(String sheQu) {
            this.sheQu = sheQu;
        }

        public void setEstates(List<Estate> estates) {
            this.estates = estates;
        }

        public String getSheQu() {
            return sheQu;
        }

        public List<Estate> getEstates() {
            return estates;
        }
    }

    /**
     * Holder for one estate name, its count from column 4 and its parsed addresses.
     */
    public class Estate {
        private String xiaoQu;

        /**
         * Copied into Plot.unitNum when addressCreate creates a new Plot.
         */
        private Integer num;

        private List<Address> addresses;

        public void setXiaoQu(String xiaoQu) {
            this.xiaoQu = xiaoQu;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public void setAddresses(List<Address> addresses) {
            this.addresses = addresses;
        }

        public String getXiaoQu() {
            return xiaoQu;
        }

        public Integer getNum() {
            return num;
        }

        public List<Address> getAddresses() {
            return addresses;
        }
    }

    /**
     * One parsed row: location from column 9 and remark from column 10.
     */
    public class Address {
        private String location;

        private String remark;

        public void setLocation(String location) {
            this.location = location;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLocation() {
            return location;
        }

        public String getRemark() {
            return remark;
        }
    }
}
