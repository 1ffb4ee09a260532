/*
 * Tests several device-side services: binding monitors with validation and area filters, and
 * moving a device to a new id together with the rows that reference it. It also covers creating
 * devices on demand, action log counts, live statistics updates, and the full-bin notice that
 * texts cleaners and posts an alarm. Fixtures use random ids from u(), so filters match only this
 * test's rows. Outgoing texts and alarms are read back from a local stub that records what was
 * sent, and those checks poll because the sending happens after the call returns.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.*;
import com.priratra.igc.entity.plot.Plot;
import com.priratra.igc.entity.plot.PlotClearer;
import com.priratra.igc.entity.statis.CurrentStatistic;
import com.priratra.igc.entity.statis.CurrentTypeStatistic;
import com.priratra.igc.enums.DeviceState;
import com.xframe.core.exception.BsErr;
import com.xframe.core.model.PageQuery;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DeviceServiceTest extends IgcTest {

    @Autowired RubbishMonitorService monitorService;
    @Autowired DeviceService deviceService;
    @Autowired CommonUtil commonUtil;
    @Autowired DeviceActionLogService actionLogService;
    @Autowired DayStatisticService dayStatisticService;
    @Autowired MsnNotifyService msnNotifyService;

    /**
     * Twelve characters of a random UUID without dashes, short enough to use as a prefix in ids
     * and names.
     */
    static String u() {
        return IdUtil.simpleUUID().substring(0, 12);
    }


    /**
     * Saves a plot with unique area, street and community ids, so filtering by them returns only
     * the monitors made here.
     */
    Plot plot() {
        Plot p = new Plot();
        p.setName("P" + u());
        p.setAreaId("Z" + u());
        p.setStreetId("J" + u());
        p.setCommunityId("S" + u());
        ht.save(p);
        return p;
    }

    /**
     * Saves through the service rather than the raw save, so validation runs and the plot and
     * address details are filled in from the address.
     */
    RubbishMonitor monitor(String addressId, String no) throws BsErr {
        RubbishMonitor m = new RubbishMonitor();
        m.setAddressId(addressId);
        m.setMonitorNo(no);
        return monitorService.save(m);
    }

    /**
     * Fetches the JSON array the stub recorded for one channel and returns the first entry whose
     * key equals value, or null if none does. value must not be null.
     */
    static JSONObject sent(String stub, String key, String value) {
        return JSON.parseArray(HttpUtil.get("http://127.0.0.1/stub/" + stub)).stream().map(o -> (JSONObject) o)
                .filter(o -> value.equals(o.getString(key))).findFirst().orElse(null);
    }

    /**
     * Asserts that call throws BsErr with exactly msg as its message.
     */
    static void refused(String msg, org.junit.jupiter.api.function.Executable call) {
        assertEquals(msg, assertThrows(BsErr.class, call).getMessage());
    }

    @Test
    void monitorsSavedFilteredByAreaPagedAndDeleted() throws Exception {
        Plot p = plot();
        RubbishAddress a = new RubbishAddress();
        a.setBelongId(p.getId());
        a.setBelongName(p.getName());
        a.setAreaId(p.getAreaId());
        a.setStreetId(p.getStreetId());
        a.setLocationRemark("east gate");
        a.setAddressTypeId("T" + u());
        a.setStatus(1);
        ht.save(a);
        String no = "M" + u();
        RubbishMonitor m = monitor(a.getId(), no);
        // The plot id, the plot name and the address's location remark are copied onto the monitor
        // when it is saved.
        assertEquals(p.getId(), m.getPlotId());
        assertEquals(p.getName(), m.getPlotName());
        assertEquals("east gate", m.getAddressName());
        // Refused in this order: no address, an empty serial, and a serial that is already bound.
        refused("投放点位信息不能为空", () -> monitor(null, "x"));
        refused("设备序列号不能为空", () -> monitor(a.getId(), ""));
        refused("相同序列号监控已存在，请勿重复绑定", () -> monitor(a.getId(), no));
        RubbishMonitor other = monitor(a.getId(), "M" + u());
        other.setMonitorNo(no);
        // The duplicate check also applies when an existing monitor is changed to a serial that is
        // already taken.
        refused("相同序列号监控已存在，请勿重复绑定", () -> monitorService.save(other));
        m.setMonitorCode("C1");
        // Saving m again with its own serial passes, so the duplicate check leaves out the record
        // itself.
        monitorService.save(m);
        assertEquals("C1", monitorService.getById(m.getId()).getMonitorCode());
        RubbishMonitor none = new RubbishMonitor();
        // Both monitors match by community alone, and by street, area and address type together.
        // An unknown community or address type matches none.
        assertEquals(2, monitorService.findAll(none, null, p.getCommunityId(), null, null).size());
        assertEquals(2, monitorService.findAll(none, p.getStreetId(), null, p.getAreaId(), a.getAddressTypeId()).size());
        assertEquals(0, monitorService.findAll(none, null, "none" + u(), null, null).size());
        assertEquals(0, monitorService.findAll(none, null, p.getCommunityId(), null, "none").size());
        PageQuery q = new PageQuery();
        q.setPageSize(1);
        // With a page size of 1, the total still counts both monitors while only one row is
        // returned.
        var page = monitorService.findPage(q, none, null, null, p.getAreaId(), null);
        assertEquals(2, page.getTotalCount());
        assertEquals(1, page.getData().size());
        monitorService.del(m.getId());
        assertNull(monitorService.getById(m.getId()));
    }

    /**
     * Counts the rows in table whose col equals id. table and col are pasted into the SQL text;
     * only id is bound.
     */
    long count(String table, String col, String id) {
        return ht.fetchCountBySql("select count(*) from " + table + " where " + col + " = ?0", id);
    }

    @Test
    void changeIdMovesDeviceAndAllThatNamesIt() throws Exception {
        String old = "D" + u(), id = "N" + u();
        RubbishDevice d = new RubbishDevice();
        d.setId(old);
        d.setDeviceNo(old);
        ht.save(d);
        RubbishDeviceBin bin = new RubbishDeviceBin();
        bin.setDeviceId(old);
        ht.save(bin);
        RubbishBatch batch = new RubbishBatch();
        batch.setDeviceId(old);
        batch.setRubbishDeviceBinId(bin.getId());
        ht.save(batch);
        AvailableTime t = new AvailableTime();
        t.setBinId(old);
        ht.save(t);
        RubbishDeviceCrashLog crash = new RubbishDeviceCrashLog();
        crash.setDeviceId(old);
        ht.save(crash);
        DeliveryRecord r = new DeliveryRecord();
        r.setId(RandomUtil.randomNumbers(20));
        r.setRubbishDeviceId(old);
        ht.save(r);
        Log log = new Log();
        log.setDId(old);
        ht.save(log);
        // setLog should leave, together with the saved Log, two device log rows for the old id;
        // the next line checks that.
        commonUtil.setLog("open", old, old);
        assertEquals(2, count("t_rubbish_device_log", "deviceId", old));
        deviceService.changeId(id, old);
        // The new row keeps old as its oldId, and the old row is gone.
        assertEquals(old, ht.get(RubbishDevice.class, id).getOldId());
        assertNull(ht.get(RubbishDevice.class, old));
        // Batch, bin and available-time rows are moved before changeId returns. Each pair names a
        // table, then its column.
        for (String tc : new String[]{"t_rubbish_batch deviceId", "t_rubbish_device_bin deviceId", "t_available_time binId"}) {
            assertEquals(1, count(tc.split(" ")[0], tc.split(" ")[1], id), tc);
        }
        // Crash logs, device logs, delivery records and t_log rows move later, so these are
        // polled.
        await(() -> count("t_rubbish_device_crash_log", "deviceId", id) == 1 && count("t_rubbish_device_log", "deviceId", id) == 2
                && count("t_delivery_record", "rubbishDeviceId", id) == 1 && count("t_log", "dId", id) == 1);
    }

    @Test
    void numberFormatPadsWithZeros() {
        assertEquals("007", commonUtil.numberFormat(7, 3));
    }

    @Test
    void findDeviceIfNotExitCreatesOrMoves() {
        String id = "N" + u();
        // A missing id creates an online device whose deviceNo equals the id and whose total
        // weight is zero.
        RubbishDevice made = deviceService.findDeviceIfNotExit(id, null);
        assertEquals(id, ht.get(RubbishDevice.class, id).getDeviceNo());
        assertEquals(DeviceState.online, made.getDeviceState());
        assertEquals(0L, made.getTotalWeight());
        // An existing id is returned as it is, whatever the second argument.
        assertEquals(id, deviceService.findDeviceIfNotExit(id, "x").getId());
        String moved = "N" + u();
        // A new id paired with an existing old id moves that device. The result has the new id,
        // its oldId points back, and the old row is removed.
        RubbishDevice d = deviceService.findDeviceIfNotExit(moved, id);
        assertEquals(moved, d.getId());
        assertEquals(id, d.getOldId());
        assertNull(ht.get(RubbishDevice.class, id));
    }

    /**
     * Saves a FaceLogin action at the given time through the service.
     */
    DeviceActionLog action(Date at) {
        DeviceActionLog l = new DeviceActionLog();
        l.setActionType(DeviceActionLog.ActionType.FaceLogin);
        l.setActionTime(at);
        return actionLogService.save(l);
    }

    @Test
    void actionLogCountsAllAndYesterday() {
        // Baselines are taken first because the table may already hold rows.
        long av = actionLogService.av(), yav = actionLogService.yav();
        // Noon yesterday, twelve hours before the start of today, is the only one of the three
        // actions that falls inside yesterday. All three add to the overall count.
        assertNotNull(action(DateUtil.offsetHour(DateUtil.beginOfDay(new Date()), -12)).getId());
        action(new Date());
        action(DateUtil.offsetDay(new Date(), -3));
        assertEquals(av + 3, actionLogService.av());
        assertEquals(yav + 1, actionLogService.yav());
    }

    @Test
    void deliveryAddsToCurrentAndTypeStatistics() {
        // Uses the current statistic with status 1, creating one if none exists, so the test can
        // compare values before and after.
        CurrentStatistic cur = ht.findOneBySql(CurrentStatistic.class, "select * from t_current_statistic where status = ?0", 1);
        if (cur == null) {
            cur = new CurrentStatistic();
            cur.setId(u());
            cur.setStatus(1);
            ht.save(cur);
        }
        CurrentTypeStatistic type = new CurrentTypeStatistic();
        type.setId(u());
        type.setCurrentStatisticId(cur.getId());
        type.setRubbishTypeId("T" + u());
        type.setWeight(100);
        ht.save(type);
        DeliveryRecord r = new DeliveryRecord();
        r.setRubbishTypeId(type.getRubbishTypeId());
        r.setWeight(250);
        // A delivery of 250 for this type adds one to the counts and 250 to the weights. The
        // current total rises by 250 and the type row goes from 100 to 350.
        dayStatisticService.updateStatistic(r);
        CurrentStatistic now = ht.get(CurrentStatistic.class, cur.getId());
        assertEquals(cur.getTotalNum() + 1, now.getTotalNum());
        assertEquals(cur.getWeight() + 250, now.getWeight());
        CurrentTypeStatistic t = ht.get(CurrentTypeStatistic.class, type.getId());
        assertEquals(1, t.getTotalNum());
        assertEquals(350, t.getWeight());
        assertEquals(cur.getId(), t.getCurrentStatisticId());
    }

    /**
     * Adds a cleaner with a random 139-prefixed phone to the plot. It returns the phone, which is
     * the key used to find the text in the stub.
     */
    String clearer(Plot p) {
        PlotClearer c = new PlotClearer();
        c.setPlotId(p.getId());
        c.setPhone("139" + RandomUtil.randomNumbers(8));
        ht.save(c);
        return c.getPhone();
    }

    /**
     * Builds a new type named typeName and a device at address with remark north and bin number 2,
     * then reports the bin as full through sendMsn.
     */
    RubbishDevice fullBin(Plot p, String address, String typeName) {
        RubbishType type = new RubbishType();
        type.setId("T" + RandomUtil.randomNumbers(12));
        type.setName(typeName);
        ht.save(type);
        RubbishDevice d = new RubbishDevice();
        d.setId("D" + u());
        d.setDeviceNo(d.getId());
        d.setBelongPlotId(p.getId());
        d.setBelongAddressId(address);
        d.setLocationRemark("north");
        ht.save(d);
        RubbishDeviceBin bin = new RubbishDeviceBin();
        bin.setDeviceId(d.getId());
        bin.setBinNo(2);
        bin.setRubbishTypeId(type.getId());
        ht.save(bin);
        msnNotifyService.sendMsn(d.getId(), bin.getId());
        return d;
    }

    @Test
    void fullBinTextsCleanersAndPostsAlarm() throws Exception {
        Plot p = plot(), q = plot();
        String phone = clearer(p), phone2 = clearer(p), phone3 = clearer(q), name = "K" + u();
        RubbishDevice d = fullBin(p, "A" + u(), "可回收");
        // Both cleaners of plot p must receive a text.
        await(() -> sent("sms", "PhoneNumbers", phone2) != null && sent("sms", "PhoneNumbers", phone) != null);
        JSONObject tp = JSON.parseObject(sent("sms", "PhoneNumbers", phone).getString("TemplateParam"));
        // The text's parameters carry the device's location remark, the bin number as text, and
        // the type name with a fixed suffix added.
        assertEquals(List.of("north", "2", "可回收垃圾"), List.of(tp.get("deviceName"), tp.get("binNo"), tp.get("rubbishType")));
        await(() -> sent("alarm", "objectId", d.getBelongAddressId()) != null);
        // The alarm is keyed by the device's address id, and its description is built from the
        // same type name.
        assertEquals("可回收垃圾已满，请及时清理", sent("alarm", "objectId", d.getBelongAddressId()).get("alarmDescribe"));
        // A device in plot q with no address.
        fullBin(q, null, name);
        await(() -> sent("sms", "PhoneNumbers", phone3) != null);
        // Once q's cleaner has been texted, a short pause gives any alarm time to arrive before
        // checking that none was posted for this type name.
        Thread.sleep(500);
        assertNull(sent("alarm", "alarmDescribe", name + "垃圾已满，请及时清理"));
    }
}
