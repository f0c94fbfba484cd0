/*
 * Top-up request for a member. amount is an int, so it takes whole units only, e.g. 50 and never
 * 50.5.
 */
package com.velbevia.travel.core.entity.apibeen;

public class RechargeRequest {
    String memberId;
    int amount;   //充值金额

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
