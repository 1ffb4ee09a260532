// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageData<T> implements Serializable {
    private int currentPage;
    private int pageSize;
    private long totalCount;
    private List<T> data;
}
