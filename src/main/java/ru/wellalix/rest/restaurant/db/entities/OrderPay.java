/*
 * Holds one payment entry: the payment type id, the amount, the card id and the change to give
 * back, which starts at 0.0.
 */
package ru.wellalix.rest.restaurant.db.entities;

/**
 * Оплачиваемые суммы.
 */
public class OrderPay {
    String pay_type_id = "";
    String card_id = "";
    /**
     * No getters exist, and the fields are package-private.
     */
    Double sum = 0.0;
    // Сдача.
    Double back_sum = 0.0;

    public OrderPay(String pay_type_id, Double sum, String card_id) {
        this.pay_type_id = pay_type_id;
        this.sum = sum;
        this.card_id = card_id;
    }

    public void setPayTypeId(String pay_type_id) {
        this.pay_type_id = pay_type_id;
    }

    public void setCardId(String card_id) {
        this.card_id = card_id;
    }

    public void setSum(Double sum) {
        this.sum = sum;
    }

    public void setBackSum(Double back_sum) {
        this.back_sum = back_sum;
    }
}
