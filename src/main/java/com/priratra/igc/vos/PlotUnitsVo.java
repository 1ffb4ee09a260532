/*
 * Input for batch creation of buildings, floors and room numbers in one plot, given as a begin and
 * an end bound for each of the three levels. The fields are public primitive ints, so a bound left
 * out of the input reads as 0 rather than null. Nothing here checks that each begin is not past
 * its end.
 */
package com.priratra.igc.vos;

import io.swagger.annotations.ApiModel;

@ApiModel("区域楼房门牌批量新增")
public class PlotUnitsVo {
    public String plotId;
    /**
     * Building bounds; whether the end value is included is left to the code that expands the
     * ranges.
     */
    public int buildBeg;
    public int buildEnd;
    /**
     * Floor bounds, each paired with the building range above.
     */
    public int floorBeg;
    public int floorEnd;
    /**
     * Room-number bounds; a begin of 0 can mean the bound was simply never set.
     */
    public int roomNoBeg;
    public int roomNoEnd;

    public String getPlotId() {
        return plotId;
    }

    public int getBuildBeg() {
        return buildBeg;
    }

    public int getBuildEnd() {
        return buildEnd;
    }

    public int getFloorBeg() {
        return floorBeg;
    }

    public int getFloorEnd() {
        return floorEnd;
    }

    public int getRoomNoBeg() {
        return roomNoBeg;
    }

    public int getRoomNoEnd() {
        return roomNoEnd;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setBuildBeg(int buildBeg) {
        this.buildBeg = buildBeg;
    }

    public void setBuildEnd(int buildEnd) {
        this.buildEnd = buildEnd;
    }

    public void setFloorBeg(int floorBeg) {
        this.floorBeg = floorBeg;
    }

    public void setFloorEnd(int floorEnd) {
        this.floorEnd = floorEnd;
    }

    public void setRoomNoBeg(int roomNoBeg) {
        this.roomNoBeg = roomNoBeg;
    }

    public void setRoomNoEnd(int roomNoEnd) {
        this.roomNoEnd = roomNoEnd;
    }
}
