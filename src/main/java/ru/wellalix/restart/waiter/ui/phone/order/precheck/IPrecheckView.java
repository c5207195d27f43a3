/*
 * Callbacks a precheck screen implements so its data source can fill the header, footer, item list
 * and QR status, and can open the pay screen.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck;

import android.os.Bundle;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.restart.waiter.sync.equipment.QrCodeState;

interface IPrecheckView {

    void setUpHeader(Bundle updateParams);

    void setUpFooter(Bundle updateParams);

    void setUpCheckList(List<NamedOrderItem> itemList);

    void setUpQRCode(String link, QrCodeState status, String statusDescr);

    void openPayActivity();
}
