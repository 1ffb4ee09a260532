// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

@Getter
@Setter
@MappedSuperclass
public abstract class BaseEntity extends BaseInfoEntity {
    @Id
    @GeneratedValue(generator = "xFrameIdGenerator")
    @GenericGenerator(name = "xFrameIdGenerator", strategy = "com.xframe.core.id.XFrameIdGenerator")
    private String id;
}
