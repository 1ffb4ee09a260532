/*
 * Declares a type with no fields or methods.
 */
package com.priratra.igc.vos;

public class PushVo {
}
