/*
 * Plain data holder for one online order: the constructor takes every value at once and each field
 * is read back only through its getter, with no setters, checks or derived values.
 */
package com.nornetix.app.android.captain.digitalorder.model;

/**
 * One online order of a shopper as the server's orderList gives it.
 */
public class DigitalOrder {
    private String orderNumber;
    private String status;
    private String deliveryTime;
    private String instructions;
    private double payToShop;
    private double shopperWillPay;
    private double discount;
    private double deliveryFee;
    private String shopperName;
    private String shopperPhone;
    private String shopperAddress;
    /**
     * Coordinates are kept as strings, not numbers. They are read through getShopperLatitude and
     * getShopperLongitude, whose names differ from these fields.
     */
    private String latitude;
    private String longitude;
    /**
     * Integer id returned by getOrderId. It is separate from the string orderNumber.
     */
    private int id;

    /**
     * Takes the fields in declaration order and stores them as given. Nothing is checked or
     * defaulted, so a null string passes straight through to its getter.
     */
    public DigitalOrder(String orderNumber, String status, String deliveryTime, String instructions, double payToShop, double shopperWillPay, double discount, double deliveryFee, String shopperName, String shopperPhone, String shopperAddress, String latitude, String longitude, int id) {
        this.orderNumber = orderNumber;
        this.status = status;
        this.deliveryTime = deliveryTime;
        this.instructions = instructions;
        this.payToShop = payToShop;
        this.shopperWillPay = shopperWillPay;
        this.discount = discount;
        this.deliveryFee = deliveryFee;
        this.shopperName = shopperName;
        this.shopperPhone = shopperPhone;
        this.shopperAddress = shopperAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getInstructions() {
        return instructions;
    }

    public double getPayToShop() {
        return payToShop;
    }

    public double getShopperWillPay() {
        return shopperWillPay;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public String getShopperName() {
        return shopperName;
    }

    public String getShopperPhone() {
        return shopperPhone;
    }

    public String getShopperAddress() {
        return shopperAddress;
    }

    public String getShopperLatitude() {
        return latitude;
    }

    public String getShopperLongitude() {
        return longitude;
    }

    public int getOrderId() {
        return id;
    }
}
