/*
 * Holds one account head row: a local id, the head's own id and code, its name and type, and a
 * sync status. Fields are set only in the constructor and read through getters, so an instance
 * never changes after it is built. Four of the constructor's parameters are ints, so passing them
 * in the wrong order still compiles and quietly swaps values.
 */
package com.nornetix.app.android.captain.core.model;

public class AccountHead {
    private int id;
    private int intAccountHeadId;
    private int intAccountHeadCode;
    private String strAccountHeadName;
    private String strAccountHeadType;
    private int intSyncStatus;

    public AccountHead(int id, int intAccountHeadId, int intAccountHeadCode, String strAccountHeadName,
                       String strAccountHeadType, int intSyncStatus) {
        this.id = id;
        this.intAccountHeadId = intAccountHeadId;
        this.intAccountHeadCode = intAccountHeadCode;
        this.strAccountHeadName = strAccountHeadName;
        this.strAccountHeadType = strAccountHeadType;
        this.intSyncStatus = intSyncStatus;
    }

    public int getId() {
        return id;
    }

    public int getIntAccountHeadId() {
        return intAccountHeadId;
    }

    public int getIntAccountHeadCode() {
        return intAccountHeadCode;
    }

    public String getStrAccountHeadName() {
        return strAccountHeadName;
    }

    public String getStrAccountHeadType() {
        return strAccountHeadType;
    }

    public int getIntSyncStatus() {
        return intSyncStatus;
    }
}
