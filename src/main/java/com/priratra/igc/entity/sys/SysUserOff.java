/*
 * JPA entity for table t_sys_user_off holding one account's login name, phone, password, status,
 * profile data and a signature string, with a getter and setter for each field. Hibernate builds
 * each INSERT only from non-null fields and each UPDATE only from changed ones, so Java defaults
 * and nulls decide which columns reach the database. The password stays out of JSON output, and
 * the role list lives only in memory.
 */
package com.priratra.igc.entity.sys;

import com.alibaba.fastjson.annotation.JSONField;
import com.priratra.igc.auth.entity.Role;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@ApiModel("基础用户")
@Entity
@Table(name = "t_sys_user_off")
@DynamicUpdate
@DynamicInsert
public class SysUserOff {
    /**
     * No generator is declared, so callers must assign the id before persisting.
     */
    @Id
    private String id;
    /**
     * Nothing in this class fills the creation time; it stays null, and out of the INSERT, unless
     * a caller sets it.
     */
    private Date createTime;

    /**
     * 用户名
     */
    @Column(length = 50)
    @Length(max = 50, message = "用户名不能超过50位")
    @ApiModelProperty("用户名")
    private String userName;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 密码
     */
    @JsonIgnore
    // 增加JSON序列化解析 请不要直接返回该数据
    @JSONField(serialize = false)
    private String password;

    /**
     * New instances start at 1, so an insert writes 1 unless a caller changes it; the all-args
     * constructor overwrites this default even with null, which then drops the column from the
     * INSERT.
     */
    @ApiModelProperty("状态")
    private Integer status = 1;

    /**
     * Not mapped to a column: loading leaves this null and saving ignores it, so code that needs
     * roles must fill the list itself.
     */
    @Transient
    private List<Role> roles;

    /**
     * 性别 0女 1男 2未知
     */
    @ApiModelProperty("性别 0女 1男 2未知")
    private Integer sex;

    /**
     * 头像
     */
    @ApiModelProperty("头像地址")
    private String avatar;

    @ApiModelProperty("生日")
    private LocalDate birth;

    /**
     * 真实姓名
     */
    @ApiModelProperty("真实姓名")
    private String realName;

    /**
     * 昵称
     */
    @ApiModelProperty("昵称")
    private String nickName;

    @ApiModelProperty("用户签名 用时间戳即可")
    @Column(length = 60)
    private String hashSign;


    public String getId() {
        return id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public Integer getStatus() {
        return status;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public Integer getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public LocalDate getBirth() {
        return birth;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHashSign() {
        return hashSign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @JsonIgnore
    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(LocalDate birth) {
        this.birth = birth;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHashSign(String hashSign) {
        this.hashSign = hashSign;
    }

    /**
     * Assigns each argument as given, with no null checks or defaults, and keeps the caller's role
     * list itself rather than a copy.
     */
    public SysUserOff(String id, Date createTime, String userName, String phone, String password, Integer status, List<Role> roles, Integer sex, String avatar, LocalDate birth, String realName, String nickName, String hashSign) {
        this.id = id;
        this.createTime = createTime;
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
        this.hashSign = hashSign;
    }

    /**
     * No-argument constructor that JPA needs to build instances on load; field defaults such as
     * status = 1 apply here.
     */
    public SysUserOff() {
    }
}
