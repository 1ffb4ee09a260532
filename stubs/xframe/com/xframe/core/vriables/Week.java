// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.vriables;

public enum Week {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    public int getNumber() {
        return ordinal() + 1;
    }
}
