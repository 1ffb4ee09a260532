/*
 * Pairs one type id with its list of DeviceBinModel entries; the setter stores the list reference
 * exactly as given.
 */
package com.priratra.igc.vos;

import com.priratra.igc.entity.DeviceBinModel;

import java.util.List;

 public class DeviceModelVo{

  private String typeId;
  private List<DeviceBinModel> models;

  public void setTypeId(String typeId) {
    this.typeId = typeId;
  }

  public void setModels(List<DeviceBinModel> models) {
    this.models = models;
  }

  public String getTypeId() {
    return typeId;
  }

  public List<DeviceBinModel> getModels() {
    return models;
  }
}
