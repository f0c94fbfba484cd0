/*
 * Request body for one page of a member's travel list, with a paging anchor id, a count and a
 * refresh direction.
 */
package com.velbevia.travel.core.entity.apibeen;

public class CarTravelListRequest {
    String id;   //分页的记录id
    String memberId;
    int num;
    /**
     * As an int it reads 0 when unset, which by the codes here means load-more; a pull-down
     * refresh must set 1 explicitly.
     */
    int refreshType;   //1下拉刷新  0上拉加载

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
