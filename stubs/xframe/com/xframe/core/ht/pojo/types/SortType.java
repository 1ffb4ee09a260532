// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.ht.pojo.types;

public enum SortType {
    ASC, DESC
}
