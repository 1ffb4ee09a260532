/*
 * Deducts points from users for offline card scans listed in an uploaded xlsx workbook. qrExcel
 * reads the first sheet through getUserFromSheet into temporary User objects, whose id holds the
 * card number and whose gold holds the points to deduct. For each row it finds the card's QrCode,
 * locks the bound user, debits the points and saves a negative GoldRecord. The first invalid card,
 * unbound card or short balance throws BsErr, and the remaining rows are not processed.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.priratra.igc.entity.QrCode;
import com.priratra.igc.entity.sys.GoldRecord;
import com.priratra.igc.entity.sys.User;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.LockMode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional(rollbackOn = Exception.class)
public class QrService {

    @Autowired
    private HT ht;

    @Autowired
    private ExcelService excelService;

    @Autowired
    private GoldRecordService goldRecordService;

    /**
     * 线下扫码统计积分消费记录
     * @param file
     * @throws BsErr
     */
    public void qrExcel(MultipartFile file) throws BsErr {
        XSSFWorkbook workbook = null;
        try {
            workbook = new XSSFWorkbook(file.getInputStream());
        } catch (Exception e) {
            throw new BsErr("文档解析错误");
        }
        XSSFSheet sheet = workbook.getSheetAt(0);
        //解析卡号及消费积分
        List<User> list;
        try {
            list = getUserFromSheet(sheet);
        } finally {
            // The workbook is closed whether parsing succeeds or throws.
            try {
                workbook.close();
            } catch (Exception e) {
                throw new BsErr("文档解析错误");
            }
        }
        for (User user : list) {
            QrCode qrCode = ht.get(QrCode.class, user.getId());
            if (null == qrCode) {
                throw new BsErr(user.getId() + "当前卡号无效");
            }
            if (StrUtil.isBlank(qrCode.getUserId())) {
                throw new BsErr(user.getId() + "当前卡号未绑定用户");
            }
            // Locks the bound user's row with NOWAIT, so the read fails at once if the row is
            // already locked.
            User u = ht.get(User.class, qrCode.getUserId(), LockMode.UPGRADE_NOWAIT);
            u.setGold(u.getGold() - user.getGold());
            ht.update(u);
            // The balance is checked after the debit; for example, a balance of 100 and a row of
            // 120 give -20 and throw.
            if (u.getGold() < 0) {
                throw new BsErr(user.getId() + "卡号绑定用户积分不足");
            }
            GoldRecord goldRecord = new GoldRecord();
            goldRecord.setUserId(u.getId());
            goldRecord.setAmount(-user.getGold());
            goldRecord.setFromType(0);
            goldRecord.setRemark("积分商城线下活动，消费积分");
            goldRecordService.save(goldRecord);
        }
    }

    public List<User> getUserFromSheet(XSSFSheet sheet) throws BsErr {
        List<User> list = new ArrayList<>();
        // Row 0 is skipped as a header. Reading stops at the first missing row or blank card cell,
        // so rows after a gap are ignored.
        int i = 1;
        while (true) {
            XSSFRow row = sheet.getRow(i++);
            if (null == row) {
                break;
            }
            String cardNo = excelService.getNumberStringValue(row.getCell(0));
            if (StrUtil.isBlank(cardNo)) {
                break;
            }
            String point = excelService.getNumberStringValue(row.getCell(1));
            User user = new User();
            user.setId(cardNo);
            try {
                // Each points cell must parse as a long, otherwise a BsErr names the card.
                user.setGold(Long.valueOf(point));
            } catch (NumberFormatException e) {
                throw new BsErr(cardNo + "当前卡号消费积分错误");
            }
            list.add(user);
        }
        return list;
    }



}
