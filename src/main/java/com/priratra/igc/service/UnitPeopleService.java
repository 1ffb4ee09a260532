/*
 * Imports resident rows from a downloaded spreadsheet and renders QR code images for residents.
 * excel turns the first sheet into ExcelPeople values. findParamMap then resolves those rows
 * against stored plots, creates any missing PlotUnit rows, and fills lookup maps that the caller
 * owns, so it runs on the list that excel returned. createPhoto, createQrPhoto and create each
 * render a 272-pixel QR code encoding "userId=" plus the user id and stage image files under
 * QrConstant.filePath. The last two upload the image through FileService and delete the local
 * copy, while fileDel deletes files asynchronously.
 */
package com.priratra.igc.service;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.extra.qrcode.QrConfig;
import cn.hutool.http.HttpUtil;

import com.priratra.igc.constant.QrConstant;
import com.priratra.igc.entity.plot.PlotUnit;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.priratra.igc.entity.sys.PoliticsStatus;
import com.priratra.igc.util.ExcelStyleUtil;
import com.priratra.igc.vos.PlotVo;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Every public method runs in a transaction that rolls back on any Exception, including checked
 * ones such as BsErr.
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class UnitPeopleService extends ExcelStyleUtil {
    private static final Logger log = LoggerFactory.getLogger(UnitPeopleService.class);

    @Autowired
    private HT ht;
    @Autowired
    private FileService fileService;
    @Autowired
    private PlotService plotService;

    /**
     * Downloads the workbook at netPath into QrConstant.filePath under a millisecond-timestamp
     * name and parses it into one ExcelPeople per data row.
     */
    public List<ExcelPeople> excel(String netPath) throws Exception {
        String path = QrConstant.filePath + System.currentTimeMillis() + ".xlsx";
        File file = new File(path);
        HttpUtil.downloadFile(netPath, path);
        try (InputStream in = new FileInputStream(file); XSSFWorkbook workbook = new XSSFWorkbook(in)) {
            XSSFSheet sheet = workbook.getSheetAt(0);
            // Starting at row index 1 skips the header row.
            int i = 1;
            List<ExcelPeople> list = new ArrayList<>();
            XSSFRow row;
            while (true) {
                row = sheet.getRow(i++);
                // The first missing row, missing first cell or blank first cell ends the import,
                // so rows after such a gap are not read.
                if (null == row || null == row.getCell(0) || StrUtil.isBlank(row.getCell(0).toString())) {
                    break;
                }
                int j = 0;
                ExcelPeople excelPeople = new ExcelPeople();
                // Columns 0 to 5 hold name, phone, politics, community, building and door; the
                // phone, building and door setters normalise numeric text.
                excelPeople.setName(getStringValueNotNull(row.getCell(j)));
                excelPeople.setPhone(getStringValueNotNull(row.getCell(j + 1)));
                excelPeople.setPolitics(getStringValueNotNull(row.getCell(j + 2)));
                excelPeople.setCommunity(getStringValueNotNull(row.getCell(j + 3)));
                excelPeople.setBuildNo(getStringValueNotNull(row.getCell(j + 4)));
                excelPeople.setDoorNo(getStringValueNotNull(row.getCell(j + 5)));
                list.add(excelPeople);
            }
            return list;
        } finally {
            // Deletes the downloaded copy whether parsing returned or threw.
            file.delete();
        }
    }

    /**
     * Fills the three caller-supplied maps: plotMap by plot name, plotUnitMap by a comma-joined
     * unit key, and polMap by politics status name. Throws BsErr when a community has no matching
     * plot, and saves a new PlotUnit for each unit that has no stored match.
     */
    public void findParamMap(List<ExcelPeople> list, HashMap<String, PlotVo> plotMap,
                             HashMap<String, PlotUnit> plotUnitMap, HashMap<String, PoliticsStatus> polMap) throws BsErr {
        HashSet<String> community = new HashSet<>(); // 小区
        // Unit's equals and hashCode cover community, building and door, so rows for the same door
        // collapse into one lookup.
        HashSet<Unit> units = new HashSet<>(); // 单元
        list.forEach(excelPeople -> {
            log.info(excelPeople.toString());
            community.add(excelPeople.getCommunity());
            Unit unit = new Unit();
            unit.setCommunity(excelPeople.getCommunity());
            unit.setBuildNo(excelPeople.getBuildNo());
            unit.setDoorNo(excelPeople.getDoorNo());
            units.add(unit);
        });
        List<PlotVo> plots = plotService.findPlotVos().stream().filter(p -> community.contains(p.getName())).collect(Collectors.toList());
        // With 3 distinct community names but only 2 matching plots, the sizes differ and the
        // method throws before any unit is looked up or created.
        if (plots.size() != community.size()) {
            throw new BsErr("部分小区不存在");
        }
        plots.forEach(plot -> {
            plotMap.put(plot.getName(), plot);
        });
        units.forEach(unit -> {
            // Matches on plot id, building and door; when several rows match, the first one
            // returned is used.
            List<PlotUnit> plotUnits = ht.findByHql("from PlotUnit where plotId = ?0 and buildingNo = ?1 and doorNo = ?2",
                    plotMap.get(unit.getCommunity()).getId(), unit.getBuildNo(), unit.getDoorNo());
            PlotUnit plotUnit;
            // A new unit gets simpleName built as building-door, e.g. 3-101.
            if (plotUnits.size() == 0) {
                plotUnit = new PlotUnit();
                plotUnit.setPlotId(plotMap.get(unit.getCommunity()).getId());
                plotUnit.setBuildingNo(unit.getBuildNo());
                plotUnit.setDoorNo(unit.getDoorNo());
                plotUnit.setSimpleName(unit.getBuildNo() + "-" + unit.getDoorNo());
                ht.save(plotUnit);
            }else {
                plotUnit = plotUnits.get(0);
            }
            // The key format is community,building,unit,floor,door. String concatenation writes a
            // null unit or floor number as the text null, e.g. Garden,3,null,null,101, so lookups
            // into plotUnitMap must build keys the same way.
            StringJoiner sj = new StringJoiner(",");
            sj.add(unit.getCommunity());
            sj.add(plotUnit.getBuildingNo());
            sj.add(plotUnit.getUnitNo()+"");
            sj.add(plotUnit.getFloorNo()+"");
            sj.add(plotUnit.getDoorNo());
            plotUnitMap.put(sj.toString(), plotUnit);
        });
        // Loads every politics status so that imported politics text can be matched by name.
        List<PoliticsStatus> politicsStatuses = ht.findByHql("from PoliticsStatus ");
        politicsStatuses.forEach(politicsStatus -> {
            polMap.put(politicsStatus.getName(), politicsStatus);
        });
    }

    /**
     * 生成二维码图片到本地
     */
    public File createPhoto(Map<String, Object> map, String plotId) {
        QrConfig qrConfig = new QrConfig(272, 272);
        qrConfig.setMargin(0);
        // Each of userId, userName, buildNo, doorNo and name must be present in map, because
        // toString on a missing entry throws NullPointerException.
        String userId = map.get("userId").toString();
        String userName = map.get("userName").toString();
        // Slashes and backslashes are removed because the user name becomes part of the file name
        // below.
        String userNameRe = userName.replaceAll("/", "").replaceAll("\\\\", "");
        String buildNo = map.get("buildNo").toString();
        String doorNo = map.get("doorNo").toString();
        String plotName = map.get("name").toString();
        // When a card already exists at this path it is returned as is, so each card is rendered
        // only once.
        File file = new File(QrConstant.filePath + plotId + File.separator + userNameRe + userId + ".jpg");
        if (file.exists()) {
            return file;
        }
        try {
            // The bare QR code is staged in the base directory under the user id and deleted once
            // it has been composited.
            File qrFile = new File(QrConstant.filePath + userId + ".jpg");
            BufferedImage image = QrCodeUtil.generate("userId=" + userId, qrConfig);
            ImgUtil.write(image, qrFile);
            // Hutool centres the overlay and treats x,y as offsets from the centre, so 0,-93
            // places the QR code 93 pixels above the middle of the background; the result is
            // written to file.
            ImgUtil.pressImage(
                    QrConstant.qrBackground,
                    file,
                    ImgUtil.read(qrFile), 0, -93, 1.0f);
            qrFile.delete();
            // Redraws file in place with a caption 99 pixels below the centre, e.g. Garden 3栋101
            // for building 3, door 101.
            ImgUtil.pressText(
                    ImgUtil.read(file),
                    file,
                    plotName+" "+buildNo + "栋" + doorNo, Color.WHITE, new Font("黑体", Font.BOLD, 56), 0, 99, 1.0f
            );
        } catch (Exception e) {
            // Deleting the partial image stops the exists check above from returning a broken card
            // on a later call.
            file.delete();
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * Renders a plain QR code without a background, uploads it as qrCode/<userId>.jpg, saves the
     * returned path on the record and deletes the local copy.
     */
    public void createQrPhoto(PlotUnitPeople people) {
        if (StringUtils.isNotBlank(people.getQrCode()))return;
        File dir = new File(QrConstant.filePath + people.getPlotId());
        if (!dir.exists()) {
            // mkdir creates only the last directory level; mkParentDirs below also creates any
            // missing parents.
            dir.mkdir();
        }
        File file = new File(QrConstant.filePath + people.getPlotId() + File.separator + people.getUserId() + ".jpg");
        FileUtil.mkParentDirs(file);
        QrConfig qrConfig = new QrConfig(272, 272);
        qrConfig.setMargin(0);
        BufferedImage image = QrCodeUtil.generate("userId=" + people.getUserId(), qrConfig);
        ImgUtil.write(image, file);
        String path = fileService.upload(file, "qrCode/" + people.getUserId() + ".jpg");
        people.setQrCode(path);
        // Once the path is persisted, later calls for this person return at the early check.
        ht.update(people);
        file.delete();
    }

    /**
     * Does the same upload as createQrPhoto, but runs even when a QR code already exists, and
     * neither stores the uploaded path nor updates the record.
     */
    public void create(PlotUnitPeople people) {
        File dir = new File(QrConstant.filePath + people.getPlotId());
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(QrConstant.filePath + people.getPlotId() + File.separator + people.getUserId() + ".jpg");
        FileUtil.mkParentDirs(file);
        QrConfig qrConfig = new QrConfig(272, 272);
        qrConfig.setMargin(0);
        BufferedImage image = QrCodeUtil.generate("userId=" + people.getUserId(), qrConfig);
        ImgUtil.write(image, file);
        fileService.upload(file, "qrCode/" + people.getUserId() + ".jpg");
        file.delete();
    }

    /**
     * When called through the Spring bean this runs on the async executor, so callers do not wait.
     * Each deletion has its own try, so one failure does not stop the rest.
     */
    @Async
    public void fileDel(List<File> list) {
        list.forEach(file -> {
            try {
                file.delete();
            } catch (Exception e) {
                log.info("文件异常");
            }
        });
    }


    public class ExcelPeople {
        private String name;
        private String phone;
        private String politics;
        private String community;
        private String buildNo;
        private String doorNo;

        public void setPhone(String phone) {
            // Numeric text goes through BigDecimal, e.g. 13800138000.0 becomes 13800138000; text
            // starting with 0 is kept as is so the leading zero is not lost.
            if (NumberUtil.isNumber(phone) && !phone.startsWith("0")) {
                this.phone = new BigDecimal(phone).stripTrailingZeros().toPlainString();
            } else {
                this.phone = phone;
            }
        }

        public void setBuildNo(String buildNo) {
            // For example, 3.0 becomes 3 and 10.0 becomes 10, because toPlainString avoids the
            // 1E+1 form that stripTrailingZeros produces.
            if (NumberUtil.isNumber(buildNo)) {
                this.buildNo = new BigDecimal(buildNo).stripTrailingZeros().toPlainString();
            } else {
                this.buildNo = buildNo;
            }
        }

        public void setDoorNo(String doorNo) {
            // Uses the same normalisation as the building number, e.g. 101.0 becomes 101.
            if (NumberUtil.isNumber(doorNo)) {
                this.doorNo = new BigDecimal(doorNo).stripTrailingZeros().toPlainString();
            } else {
                this.doorNo = doorNo;
            }
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPolitics(String politics) {
            this.politics = politics;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPolitics() {
            return politics;
        }

        public String getCommunity() {
            return community;
        }

        public String getBuildNo() {
            return buildNo;
        }

        public String getDoorNo() {
            return doorNo;
        }
    }

    /**
     * Deduplication key for findParamMap: one instance per community, building and door.
     */
    public class Unit {
        private String community;
        private String buildNo;
        private String doorNo;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Unit unit = (Unit) o;
            return Objects.equals(community, unit.community) &&
                    Objects.equals(buildNo, unit.buildNo) &&
                    Objects.equals(doorNo, unit.doorNo);
        }

        @Override
        public int hashCode() {
            return Objects.hash(community, buildNo, doorNo);
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public void setBuildNo(String buildNo) {
            this.buildNo = buildNo;
        }

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public String getCommunity() {
            return community;
        }

        public String getBuildNo() {
            return buildNo;
        }

        public String getDoorNo() {
            return doorNo;
        }
    }

    /**
     * Standalone layout demo using local desktop paths. It composites a QR code onto a background,
     * adds the address caption, then adds a name line at y offset 178 in 48-point type.
     */
    public static void main(String[] args) {
        QrConfig qrConfig = new QrConfig(272, 272);
        qrConfig.setMargin(0);
        try {
            File qrFile = new File("C:\\Users\\demo\\Desktop/1111111111.jpg");
            File file = new File("C:\\Users\\demo\\Desktop/1111w11111.jpg");
            BufferedImage image = QrCodeUtil.generate("userId=", qrConfig);
            ImgUtil.write(image, qrFile);
            ImgUtil.pressImage(
                    FileUtil.file("C:\\Users\\demo\\Desktop/垃圾人员二维码.jpg"),
                    file,
                    ImgUtil.read(qrFile), 0, -93, 1.0f);
            qrFile.delete();
            ImgUtil.pressText(
                    ImgUtil.read(file),
                    file,
                    "西湖苑 1栋101", Color.WHITE, new Font("黑体", Font.BOLD, 56), 0, 99, 1.0f
            );
            String userNameRe = "张 三q";
            // Shifts the name as it gets longer: 20 pixels per character minus 58, e.g. 4
            // characters give x = 22.
            int x = 20 * userNameRe.length() - 58;
            ImgUtil.pressText(
                    ImgUtil.read(file),
                    file,
                    userNameRe, Color.WHITE, new Font("黑体", Font.BOLD, 48), x, 178, 1.0f
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
