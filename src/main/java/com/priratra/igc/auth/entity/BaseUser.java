/*
 * JPA entity for t_sys_user holding a user's login name, phone, password, profile fields and
 * status, with roles linked many-to-many through t_sys_user_role. The hash sign is a timestamp
 * string that refreshHashSign replaces, and the explicit constructor fills every field except that
 * one.
 */
package com.priratra.igc.auth.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel("基础用户")
@Entity
@Table(name = "t_sys_user")
@Getter
@Setter
@NoArgsConstructor
public class BaseUser extends BaseEntity {

    @ApiModelProperty("用户名")
    @Column(length = 50)
    private String userName;

    @ApiModelProperty("手机号")
    private String phone;

    /**
     * Left out of JSON written by Jackson and by fastjson, while still being stored as a column.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    private String password;

    /**
     * Defaults to 1 only for objects made by the no-argument constructor; the ten-argument
     * constructor assigns whatever status it is given, null included.
     */
    @ApiModelProperty("状态")
    private Integer status = 1;

    /**
     * userId and roleId in the join table point at this user and the role. No fetch type is set,
     * so the JPA default for many-to-many, lazy, applies.
     */
    @ManyToMany
    @JoinTable(name = "t_sys_user_role", joinColumns = @JoinColumn(name = "userId"), inverseJoinColumns = @JoinColumn(name = "roleId"))
    private List<Role> roles;

    @ApiModelProperty("性别 0女 1男 2未知")
    private Integer sex;

    @ApiModelProperty("头像地址")
    private String avatar;

    @ApiModelProperty("生日")
    private LocalDate birth;

    @ApiModelProperty("真实姓名")
    private String realName;

    @ApiModelProperty("昵称")
    private String nickName;

    @ApiModelProperty("用户签名 用时间戳即可")
    @Column(length = 60)
    private String hashSign;

    public BaseUser(String userName, String phone, String password, Integer status, List<Role> roles, Integer sex, String avatar, LocalDate birth, String realName, String nickName) {
        this.userName = userName;
        this.phone = phone;
        this.password = password;
        this.status = status;
        this.roles = roles;
        this.sex = sex;
        this.avatar = avatar;
        this.birth = birth;
        this.realName = realName;
        this.nickName = nickName;
    }

    /**
     * Stores the current epoch milliseconds as a 13-digit string, which fits the 60-character
     * column. Two calls within the same millisecond produce the same value.
     */
    public void refreshHashSign() {
        this.hashSign = String.valueOf(System.currentTimeMillis());
    }
}
