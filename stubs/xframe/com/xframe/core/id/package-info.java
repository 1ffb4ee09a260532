// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
/** Registers "xFrameIdGenerator" globally once com.xframe.core is among the JPA-scanned packages. */
@GenericGenerator(name = "xFrameIdGenerator", strategy = "com.xframe.core.id.XFrameIdGenerator")
package com.xframe.core.id;

import org.hibernate.annotations.GenericGenerator;
