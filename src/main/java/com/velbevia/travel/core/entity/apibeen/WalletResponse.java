/*
 * Returns a single wallet amount, which is 0.0 until setAmout is called.
 */
package com.velbevia.travel.core.entity.apibeen;

public class WalletResponse {
    double amout = 0.0;

    public double getAmout() {
        return amout;
    }

    public void setAmout(double amout) {
        this.amout = amout;
    }
}
