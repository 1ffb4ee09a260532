// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.id;

import cn.hutool.core.util.ObjectUtil;

import java.io.Serializable;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

/** The Hibernate generator "xFrameIdGenerator": keeps an id set beforehand, else a snowflake hex id. */
public class XFrameIdGenerator implements IdentifierGenerator {

    @Override
    public Serializable generate(SharedSessionContractImplementor session, Object entity) {
        Serializable id = session.getEntityPersister(null, entity).getIdentifier(entity, session);
        return ObjectUtil.isNotEmpty(id) ? id : IDGenerator.SNOW_FLAKE_HEX.generate();
    }
}
