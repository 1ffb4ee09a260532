/*
 * JPA entity for t_device_type with no columns beyond those BaseEntity maps.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "设备类型")
@Entity
@Table(name = "t_device_type")
public class DeviceType extends BaseEntity {
}
