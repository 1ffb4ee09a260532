/*
 * Builds a string ID from a hex snowflake ID with the current two-digit year and month (yyMM)
 * appended.
 */
package com.priratra.igc.id;

import com.xframe.core.id.IDGenerator;
import com.xframe.core.utils.DateUtils;

import java.util.Date;

public class StringTimeIdGenerator {

    public static String generate() {
        return IDGenerator.SNOW_FLAKE_HEX.generate() + DateUtils.DateToString(new Date(), "yyMM");
    }

}
