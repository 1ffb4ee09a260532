/*
 * Carries the logged-in user's id, name, phone, shop, role codes, current role and free-form extra
 * data, with Lombok @Data generating accessors, equals, hashCode and toString. setCreateInfo
 * stamps that identity onto an audited entity.
 */
package com.priratra.igc.auth.model;

import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;
import java.util.Set;

import lombok.Data;

@Data
@ApiModel("登录信息")
public class LoginInfo {
    @ApiModelProperty("用户编号")
    private String id;
    @ApiModelProperty("用户名")
    private String userName;
    @ApiModelProperty("手机号")
    private String phone;
    @ApiModelProperty("店铺编号")
    private String shopId;
    @ApiModelProperty("角色代码")
    private Set<String> roles;
    @ApiModelProperty("当前角色编号")
    private String currentRole;
    @ApiModelProperty("当前角色代码")
    private String currentRoleCode;
    @ApiModelProperty("附加信息")
    private Map<String, Object> extraInfo;

    /**
     * 以当前登录者填写创建人与修改人
     */
    public void setCreateInfo(BaseInfoEntity entity) {
        // Writes the same id and name to both the creator and the last updater, replacing any
        // values already there. A null id or user name is copied as null.
        entity.setCreateUserId(id);
        entity.setCreateUser(userName);
        entity.setUpdateUserId(id);
        entity.setUpdateUser(userName);
    }
}
