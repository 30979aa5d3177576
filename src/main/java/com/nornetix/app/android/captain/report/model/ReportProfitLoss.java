/*
 * Holds one line of a profit and loss report: id and name, quantity, sell and buy prices, discount
 * and the resulting amount. The constructor sets all fields and getters read them back.
 */
package com.nornetix.app.android.captain.report.model;

public class ReportProfitLoss {

    private int id;

    private String name;

    private double quantity;

    private double sellPrice;

    private double buyPrice;

    private double discount;

    private double profitLossAmount;

    /**
     * Values are kept exactly as passed; profitLossAmount is not computed from the prices,
     * quantity or discount, so the caller must supply a figure consistent with them.
     */
    public ReportProfitLoss(int id, String name, double quantity, double sellPrice, double buyPrice, double discount, double profitLossAmount) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.sellPrice = sellPrice;
        this.buyPrice = buyPrice;
        this.discount = discount;
        this.profitLossAmount = profitLossAmount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public double getProfitLossAmount() {
        return profitLossAmount;
    }
}
