/*
 * One balance entry with its id, title, creation time, direction code and amount.
 */
package com.velbevia.travel.core.entity.apibeen;

/**
 * 余额明细
 */
public class CashFlowResponse {
    String cashFlowId;
    String title;
    long createTime;
    /**
     * Test with "0".equals(getCashType()) for spending, so any other value, null included, counts
     * as income.
     */
    String cashType;   //0支出  其它收入
    /**
     * A double; this class ties no sign to cashType.
     */
    double amount;

    public String getCashFlowId() {
        return cashFlowId;
    }

    public void setCashFlowId(String cashFlowId) {
        this.cashFlowId = cashFlowId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCashType() {
        return cashType;
    }

    public void setCashType(String cashType) {
        this.cashType = cashType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
