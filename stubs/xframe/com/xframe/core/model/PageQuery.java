// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.model;

import lombok.Data;

@Data
public class PageQuery {
    private int currentPage = 1;
    private int pageSize = 10;
}
