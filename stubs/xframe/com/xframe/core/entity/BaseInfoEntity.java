// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@MappedSuperclass
public abstract class BaseInfoEntity implements Serializable {
    private Date createTime;
    private String createUser;
    private String createUserId;
    private Date updateTime;
    private String updateUser;
    private String updateUserId;

    @PrePersist
    void xframeCreated() {
        if (createTime == null) {
            createTime = new Date();
        }
        if (updateTime == null) {
            updateTime = createTime;
        }
    }
}
